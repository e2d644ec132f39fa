/*
 * Checks the save file in the app's files directory: its size and opening bytes on a fresh launch,
 * a level result and the sound switch kept across a relaunch, scores and ratings that only rise,
 * how a changed saveVersion affects writing, and a single progress report flag. Changes are made
 * on CCSave's statics, pushed to disk with UpdataData and read back with LoadData.
 */
package com.game.JewelsLegend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.rabbit.gbd.Gbd;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class SaveTest extends GameTest {
	File saveFile() {
		return new File(p.activity.getFilesDir(), "JewelsStar.ini");
	}

	@Test
	public void aLevelsResultAndTheSoundSwitchSurviveARestart() {
		// The tap at (290, 450) must leave the sound off across the relaunch below.
		p.tap(290, 450).waitMs(500);
		finishFirstTutorial();
		int stars = CCSave.modeOneRatingsA[0];
		assertTrue(stars > 0);
		p = Player.launch();
		p.waitMs(4000);
		assertFalse(Gbd.audio.getSoundEnable());
		assertTrue(p.shows(248));
		assertEquals(stars, CCSave.modeOneRatingsA[0]);
		p.tap(160, LINK).waitMs(1500).tap(160, 165).waitMs(2500);
		assertTrue(p.shows(333));
		assertTrue(CCSave.getBestScores(0) > 0);
	}

	@Test
	public void aMissingFileIsWrittenWithTheDefaults() throws Exception {
		byte[] data = Files.readAllBytes(saveFile().toPath());
		assertEquals(7239, data.length);
		assertArrayEquals(new byte[] {(byte) 0xE9, 3, 0, 0, 1, 1, 1}, java.util.Arrays.copyOf(data, 7));
	}

	@Test
	public void bestScoreAndStarsOnlyRiseAndAnotherVersionStopsWrites() throws Exception {
		CCGlobal.gameMode = 2;
		CCGlobal.stageCategory = 2;
		// A lower score follows. The last score takes it (300), while best and rating keep the
		// higher 500 and 2. The count becomes 4 after index 3.
		CCSave.UpDataStageInfo(3, 500, 2);
		CCSave.UpDataStageInfo(3, 300, 1);
		assertEquals(300, CCSave.modeTwoLastScoresB[3]);
		assertEquals(500, CCSave.modeTwoBestScoresB[3]);
		assertEquals(2, CCSave.modeTwoRatingsB[3]);
		assertEquals(4, CCSave.modeTwoCountB);

		// With saveVersion at 1002, UpdataData leaves the file as the launch wrote it, so LoadData
		// brings back 0. Once a file carrying 1002 is written directly from saveBuffer, LoadData
		// takes its 500. Later writes are again left out, so 900 never lands.
		CCSave.saveVersion = 1002;
		CCSave.UpdataData();
		CCSave.LoadData();
		assertEquals(0, CCSave.modeTwoBestScoresB[3]);
		CCSave.saveVersion = 1002;
		CCSave.modeTwoBestScoresB[3] = 500;
		CCSave.writeAll();
		Files.write(saveFile().toPath(), CCSave.saveBuffer);
		CCSave.LoadData();
		assertEquals(1002, CCSave.saveVersion);
		CCSave.modeTwoBestScoresB[3] = 900;
		CCSave.UpdataData();
		CCSave.LoadData();
		assertEquals(500, CCSave.modeTwoBestScoresB[3]);
	}

	@Test
	public void aWorldCountOfNinetyEightSendsOneProgressReport() {
		// A count of 98 sets bit 2 of reportFlags. A second save-and-load round must leave the
		// flags at exactly 2.
		CCSave.modeTwoCountA = 98;
		CCSave.UpdataData();
		CCSave.LoadData();
		assertEquals(2, CCSave.reportFlags & 2);
		CCSave.UpdataData();
		CCSave.LoadData();
		assertEquals(2, CCSave.reportFlags);
	}
}
