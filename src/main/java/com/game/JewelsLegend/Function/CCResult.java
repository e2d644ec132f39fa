/*
 * Runs the end-of-level result screen as a frame-driven state machine over shared static fields.
 * Init computes the time bonus, the final score and a star count of 1 to 3, saves them through
 * CCSave, and may show an interstitial ad. Main is then called every frame. It advances one phase:
 * 1 slides the panel in, 2 counts the scores into totalScore, 3 adds star effects, and 4 slides
 * the buttons up and may show a delayed ad. Main then draws the panel, title and score rows in
 * every phase. Phases hand over through setState, which zeroes the phaseTimer that phases 2 and 3
 * use for their waits.
 */
package com.game.JewelsLegend.Function;

import com.adControler.FyAdControler;
import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.game.JewelsLegend.Data.CCTBL;
import com.rabbit.gbd.Gbd;

public class CCResult {
    public static int adTimer = 0;
    /**
     * X positions of the three star effects, read through starIndex in showStars.
     */
    public static final int[] starXs = {80, 160, 240};
    public static int starIndex = 0;
    public static boolean buttonsEnabled = false;
    public static int starCount = 0;
    /**
     * Slide offset of the panel, eased from -80 to 160 by slidePanelIn; the footer and score
     * sprites add it to their first coordinate and the title subtracts it.
     */
    public static int panelY = 0;
    /**
     * Current phase, 1 to 4, read by Main; change it only through setState so phaseTimer restarts
     * with it.
     */
    public static int state = 0;
    public static int baseScore = 0;
    /**
     * Added to the button positions; starts at 100 and eases to 0 in scrollButtonsIn.
     */
    public static int buttonY = 0;
    public static int phaseTimer = 0;
    public static int totalScore = 0;
    /**
     * The uncounted part of the time bonus; with scoreLeft it shrinks on screen as tallyScore
     * moves both into totalScore.
     */
    public static int timeBonusLeft = 0;

    public static int finalScore = 0;
    public static int scoreLeft = 0;
    public static int soundTimer = 0;
    public static int pointsPerStar = 0, maxTimeBonus = 0;
    /**
     * Set once an interstitial has been shown for this result, so tickAdTimer does not show a
     * second one.
     */
    public static boolean adShown = false;

    /**
     * Mode 1 takes the High pair and mode 2 the Low pair as the time bonus maximum and the points
     * per star.
     */
    public static int goalHigh = 160000;
    public static int goalStepHigh = 50000;
    public static int goalLow = 50000;
    public static int goalStepLow = 16666;


    public static void Init() {
        starIndex = 0;
        setState(1);
        panelY = -80;
        buttonY = 100;
        buttonsEnabled = false;
        adTimer = 0;
        adShown = false;
        baseScore = CCGlobal.selectedRow;
        // Modes other than 1 and 2 keep the maxTimeBonus and pointsPerStar left from the previous
        // call.
        switch (CCGlobal.gameMode) {
            case 1:
                maxTimeBonus = goalHigh;
                pointsPerStar = goalStepHigh;
                break;
            case 2:
                maxTimeBonus = goalLow;
                pointsPerStar = goalStepLow;
                break;
        }
        // The mode's maximum is scaled by the progress bar, e.g. mode 1 at 0.5 gives 160000 * 0.5
        // = 80000.
        timeBonusLeft = (int) (maxTimeBonus * CCProgressBar.getPercent());
        scoreLeft = CCGlobal.shownScore;
        totalScore = 0;
        // The tally later counts totalScore up to this same sum, e.g. 80000 + 40000 = 120000,
        // because it only moves amounts out of the two remainders.
        finalScore = timeBonusLeft + scoreLeft;
        switch (CCGlobal.stageCategory) {
            case 2:
                // Example: finalScore 120000 with pointsPerStar 50000 gives 2 stars. Every stage
                // category uses the same formula.
                starCount = finalScore / pointsPerStar;
                break;
            case 3:
                starCount = finalScore / pointsPerStar;
                break;
            default:
                starCount = finalScore / pointsPerStar;
                break;
        }
        // Clamped to 1..3, which also keeps starIndex inside starXs in showStars.
        if (starCount > 3) {
            starCount = 3;
        }
        if (starCount < 1) {
            starCount = 1;
        }
        // The final score and stars are saved at once, before any animation; the later phases only
        // display them.
        CCSave.UpDataStageInfo(CCGlobal.levelIndex, finalScore, starCount);
        CCSave.UpdataData();
        // adCounter counts and wraps at adInterval (2). At 0, the ad shows here
        // and the counter becomes 1. At 1, the ad is left to tickAdTimer, which raises the counter
        // to 2, and the next Init wraps it back to 0. So the ad alternates between showing at once
        // and showing after a delay.
        CCGlobal.adInterval = 2;
        if (CCGlobal.adCounter >= CCGlobal.adInterval) {
            CCGlobal.adCounter = 0;
        }
        if (CCGlobal.adCounter + 1 == CCGlobal.adInterval) {
        } else {
            FyAdControler.showInterstitialAd();
            CCGlobal.adCounter++;
            adShown = true;
        }
    }

    public static void Main() {
        switch (state) {
            case 1:
                slidePanelIn();
                break;
            case 2:
                tallyScore();
                break;
            case 3:
                showStars();
                break;
            case 4:
                scrollButtonsIn();
                drawButtons();
                tickAdTimer();
                break;
        }
        // These run after the phase update in every state, so the panel shows while it slides and
        // through every later phase.
        drawFooter();
        drawTitle();
        drawScores();
    }

    public static void tickAdTimer() {
        if (CCGlobal.adCounter + 1 != CCGlobal.adInterval) {
            return;
        }
        if (buttonsEnabled && !adShown) {
            adTimer = (adTimer + CCPUB.getDeltaTime_H(1));
            // adTimer only grows once buttonsEnabled is true, so the count to 32 starts when the
            // buttons have finished sliding in.
            if (adTimer >= 32) {
                FyAdControler.showInterstitialAd();
                CCGlobal.adCounter++;
                adShown = true;
            }
        }
    }

    public static void scrollButtonsIn() {
        // buttonY moves toward 0 by an offset from CCPUB.getOffset; the buttons stay disabled
        // until it equals 0 exactly.
        buttonY = (int) (buttonY + CCPUB.getOffset(buttonY, 0.0f, CCPUB.getDeltaTime_H(8)));
        if (buttonY == 0) {
            buttonsEnabled = true;
        }
    }

    /**
     * Adds one star effect every time phaseTimer passes 32, placed at starXs[starIndex]. After
     * the last star it waits 64 more before moving to state 4.
     */
    public static void showStars() {
        if (starIndex < starCount) {
            phaseTimer += CCPUB.getDeltaTime_H(1);
            if (phaseTimer > 32) {
                // Resetting here times each star from the one before it; after the last star the
                // same timer counts the final wait of 64.
                phaseTimer = 0;
                CCGameRenderer.effects.addEffect(100, 56, 0, 0, starXs[starIndex], 310);
                starIndex++;
            }
            return;
        }
        if (phaseTimer < 64) {
            phaseTimer += CCPUB.getDeltaTime_H(1);
        } else {
            setState(4);
        }
    }

    /**
     * Waits 64 first, then moves timeBonusLeft and scoreLeft into totalScore a step at a time. Each
     * step is clamped so neither remainder goes below zero.
     */
    public static void tallyScore() {
        if (phaseTimer < 64) {
            phaseTimer += CCPUB.getDeltaTime_H(1);
            return;
        }
        int step = CCPUB.getCountSpeed(0, timeBonusLeft);
        // E.g. a remainder of 500 with a step of 800 moves only 500, leaving 0.
        if (step > timeBonusLeft) {
            step = timeBonusLeft;
        }
        totalScore += step;
        timeBonusLeft -= step;
        int stepB = CCPUB.getCountSpeed(0, scoreLeft);
        if (stepB > scoreLeft) {
            stepB = scoreLeft;
        }
        totalScore += stepB;
        scoreLeft -= stepB;
        if (CCTouch.getTouchDownCount() != 0) {
            totalScore += timeBonusLeft;
            timeBonusLeft = 0;
            totalScore += scoreLeft;
            scoreLeft = 0;
        }
        // The count sound plays each time soundTimer passes 3 while either remainder is left, so
        // it stops when the count is done.
        if (!(timeBonusLeft == 0 && scoreLeft == 0)) {
            soundTimer += CCPUB.getDeltaTime_H(1);
            if (soundTimer > 3) {
                soundTimer = 0;
                CCMedia.PlaySound(11);
            }
        }
        // A tap moves both remainders at once and skips the count-up; totalScore still ends at
        // finalScore.
        if (CCTouch.chkTouchDown()) {
            totalScore += timeBonusLeft;
            totalScore += scoreLeft;
            scoreLeft = 0;
            timeBonusLeft = 0;
        }
        if (timeBonusLeft == 0 && scoreLeft == 0) {
            if (phaseTimer < 48) {
                phaseTimer += CCPUB.getDeltaTime_H(1);
            } else {
                setState(3);
            }
        }
    }

    public static void drawButtons() {
        // All three buttons follow buttonY and receive buttonsEnabled, which stays false until the
        // slide ends.
        CCBTN.BTNFun(106, 397, 400, 160, buttonY + 385, 6, buttonsEnabled);
        CCBTN.BTNFun(103, 398, 400, 80, buttonY + 440, 6, buttonsEnabled);
        CCBTN.BTNFun(6, 399, 400, 240, buttonY + 440, 6, buttonsEnabled);
    }

    public static void drawFooter() {
        // With panelY at its resting 160 these land at 80, 160 and 240, the values in starXs, and
        // they share the 310 that showStars gives its star effects.
        Gbd.canvas.writeSprite(395, panelY - 80, 310, 4);
        Gbd.canvas.writeSprite(395, panelY + 0, 310, 4);
        Gbd.canvas.writeSprite(395, panelY + 80, 310, 4);
    }

    public static void drawScores() {
        Gbd.canvas.writeSprite(391, panelY - 60, 150, 4);
        Gbd.canvas.writeSprite(392, panelY - 60, 185, 4);
        Gbd.canvas.writeSprite(393, panelY - 60, 220, 4);
        Gbd.canvas.writeSprite(394, panelY - 60, 255, 4);
        // The numbers in rows 150, 185, 220 and 255 show baseScore, timeBonusLeft, scoreLeft and
        // totalScore, each beside its label sprite.
        CCPUB.ShowNum(baseScore, panelY + 30, 150, 12, 1, 1, CCTBL.textIds349, 4);
        CCPUB.ShowNum(timeBonusLeft, panelY + 30, 185, 14, 1, 1, CCTBL.textIds359, 4);
        CCPUB.ShowNum(scoreLeft, panelY + 30, 220, 14, 1, 1, CCTBL.textIds359, 4);
        CCPUB.ShowNum(totalScore, panelY + 30, 255, 18, 1, 1, CCTBL.textIds369, 4);
    }

    public static void drawTitle() {
        // The title moves against the panel: at panelY 160 this sprite is at 140 and the level
        // number at 200.
        Gbd.canvas.writeSprite(389, 300 - panelY, 50, 4);
        // levelIndex is shown plus one, so the display is 1-based.
        CCPUB.ShowNum(CCGlobal.levelIndex + 1, 360 - panelY, 50, 20, 1, 1, CCTBL.textIds339, 4);
        Gbd.canvas.writeSprite(390, 320 - panelY, 90, 4);
    }

    public static void setState(int newState) {
        // Each phase's waits start from zero because of this; tallyScore and showStars both rely
        // on it.
        phaseTimer = 0;
        state = newState;
    }

    public static void slidePanelIn() {
        // panelY moves toward 160 by an offset from CCPUB.getOffset; the tally starts only when it
        // equals 160 exactly.
        panelY = (int) (panelY + CCPUB.getOffset(panelY, 160.0f, CCPUB.getDeltaTime_H(16)));
        if (panelY == 160) {
            setState(2);
        }
    }
}
