// Stand-in for the engine's screen actions (com.rabbit.gbd.graphics.action).
package com.rabbit.gbd.graphics.action;

public enum CCActionType {
	FadeInFromBlack,
	FadeOutToBlack
}
