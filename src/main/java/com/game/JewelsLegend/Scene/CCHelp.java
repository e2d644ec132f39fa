/*
 * Runs a help screen of two horizontally placed pages and a back panel. Before Init, the static
 * setEnterMode picks the entry and exit modes, and Init places the pages, starts the fade-in and
 * copies requestedMode into enteredMode. Each frame Main reads touch, moves the panel through its
 * slide-in, idle and slide-out states, draws the animated page sprites and scrolls the pages with
 * snapping in enterMode 3. It also runs the back button, which starts the slide-out. Once hidden,
 * finishHelp sets the next game mode, and updateFade fades out and switches when requestedMode
 * differs from enteredMode.
 */
package com.game.JewelsLegend.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.CCObject;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Function.CCAd;
import com.game.JewelsLegend.Function.CCBTN;
import com.game.JewelsLegend.Function.CCMedia;
import com.game.JewelsLegend.Function.CCPUB;
import com.game.JewelsLegend.Function.CCTouch;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;

public class CCHelp implements CCObject
{
	/**
	 * pageOffsetX is the X of texture 0 and texture 1 sits 320 to its right, so 0 opens on the
	 * first page and -320 on the second.
	 */
	public void Init()
	{
		final int screenWidth = 320;
		if(enterMode == 3)
		{
			pageOffsetX = 0;
		}
		else if(CCGlobal.gameMode == 2)
		{
			pageOffsetX = 0;
		}
		else
		{
			pageOffsetX = -screenWidth;
		}
		// drawPages takes its frame from levelTimer / 8, so this reset starts the page animation
		// at frame 0.
		CCGlobal.levelTimer = 0;
		
		panelY = panelHiddenY;
		panelState = kAnimateIn;
		// updateFade does nothing while these match, so no fade-out begins until requestedMode
		// changes.
		CCGlobal.enteredMode = CCGlobal.requestedMode;
		
		CCTouch.InitTouch();
		CCPUB.InitTouchMove();
		
		// Must follow the pageOffsetX choice above, because it positions both textures from it.
		loadHelpPages();
	}
	public static boolean ChainedJewels()
	{
		// Drawn only in gameMode 2, stageCategory 1, at levelIndex 22; returns true when drawn.
		if(CCGlobal.gameMode != 2) return false;
		if(CCGlobal.stageCategory != 1) return false;
		if(CCGlobal.levelIndex != 22) return false;
		Gbd.canvas.writeSprite(536, 160, 220, 6);
		CCBTN.BTNFun(107, 397, 400, 160, 340, 6, true);
		return true;
	}
	/**
	 * Same check as ChainedJewels with levelIndex 15 and sprite 535; true only when drawn.
	 */
	public static boolean FrozenJewels()
	{
		if(CCGlobal.gameMode != 2) return false;
		if(CCGlobal.stageCategory != 1) return false;
		if(CCGlobal.levelIndex != 15) return false;
		Gbd.canvas.writeSprite(535, 160, 220, 6);
		CCBTN.BTNFun(107, 397, 400, 160, 340, 6, true);
		return true;
	}
	/**
	 * Touch is read under the lock that onTouchEvent writes under. The panel step runs before
	 * drawing, updateBackButton registers the button before handleBackButton runs BTNRun and reads
	 * lastPressedId, and updateFade runs last.
	 */
	public final void Main()
	{
		synchronized(this)
		{
			CCTouch.ReadTouch();
		}
		CCPUB.RunTime();
		
		switch(panelState)
		{
			case kAnimateIn:
				animateIn();
				break;
			case kIdle:
				idle();
				break;
			case kAnimateOut:
				animateOut();
				break;
		}
		
		drawPages();
		scrollPages();
		updateBackButton();
		handleBackButton();
		CCAd.Ad();
		CCMedia.MediaContrl();
		updateFade();
	}
	@Override
	public void update(float frameTime)
	{
		Main();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Each action only records coordinates under the lock, and the method always returns
		// false.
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
		// Back returns true even when the panel is still moving, so the key is consumed without
		// effect until backButtonActive is set.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(backButtonActive)
			{
				CCBTN.ExecBTN(13);
			}
		}
		else return false;
		return true;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}
	public final void updateBackButton()
	{
		// Active only when panelY equals panelShownY exactly, which animateIn reaches before
		// switching to kIdle.
		backButtonActive = false;
		if(panelY == panelShownY) backButtonActive = true;
		// enterSubMode 0 uses button 13 with sprite 299 and any other value uses button 14 with
		// sprite 537; handleBackButton treats both ids alike.
		if(enterSubMode == 0)
			CCBTN.BTNFun(13, 299, 300, 80, panelY, 3, backButtonActive);
		else
			CCBTN.BTNFun(14, 537, 300, 80, panelY, 3, backButtonActive);
	}
	public final void handleBackButton()
	{
		CCBTN.BTNRun();
		int pressedButtonId = CCBTN.lastPressedId;
		if(pressedButtonId == 13) panelState = kAnimateOut;
		else if(pressedButtonId == 14) panelState = kAnimateOut;
		// Cleared so a press is acted on for one frame only.
		CCBTN.lastPressedId = -1;
	}
	public final void updateFade()
	{
		// Runs only after requestedMode moves away from the copy taken in Init. The fadeState check
		// starts the fade once, and the mode switch waits for isFadedOut.
		if(CCGlobal.enteredMode == CCGlobal.requestedMode) return;
		if(CCGlobal.fadeState != 2) startFadeOut();
		if(CCGlobal.isFadedOut)
		{
			CCGameRenderer.main.setMode(CCGlobal.requestedMode);
		}
	}
	/**
	 * enterMode 3 goes to game mode 3 and 4 goes to 5; any other value changes nothing here.
	 */
	public final void finishHelp()
	{
		if(enterMode == 3)
		{
			CCPUB.setGameMode(3);
		} 
		else if(enterMode == 4)
		{
			CCPUB.setGameMode(5);
		}
	}
	public final void idle()
	{
	}
	public final void animateIn()
	{
		// Moves from 540 toward 468 by getOffset each frame; kIdle requires an exact landing on
		// 468.
		panelY += CCPUB.getOffset(panelY, panelShownY, CCPUB.getDeltaTime_H(8));
		if(panelY == panelShownY) panelState = kIdle;
	}
	public final void animateOut()
	{
		panelY += CCPUB.getOffset(panelY, panelHiddenY, CCPUB.getDeltaTime_H(8));
		// panelState stays kAnimateOut, so finishHelp runs again on every frame while the panel is
		// hidden.
		if(panelY == panelHiddenY)
		{
			finishHelp();
		}
	}

	/**
	 * Only in enterMode 3. frame cycles 0, 1, 2, e.g. levelTimer 20 gives progress 2 and frame 2.
	 * The side sprites need pageOffsetX exactly -320 or 0, so neither draws mid-drag.
	 */
	public final void drawPages()
	{
		final int gapX = 30;
		final int gapY = 77;
		final int screenHalfWidth = 160;
		if(enterMode != 3) return;
		int progress = CCGlobal.levelTimer / 8;
		int frame = progress % 3;
		if(pageOffsetX == -320) Gbd.canvas.writeSprite(pageSprites[0][frame], gapX, gapY, 3);
		// Drawn at the centre on every frame regardless of page offset.
		Gbd.canvas.writeSprite(544, screenHalfWidth, gapY, 3);
		if(pageOffsetX == 0) Gbd.canvas.writeSprite(pageSprites[1][frame], 320 - gapX, gapY, 3);
	}
	public final void startFadeOut()
	{
		int currentActionId = 0;
		float fadeDuration = 0.3F;
		// fadeState 2 stops updateFade from starting this action again.
		Gbd.canvas.startAction(CCActionType.FadeOutToBlack, currentActionId, fadeDuration);
		CCGlobal.fadeState = 2;
	}
	public final void loadHelpPages()
	{
		final int screenWidth = 320;
		Gbd.canvas.loadText("help_a.tex", 0, 0);
		Gbd.canvas.loadText("help_b.tex", 1, 0);
		Gbd.canvas.setTextXVal(0, pageOffsetX);
		Gbd.canvas.setTextXVal(1, pageOffsetX + screenWidth);
		int currentActionId = 0;
		float fadeDuration = 0.3F;
		Gbd.canvas.startAction(CCActionType.FadeInFromBlack, currentActionId, fadeDuration);
		CCGlobal.fadeState = 1;
	}
	/**
	 * Only in enterMode 3. The drag amount from getMoveArea is subtracted from pageOffsetX, and
	 * the clamps below keep it within the two pages.
	 */
	public final void scrollPages()
	{
		final int screenWidth = 320;
		if(enterMode != 3) return;
		CCPUB.CHKTouchMove_X();
		pageOffsetX -= CCPUB.getMoveArea();
		if(!CCPUB.m_IsTouch())
		{
			// Snap to the nearest page when released between pages.
			if(pageOffsetX % screenWidth != 0)
			{
				// With no motion the sign comes from the side of -160, e.g. -200 gives 16 and -100
				// gives -16; small motions keep their sign but grow to 16, e.g. 5 becomes 16.
				if(CCPUB.moveAverage == 0)
				{
					if(pageOffsetX < -160) CCPUB.moveAverage = snapStep;
					else CCPUB.moveAverage = -snapStep;
				}
				if(0 < CCPUB.moveAverage && CCPUB.moveAverage < snapStep) CCPUB.moveAverage = snapStep;
				if(CCPUB.moveAverage < 0 && CCPUB.moveAverage > -snapStep) CCPUB.moveAverage = -snapStep;
			}
		}
		
		// Clamping to 0 and -320 stops snapping exactly on a page, which the equality checks in
		// drawPages depend on.
		if(pageOffsetX > 0) pageOffsetX = 0;
		if(pageOffsetX < -screenWidth) pageOffsetX = -screenWidth;
		Gbd.canvas.setTextXVal(0, pageOffsetX);
		Gbd.canvas.setTextXVal(1, pageOffsetX + screenWidth);
	}
	// Variables
	public static int enterMode;
	public static int enterSubMode;
	public static final int[][] pageSprites =
	{
		{538, 539, 540},
		{541, 542, 543},
	};
	public int panelState;
	public int panelY;
	public int pageOffsetX;
	public boolean backButtonActive;
	// Animation states
	private static final int kAnimateIn = 32;
	private static final int kIdle 		= 33;
	private static final int kAnimateOut= 34;
	// Constants
	public final int panelHiddenY 	= 540;
	public final int panelShownY 	= 468;
	public final int pageMargin 	= 8;
	public final int snapStep		= 16;
	/**
	 * Static, so the values hold across instances and must be set before Init reads enterMode.
	 */
	public static void setEnterMode(int mode, int subMode)
	{
		enterMode 		= mode;
		enterSubMode 	= subMode;
	}
}
