/*
 * Checks launch and the menu from a cold start. It overrides the base set-up, so each test times
 * from launch with no seed set. It covers the switch from logo to menu, the mode buttons opening
 * CCWorld with their gameMode, help, the extra button, the rate button, and the music and sound
 * toggles surviving a quit through the save file.
 */
package com.game.JewelsLegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.rabbit.gbd.Gbd;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

public class LaunchMenuTest extends GameTest {
	/**
	 * Replaces the base set-up: it only launches, with no seed and no wait.
	 */
	@Override
	public void launchToMenu() {
		p = Player.launch();
	}

	@Test
	public void logoForThreeSecondsThenMenu() {
		// At 2.5 s the logo still shows and the data is loaded. By 4 s the menu is up and its
		// music is playing.
		p.waitMs(2500);
		assertEquals("CCLogo", p.scene());
		assertTrue(CCGlobal.isDataLoaded);
		p.waitMs(1500);
		assertEquals("CCMenu", p.scene());
		assertTrue(p.shows(243) && p.shows(244));
		assertEquals("audio/bgm_music.mp3", Gbd.audio.music);
	}

	@Test
	public void menuButtonsLeadToTheirScenesAndBack() {
		p.waitMs(4000).tap(160, SWAP).waitMs(1500);
		assertEquals("CCWorld", p.scene());
		assertEquals(2, CCGlobal.gameMode);
		p.tap(256, 465).waitMs(1500);
		assertEquals("CCMenu", p.scene());
		p.tap(160, LINK).waitMs(1500);
		assertEquals("CCWorld", p.scene());
		assertEquals(1, CCGlobal.gameMode);
		p.tap(256, 465).waitMs(1500).tap(30, 450).waitMs(1500);
		assertEquals("CCHelp", p.scene());
		p.tap(80, 468).waitMs(1500);
		assertEquals("CCMenu", p.scene());
		// The button at y 440 keeps the menu open and only logs under MenuExtra.
		p.tap(160, 440).waitMs(1000);
		assertEquals("CCMenu", p.scene());
		assertFalse(ShadowLog.getLogsForTag("MenuExtra").isEmpty());
		// The rate button opens the store listing and sets rateFlag to 1.
		p.waitMs(1000).tap(30, 400).waitMs(500);
		Intent store = shadowOf(p.activity).getNextStartedActivity();
		assertNotNull(store);
		assertEquals("market://details?id=com.game.JewelsLegend", store.getDataString());
		assertEquals(1, CCSave.rateFlag);
	}

	@Test
	public void musicAndSoundToggleAndBackQuitsWithTheSaveWritten() {
		// Taps at x 290 toggle music (y 400) and sound (y 450); turning music off also clears the
		// current track.
		p.waitMs(4000).tap(290, 400).waitMs(500);
		assertFalse(Gbd.audio.getMusicEnable());
		assertEquals(null, Gbd.audio.music);
		p.tap(290, 450).waitMs(500);
		assertFalse(Gbd.audio.getSoundEnable());
		assertTrue(p.shows(250) && p.shows(248));
		// Back from the menu finishes the activity. By then the save file exists, and LoadData
		// reads both toggles back as off.
		p.back().waitMs(1500);
		assertTrue(p.activity.isFinishing());
		File save = new File(p.activity.getFilesDir(), "JewelsStar.ini");
		assertTrue(save.exists());
		CCSave.LoadData();
		assertFalse(CCSave.musicOn);
		assertFalse(CCSave.soundOn);
	}
}
