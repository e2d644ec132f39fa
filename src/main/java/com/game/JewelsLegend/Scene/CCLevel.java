/*
 * Runs the level select screen as one scrolling column of level rows. Init sizes the list and
 * scroll range from saved data and scrolls near the last played stage. Main then steps
 * CCGlobal.gameState through slide-in, idle and slide-out, and draws the rows, scroll bar and back
 * button each frame. Choosing an unlocked row sets levelIndex and next mode 4, and back sets mode
 * 9; animateOut applies it once the rows are out. A row counts as unlocked if it has a last score
 * or takes one of three free unlocks, counted in freeUnlockCount.
 */
package com.game.JewelsLegend.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.CCObject;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.game.JewelsLegend.Event.CCNodeObj;
import com.game.JewelsLegend.Function.CCAd;
import com.game.JewelsLegend.Function.CCBTN;
import com.game.JewelsLegend.Function.CCMedia;
import com.game.JewelsLegend.Function.CCPUB;
import com.game.JewelsLegend.Function.CCTouch;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;

/**
 * Level select panel.
 */
public class CCLevel implements CCObject
{
	public void Init()
	{
		// Starts hidden: the panel at 520 and the rows at slideX -350, which animateIn moves in.
		backButtonActive 	= false;
		panelY 				= panelHiddenY;
		slideX 				= slideOutX;
		
		levelCount 	= CCSave.getMaxLevel(CCGlobal.stageCategory);
		scrollMax	= 0;
		// Rows are 64 pixels and the view is 429, e.g. 10 levels give scrollMin 211 and a scrollY
		// range of -211 to 0, which puts the last row at 425, inside visibleMax. 429 is no
		// multiple of 64, so scrollMin is never 0.
		scrollMin 	= rowHeight * levelCount - visibleMax;
		// Places the last played stage two rows below the top, e.g. stage 5 gives scrollIndex 3
		// and scrollY -192; stage 1 gives +64, which clampScroll cuts to 0.
		int scrollIndex = CCSave.getPlayedStage(CCGlobal.stageCategory) - 2;
		scrollY = -scrollIndex * rowHeight;
		clampScroll();
		
		CCGlobal.levelTimer = 0;
		CCGlobal.enteredMode = CCGlobal.requestedMode;
		
		CCTouch.InitTouch();
		CCPUB.InitTouchMove();
		// Node state is reset here and advanced by ExecNode in each Main.
		CCNodeObj.InitNode();
		
		// Main switches on CCGlobal.gameState, so the scene starts in its slide-in step.
		CCPUB.setGameState(kAnimateIn);
		loadLevelPage();
	}
	@Override
	public void update(float p)
	{
		Main();
	}
	/**
	 * In the idle step, handleLevelTouch registers row buttons before handleBackButton reads
	 * lastPressedId in the same frame, and updateFade runs last.
	 */
	public final void Main()
	{
		synchronized(this)
		{
			CCTouch.ReadTouch();
		}
		CCPUB.RunTime();
		switch(CCGlobal.gameState)
		{
			case kAnimateIn:
				animateIn();
				break;
			case kIdle:
				runScroll();
				break;
			case kAnimateOut:
				animateOut();
				break;
		}
		// With amplitude 0.2, waveOffset swings between 0.9 and 1.0 and scales the new-level
		// badge.
		advanceWave(0.2f, 0.003F);
		drawBackground();
		drawLevelItems();
		drawProgressBar();
		updateBackButton();
		handleBackButton();
		CCAd.Ad();
		CCMedia.MediaContrl();
		CCNodeObj.ExecNode();
		updateFade();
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
		// Back is consumed even while the panel moves but only triggers button 13 once it is fully
		// shown.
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
	/**
	 * Has a side effect: a level with no last score uses one of three free unlocks. Callers reset
	 * the count and ask for every level in order, e.g. scores on 0 to 4 unlock 0 to 7.
	 */
	public final boolean isLevelUnlocked(int lvl)
	{
		int maxFreeUnlocks = 3;
		if(CCSave.getLastScores(lvl) != 0) return true;
		if(freeUnlockCount < maxFreeUnlocks)
		{
			freeUnlockCount++;
			return true;
		}
		return false;
	}
	public final void updateBackButton()
	{
		backButtonActive = false;
		if(panelY == panelShownY) backButtonActive = true;
		CCBTN.BTNFun(13, 299, 300, 256, panelY, 6, backButtonActive);
	}
	public final void handleBackButton()
	{
		CCBTN.BTNRun();
		if(CCBTN.lastPressedId == 13)
		{
			// animateOut passes this mode to setGameMode once the rows have slid out.
			nextGameMode = 9;
			CCPUB.setGameState(kAnimateOut);
		}
		// Reset so this pass gives the same unlock set as drawLevelItems.
		resetUnlockCount();
		for(int i = 0; i < levelCount; i++)
		{
			// isLevelUnlocked stands left of &&, so it runs for every row, pressed or not, which
			// keeps the free-unlock count in row order.
			if(isLevelUnlocked(i) && CCBTN.lastPressedId == 300 + i)
			{
				// The chosen level index is passed on through levelIndex.
				CCGlobal.levelIndex = i;
				nextGameMode = 4;
				CCPUB.setGameState(kAnimateOut);
			}
		}
		// Cleared so each press acts for one frame only.
		CCBTN.lastPressedId = -1;
	}
	public final void updateFade()
	{
		// Acts only after requestedMode changes from the copy taken in Init; fadeState keeps the
		// fade from restarting.
		if(CCGlobal.enteredMode == CCGlobal.requestedMode) return;
		if(CCGlobal.fadeState != 2) startFadeOut();
		if(CCGlobal.isFadedOut)
		{
			CCGameRenderer.main.setMode(CCGlobal.requestedMode);
		}
	}
	public final void animateIn()
	{
		panelY += CCPUB.getOffset(panelY, panelShownY, CCPUB.getDeltaTime_H(8));
		slideX += CCPUB.getOffset(slideX, slideInX, CCPUB.getDeltaTime_H(12));
		// Idle depends only on slideX; panelY may still be moving, and the back button stays
		// inactive until it lands.
		if(slideX == slideInX) CCPUB.setGameState(kIdle);
	}
	public final void runScroll()
	{
		handleLevelTouch();
	}
	public final void animateOut()
	{
		panelY += CCPUB.getOffset(panelY, panelHiddenY, CCPUB.getDeltaTime_H(8));
		slideX += CCPUB.getOffset(slideX, slideOutX, CCPUB.getDeltaTime_H(12));
		// Once the rows are back at -350, setGameMode runs again every frame.
		if(slideX == slideOutX)
		{
			CCPUB.setGameMode(nextGameMode);
		}
	}

	public final void startFadeOut()
	{
		int currentActionId = 0;
		float fadeDuration = 0.3F;
		Gbd.canvas.startAction(CCActionType.FadeOutToBlack, currentActionId, fadeDuration);
		CCGlobal.fadeState = 2;
	}
	public final void loadLevelPage()
	{
		Gbd.canvas.loadText("levela.tex", 0, 0);
		int currentActionId = 0;
		float fadeDuration = 0.3F;
		Gbd.canvas.startAction(CCActionType.FadeInFromBlack, currentActionId, fadeDuration);
		CCGlobal.fadeState = 1;
	}
	public final void resetUnlockCount()
	{
		freeUnlockCount = 0;
	}
	/**
	 * Vertical drag shifts scrollY before the clamp. Rows outside the visible band get no button,
	 * so only shown rows can be tapped, each as button 300 plus its index.
	 */
	public final void handleLevelTouch()
	{
		CCPUB.CHKTouchMove_Y();
		scrollY -= CCPUB.getMoveArea();
		clampScroll();
		for(int i = 0; i < levelCount; i++)
		{
			int 	x = 3;
			// E.g. row 3 with scrollY -64 gives 60 + 192 - 64 = 188.
			int 	y = firstRowY + i * rowHeight + scrollY;
			int 	highlightSpriteId = 294;
			int 	buttonId = 300 + i;
			if(!isRowVisible(y)) continue;
			CCBTN.BTNFun_Lite(buttonId, -1, highlightSpriteId, x, y, 2);
			if(CCPUB.IsClick() && CCPUB.CHKTouchUp(highlightSpriteId, x, y))
			{
				CCBTN.ExecBTN(buttonId);
			}
		}
	}
	/**
	 * Unlock state is asked for every row, visible or not, so free unlocks go to the same rows as
	 * in handleBackButton.
	 */
	public final void drawLevelItems()
	{
		resetUnlockCount();
		int y = firstRowY;
		int x = 3;
		for(int i = 0; i < levelCount; i++)
		{
			int currentY = y + scrollY;
			boolean isUnlocked = isLevelUnlocked(i);
			if(isRowVisible(currentY))
			{
				drawLevelItem(isUnlocked, i, x, currentY);
			}
			y += rowHeight;
		}
	}
	public final void drawBackground()
	{
		Gbd.canvas.writeSprite(292, 0, 0, 3);
		Gbd.canvas.writeSprite(293, 0, 490, 3);
	}
	public final void drawProgressBar()
	{
		if(CCGlobal.gameState != kIdle) return;
		Gbd.canvas.writeSprite(255, progressBarX, progressBarY, 5, 1, 1, 1, 1, 1, scaleValue, 0, false, false);
		// Thumb travel scales |scrollY| / |scrollMin| to the bar, e.g. -100 of 211 gives 159
		// pixels.
		int progressOffset = (int) (Math.abs((float) scrollY) / Math.abs(scrollMin) * progressBarHeight);
		Gbd.canvas.writeSprite(256, progressBarX, progressOffset + progressBarY, 5);
	}
	public final void clampScroll()
	{
		// The lower bound is applied last. When it exceeds scrollMax (six or fewer levels, e.g. 5
		// give 109), scrollY ends at that bound.
		if(scrollY > scrollMax) scrollY = scrollMax;
		if(scrollY < -scrollMin) scrollY = -scrollMin;
	}
	public void advanceWave(float amplitude, float speed)
	{
		float halfAmplitude = amplitude / 2.0F;
		waveTime += CCPUB.getDeltaTime_H(speed);
		float relativeTime = waveTime % amplitude;
		// relativeTime runs 0 to 0.2; 0 gives 1.0 and 0.1 gives 0.9.
		waveOffset = Math.abs(relativeTime - halfAmplitude) - halfAmplitude + 1.0F;
	}
	/**
	 * Even rows are offset by +slideX and odd rows by -slideX, so at -350 they sit at -347 and 353
	 * and slide in from opposite sides.
	 */
	public final void drawLevelItem(boolean isUnlocked, int index, int baseX, int y)
	{
		boolean isRight = (index % 2 == 0);
		int x = isRight ? baseX + slideX : baseX - slideX;
		Gbd.canvas.writeSprite(panelSpriteIds[isRight ? 0 : 1], x, y, 1);
		
		Gbd.canvas.writeSprite(336, x + 92, y + 16, 1); // Last scores string
		Gbd.canvas.writeSprite(335, x + 194, y + 16, 1); // Best scores string
		if(isUnlocked)
		{
			int lastScores 	= CCSave.getLastScores(index);
			int bestScores 	= CCSave.getBestScores(index);
			Gbd.canvas.writeSprite(296, x + 25, y + 27, 1);
			CCPUB.ShowNum(index + 1, x + 25, y + 28, 12, 1, 5, levelNumberFont, 1);
			CCPUB.ShowNum(lastScores, x + 92, y + 44, 12, 1, 5, lastScoreFont, 1);
			CCPUB.ShowNum(bestScores, x + 194, y + 44, 12, 1, 5, bestScoreFont, 1);
			// Only unlocked rows with no last score, which are the free unlocks, get the tilted,
			// pulsing badge.
			if(CCSave.getLastScores(index) == 0)
				Gbd.canvas.writeSprite(337, x + 294, y + 38, 2, 1, 1, 1, 1, waveOffset, waveOffset, -45, false, false); // New level
		}
		else
		{
			Gbd.canvas.writeSprite(297, x + 25, y + 27, 1);
			Gbd.canvas.writeSprite(298, x + 25, y + 28, 1);
			Gbd.canvas.writeSprite(321, x + 92, y + 44, 1);
			Gbd.canvas.writeSprite(332, x + 194, y + 44, 1);
		}
		// The first rating stars use sprite 333 and the rest 334, e.g. rating 2 draws 333, 333,
		// 334 at x + 250, 268 and 286.
		int rating = CCSave.getRating(index);
		for(int n = 0; n < 3; n++)
		{
			if(rating > n)
			{
				Gbd.canvas.writeSprite(333, x + 250 + (n * 18), y + 28, 1);
			}
			else
			{
				Gbd.canvas.writeSprite(334, x + 250 + (n * 18), y + 28, 1);
			}
		}
	}
	/**
	 * Both bounds are exclusive, e.g. y 429 is hidden.
	 */
	public final boolean isRowVisible(int y)
	{
		return y > visibleMin && y < visibleMax;
	}
	// Variables
	public static final int[] panelSpriteIds =
	{
		295, 295,
	};
	public static final int[] levelNumberFont =
	{
		301, 302, 303, 304, 305, 306, 307, 308, 309, 310
	};
	public static final int[] lastScoreFont =
	{
		311, 312, 313, 314, 315, 316, 317, 318, 319, 320
	};
	public static final int[] bestScoreFont =
	{
		322, 323, 324, 325, 326, 327, 328, 329, 330, 331
	};
	// Animation states
	private static final int kAnimateIn = 32;
	private static final int kIdle 		= 33;
	private static final int kAnimateOut= 34;
	public float waveTime;
	public float waveOffset;
	public int 	panelY;
	public int 	levelCount;	// Level count
	/**
	 * Free unlocks used in the current pass; every pass must start from resetUnlockCount.
	 */
	public int 	freeUnlockCount;
	/**
	 * 0 shows the first row at firstRowY; more negative values scroll down, to at least
	 * -scrollMin.
	 */
	public int		scrollY;
	public int 	scrollMax;
	public int 	scrollMin;
	public int 	slideX;
	public int 	nextGameMode;
	public boolean backButtonActive;
	// Constants
	public final int columnCount 	= 3;
	public final int firstRowY 	= 60;
	public final int rowHeight 	= 64;
	public final int visibleMin 	= -4;
	public final int visibleMax 	= 429;
	public final int unusedFlag 	= 1;
	public final int slideOutX 	= -350;  	// The X when out of field
	public final int slideInX 		= 0;  		// The X when in field
	public final int levelSpacing 	= 12;
	public final int panelHiddenY 	= 520;
	public final int panelShownY 	= 465;
	public final int pageMargin 	= 8;
	public final float scaleValue			= 1.165f;
	/**
	 * Thumb travel, so the thumb runs from progressBarY 63 down to about 400.
	 */
	public final float progressBarHeight	= 337.315f;
	public final float progressBarX		= 312;
	public final float progressBarY		= 63;
}
