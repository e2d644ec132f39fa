/*
 * Checks CCHexagon's geometry without launching the game: neighbour steps for an even and an odd
 * column, steps off the board, opposite directions, chkNext, angle signs and point-to-cell lookup.
 * The at helper checks both the returned value and the stored hexRow and hexCol, because every
 * query reports through them.
 */
package com.game.JewelsLegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.JewelsLegend.Game.CCHexagon;
import com.game.JewelsLegend.Game.CCMaze;

import org.junit.Test;

/** The hex board's rules, on which matching, blasts and input rest. */
public class HexagonTest {
	static void at(int dir, int row, int col, int wantRow, int wantCol, boolean onBoard) {
		assertEquals(onBoard, CCHexagon.getHexPos(dir, row, col));
		assertEquals(wantRow, CCHexagon.hexRow);
		assertEquals(wantCol, CCHexagon.hexCol);
	}

	@Test
	public void neighboursDependOnTheColumnsHalfCellOffset() {
		// Column 2 is even: the up diagonals lower the row and the down diagonals keep it.
		at(1, 3, 2, 2, 2, true);
		at(4, 3, 2, 4, 2, true);
		at(2, 3, 2, 2, 1, true);
		at(3, 3, 2, 3, 1, true);
		at(5, 3, 2, 2, 3, true);
		at(6, 3, 2, 3, 3, true);
		// Column 3 is odd: the up diagonals keep the row and the down diagonals raise it by one.
		at(2, 3, 3, 3, 2, true);
		at(3, 3, 3, 4, 2, true);
		at(5, 3, 3, 3, 4, true);
		at(6, 3, 3, 4, 4, true);
	}

	@Test
	public void stepsOffTheBoardAreStoredButReportedOff() {
		// (0, 4) up gives row -1, (7, 5) down-right gives (8, 6), and (2, 6) up-right gives column
		// 7.
		at(1, 0, 4, -1, 4, false);
		at(6, 7, 5, 8, 6, false);
		at(5, 2, 6, 1, 7, false);
		// Walking up-right from (5, 1) visits (5, 2), (4, 3), (4, 4), (3, 5) and (3, 6), losing
		// one row each time it leaves an even column.
		int row = 5, col = 1;
		while (col != 6) {
			CCHexagon.getHexPos(5, row, col);
			row = CCHexagon.hexRow;
			col = CCHexagon.hexCol;
		}
		assertEquals(3, row);
	}

	@Test
	public void oppositesNeighboursAndAngles() {
		assertTrue(CCHexagon.IsReverse(1, 4) && CCHexagon.IsReverse(2, 6) && CCHexagon.IsReverse(3, 5));
		assertTrue(CCHexagon.IsReverse(6, 2) && CCHexagon.IsReverse(5, 3));
		assertFalse(CCHexagon.IsReverse(1, 1) || CCHexagon.IsReverse(2, 3));
		// (3, 3) to (4, 4) is down-right from an odd column. (3, 2) and (5, 2) are two rows apart,
		// and a cell is not its own neighbour, so both of those give -1.
		assertEquals(6, CCHexagon.chkNext(3, 3, 4, 4));
		assertEquals(2, CCHexagon.chkNext(3, 2, 2, 1));
		assertEquals(-1, CCHexagon.chkNext(3, 2, 5, 2));
		assertEquals(-1, CCHexagon.chkNext(3, 2, 3, 2));
		// y grows downward, so up is -90 degrees, up-right has a negative sine, and down-left has
		// a positive sine and a negative cosine.
		assertEquals(-90, Math.toDegrees(CCHexagon.getHexRadian(1)), 1e-9);
		assertTrue(Math.sin(CCHexagon.getHexRadian(5)) < 0 && Math.cos(CCHexagon.getHexRadian(5)) > 0);
		assertTrue(Math.sin(CCHexagon.getHexRadian(3)) > 0 && Math.cos(CCHexagon.getHexRadian(3)) < 0);
	}

	@Test
	public void aLayoutPointFindsTheCellUnderIt() {
		// A point 10 right of and 15 above the centre of (4, 3) still resolves to that cell.
		assertTrue(CCHexagon.getHexagonPos(CCMaze.getCell_CX(3) + 10, CCMaze.getCell_CY(4, 3) - 15));
		assertEquals(4, CCHexagon.hexRow);
		assertEquals(3, CCHexagon.hexCol);
		assertTrue(CCHexagon.getHexagonPos(CCMaze.getCell_CX(0), CCMaze.getCell_CY(7, 0)));
		assertEquals(7, CCHexagon.hexRow);
		assertEquals(0, CCHexagon.hexCol);
		// y 10 and y 470 lie above and below the board and hit no cell.
		assertFalse(CCHexagon.getHexagonPos(160, 10));
		assertFalse(CCHexagon.getHexagonPos(160, 470));
	}
}
