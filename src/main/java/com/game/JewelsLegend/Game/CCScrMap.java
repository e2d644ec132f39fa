/*
 * Holds the 8-row by 7-column board layer under the jewels, where each int packs a strength and
 * overlay flags, and draws it. Init fills the board from the stage table chosen by
 * CCGlobal.stageCategory and CCGlobal.levelIndex, then starts the slide-in. After that, drawMap
 * draws the board each frame and moves it in until the static slideOffset reaches zero. hitCell
 * and clearCellEffects change cells during play and queue effects through CCGameRenderer.effects.
 * Neighbour lookups go through CCHexagon's static hexRow and hexCol.
 */
package com.game.JewelsLegend.Game;

import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Function.CCPUB;
import com.rabbit.gbd.Gbd;

public class CCScrMap {
    public int col;
    public int row;
    /**
     * Horizontal pixel shift added to every drawn cell. Init sets it to 320, updateSlide lowers it
     * to 0, and it is shared by all instances.
     */
    public static int slideOffset;
    /**
     * Stage tables indexed as [level][row][col], picked by Init.
     */
    public int[][][] levelData;
    /**
     * Counts consecutive hits on cells of strength 1 or less; a hit on a stronger cell resets it.
     */
    public int weakHitCount;
    // Low byte holds the cell's strength, high byte its overlay flags (0x100, 0x400).
    public int[][] cells;
    /**
     * Indexed by strength minus one, so only strengths 1 to 4 map to a sprite.
     */
    public static final int[] cellSprites = new int[]{0, 1, 2, 3};

    public CCScrMap() {
        this.weakHitCount = 0;
        this.cells = new int[8][7];
    }

    /**
     * True once the slide-in has finished.
     */
    public static boolean IsMoved() {
        return slideOffset <= 0;
    }

    /**
     * A cell is solid only if it is non-zero and has no overlay flag. For example, 0x402 is frozen
     * and so is not solid.
     */
    public boolean isSolid(int row, int col) {
        if (this.cells[(int)row][col] == 0) {
            return false;
        }
        if (this.getFlags(row, col) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Weak cells only advance the counter; stronger cells lose one point of strength.
     */
    public void hitCell(int row, int col) {
        if (this.getCellValue(row, col) <= 1) {
            // The 21st weak hit in a row triggers the thunder and starts the count again.
            if (++this.weakHitCount > 20) {
                this.weakHitCount = 0;
                CCMaze.setMakeRanThunder(1);
            }
        } else {
            // Queued before the decrement so the effect shows the sprite of the strength being
            // removed.
            CCGameRenderer.effects.addEffect(100, 102, this.getSpriteId(row, col), 0, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row, col));
            int[] nArray = this.cells[(int)row];
            int n = col;
            // Strength is at least 2 here, so decrementing the whole int cannot borrow from the
            // flag byte. For example, 0x403 becomes 0x402.
            --nArray[n];
            this.weakHitCount = 0;
        }
    }

    /**
     * Removes the chain (0x100) and freeze (0x400) flags from this cell, with an effect for each,
     * then thaws its neighbours.
     */
    public void clearCellEffects(int row, int col) {
        if ((this.cells[(int)row][col] & 0x100) == 256) {
            int[] nArray = this.cells[(int)row];
            int n = col;
            nArray[n] = nArray[n] & 0xFFFFFEFF;
            CCGameRenderer.effects.addEffect(100, 49, 0, 0, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row, col));
        }
        if ((this.cells[(int)row][col] & 0x400) == 1024) {
            int[] nArray = this.cells[(int)row];
            int n = col;
            nArray[n] = nArray[n] & 0xFFFFFBFF;
            CCGameRenderer.effects.addEffect(100, 50, 0, 0, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row, col));
        }
        // Thaws each of the six hex neighbours that getHexPos reports.
        if (CCHexagon.getHexPos(1, row, col)) {
            this.thawCell(CCHexagon.hexRow, CCHexagon.hexCol);
        }
        if (CCHexagon.getHexPos(2, row, col)) {
            this.thawCell(CCHexagon.hexRow, CCHexagon.hexCol);
        }
        if (CCHexagon.getHexPos(5, row, col)) {
            this.thawCell(CCHexagon.hexRow, CCHexagon.hexCol);
        }
        if (CCHexagon.getHexPos(4, row, col)) {
            this.thawCell(CCHexagon.hexRow, CCHexagon.hexCol);
        }
        if (CCHexagon.getHexPos(3, row, col)) {
            this.thawCell(CCHexagon.hexRow, CCHexagon.hexCol);
        }
        if (CCHexagon.getHexPos(6, row, col)) {
            this.thawCell(CCHexagon.hexRow, CCHexagon.hexCol);
        }
    }

    /**
     * Needs the flag byte to be exactly one flag; anything else gives -1.
     */
    public final int getFlagSprite(int row, int col) {
        int flags = this.getFlags(row, col);
        if (flags != 256) {
            if (flags != 1024) {
                return -1;
            }
            return 442;
        }
        return 443;
    }

    public final int getSpriteId(int row, int col) {
        return cellSprites[this.getCellValue(row, col) - 1];
    }

    /**
     * A stageCategory other than 1, 2 or 3 falls back to world A.
     */
    public void Init() {
        int nIndex = CCGlobal.stageCategory;
        switch (nIndex) {
            case 1: {
                this.levelData = CCWorldAData.stages;
                break;
            }
            case 2: {
                this.levelData = CCWorldBData.stages;
                break;
            }
            case 3: {
                this.levelData = CCWorldCData.stages;
                break;
            }
            default: {
                this.levelData = CCWorldAData.stages;
            }
        }

        // The loops count with the instance fields row and col, so Init overwrites them.
        for (row = 0; row < 8; ++row) {
            for (col = 0; col < 7; ++col) {
                this.cells[(int)row][col] = this.levelData[CCGlobal.levelIndex][(int)row][col];
            }
        }

        // For tutorial levels, the tutorial table replaces the stage just copied, using the same
        // levelIndex.
        if (CCMaze.IsTutorialLevel()) {
            for (row = 0; row < 8; ++row) {
                for (col = 0; col < 7; ++col) {
                    this.cells[(int)row][col] = CCTutorialData.stages[CCGlobal.levelIndex][(int)row][col];
                }
            }
        }

        slideOffset = 320;
        this.weakHitCount = 0;
    }

    public final void updateSlide() {

        slideOffset -= CCPUB.getDeltaTime_H(10);
        if (slideOffset < 0) {
            slideOffset = 0;
        }
    }

    /**
     * Draws only while CCGlobal.gameState is 6; returns true once the slide is done.
     */
    public boolean drawMap() {
        if (CCGlobal.gameState != 6) {
            return false;
        }

        for (row = 0; row < 8; ++row) {
            for (col = 0; col < 7; ++col) {
                if (this.getCellValue(row, col) < 1) continue;
                // slideOffset moves every cell right, so the board enters from 320 px off and
                // slides left to its place.
                int nX = CCMaze.getCell_CX(col) + CCGlobal.shakeOffsetX + slideOffset;
                int nY = CCMaze.getCell_CY(row, col) + CCGlobal.shakeOffsetY;
                Gbd.canvas.writeSprite(this.getSpriteId(row, col), nX, nY, 0);
                if (this.getFlags(row, col) == 0) continue;
                Gbd.canvas.writeSprite(this.getFlagSprite(row, col), nX, nY, 2);
            }
        }

        // The slide moves only on frames that draw, because drawMap returns early outside state 6.
        this.updateSlide();
        return CCScrMap.IsMoved();
    }

    /**
     * Scans upward from row 7 and returns -1 for an empty column. A cell holding only flags still
     * counts as filled.
     */
    public int findBottomCellRow(int col) {
        int fromRow = 7;
        while (fromRow >= 0) {
            if (!this.isEmpty(fromRow, col)) {
                return fromRow;
            }
            --fromRow;
        }
        return -1;
    }

    /**
     * Scans downward from row 0 and returns -1 if every cell in the column is zero.
     */
    public int findTopCellRow(int col) {
        int fromRow = 0;
        while (fromRow < 8) {
            if (!this.isEmpty(fromRow, col)) {
                return fromRow;
            }
            ++fromRow;
        }
        return -1;
    }

    public int getFlags(int row, int col) {
        return this.cells[(int)row][col] & 0xFF00;
    }

    public int getCellValue(int row, int col) {
        return this.cells[(int)row][col] & 0xFF;
    }

    public boolean isEmpty(int row, int col) {
        return this.cells[(int)row][col] == 0;
    }

    public boolean isWeak(int row, int col) {
        return this.getCellValue(row, col) <= 1;
    }

    public boolean isFrozen(int row, int col) {
        return this.getFlags(row, col) == 1024;
    }

    public boolean isChained(int row, int col) {
        return this.getFlags(row, col) == 256;
    }

    public void thawCell(int row, int col) {
        // A cell without a jewel stays frozen.
        if (CCMaze.jewels[(int)row][col] == null) {
            return;
        }
        // Clears only bit 0x400, keeping the strength and any chain flag.
        if ((this.cells[(int)row][col] & 0x400) == 1024) {
            int[] nArray = this.cells[(int)row];
            int n = col;
            nArray[n] = nArray[n] & 0xFFFFFBFF;
            CCGameRenderer.effects.addEffect(100, 50, 0, 0, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row, col));
        }
    }
}
