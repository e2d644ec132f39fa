/*
 * Covers the ways a level ends. Bringing the star down wins: state 10, stars and score saved, the
 * result sprites shown and an interstitial request logged. Running out of time gives game over in
 * state 11. Past half an hour of play, the rate prompt appears first in state 13. After a win or a
 * game over, the next-level button runs the following level in state 6.
 */
package com.game.JewelsLegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.game.JewelsLegend.Function.CCRate;
import com.game.JewelsLegend.Game.CCMaze;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LevelEndTest extends GameTest {
	@Test
	public void theStarAtTheBottomEndsTheLevelInStarsThatAreSaved() {
		playFirstTutorial();
		path(TUTORIAL_SNAKE);
		p.waitMs(4000);
		assertTrue(CCMaze.starAnnounced);
		assertTrue(p.shows(545));
		bringStarDown();
		p.waitMs(14000);
		assertEquals(10, CCGlobal.gameState);
		int stars = CCSave.modeOneRatingsA[0];
		assertTrue(stars >= 1 && stars <= 3);
		assertTrue(CCSave.modeOneLastScoresA[0] > 0);
		assertTrue(p.shows(397) && p.shows(398) && p.shows(399));
		// Passes when at least one showInterstitialAd line is logged under that tag.
		assertFalse(ShadowLog.getLogsForTag("FyAdControler").stream().noneMatch(l -> l.msg.equals("showInterstitialAd")));
		p.tap(160, 385).waitMs(3000);
		assertEquals(1, CCGlobal.levelIndex);
		assertEquals(6, CCGlobal.gameState);
	}

	@Test
	public void runningOutOfTimeEndsInGameOverWithReplayNextAndMenu() {
		playLevel(SWAP, 1);
		// Five minutes without a move lets the level's time run out.
		p.waitMs(300000);
		assertEquals(11, CCGlobal.gameState);
		assertTrue(p.shows(440) && p.shows(441));
		p.tap(160, 290).waitMs(3000);
		assertEquals(2, CCGlobal.levelIndex);
		assertEquals(6, CCGlobal.gameState);
	}

	@Test
	public void afterHalfAnHourOfPlayTheRatePromptComesFirstOnce() {
		// Moving startTime back 31 minutes makes more than half an hour of play count as passed.
		CCRate.startTime -= 31 * 60000L;
		finishFirstTutorial();
		assertEquals(13, CCGlobal.gameState);
		// The prompt's button at (160, 340) sets rateFlag to 2 and goes on to the win screen,
		// after which chkRateCondition stays false.
		p.tap(160, 340).waitMs(1000);
		assertEquals(10, CCGlobal.gameState);
		assertEquals(2, CCSave.rateFlag);
		assertFalse(CCRate.chkRateCondition());
	}
}
