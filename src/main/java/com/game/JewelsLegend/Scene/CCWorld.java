/*
 * Runs the world-selection scene. Init loads saved ratings and unlock flags, works out which
 * worlds are locked, resets input and starts a fade-in at game state 32. Each frame, Main reads
 * touch input and runs the slide-in, idle or slide-out step for the current gameState. It then
 * draws the scene, registers and handles button presses and calls updateFade. A world or back
 * press stores pendingMode and switches to state 34, and slideOut passes that mode on once panelX
 * reaches hiddenX. panelX and panelY place the buttons and also decide when they accept input,
 * while scrollOffset shifts the button column.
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
 * Implements CCObject so the renderer drives it through update, onKeyDown, onTouchEvent and
 * onKeyUp.
 */
public class CCWorld implements CCObject {

    // ============================================================
    // 常量定义 / Constants
    // ============================================================

    // --- 面板滑动参数 / Panel slide parameters ---
    public final int hiddenX = -350;
    /**
     * At shownX every button sits at x 160, because the mirrored buttons use 320 - panelX. At
     * hiddenX they sit at -350 and 670, so sliding brings them in from both sides.
     */
    public final int shownX = 160;
    /**
     * Step size, passed through CCPUB.getDeltaTime_H before CCPUB.getOffset moves panelX toward
     * its target.
     */
    public final int slideSpeedX = 8 * 2;

    /**
     * panelY places the back button vertically, between 520 when hidden and 465 when shown.
     */
    public final int hiddenY = 400 + 120;
    public final int shownY = 400 + 65;
    public final int slideSpeedY = 4 * 2;

    // --- 布局参数 / Layout ---
    public final int reserveWidth = 150;
    public final int originY = 0;
    /**
     * updateScroll keeps scrollOffset within scrollMin..originY, that is -400..0.
     */
    public final int scrollMin = -400;
    public final int buttonDepth = 5;
    /**
     * Travel of the scroll-bar handle in pixels; drawScrollBar maps the scroll range onto 0..261.
     */
    public final int scrollBarHeight = 261 - 0;

    // --- 游戏常量 / Game constants ---
    public final int worldCount = 3;
    public final int levelsPerWorld = 3;

    // --- 精灵ID / Sprite IDs ---
    public final int[] digitSprites =
    {259, 260, 261, 262, 263, 264, 265, 266, 267, 268};
    /**
     * Indexed by the mode value 0..2 chosen in drawWorldButton; this set is used when
     * CCGlobal.gameMode is 2 and the next one otherwise.
     */
    public final int[] stageIconsModeTwo = {276, 277, 278};
    public final int[] stageIconsModeOne = {279, 280, 281};
    public final int[] stageLabelSprites = {271, 272, 273};

    /**
     * Starts the panel at its hidden position so that state 32 slides it in from off screen.
     */
    public void Init() {
    	
        buttonsActive = false;
        scrollOffset = 0;
        panelX = hiddenX;
        panelY = hiddenY;
        CCGlobal.levelTimer = 0;
        // updateFade does nothing while enteredMode equals requestedMode, so this copy keeps the
        // scene from fading out until requestedMode changes.
        CCGlobal.enteredMode = CCGlobal.requestedMode;
        // Default category; handleButtonClick overwrites it with the chosen world before leaving.
        CCGlobal.stageCategory = 1;
        world1Rating = CCSave.getWorldRatingNum(1);
        world2Rating = CCSave.getWorldRatingNum(2);
        world3Rating = CCSave.getWorldRatingNum(3);
        // Ratings and these two flags must be loaded before the isWorldLocked calls below, which
        // read them. When a flag is true, the next world opens whatever the rating.
        world2Opened = CCSave.chkStageWillOpen(1, 98);
        world3Opened = CCSave.chkStageWillOpen(2, 98);
        
        world1Locked = isWorldLocked(1);
        world2Locked = isWorldLocked(2);
        world3Locked = isWorldLocked(3);

        // Clears touch input, the drag tracker and the node list before the first Main frame.
        CCTouch.InitTouch();
        CCPUB.InitTouchMove();
        CCNodeObj.InitNode();

        // State 32 makes Main run slideIn; enterScene then loads the texture and starts the
        // fade-in.
        CCPUB.setGameState(32);
        enterScene();
    }

    // ============================================================
    // 状态变量 / State variables
    // ============================================================
    public int panelX, panelY;
    /**
     * Reused within updateWorldButtons: it is first set for the world buttons, then recomputed for
     * the back button.
     */
    public boolean buttonsActive;
    /**
     * Held until slideOut reaches hiddenX, then passed to CCPUB.setGameMode.
     */
    public int pendingMode;
    public int scrollOffset;
    public int world1Rating, world2Rating, world3Rating;
    public boolean world2Opened;
    public boolean world3Opened;
    public boolean world1Locked, world2Locked, world3Locked;

    // ============================================================
    // 主循环 / Main loop
    // ============================================================
    public final void Main() {
        // Uses the same lock as the onTouchEvent writers, so touch events from the input thread
        // don't interleave with this read.
        synchronized (this) {
            CCTouch.ReadTouch();
        }
        CCPUB.RunTime();

        // 32 slides in, 33 waits, 34 slides out; any other state skips panel motion but still
        // draws and handles input.
        switch (CCGlobal.gameState) {
            case 32:
                slideIn();
                break;
            case 33:
                idleState();
                break;
            case 34:
                slideOut();
                break;
        }

        drawBackground();
        drawScrollBar();
        updateScroll();
        updateWorldButtons();
        // Runs after updateWorldButtons has registered this frame's buttons with CCBTN.
        handleButtonClick();
        CCAd.Ad();
        CCMedia.MediaContrl();
        CCNodeObj.ExecNode();
        updateFade();
    }

    @Override
    public void update(float deltaTime) {
        Main();
    }

    // ============================================================
    // 世界按钮 / World buttons
    // ============================================================

    public final void updateWorldButtons() {
        // --- World 1 ---
        buttonsActive = false;
        // World buttons accept clicks only once the panel has fully arrived at shownX; while
        // sliding they are drawn but inactive.
        if (panelX == shownX && CCPUB.IsClick()) buttonsActive = true;
        // Buttons are spaced 150 apart from y 165 and shifted by scrollOffset; at scrollMin the
        // last one, at 765, is drawn at 365.
        int wy1 = 165 + scrollOffset;
        CCBTN.WorldBTN(9, 274,
                275, panelX, wy1, 3, buttonsActive);
        drawWorldButton(1, panelX, wy1, 3);

        // --- World 2 ---
        int wx2 = 320 - panelX;
        int wy2 = 315 + scrollOffset;
        CCBTN.WorldBTN(10, 274,
                275, wx2, wy2, 3, buttonsActive);
        drawWorldButton(2, wx2, wy2, 3);

        // --- World 3 ---
        int wx3 = panelX;
        int wy3 = 465 + scrollOffset;
        CCBTN.WorldBTN(11, 274,
                275, wx3, wy3, 3, buttonsActive);
        drawWorldButton(3, wx3, wy3, 3);

        // --- 第四個按鈕，評分按鈕 (JewelsStar) ---
        int wx4 = 320 - panelX;
        int wy4 = 615 + scrollOffset;
        CCBTN.WorldBTN(401, 274,
                275, wx4, wy4, 3, buttonsActive);
        drawWorldButton(401, wx4, wy4, 3);
        
        // --- 第五個按鈕，評分按鈕 (DragonGem) ---
        int wx5 = panelX;
        int wy5 = 765 + scrollOffset;
        CCBTN.WorldBTN(403, 274,
                275, wx5, wy5, 3, buttonsActive);
        drawWorldButton(403, wx5, wy5, 3);
        
        // --- Back button ---
        buttonsActive = false;
        // The back button, like the back key in onKeyDown, only works while panelY sits at shownY.
        if (panelY == shownY) buttonsActive = true;
        // The back button keeps a fixed x of 256 and follows panelY vertically.
        CCBTN.BTNFun(13, 257, 258,
                256, panelY, 5, buttonsActive);
    }

    public final void handleButtonClick() {
        CCBTN.BTNRun();

        // Maps the ID recorded by CCBTN to an action; world and back presses leave the scene
        // through state 34.
        switch (CCBTN.lastPressedId) {
            case 13:
                // Back press: mode 3 is requested after the slide-out.
                pendingMode = 3;
                CCPUB.setGameState(34);
                break;
            case 9:
                pendingMode = 6;
                CCGlobal.stageCategory = 1;
                CCPUB.setGameState(34);
                break;
            case 10:
                // Locked worlds swallow the press. World 1 is never checked because
                // isWorldLocked(1) is always false.
                if (isWorldLocked(2)) break;
                pendingMode = 6;
                CCGlobal.stageCategory = 2;
                CCPUB.setGameState(34);
                break;
            case 11:
                if (isWorldLocked(3)) break;
                pendingMode = 6;
                CCGlobal.stageCategory = 3;
                CCPUB.setGameState(34);
                break;
                
            case 401:
                // Rating buttons don't change state, so the panel stays open after the call.
                CCPUB.Rate_JewelsStar();
                break;
                
            case 403:
                CCPUB.Rate_DragonGem();
                break;
                
        }
        // Cleared every frame so a press isn't handled again on the next frame.
        CCBTN.lastPressedId = -1;
    }

    // ============================================================
    // 场景过渡 / Scene transitions
    // ============================================================
    public final void updateFade() {
        if (CCGlobal.enteredMode == CCGlobal.requestedMode) return;
        // fadeOut sets fadeState to 2, so this starts the fade only once.
        if (CCGlobal.fadeState != 2) fadeOut();
        if (CCGlobal.isFadedOut) {
            // The renderer switches to requestedMode only after the fade-out has finished.
            CCGameRenderer.main.setMode(CCGlobal.requestedMode);
        }
    }

    public final void enterScene() {
        Gbd.canvas.loadText("levela.tex", 0, 0);
        // Fades in from black, with 0.3F passed to startAction.
        Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3F);
        // Marks the fade-in; updateFade only checks for the value 2.
        CCGlobal.fadeState = 1;
    }

    public final void fadeOut() {
        Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.3F);
        CCGlobal.fadeState = 2;
    }

    /**
     * Moves both coordinates toward their hidden targets, but only panelX decides when the mode
     * changes over.
     */
    public final void slideOut() {
        panelY += CCPUB.getOffset(panelY, hiddenY,
                CCPUB.getDeltaTime_H(slideSpeedY));
        panelX += CCPUB.getOffset(panelX, hiddenX,
                CCPUB.getDeltaTime_H(slideSpeedX));

        if (panelX == hiddenX) {
            // Called on every frame that stays in state 34 with panelX at hiddenX.
            CCPUB.setGameMode(pendingMode);
        }
    }

    public final void slideIn() {
        panelY += CCPUB.getOffset(panelY, shownY,
                CCPUB.getDeltaTime_H(slideSpeedY));
        panelX += CCPUB.getOffset(panelX, shownX,
                CCPUB.getDeltaTime_H(slideSpeedX));

        // Reaching state 33 shows the scroll bar, and since panelX now equals shownX the world
        // buttons become clickable.
        if (panelX == shownX) {
            CCPUB.setGameState(33);
        }
    }

    /**
     * In state 33 the panel needs no motion; scrolling and input are handled in Main.
     */
    public final void idleState() {
        // No-op / 空闲状态
    }

    // ============================================================
    // 绘制 / Drawing
    // ============================================================
    public final void drawWorldButton(int worldNum, int bx, int by, int layer) {
    	int mode;
        int rating;
        boolean locked;
        int lockSprite;
        // Picks the rating, lock flag, lock sprite and icon index. 401 and 403 draw two sprites
        // and return early, and every other number falls to world 1's values.
        switch (worldNum) {
            case 2: 
            	rating = world2Rating;
                locked = world2Locked;
            	lockSprite = 286;
            	mode = 1;
                break;
            case 3:            	
            	rating = world3Rating;
                locked = world3Locked;
            	lockSprite = 287;
            	mode = 2;
                break;
                
            case 401:
                Gbd.canvas.writeSprite(288, bx - 60, by - 10, layer);
                Gbd.canvas.writeSprite(289, bx + 45, by - 5, layer);
                return;
            
            case 403:
            	Gbd.canvas.writeSprite(290, bx - 60, by - 10, layer);
            	Gbd.canvas.writeSprite(291, bx + 45, by - 5, layer);
            	return;

            default:
            	mode = 0;
            	rating = world1Rating;
                locked = world1Locked;
            	// Never drawn, because world1Locked is always false.
            	lockSprite = -1;
                break;
        }
        if (CCGlobal.gameMode == 2) {
            Gbd.canvas.writeSprite(stageIconsModeTwo[mode], bx - 63, by - 10, layer);
        } else {
            Gbd.canvas.writeSprite(stageIconsModeOne[mode], bx - 63, by - 10, layer);
        }

        Gbd.canvas.writeSprite(stageLabelSprites[mode], bx + 85, by - 30, layer);

        Gbd.canvas.writeSprite(270, bx + 34, by - 30, layer);

        if (locked) {
            // Locked world / 未开放的世界
            Gbd.canvas.writeSprite(282, bx - 63, by - 10, layer);
            Gbd.canvas.writeSprite(285, bx + 40, by + 5, layer);
            Gbd.canvas.writeSprite(lockSprite, bx + 38, by + 25, layer);

            Gbd.canvas.writeSprite(283, bx + 95, by + 25, layer);
        } else {
            // Earned rating / maximum rating
            CCPUB.ShowNum(rating, bx + 5, by + 15, 12, 3, 1, digitSprites, layer);
            Gbd.canvas.writeSprite(269, bx + 39, by + 15, layer);
            // For example, if getMaxLevel returns 11 the maximum shown is (11 - 1) * 3 = 30.
            CCPUB.ShowNum((CCSave.getMaxLevel(worldNum) - 1) * 3,
                    bx + 50, by + 15, 12, 3, 1, digitSprites, layer);
            
            Gbd.canvas.writeSprite(284, bx + 95, by + 15, layer);
        }
    }

    public final void drawBackground() {
        Gbd.canvas.writeSprite(253, 160, 0, 5);
        Gbd.canvas.writeSprite(254, 160, 390 + 100, 5);
    }

    /**
     * Only drawn in state 33, so the bar is hidden while the panel slides.
     */
    public final void drawScrollBar() {
        if (CCGlobal.gameState != 33) return;

        Gbd.canvas.writeSprite(255, 305, 100, 3);

        // An offset of -200 gives a ratio of 0.5 and handleY 130, so the handle is drawn at y 230;
        // at -400 it reaches y 361.
        float ratio = (float) Math.abs(scrollOffset) / Math.abs(scrollMin);
        int handleY = (int) (ratio * scrollBarHeight);
        Gbd.canvas.writeSprite(256,
                305, 100 + handleY, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F,
                2.0F, 0.0F, false, false);
    }

    // ============================================================
    // 输入处理 / Input handling
    // ============================================================
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Does the same as pressing the back button, and only while panelY is at shownY.
                // The key is reported as handled even during slides.
                if (panelY == shownY) CCBTN.ExecBTN(13);
                return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each action is forwarded to CCTouch under the same lock that Main takes; the event is
        // never reported as consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int tx = (int) event.getX(), ty = (int) event.getY();
            synchronized (this) { CCTouch.TouchDown_W(tx, ty); }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int tx = (int) event.getX(), ty = (int) event.getY();
            synchronized (this) { CCTouch.TouchMove_W(tx, ty); }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int tx = (int) event.getX(), ty = (int) event.getY();
            synchronized (this) { CCTouch.TouchUp_W(tx, ty); }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) { return false; }

    public final void updateScroll() {
        CCPUB.CHKTouchMove_Y();
        // The drag amount is subtracted from the offset and then clamped; for example, -390 with a
        // move of 20 gives -410, which becomes -400.
        scrollOffset -= CCPUB.getMoveArea();
        if (scrollOffset > originY) scrollOffset = originY;
        if (scrollOffset < scrollMin) scrollOffset = scrollMin;
    }

    // ============================================================
    // 关卡锁定检查 / Level lock check
    // ============================================================
    public final boolean isWorldLocked(int worldNum) {
        switch (worldNum) {
            case 1:
                return false;  // World 1 always open / 世界1始终开放
            case 2:
                if (world2Opened) return false;
                // World 2 opens at a world 1 rating of 160 or more, or at once when world2Opened
                // is true.
                if (world1Rating < 160) return true;
                return false;
            case 3:
                if (world3Opened) return false;
                if (world2Rating < 160) return true;
                return false;
        }
        // Any world number other than 1, 2 or 3 counts as locked.
        return true;
    }
}
