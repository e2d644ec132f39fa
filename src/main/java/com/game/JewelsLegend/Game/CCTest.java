/*
 * Holds fixed jewel-kind numbers and a spawn table, and tells which kind a tutorial level uses:
 * getTutorialJewel checks CCMaze.IsTutorialLevel and then CCGlobal.levelIndex. The constructor
 * runs Init, which resets tickIndex to 0.
 */
package com.game.JewelsLegend.Game;

import com.game.JewelsLegend.Data.CCGlobal;

public class CCTest
{
	public CCTest()
	{
		Init();
	}
	public void Init()
	{
		tickIndex 	= 0;
	}
	/**
	 * row and col are ignored; levelIndex 0, 1 and 2 give kinds 1, 4 and 3. Any other value, or a
	 * non-tutorial level, gives -1.
	 */
	public int getTutorialJewel(int row, int col)
	{
		if(CCMaze.IsTutorialLevel())
		{
			// Tutorial mode
			if(CCGlobal.levelIndex == 0)
			{
				return jewelKindOne;
			}
			else if(CCGlobal.levelIndex == 1)
			{
				return jewelKindFour;
			}
			else if(CCGlobal.levelIndex == 2)
			{
				return jewelKindThree;
			}
		}
		return -1;
	}
	
	public final int jewelKindOne 		= 1;
	public final int jewelKindTwo 		= 2;
	public final int jewelKindThree		= 3;
	public final int jewelKindFour		= 4;
	public final int jewelKindFive		= 5;
	public final int jewelKindSix		= 6;
	public final int jewelKindSeven		= 7;
	public final int jewelKindEight		= 8;
	public final int jewelKindNine		= 9;
	public final int tutorialKindOne 	= 4;
	public final int tutorialKindTwo 	= 2;
	public final int tutorialKindThree 	= 3;
	public final int tutorialKindFour 	= 4;
	public final int tutorialKindFive 	= 5;
	public final int tutorialKindSix 	= 6;
	/**
	 * Eight rows of seven kinds, stored as identical pairs of rows except the last pair, whose
	 * final entries are 8 and 1.
	 */
	public final int[][] spawnTable =
	{
		{1, 4, 3, 4, 6, 1, 4}, {1, 4, 3, 4, 6, 1, 4},
		{2, 5, 2, 3, 5, 2, 5}, {2, 5, 2, 3, 5, 2, 5},
		{3, 6, 7, 2, 4, 3, 6}, {3, 6, 7, 2, 4, 3, 6},
		{4, 1, 6, 1, 3, 4, 8}, {4, 1, 6, 1, 3, 4, 1},
	};
	/**
	 * Set to 0 by Init, which the constructor calls.
	 */
	public int tickIndex;
}
