/*
 * Owns one instance of each game scene and forwards frame updates, key events and touch events to
 * whichever scene is current. setMode maps a mode number to a scene, calls that scene's Init (or
 * retry for mode 5) and makes it current, while mode 8 saves and exits instead. The menu and run
 * scenes switch by calling setMode on CCGameRenderer.main once CCGlobal.isFadedOut is set by the
 * listener below. Until init runs, Scene is null, so every forwarder does nothing or returns
 * false.
 */
package com.game.JewelsLegend.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.adControler.FyAdControler;
import com.game.JewelsLegend.CCObject;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.game.JewelsLegend.Event.CCNodeObj;
import com.game.JewelsLegend.Function.CCRate;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.OnActionCompleted;
import com.rabbit.gbd.utils.CCTimer;

public class CCMain implements CCObject{
	/**
	 * The scene receiving updates and input; each forwarding method checks it for null first.
	 */
	public CCObject Scene = null;
	public CCLogo logoScene;
	public CCHelp helpScene;
	public CCWorld worldScene;
	public CCMenu menuScene;
	public CCLevel levelScene;
	public CCRun runScene;
	public CCInterfaceListerner InterfaceListerner = new CCInterfaceListerner(this);
	
	/**
	 * Builds every scene once; setMode reuses these instances and re-initializes them instead of
	 * creating new ones.
	 */
	public CCMain()
	{
		CCNodeObj.MakeNodeObj();
		logoScene = new CCLogo();
		helpScene = new CCHelp();
		worldScene = new CCWorld();
		menuScene = new CCMenu();
		levelScene = new CCLevel();
		runScene = new CCRun();
	}
	
	/**
	 * Calls loadACTEnd only when loadACT(1) returns true, and reports that result so a caller can
	 * repeat the call until it succeeds.
	 */
	public static boolean LoadAct()
	{
		if (Gbd.canvas.loadACT(1))
		{
			Gbd.canvas.loadACTEnd();
			return true;
		}
		else
			return false;
	}
	
	public final void setCurrentScene(final CCObject _scene) {
		Scene = _scene;
	}
	
	public void init()
	{
		// The listener keeps CCGlobal's fade flags current, and the scenes' applyModeChange waits
		// on those flags before switching.
		Gbd.canvas.setCompletionListener(InterfaceListerner);
		setMode(2);
		
		FyAdControler.showBannerBottom();
		
		CCRate.Init();

		resetGlobals();
		
		Gbd.canvas.loadACTBegin("image/sprite.act");
		Gbd.canvas.initACT(0);
		
	}
	
	
	/**
	 * Reads the frame delta from CCTimer; update does the same with a caller-supplied delta, and
	 * CCMenu and CCRun ignore it and call Main.
	 */
	public final void onDrawFrame()
	{
		float dt = CCTimer.getDeltaTime();
		if (Scene != null)
			Scene.update(dt);
	}

	@Override
	public void update(float dt)
	{
		if (Scene != null)
			Scene.update(dt);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (Scene != null)
			return Scene.onKeyDown(keyCode, event);
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (Scene != null)
			return Scene.onKeyUp(keyCode, event);
		return false;
	}
	
	/**
	 * Always returns false, even when the scene handles the event.
	 */
	@Override
	public	boolean onTouchEvent(MotionEvent event)
	{
		if (Scene != null)
			Scene.onTouchEvent(event);
		return false;
	}
	
	
	public final void resetGlobals() {
		CCGlobal.sessionFlag = false;
		CCGlobal.sessionCount = 0;
		CCGlobal.sessionValue = 0;
	}
	/**
	 * Unlisted mode numbers leave the current scene unchanged.
	 */
	public final void setMode(int mode) {
		switch(mode)
		{
		case 2: //Logo
			logoScene.Init();
			setCurrentScene(logoScene);
			break;
		case 9: //选择游戏模式
			worldScene.Init();
			setCurrentScene(worldScene);
			break;
		case 3: //主菜单
			menuScene.Init();
			setCurrentScene(menuScene);
			break;
		case 6: //选择关卡
			levelScene.Init();
			setCurrentScene(levelScene);
			break;
		case 4: //run
			// Run stays uncurrent when Init returns false, because Init has then already called
			// setMode(7) and made help current.
			if(runScene.Init()) {
				setCurrentScene(runScene);
			}
			break;	
		case 5: //再来一次	
			// Retry skips Init, so CCGlobal.gameState keeps its value instead of restarting at
			// state 1.
			runScene.retry();
			setCurrentScene(runScene);
			break;
		case 7: //帮助
			helpScene.Init();
			setCurrentScene(helpScene);
			break;
		case 8: // 退出游戏
			// Saves before exiting; no scene is made current.
			CCSave.UpdataData();
			Gbd.app.onExit();	
			break;
		}
	}

	/**
	 * Canvas fade-completion callbacks; they keep isFadedIn and isFadedOut mutually exclusive.
	 */
	public static class CCInterfaceListerner implements OnActionCompleted {
		public final CCMain main;

		CCInterfaceListerner(final CCMain main)
		{
			this.main = main;
		}

		@Override
		public void fadeInCompleted()
		{
			CCGlobal.isFadedIn = true;
			CCGlobal.isFadedOut = false;
		}

		@Override
		public void fadeOutCompleted()
		{
			CCGlobal.isFadedIn = false;
			CCGlobal.isFadedOut = true;
			// Closes indexes 0 and 1 once the screen is black; the menu's and run's fadeInScreen
			// load their texture into index 0 again.
			Gbd.canvas.closeText(0);
			Gbd.canvas.closeText(1);
		}

	}
}
