/*
 * Builds the game's root object once, in the constructor, and passes every frame call on to it.
 * Both fields are static, so other classes reach them without a renderer instance, and building a
 * second renderer replaces main.
 */
package com.game.JewelsLegend;

import com.game.JewelsLegend.Scene.CCMain;

/**
 * Holds the one CCMain and the message queue, and runs the game's frame.
 */
public class CCGameRenderer {
	public static CCMain main;
	public static C_MSGQueue effects = new C_MSGQueue();

	public CCGameRenderer() {
		main = new CCMain();
		main.init();
	}

	public void onDrawFrame() {
		main.onDrawFrame();
	}
}
