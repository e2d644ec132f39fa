// Stand-in for the engine's frame loop (com.rabbit.gbd): a Handler loop on the main looper that
// sets the frame's delta, advances the canvas' fade, then calls the game's frame.
package com.rabbit.gbd;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.rabbit.gbd.utils.CCTimer;

public class CCFrameLoop implements Runnable {
	public static final long FRAME_MILLIS = 16;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame;
	private long lastMillis;
	private boolean running;

	public CCFrameLoop(Runnable frame) {
		this.frame = frame;
	}

	public void start() {
		if (running) return;
		running = true;
		lastMillis = SystemClock.uptimeMillis();
		handler.postDelayed(this, FRAME_MILLIS);
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		if (!running) return;
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastMillis) / 1000f;
		lastMillis = now;
		CCTimer.setDeltaTime(dt);
		Gbd.canvas.beginFrame(dt);
		frame.run();
		handler.postDelayed(this, FRAME_MILLIS);
	}
}
