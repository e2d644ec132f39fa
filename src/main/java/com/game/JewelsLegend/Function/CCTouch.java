/*
 * Buffers touch and back-key input between the platform callbacks and the game's frame loop. The
 * _W callbacks and KeyBack write into pending one-slot arrays. ReadTouch, once per frame, copies
 * them into the Copy arrays and clears the pending ones, and the chk and get methods read only
 * those copies. An event therefore reads true for the one frame after the ReadTouch that follows
 * it.
 */
package com.game.JewelsLegend.Function;

public class CCTouch {
    public static boolean[] downFlags = new boolean[1];
    public static boolean[] moveFlags = new boolean[1];
    public static int[] moveX = new int[1];
    public static int[] moveY = new int[1];
    public static boolean[] upFlags = new boolean[1];
    public static int[] upX = new int[1];
    public static int[] upY = new int[1];
    /**
     * Per-frame snapshots filled by ReadTouch; the getters read only these.
     */
    public static boolean[] downFlagsCopy = new boolean[1];
    public static int[] downXCopy = new int[1];
    public static int[] downYCopy = new int[1];
    public static boolean[] moveFlagsCopy = new boolean[1];
    public static int[] moveXCopy = new int[1];
    public static int[] moveYCopy = new int[1];
    public static boolean[] upFlagsCopy = new boolean[1];
    public static int[] upXCopy = new int[1];
    public static int[] upYCopy = new int[1];
    public static int[] downX = new int[1];
    public static int[] downY = new int[1];
    /**
     * These wrap at 1, so they are always 0 and each new event overwrites the pending one.
     */
    public static int downWriteIdx = 0;
    public static int moveWriteIdx = 0;
    public static int upWriteIdx = 0;
    public static int downReadIdx = 0;
    public static int moveReadIdx = 0;
    public static int upReadIdx = 0;
    public static boolean keyBackLast = false;
    public static boolean keyBackPressed = false;
    public static boolean touchedLast = false;
    /**
     * InitTouch never clears touching, so it tracks a held finger across frames; touchedLast is
     * its per-frame copy.
     */
    public static boolean touching = false;

    public static void InitTouch() {
        for (int i = 0; i < 1; i++) {
            downFlags[i] = false;
            downX[i] = 0;
            downY[i] = 0;
            moveFlags[i] = false;
            moveX[i] = 0;
            moveY[i] = 0;
            upFlags[i] = false;
            upX[i] = 0;
            upY[i] = 0;
        }
        downWriteIdx = 0;
        moveWriteIdx = 0;
        upWriteIdx = 0;
        keyBackPressed = false;
    }

    public static void KeyBack(boolean pressed) {
        // ReadTouch copies this to keyBackLast and then clears it, so one KeyBack(true) reads true
        // for a single frame.
        keyBackPressed = pressed;
    }

    // Snapshots the pending input for this frame, then clears the pending buffers
    public static void ReadTouch() {
        downReadIdx = downWriteIdx;
        moveReadIdx = moveWriteIdx;
        upReadIdx = upWriteIdx;
        keyBackLast = keyBackPressed;
        touchedLast = touching;
        // readIdx + 1 elements are copied, which with one slot is always element 0.
        System.arraycopy(downFlags, 0, downFlagsCopy, 0, downReadIdx + 1);
        System.arraycopy(downX, 0, downXCopy, 0, downWriteIdx + 1);
        System.arraycopy(downY, 0, downYCopy, 0, downWriteIdx + 1);
        System.arraycopy(moveFlags, 0, moveFlagsCopy, 0, moveWriteIdx + 1);
        System.arraycopy(moveX, 0, moveXCopy, 0, moveWriteIdx + 1);
        System.arraycopy(moveY, 0, moveYCopy, 0, moveWriteIdx + 1);
        System.arraycopy(upFlags, 0, upFlagsCopy, 0, upWriteIdx + 1);
        System.arraycopy(upX, 0, upXCopy, 0, upWriteIdx + 1);
        System.arraycopy(upY, 0, upYCopy, 0, upWriteIdx + 1);
        // Because the clear comes after the copy, an event arriving after this call waits for the
        // next frame's ReadTouch.
        InitTouch();
    }

    public static void TouchDown_W(int x, int y) {
        touching = true;
        downFlags[downWriteIdx] = true;
        downX[downWriteIdx] = x;
        downY[downWriteIdx] = y;
        downWriteIdx = downWriteIdx + 1;
        if (downWriteIdx >= 1) {
            downWriteIdx = 0;
        }
    }

    public static void TouchMove_W(int x, int y) {
        touching = true;
        moveFlags[moveWriteIdx] = true;
        moveX[moveWriteIdx] = x;
        moveY[moveWriteIdx] = y;
        moveWriteIdx = moveWriteIdx + 1;
        if (moveWriteIdx >= 1) {
            moveWriteIdx = 0;
        }
    }

    public static void TouchUp_W(int x, int y) {
        // Neither this nor the other callbacks clear the pending down flag, so a tap within one
        // frame reads as both down and up.
        touching = false;
        upFlags[upWriteIdx] = true;
        upX[upWriteIdx] = x;
        upY[upWriteIdx] = y;
        upWriteIdx = upWriteIdx + 1;
        if (upWriteIdx >= 1) {
            upWriteIdx = 0;
        }
    }

    public static boolean chkTouchDown() {
        // True only in the frame after a down; holding a finger does not keep it true.
        return downFlagsCopy[downReadIdx];
    }

    public static boolean chkTouchMove() {
        return moveFlagsCopy[moveReadIdx];
    }

    public static boolean chkTouchUp() {
        return upFlagsCopy[upReadIdx];
    }

    public static boolean getKeyBack() {
        return keyBackLast;
    }

    public static int getTouchDownCount() {
        return downReadIdx;
    }

    public static int getTouchDown_X() {
        return downXCopy[downReadIdx];
    }

    public static int getTouchDown_Y() {
        return downYCopy[downReadIdx];
    }

    public static int getTouchMoveCount() {
        return moveReadIdx;
    }

    public static int getTouchMove_X() {
        return moveXCopy[moveReadIdx];
    }

    public static int getTouchMove_Y() {
        return moveYCopy[moveReadIdx];
    }

    public static int getTouchUpCount() {
        return upReadIdx;
    }

    public static int getTouchUp_X() {
        return upXCopy[upReadIdx];
    }

    public static int getTouchUp_Y() {
        return upYCopy[upReadIdx];
    }

    public static boolean getisTouch() {
        // Unlike chkTouchDown, this stays true in every frame while a finger is down.
        return touchedLast;
    }
}
