// Stand-in for the engine's sprite canvas (com.rabbit.gbd.graphics.g2d). It draws no pixels and
// reads no art: every sprite is a placeholder box of BOX x BOX layout units centred on its point.
// writeSprite records id, position and depth into the frame's list (drawn), which the start
// command prints; the hit tests use the same boxes. One fade runs at a time, for its seconds of
// frame time, then the completion listener is called.
package com.rabbit.gbd.graphics.g2d;

import com.rabbit.gbd.graphics.action.CCActionType;
import com.rabbit.gbd.graphics.action.OnActionCompleted;

import java.util.ArrayList;
import java.util.List;

public class CCCanvas {
	/** Side of the placeholder box; the closest buttons sit 50 apart. */
	public static final int BOX = 40;

	/** Sprites of the current frame: {id, x, y, depth}. */
	public final List<int[]> drawn = new ArrayList<>();
	public final String[] textNames = new String[4];
	public final int[] textX = new int[4];
	public CCActionType action;
	public float actionLeft;
	private OnActionCompleted listener;
	private final CCSprite sprite = new CCSprite();

	/** Called by the frame loop before the game's frame: clears the list and advances the fade. */
	public void beginFrame(float dt) {
		drawn.clear();
		if (action == null) return;
		actionLeft -= dt;
		if (actionLeft > 0) return;
		CCActionType done = action;
		action = null;
		if (listener == null) return;
		if (done == CCActionType.FadeInFromBlack) listener.fadeInCompleted();
		else listener.fadeOutCompleted();
	}

	public void setCompletionListener(OnActionCompleted l) {
		listener = l;
	}

	public void startAction(CCActionType type, int id, float seconds) {
		action = type;
		actionLeft = seconds;
	}

	public void loadText(String name, int slot, int x) {
		textNames[slot] = name;
		textX[slot] = x;
	}

	public void closeText(int slot) {
		textNames[slot] = null;
	}

	public void setTextXVal(int slot, int x) {
		textX[slot] = x;
	}

	// The sprite set has nothing to read here.
	public void loadACTBegin(String path) {
	}

	public void initACT(int n) {
	}

	public boolean loadACT(int n) {
		return true;
	}

	public void loadACTEnd() {
	}

	public CCSprite getSprite(int id) {
		return sprite;
	}

	public int getXHitL(int id) {
		return -BOX / 2;
	}

	public int getXHitR(int id) {
		return BOX / 2;
	}

	public int getYHitU(int id) {
		return -BOX / 2;
	}

	public int getYHitD(int id) {
		return BOX / 2;
	}

	public int getZHitF(int id) {
		return 0;
	}

	public int getZHitB(int id) {
		return 0;
	}

	/** Whether the rectangle around (tx, ty) meets the box of sprite id drawn at (x, y). */
	public boolean collideRectonSprite(int tx, int ty, int left, int right, int up, int down, int id, int x, int y) {
		return tx + right >= x - BOX / 2 && tx - left <= x + BOX / 2
				&& ty + down >= y - BOX / 2 && ty - up <= y + BOX / 2;
	}

	public void writeSprite(int id, float x, float y, int depth) {
		if (id >= 0) drawn.add(new int[] {id, (int) x, (int) y, depth});
	}

	public void writeSprite(int id, float x, float y, int depth, float r, float g, float b, float a,
			float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
		writeSprite(id, x, y, depth);
	}

	public void writeSprite(int id, float x, float y, int depth, int originX, int originY, float r, float g,
			float b, float a, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
		writeSprite(id, x, y, depth);
	}

	public void writeSprite(int id, float x, float y, int depth, float originX, float originY, float srcX,
			float srcY, int width, int height, float r, float g, float b, float a, float scaleX, float scaleY,
			float rotation, boolean flipX, boolean flipY) {
		writeSprite(id, x, y, depth);
	}
}
