/*
 * Plays through the pause screen, the app being sent to the background, the help pages and two
 * levels that open with an overlay sprite. The tests check the game state number, the progress
 * bar's remaining time, the scene class and the sprites of the last frame. Each tap, drag or back
 * press is followed by a wait on the Robolectric clock, so the frame loop has time to react.
 */
package com.game.JewelsLegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.game.JewelsLegend.Function.CCProgressBar;
import com.game.JewelsLegend.Game.CCMaze;
import com.rabbit.gbd.Gbd;

import org.junit.Test;

public class PauseHelpTest extends GameTest {
	@Test
	public void thePauseButtonAndBackPauseAndTheScreenResumesReplaysAndLeaves() {
		playLevel(SWAP, 1);
		p.tap(295, 19).waitMs(500);
		assertEquals(9, CCGlobal.gameState);
		assertTrue(p.shows(6) && p.shows(7) && p.shows(8) && p.shows(9));
		// Five seconds in state 9 must leave the remaining time within 100 ms of where it was, so
		// the bar stands still while that state lasts.
		long remaining = CCProgressBar.remainingMillis;
		p.waitMs(5000);
		assertEquals(remaining, CCProgressBar.remainingMillis, 100);
		// A tap at (160, 190) in state 9 goes back to state 6.
		p.tap(160, 190).waitMs(500);
		assertEquals(6, CCGlobal.gameState);
		// Back toggles between the two states: from 6 it goes to 9, and from 9 back to 6.
		p.back().waitMs(500);
		assertEquals(9, CCGlobal.gameState);
		p.back().waitMs(500);
		assertEquals(6, CCGlobal.gameState);
		// In state 9, a tap at (240, 400) turns the music switch off.
		p.tap(295, 19).waitMs(500).tap(240, 400).waitMs(500);
		assertFalse(Gbd.audio.getMusicEnable());
		// A tap at (160, 260) in state 9 leaves the game in CCRun, in state 6, six seconds later.
		p.tap(160, 260).waitMs(6000);
		assertEquals(6, CCGlobal.gameState);
		assertEquals("CCRun", p.scene());
		p.tap(295, 19).waitMs(500).tap(160, 330).waitMs(2000);
		assertEquals("CCLevel", p.scene());
	}

	@Test
	public void leavingTheAppPausesARunningLevelWithoutCountingTheTimeAway() {
		playLevel(SWAP, 1);
		long remaining = CCProgressBar.remainingMillis;
		// Runs the activity's onPause and later its onResume, with a minute of clock time between
		// them. The level must come back in state 9, having spent less than a second of the bar.
		p.controller.pause();
		p.waitMs(60000);
		p.controller.resume();
		p.waitMs(500);
		assertEquals(9, CCGlobal.gameState);
		assertEquals(remaining, CCProgressBar.remainingMillis, 1000);
	}

	@Test
	public void helpFromTheMenuSwipesBetweenTwoPagesAndFromPlayReturnsToTheLevel() {
		p.tap(30, 450).waitMs(1500);
		assertEquals("CCHelp", p.scene());
		assertTrue(p.shows(541) || p.shows(542) || p.shows(543));
		// Dragging 200 units left moves the first texture layer to x -320. Dragging right returns
		// it to 0.
		p.drag(250, 200, 50, 200).waitMs(1500);
		assertEquals(-320, Gbd.canvas.textX[0]);
		assertTrue(p.shows(538) || p.shows(539) || p.shows(540));
		p.drag(50, 200, 250, 200).waitMs(1500);
		assertEquals(0, Gbd.canvas.textX[0]);
		p.drag(250, 200, 50, 200).waitMs(1500);
		// Back from the second page leaves help for CCMenu.
		p.back().waitMs(1500);
		assertEquals("CCMenu", p.scene());

		playLevel(SWAP, 1);
		// Help opened from state 9 starts on the first page (textX 0). The tap at (80, 468) then
		// returns to the same level.
		p.tap(295, 19).waitMs(500).tap(80, 400).waitMs(1500);
		assertEquals("CCHelp", p.scene());
		assertEquals(0, Gbd.canvas.textX[0]);
		p.tap(80, 468).waitMs(1500);
		assertEquals("CCRun", p.scene());
		assertEquals(1, CCGlobal.levelIndex);
	}

	@Test
	public void levelsFifteenAndTwentyTwoOfWorldOneExplainFrozenAndChainedJewels() {
		for (int i = 0; i < 22; i++) CCSave.modeTwoLastScoresA[i] = 100;
		p.tap(160, SWAP).waitMs(1500).tap(160, 165).waitMs(2500);
		// The list is scrolled by setting scrollY directly. With -64 * 13 and a tap at 60 + 64 *
		// 2, level index 15 is picked (13 + 2). Later, -64 * 20 picks 22.
		CCGameRenderer.main.levelScene.scrollY = -64 * 13;
		p.waitMs(100).tap(10, 60 + 64 * 2).waitMs(5000);
		assertEquals(15, CCGlobal.levelIndex);
		assertTrue(p.shows(535));
		// While sprite 535 is up, the board has not filled: the bottom cell of column 3 is empty
		// or still above the board, or the top cell is empty.
		assertTrue(CCMaze.jewels[7][3] == null || CCMaze.jewels[7][3].baseY < 0 || CCMaze.jewels[0][3] == null);
		// A tap at (160, 340) dismisses the sprite, and the board fills.
		p.tap(160, 340).waitMs(5000);
		assertFalse(p.shows(535));
		assertTrue(CCMaze.jewels[7][3] != null);

		p.tap(295, 19).waitMs(500).tap(160, 330).waitMs(2500);
		CCGameRenderer.main.levelScene.scrollY = -64 * 20;
		p.waitMs(100).tap(10, 60 + 64 * 2).waitMs(5000);
		assertEquals(22, CCGlobal.levelIndex);
		assertTrue(p.shows(536));
	}
}
