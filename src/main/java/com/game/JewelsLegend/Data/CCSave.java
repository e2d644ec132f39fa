/*
 * Keeps the player's settings and per-level progress in static fields and moves them to and from
 * one fixed-size byte buffer, which is stored as a single save file. LoadData resets everything
 * with clearData. It then either reads the file into saveBuffer and decodes it with readAll, or
 * encodes the defaults with writeAll and creates the file, and only after that does it set
 * CCGlobal.isDataLoaded. Level results reach one of six table groups through UpDataStageInfo,
 * chosen by CCGlobal.gameMode and a category, and the getters read them back the same way.
 * UpdataData re-encodes the whole state and rewrites the file.
 */
package com.game.JewelsLegend.Data;

import android.app.Activity;

import com.game.JewelsLegend.DataAccess;
import com.game.JewelsLegend.Function.CCAd;
import com.rabbit.gbd.Gbd;

import unnamed.NetworkUtils;

public class CCSave {
    /**
     * UpdataData only writes the file while this equals 1001, the value clearData restores; a
     * different value read from the file stops every later save.
     */
    public static int saveVersion = 1001;
    public static boolean soundOn = true;
    public static boolean musicOn = true;
    public static boolean vibrateOn = true;
    /**
     * Stored as given by UpDataRateFlag and saved with the rest; this class never interprets it.
     */
    public static int rateFlag;
    /**
     * Bit mask of progress reports already sent; SendPlayerProgressSub tests and sets single bits,
     * and the mask is saved with the rest of the state.
     */
    public static int reportFlags;

    /**
     * Indexed by level 0 to 99; getPlayedStage and chkStageWillOpen read a last score of 0 as an
     * unplayed level. The same three-array shape repeats for the other five groups.
     */
    public static int[] modeTwoLastScoresA = new int[100];
    public static int[] modeTwoBestScoresA = new int[100];
    public static int[] modeTwoRatingsA = new int[100];
    /**
     * One past the highest level index recorded in this group through UpDataStageInfo; it only
     * grows until clearData resets it.
     */
    public static int modeTwoCountA = 0;

    public static int[] modeTwoLastScoresB = new int[100];
    public static int[] modeTwoBestScoresB = new int[100];
    public static int[] modeTwoRatingsB = new int[100];
    public static int modeTwoCountB = 0;

    public static int[] modeTwoLastScoresC = new int[100];
    public static int[] modeTwoBestScoresC = new int[100];
    public static int[] modeTwoRatingsC = new int[100];
    public static int modeTwoCountC = 0;

    public static int[] modeOneLastScoresA = new int[100];
    public static int[] modeOneBestScoresA = new int[100];
    public static int[] modeOneRatingsA = new int[100];
    public static int modeOneCountA = 0;

    public static int[] modeOneLastScoresB = new int[100];
    public static int[] modeOneBestScoresB = new int[100];
    public static int[] modeOneRatingsB = new int[100];
    public static int modeOneCountB = 0;

    public static int[] modeOneLastScoresC = new int[100];
    public static int[] modeOneBestScoresC = new int[100];
    public static int[] modeOneRatingsC = new int[100];
    public static int modeOneCountC = 0;

    /**
     * 7239 bytes is exactly the encoded layout: 4 for saveVersion, 3 booleans, and 4 each for
     * rateFlag and reportFlags make 15; each of six groups takes 100 levels times three ints times
     * 4 bytes plus a 4-byte count, 1204 each and 7224 in all.
     */
    public static byte[] saveBuffer = new byte[7239];
    /**
     * Read/write cursor shared by every read and write helper; readAll and writeAll reset it to 0
     * before walking the buffer.
     */
    public static int bufferPos;

    /**
     * Marks the ad code offline and returns when there is no network; otherwise it sends the
     * milestone report for each checked group that has at least 98 recorded levels. Three groups
     * are checked here: the mode-two A group with bit 2, the mode-two B group with bit 4 and the
     * mode-one A group with bit 16.
     */
    public static void checkProgress() {
        // Reset to true first so a false left by an earlier offline check does not persist once
        // the network is back.
        CCAd.isOnline = true;
        if (!NetworkUtils.isOnline((Activity) Gbd.app)) {
            CCAd.isOnline = false;
            return;
        }
        if (modeTwoCountA >= 98) {
            SendPlayerProgressSub(2, "http://www.gamestudio.example/w/BasCount/cust1?pd=");
        }
        if (modeTwoCountB >= 98) {
            SendPlayerProgressSub(4, "http://www.gamestudio.example/w/BasCount/cust2?pd=");
        }
        if (modeOneCountA >= 98) {
            SendPlayerProgressSub(16, "http://www.gamestudio.example/w/BasCount/cust3?pd=");
        }
    }

    // Each progress report is sent only once; the sent bits are kept in the save data.
    public static void SendPlayerProgressSub(int reportBit, String url) {
        // True only while the bit is still clear; with reportBit 4 and reportFlags 6 the test
        // gives 4 == 4, so nothing is sent again.
        if ((reportFlags & reportBit) != reportBit) {
            // The bit is set before the request and no result is checked, so the report counts as
            // sent either way. When this runs from LoadData through checkProgress, isDataLoaded is
            // still false, so UpdataData skips the write and the bit reaches the file at the next
            // save.
            reportFlags |= reportBit;
            Activity app = (Activity) Gbd.app;
            // The app's package name is appended to the query string the caller supplies.
            NetworkUtils.requestUrl(app, url + app.getPackageName());
            UpdataData();
        }
    }

    public static void UpDataRateFlag(int flag) {
        rateFlag = flag;
    }

    /**
     * Records one finished level in the group picked by CCGlobal.gameMode and
     * CCGlobal.stageCategory. The last score is always overwritten, the best score and rating only
     * rise, and the count rises to level + 1. Level must be 0 to 99, or the array access throws.
     * Nothing is written to disk here; the caller must call UpdataData for that.
     */
    public static void UpDataStageInfo(int level, int score, int rating) {
        if (CCGlobal.gameMode == 2) {
            switch (CCGlobal.stageCategory) {
                case 2:
                    modeTwoLastScoresB[level] = score;
                    if (modeTwoBestScoresB[level] < score) {
                        modeTwoBestScoresB[level] = score;
                    }
                    if (modeTwoRatingsB[level] < rating) {
                        modeTwoRatingsB[level] = rating;
                    }
                    // Example: a count of 5 and level 7 make the count 8; a later level 3 leaves
                    // it at 8.
                    if (level + 1 > modeTwoCountB) {
                        modeTwoCountB = level + 1;
                    }
                    break;
                case 3:
                    modeTwoLastScoresC[level] = score;
                    if (modeTwoBestScoresC[level] < score) {
                        modeTwoBestScoresC[level] = score;
                    }
                    if (modeTwoRatingsC[level] < rating) {
                        modeTwoRatingsC[level] = rating;
                    }
                    if (level + 1 > modeTwoCountC) {
                        modeTwoCountC = level + 1;
                    }
                    break;
                case 1:
                default:
                    modeTwoLastScoresA[level] = score;
                    if (modeTwoBestScoresA[level] < score) {
                        modeTwoBestScoresA[level] = score;
                    }
                    if (modeTwoRatingsA[level] < rating) {
                        modeTwoRatingsA[level] = rating;
                    }
                    if (level + 1 > modeTwoCountA) {
                        modeTwoCountA = level + 1;
                    }
                    break;
            }
        } else {
            switch (CCGlobal.stageCategory) {
                case 2:
                    modeOneLastScoresB[level] = score;
                    if (modeOneBestScoresB[level] < score) {
                        modeOneBestScoresB[level] = score;
                    }
                    if (modeOneRatingsB[level] < rating) {
                        modeOneRatingsB[level] = rating;
                    }
                    if (level + 1 > modeOneCountB) {
                        modeOneCountB = level + 1;
                    }
                    break;
                case 3:
                    modeOneLastScoresC[level] = score;
                    if (modeOneBestScoresC[level] < score) {
                        modeOneBestScoresC[level] = score;
                    }
                    if (modeOneRatingsC[level] < rating) {
                        modeOneRatingsC[level] = rating;
                    }
                    if (level + 1 > modeOneCountC) {
                        modeOneCountC = level + 1;
                    }
                    break;
                case 1:
                default:
                    modeOneLastScoresA[level] = score;
                    if (modeOneBestScoresA[level] < score) {
                        modeOneBestScoresA[level] = score;
                    }
                    if (modeOneRatingsA[level] < rating) {
                        modeOneRatingsA[level] = rating;
                    }
                    if (level + 1 > modeOneCountA) {
                        modeOneCountA = level + 1;
                    }
                    break;
            }
        }
    }

    /**
     * Works like getLastScores(level), but the category is passed in instead of taken from
     * CCGlobal.stageCategory; the mode still comes from CCGlobal.gameMode.
     */
    public static int getLastScores(int category, int level) {
        if (CCGlobal.gameMode == 2) {
            switch (category) {
                case 2:
                    return modeTwoLastScoresB[level];
                case 3:
                    return modeTwoLastScoresC[level];
                case 1:
                default:
                    return modeTwoLastScoresA[level];
            }
        } else {
            switch (category) {
                case 2:
                    return modeOneLastScoresB[level];
                case 3:
                    return modeOneLastScoresC[level];
                case 1:
                default:
                    return modeOneLastScoresA[level];
            }
        }
    }

    /**
     * Every category gives 100, the length of each level array.
     */
    public static int getMaxLevel(int category) {
        switch (category) {
            default:
                return 100;
        }
    }

    /**
     * Returns the first level in the selected group whose last score is 0. That gives 0 for a
     * fresh group and 99 when all 100 levels have scores, and a level that was scored 0 also stops
     * the scan.
     */
    public static int getPlayedStage(int category) {
        if (CCGlobal.gameMode == 2) {
            switch (category) {
                case 2:
                    for (int level = 0; level < 100; level++) {
                        if (modeTwoLastScoresB[level] == 0) return level;
                    }
                    return 99;
                case 3:
                    for (int level = 0; level < 100; level++) {
                        if (modeTwoLastScoresC[level] == 0) return level;
                    }
                    return 99;
                case 1:
                default:
                    for (int level = 0; level < 100; level++) {
                        if (modeTwoLastScoresA[level] == 0) return level;
                    }
                    return 99;
            }
        } else {
            switch (category) {
                case 2:
                    for (int level = 0; level < 100; level++) {
                        if (modeOneLastScoresB[level] == 0) return level;
                    }
                    return 99;
                case 3:
                    for (int level = 0; level < 100; level++) {
                        if (modeOneLastScoresC[level] == 0) return level;
                    }
                    return 99;
                case 1:
                default:
                    for (int level = 0; level < 100; level++) {
                        if (modeOneLastScoresA[level] == 0) return level;
                    }
                    return 99;
            }
        }
    }

    public static boolean chkStageWillOpen(int category, int level) {
        int closedCount = 0;
        // With a maximum of 100, any level above 98 is refused, so level 99 and higher never open
        // here.
        if (level > getMaxLevel(category) - 2) return false;
        // Counts unplayed levels from 0 up to and including level. Example: if levels 8, 9 and 10
        // have no score and level is 10, the count is 3 and the stage opens; one more gap before
        // it makes 4 and keeps it closed.
        for (int i = 0; i <= level; i++) {
            if (getLastScores(category, i) == 0) closedCount++;
        }
        return closedCount <= 3;
    }

    /**
     * Reads from the same group that UpDataStageInfo writes to, selected by CCGlobal.gameMode and
     * CCGlobal.stageCategory.
     */
    public static int getBestScores(int level) {
        if (CCGlobal.gameMode == 2) {
            switch (CCGlobal.stageCategory) {
                case 2:
                    return modeTwoBestScoresB[level];
                case 3:
                    return modeTwoBestScoresC[level];
                case 1:
                default:
                    return modeTwoBestScoresA[level];
            }
        } else {
            switch (CCGlobal.stageCategory) {
                case 2:
                    return modeOneBestScoresB[level];
                case 3:
                    return modeOneBestScoresC[level];
                case 1:
                default:
                    return modeOneBestScoresA[level];
            }
        }
    }

    public static int getLastScores(int level) {
        if (CCGlobal.gameMode == 2) {
            switch (CCGlobal.stageCategory) {
                case 2:
                    return modeTwoLastScoresB[level];
                case 3:
                    return modeTwoLastScoresC[level];
                case 1:
                default:
                    return modeTwoLastScoresA[level];
            }
        } else {
            switch (CCGlobal.stageCategory) {
                case 2:
                    return modeOneLastScoresB[level];
                case 3:
                    return modeOneLastScoresC[level];
                case 1:
                default:
                    return modeOneLastScoresA[level];
            }
        }
    }

    /**
     * Ratings only rise through UpDataStageInfo, so this is the highest rating recorded for the
     * level.
     */
    public static int getRating(int level) {
        if (CCGlobal.gameMode == 2) {
            switch (CCGlobal.stageCategory) {
                case 2:
                    return modeTwoRatingsB[level];
                case 3:
                    return modeTwoRatingsC[level];
                case 1:
                default:
                    return modeTwoRatingsA[level];
            }
        } else {
            switch (CCGlobal.stageCategory) {
                case 2:
                    return modeOneRatingsB[level];
                case 3:
                    return modeOneRatingsC[level];
                case 1:
                default:
                    return modeOneRatingsA[level];
            }
        }
    }

    /**
     * Sums the ratings of all 100 levels of one category in the current mode, and unplayed levels
     * add 0. Example: ratings 3, 2 and 1 on three levels and nothing else give 6.
     */
    public static int getWorldRatingNum(int category) {
        int total = 0;
        if (CCGlobal.gameMode == 2) {
            switch (category) {
                case 2:
                    // The loop counter is the shared static field i, not a local.
                    for (i = 0; i < 100; i++) {
                        total += modeTwoRatingsB[i];
                    }
                    break;
                case 3:
                    for (i = 0; i < 100; i++) {
                        total += modeTwoRatingsC[i];
                    }
                    break;
                case 1:
                default:
                    for (i = 0; i < 100; i++) {
                        total += modeTwoRatingsA[i];
                    }
                    break;
            }
            return total;
        } else {
            switch (category) {
                case 2:
                    for (i = 0; i < 100; i++) {
                        total += modeOneRatingsB[i];
                    }
                    break;
                case 3:
                    for (i = 0; i < 100; i++) {
                        total += modeOneRatingsC[i];
                    }
                    break;
                case 1:
                default:
                    for (i = 0; i < 100; i++) {
                        total += modeOneRatingsA[i];
                    }
                    break;
            }
            return total;
        }
    }

    /**
     * Restores the defaults and encodes them into saveBuffer with writeAll, but leaves the file
     * itself untouched; LoadData relies on this to start from defaults.
     */
    public static void clearData() {
        saveVersion = 1001;
        soundOn = true;
        musicOn = true;
        vibrateOn = true;
        rateFlag = 0;
        reportFlags = 0;

        for (i = 0; i < 100; i++) {
            modeTwoLastScoresA[i] = 0;
            modeTwoBestScoresA[i] = 0;
            modeTwoRatingsA[i] = 0;
        }
        modeTwoCountA = 0;

        for (i = 0; i < 100; i++) {
            modeTwoLastScoresB[i] = 0;
            modeTwoBestScoresB[i] = 0;
            modeTwoRatingsB[i] = 0;
        }
        modeTwoCountB = 0;

        for (i = 0; i < 100; i++) {
            modeTwoLastScoresC[i] = 0;
            modeTwoBestScoresC[i] = 0;
            modeTwoRatingsC[i] = 0;
        }
        modeTwoCountC = 0;

        for (i = 0; i < 100; i++) {
            modeOneLastScoresA[i] = 0;
            modeOneBestScoresA[i] = 0;
            modeOneRatingsA[i] = 0;
        }
        modeOneCountA = 0;

        for (i = 0; i < 100; i++) {
            modeOneLastScoresB[i] = 0;
            modeOneBestScoresB[i] = 0;
            modeOneRatingsB[i] = 0;
        }
        modeOneCountB = 0;

        for (i = 0; i < 100; i++) {
            modeOneLastScoresC[i] = 0;
            modeOneBestScoresC[i] = 0;
            modeOneRatingsC[i] = 0;
        }
        modeOneCountC = 0;
        writeAll();
    }

    public static void writeBoolean(boolean value) {
        // One byte per flag, 1 for true and 0 for false.
        if (value) saveBuffer[bufferPos++] = 1;
        else saveBuffer[bufferPos++] = 0;
    }

    public static boolean readBoolean() {
        // Only a byte of exactly 1 reads as true; any other value reads as false.
        return saveBuffer[bufferPos++] == 1;
    }

    // Little-endian, four bytes
    public static void writeInt(int value) {
        // Example: 258 is stored as 2, 1, 0, 0. Each byte keeps the low eight bits of its shift,
        // so negative values round-trip as well.
        saveBuffer[bufferPos++] = (byte) (value & 0xFF);
        saveBuffer[bufferPos++] = (byte) ((value >> 8) & 0xFF);
        saveBuffer[bufferPos++] = (byte) ((value >> 16) & 0xFF);
        saveBuffer[bufferPos++] = (byte) ((value >> 24) & 0xFF);
    }

    public static int readInt() {
        // Each byte is masked with 0xFF before shifting, so a stored byte such as -1 becomes 255
        // instead of sign-extending over the higher bits. Java evaluates the operands left to
        // right, so the four increments take the bytes in stored order and rebuild 258 from 2, 1,
        // 0, 0.
        return (saveBuffer[bufferPos++] & 0xFF) |
                ((saveBuffer[bufferPos++] & 0xFF) << 8) |
                ((saveBuffer[bufferPos++] & 0xFF) << 16) |
                ((saveBuffer[bufferPos++] & 0xFF) << 24);
    }

    /**
     * Must run before any save, because UpdataData does nothing until this sets
     * CCGlobal.isDataLoaded at its end.
     */
    public static void LoadData() {
        DataAccess saveAccess = new DataAccess();
        // Defaults come first, so every field has a known value whichever branch runs.
        clearData();
        if (saveAccess.openForRead((Activity) Gbd.app, "JewelsStar.ini")) {
            // readAll then decodes from position 0 in the same order writeAll encodes.
            saveAccess.read(saveBuffer);
            readAll();
            saveAccess.closeRead();
            checkProgress();
        } else {
            // With no readable file, the defaults left by clearData are encoded and written to
            // create it; if opening for write also fails, nothing is stored and the game continues
            // on defaults.
            writeAll();
            if (saveAccess.openForWrite((Activity) Gbd.app, "JewelsStar.ini")) {
                saveAccess.write(saveBuffer);
                saveAccess.closeWrite();
            }
        }
        CCGlobal.isDataLoaded = true;
    }

    /**
     * The field order must match writeAll byte for byte; adding or moving a field changes the
     * layout, and the buffer size must change by the same amount.
     */
    public static void readAll() {
        bufferPos = 0;
        saveVersion = readInt();
        soundOn = readBoolean();
        musicOn = readBoolean();
        vibrateOn = readBoolean();
        rateFlag = readInt();
        reportFlags = readInt();

        for (i = 0; i < 100; i++) {
            modeTwoLastScoresA[i] = readInt();
            modeTwoBestScoresA[i] = readInt();
            modeTwoRatingsA[i] = readInt();
        }
        modeTwoCountA = readInt();

        for (i = 0; i < 100; i++) {
            modeTwoLastScoresB[i] = readInt();
            modeTwoBestScoresB[i] = readInt();
            modeTwoRatingsB[i] = readInt();
        }
        modeTwoCountB = readInt();

        for (i = 0; i < 100; i++) {
            modeTwoLastScoresC[i] = readInt();
            modeTwoBestScoresC[i] = readInt();
            modeTwoRatingsC[i] = readInt();
        }
        modeTwoCountC = readInt();

        for (i = 0; i < 100; i++) {
            modeOneLastScoresA[i] = readInt();
            modeOneBestScoresA[i] = readInt();
            modeOneRatingsA[i] = readInt();
        }
        modeOneCountA = readInt();

        for (i = 0; i < 100; i++) {
            modeOneLastScoresB[i] = readInt();
            modeOneBestScoresB[i] = readInt();
            modeOneRatingsB[i] = readInt();
        }
        modeOneCountB = readInt();

        for (i = 0; i < 100; i++) {
            modeOneLastScoresC[i] = readInt();
            modeOneBestScoresC[i] = readInt();
            modeOneRatingsC[i] = readInt();
        }
        modeOneCountC = readInt();
    }

    /**
     * Encodes every saved field into saveBuffer in the fixed order readAll expects, filling all
     * 7239 bytes.
     */
    public static void writeAll() {
        bufferPos = 0;
        writeInt(saveVersion);
        writeBoolean(soundOn);
        writeBoolean(musicOn);
        writeBoolean(vibrateOn);
        writeInt(rateFlag);
        writeInt(reportFlags);

        for (i = 0; i < 100; i++) {
            writeInt(modeTwoLastScoresA[i]);
            writeInt(modeTwoBestScoresA[i]);
            writeInt(modeTwoRatingsA[i]);
        }
        writeInt(modeTwoCountA);

        for (i = 0; i < 100; i++) {
            writeInt(modeTwoLastScoresB[i]);
            writeInt(modeTwoBestScoresB[i]);
            writeInt(modeTwoRatingsB[i]);
        }
        writeInt(modeTwoCountB);

        for (i = 0; i < 100; i++) {
            writeInt(modeTwoLastScoresC[i]);
            writeInt(modeTwoBestScoresC[i]);
            writeInt(modeTwoRatingsC[i]);
        }
        writeInt(modeTwoCountC);

        for (i = 0; i < 100; i++) {
            writeInt(modeOneLastScoresA[i]);
            writeInt(modeOneBestScoresA[i]);
            writeInt(modeOneRatingsA[i]);
        }
        writeInt(modeOneCountA);

        for (i = 0; i < 100; i++) {
            writeInt(modeOneLastScoresB[i]);
            writeInt(modeOneBestScoresB[i]);
            writeInt(modeOneRatingsB[i]);
        }
        writeInt(modeOneCountB);

        for (i = 0; i < 100; i++) {
            writeInt(modeOneLastScoresC[i]);
            writeInt(modeOneBestScoresC[i]);
            writeInt(modeOneRatingsC[i]);
        }
        writeInt(modeOneCountC);
    }

    /**
     * Re-encodes the whole state and overwrites the save file; it returns early before LoadData
     * has finished and whenever saveVersion is not 1001.
     */
    public static void UpdataData() {
        if (!CCGlobal.isDataLoaded) return;
        if (saveVersion == 1001) {
            writeAll();
            DataAccess saveAccess = new DataAccess();
            if (saveAccess.openForWrite((Activity) Gbd.app, "JewelsStar.ini")) {
                saveAccess.write(saveBuffer);
                saveAccess.closeWrite();
            }
        }
    }

    /**
     * Shared loop counter for the loops in this class; none of those methods calls another from
     * inside its loop, and a caller that did would disturb the outer count.
     */
    public static int i;
}
