/*
 * Runs the start menu: each frame reads touch input, advances a slide step chosen by
 * CCGlobal.gameState, draws and polls the buttons, then applies any pending mode change. Init
 * resets menu and global selection state and fades in the menu texture. reset leaves state 32,
 * which slides both button columns toward their shown positions, and state 33 then idles. A button
 * press or the back key stores pendingMode and enters state 34, which slides the columns out and,
 * once offsetX is hidden, acts on pendingMode. applyModeChange switches scenes once requestedMode
 * differs from enteredMode and the fade-out has finished.
 */
package com.game.JewelsLegend.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.adControler.FyAdControler;
import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.CCObject;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Event.CCNodeObj;
import com.game.JewelsLegend.Function.CCAd;
import com.game.JewelsLegend.Function.CCBTN;
import com.game.JewelsLegend.Function.CCMedia;
import com.game.JewelsLegend.Function.CCPUB;
import com.game.JewelsLegend.Function.CCTouch;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;

import unnamed.MenuExtra;

//开始菜单
public class CCMenu implements CCObject {

	/**
	 * Main is driven by CCGlobal.gameState. 32 slides the buttons in, 33 idles, and 34 slides them out
	 * and then acts on pendingMode.
	 */
	public int offsetX;
	/**
	 * x of the music and sound column; the rate and help column is drawn mirrored at 320 - sideX.
	 */
	public int sideX;
	/**
	 * True only while offsetX equals shownX; passed to every button drawn.
	 */
	public boolean isAtCenter;
	/**
	 * Button id, or 15 or 13 from the back key, recorded before sliding out; slideOut reads it
	 * once offsetX is hidden.
	 */
	public int pendingMode;
	/**
	 * reset sets it to 0; with 0, back records pendingMode 15 (quit), otherwise 13.
	 */
	public int exitMode;
	/**
	 * offsetX runs from -80 to 160 at speed 16, and sideX from 400 to 290 at speed 8. At x =
	 * -80, the mirrored button sits at 320 - (-80) = 400, so both columns are off screen.
	 */
	public final int hiddenX = -80;
	public final int shownX = 160;
	public final int speedX = 16;
	public final int sideHiddenX = 400;
	public final int sideShownX = 290;
	public final int sideSpeedX = 8;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	public void Init() {
		reset();
		fadeInScreen();
	}

	public final void reset() {
		exitMode = 0;
		isAtCenter = false;
		offsetX = hiddenX;
		sideX = sideHiddenX;
		// Also clears the lives, mode, category and level globals, so each return to the menu
		// starts from category 1, level 0.
		CCGlobal.numLives = 0;
		// enteredMode equal to requestedMode marks "no mode change requested", so applyModeChange
		// does nothing until requestedMode changes.
		CCGlobal.enteredMode = CCGlobal.requestedMode;
		CCGlobal.gameMode = 2;
		CCGlobal.stageCategory = 1;
		CCGlobal.levelIndex = 0;
		CCBTN.InitBTN();
		CCTouch.InitTouch();
		CCNodeObj.InitNode();
		CCPUB.setGameState(32);
	}

	/**
	 * Moves both columns by time-scaled steps from CCPUB.getOffset; only offsetX decides when the
	 * slide-in ends.
	 */
	public final void slideIn() {
		sideX += CCPUB.getOffset(sideX, sideShownX,
				CCPUB.getDeltaTime_H(sideSpeedX));
		offsetX += CCPUB.getOffset(offsetX, shownX,
				CCPUB.getDeltaTime_H(speedX));

		// State 33 is entered only when getOffset lands exactly on shownX.
		if (offsetX == shownX)
			CCPUB.setGameState(33);
	}

	public final void slideOut() {

		sideX += CCPUB.getOffset(sideX, sideHiddenX,
				CCPUB.getDeltaTime_H(sideSpeedX));
		offsetX += CCPUB.getOffset(offsetX, hiddenX,
				CCPUB.getDeltaTime_H(speedX));
		if (offsetX == hiddenX) {
			switch (pendingMode) {
			// Buttons 2 and 3 both request mode 9 but set gameMode to 2 or 1 first.
			case 2:
				CCGlobal.gameMode = 2;
				CCPUB.setGameMode(9);
				break;
			case 3:
				CCGlobal.gameMode = 1;
				CCPUB.setGameMode(9);
				break;
			case 4:
				// No mode change: reset re-enters state 32, so the buttons slide back in after
				// MenuExtra is shown.
				MenuExtra.show();
				reset();
				break;

			case 5:
				CCHelp.setEnterMode(3, 0);
				CCPUB.setGameMode(7);
				break;

			case 15: // Quit
				CCPUB.setGameMode(8);
				break;
			}
		}
	}

	public final void onIdle() {
	}

	public final void Main() {
		// Held under the same lock that onTouchEvent uses for its writes, so a frame never reads
		// half-recorded touch data.
		synchronized (this) {
			CCTouch.ReadTouch();
		}
		switch (CCGlobal.gameState) {
		case 32:
			slideIn();
			break;
		case 33:
			onIdle();
			break;
		case 34:
			slideOut();
			break;

		}

		CCPUB.RunTime();
		drawButtons();
		handleButtons();
		CCAd.Ad();
		CCMedia.MediaContrl();
		CCNodeObj.ExecNode();
		applyModeChange();
	}
	
	public final void drawButtons() {
		isAtCenter = false;
		if (offsetX == shownX) {
			isAtCenter = true;
		}
		// Buttons 2 and 4 sit at offsetX and button 3 at 320 - offsetX, so they slide in from
		// opposite sides and all meet at x = 160 when offsetX reaches 160.
		CCBTN.BTNFun(2, 243, 242, offsetX, 320, 3, isAtCenter);
		CCBTN.BTNFun(3, 244, 242, (320 - offsetX), 380, 3, isAtCenter);
		CCBTN.BTNFun(4, 245, 242, offsetX, 440, 3, isAtCenter);
		
		// lift the lower buttons above the banner when one is shown
		int bannerLift = FyAdControler.isBannerReceived() ? 48 : 0;
		CCPUB.MusicBTN(sideX, 400 - bannerLift, 3, isAtCenter);
		CCPUB.SoundBTN(sideX, 450 - bannerLift, 3, isAtCenter);
		
		// At sideShownX 290, this column sits at x = 320 - 290 = 30, while music and sound use x =
		// 290.
		CCBTN.BTNFun(201, 252, 246,(320 - sideX),400 - bannerLift,3,isAtCenter);
		CCBTN.BTNFun(5, 251, 246, (320 - sideX), 450 - bannerLift, 3, isAtCenter);
	}

	public final void handleButtons() {

		CCBTN.BTNRun();
		// lastPressedId is reset to -1 after each read, so a press is handled once.
		int pressedId = CCBTN.lastPressedId;
		switch (pressedId) {
		case 2:
		case 3:
		case 4:
		// Ids 2 to 5 are the button ids slideOut acts on; the press first slides the columns out.
		case 5:
			pendingMode = CCBTN.lastPressedId;
			CCPUB.setGameState(34);
			break;
		case 7: // Sound
			CCPUB.setSoundStatus();
			break;
		case 8: // Music
			CCPUB.setMusicStatus();
			break;

		case 12:
		case 13:
		case 106:
			pendingMode = CCBTN.lastPressedId;
			CCPUB.setGameState(34);
			break;
		case 201:
			CCPUB.Rate();
			break;
		}
		CCBTN.lastPressedId = -1;

	}

	/**
	 * Starts a single fade-out, guarded by fadeState 2. The mode switches only after the listener
	 * reports the fade-out finished.
	 */
	public final void applyModeChange() {
		if (CCGlobal.enteredMode == CCGlobal.requestedMode)
			return;

		if (CCGlobal.fadeState != 2)
			fadeOutScreen();

		// isFadedOut is set by CCMain's listener in fadeOutCompleted and cleared when a fade-in
		// completes.
		if (CCGlobal.isFadedOut)
			CCGameRenderer.main.setMode(CCGlobal.requestedMode);
	}

	@Override
	public void update(float dt) {
		Main();
	}

	public final void fadeOutScreen() {
		Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.3F);
		// fadeState 2 stops applyModeChange from restarting the fade on later frames.
		CCGlobal.fadeState = 2;
	}

	public final void fadeInScreen() {
		// Loads menu.tex into index 0, the index that fadeOutCompleted closes.
		Gbd.canvas.loadText("menu.tex", 0, 0);
		Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3F);
		CCGlobal.fadeState = 1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back does not quit at once: the columns slide out first, then slideOut requests mode 8
		// for pendingMode 15.
		case KeyEvent.KEYCODE_BACK:
			if (exitMode == 0) {
				pendingMode = 15;
			} else {
				pendingMode = 13;
			}
			CCPUB.setGameState(34);
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only records coordinates under the lock; Main consumes them through ReadTouch. Returns
		// false for every action.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			synchronized (this) {
				CCTouch.TouchDown_W(x, y);
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			synchronized (this) {
				CCTouch.TouchMove_W(x, y);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			synchronized (this) {
				CCTouch.TouchUp_W(x, y);
			}
		}
		return false;
	}
	
}
