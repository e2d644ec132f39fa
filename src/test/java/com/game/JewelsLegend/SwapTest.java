/*
 * Plays the first SWAP level and rearranges its board directly through CCMaze's static jewel grid,
 * which is 8 rows by 7 columns indexed [row][column]. It then drags between cell centres to check:
 * runs that clear, a useless swap that goes back, power jewels left by runs of four and five, cell
 * flags that block matching or swapping, hints, the no-moves renewal, and time and combo counting.
 */
package com.game.JewelsLegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Function.CCProgressBar;
import com.game.JewelsLegend.Game.CCHexagon;
import com.game.JewelsLegend.Game.CCMaze;

import org.junit.Test;

public class SwapTest extends GameTest {
	static int x(int c) {
		return CCMaze.getCell_CX(c);
	}

	/**
	 * Screen centre of a cell. The y coordinate needs the column as well as the row.
	 */
	static int y(int r, int c) {
		return CCMaze.getCell_CY(r, c);
	}

	@Test
	public void aSwapThatMakesARunClearsItAndOneThatDoesNotSwapsBack() {
		playLevel(SWAP, 1);
		assertEquals("CCRun", p.scene());
		assertEquals(6, CCGlobal.gameState);
		calmBoard();
		oneSwapFromARun(1, 7, 5);
		int strength = maze().screenMap.getCellValue(3, 1);
		int before = score();
		// Dragging (5, 1) up onto (4, 1) completes the run. The score rises, the map value at (3,
		// 1) drops by one, and (5, 1) then holds a kind 5 jewel.
		p.drag(x(1), y(5, 1), x(1), y(4, 1)).waitMs(1000);
		assertTrue(score() > before);
		assertEquals(strength - 1, maze().screenMap.getCellValue(3, 1));
		assertEquals(5, CCMaze.jewels[5][1].kind);

		calmBoard();
		int a = CCMaze.jewels[6][4].kind, b = CCMaze.jewels[6][5].kind;
		// A sideways swap that makes no run: a second later both cells hold their old kinds, and
		// (6, 4) is in state 1.
		p.drag(x(4), y(6, 4), x(5), y(6, 5)).waitMs(1000);
		assertEquals(a, CCMaze.jewels[6][4].kind);
		assertEquals(b, CCMaze.jewels[6][5].kind);
		assertEquals(1, CCMaze.jewels[6][4].state);
	}

	@Test
	public void runsOfFourAndFiveLeaveTheirPowersAndThoseFire() {
		playLevel(SWAP, 1);
		calmBoard();
		// Column 1 gets a 7 at rows 1, 2 and 4 and a 5 at row 3, with a 7 beside it at (3, 2).
		// Dragging that 7 into (3, 1) makes four 7s in rows 1 to 4. This leaves a kind 7 jewel
		// with effect 1 at (3, 1), and sprite 39 is drawn 100 ms later.
		put(1, 1, 7);
		put(2, 1, 7);
		put(3, 1, 5);
		put(4, 1, 7);
		put(3, 2, 7);
		p.drag(x(2), y(3, 2), x(1), y(3, 1)).waitMs(100);
		assertEquals(1, CCMaze.jewels[3][1].effect);
		assertEquals(7, CCMaze.jewels[3][1].kind);
		assertTrue(p.shows(39));

		calmBoard();
		// The same with five: rows 0, 1, 3 and 4 plus the 7 brought into row 2. Afterwards a kind
		// 8 jewel sits somewhere in column 1.
		put(0, 1, 7);
		put(1, 1, 7);
		put(2, 1, 5);
		put(3, 1, 7);
		put(4, 1, 7);
		put(2, 2, 7);
		p.drag(x(2), y(2, 2), x(1), y(2, 1)).waitMs(1000);
		// Finds the kind 8 jewel's row. If column 1 has none, the search runs off the grid and
		// throws.
		int row = 0;
		while (CCMaze.jewels[row][1] == null || CCMaze.jewels[row][1].kind != 8) row++;

		// Collects every jewel of the left neighbour's kind, which must be more than five, then
		// swaps the kind 8 jewel with that neighbour. Four seconds later, none of the collected
		// objects may still be on the board.
		int kind = CCMaze.jewels[row][0].kind;
		java.util.List<Object> ofKind = new java.util.ArrayList<>();
		for (int r = 0; r < 8; r++)
			for (int c = 0; c < 7; c++)
				if (CCMaze.jewels[r][c] != null && CCMaze.jewels[r][c].kind == kind) ofKind.add(CCMaze.jewels[r][c]);
		assertTrue(ofKind.size() > 5);
		p.drag(x(1), y(row, 1), x(0), y(row, 0)).waitMs(4000);
		for (int r = 0; r < 8; r++)
			for (int c = 0; c < 7; c++)
				assertFalse(ofKind.contains(CCMaze.jewels[r][c]));

		calmBoard();
		// A kind 3 jewel with effect 1 is cleared in place. Each of the six directions that
		// getHexPos walks from (2, 4) lands, through hexRow and hexCol, on a jewel in state 3.
		put(2, 4, 3).setEffect(1);
		maze().clearMatchAt(2, 4);
		for (int dir = 1; dir <= 6; dir++) {
			CCHexagon.getHexPos(dir, 2, 4);
			assertEquals(3, CCMaze.jewels[CCHexagon.hexRow][CCHexagon.hexCol].state);
		}
	}

	@Test
	public void frozenCellsDoNotMatchUntilANeighbourClearsAndChainedOnesDoNotSwap() {
		playLevel(SWAP, 1);
		calmBoard();
		// Flag 0x400 goes on (2, 1), inside the run the swap would make. The drag leaves (5, 1) at
		// kind 7, and a clear at the neighbouring (1, 1) resets that cell's flags to 0.
		maze().screenMap.cells[2][1] |= 0x400;
		oneSwapFromARun(1, 7, 5);
		p.drag(x(1), y(5, 1), x(1), y(4, 1)).waitMs(1000);
		assertEquals(7, CCMaze.jewels[5][1].kind);
		maze().clearMatchAt(1, 1);
		assertEquals(0, maze().screenMap.getFlags(2, 1));

		calmBoard();
		// Flag 0x100 goes on (7, 5). The drag up leaves the jewel where it was, and clearing that
		// cell itself resets its flags.
		maze().screenMap.cells[7][5] |= 0x100;
		int a = CCMaze.jewels[7][5].kind;
		p.drag(x(5), y(7, 5), x(5), y(6, 5)).waitMs(1000);
		assertEquals(a, CCMaze.jewels[7][5].kind);
		maze().clearMatchAt(7, 5);
		assertEquals(0, maze().screenMap.getFlags(7, 5));
	}
	@Test
	public void idleShowsAHintAndAStuckBoardShowsNoMovesAndRenews() {
		playLevel(SWAP, 1);
		calmBoard();
		oneSwapFromARun(1, 7, 5);
		// After 1.5 s idle, the two cells of the swap set up above are highlighted.
		p.waitMs(1500);
		assertTrue(maze().highlighted[4][1] && maze().highlighted[5][1]);

		calmBoard();
		// After state 0 is set on (0, 1), noMovesShown and sprite 338 appear within 1.5 s. Seven
		// seconds later they are gone, play is back in state 6, and fewer than 40 of the 56 cells
		// hold kind 3 or less.
		CCMaze.jewels[0][1].setState(0);
		p.waitMs(1500);
		assertTrue(CCMaze.noMovesShown);
		assertTrue(p.shows(338));
		p.waitMs(7000);
		assertFalse(CCMaze.noMovesShown);
		assertEquals(6, CCGlobal.gameState);
		int calm = 0;
		for (int r = 0; r < 8; r++)
			for (int c = 0; c < 7; c++)
				if (CCMaze.jewels[r][c] != null && CCMaze.jewels[r][c].kind <= 3) calm++;
		assertTrue(calm < 40);
	}

	@Test
	public void aTimeJewelAddsTimeAndQuickMatchesShowACombo() {
		playLevel(SWAP, 1);
		p.waitMs(30000);
		calmBoard();
		// The run's jewel gets effect 2 before the drag.
		oneSwapFromARun(1, 7, 5).setEffect(2);
		long remaining = CCProgressBar.remainingMillis;
		// Three drags follow with no wait beyond their own 408 ms each, so the matches come close
		// together. Three seconds later the bar must have gained more than 20 s, and comboCount
		// must have reached at least 2.
		p.drag(x(1), y(5, 1), x(1), y(4, 1));
		oneSwapFromARun(5, 6, 4);
		p.drag(x(5), y(5, 5), x(5), y(4, 5));
		oneSwapFromARun(0, 6, 4);
		p.drag(x(0), y(5, 0), x(0), y(4, 0)).waitMs(3000);
		assertTrue(CCProgressBar.remainingMillis - remaining > 20000);
		assertTrue(maze().comboCount >= 2);
	}
}
