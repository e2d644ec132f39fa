// Stand-in for the engine's application handle (com.rabbit.gbd): the activity that hosts the game.
package com.rabbit.gbd;

public interface Application {
	/** Leaves the game. */
	void onExit();
}
