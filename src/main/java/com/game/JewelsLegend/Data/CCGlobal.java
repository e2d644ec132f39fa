/*
 * Holds the game's process-wide state as mutable static fields that other classes read and write
 * directly, with no instances and no synchronization in the shown code. The save code reads
 * gameMode and stageCategory to pick score tables, and it sets isDataLoaded once loading ends.
 */
package com.game.JewelsLegend.Data;

import java.util.Random;

public class CCGlobal {
    /**
     * One generator, created when the class loads, so every caller draws from a single shared
     * sequence.
     */
    public static final Random random = new Random();

    public static boolean isPaused = false;
    public static boolean isSoundEnabled = false;
    public static boolean isGameOver = false;
    public static boolean pauseScrPending = false;
    /**
     * Set by CCSave.LoadData after the save file is read or created; until then CCSave.UpdataData
     * writes nothing.
     */
    public static boolean isDataLoaded = false;
    public static boolean isTutorialShown = false;
    public static boolean isAdShown = false;
    public static boolean isFadedOut = false;
    public static boolean isFadedIn = false;
    public static boolean isBgmPlaying = false;
    /** Raised when the app is left; CCRun turns it into the pause screen while a level runs. */
    public static boolean pauseRequested = false;
    public static boolean isEnablePack = false;
    public static boolean sessionFlag = false;


    public static int fadeState = 0;
    public static int score = 0;
    public static int comboCount = 0;
    /**
     * CCSave treats 2 as selecting the mode-two score tables and any other value as mode one.
     */
    public static int gameMode = 0;
    /**
     * In CCSave, 2 and 3 pick the B and C table groups, and 1 or any other value picks A.
     */
    public static int stageCategory = 0;
    public static int requestedMode = 0;
    public static int enteredMode = 0;
    public static int gameState = 0;
    public static int previousGameState = 0;
    public static int levelIndex = 0;
    public static int levelTimer = 0;
    public static int selectedRow = 0;
    public static int pendingScore = 0;
    public static int shownScore = 0;
    public static int adCounter = 0;
    public static int adInterval = 0;
    public static int shakeTime = 0;
    public static int shakeOffsetX = 0;
    public static int shakeOffsetY = 0;
    public static int shakeStepTimer = 0;
    public static int levelCounter = 0;
    public static int numLives = 0;
    public static int sessionCount = 0;
    public static int sessionValue = 0;

    public static long startTime = 0;
    public static long elapsedTime = 0;

    public static float volumeLevel = 0f;
}
