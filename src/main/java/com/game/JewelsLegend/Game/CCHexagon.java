/*
 * Maps each board cell to its neighbours, and layout points to cells, for the 8 by 7 hex board.
 * Every query writes its answer to the shared static hexRow and hexCol, so a caller copies them
 * out before the next query. chkNext calls getHexPos itself, so it leaves the last direction tried
 * in those fields. getHexPos applies the column-parity rule, chkNext tries all six directions with
 * it, and getHexagonPos measures against all 56 cell centres from CCMaze.
 */
package com.game.JewelsLegend.Game;

/**
 * Steps on the hex board of 8 rows by 7 columns, where odd columns sit half a cell lower.
 * Directions: 1 up, 2 up-left, 3 down-left, 4 down, 5 up-right, 6 down-right; opposite pairs are
 * 1/4, 2/6 and 3/5. Every answer is stored in hexRow and hexCol.
 */
public class CCHexagon {
	/** Row of the last cell found. */
	public static int hexRow;
	/** Column of the last cell found. */
	public static int hexCol;
	/** Screen angle of one step in each direction, in degrees (index = direction). */
	public static final double[] hexAngles = {0, -90, -150, 150, 90, -30, 30};
	/** The opposite of each direction (index = direction). */
	public static final int[] reverseDirs = {0, 4, 6, 5, 1, 3, 2};

	public static void Init() {
		hexRow = 0;
		hexCol = 0;
	}

	/**
	 * Stores the neighbour of (row, col) in direction dir, even when it lies off the board, and
	 * returns whether it is on the board.
	 */
	public static boolean getHexPos(int dir, int row, int col) {
		// On an even column the up diagonals lower the row and the down diagonals keep it; on an
		// odd column it is the reverse. For example, direction 2 from (3, 2) gives (2, 1), but
		// from (3, 3) it gives (3, 2).
		boolean odd = (col & 1) == 1;
		switch (dir) {
			case 1: row--; break;
			case 4: row++; break;
			case 2: if (!odd) row--; col--; break;
			case 3: if (odd) row++; col--; break;
			case 5: if (!odd) row--; col++; break;
			case 6: if (odd) row++; col++; break;
			// Any direction other than 1 to 6 leaves hexRow and hexCol untouched and returns
			// false.
			default: return false;
		}
		hexRow = row;
		hexCol = col;
		// The bounds are always the full 8 by 7 grid, whichever cells the level actually uses.
		return row >= 0 && row < 8 && col >= 0 && col < 7;
	}

	public static double getHexRadian(int dir) {
		// dir must be 0 to 6, or the array index throws. The angles are screen angles with y
		// growing downward, so -90 degrees points up.
		return Math.toRadians(hexAngles[dir]);
	}

	/** True when other is the opposite direction of dir. */
	public static boolean IsReverse(int dir, int other) {
		// dir must be 0 to 6 for the same reason.
		return reverseDirs[dir] == other;
	}

	/** The direction that leads from (row1, col1) to its neighbour (row2, col2), or -1. */
	public static int chkNext(int row1, int col1, int row2, int col2) {
		for (int dir = 1; dir <= 6; dir++) {
			// Only on-board neighbours count, and a cell is never its own neighbour, so chkNext(r,
			// c, r, c) returns -1.
			if (getHexPos(dir, row1, col1) && hexRow == row2 && hexCol == col2) return dir;
		}
		return -1;
	}

	/** Finds the cell whose centre is nearest to the layout point (x, y), if the point lies on it. */
	public static boolean getHexagonPos(int x, int y) {
		// best holds the squared distance of the nearest candidate so far. It stays MAX_VALUE only
		// when the point lies in no cell's box, which gives the false result; hexRow and hexCol
		// then keep their old values.
		int best = Integer.MAX_VALUE;
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 7; col++) {
				int dx = x - CCMaze.getCell_CX(col);
				int dy = y - CCMaze.getCell_CY(row, col);
				// A cell is a candidate only when the point lies within CELL_HALF_X across and
				// CELL_HALF_Y + 1 vertically of its centre. Where the boxes of neighbouring cells
				// overlap, the nearest centre wins.
				if (Math.abs(dx) > CCMaze.CELL_HALF_X || Math.abs(dy) > CCMaze.CELL_HALF_Y + 1) continue;
				// The comparison is strict, so on a tie the first cell scanned keeps the place
				// (lowest row, then lowest column).
				if (dx * dx + dy * dy < best) {
					best = dx * dx + dy * dy;
					hexRow = row;
					hexCol = col;
				}
			}
		}
		return best != Integer.MAX_VALUE;
	}
}
