/*
 * Checks what the game logs under the analytics tag "ana" and under the ad controller's tag. Log
 * lines are counted by tag and by their opening words.
 */
package com.game.JewelsLegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ReportAdsTest extends GameTest {
	static long count(String tag, String start) {
		return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(start)).count();
	}

	/**
	 * Sleeps in real time rather than on the Robolectric clock, trying up to 100 times at 50 ms
	 * (about 5 s). It returns without failing, so a shortfall is reported by the count assertions.
	 */
	static void awaitSessions(long n) throws InterruptedException {
		for (int i = 0; i < 100 && count("ana", "new_session") < n; i++) Thread.sleep(50);
	}

	@Test
	public void aNewDeviceIsReportedOnceAndEveryLaunchStartsASession() throws Exception {
		awaitSessions(1);
		assertEquals(1, count("ana", "new_device"));
		assertEquals(1, count("ana", "new_session"));
		assertTrue(ShadowLog.getLogsForTag("ana").get(0).msg.contains("model=" + android.os.Build.MODEL));
		assertTrue(ShadowLog.getLogsForTag("ana").get(0).msg.contains("package=com.game.JewelsLegend version=1.0 "));
		// Relaunching in the same test adds a session but no second device report. ShadowLog still
		// holds the first launch's lines at this point.
		p = Player.launch();
		awaitSessions(2);
		assertEquals(1, count("ana", "new_device"));
		assertEquals(2, count("ana", "new_session"));
	}

	@Test
	public void theBannerShowsAtStartAndAnInterstitialOnALevelsEnd() {
		assertEquals(1, count("FyAdControler", "showBannerBottom"));
		finishFirstTutorial();
		assertEquals(1, count("FyAdControler", "showInterstitialAd"));
	}
}
