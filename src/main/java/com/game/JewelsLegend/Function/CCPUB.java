/*
 * Shared static helpers for the game loop. RunTime turns the clock's frame time into frameDelta, a
 * whole count of 60 fps steps, and advances CCGlobal.levelTimer. getDeltaTime_H scales per-step
 * amounts by frameDelta for this class and CCProgressBar, so RunTime belongs at the start of a
 * frame. Drag input goes through shared static fields: CHKTouchMove_X or CHKTouchMove_Y reads the
 * touch events, then getMoveArea records the step and returns the scroll amount, and IsClick tells
 * a tap from a drag. The rest draws numbers and bars through Gbd.canvas, runs screen shake,
 * switches state and audio, and opens store pages.
 */
package com.game.JewelsLegend.Function;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.game.JewelsLegend.Data.CCTBL;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.utils.CCTimer;

public class CCPUB {
  /**
   * Four diagonal unit directions, indexed by shakeTime % 4: (-1,-1), (1,-1), (1,1), (-1,1).
   */
  public static int[] dirX;
  public static int[] dirY;
  /**
   * Fraction of a 60 fps step left over by RunTime and added into the next frame's count.
   */
  public static float frameRemainder;
  /**
   * Drag step of the current call, previous minus current coordinate, so moving toward smaller
   * coordinates gives a positive value; 0 when there is no move event.
   */
  public static int moveDelta;
  public static boolean touchActive = false;
  /**
   * True from touch-down until the net drag exceeds 12 pixels; while true, a release counts as a
   * click and getMoveArea returns 0.
   */
  public static boolean clickCandidate = false;
  /**
   * Signed sum of moveDelta since touch-down, so a drag back and forth can cancel out and keep the
   * click candidate.
   */
  public static int moveAccum = 0;
  public static int touchY = 0;
  public static int prevTouchY = 0;
  public static int touchX = 0;
  public static int prevTouchX = 0;
  /**
   * Counts frame steps after release; each time it reaches 8, moveAverage eases one unit toward
   * zero.
   */
  public static int moveIdleTimer = 0;
  public static int moveCount = 0;
  public static int moveAverage = 0;
  /**
   * Last drag steps, at most 10, oldest first; only the first moveCount entries are read.
   */
  public static int[] moveHistory;
  public static float frameDelta;

  static {
    dirX = (new int[] { -1, 1, 1, -1 });
    dirY = (new int[] { -1, -1, 1, 1 });
    moveDelta = 0;
    frameDelta = 0.0F;
    frameRemainder = 0.0F;
    moveHistory = new int[10];
  }

  public static double AngleToRadian(double angle) {
    return Math.PI * angle / 180D;
  }

  /**
   * True when a touch-down this frame hits sprite id drawn at (x, y), tested through
   * Gbd.canvas.collideRectonSprite.
   */
  public static boolean CHKTouchDown(int id, int x, int y) {
    if (CCTouch.chkTouchDown()) {
      int tx = CCTouch.getTouchDown_X();
      int ty = CCTouch.getTouchDown_Y();
      if (Gbd.canvas.collideRectonSprite(tx, ty, 2, 2, 2, 2, id, x, y)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Call once per frame before getMoveArea, because each call overwrites moveDelta and prevTouchX.
   * The down, move and up checks are separate ifs, so one call handles several events in that
   * order. Returns whether a touch is in progress.
   */
  public static boolean CHKTouchMove_X() {
    // Cleared first so a frame with no move event yields no drag.
    moveDelta = 0;
    if (CCTouch.chkTouchDown()) {
      touchX = CCTouch.getTouchDown_X();
      touchActive = true;
      prevTouchX = touchX;
      moveCount = 0;
      moveAverage = 0;
      moveAccum = 0;
      clickCandidate = true;
    }
    if (CCTouch.chkTouchMove()) {
      touchX = CCTouch.getTouchMove_X();
      touchActive = true;
      moveDelta = prevTouchX - touchX;
      moveAccum = moveAccum + moveDelta;
      // More than 12 pixels of net drag makes the gesture a drag, not a tap.
      if (Math.abs(moveAccum) > 12) {
        clickCandidate = false;
      }
    }
    if (CCTouch.chkTouchUp()) {
      // A tap leaves no release speed; a drag sets moveAverage from the recorded steps so
      // getMoveArea keeps scrolling after release.
      if (clickCandidate) {
        moveAverage = 0;
      } else {
        computeMoveAverage();
      }
      touchActive = false;
    }
    // Updated on every call, so the next move event measures from this frame's position.
    prevTouchX = touchX;
    return touchActive;
  }

  /**
   * Vertical twin of CHKTouchMove_X; both write the same moveDelta, moveAccum, clickCandidate and
   * history fields.
   */
  public static boolean CHKTouchMove_Y() {
    moveDelta = 0;
    if (CCTouch.chkTouchDown()) {
      touchY = CCTouch.getTouchDown_Y();
      touchActive = true;
      prevTouchY = touchY;
      moveCount = 0;
      moveAverage = 0;
      moveAccum = 0;
      clickCandidate = true;
    }
    if (CCTouch.chkTouchMove()) {
      touchY = CCTouch.getTouchMove_Y();
      touchActive = true;
      moveDelta = prevTouchY - touchY;
      moveAccum = moveAccum + moveDelta;
      if (Math.abs(moveAccum) > 12) {
        clickCandidate = false;
      }
    }
    if (CCTouch.chkTouchUp()) {
      if (clickCandidate) {
        moveAverage = 0;
      } else {
        computeMoveAverage();
      }
      touchActive = false;
    }
    prevTouchY = touchY;
    return touchActive;
  }

  /**
   * Like CHKTouchDown, but tests the release point.
   */
  public static boolean CHKTouchUp(int id, int x, int y) {
    if (CCTouch.chkTouchUp()) {
      int tx = CCTouch.getTouchUp_X();
      int ty = CCTouch.getTouchUp_Y();
      if (Gbd.canvas.collideRectonSprite(tx, ty, 2, 2, 2, 2, id, x, y)) {
        return true;
      }
    }
    return false;
  }

  /**
   * True on frames where levelTimer is a multiple of n; n must be nonzero. levelTimer can advance
   * by 2 in one RunTime call, so a multiple can be stepped over.
   */
  public static boolean GetOneOfNum(int n) {
    return CCGlobal.levelTimer % n == 0;
  }

  /**
   * Resets positions and drag flags; moveAccum is reset by the next touch-down.
   */
  public static void InitTouchMove() {
    touchY = 0;
    prevTouchY = 0;
    touchX = 0;
    prevTouchX = 0;
    moveDelta = 0;
    touchActive = false;
    moveCount = 0;
    moveAverage = 0;
    clickCandidate = false;
  }

  /**
   * clickCandidate is not cleared on release, so this stays true for the rest of the release frame
   * of a gesture that stayed within 12 pixels.
   */
  public static boolean IsClick() {
    return CCTouch.chkTouchUp() && clickCandidate;
  }

  /**
   * Copies the current music setting from Gbd.audio into CCSave.musicOn on each call, then draws
   * button 8 with sprite 249 when on and 250 when off.
   */
  public static void MusicBTN(int x, int y, int anchor, boolean touch) {
    CCSave.musicOn = Gbd.audio.getMusicEnable();
    if (CCSave.musicOn) {
      CCBTN.BTNFun(8, 249, 246, x, y, anchor, touch);
    } else {
      CCBTN.BTNFun(8, 250, 246, x, y, anchor, touch);
    }
  }

  /**
   * nextInt(2n) gives 0..2n-1, and % n maps exactly two of those to each result 0..n-1, so each is
   * equally likely; n of 0 or less gives 0.
   */
  public static int Random(int n) {
    if (n > 0) {
      return CCGlobal.random.nextInt(n * 2) % n;
    }
    return 0;
  }

  /**
   * Sets rate flag 1 and saves before opening the store page; CCRate.chkRateCondition no longer
   * offers the prompt once the flag is 1.
   */
  public static void Rate() {
    CCSave.UpDataRateFlag(1);
    CCSave.UpdataData();
    Uri uri = Uri.parse("market://details?id=com.game.JewelsLegend");
    Intent intent = new Intent("android.intent.action.VIEW", uri);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    ((Activity)Gbd.app).startActivity(intent);
  }

  /**
   * Opens another store listing; unlike Rate, it sets no flag.
   */
  public static void Rate_DragonGem() {
    Uri uri = Uri.parse("market://details?id=com.game.DragonGem");
    Intent intent = new Intent("android.intent.action.VIEW", uri);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    ((Activity)Gbd.app).startActivity(intent);
  }

  public static void Rate_JewelsStar() {
    Uri uri = Uri.parse("market://details?id=com.game.JewelsStar");
    Intent intent = new Intent("android.intent.action.VIEW", uri);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    ((Activity)Gbd.app).startActivity(intent);
  }

  /**
   * When 10 entries are held, entries 1..9 shift down to 0..8 and n goes into slot 9, so the
   * oldest value drops out.
   */
  public static void RecordMoveData(int n) {
    if (moveCount >= 10) {
      for (int i = 0; i < 9; i++) {
        moveHistory[i] = moveHistory[i + 1];
      }

      moveCount = 9;
    }
    moveHistory[moveCount] = n;
    moveCount = moveCount + 1;
  }

  /**
   * Mirrors a direction angle: status 7 negates the vertical part, any other status the horizontal
   * part; the factor 100 does not change atan2's result. For pi/4, status 7 gives -pi/4 and other
   * statuses give 3pi/4.
   */
  public static double Reflex_Radian(double radian, int status) {
    double x = Math.cos(radian) * 100D;
    double y = Math.sin(radian) * 100D;
    if (status == 7) {
      return Math.atan2(-y, x);
    } else {
      return Math.atan2(y, -x);
    }
  }

  // Turns the frame time into whole 60 fps steps and carries the fraction to the next frame.
  public static void RunTime() {
    float f = CCTimer.getDeltaTime();
    // The clamp keeps each frame between about 1 and 2 steps, so a stall does not jump the game
    // far ahead.
    if (f > 0.0333F) {
      CCTimer.setDeltaTime(0.0333F);
    }
    if (f < 0.0167F) {
      CCTimer.setDeltaTime(0.0167F);
    }
    f = CCTimer.getDeltaTime() * 1.0F / 0.0167F;
    // With 25 ms frames f is about 1.5, so frameDelta comes out 1, 1, 2, 1, 2 as the remainder
    // carries over.
    frameRemainder = frameRemainder + f;
    frameDelta = (int)frameRemainder;
    frameRemainder = frameRemainder - frameDelta;
    CCGlobal.levelTimer = (int)(CCGlobal.levelTimer + frameDelta);
  }

  /**
   * Runs each frame. Offsets are zeroed first, so the scene is displaced only on frames where the
   * step timer passes 3.
   */
  public static void SceneDashCtrl() {
    CCGlobal.shakeOffsetX = 0;
    CCGlobal.shakeOffsetY = 0;
    if (CCGlobal.shakeTime <= 0) {
      return;
    }
    // Counts frame steps, so a shake step fires about every fourth step.
    CCGlobal.shakeStepTimer = CCGlobal.shakeStepTimer + getDeltaTime_H(1);
    if (CCGlobal.shakeStepTimer <= 3) {
      return;
    }
    CCGlobal.shakeStepTimer = 0;
    // The clamp keeps the index below non-negative. shakeTime 5 gives index 1, so the offsets
    // become (2, -2).
    CCGlobal.shakeTime = CCGlobal.shakeTime - getDeltaTime_H(1);
    if (CCGlobal.shakeTime < 0) {
      CCGlobal.shakeTime = 0;
    }
    CCGlobal.shakeOffsetX = dirX[CCGlobal.shakeTime % 4] * 2;
    CCGlobal.shakeOffsetY = dirY[CCGlobal.shakeTime % 4] * 2;
  }

  /**
   * Each row of array is {spriteId, width}. Rows are used in order, and each is drawn as many
   * times as its width still fits in n, moving x right by that width. Stops when n reaches 0 or a
   * row starts with 0xffff. With n 25 and widths 10, 5 and 1, the first tile draws twice and the
   * second once.
   */
  public static void ShowBar_H(int n, int x, int y, int[][] array, int anchor) {
    if (n <= 0) {
      return;
    }
    int i = 0;
    do {
      if (n == 0) {
        break;
      }
      if (array[i][0] == 0xffff) {
        break;
      }
      int j = array[i][0];
      for (int k = array[i][1]; n >= k; n -= k) {
        Gbd.canvas.writeSprite(j, x, y, anchor);
        x += k;
      }

      i++;
    } while (true);
  }

  /**
   * Draws |num| right to left, at most 8 digits, padded with zeros up to digitLimit. align 1
   * treats x as the left edge, 2 as the rightmost digit and 5 as the center. Returns the rightmost
   * digit's x for 1 and 5, x unchanged for 2, and 0 with nothing drawn for other values. Example:
   * num 7, digitLimit 3, width 10, align 1 and x 100 draws 0, 0, 7 at 100, 110, 120 and returns
   * 120.
   */
  public static int ShowNum(int num, int x, int y, int digitWidth, int digitLimit, int align, int[] images, int anchor) {
    num = Math.abs(num);
    int i = getScoreLength(num);
    // A shorter number is laid out at digitLimit width so the zero padding fits to its left.
    if (i < digitLimit) {
      i = digitLimit;
    }
    i = i - 1;
    int count;
    switch (align) {
      case 1:
        x += i * digitWidth;
        for (count = 0; count < 8; count++) {
          if (num == 0 && count >= digitLimit) {
            return x;
          }
          int j = num % 10;
          num /= 10;
          Gbd.canvas.writeSprite(images[j], x - (count * digitWidth), y, anchor);
        }

        break;
      case 2:
        for (int k = 0; k < 8; k++) {
          if (num == 0 && k >= digitLimit) {
            break;
          }
          int j = num % 10;
          num /= 10;
          Gbd.canvas.writeSprite(images[j], x - (k * digitWidth), y, anchor);
        }

        break;
      case 5:
        x += i * digitWidth / 2;
        for (int l = 0; l < 8; l++) {
          if (num == 0 && l >= digitLimit) {
            break;
          }
          int j = num % 10;
          num /= 10;
          Gbd.canvas.writeSprite(images[j], x - (l * digitWidth), y, anchor);
        }

        break;
      default:
        x = 0;
        break;
    }
    return x;
  }

  /**
   * Scaled variant of ShowNum: spacing is digitWidth * scale. The stop test comes after drawing,
   * so aligns 1, 2 and 5 draw at least one digit. textId is then drawn one step left of the last
   * digit; for other aligns it lands one step left of x.
   */
  public static void ShowNumScale(int num, float x, float y, int digitWidth, int digitLimit, int align, int[] images, int anchor, float mirrorScale, float scale, int textId) {
    num = Math.abs(num);
    int i = getScoreLength(num);
    if (i < digitLimit) {
      i = digitLimit;
    }
    i = i - 1;
    float step = digitWidth * scale;
    int count;
    switch (align) {
      case 1:
        x = x + (i * step);
        for (count = 0; count < 8; count++) {
          int j = num % 10;
          num /= 10;
          Gbd.canvas.writeSprite(images[j], x - (count * step), y, anchor, 1.0F, 1.0F, 1.0F, mirrorScale, scale, scale, 0.0F, false, false);
          if (num == 0 && count + 1 >= digitLimit) {
            break;
          }
        }

        break;
      case 2:
        for (count = 0; count < 8; count++) {
          int j = num % 10;
          num /= 10;
          Gbd.canvas.writeSprite(images[j], x - (count * step), y, anchor, 1.0F, 1.0F, 1.0F, mirrorScale, scale, scale, 0.0F, false, false);
          if (num == 0 && count + 1 >= digitLimit) {
            break;
          }
        }

        break;
      case 5:
        x = x + ((i * step) / 2.0F);
        for (count = 0; count < 8; count++) {
          int j = num % 10;
          num /= 10;
          Gbd.canvas.writeSprite(images[j], x - (count * step), y, anchor, 1.0F, 1.0F, 1.0F, mirrorScale, scale, scale, 0.0F, false, false);
          if (num == 0 && count + 1 >= digitLimit) {
            break;
          }
        }

        break;
      default:
        count = 0;
        break;
    }
    Gbd.canvas.writeSprite(textId, x - ((count + 1) * step), y, anchor, 1.0F, 1.0F, 1.0F, mirrorScale, scale, scale, 0.0F, false, false);
  }

  /**
   * Right-aligned at x with 12 pixel spacing; the i == 0 test draws a single 0 for zero, and at
   * most 8 digits are drawn.
   */
  public static void ShowNum_Dec(long num, int x, int y) {
    long abs = Math.abs(num);
    int i;
    for (i = 0; i < 8 && (abs != 0L || i == 0); i++) {
      int j = (int)(abs % 10L);
      abs /= 10L;
      Gbd.canvas.writeSprite(CCTBL.digitIds[j], x - (i * 12), y, 7);
    }

    if (num < 0L) {
      // digitIds needs at least 17 entries; index 16 is the minus sprite.
      Gbd.canvas.writeSprite(CCTBL.digitIds[16], x - (i * 12), y, 7);
    }
  }

  /**
   * Always draws 8 hex digits with leading zeros, so digitIds must cover 0..15. 0x1F draws F at x,
   * 1 at x - digitWidth, then zeros.
   */
  public static void ShowNum_Hex(long num, int x, int y, int digitWidth) {
    for (int i = 0; i < 8; i++) {
      int j = (int)(15L & num);
      Gbd.canvas.writeSprite(CCTBL.digitIds[j], x - (i * digitWidth), y, 7);
      num >>= 4;
    }
  }

  public static void SoundBTN(int x, int y, int anchor, boolean touch) {
    CCSave.soundOn = Gbd.audio.getSoundEnable();
    if (CCSave.soundOn) {
      CCBTN.BTNFun(7, 247, 246, x, y, anchor, touch);
    } else {
      CCBTN.BTNFun(7, 248, 246, x, y, anchor, touch);
    }
  }

  public static int chkDataArea(int n, int limit) {
    int i = Math.abs(limit);
    if (n > 0) {
      if (n > i) {
        return i;
      }
    } else if (n < i) {
      return -i;
    }
    return i;
  }

  /**
   * Step for counting n up to target that grows with the gap, scaled by frameDelta. A gap of 500
   * gives 1 + 1 + 10 = 12 per step; a gap below 1 gives 0.
   */
  public static int getCountSpeed(int n, int target) {
    n = target - n;
    if (n < 1) {
      target = 0;
    } else {
      target = 1;
    }
    if (n > 10) {
      target = target + 1;
    }
    if (n > 100) {
      target = target + 10;
    }
    if (n > 1000) {
      target = target + 100;
    }
    if (n > 10000) {
      target = target + 1000;
    }
    if (n > 100000) {
      target = target + 10000;
    }
    return getDeltaTime_H(target);
  }

  /**
   * frameDelta holds a whole count of steps, so 0.02 becomes 0.02 on a one-step frame and 0.04 on
   * a two-step frame.
   */
  public static float getDeltaTime_H(float f) {
    return frameDelta * f;
  }

  public static int getDeltaTime_H(int n) {
    return (int)(frameDelta * n);
  }

  // While touching, returns the drag step; after release, the averaged swipe speed slowly eases to zero.
  public static int getMoveArea() {
    if (touchActive) {
      // Steps are recorded even while still a click candidate, so movement before the 12 pixel
      // limit counts toward the release average.
      RecordMoveData(moveDelta);
      if (clickCandidate) {
        return 0;
      } else {
        return moveDelta;
      }
    }
    moveIdleTimer = moveIdleTimer + getDeltaTime_H(1);
    if (moveIdleTimer >= 8) {
      moveIdleTimer = 0;
      // With target 0 and delta 1, this moves moveAverage one unit toward zero every 8 steps: 5
      // reaches 0 after about 40 steps.
      moveAverage = (int)(moveAverage + getOffset(moveAverage, 0.0D, 1.0D));
    }
    return moveAverage;
  }

  /**
   * The do-while counts 0 as one digit.
   */
  public static int getScoreLength(int n) {
    n = Math.abs(n);
    int i = 0;
    do {
      i++;
      n /= 10;
    } while (n != 0);
    return i;
  }

  public static long getInt_H(int n) {
    return n * 0x10000;
  }

  public static boolean m_IsTouch() {
    return touchActive;
  }

  public static double RadianToAngle(double radian) {
    return 180D * radian / Math.PI;
  }

  /**
   * Only stores the requested mode and restarts levelTimer; the current mode is not changed here.
   */
  public static void setGameMode(int n) {
    CCGlobal.levelTimer = 0;
    CCGlobal.requestedMode = n;
  }

  public static void setGameState(int state) {
    // The previous state is kept in previousGameState before the new one is set.
    CCGlobal.previousGameState = CCGlobal.gameState;
    CCGlobal.gameState = state;
    // levelTimer restarts so GetOneOfNum and timer-based blinking begin from 0 in the new state.
    CCGlobal.levelTimer = 0;
    // States 10 and 11 set up their screens through CCResult and CCOver, state 5 sends an effect
    // event, and other states need no setup.
    switch (CCGlobal.gameState) {
      case 14:
        break;
      case 10:
        CCResult.Init();
        break;
      case 11:
        CCOver.Init();
        break;
      case 5:
        CCGameRenderer.effects.sendEvent(100, 61, 0);
        break;
    }
  }

  /**
   * Enabling starts the game music at once; disabling stops playback first. CCSave.musicOn keeps
   * the value read before the toggle.
   */
  public static void setMusicStatus() {
    CCSave.musicOn = Gbd.audio.getMusicEnable();
    if (!CCSave.musicOn) {
      Gbd.audio.setMusicEnable(true);
      CCMedia.PlayGameMusic();
    } else {
      Gbd.audio.stopMusic(0);
      Gbd.audio.setMusicEnable(false);
    }
  }

  /**
   * One-shot flag: showPauseSCR draws once and clears it.
   */
  public static void setPauseSCR() {
    CCGlobal.pauseScrPending = true;
  }

  /**
   * Starts a 15-step shake only if fewer than 10 remain, so repeated calls early in a shake do not
   * restart it.
   */
  public static void setSceneDash() {
    if (CCGlobal.shakeTime < 10) {
      CCGlobal.shakeTime = 15;
    }
  }

  /**
   * Sound 1 plays right after sound is enabled.
   */
  public static void setSoundStatus() {
    CCSave.soundOn = Gbd.audio.getSoundEnable();
    if (!CCSave.soundOn) {
      Gbd.audio.setSoundEnable(true);
      CCMedia.PlaySound(1);
    } else {
      Gbd.audio.setSoundEnable(false);
    }
  }

  /**
   * Returns a - b wrapped into -180..180. Both angles are first brought into 0..360 because Java's
   * % keeps the sign. For a 10 and b 350, -340 becomes 20.
   */
  public static double Diff_Angle(double a, double b) {
    a = a % 360D;
    b = b % 360D;
    if (a < 0.0D) {
      a += 360D;
    }
    if (b < 0.0D) {
      b += 360D;
    }
    a -= b;
    if (a < -180D) {
      return a + 360D;
    } else {
      return a <= 180D ? a : a - 360D;
    }
  }

  public static void showPauseSCR() {
    if (!CCGlobal.pauseScrPending) {
      return;
    }
    // Integer division happens before widening: comboCount 40 gives a horizontal scale of 3.
    float f = CCGlobal.comboCount / 16 + 1;
    float f1 = CCGlobal.score / 16 + 1;
    Gbd.canvas.writeSprite(10, -1, -1, 5, 1.0F, 1.0F, 1.0F, 1.0F, f, f1, 0.0F, false, false);
    CCGlobal.pauseScrPending = false;
  }

  /**
   * Returns the amount to add to value to move it toward target by at most delta; once within
   * delta it returns the exact remainder, so the value lands on target without overshooting.
   */
  public static double getOffset(double value, double target, double delta) {
    if (value > target) {
      if (value - target < delta) {
        return target - value;
      } else {
        return -delta;
      }
    }
    if (target - value < delta) {
      return target - value;
    } else {
      return delta;
    }
  }

  /**
   * Sums the first moveCount history entries; an empty history or a zero sum gives 0.
   */
  public static void computeMoveAverage() {
    int i = 0;
    int n = 0;
    do {
      if (i >= moveCount) {
        break;
      }
      n += moveHistory[i];
      i++;
    } while (true);
    if (moveCount == 0 || n == 0) {
      moveAverage = 0;
    } else {
      // Integer division truncates: a sum of 25 over 10 entries gives 2.
      moveAverage = n / moveCount;
    }
  }
}
