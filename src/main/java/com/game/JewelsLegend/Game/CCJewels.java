/*
 * Holds a jewel's kind, power, position and state, and mirrors the state onto one pooled node that
 * does the drawing. The constructor takes a node slot from CCNodeObj.jewelPool. draw, isShown and
 * ClearNode then work through jewelPool[node], so the slot must stay valid until ClearNode
 * releases it. shown is refreshed only by draw, which isShown calls itself only in state 4.
 */
package com.game.JewelsLegend.Game;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Event.CCNodeObj;
import com.rabbit.gbd.Gbd;

/**
 * One jewel on the board. It shows through a pooled CCNodeJewels, whose animation row is the
 * jewel's state: 0 falling, 1 still, 2 swapping, 3 clearing, 4 thrown off at game over.
 */
public class CCJewels {
	/** The kinds new jewels are drawn from. */
	public static final int[] spawnKinds = {1, 2, 3, 4, 5, 6, 7};
	/** The powers a new jewel may get: time bonus and the three line blasts. */
	public static final int[] spawnPowers = {2, 3, 4, 5};
	/** Mark drawn over a jewel for each power 1 to 5. */
	public static final int[] powerSprites = {39, 40, 41, 42, 43};

	/** 1-7 plain, 8 clears a whole kind, 9 the star. */
	public int kind;
	public int state;
	public float baseX, baseY;
	/** Power fired when cleared: 0 none, 1 bomb, 2 time bonus, 3-5 line blasts. */
	public int effect;
	/** Landing row reserved by the last gravity pass, -1 after landing. */
	public int landingRow = -1;
	public float scale = 1f;
	/** Slot of the pooled node, -1 for none. */
	public int node = -1;
	public boolean shown = true;

	public CCJewels() {
	}

	public CCJewels(int x, int y, int kind) {
		this.kind = kind;
		baseX = x;
		baseY = y;
		// spawn is called on the pool's first entry, and the value it returns is used as the slot
		// index for every later call.
		node = CCNodeObj.jewelPool[0].spawn(kind, x, y);
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setEffect(int effect) {
		this.effect = effect;
	}

	/** Puts the node on the jewel, in the animation row of its state. */
	public void draw() {
		// A jewel with no node always counts as shown; otherwise the result of place decides.
		shown = node < 0 || CCNodeObj.jewelPool[node].place(state, baseX, baseY, scale);
	}

	/** Draws the power mark over a jewel that carries one. */
	public void drawPowerMark() {
		// Nothing is drawn for effect 0 or while clearing. effect indexes powerSprites at effect -
		// 1, so it must be 1 to 5. CCGlobal's offsets are added to the jewel's base position.
		if (effect == 0 || state == 3) return;
		Gbd.canvas.writeSprite(powerSprites[effect - 1], baseX + CCGlobal.shakeOffsetX, baseY + CCGlobal.shakeOffsetY, 2);
	}

	/** False once the clearing animation has played through. A jewel in state 4 is thrown here. */
	public boolean isShown() {
		// Other states rely on draw having been called already this frame for shown to be current.
		if (state == 4) draw();
		return shown;
	}

	/** Whether gravity may move it: still or already falling, not swapping or clearing. */
	public boolean isSettling() {
		return state == 0 || state == 1;
	}

	public void resetFall() {
		// -1 means no landing row is reserved, the same as the field's initial value.
		landingRow = -1;
	}

	public void ClearNode() {
		// A second call does nothing, because node is already -1 after the first.
		if (node < 0) return;
		CCNodeObj.jewelPool[node].deactivate();
		node = -1;
	}
}
