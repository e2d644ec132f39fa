// Stand-in for the engine's frame timer (com.rabbit.gbd.utils): the frame's delta in seconds.
package com.rabbit.gbd.utils;

public class CCTimer {
	private static float deltaTime;

	public static float getDeltaTime() {
		return deltaTime;
	}

	/** Overrides the delta for the rest of this frame. */
	public static void setDeltaTime(float dt) {
		deltaTime = dt;
	}
}
