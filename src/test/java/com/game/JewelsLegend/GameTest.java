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
	public static final int SWAP = 320, LINK = 380;
	protected Player p;

	@Before
	public void launchToMenu() {
		CCGlobal.random.setSeed(7);
		p = Player.launch();
		p.waitMs(4000);
	}

	/** From the menu: a mode's button, world 1, then level row n (0-5), and waits for the board. */
	protected void playLevel(int modeButtonY, int n) {
		p.tap(160, modeButtonY).waitMs(1500).tap(160, 165).waitMs(2500).tap(10, 60 + 64 * n).waitMs(5000);
	}

	/** Replaces the jewel at (r, c) with a still one of the given kind. */
	protected static CCJewels put(int r, int c, int kind) {
		CCMaze.ClrJewels(r, c);
		CCMaze.CreatJewels(r, c, CCMaze.getCell_CX(c), CCMaze.getCell_CY(r, c), kind);
		CCMaze.jewels[r][c].setState(1);
		return CCMaze.jewels[r][c];
	}

	/** Refills the level's cells with kinds 1-3 so that no two neighbours share a kind. */
	protected static void calmBoard() {
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 7; c++) {
				if (CCGameRenderer.main.runScene.maze.screenMap.isEmpty(r, c)) continue;
				int axial = r - (c - (c & 1)) / 2;
				put(r, c, 1 + Math.floorMod(c + 2 * axial, 3));
			}
		}
	}

	protected static int score() {
		return CCGlobal.screenWidth + CCGlobal.selectedColumn;
	}
}
