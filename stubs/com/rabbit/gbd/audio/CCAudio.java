// Stand-in for the engine's audio (com.rabbit.gbd): plays nothing, but keeps the sound and music
// switches as real state and records the music playing and the last sound played.
package com.rabbit.gbd.audio;

public class CCAudio {
	public boolean soundEnable = true;
	public boolean musicEnable = true;
	/** The music file playing, or null. */
	public String music;
	public int lastSound = -1;

	public boolean getSoundEnable() {
		return soundEnable;
	}

	public void setSoundEnable(boolean on) {
		soundEnable = on;
	}

	public boolean getMusicEnable() {
		return musicEnable;
	}

	public void setMusicEnable(boolean on) {
		musicEnable = on;
	}

	public void loadSound(String config, int n) {
	}

	public void playSound(int channel, int id, boolean loop, float volume, float pitch) {
		if (soundEnable) lastSound = id;
	}

	public void playMusic(int channel, String path, boolean loop) {
		if (musicEnable) music = path;
	}

	public void stopMusic(int channel) {
		music = null;
	}
}
