/*
 * Queues sound requests as flags and plays them in one batch per MediaContrl call; it also drives
 * background music and applies the sound and music switches stored in CCSave. PlaySound only marks
 * an index, so requesting one sound several times in a frame plays it once. MediaContrl then
 * clears every flag. soundIds, soundPitches and soundChannels are all looked up by that same
 * index.
 */
package com.game.JewelsLegend.Function;

import com.game.JewelsLegend.Data.CCSave;
import com.rabbit.gbd.Gbd;

//音乐、音效
public class CCMedia {
    public static int soundBeat;
    public static boolean[] pendingSounds = new boolean[25];//待播放音效标志
    /**
     * Maps a sound index to the id passed to playSound, e.g. index 1, the button sound from CCBTN,
     * plays id 10.
     */
    public static final int[] soundIds = new int[]{
            9,
            10,
            0,
            1,
            6,
            7,
            8,
            2,
            11,
            12,
            13,
            14,
            15,
            3,
            5,
            4,
            16,
            17};
    /**
     * Pitch per index; only indices 0 and 7 are raised to 1.5.
     */
    public static final float[] soundPitches = new float[]{
            1.5f,
            1f,
            1f,
            1f,
            1f,
            1f,
            1f,
            1.5f,
            1f,
            1f,
            1f,
            1f,
            1f,
            1f,
            1f,
            1f,
            1f,
            1f,
            1f,
            1f,
    };
    /**
     * -1 sends the sound to the rotating general channels; 0 or 1 pins it to that fixed channel,
     * e.g. indices 2 and 11 both use channel 0.
     */
    public static final int[] soundChannels = new int[]{
            -1,
            -1,
            0,
            -1,
            -1,
            -1,
            -1,
            1,
            -1,
            -1,
            -1,
            0,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
    };

    // 播放菜单音乐
    public static void PlayMenuMusic() {
    }

    // 播放游戏音乐
    public static void PlayGameMusic() {
            // Stopping channel 0 first keeps a repeated call from layering two copies of the
            // looping track.
            Gbd.audio.stopMusic(0);
            Gbd.audio.playMusic(0, "audio/bgm_music.mp3", true);

    }
    // 停止音乐
    public static void StopMusic() {
        Gbd.audio.stopMusic(0);
    }

    // 开始初始化声音
    public static void InitSound() {
        // 加载音效配置
        Gbd.audio.loadSound("audio/sound.cfg", 1);
    }

    // 初始音效旗
    public static void InitSoundFlag() {
        for (int i = 0; i < 25; i++) {
            pendingSounds[i] = false;
        }
    }

    // 在6个通用声道之间轮换
    public static void advanceBeat() {
        // soundBeat cycles 0 to 5, so general sounds go to channels 2 to 7 and never to fixed
        // channels 0 and 1.
        soundBeat++;
        soundBeat %= 6;
    }

    // 用途：播放音频标志
    // n - 数组索引
    public static void PlaySound(int n) {
        pendingSounds[n] = true;
    }
    // 更新声音
    public static void MediaContrl() {
        for (int i = 0; i < 25; i++) {
            if (pendingSounds[i]) {
                // The beat advances for every played sound, fixed-channel ones included, so
                // general channels are not assigned in strict sequence.
                advanceBeat();
                if (soundChannels[i] != -1) {
                    // 专用频道
                    Gbd.audio.playSound(soundChannels[i],
                            soundIds[i], false, 1f, soundPitches[i]);
                } else {
                    // 通用频道
                    Gbd.audio.playSound(soundBeat+2,
                            soundIds[i], false, 1f, soundPitches[i]);
                }
            }
        }
        // 刷新音效旗
        InitSoundFlag();
    }

    // 设置媒体播放状态
    public static void setMediaState() {
        Gbd.audio.setSoundEnable(CCSave.soundOn);

        Gbd.audio.setMusicEnable(CCSave.musicOn);
    }
}
