/*
 * Launch resets the game's statics and builds the activity through its full setup. After that,
 * every input goes straight to the activity's touch and key handlers, followed by idling the main
 * looper, so the Handler frame loop runs the frames that fall in that time. Results are read back
 * from shared statics: the renderer's current scene, the game state and the canvas list of sprites
 * drawn in the last frame.
 */
package com.game.JewelsLegend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.rabbit.gbd.Gbd;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Drives the real launcher activity as a player would: waits, taps, drags and back presses in
 * layout coordinates, with the engine's frame loop run by Robolectric's clock.
 */
public class Player {
	/**
	 * Drives the activity's lifecycle; tests call pause and resume on it directly.
	 */
	public ActivityController<JewelsLegend> controller;
	public JewelsLegend activity;

	/** Launches the game as a fresh process would find it: statics back at their first values. */
	public static Player launch() {
		// Statics are reset before setup because the activity's creation reads them, and an
		// earlier test in the same JVM leaves its own values behind.
		CCGlobal.isFadedIn = false;
		CCGlobal.isFadedOut = false;
		CCGlobal.fadeState = 0;
		CCGlobal.isDataLoaded = false;
		CCGlobal.pauseRequested = false;
		CCGlobal.requestedMode = 0;
		CCGlobal.enteredMode = 0;
		CCGlobal.gameState = 0;
		CCSave.clearData();
		Player p = new Player();
		p.controller = Robolectric.buildActivity(JewelsLegend.class).setup();
		p.activity = p.controller.get();
		return p;
	}

	public Player waitMs(long ms) {
		// Advances Robolectric's clock and runs every task due in that span, including each 16 ms
		// frame the loop posts. For example, 500 ms gives about 31 frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		return this;
	}

	public void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with meta state 0. The event is recycled once the
		// handler returns, so the activity must not keep it.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.onTouchEvent(e);
		e.recycle();
	}

	public Player tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// A 34 ms wait spans at least two 16 ms frames, so the game runs a frame between press and
		// release.
		waitMs(34);
		touch(MotionEvent.ACTION_UP, x, y);
		return waitMs(34);
	}

	public Player drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		waitMs(34);
		// Sends ten moves, each a tenth further along, using integer division. From x 250 to 50,
		// the first move lands at 230 and the tenth exactly at 50. Counting the waits, a drag
		// takes 12 × 34 = 408 ms.
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			waitMs(34);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		return waitMs(34);
	}

	public Player back() {
		// Both down and up are sent, so the activity sees a complete press whichever of the two it
		// reacts to.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return waitMs(34);
	}

	public String scene() {
		Object s = CCGameRenderer.main.Scene;
		// Gives "none" when the renderer has no scene yet.
		return s == null ? "none" : s.getClass().getSimpleName();
	}

	/** Whether the last frame drew sprite id. */
	public boolean shows(int id) {
		// The canvas clears this list at the start of each frame, so only the latest frame counts.
		for (int[] s : Gbd.canvas.drawn) if (s[0] == id) return true;
		return false;
	}

	/** Runs one step of a steps file: wait MS, tap X Y, drag X1 Y1 X2 Y2, back. */
	public void step(String line) {
		// A step missing numbers fails with ArrayIndexOutOfBoundsException, and a word where a
		// number belongs fails with NumberFormatException.
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
			case "wait": waitMs(Long.parseLong(w[1])); break;
			case "tap": tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
			case "drag": drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])); break;
			case "back": back(); break;
			default: throw new IllegalArgumentException("unknown step: " + line);
		}
	}

	/** What a player sees: the scene, its state, the sprites of the last frame (id@x,y) and the texture layers (name@x). */
	public String describe() {
		StringBuilder sb = new StringBuilder();
		// "(closed)" is added only while the activity is finishing.
		sb.append("scene=").append(scene()).append(" state=").append(CCGlobal.gameState)
				.append(activity.isFinishing() ? " (closed)" : "").append("\n  sprites:");
		for (int[] s : Gbd.canvas.drawn) sb.append(' ').append(s[0]).append('@').append(s[1]).append(',').append(s[2]);
		sb.append("\n  textures:");
		// Only slots holding a name are listed; closeText empties a slot's name but leaves its x.
		for (int i = 0; i < Gbd.canvas.textNames.length; i++)
			if (Gbd.canvas.textNames[i] != null) sb.append(' ').append(Gbd.canvas.textNames[i]).append('@').append(Gbd.canvas.textX[i]);
		return sb.toString();
	}
}
