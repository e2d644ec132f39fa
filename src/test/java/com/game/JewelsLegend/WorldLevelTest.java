/*
 * Walks the world and level lists of the SWAP mode: what opens a world and which levels open.
 * Scores and ratings are written straight into CCSave's arrays before the lists are shown. Level
 * rows are picked by setting levelScene.scrollY and tapping at x 10.
 */
package com.game.JewelsLegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;

import org.junit.Test;

public class WorldLevelTest extends GameTest {
	@Test
	public void worldTwoOpensAtOneHundredSixtyStarsAndTheListScrollsToTheStoreButtons() {
		// With no stars, the tap at (160, 315) leaves CCWorld showing, with sprite 282 drawn. The
		// tap at (256, 465) then leaves the list before it is opened again.
		p.tap(160, SWAP).waitMs(1500);
		p.tap(160, 315).waitMs(1500);
		assertEquals("CCWorld", p.scene());
		assertTrue(p.shows(282));
		p.tap(256, 465).waitMs(1500);
		// Sixty levels at three stars each make 180, and with them the same tap opens a level list
		// as stageCategory 2.
		for (int i = 0; i < 60; i++) CCSave.modeTwoRatingsA[i] = 3;
		p.tap(160, SWAP).waitMs(1500);
		assertTrue(p.shows(260) && p.shows(267));
		p.tap(160, 315).waitMs(2500);
		assertEquals("CCLevel", p.scene());
		assertEquals(2, CCGlobal.stageCategory);
		p.back().waitMs(1500);
		assertEquals("CCWorld", p.scene());
		// Dragging 300 up leaves scrollOffset at -400 after three seconds. Each of the two taps
		// below then starts an activity with a market URI.
		p.drag(160, 400, 160, 100).waitMs(3000);
		assertEquals(-400, CCGameRenderer.main.worldScene.scrollOffset);
		p.tap(160, 215).waitMs(500);
		assertEquals("market://details?id=com.game.JewelsStar", shadowOf(p.activity).getNextStartedActivity().getDataString());
		p.tap(160, 365).waitMs(500);
		assertEquals("market://details?id=com.game.DragonGem", shadowOf(p.activity).getNextStartedActivity().getDataString());
		p.back().waitMs(1500);
		assertEquals("CCMenu", p.scene());

		// Ratings go back to 0, but 96 levels get last scores, and with those the world opens
		// again.
		for (int i = 0; i < 60; i++) CCSave.modeTwoRatingsA[i] = 0;
		for (int i = 0; i < 96; i++) CCSave.modeTwoLastScoresA[i] = 100;
		p.tap(160, SWAP).waitMs(1500).tap(160, 315).waitMs(2500);
		assertEquals("CCLevel", p.scene());
	}

	@Test
	public void scoredLevelsAndThreeMoreOpenAndAnOpenRowPlays() {
		// Levels 0 to 4 get last scores, and index 3 gets a best score with rating 2. Sprites 333,
		// 297 and 324 must then all be drawn.
		for (int i = 0; i < 5; i++) CCSave.modeTwoLastScoresA[i] = 1000;
		CCSave.modeTwoBestScoresA[3] = 2000;
		CCSave.modeTwoRatingsA[3] = 2;
		p.tap(160, SWAP).waitMs(1500).tap(160, 165).waitMs(2500);
		assertEquals("CCLevel", p.scene());
		assertTrue(p.shows(333) && p.shows(297) && p.shows(324));
		p.tap(10, 380).waitMs(2000);
		assertEquals("CCLevel", p.scene());
		p.drag(150, 300, 150, 200).waitMs(2000);
		// A 100 unit drag must leave scrollY past -192, further than the finger moved.
		assertTrue(CCGameRenderer.main.levelScene.scrollY < -192);
		// -192 is three rows of 64. The tap at 316 (60 + 64 * 4) adds four more, so it picks level
		// index 7, which must play.
		CCGameRenderer.main.levelScene.scrollY = -192;
		p.waitMs(100).tap(10, 316).waitMs(5000);
		assertEquals("CCRun", p.scene());
		assertEquals(7, CCGlobal.levelIndex);
		p.tap(295, 19).waitMs(500).tap(160, 330).waitMs(2500);
		p.tap(256, 465).waitMs(1500);
		assertEquals("CCWorld", p.scene());

		// With all 100 levels scored, a scroll of -10000 and a tap at 425 reach index 99.
		for (int i = 0; i < 100; i++) CCSave.modeTwoLastScoresA[i] = 1000;
		p.tap(160, 165).waitMs(2500);
		CCGameRenderer.main.levelScene.scrollY = -10000;
		p.waitMs(100).tap(10, 425).waitMs(5000);
		assertEquals(99, CCGlobal.levelIndex);
	}
}
