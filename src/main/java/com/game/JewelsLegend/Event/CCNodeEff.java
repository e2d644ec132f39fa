/*
 * Runs short on-screen effects out of a fixed pool of slots. Each slot in the shared effects array
 * is tied to one node of the shared node pool. addEffect claims a free slot, stores the effect
 * type and its two parameters, activates the slot's node and gives it sprite frame tables and
 * physics rows through setupNode. After that, each update call goes to dispatch, which runs
 * start() once and then one per-type handler per call. Each handler moves, scales, fades or draws
 * the node, and most call finish() once their end condition is met, which frees the slot for
 * reuse. Some handlers also write global game state, play sounds or report to other game systems
 * when they end.
 */
package com.game.JewelsLegend.Event;

import android.view.MotionEvent;

import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCTBL;
import com.game.JewelsLegend.Function.CCMedia;
import com.game.JewelsLegend.Function.CCPUB;
import com.game.JewelsLegend.Function.CCProgressBar;
import com.game.JewelsLegend.Function.CCRate;
import com.game.JewelsLegend.Function.CCThunderBall;
import com.game.JewelsLegend.Game.CCHexagon;
import com.game.JewelsLegend.Game.CCMaze;
import com.rabbit.gbd.Gbd;

public class CCNodeEff implements CCNodeFun
{
    /**
     * Set false by addEffect() so the next dispatch() runs start() once for the new effect.
     */
    public boolean started;
    /**
     * Frame table for type 1: sprite 206 held for six entries, then 207 to 212.
     */
    public static final int[] effFrames = {206, 206, 206, 206, 206, 206, 207, 208, 209, 210, 211, 212};
    public static final int[][] effFrameSets;
    public static final int[][] effPhysics;
    public static final int[] noFrames = {-1};
    public static final int[][] noFrameSets;
    public static final int[][] noPhysics;
    public static final float[] horizontalSpeeds;
    public static final float[] launchSpeeds;
    public static final float[] gravities;
    public static final float[] spinRates;
    public static final int[] dotFrame;
    public static final int[][] dotFrameSets;
    public static final int[][] dotPhysics;
    public static final int[] flashFrames;
    public static final int[][] flashFrameSets;
    public static final int[][] flashPhysics;
    /**
     * Shared node pool. Effect slot i always uses nodes[i + 70] (see getNode).
     */
    public CCNode[] nodes;
    /**
     * Effect slots shared by every instance. addEffect searches this array, not just this
     * instance.
     */
    public CCNodeEff[] effects;
    /**
     * Marks the slot as in use. addEffect() only reuses slots where this is false, and finish() clears
     * it.
     */
    public boolean inUse;
    /**
     * Effect kind from 1 to 18. It selects the node's tables in setupNode, the setup in start()
     * and the per-call handler in dispatch().
     */
    public int type;
    public CCNode mNode;
    /**
     * Per-type parameter. It holds the sprite id (type 2), the animation passed to setAnim (11), a
     * maze cell part (3), a packed start cell or first ring index (14 to 16), the number shown (7,
     * 8), a step counter (6, 18) or the current scale (5).
     */
    public float value;
    /**
     * Second per-type parameter. It holds the spin per step (2, 11), the other maze cell part (3)
     * or the packed end cell or last ring index (14 to 16).
     */
    public float value2;
    public static final int[] noFramesB;
    public static final int[] numberFrames;
    public static final int[] noFramesC;
    public static final int[][] comboFrameSets;
    public static final int[][] comboPhysics;
    public static final int[] arcFrame;
    public static final int[][] arcFrameSets;
    public static final int[][] arcPhysics;
    public static final int[] popFrames;
    public static final int[][] popFrameSets;
    public static final int[][] popPhysics;
    public static final int[] noFramesD;
    public static final int[][] noFrameSetsD;
    public static final int[][] noPhysicsD;
    public static final int[] glowFrames;
    public static final int[][] glowFrameSets;
    public static final int[][] glowPhysics;
    public static final int[] starFrame;
    public static final int[][] starFrameSets;
    public static final int[][] starPhysics;
    public static final int[] pinkFrames;
    public static final int[] blueFrames;
    public static final int[] greenFrames;
    public static final int[][] colorFrameSets;
    public static final int[][] colorPhysics;
    public static final int[] burstFrames;
    public static final int[][] burstFrameSets;
    public static final int[][] burstPhysics;
    public static final int[] sparkFrames;
    public static final int[][] sparkFrameSets;
    public static final int[][] sparkPhysics;
    /**
     * Four animation phases by eight ring pieces. drawRing indexes it as [frameIndex % 4][index],
     * so index must stay in 0..7.
     */
    public static final int[][] ringFrameGrid;
    public static final int[] ringBlankA;
    public static final int[][] ringBlankSets;
    public static final int[][] ringPhysics;
    /**
     * Four phases by seven columns. ringFrameGridB holds the same ids, but the two draw methods
     * index columns in opposite orders.
     */
    public static final int[][] ringFrameGridA;
    public static final int[] ringBlankB;
    public static final int[][] ringBlankSetsB;
    public static final int[][] ringPhysicsB;
    public static final int[][] ringFrameGridB;
    public static final int[] ringBlankC;
    public static final int[][] ringBlankSetsC;
    public static final int[][] ringPhysicsC;
    public static final int[] lightFrames;
    public static final int[][] lightFrameSets;
    public static final int[][] lightPhysics;
    public static final int[] lightFramesB;
    public static final int[][] lightFrameSetsB;
    public static final int[][] lightPhysicsB;
    
    /**
     * Only stores the shared arrays and the node. The slot stays free until addEffect marks it in
     * use and binds the node for its index.
     */
    public CCNodeEff(final CCNode[] nodes, final CCNodeEff[] effects, final CCNode mNode) {
        this.mNode = mNode;
        this.nodes = nodes;
        this.effects = effects;
        this.inUse = false;
    }
    
    // value holds the start cell and value2 the end cell, packed as row | col << 8
    public final void drawHexRingUp() {
        // Both fields are unpacked from floats with an int cast, so a packed cell must fit exactly
        // in a float (row and column are 0..255 each).
        CCPUB.setPauseSCR();
        final int endRow = (int)this.value2 & 0xFF;
        // Example: value2 = 0x0305 gives row 5, column 3.
        final int endCol = (int)this.value2 >> 8 & 0xFF;
        CCHexagon.hexRow = (int)this.value & 0xFF;
        CCHexagon.hexCol = (int)this.value >> 8 & 0xFF;
        // A do-while loop, so the start cell is always drawn even if it equals the end cell. The
        // loop ends only when hexRow/hexCol equal the end cell or getHexPos(3, ...) returns false.
        // It therefore depends on getHexPos changing those shared statics. CCHexagon.hexRow and
        // hexCol are overwritten here, so any other user of them sees this walk's last cell.
        do {
            // The sprite comes from the animation phase (frameIndex % 4) and the mirrored column.
            // Column c uses index 6 - c, so columns must stay in 0..6.
            Gbd.canvas.writeSprite(CCNodeEff.ringFrameGridA[this.mNode.frameIndex % 4][6 - CCHexagon.hexCol], this.mNode.mXVal, this.mNode.mYVal, this.mNode.mDepth, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 60.0f, false, false);
        } while ((CCHexagon.hexRow != endRow || CCHexagon.hexCol != endCol) && CCHexagon.getHexPos(3, CCHexagon.hexRow, CCHexagon.hexCol));
        // The slot is freed only when the node's own animation ends, not when the walk ends.
        if (this.mNode.isFinished()) {
            this.finish();
        }
    }
    
    // value holds the start cell and value2 the end cell, packed as row | col << 8
    public final void drawHexRingDown() {
        // Same walk as drawHexRingUp, but it passes direction 6 to getHexPos.
        CCPUB.setPauseSCR();
        final int endRow = (int)this.value2 & 0xFF;
        final int endCol = (int)this.value2 >> 8 & 0xFF;
        CCHexagon.hexRow = (int)this.value & 0xFF;
        CCHexagon.hexCol = (int)this.value >> 8 & 0xFF;
        // Draws at least once. The loop stops at the end cell or when getHexPos(6, ...) returns
        // false.
        do {
            // Same grid contents as ringFrameGridA, but indexed by the column directly and rotated
            // the other way (-60).
            Gbd.canvas.writeSprite(CCNodeEff.ringFrameGridB[this.mNode.frameIndex % 4][CCHexagon.hexCol], this.mNode.mXVal, this.mNode.mYVal, this.mNode.mDepth, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, -60.0f, false, false);
        } while ((CCHexagon.hexRow != endRow || CCHexagon.hexCol != endCol) && CCHexagon.getHexPos(6, CCHexagon.hexRow, CCHexagon.hexCol));
        if (this.mNode.isFinished()) {
            this.finish();
        }
    }
    
    /**
     * Type 14. Draws ring pieces from index value to index value2, both inclusive, at the node's
     * position. Example: value 2 and value2 5 draw pieces 2, 3, 4 and 5. If value is greater than
     * value2, nothing is drawn, but the slot still ends with the node's animation.
     */
    public final void drawRing() {
        CCPUB.setPauseSCR();
        int index = (int)this.value & 0xFF;
        final int last = (int)this.value2 & 0xFF;
        for (; index <= last; index++) {
            Gbd.canvas.writeSprite(CCNodeEff.ringFrameGrid[this.mNode.frameIndex % 4][index], this.mNode.mXVal, this.mNode.mYVal, this.mNode.mDepth);
        }
        if (this.mNode.isFinished()) {
            this.finish();
        }
    }
    
    /**
     * Type 8. A three-phase badge that always drifts up. Phase 0 grows the scale from the 0 set in
     * start() up to 1.5, phase 1 shrinks it back to 1, and phase 2 fades the alpha to 0 and then
     * frees the slot. Each call redraws two sprites with the number value on the top row, and
     * sprite 418 with value * 50 on the row below.
     */
    public final void drawScoreBadge() {
        this.mNode.mYVal -= CCPUB.getDeltaTime_H(1);
        final int animIndex = this.mNode.animIndex;
        // setAnim(n, 0) moves the badge to the next phase. Phases other than 0, 1 and 2 change
        // nothing but are still drawn.
        if (animIndex != 0) {
            if (animIndex != 1) {
                if (animIndex == 2) {
                    this.mNode.mAlpha -= CCPUB.getDeltaTime_H(0.02f);
                    if (this.mNode.mAlpha < 0.0f) {
                        this.mNode.mAlpha = 0.0f;
                        // Returns at once so a freed slot does not draw.
                        this.finish();
                        return;
                    }
                }
            }
            else {
                this.mNode.mScaleY -= CCPUB.getDeltaTime_H(0.08f);
                if (this.mNode.mScaleY < 1.0f) {
                    this.mNode.mScaleY = 1.0f;
                    this.mNode.setAnim(2, 0);
                }
            }
        }
        else {
            this.mNode.mScaleY += CCPUB.getDeltaTime_H(0.08f);
            if (this.mNode.mScaleY > 1.5f) {
                this.mNode.mScaleY = 1.5f;
                this.mNode.setAnim(1, 0);
            }
        }
        // Keeps the scale uniform. Every offset below is multiplied by it.
        this.mNode.mScaleX = this.mNode.mScaleY;
        final float mScaleY = this.mNode.mScaleY;
        // Half the scaled 120-unit row width, used to center the top row on mXVal. Example: at
        // scale 1.5, n = 90, so sprite 416 starts 90 left of center and sprite 417 starts 127.5
        // right of that.
        final float n = 120.0f * mScaleY / 2.0f;
        final float mYVal = this.mNode.mYVal;
        final float n2 = 0.0f * this.mNode.mScaleX;
        Gbd.canvas.writeSprite(416, n2 + this.mNode.mXVal - n, mYVal, this.mNode.mDepth, 1.0f, 1.0f, 1.0f, this.mNode.mAlpha, this.mNode.mScaleX, mScaleY, 0.0f, false, false);
        final float n3 = 85.0f * this.mNode.mScaleX;
        Gbd.canvas.writeSprite(417, n3 + this.mNode.mXVal - n, mYVal, this.mNode.mDepth, 1.0f, 1.0f, 1.0f, this.mNode.mAlpha, this.mNode.mScaleX, this.mNode.mScaleY, 0.0f, false, false);
        final float n4 = 100.0f * this.mNode.mScaleX;
        final float n5 = n4 + this.mNode.mXVal - n;
        CCPUB.ShowNumScale((int)this.value, n5, mYVal, 20, 1, 1, CCTBL.textIds419, this.mNode.mDepth, this.mNode.mAlpha, this.mNode.mScaleY, -1);
        final float n6 = 100.0f * this.mNode.mScaleY / 2.0f;
        // The second row sits 25 scaled units below the first and is centered on half of a
        // 100-unit width. Example: value 3 shows 150 there.
        final float n7 = 25.0f * this.mNode.mScaleY + this.mNode.mYVal;
        final float n8 = 0.0f * this.mNode.mScaleX;
        Gbd.canvas.writeSprite(418, n8 + this.mNode.mXVal - n6, n7, this.mNode.mDepth, 1.0f, 1.0f, 1.0f, this.mNode.mAlpha, this.mNode.mScaleX, this.mNode.mScaleY, 0.0f, false, false);
        final float n9 = 20.0f * this.mNode.mScaleX;
        CCPUB.ShowNumScale((int)(this.value * 50.0f), n9 + this.mNode.mXVal - n6, n7, 20, 1, 1, CCTBL.textIds419, this.mNode.mDepth, this.mNode.mAlpha, this.mNode.mScaleY, -1);
    }
    
    /**
     * Type 11 setup. It picks a random horizontal speed, launch speed and gravity, each multiplied
     * by 60. Example: if CCPUB.Random(6) returns 2, speedX = 60 * 0.5 = 30. The node is launched
     * upward with a negative velocityY, and accelY pulls it back down.
     */
    public final void launch() {
        final float speedX = 60.0f * (0.3f + CCPUB.Random(6) / 10.0f);
        final float launchSpeed = 60.0f * (3.0f + CCPUB.Random(10) / 10.0f);
        final float gravity = 60.0f * (6.0f + CCPUB.Random(10) / 10.0f);
        // value2 becomes the spin used by updateSpinSlow. It is negated together with velocityX,
        // so the spin direction follows the horizontal direction.
        this.value2 = CCPUB.Random(4);
        this.mNode.velocityX = CCPUB.getDeltaTime_H(speedX);
        if (CCPUB.Random(2) == 1) {
            this.value2 = -this.value2;
            this.mNode.velocityX = -CCPUB.getDeltaTime_H(speedX);
        }
        this.mNode.velocityY = -CCPUB.getDeltaTime_H(launchSpeed);
        this.mNode.accelY = CCPUB.getDeltaTime_H(gravity);
        // value chooses the node's animation. addEffect gives type 11 the three colorFrameSets
        // through setupNode.
        this.mNode.setAnim((int)this.value, 12288);
    }
    
    /**
     * Called once per activation, by dispatch. Setting started first keeps a later dispatch from
     * repeating the setup.
     */
    public final void start() {
        this.started = true;
        switch (this.type) {
            case 10: {
                // Aims the node at (290, 20) at a speed of 5 * 60 = 300. Example: from (290, 220),
                // atan2(-200, 0) = -pi/2, giving velocity (0, -300). updateSpin then ends the
                // effect once y drops below 20.
                final double angle = Math.atan2(20.0f - this.mNode.mYVal, 290.0f - this.mNode.mXVal);
                this.mNode.velocityX = (float)(Math.cos(angle) * 5.0 * 60.0);
                this.mNode.velocityY = (float)(Math.sin(angle) * 5.0 * 60.0);
                break;
            }
            case 7: {
                // Types 7 and 8 start at zero scale, because updatePop and drawScoreBadge grow the
                // scale from here.
                this.mNode.mScaleX = (this.mNode.mScaleY = 0.0f);
                break;
            }
            case 8: {
                this.mNode.mScaleX = (this.mNode.mScaleY = 0.0f);
                break;
            }
            case 17: {
                // Aims at (120, bar_Y), where the progress bar currently is, at speed 300. The
                // velocities are cut to whole numbers. updateBarRise ends the effect when the node
                // passes bar_Y.
                final float bar_Y = CCProgressBar.getBar_Y();
                final double angle = Math.atan2(bar_Y - this.mNode.mYVal, 120.0f - this.mNode.mXVal);
                this.mNode.velocityX = (int)(Math.cos(angle) * 5.0 * 60.0);
                this.mNode.velocityY = (int)(Math.sin(angle) * 5.0 * 60.0);
                break;
            }
            case 2: {
                this.initFly();
                break;
            }
            case 11: {
                this.launch();
                break;
            }
            case 5: {
                // Starting scale for updateShrink, which shrinks it to 1. This replaces whatever
                // value addEffect() passed.
                this.value = 7.0f;
                break;
            }
        }
    }
    
    /**
     * Touch input is ignored. Effects react only to update calls.
     */
    @Override
    public void onTouchEvent(final MotionEvent motionEvent) {
    }
    
    /**
     * The node calls this through the behavior set by addEffect. All per-call work goes through
     * dispatch.
     */
    @Override
    public void update(final float deltaTime) {
        this.dispatch();
    }
    
    /**
     * Type 2 setup. Horizontal speed, launch speed, gravity and spin are each picked from
     * five-entry tables. `value2` becomes the spin, with the same sign as velocityX. `value` is
     * kept as the sprite id for updateFly.
     */
    public final void initFly() {
        // Each CCPUB.Random(5) result indexes one five-entry table. Example: index 2 gives speedX
        // 60 * 1.0 = 60, launch speed 60 * 3.5 = 210, gravity 60 * 8.0 = 480 and spin 6.
        final float speedX = 60.0f * CCNodeEff.horizontalSpeeds[CCPUB.Random(5)];
        final float launchSpeed = 60.0f * CCNodeEff.launchSpeeds[CCPUB.Random(5)];
        final float gravity = 60.0f * CCNodeEff.gravities[CCPUB.Random(5)];
        final float spin = CCNodeEff.spinRates[CCPUB.Random(5)];
        if (CCPUB.Random(2) == 1) {
            this.value2 = spin;
            this.mNode.velocityX = CCPUB.getDeltaTime_H(speedX);
        }
        else {
            this.value2 = -spin;
            this.mNode.velocityX = -CCPUB.getDeltaTime_H(speedX);
        }
        this.mNode.velocityY = -CCPUB.getDeltaTime_H(launchSpeed);
        this.mNode.accelY = CCPUB.getDeltaTime_H(gravity);
        // clear the 0x3000 status bits and set 0x4000
        this.mNode.mStatus &= ~0x3000;
        this.mNode.mStatus |= 0x4000;
    }
    
    /**
     * Type 3. Phase 0 sets the scale to 10. Phase 1 spins the node, shrinks it by 0.1 per step and
     * eases it toward the center of the maze cell given by value and value2. At scale 1 it calls
     * setSceneDash and marks the cell with setJewelsStar, then phase 2 plays sound 4. Phase 2
     * frees the slot when the node's animation ends.
     */
    public final void updateMove() {
        final int animIndex = this.mNode.animIndex;
        if (animIndex != 0) {
            if (animIndex != 1) {
                if (animIndex == 2) {
                    if (this.mNode.isFinished()) {
                        this.finish();
                    }
                }
            }
            else {
                this.mNode.mRotation += CCPUB.getDeltaTime_H(4);
                this.mNode.mScaleX -= CCPUB.getDeltaTime_H(0.1f);
                if (this.mNode.mScaleX < 1.0f) {
                    this.mNode.mScaleX = 1.0f;
                    CCPUB.setSceneDash();
                    // value2 is passed first and value second, the reverse of the order addEffect
                    // takes them in.
                    CCMaze.setJewelsStar((int)this.value2, (int)this.value, 0);
                    this.mNode.setAnim(2, 0);
                    CCMedia.PlaySound(4);
                }
                this.mNode.mScaleY = this.mNode.mScaleX;
                // The target is recomputed on every call from the maze, so the node follows the
                // cell center given by CCMaze for that cell.
                final int targetX = CCMaze.getCell_CX((int)this.value);
                final int targetY = CCMaze.getCell_CY((int)this.value2, (int)this.value);
                this.mNode.mXVal = (float)(this.mNode.mXVal + CCPUB.getOffset(this.mNode.mXVal, targetX, CCPUB.getDeltaTime_H(4)));
                this.mNode.mYVal = (float)(this.mNode.mYVal + CCPUB.getOffset(this.mNode.mYVal, targetY, CCPUB.getDeltaTime_H(4)));
            }
        }
        else {
            this.mNode.mScaleY = (this.mNode.mScaleX = 10.0f);
            this.mNode.setAnim(1, 0);
        }
    }
    
    /**
     * Type 4. Phase 0 calls setSceneDash and moves to phase 1. Phase 1 spins the node and grows it
     * to scale 5 while easing it toward (160, 240). Phase 2 keeps growing and spinning it and
     * fades the alpha by 0.01 while it is above 0. When the node's animation ends, the game state
     * is set to 13 if CCRate.chkRateCondition() holds, otherwise to 10, and the slot is freed.
     */
    public final void updateGrow() {
        final int animIndex = this.mNode.animIndex;
        if (animIndex != 0) {
            if (animIndex != 1) {
                if (animIndex == 2) {
                    this.mNode.mRotation += CCPUB.getDeltaTime_H(2);
                    this.mNode.mScaleX += CCPUB.getDeltaTime_H(0.05f);
                    // The fade only runs while alpha is above 0, but one step can still take it
                    // slightly below 0.
                    if (this.mNode.mAlpha > 0.0f) {
                        this.mNode.mAlpha -= CCPUB.getDeltaTime_H(0.01f);
                    }
                    if (this.mNode.isFinished()) {
                        if (CCRate.chkRateCondition()) {
                            CCPUB.setGameState(13);
                        }
                        else {
                            CCPUB.setGameState(10);
                        }
                        this.finish();
                    }
                }
            }
            else {
                this.mNode.mRotation += CCPUB.getDeltaTime_H(4);
                this.mNode.mScaleX += CCPUB.getDeltaTime_H(0.1f);
                if (this.mNode.mScaleX > 5.0f) {
                    this.mNode.mScaleX = 5.0f;
                    this.mNode.setAnim(2, 0);
                }
                this.mNode.mXVal = (float)(this.mNode.mXVal + CCPUB.getOffset(this.mNode.mXVal, 160.0, CCPUB.getDeltaTime_H(4)));
                this.mNode.mYVal = (float)(this.mNode.mYVal + CCPUB.getOffset(this.mNode.mYVal, 240.0, CCPUB.getDeltaTime_H(4)));
            }
        }
        else {
            CCPUB.setSceneDash();
            this.mNode.setAnim(1, 0);
        }
        // Set on every path, so the scale stays uniform even in the phase-0 call.
        this.mNode.mScaleY = this.mNode.mScaleX;
    }
    
    /**
     * Type 9. Phase 0 slides the node right by 12 per step and caps it at x = 114. When the node's
     * animation ends, phase 1 slides it left until x < -64, then sets game state 6 and frees the
     * slot.
     */
    public final void updateScroll() {
        final int animIndex = this.mNode.animIndex;
        if (animIndex != 0) {
            if (animIndex == 1) {
                this.mNode.mXVal -= CCPUB.getDeltaTime_H(12);
                if (this.mNode.mXVal < -64.0f) {
                    CCPUB.setGameState(6);
                    this.finish();
                }
            }
        }
        else {
            this.mNode.mXVal += CCPUB.getDeltaTime_H(12);
            if (this.mNode.mXVal > 114.0f) {
                this.mNode.mXVal = 114.0f;
            }
            if (this.mNode.isFinished()) {
                this.mNode.setAnim(1, 0);
            }
        }
        // Shows levelIndex + 1 as two digits. Example: 26 shows 2 and 7; 5 shows 0 and 5. Values
        // of 100 or more show only the last two digits.
        final int n = CCGlobal.levelIndex + 1;
        final int n2 = n / 10 % 10;
        final int n3 = n % 10;
        int n4 = n2;
        if (n < 10) {
            n4 = 0;
        }
        final int n5 = CCTBL.textIds430[n4];
        // The digits mirror the node: they are drawn at 320 - x, so they move left while the node
        // moves right. Example: at x = 114 the two digits sit at 208 and 242, at depth 3.
        final float n6 = 320.0f - this.mNode.mXVal + 2.0f;
        Gbd.canvas.writeSprite(n5, n6, this.mNode.mYVal, 3);
        final int n7 = CCTBL.textIds430[n3];
        final float n8 = 320.0f - this.mNode.mXVal + 36.0f;
        Gbd.canvas.writeSprite(n7, n8, this.mNode.mYVal, 3);
    }
    
    /**
     * n is the effect type and n2 the slot index. It gives the slot's node the frame sets and
     * physics rows for that type and a draw depth. The depth is 4 by default, plus 3 for types 3
     * and 4, plus 2 for types 6 and 14 to 16, and plus 1 for type 10. Other types keep the node's
     * current tables.
     */
    public final void setupNode(final int n, final int n2) {
        // The depth is reset on every setup, so the += below never builds on a depth left from a
        // previous use of the node.
        this.getNode(n2).mDepth = 4;
        switch (n) {
            case 1: {
                this.getNode(n2).setSpriteIds(CCNodeEff.effFrameSets);
                this.getNode(n2).setPhysics(CCNodeEff.effPhysics);
                break;
            }
            case 2: {
                this.getNode(n2).setSpriteIds(CCNodeEff.noFrameSets);
                this.getNode(n2).setPhysics(CCNodeEff.noPhysics);
                this.getNode(n2).mDepth = 4;
                break;
            }
            case 3: {
                this.getNode(n2).setSpriteIds(CCNodeEff.dotFrameSets);
                this.getNode(n2).setPhysics(CCNodeEff.dotPhysics);
                final CCNode node6 = this.getNode(n2);
                node6.mDepth += 3;
                break;
            }
            case 4: {
                this.getNode(n2).setSpriteIds(CCNodeEff.flashFrameSets);
                this.getNode(n2).setPhysics(CCNodeEff.flashPhysics);
                final CCNode node5 = this.getNode(n2);
                node5.mDepth += 3;
                break;
            }
            case 5: {
                this.getNode(n2).setSpriteIds(CCNodeEff.comboFrameSets);
                this.getNode(n2).setPhysics(CCNodeEff.comboPhysics);
                break;
            }
            case 6: {
                this.getNode(n2).setSpriteIds(CCNodeEff.arcFrameSets);
                this.getNode(n2).setPhysics(CCNodeEff.arcPhysics);
                final CCNode node4 = this.getNode(n2);
                node4.mDepth += 2;
                break;
            }
            case 7: {
                this.getNode(n2).setSpriteIds(CCNodeEff.popFrameSets);
                this.getNode(n2).setPhysics(CCNodeEff.popPhysics);
                break;
            }
            case 8: {
                this.getNode(n2).setSpriteIds(CCNodeEff.noFrameSetsD);
                this.getNode(n2).setPhysics(CCNodeEff.noPhysicsD);
                break;
            }
            case 9: {
                this.getNode(n2).setSpriteIds(CCNodeEff.glowFrameSets);
                this.getNode(n2).setPhysics(CCNodeEff.glowPhysics);
                break;
            }
            case 10: {
                this.getNode(n2).setSpriteIds(CCNodeEff.starFrameSets);
                this.getNode(n2).setPhysics(CCNodeEff.starPhysics);
                this.getNode(n2).mDepth++;
                break;
            }
            case 11: {
                this.getNode(n2).setSpriteIds(CCNodeEff.colorFrameSets);
                this.getNode(n2).setPhysics(CCNodeEff.colorPhysics);
                break;
            }
            case 12: {
                this.getNode(n2).setSpriteIds(CCNodeEff.burstFrameSets);
                this.getNode(n2).setPhysics(CCNodeEff.burstPhysics);
                break;
            }
            case 13: {
                this.getNode(n2).setSpriteIds(CCNodeEff.sparkFrameSets);
                this.getNode(n2).setPhysics(CCNodeEff.sparkPhysics);
                break;
            }
            case 14: {
                this.getNode(n2).setSpriteIds(CCNodeEff.ringBlankSets);
                this.getNode(n2).setPhysics(CCNodeEff.ringPhysics);
                final CCNode node3 = this.getNode(n2);
                node3.mDepth += 2;
                break;
            }
            case 15: {
                this.getNode(n2).setSpriteIds(CCNodeEff.ringBlankSetsB);
                this.getNode(n2).setPhysics(CCNodeEff.ringPhysicsB);
                final CCNode node2 = this.getNode(n2);
                node2.mDepth += 2;
                break;
            }
            case 16: {
                this.getNode(n2).setSpriteIds(CCNodeEff.ringBlankSetsC);
                this.getNode(n2).setPhysics(CCNodeEff.ringPhysicsC);
                final CCNode node = this.getNode(n2);
                node.mDepth += 2;
                break;
            }
            case 17: {
                this.getNode(n2).setSpriteIds(CCNodeEff.lightFrameSets);
                this.getNode(n2).setPhysics(CCNodeEff.lightPhysics);
                break;
            }
            case 18: {
                this.getNode(n2).setSpriteIds(CCNodeEff.lightFrameSetsB);
                this.getNode(n2).setPhysics(CCNodeEff.lightPhysicsB);
                break;
            }
            default: {
                break;
            }
        }
    }
    
    /**
     * Type 6. Phase 0 resets the scale and the counter. Phase 1 eases scaleY toward 1 and counts
     * value up by 1 per step. Once value reaches 160, phase 3 collapses scaleY by 0.05 per step
     * and frees the slot once it goes below 0. Phase 2 is not handled, so a node in it stays as it
     * is.
     */
    public final void updateScale() {
        final int animIndex = this.mNode.animIndex;
        if (animIndex != 0) {
            if (animIndex != 1) {
                if (animIndex == 3) {
                    this.mNode.mScaleY -= CCPUB.getDeltaTime_H(0.05f);
                    if (this.mNode.mScaleY < 0.0f) {
                        this.finish();
                        // The event is sent only when the collapse ends while gameState equals 6.
                        if (CCGlobal.gameState == 6) {
                            CCGameRenderer.effects.sendEvent(100, 55, 0);
                        }
                    }
                }
            }
            else {
                // getOffset returns the step from the current value toward 1. It is added, so
                // scaleY approaches 1 without a fixed end step.
                this.mNode.mScaleY = (float)(this.mNode.mScaleY + CCPUB.getOffset(this.mNode.mScaleY, 1.0, CCPUB.getDeltaTime_H(0.05f)));
                // value is the hold timer. Phase 1 lasts 160 unscaled steps before the collapse
                // starts.
                this.value += CCPUB.getDeltaTime_H(1);
                if (this.value >= 160.0f) {
                    this.mNode.setAnim(3, 0);
                }
            }
        }
        else {
            this.mNode.mScaleY = 0.0f;
            this.value = 0.0f;
            this.mNode.setAnim(1, 0);
        }
    }
    
    /**
     * Runs once per update. If gameState is 9, it only hides the node. Otherwise it runs start()
     * once after each addEffect and then the handler for type.
     */
    public final void dispatch() {
        // While gameState equals 9 the node is hidden and nothing else runs. start() is not called
        // and the slot stays in use.
        if (CCGlobal.gameState == 9) {
            this.mNode.mSpriteId = -1;
            return;
        }
        if (!this.started) {
            this.start();
        }
        switch (this.type) {
            // Types 1 and 13 have no logic of their own. They live exactly as long as the node's
            // frame animation.
            case 1: {
                if (this.mNode.isFinished()) {
                    this.finish();
                }
                break;
            }
            case 2: {
                this.updateFly();
                break;
            }
            case 3: {
                this.updateMove();
                break;
            }
            case 4: {
                this.updateGrow();
                break;
            }
            case 5: {
                this.updateShrink();
                break;
            }
            case 6: {
                this.updateScale();
                break;
            }
            case 7: {
                this.updatePop();
                break;
            }
            case 8: {
                this.drawScoreBadge();
                break;
            }
            case 9: {
                this.updateScroll();
                break;
            }
            case 10: {
                this.updateSpin();
                break;
            }
            case 11: {
                this.updateSpinSlow();
                break;
            }
            case 12: {
                this.updateWait();
                break;
            }
            case 13: {
                if (this.mNode.isFinished()) {
                    this.finish();
                }
                break;
            }
            case 14: {
                this.drawRing();
                break;
            }
            case 15: {
                this.drawHexRingUp();
                break;
            }
            case 16: {
                this.drawHexRingDown();
                break;
            }
            case 17: {
                this.updateBarRise();
                break;
            }
            case 18: {
                this.updatePulse();
                break;
            }
            // Any other type runs no handler.
            default: {
                break;
            }
        }
    }
    
    /**
     * Type 5. It draws sprite 396 at one depth above the node, scaled by value. Phase 0 shrinks
     * value from the 7 set in start() by 0.4 per step. Example: 7 down to 1 takes 15 unscaled
     * steps. At 1 it plays sound 4 and moves to phase 1, which moves to phase 2 when the node's
     * animation ends. This method never calls finish().
     */
    public final void updateShrink() {
        final int animIndex = this.mNode.animIndex;
        if (animIndex != 0) {
            if (animIndex == 1 && this.mNode.isFinished()) {
                this.mNode.setAnim(2, 0);
            }
        }
        else {
            this.value -= CCPUB.getDeltaTime_H(0.4f);
            if (this.value < 1.0f) {
                this.value = 1.0f;
                this.mNode.setAnim(1, 0);
                CCMedia.PlaySound(4);
            }
        }
        final float mXVal = this.mNode.mXVal;
        final float mYVal = this.mNode.mYVal;
        final int n = this.mNode.mDepth + 1;
        final float n2 = this.value;
        Gbd.canvas.writeSprite(396, mXVal, mYVal, n, 1.0f, 1.0f, 1.0f, 1.0f, n2, n2, 0.0f, false, false);
    }
    
    /**
     * Type 7. It shows value as a rising number. Phase 0 grows the scale from 0 to 1 at full
     * alpha, phase 1 waits for the node's animation, and phase 2 fades the alpha by 0.05 per step,
     * then frees the slot.
     */
    public final void updatePop() {
        final int animIndex = this.mNode.animIndex;
        if (animIndex != 0) {
            if (animIndex != 1) {
                if (animIndex == 2) {
                    this.mNode.mAlpha -= CCPUB.getDeltaTime_H(0.05f);
                    if (this.mNode.mAlpha <= 0.0f) {
                        this.mNode.mAlpha = 0.0f;
                        this.finish();
                    }
                }
            }
            else if (this.mNode.isFinished()) {
                this.mNode.setAnim(2, 0);
            }
        }
        else {
            this.mNode.mScaleY += CCPUB.getDeltaTime_H(0.05f);
            if (this.mNode.mScaleY >= 1.0f) {
                this.mNode.mScaleY = 1.0f;
                this.mNode.setAnim(1, 0);
            }
            this.mNode.mAlpha = 1.0f;
        }
        this.mNode.mScaleX = this.mNode.mScaleY;
        // The rise applies in every phase, so the number keeps drifting up while it fades.
        this.mNode.mYVal -= CCPUB.getDeltaTime_H(0.5f);
        final int n = (int)this.value;
        final float mXVal = this.mNode.mXVal;
        final float mYVal = this.mNode.mYVal;
        // This ShowNumScale argument follows the scale. Example: 12 at scale 1 and 6 at scale 0.5.
        final int n2 = (int)(this.mNode.mScaleY * 12.0f);
        CCPUB.ShowNumScale(n, mXVal, mYVal, n2, 1, 5, CCTBL.textIds379, this.mNode.mDepth, this.mNode.mAlpha, this.mNode.mScaleY, -1);
    }
    
    /**
     * Type 10. start() aimed the node at y = 20, and the spin only affects how it looks. Crossing
     * y = 20 adds power to CCThunderBall and frees the slot.
     */
    public final void updateSpin() {
        this.mNode.mRotation += CCPUB.getDeltaTime_H(6.0f);
        if (this.mNode.mYVal < 20.0f) {
            CCThunderBall.AddPower();
            this.finish();
        }
    }
    
    /**
     * Type 2. The sprite id is set again from value on every call, so the node shows that sprite
     * whatever its frame table holds. The spin from initFly is applied each step, and the slot is
     * freed once the falling node passes y = 530.
     */
    public final void updateFly() {
        this.mNode.mSpriteId = (int)this.value;
        this.mNode.mRotation += CCPUB.getDeltaTime_H(this.value2);
        if (this.mNode.mYVal > 530.0f) {
            this.finish();
        }
    }
    
    /**
     * Type 12 lives exactly as long as the node's frame animation.
     */
    public final void updateWait() {
        if (this.mNode.isFinished()) {
            this.finish();
        }
    }
    
    /**
     * Type 11. value2 from launch() is added per call as it is, without getDeltaTime_H. The slot
     * is freed once the node falls below y = 480.
     */
    public final void updateSpinSlow() {
        this.mNode.mRotation += this.value2;
        if (this.mNode.mYVal > 480.0f) {
            this.finish();
        }
    }
    
    // effect nodes start at slot 70 of the shared node pool
    public CCNode getNode(final int n) {
        // Precondition: nodes needs at least effects.length + 70 entries, or slot indices near the
        // end go past the array.
        return this.nodes[n + 70];
    }
    
    /**
     * Type 18. value is raised to at least 1 and then grows by 0.01 per step. Alpha and scale both
     * follow |value % 2 - 1|: 0 at value 1, 0.5 at 1.5, 1 at 2, 0.5 at 2.5 and 0 at 3, so the node
     * fades in and out once before the slot is freed at 3.
     */
    public final void updatePulse() {
        this.mNode.mRotation += CCPUB.getDeltaTime_H(3.0f);
        if (this.value < 1.0f) {
            this.value = 1.0f;
        }
        this.value += CCPUB.getDeltaTime_H(0.01f);
        this.mNode.mAlpha = Math.abs(this.value % 2.0f - 1.0f);
        this.mNode.mScaleY = (this.mNode.mScaleX = this.mNode.mAlpha);
        if (this.value >= 3.0f) {
            this.finish();
        }
    }
    
    public final void updateBarRise() {
        this.mNode.mRotation += CCPUB.getDeltaTime_H(3.0f);
        // Once y is past bar_Y - 50, alpha drops by a fixed 0.1 per call, so it fades out over
        // about ten calls near the bar.
        if (this.mNode.mYVal > CCProgressBar.getBar_Y() - 50.0f) {
            this.mNode.mAlpha -= 0.1f;
            if (this.mNode.mAlpha < 0.0f) {
                this.mNode.mAlpha = 0.0f;
            }
        }
        // Crossing bar_Y submits to CCProgressBar before the slot is freed. Each effect does this
        // once, because the freed slot is no longer dispatched for this effect.
        if (this.mNode.mYVal > CCProgressBar.getBar_Y()) {
            CCProgressBar.PriceTimeSubmit();
            this.finish();
        }
    }
    
    /**
     * Frees the slot for addEffect() and releases the node.
     */
    public final void finish() {
        // mNode keeps pointing at the released node until addEffect binds the slot again. Code
        // that runs after finish() in the same call still writes to that node.
        this.inUse = false;
        this.mNode.release();
    }
    
    /**
     * Starts effect type at (x, y) with its value and value2 in the first free slot.
     * If no slot is free, the request is dropped.
     */
    public void addEffect(final int type, final int x, final int y, final float value, final float value2) {
        // Searches from slot 0 upward and takes the lowest free index.
        int i = 0;
        int limit = this.effects.length;
        // these effect types may not take the last 10 slots
        if (this.isLowPriority(type)) {
            // Example: with 40 slots, types 2, 7, 8 and 18 may only use slots 0 to 29, so slots 30
            // to 39 stay open for other types.
            limit -= 10;
        }
        while (i < limit) {
            if (!this.effects[i].inUse) {
                (this.effects[i]).inUse = true;
                (this.effects[i]).type = type;
                (this.effects[i]).mNode = this.getNode(i);
                // Clearing started makes the next dispatch call start(). Values left from the
                // slot's previous effect are overwritten before that.
                this.effects[i].started = false;
                this.effects[i].value = value;
                this.effects[i].value2 = value2;
                // The node is activated before setupNode. setupNode then sets the depth, frame
                // sets and physics for this type on that node.
                this.getNode(i).activate(x, y, 0.0f);
                this.getNode(i).setBehavior(this.effects[i]);
                this.setupNode(type, i);
                // Stops after one slot, so each call starts at most one effect.
                break;
            }
            ++i;
        }
    }
    
    /**
     * Types 2 (flying sprite), 7 (rising number), 8 (score badge) and 18 (pulse) are the ones kept
     * out of the last 10 slots.
     */
    public final boolean isLowPriority(final int n) {
        return n == 2 || n == 18 || n == 7 || n == 8;
    }
    
    static {
        // Builds the shared frame tables and physics rows. Each physics row has eight ints, and
        // only the last two are nonzero here. Several frame tables are listed more than once in a
        // frame set, so different animations of a node can show the same frames.
        effFrameSets = new int[][] { CCNodeEff.effFrames };
        effPhysics = new int[][] { { 0, 0, 0, 0, 0, 0, 3276, 12 } };
        noFrameSets = new int[][] { CCNodeEff.noFrames, CCNodeEff.noFrames };
        noPhysics = new int[][] { { 0, 0, 0, 0, 0, 0, 10922, 1 } };
        horizontalSpeeds = new float[] { 0.6f, 0.8f, 1.0f, 1.2f, 1.4f };
        launchSpeeds = new float[] { 3.0f, 3.3f, 3.5f, 4.7f, 4.0f };
        gravities = new float[] { 7.0f, 7.5f, 8.0f, 8.5f, 9.0f };
        spinRates = new float[] { 4.0f, 5.0f, 6.0f, 7.0f, 8.0f };
        dotFrame = new int[] { 545 };
        dotFrameSets = new int[][] { CCNodeEff.dotFrame, CCNodeEff.dotFrame, CCNodeEff.dotFrame, CCNodeEff.dotFrame };
        dotPhysics = new int[][] { { 0, 0, 0, 0, 0, 0, 65536, 1 }, { 0, 0, 0, 0, 0, 0, 65536, 1 }, { 0, 0, 0, 0, 0, 0, 65536, 1 } };
        flashFrames = new int[] { 545, 545, 545, 545, 545, 545, 545, 545, 545, 545 };
        flashFrameSets = new int[][] { CCNodeEff.flashFrames, CCNodeEff.flashFrames, CCNodeEff.flashFrames, CCNodeEff.flashFrames };
        flashPhysics = new int[][] { { 0, 0, 0, 0, 0, 0, 65536, 1 }, { 0, 0, 0, 0, 0, 0, 65536, 1 }, { 0, 0, 0, 0, 0, 0, 65536, 2 } };
        noFramesB = new int[] { -1 };
        numberFrames = new int[] { 406, 407, 408, 409, 410, 411, 412, 413, 414, 415 };
        noFramesC = new int[] { -1 };
        // Combo frame sets: no frame, then digits 406 to 415, then no frame again.
        comboFrameSets = new int[][] { CCNodeEff.noFramesB, CCNodeEff.numberFrames, CCNodeEff.noFramesC };
        comboPhysics = new int[][] { { 0, 0, 0, 0, 0, 0, 3276, 1 }, { 0, 0, 0, 0, 0, 0, 3276, 10 }, { 0, 0, 0, 0, 0, 0, 3276, 1 } };
        arcFrame = new int[] { 338 };
        arcFrameSets = new int[][] { CCNodeEff.arcFrame, CCNodeEff.arcFrame, CCNodeEff.arcFrame, CCNodeEff.arcFrame };
        arcPhysics = new int[][] { { 0, 0, 0, 0, 0, 0, 8192, 1 }, { 0, 0, 0, 0, 0, 0, 8192, 1 }, { 0, 0, 0, 0, 0, 0, 8192, 1 }, { 0, 0, 0, 0, 0, 0, 8192, 1 } };
        popFrames = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
        popFrameSets = new int[][] { CCNodeEff.popFrames, CCNodeEff.popFrames, CCNodeEff.popFrames };
        popPhysics = new int[][] { { 0, 0, 0, 0, 0, 0, 3276, 10 }, { 0, 0, 0, 0, 0, 0, 4369, 10 }, { 0, 0, 0, 0, 0, 0, 3276, 10 } };
        noFramesD = new int[] { -1 };
        noFrameSetsD = new int[][] { CCNodeEff.noFramesD, CCNodeEff.noFramesD, CCNodeEff.noFramesD };
        noPhysicsD = new int[][] { { 0, 0, 0, 0, 0, 0, 10922, 1 }, { 0, 0, 0, 0, 0, 0, 10922, 1 }, { 0, 0, 0, 0, 0, 0, 10922, 1 } };
        glowFrames = new int[] { 429, 429, 429, 429, 429, 429, 429, 429 };
        glowFrameSets = new int[][] { CCNodeEff.glowFrames, CCNodeEff.glowFrames };
        glowPhysics = new int[][] { { 0, 0, 0, 0, 0, 0, 32768, 5 }, { 0, 0, 0, 0, 0, 0, 10922, 8 } };
        starFrame = new int[] { 233 };
        starFrameSets = new int[][] { CCNodeEff.starFrame };
        starPhysics = new int[][] { { 0, 0, 0, 0, 0, 0, 3276, 1 } };
        pinkFrames = new int[] { 444, 444, 444, 444, 444, 444, 444, 444, 444, 444 };
        blueFrames = new int[] { 445, 445, 445, 445, 445, 445, 445, 445, 445, 445 };
        greenFrames = new int[] { 446, 446, 446, 446, 446, 446, 446, 446, 446, 446 };
        colorFrameSets = new int[][] { CCNodeEff.pinkFrames, CCNodeEff.blueFrames, CCNodeEff.greenFrames };
        colorPhysics = new int[][] { { 0, 0, 0, 0, 0, 0, 3276, 10 }, { 0, 0, 0, 0, 0, 0, 3276, 10 }, { 0, 0, 0, 0, 0, 0, 3276, 10 } };
        burstFrames = new int[] { 447, 448, 449, 450, 451, 452, 453, 454, 455, 456, 457, 458 };
        burstFrameSets = new int[][] { CCNodeEff.burstFrames };
        burstPhysics = new int[][] { { 0, 0, 0, 0, 0, 0, 3640, 11 } };
        sparkFrames = new int[] { 459, 460, 461, 462, 463, 464, 465, 466 };
        sparkFrameSets = new int[][] { CCNodeEff.sparkFrames };
        sparkPhysics = new int[][] { { 0, 0, 0, 0, 0, 0, 6553, 8 } };
        // Four rows of eight pieces, one row per phase of drawRing's frameIndex % 4 cycle.
        ringFrameGrid = new int[][] { { 503, 504, 505, 506, 507, 508, 509, 510 }, { 511, 512, 513, 514, 515, 516, 517, 518 }, { 519, 520, 521, 522, 523, 524, 525, 526 }, { 527, 528, 529, 530, 531, 532, 533, 534 } };
        ringBlankA = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
        ringBlankSets = new int[][] { CCNodeEff.ringBlankA };
        ringPhysics = new int[][] { { 0, 0, 0, 0, 0, 0, 3276, 8 } };
        ringFrameGridA = new int[][] { { 475, 476, 477, 478, 479, 480, 481 }, { 482, 483, 484, 485, 486, 487, 488 }, { 489, 490, 491, 492, 493, 494, 495 }, { 496, 497, 498, 499, 500, 501, 502 } };
        ringBlankB = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
        ringBlankSetsB = new int[][] { CCNodeEff.ringBlankB };
        ringPhysicsB = new int[][] { { 0, 0, 0, 0, 0, 0, 3276, 8 } };
        // Same ids as ringFrameGridA. drawHexRingDown indexes it by the column directly, while
        // drawHexRingUp uses 6 - column.
        ringFrameGridB = new int[][] { { 475, 476, 477, 478, 479, 480, 481 }, { 482, 483, 484, 485, 486, 487, 488 }, { 489, 490, 491, 492, 493, 494, 495 }, { 496, 497, 498, 499, 500, 501, 502 } };
        ringBlankC = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
        ringBlankSetsC = new int[][] { CCNodeEff.ringBlankC };
        ringPhysicsC = new int[][] { { 0, 0, 0, 0, 0, 0, 3276, 8 } };
        lightFrames = new int[] { 233, 233, 233, 233, 233, 233, 233, 233 };
        lightFrameSets = new int[][] { CCNodeEff.lightFrames };
        lightPhysics = new int[][] { { 0, 0, 0, 0, 0, 0, 3276, 8 } };
        lightFramesB = new int[] { 233, 233, 233, 233, 233, 233, 233, 233 };
        lightFrameSetsB = new int[][] { CCNodeEff.lightFramesB };
        lightPhysicsB = new int[][] { { 0, 0, 0, 0, 0, 0, 3276, 8 } };
    }
}
