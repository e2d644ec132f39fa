/*
 * Reads the steps file line by line, skipping blank lines and lines starting with #. Each line
 * goes to Player.step, and the step is printed with what the player then sees.
 */
package com.game.JewelsLegend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command (see README): launches the game and plays the steps file named by -Dsteps,
 * printing after each step what the player sees. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		Player p = Player.launch();
		System.out.println("> launch\n" + p.describe());
		// With no steps property, Paths.get receives null and the run fails before any step.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("steps")))) {
			if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
			p.step(line);
			System.out.println("> " + line.trim() + "\n" + p.describe());
		}
	}
}
