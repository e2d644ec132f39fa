// Stand-in for the engine's fade listener (com.rabbit.gbd.graphics.action).
package com.rabbit.gbd.graphics.action;

public interface OnActionCompleted {
	void fadeInCompleted();

	void fadeOutCompleted();
}
