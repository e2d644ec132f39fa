/*
 * Android entry point. It fills the engine's global Gbd slots, builds CCGameRenderer (which
 * creates and initialises CCMain), and drives it with a CCFrameLoop. The loop runs only between
 * onResume and onPause. Input goes straight to CCGameRenderer.main, and key events fall back to
 * the platform's handling when main returns false. Each onCreate also starts one background thread
 * running DeviceReport.
 */
package com.game.JewelsLegend;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Function.CCProgressBar;
import com.google.ana.DeviceReport;
import com.rabbit.gbd.Application;
import com.rabbit.gbd.CCFrameLoop;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.audio.CCAudio;
import com.rabbit.gbd.graphics.g2d.CCCanvas;

/**
 * The launcher activity: sets up the engine, starts CCMain through CCGameRenderer and hands it
 * every frame, touch and key.
 */
public class JewelsLegend extends Activity implements Application {
	public CCGameRenderer renderer;
	public CCFrameLoop loop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The engine slots are filled before the renderer is built, because the renderer's
		// constructor runs CCMain.init at once.
		Gbd.app = this;
		Gbd.canvas = new CCCanvas();
		Gbd.audio = new CCAudio();
		renderer = new CCGameRenderer();
		// The loop calls renderer.onDrawFrame. It is started not here but in onResume, which
		// Android calls after onCreate.
		loop = new CCFrameLoop(renderer::onDrawFrame);
		// DeviceReport runs on a fresh thread that is neither joined nor kept, so its lookups stay
		// off the UI thread.
		new Thread(new DeviceReport(this)).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Time spent away does not count against the level.
		CCProgressBar.onSysResume();
		loop.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		loop.stop();
		// CCRun turns this into the pause screen while a level runs.
		CCGlobal.pauseRequested = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are never passed to the platform's own handling.
		return CCGameRenderer.main.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return CCGameRenderer.main.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return CCGameRenderer.main.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	@Override
	public void onExit() {
		// Called through the engine's Application interface; finish ends this activity.
		finish();
	}
}
