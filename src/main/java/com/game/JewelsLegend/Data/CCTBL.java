/*
 * Constant lookup tables of integer ids, read by index, plus a six-row level table.
 */
package com.game.JewelsLegend.Data;

public class CCTBL {
    /**
     * Seventeen entries, 12 through 27 followed by 29 with 28 absent, so entry n equals 12 + n
     * only for n up to 15.
     */
    public static final int[] digitIds = new int[]{
            12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 29
    };

    /**
     * This and each of the following ten-entry arrays hold consecutive values from the number in
     * its name, so index n gives that start plus n for n from 0 to 9.
     */
    public static final int[] textIds430 = new int[]{
            430, 431, 432, 433, 434, 435, 436, 437, 438, 439
    };

    public static final int[] textIds217 = new int[]{
            217, 218, 219, 220, 221, 222, 223, 224, 225, 226
    };

    public static final int[] textIds339 = new int[]{
            339, 340, 341, 342, 343, 344, 345, 346, 347, 348
    };

    public static final int[] textIds349 = new int[]{
            349, 350, 351, 352, 353, 354, 355, 356, 357, 358
    };

    public static final int[] textIds359 = new int[]{
            359, 360, 361, 362, 363, 364, 365, 366, 367, 368
    };

    public static final int[] textIds369 = new int[]{
            369, 370, 371, 372, 373, 374, 375, 376, 377, 378
    };

    public static final int[] textIds379 = new int[]{
            379, 380, 381, 382, 383, 384, 385, 386, 387, 388
    };

    public static final int[] textIds419 = new int[]{
            419, 420, 421, 422, 423, 424, 425, 426, 427, 428
    };
    /**
     * Sixty zeros, used by levelTable as all six of its rows. Final fixes only the reference, so a
     * write through any row changes this array and every row at once.
     */
    public static final int[] zeroRow = new int[]{
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    // All rows share the same array instance.
    public static final int[][] levelTable = new int[][]{
        zeroRow, zeroRow, zeroRow, zeroRow, zeroRow, zeroRow
    };
}
