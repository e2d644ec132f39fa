/*
 * Runs a wall-clock countdown bar. Init sets totalTime from mode and level and fills the clock.
 * Main calls update, which stamps the time, drains pending bonus into startMillis, flags warnings,
 * applies pausing, recomputes the remaining fraction and checks for time-out; drawBar then eases
 * the shown fill toward that fraction. All state is static, and Main clears timePaused,
 * warningFlash and bonusFlash after each frame, so those flags last one frame unless set again.
 */
package com.game.JewelsLegend.Function;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Game.CCMaze;
import com.rabbit.gbd.Gbd;

/**
 * Countdown bar based on the wall clock: remaining time is totalTime minus (nowMillis -
 * startMillis).
 */
public class CCProgressBar {
  /**
   * Frame steps since the last tick sound.
   */
  public static float tickTimer;
  public static long startMillis;
  public static long nowMillis;
  public static long elapsedMillis;
  public static long remainingMillis;
  public static long runningMillis;
  public static long lastMillis;
  public static long bonusTime;
  public static long totalTime;
  public static boolean timePaused;
  public static float percent;
  public static boolean warningFlash;
  public static boolean bonusFlash;
  public static float barX;
  public static float barY;
  public static float targetPercent;

  public static float getPercent() {
    return percent;
  }

  public static void PriceTimeSubmit() {
    // Adds a tenth of totalTime, 24000 ms when totalTime is 240000; drainBonus later moves it into
    // the clock.
    bonusTime = bonusTime + totalTime / 10L;
  }

  public static void playTickSound() {
    // Only while 10 or more seconds remain, so with isWarningTime it ticks in the 26 to 29 second
    // window, about every 25 steps.
    if ((int)(remainingMillis / 1000L) >= 10) {
      tickTimer = tickTimer + CCPUB.getDeltaTime_H(1);
      if (tickTimer > 24F) {
        tickTimer = 0.0F;
        CCMedia.PlaySound(17);
      }
    }
  }

  public static void onSysResume() {
    // Forcing paused accounting adds the suspended wall time to startMillis, so it does not count
    // as elapsed.
    timePaused = true;
    stampNow();
    accumulateTime();
    timePaused = false;
  }

  /**
   * CCGlobal.score, less volumeLevel when music is not playing, capped at 490.
   */
  public static float getBar_Y() {
    int i = CCGlobal.score;
    int j = i;
    if (!CCGlobal.isBgmPlaying) {
      j = i - (int)CCGlobal.volumeLevel;
    }
    return Math.min(j, 490);
  }

  public static void setTimePause() {
    timePaused = true;
  }

  public static void accumulateTime() {
    if (!timePaused) {
      runningMillis = runningMillis + (nowMillis - lastMillis);
      lastMillis = nowMillis;
      return;
    } else {
      // Moving startMillis forward by the paused span removes that span from elapsed time.
      startMillis = startMillis + (nowMillis - lastMillis);
      lastMillis = nowMillis;
      return;
    }
  }

  public static void drainBonus() {
    // Only in state 6 with bonus left.
    if (CCGlobal.gameState != 6 || bonusTime == 0L) {
      return;
    }
    bonusTime = bonusTime - CCPUB.getDeltaTime_H(500);
    // Each frame step moves 500 ms from the bonus into startMillis, so the remaining time grows as
    // the bonus drains.
    startMillis = startMillis + CCPUB.getDeltaTime_H(500);
    if (bonusTime < 0L) {
      bonusTime = 0L;
    }
    // Set when levelTimer % 8 is 5 to 7; because Main clears it each frame, the bonus overlay
    // blinks.
    if (CCGlobal.levelTimer % 8 > 4) {
      bonusFlash = true;
    }
  }

  public static void stampNow() {
    nowMillis = System.currentTimeMillis();
  }

  public final void updateWarning() {
    if (CCGlobal.gameState != 6) {
      return;
    }
    if (isWarningTime()) {
      // levelTimer % 16 of 9 to 15 lights the warning, so it blinks.
      if (CCGlobal.levelTimer % 16 > 8) {
        warningFlash = true;
      }
      playTickSound();
    }
  }

  public final void resetFull() {
    bonusTime = 0L;
    startMillis = System.currentTimeMillis();
    lastMillis = System.currentTimeMillis();
    targetPercent = 1.0F;
  }

  public final void resetEmpty() {
    bonusTime = 0L;
    // Puts the start one full totalTime back, so remaining time is 0.
    startMillis = System.currentTimeMillis() - totalTime;
    lastMillis = System.currentTimeMillis();
    targetPercent = 0.0F;
  }

  public void drawBar() {
    // Moves at most 0.02 per step, so going from 0 to 1 takes about 50 steps.
    percent = (float)(percent + CCPUB.getOffset(percent, targetPercent, CCPUB.getDeltaTime_H(0.02F)));
    Gbd.canvas.writeSprite(213, barX, barY, 2);
    if (warningFlash) {
      Gbd.canvas.writeSprite(215, barX, barY, 3, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
    }
    // Fill sprite scaled horizontally by percent.
    Gbd.canvas.writeSprite(214, barX, barY, 3, 1.0F, 1.0F, 1.0F, 1.0F, percent, 1.0F, 0.0F, false, false);
    if (bonusFlash) {
      Gbd.canvas.writeSprite(216, barX, barY, 3, 1.0F, 1.0F, 1.0F, 1.0F, percent, 1.0F, 0.0F, false, false);
    }
  }

  public void Init() {
    percent = 0.0F;
    barX = 64F;
    barY = getBar_Y();
    timePaused = false;
    switch (CCGlobal.gameMode) {
      case 1:
        // Milliseconds: levelIndex 10 gives 234000. Other modes keep the previous totalTime.
        totalTime = 240000 - CCGlobal.levelIndex * 600;
        break;
      case 2:
        totalTime = 270000 - CCGlobal.levelIndex * 600;
        break;
    }
    resetFull();
  }

  /**
   * States 9, 10, 11 and 13 skip both update and drawing.
   */
  public void Main() {
    switch (CCGlobal.gameState) {
      case 9:
      case 10:
      case 11:
      case 13:
        break;
      default:
        update();
        drawBar();
        timePaused = false;
        warningFlash = false;
        bonusFlash = false;
        break;
    }
  }

  public final boolean isWarningTime() {
    if (bonusTime > 0L) {
      return false;
    } else {
      int i = (int)(remainingMillis / 1000L);
      // True at 26 to 29 seconds left and below 10; 25 or 30 seconds give false.
      return i >= 30 || i <= 25 ? i < 10 : true;
    }
  }

  public final void updateRemaining() {
    elapsedMillis = nowMillis - startMillis;
    remainingMillis = totalTime - elapsedMillis;
    targetPercent = (float)remainingMillis / (float)totalTime;
    // Out-of-range values reset the clock: below 0 holds it at empty, and above 1 restarts it full
    // and drops any bonus.
    if (targetPercent < 0.0F) {
      targetPercent = 0.0F;
      resetEmpty();
    }
    if (targetPercent > 1.0F) {
      targetPercent = 1.0F;
      resetFull();
    }
  }

  public final void update() {
    stampNow();
    drainBonus();
    updateWarning();
    accumulateTime();
    updateRemaining();
    checkOver();
  }

  public final void checkOver() {
    // Time runs out only in state 6, unpaused, with no bonus left, when both the target and the
    // shown fill are 0 and the maze is neither over nor has its star collected.
    if (CCMaze.isOver || CCMaze.starCollected || timePaused || percent != 0.0F || targetPercent != 0.0F || bonusTime != 0L || CCGlobal.gameState != 6) {
      return;
    } else {
      CCMaze.setIsOver(true);
      return;
    }
  }
}
