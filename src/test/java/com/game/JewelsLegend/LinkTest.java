/*
 * Plays link mode through touch paths. It covers the first tutorial's help, too-short and scoring
 * links, the rules on kind, adjacency and start flags on a calmed board, and long links charging
 * the thunder ball until it fires.
 */
package com.game.JewelsLegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.game.JewelsLegend.Function.CCThunderBall;
import com.game.JewelsLegend.Game.CCMaze;

import org.junit.Test;

public class LinkTest extends GameTest {
	@Test
	public void theFirstTutorialShowsHelpThenALinkOfThreeClearsWithRisingScores() {
		playLevel(LINK, 0);
		assertEquals("CCHelp", p.scene());
		p.tap(80, 468).waitMs(4000);
		assertEquals("CCRun", p.scene());
		assertEquals(1, CCMaze.jewels[3][3].kind);
		int before = score();
		// A link of two clears nothing, leaving the score unchanged and (2, 2)'s map value at 2. A
		// link of three then scores 100 + 200 + 300 and brings (3, 2) to 1.
		path(new int[] {2, 2}, new int[] {3, 2});
		p.waitMs(500);
		assertEquals(before, score());
		assertEquals(2, maze().screenMap.getCellValue(2, 2));
		path(new int[] {2, 2}, new int[] {3, 2}, new int[] {4, 2});
		p.waitMs(1500);
		assertEquals(before + 100 + 200 + 300, score());
		assertEquals(1, maze().screenMap.getCellValue(3, 2));
	}

	@Test
	public void linksNeedNeighboursOfOneKindAndAFreeStart() {
		// Gives level 0 a last score before level row 3 is opened.
		CCSave.modeOneLastScoresA[0] = 100;
		playLevel(LINK, 3);
		assertEquals(3, CCGlobal.levelIndex);
		calmBoard();
		put(2, 1, 7);
		put(3, 1, 7);
		put(4, 1, 5);
		for (int r = 5; r < 8; r++) put(r, 1, 7);
		// Kind 5 at (4, 1) breaks the column, and (5, 1) is not a neighbour of (3, 1), so only two
		// cells are linked and nothing clears.
		path(new int[] {2, 1}, new int[] {3, 1}, new int[] {4, 1}, new int[] {5, 1}, new int[] {6, 1});
		// (3, 1) to (5, 1) skips a row, so again only two cells are linked.
		path(new int[] {2, 1}, new int[] {3, 1}, new int[] {5, 1});
		// With flag 0x100 set, (7, 1) can no longer start a link.
		maze().screenMap.cells[7][1] |= 0x100;
		path(new int[] {7, 1}, new int[] {6, 1}, new int[] {5, 1});
		// With flag 0x400, (2, 1) can no longer start a link either, even with (2, 2) of kind 7
		// beside it.
		maze().screenMap.cells[2][1] |= 0x400;
		put(2, 2, 7);
		path(new int[] {2, 1}, new int[] {3, 1}, new int[] {2, 2});
		p.waitMs(200);
		for (int r = 2; r < 8; r++) assertEquals(1, CCMaze.jewels[r][1].state);
		// Starting on the unflagged (5, 1), the link may pass into the flagged (7, 1), which is
		// cleared and loses its flag.
		path(new int[] {5, 1}, new int[] {6, 1}, new int[] {7, 1});
		p.waitMs(200);
		assertEquals(3, CCMaze.jewels[7][1].state);
		assertEquals(0, maze().screenMap.getFlags(7, 1));
	}

	@Test
	public void longLinksChargeTheThunderBallWhichFires() {
		playLevel(LINK, 2);
		assertEquals(3, CCMaze.jewels[4][4].kind);
		int[][] column = new int[8][];
		// A full column of 8 would send five sparks per link, from positions 3 to 7. The check
		// expects chargePower at 25 after five rounds, and the sixth round to make it fire.
		for (int round = 0; round < 6; round++) {
			if (round == 5) assertEquals(25f, CCThunderBall.chargePower, 0f);
			for (int r = 0; r < 8; r++) column[r] = new int[] {r, round};
			path(column);
			p.waitMs(1500);
		}
		boolean fired = false;
		// Polls every 50 ms, for up to 5 s, for the charge to be spent and the maze countdown to
		// start.
		for (int i = 0; i < 100 && !fired; i++) {
			p.waitMs(50);
			fired = CCThunderBall.chargePower == 0 && CCMaze.thunderCountdown > 0;
		}
		assertTrue(fired);
	}
}
