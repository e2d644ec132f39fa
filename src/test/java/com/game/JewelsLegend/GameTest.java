/*
 * Base class for the Robolectric game tests. Each test starts at the main menu, reached by
 * launching through Player and waiting 4 s, with CCGlobal.random seeded to 7 so the boards repeat.
 * Helpers drive the game with taps and touch paths at layout coordinates from CCMaze. They also
 * rewrite CCMaze's static jewels grid directly to build boards the seeded random board would not
 * produce.
 */
package com.game.JewelsLegend;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Game.CCJewels;
import com.game.JewelsLegend.Game.CCMaze;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Launches the game to its main menu before each test, with a fixed random sequence. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	/**
	 * y coordinates of the menu's swap and link buttons; LaunchMenuTest shows they set gameMode 2
	 * and 1.
	 */
	public static final int SWAP = 320, LINK = 380;
	protected Player p;

	@Before
	public void launchToMenu() {
		// Seeded before launch, so every board the run generates starts from the same sequence.
		CCGlobal.random.setSeed(7);
		p = Player.launch();
		p.waitMs(4000);
	}

	/** From the menu: a mode's button, world 1, then level row n (0-5), and waits for the board. */
	protected void playLevel(int modeButtonY, int n) {
		// Level rows sit 64 apart from y 60, so n = 3 taps y 252. The waits cover each scene
		// change.
		p.tap(160, modeButtonY).waitMs(1500).tap(160, 165).waitMs(2500).tap(10, 60 + 64 * n).waitMs(5000);
	}

	protected static CCMaze maze() {
		return CCGameRenderer.main.runScene.maze;
	}

	/** Rows 2, 3 and 5 of column c hold kind, row 4 another: one swap up from row 5 makes a run. */
	protected static CCJewels oneSwapFromARun(int c, int kind, int other) {
		CCJewels top = put(2, c, kind);
		put(3, c, kind);
		put(4, c, other);
		put(5, c, kind);
		return top;
	}

	/** Replaces the jewel at (r, c) with a still one of the given kind. */
	protected static CCJewels put(int r, int c, int kind) {
		// The cell is emptied first, then a jewel is created at its layout centre. It is set still
		// (state 1) at once, so it can be linked or swapped without waiting for it to land.
		CCMaze.ClrJewels(r, c);
		CCMaze.CreatJewels(r, c, CCMaze.getCell_CX(c), CCMaze.getCell_CY(r, c), kind);
		CCMaze.jewels[r][c].setState(1);
		return CCMaze.jewels[r][c];
	}

	/** Refills the level's cells with kinds 1-3 so that no two neighbours share a kind. */
	protected static void calmBoard() {
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 7; c++) {
				// Empty cells of the level map are left as they are.
				if (maze().screenMap.isEmpty(r, c)) continue;
				// Converts offset coordinates to an axial row, then picks the kind by (c + 2 *
				// axial) mod 3. Every neighbour step changes that sum by 1 or 2 mod 3, never 0, so
				// neighbours always differ. For example, (3, 2) has axial 2 and kind 1, and its
				// neighbour (2, 1) has axial 2 and kind 1 + (1 + 4) mod 3 = 3.
				int axial = r - (c - (c & 1)) / 2;
				put(r, c, 1 + Math.floorMod(c + 2 * axial, 3));
			}
		}
	}

	/** Touches the first cell, moves through the others, one a frame pair, and lets go. */
	protected void path(int[]... cells) {
		// The first cell gets both the down and a move. CCLink ignores a move onto a cell already
		// linked, so the first cell is not added twice.
		p.touch(android.view.MotionEvent.ACTION_DOWN, CCMaze.getCell_CX(cells[0][1]), CCMaze.getCell_CY(cells[0][0], cells[0][1]));
		p.waitMs(34);
		for (int[] c : cells) {
			p.touch(android.view.MotionEvent.ACTION_MOVE, CCMaze.getCell_CX(c[1]), CCMaze.getCell_CY(c[0], c[1]));
			p.waitMs(34);
		}
		p.touch(android.view.MotionEvent.ACTION_UP, CCMaze.getCell_CX(cells[cells.length - 1][1]),
				CCMaze.getCell_CY(cells[cells.length - 1][0], cells[cells.length - 1][1]));
		p.waitMs(34);
	}

	/** The first link-mode tutorial (world 1, level 1): help first, then its 4 x 3 board. */
	protected void playFirstTutorial() {
		playLevel(LINK, 0);
		p.tap(80, 468).waitMs(6000);
	}

	/** The snake through every cell of the first tutorial's board. */
	protected static final int[][] TUTORIAL_SNAKE = {{2, 2}, {3, 2}, {4, 2}, {5, 2}, {5, 3}, {4, 3}, {3, 3}, {2, 3},
			{2, 4}, {3, 4}, {4, 4}, {5, 4}};

	/** Plays the first tutorial to its end: wears every cell down, then brings the star down. */
	protected void finishFirstTutorial() {
		playFirstTutorial();
		path(TUTORIAL_SNAKE);
		p.waitMs(4000);
		bringStarDown();
		p.waitMs(6000);
	}

	/** Links the jewels under the star in its column (and up the next column to make three). */
	protected void bringStarDown() {
		int r = 0, c = 0;
		// The scan runs row by row, and the last star found wins.
		for (int i = 0; i < 56; i++) {
			CCJewels j = CCMaze.jewels[i / 7][i % 7];
			if (j != null && j.kind == 9) { r = i / 7; c = i % 7; }
		}
		java.util.List<int[]> cells = new java.util.ArrayList<>();
		// Collects the cells below the star, down to row 5.
		for (int row = r + 1; row <= 5; row++) cells.add(new int[] {row, c});
		// If fewer than three cells were collected, cells up from row 5 of the next column are
		// added; column 4 uses column 3 instead. For example, a star at (4, 2) gives (5, 2), then
		// (5, 3) and (4, 3).
		for (int row = 5; cells.size() < 3; row--) cells.add(new int[] {row, c == 4 ? 3 : c + 1});
		path(cells.toArray(new int[0][]));
	}

	protected static int score() {
		// The check covers both the pending part and the shown part of the score.
		return CCGlobal.shownScore + CCGlobal.pendingScore;
	}
}
