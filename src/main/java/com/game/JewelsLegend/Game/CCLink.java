/*
 * Runs link mode's touch handling each frame: first searchForMove, then handleTouchInput, then
 * renderLink. A touch down starts a link on the cell under the finger, moves extend it one
 * neighbour at a time, and release clears it through maze.clearJewel once it reaches minLink. The
 * link is kept twice: as the ordered arrays linkRow and linkCol with linkCount, and as the linked
 * grid for quick repeat checks. addLink and clearLink keep the two in step.
 */
package com.game.JewelsLegend.Game;

import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Event.CCNodeObj;
import com.game.JewelsLegend.Function.CCTouch;
import com.rabbit.gbd.Gbd;

/**
 * Link mode: drag through neighbouring jewels of one kind; on release a link of three or more
 * clears jewel by jewel, the n-th scoring n * 100.
 */
public class CCLink {
	public final int minLink = 3;
	public CCMaze maze;
	/** Number of the jewel being cleared in the current link; a power restarts it. */
	public int step;
	/**
	 * The kind of the first linked jewel; every extension must match it.
	 */
	public int linkType;
	public int linkCount;
	/**
	 * Size 56 is 8 x 7, so a link that never repeats a cell always fits.
	 */
	public int[] linkRow = new int[56];
	public int[] linkCol = new int[56];
	public boolean[][] linked = new boolean[8][7];

	public CCLink(CCMaze m) {
		maze = m;
	}

	public void Init() {
		clearLink();
		step = 0;
	}

	public void resetStep() {
		step = 0;
	}

	public void update() {
		if (CCMaze.isOver) {
			return;
		}
		if (CCMaze.starCollected) {
			return;
		}
		// Searched before input, so a link released this frame is not taken for a stuck board.
		searchForMove();
		handleTouchInput();
		renderLink();
	}

	public final void clearLink() {
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 7; c++) {
				linked[r][c] = false;
			}
		}
		linkCount = 0;
	}

	/** A link starts on a still jewel whose cell is neither frozen nor chained. */
	public final boolean canStart(int row, int col) {
		// tryExtend and countLink repeat the first and third tests but not the flags test, so only
		// the starting cell needs its flags at 0.
		return CCMaze.chkCell_Ctrl(row, col, 1) && maze.screenMap.getFlags(row, col) == 0
				&& maze.getJewelType(row, col) != -1;
	}

	public final void addLink(int row, int col) {
		// There is no bounds check here. Callers pass on-board cells, and tryExtend's linked test
		// keeps a cell from being added twice, so linkCount never exceeds 56.
		linked[row][col] = true;
		linkRow[linkCount] = row;
		linkCol[linkCount] = col;
		linkCount++;
	}

	/** Touches are read only while inputEnabled is true, as in CCSwap. */
	public final void handleTouchInput() {
		if (maze.inputEnabled) {
			if (CCTouch.chkTouchDown()) {
				// Every touch down discards the previous link, even when the new touch lands off
				// the board or on a cell that cannot start one. linkCount is then 0 and moves are
				// ignored until the next down.
				clearLink();
				if (CCHexagon.getHexagonPos(CCTouch.getTouchDown_X(), CCTouch.getTouchDown_Y())
						&& canStart(CCHexagon.hexRow, CCHexagon.hexCol)) {
					linkType = maze.getJewelType(CCHexagon.hexRow, CCHexagon.hexCol);
					addLink(CCHexagon.hexRow, CCHexagon.hexCol);
				}
			}
			// Moves that land off every cell are skipped. Moving back onto a cell that is already
			// linked does nothing, so retracing a path does not shorten the link.
			if (CCTouch.chkTouchMove() && linkCount > 0
					&& CCHexagon.getHexagonPos(CCTouch.getTouchMove_X(), CCTouch.getTouchMove_Y())) {
				tryExtend(CCHexagon.hexRow, CCHexagon.hexCol);
			}
			if (CCTouch.chkTouchUp()) {
				releaseLink();
			}
		}
		// inputEnabled is reset to true after the check, so setting it to false blocks only the
		// next call to handleTouchInput.
		maze.inputEnabled = true;
	}

	/** Adds a still jewel of the link's kind that neighbours the last one and is not linked yet. */
	public final void tryExtend(int row, int col) {
		if (linked[row][col]) return;
		if (!CCMaze.chkCell_Ctrl(row, col, 1) || maze.getJewelType(row, col) != linkType) return;
		// The new cell must neighbour the last cell added, so a fast drag that jumps over a cell
		// extends nothing until the finger reaches a neighbour.
		if (CCHexagon.chkNext(linkRow[linkCount - 1], linkCol[linkCount - 1], row, col) == -1) return;
		addLink(row, col);
	}

	/**
	 * Clears a link of three or more in link order. Each jewel past the third sends a spark to
	 * the thunder ball.
	 */
	public final void releaseLink() {
		// Links shorter than minLink are discarded without any effect.
		if (linkCount >= minLink) {
			// step is incremented before each clearJewel, so the first jewel cleared sees 1. A
			// link of three runs steps 1, 2 and 3, which is the 100 + 200 + 300 that LinkTest
			// expects.
			step = 0;
			for (int i = 0; i < linkCount; i++) {
				int r = linkRow[i], c = linkCol[i];
				// A jewel that is no longer still is skipped; it does not advance step and sends
				// no spark.
				if (!CCMaze.chkCell_Ctrl(r, c, 1)) continue;
				step++;
				maze.clearJewel(r, c);
				// i counts link positions, not cleared jewels. A link of five sends two type-10
				// effects, from the cells at positions 3 and 4.
				if (i >= minLink) {
					CCNodeObj.effectPool[0].addEffect(10, CCMaze.getCell_CX(c), CCMaze.getCell_CY(r, c), 0, 0);
				}
			}
		}
		// The link is always dropped on release, whether or not it cleared anything.
		clearLink();
	}

	public final void renderLink() {
		for (int i = 0; i < linkCount; i++) {
			// The link stores cells rather than jewels, so a cell that has been emptied since it
			// was linked is skipped.
			CCJewels j = CCMaze.jewels[linkRow[i]][linkCol[i]];
			if (j == null) continue;
			// The frame advances every 6 timer ticks and wraps at 10. For example, levelTimer 65
			// gives 65 / 6 = 10, and 10 % 10 = 0.
			Gbd.canvas.writeSprite(CCSwap.spriteFrames[CCGlobal.levelTimer / 6 % 10], j.baseX, j.baseY, 3);
		}
	}

	/** Once the board has settled, sends "no moves" when no link of three can be made. */
	public final void searchForMove() {
		// The search is skipped while allIdle is false or the timer is running, so a board that is
		// still moving is never judged stuck.
		if (!maze.allIdle || maze.isTimerRunning()) {
			return;
		}
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 7; c++) {
				// The first start that reaches minLink ends the search.
				if (canStart(r, c) && countLink(r, c, maze.getJewelType(r, c), 1, -1, -1) >= minLink) {
					return;
				}
			}
		}
		// Nothing records that this event was sent, so it is sent again every frame until the
		// board or the state changes.
		if (CCGlobal.gameState == 6) {
			CCGameRenderer.effects.sendEvent(100, 54, 0);
		}
	}

	/** Length of the longest path, up to three, of still same-kind jewels from (row, col). */
	public final int countLink(int row, int col, int type, int length, int fromRow, int fromCol) {
		// length counts the cells on the current path, including (row, col). Stopping at minLink
		// caps the recursion at three cells.
		if (length >= minLink) return length;
		int best = length;
		for (int dir = 1; dir <= 6; dir++) {
			if (!CCHexagon.getHexPos(dir, row, col)) continue;
			// These are copied into locals before the recursive call overwrites CCHexagon's shared
			// fields.
			int r = CCHexagon.hexRow, c = CCHexagon.hexCol;
			// Only the previous cell is excluded. This is enough only because paths stop at three
			// cells, so the path cannot return to any earlier cell.
			if (r == fromRow && c == fromCol) continue;
			if (!CCMaze.chkCell_Ctrl(r, c, 1) || maze.getJewelType(r, c) != type) continue;
			best = Math.max(best, countLink(r, c, type, length + 1, row, col));
		}
		return best;
	}
}
