/*
 * Runs level play as a state machine on CCGlobal.gameState. Each frame reads touch and advances
 * the timer, then performs the current state's step. It then updates the progress bar, maze, info
 * panel, buttons, ads, nodes and messages, and finally handles back, pause requests and any
 * pending mode change. State 1 resets the level and maze and falls into 2, which starts the level
 * and moves to 6 when CCMaze.paused is set or to 5 otherwise. State 9 is the pause screen, 10 and
 * 11 run CCResult and CCOver, and 13 runs the rate prompt. Buttons and the back key move between
 * these states or request other modes, and scene switches wait for the fade-out as in the menu.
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
import com.game.JewelsLegend.Function.CCInfo;
import com.game.JewelsLegend.Function.CCMSG;
import com.game.JewelsLegend.Function.CCMedia;
import com.game.JewelsLegend.Function.CCOver;
import com.game.JewelsLegend.Function.CCPUB;
import com.game.JewelsLegend.Function.CCProgressBar;
import com.game.JewelsLegend.Function.CCRate;
import com.game.JewelsLegend.Function.CCResult;
import com.game.JewelsLegend.Function.CCThunderBall;
import com.game.JewelsLegend.Function.CCTouch;
import com.game.JewelsLegend.Game.CCMaze;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;
import com.rabbit.gbd.utils.CCTimer;

public class CCRun implements CCObject{
	
	//进入游戏显示的场景
	public static final String[][] sceneTextures = {
			{"scene_a1.tex", "scene_a2.tex", "scene_a3.tex", "scene_a4.tex", "scene_a5.tex"},
			{"scene_a3.tex", "scene_a4.tex", "scene_a5.tex", "scene_a1.tex", "scene_a2.tex"},
			{"scene_a6.tex", "scene_a5.tex", "scene_a2.tex", "scene_a4.tex", "scene_a7.tex"}
	};
	
	public CCMaze maze;
	public CCInfo info;
	public CCProgressBar progressBar;

	public CCRun(){
		maze = new CCMaze();
		info = new CCInfo();
		progressBar = new CCProgressBar();

	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * The first level of category 1 (levelIndex 0) diverts to help and returns false without
	 * fading in.
	 */
	public boolean Init() {
		// Marks the requested mode as entered so applyModeChange stays idle, and state 1 makes the
		// next Main reset and start the level.
		CCGlobal.enteredMode = CCGlobal.requestedMode;
		CCGlobal.pauseRequested = false;
		CCGlobal.isEnablePack = false;
		CCPUB.setGameState(1);
		if(CCGlobal.stageCategory == 1 && CCGlobal.levelIndex == 0){
			CCHelp.setEnterMode(4, 1);
			// Returning false tells CCMain.setMode not to make this scene current, since
			// setMode(7) has already made help current.
			CCGameRenderer.main.setMode(7);
			return false;
		} else {
			fadeInScreen();
			return true;
		}
	}

	public final void Main() {
		synchronized (this) {
			CCTouch.ReadTouch();
		}
		CCPUB.RunTime();
		switch (CCGlobal.gameState) {
		case 1:
			// Runs on entry and whenever restart (103) or the next-level buttons (16, 106) set
			// state 1.
			resetLevel();
			CCTouch.InitTouch();
			maze.Init();
			progressBar.Init();
			// falls through
		case 2:
			if (CCMaze.paused)
				CCPUB.setGameState(6);
			else
				CCPUB.setGameState(5);
			CCNodeObj.InitNode();
			maze.startLevel();
			break;

		case 5:
			CCProgressBar.setTimePause();
			break;

		case 6:
			break;

		case 9:
			CCProgressBar.setTimePause();
			// Zeroes CCTimer's delta before the per-frame updates below run, so the pause screen
			// does not advance them.
			CCTimer.setDeltaTime(0);
			break;

		case 10:
			CCResult.Main();
			break;
		
		case 11:
			CCOver.Main();
			break;
		case 13:
			CCRate.RateFun();
			break;
		}

		// These run in every state, including pause, results and game over.
		progressBar.Main();
		CCThunderBall.Main();
		maze.update();
		info.Main();
		drawButtons();
		handleButtons();
		CCAd.Ad();
		CCMedia.MediaContrl();
		CCPUB.SceneDashCtrl();
		CCPUB.showPauseSCR();
		CCNodeObj.ExecNode();
		CCMSG.MsgLoop();
		handleBackKey();
		checkPauseRequest();
		onIdle();
		applyModeChange();
	}

	public final void checkPauseRequest() {
		// pauseRequested and isEnablePack last one frame and are cleared here every frame. Rules
		// raised in state 6 open the pause screen (9).
		if ((CCGlobal.pauseRequested) && (CCGlobal.gameState == 6)) {
			CCPUB.setGameState(9);
		}
		CCGlobal.pauseRequested = false;
		CCGlobal.isEnablePack = false;
	}

	public final void handleBackKey() {
		// Maps back to the button shown in each state: pause 100 in 6, resume 101 in 9, 6 on
		// results and game over, 202 in the rate prompt; states 1, 2 and 5 ignore it.
		if (CCTouch.getKeyBack()) {
			switch (CCGlobal.gameState) {
			case 5:
			case 2:
			case 1:
				break;
			case 6:
				CCBTN.ExecBTN(100);
				break;

			case 9:
				CCBTN.ExecBTN(101);
				break;

			case 10:
				CCBTN.ExecBTN(6);
				break;

			case 11:
				CCBTN.ExecBTN(6);
				break;
			case 13:
				CCBTN.ExecBTN(202);
				break;
			}
		}
	}

	public void resetLevel() {
		// shownScore and levelCounter restart at 0 on each level entry, including restart and next
		// level.
		CCGlobal.shownScore = 0;
		CCGlobal.levelCounter = 0;
		// adCounter is loaded with the best score for the current levelIndex.
		CCGlobal.adCounter= CCSave.getBestScores(CCGlobal.levelIndex);
	}

	public final void drawButtons() {
		switch (CCGlobal.gameState) {
		case 5:
		case 6:
			// The pause button is drawn in 5 and 6, but handleButtons acts on it only in 6.
			CCBTN.BTNFun(100, 4, 5, 295, 19, 3, true); // pause
			break;
		case 9:
			// Pause panel: resume 101, restart 103, exit 6, and a bottom row of help, sound and
			// music at x 80, 160 and 240.
			Gbd.canvas.writeSprite(6, 160, 100, 6);
			CCBTN.BTNFun(101, 7, 242, 160, 190, 6, true);
			CCBTN.BTNFun(103, 8, 242, 160, 260, 6, true);
			CCBTN.BTNFun(6, 9, 242, 160, 330, 6, true);

			CCPUB.MusicBTN(240, 400, 6, true);
			CCPUB.SoundBTN(160, 400, 6, true);
			CCBTN.BTNFun(5, 251, 246, 80, 400, 6, true);
			break;
		}
	}

	public final void handleButtons() {
		CCBTN.BTNRun();
		int pressedId = CCBTN.lastPressedId;
		switch (pressedId) {
		case 100:// pause
			if (CCGlobal.gameState == 6)
				CCPUB.setGameState(9);
			break;

		case 6:
			// Leaves to level select (mode 6).
			CCPUB.setGameMode(6);
			break;
		case 103:// restart level
			CCNodeObj.InitNode();
			CCPUB.setGameState(1);
			break;

		// Resume returns to state 6 from any state.
		case 101:
			if (CCGlobal.gameState == 10)
				CCPUB.setGameState(6);
			CCPUB.setGameState(6);
			break;

		case 7: // Sound
			CCPUB.setSoundStatus();
			break;
		case 8: // Music
			CCPUB.setMusicStatus();
			break;

		case 5:// HELP
			// Entry mode (4, 0) differs from the (4, 1) that Init uses for the first level.
			CCHelp.setEnterMode(4, 0);
			CCPUB.setGameMode(7);
			break;

		case 16:// 下一关
			// Advancing levelIndex before state 1 makes resetLevel and fadeInScreen use the next
			// level.
			CCGlobal.levelIndex++;
			CCPUB.setGameState(1);
			break;

		case 202:
			// Buttons 202, 203 and 201 store rate flag 2, 3 or 1, save, then move on to results
			// (10).
			CCSave.UpDataRateFlag(2);
			CCSave.UpdataData();
			CCPUB.setGameState(10);
			break;

		case 203:
			CCSave.UpDataRateFlag(3);
			CCSave.UpdataData();
			CCPUB.setGameState(10);
			break;

		case 201:// rate
			CCPUB.Rate();
			CCSave.UpDataRateFlag(1);
			CCSave.UpdataData();
			CCPUB.setGameState(10);
			break;

		case 106:
			CCNodeObj.InitNode();
			CCGlobal.levelIndex++;
			// Returns to level select once levelIndex reaches getMaxLevel - 1. With a maximum of
			// 100, reaching 99 leaves the run.
			if (CCGlobal.levelIndex == (CCSave.getMaxLevel(CCGlobal.stageCategory) - 1)) {
				CCPUB.setGameMode(6);
			} else {
				CCPUB.setGameState(1);
			}
			break;
		case 107:
			CCMaze.noHelpCheck = true;
			break;
		}
		CCBTN.lastPressedId = -1;
	}

	public final void applyModeChange() {
		if (CCGlobal.enteredMode == CCGlobal.requestedMode)
			return;

		if (CCGlobal.fadeState != 2)
			fadeOutScreen();

		if (CCGlobal.isFadedOut)
			CCGameRenderer.main.setMode(CCGlobal.requestedMode);
	}

	@Override
	public void update(float dt) {
		Main();
	}

	public final void onIdle() {

	}

	public final void fadeOutScreen() {
		Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.3F);
		CCGlobal.fadeState = 2;
	}

	public final void fadeInScreen() {
		// The background changes every 25 levels, cycling through 5 per category: levelIndex 30
		// gives 30 / 25 = 1 and 1 % 5 = 1, so category 1 loads scene_a2.tex; levelIndex 130 gives
		// 5 % 5 = 0. A category outside 1 to 3 loads nothing but still fades in.
		int sceneIndex = CCGlobal.levelIndex / 25 % 5;
		switch (CCGlobal.stageCategory) {
		case 1:
			Gbd.canvas.loadText(sceneTextures[0][sceneIndex], 0, 0);
			break;
		case 2:
			Gbd.canvas.loadText(sceneTextures[1][sceneIndex], 0, 0);
			break;
		case 3:
			Gbd.canvas.loadText(sceneTextures[2][sceneIndex], 0, 0);
			break;
		}
		Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3F);
		CCGlobal.fadeState = 1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only sets a flag; Main reacts to it through handleBackKey.
			CCTouch.KeyBack(true);
			return true;
		}
		return false;
	
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {	
		// Only records coordinates under the lock that Main holds while reading them; returns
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
	/**
	 * Unlike Init, this sets no game state and never diverts to help. CCGlobal.gameState keeps its
	 * current value.
	 */
	public void retry() {
		// Does not call resetLevel or maze.Init; they run only if CCGlobal.gameState is already 1.
		CCGlobal.enteredMode = CCGlobal.requestedMode;
		CCGlobal.pauseRequested = false;
		CCGlobal.isEnablePack = false;
		CCTouch.InitTouch();
		fadeInScreen();
	}

	
}
