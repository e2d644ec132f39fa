/*
 * Drives a charge meter that fires a thunder effect on the maze. AddPower raises chargePower, and
 * Main runs only during play. In play, updateFill eases fillLevel toward chargePower / 30, show
 * draws the meter filled to that level, and drawBall pulses the ball once the meter is full. When
 * the pulse timer reaches 1, drawBall calls CCMaze.setMakeRanThunder(1) and Reset empties the
 * meter.
 */
package com.game.JewelsLegend.Function;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Game.CCMaze;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.g2d.CCSprite;

public class CCThunderBall {
    /**
     * Each AddPower adds 1, and 30 of them fill the meter.
     */
    public static float chargePower = 0.0f;
    public static float flashTimer = 0.0f;
    public static float flashScale = 0.0f;
    public static float posX = 0.0f;
    public static float posY = 0.0f;
    public static boolean isFlashing = false;
    public static float fillLevel = 0.0f;
    public static float targetFill = 0.0f;

    public static void AddPower() {
        chargePower += 1.0f;
    }

    public static void Init() {
        fillLevel = 0.0f;
        targetFill = 0.0f;
        chargePower = 0.0f;
        posX = 290.0f;
        // The progress bar's y is read only here, so the meter does not follow it if the bar moves
        // later.
        posY = CCProgressBar.getBar_Y() - 15.0f;
        isFlashing = false;
    }

    /**
     * Updated and drawn only when CCGlobal.gameState is 5 or 6.
     */
    public static void Main() {
        if (CCGlobal.gameState == 5 || CCGlobal.gameState == 6) {
            updateFill();
            show();
            drawBall();
        }
    }

    public static void drawBall() {
        if (fillLevel < 1.0f) {
            Gbd.canvas.writeSprite(232, posX, posY, 3, 1.0f, 1.0f, 1.0f, flashTimer, 1.0f, 1.0f, 1.0f, false, false);
            flashTimer -= CCPUB.getDeltaTime_H(0.04f);
            if (flashTimer < 0.0f) {
                flashTimer = 0.0f;
            }
            isFlashing = false;
            return;
        }
        isFlashing = true;
        flashTimer += CCPUB.getDeltaTime_H(0.1f);
        // flashScale = |t mod 1 - 0.5| + 0.8 falls from 1.3 at t = 0 to 0.8 at t = 0.5, then rises
        // again. The thunder fires when flashTimer reaches 1.
        flashScale = Math.abs((flashTimer % 1.0f) - 0.5f) + 0.8f;
        Gbd.canvas.writeSprite(232, posX, posY, 3, 1.0f, 1.0f, 1.0f, 1.0f, flashScale, flashScale, 1.0f, false, false);
        if (flashTimer >= 1.0f) {
            CCMaze.setMakeRanThunder(1);
            Reset();
        }
    }

    public static void updateFill() {
        // E.g. a chargePower of 15 gives 0.5; past 30 the clamp holds the target at 1.
        targetFill = chargePower / 30.0f;
        if (targetFill < 0.0f) {
            targetFill = 0.0f;
        }
        if (targetFill > 1.0f) {
            targetFill = 1.0f;
        }
        fillLevel = (float) (fillLevel + CCPUB.getOffset(fillLevel, targetFill, CCPUB.getDeltaTime_H(0.01f)));
    }

    public static void Reset() {
        chargePower = 0.0f;
        targetFill = 0.0f;
        fillLevel = 0.0f;
        // The not-full branch of drawBall fades this from 1 as the glow after the thunder.
        flashTimer = 1.0f;
    }

    public static void show() {
        CCSprite sprite = Gbd.canvas.getSprite(231);
        // h is the empty part of the meter. E.g. a sprite 60 high at fillLevel 0.25 gives h = 45,
        // so the source starts 45 rows lower and only the bottom 15 rows are drawn.
        float h = sprite.getHeight() * (1.0f - fillLevel);
        Gbd.canvas.writeSprite(231, posX, posY, 3, (float) sprite.getOriginX(), (float) sprite.getOriginY(), (float) sprite.getSrcX(), ((float) sprite.getSrcY()) + h, sprite.getWidth(), (int) (((float) sprite.getHeight()) - h), 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
        Gbd.canvas.writeSprite(230, posX, posY, 3);
    }
}
