/*
 * Behavior hook that CCNode calls every tick and for each touch event.
 */
package com.game.JewelsLegend.Event;

import android.view.MotionEvent;

public interface CCNodeFun {
	void update(float deltaTime);
	void onTouchEvent(MotionEvent event); 
}
