/*
 * Common contract for per-frame updates and input. update receives the elapsed time, and each
 * input method returns true when it handled the event.
 */
package com.game.JewelsLegend;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * What CCMain hands each frame, key and touch to: the scenes, CCMain itself and the pooled nodes.
 */
public interface CCObject {
	void update(float dt);

	boolean onKeyDown(int keyCode, KeyEvent event);

	boolean onKeyUp(int keyCode, KeyEvent event);

	boolean onTouchEvent(MotionEvent event);
}
