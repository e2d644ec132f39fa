package com.game.JewelsLegend.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.adControler.FyAdControler;
import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.CCObject;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.game.JewelsLegend.Function.CCMedia;
import com.game.JewelsLegend.Function.CCPUB;
import com.game.JewelsLegend.Function.CCTouch;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;

public class CCLogo implements CCObject
{
	public void Init()
	{
		loadStep 		= 1;
		resetStartTime();
		CCGlobal.enteredMode = CCGlobal.requestedMode;
		loadLogo();
	}
	public final void Main()
	{
		synchronized(this)
		{
			CCTouch.ReadTouch();
		}
		CCPUB.RunTime();
		runLoadStep();
		tryFinishLogo();
	}
	@Override
	public void update(float dt)
	{
		Main();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			int x = (int) event.getX(), y = (int) event.getY();
			synchronized(this)
			{
				CCTouch.TouchDown_W(x, y);
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			int x = (int) event.getX(), y = (int) event.getY();
			synchronized(this)
			{
				CCTouch.TouchMove_W(x, y);
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			int x = (int) event.getX(), y = (int) event.getY();
			synchronized(this)
			{
				CCTouch.TouchUp_W(x, y);
			}
		}
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// No key is consumed here, including back.
		return false;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}
	public final void tryFinishLogo()
	{
		// Leaves only when loading has reached step 5 and more than 3000 ms have passed since
		// Init, so load time counts toward the 3000.
		if(loadStep < 5) return;
		if(!isLogoTimeUp()) return;
		if(CCGlobal.fadeState != 2) startFadeOut();
		// Once the fade has been started, the switch to mode 3 and the game music wait for
		// isFadedOut.
		if(CCGlobal.isFadedOut)
		{
			CCGameRenderer.main.setMode(3);
			CCMedia.PlayGameMusic();
		}
	}
	public final void startFadeOut()
	{
		int currentActionId = 0;
		float fadeDuration = 0.3F;
		Gbd.canvas.startAction(CCActionType.FadeOutToBlack, currentActionId, fadeDuration);
		CCGlobal.fadeState = 2;
	}
	public final void loadLogo()
	{
		Gbd.canvas.loadText("logo.tex", 0, 0);
		int currentActionId = 0;
		float fadeDuration = 0.3F;
		Gbd.canvas.startAction(CCActionType.FadeInFromBlack, currentActionId, fadeDuration);
		CCGlobal.fadeState = 1;
	}
	public final boolean isLogoTimeUp()
	{
		final int logoDisplayMillis = 3000;
		nowTime = System.currentTimeMillis();
		// The comparison is strictly greater, so exactly 3000 ms is not enough.
		return (nowTime - startTime) > logoDisplayMillis;
	}
	public final void resetStartTime()
	{
		startTime = System.currentTimeMillis();
	}
	public final void runLoadStep()
	{
		// Runs one step per frame once isFadedIn is set. It starts FyAdControler, then loads
		// saves and media state, then sounds, then repeats LoadAct until it reports done.
		if(!CCGlobal.isFadedIn) return;
		switch(loadStep)
		{
			case 1:
				FyAdControler.start();
				loadStep++;
				break;
			case 2:
				CCSave.LoadData();
				CCMedia.setMediaState();
				loadStep++;
				break;
			case 3:
				CCMedia.InitSound();
				loadStep++;
				break;
			case 4:
				if(CCMain.LoadAct()) loadStep ++;
				break;
		}
	}
	public long startTime;
	public long nowTime;
	public int loadStep 		= 1;
}
