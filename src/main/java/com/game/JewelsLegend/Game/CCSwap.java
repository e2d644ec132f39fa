/*
 * Runs jewel swapping and matching on an 8-row by 7-column hex board each frame. update reads
 * touches into a two-slot swap queue, scans the board for runs of three or more, searches for a
 * hint move, advances swap animations and draws the selection marker. A swap slot moves from empty
 * to selected to swapping. When the exchange makes no match, the slot becomes a swap-back and then
 * ends with both jewels in state 1. Matching shares the matched grid and the matchType,
 * matchCount, matchedBefore and searchDir fields, so each search must reset them first. The row
 * and col fields are loop counters for several methods, so a method looping on them must not call
 * another that loops on them inside that loop.
 */
package com.game.JewelsLegend.Game;

import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Function.CCMedia;
import com.game.JewelsLegend.Function.CCPUB;
import com.game.JewelsLegend.Function.CCTouch;
import com.rabbit.gbd.Gbd;

public class CCSwap {

    /**
     * Selection marker frames, played forward and then back. renderSelection picks index
     * levelTimer / 6 % 10, so each frame shows for 6 ticks and the cycle repeats every 60; for
     * example, levelTimer 33 gives index 5, sprite 239.
     */
    public static final int[] spriteFrames = new int[]{
            234, 235, 236, 237, 238, 239, 238, 237, 236, 235
    };
    /**
     * Jewel type the current search is matching; -1 means the first occupied state-1 cell visited
     * sets it.
     */
    public int matchType;
    public int swapRow1;
    public int swapCol2;
    /**
     * Direction that checkCell and floodMatch step in while recursing; clearMatchState sets it to
     * -1.
     */
    public int searchDir;
    /**
     * Shared loop counter, like row, used by clearMatchState, scanAllMatches, searchForMove,
     * removeMatched, Init and renderSelection; after any of them it holds whatever the last loop
     * left.
     */
    public int col;
    public int swapCol1;
    /**
     * Direction codes passed to CCHexagon.getHexPos; the hint searches try them in the order 1, 2,
     * 5, 4, 3, 6.
     */
    public final int dirFirst = 1;
    public final int dirSecond = 2;
    public final int dirFifth = 5;
    public final int dirFourth = 4;
    public final int dirThird = 3;
    public final int dirSixth = 6;
    /**
     * Cells to clear, indexed [row][col]; removeMatched clears every marked cell and
     * clearMatchState unmarks them all.
     */
    public boolean[][] matched = new boolean[8][7];
    /**
     * Both touch coordinates are -1 when no touch was read this frame.
     */
    public int touchY;
    /**
     * Length of the run the current search has counted so far.
     */
    public int matchCount;
    public int row;
    /**
     * Delay before scanAllMatches may run; it is set to 5 while any jewel falls and counted down
     * by frame time.
     */
    public int idleTimer;
    /**
     * Number of cells in the current run that an earlier scan had already marked; scanAllMatches
     * uses it to skip runs it has already scored.
     */
    public int matchedBefore;
    public final int swapLimit = 5;
    public int swapRow2;
    /**
     * Slot that touch input fills next; it wraps between 0 and 1 after each accepted swap.
     */
    public int swapIndex;
    public int touchX;
    // Per slot: [0] state, [1] direction, [2],[3] first cell, [4],[5] second cell
    public int[][] swapQueue = new int[2][6];

    public CCJewels[][] jewels;

    /**
     * Maze instance used for highlights, combo updates, clearing and exchanging jewels.
     */
    public CCMaze maze;

    public CCSwap(CCMaze m) {
        // Takes the array object CCMaze.jewels refers to now; if CCMaze later assigns a new array,
        // this field keeps the old one.
        this.jewels = CCMaze.jewels;
        maze = m;
    }

    /**
     * Continues checkCell's walk one step along searchDir; the walk ends when getHexPos reports no
     * neighbour.
     */
    public final void scanMatchNeighbours(int row, int col) {
        if (CCHexagon.getHexPos(this.searchDir, row, col)) {
            checkCell(CCHexagon.hexRow, CCHexagon.hexCol);
        }
    }

    /**
     * Counts and marks a contiguous line of state-1 jewels of matchType, stepping along searchDir
     * from the given cell. A cell of another type, a jewel in another state or a getJewelType of
     * -1 stops the line. Unlike checkCell, it marks each counted cell at once with no three-cell
     * threshold, so trySwapAndMatch must check matchCount before it calls removeMatched.
     */
    public final void floodMatch(int row, int col) {
        int type = this.maze.getJewelType(row, col);
        if (type == -1) {
            return;
        } else {
            if (jewels[row][col].state != 1) {
                return;
            }

            if (this.matchType == -1) {
                this.matchType = type;
            }

            if (type == this.matchType) {
                ++this.matchCount;
                this.matched[row][col] = true;
                expandMatch(row, col);
            }
        }
    }

    /**
     * Recursion with floodMatch ends when getHexPos finds no neighbour or floodMatch meets a cell
     * that does not continue the line.
     */
    public final void expandMatch(int row, int col) {
        if (CCHexagon.getHexPos(this.searchDir, row, col)) {
            floodMatch(CCHexagon.hexRow, CCHexagon.hexCol);
        }
    }

    /**
     * Scores the run scanAllMatches has just measured from (row, col). Runs shorter than three are
     * skipped, and so are runs whose cells were all marked earlier (matchCount equals
     * matchedBefore), so each run is scored once from its first cell. For a run A, B, C, the scan
     * from A gives 3 and 0 and is scored; the scan from B gives 2 and 2 and returns.
     */
    public final void applyMatchEffects(int row, int col) {
        if (this.matchCount == this.matchedBefore) {
            return;
        } else {
            if (this.matchCount < 3) {
                return;
            }

            this.maze.updateCombo();
            // A start cell that already has an effect stays marked and is removed with the rest of
            // the run.
            if (this.jewels[row][col].effect != 0) {
                return;
            }

            // For a run of four, the start cell gets effect 1, is set back to state 1 and is
            // unmarked so that removeMatched keeps it.
            if (this.matchCount == 4) {
                CCMaze.setMakeRanThunder(1);
                jewels[row][col].setState(1);
                jewels[row][col].setEffect(1);
                this.matched[row][col] = false;
            }

            // For a run of five or more, the start cell is cleared and recreated as a type-8
            // jewel, also unmarked so it survives removal.
            if (this.matchCount >= 5) {
                CCMaze.setMakeRanThunder(2);
                CCMaze.ClrJewels(row, col);
                CCMaze.CreatJewels(row, col, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row, col), 8);
                this.matched[row][col] = false;
            }
        }
    }


    /**
     * Empties both swap slots and restarts input at slot 0, using the shared row field as the loop
     * counter.
     */
    public void Init() {
        this.swapIndex = 0;
        for (this.row = 0; this.row < 2; ++this.row) {
            clearSwapSlot(this.row);
        }
    }

    /**
     * Checks the three lines through (row, col), given as the direction pairs 1 and 4, 2 and 6, 5
     * and 3, for jewels of the centre's kind. floodMatch counts only neighbours, not the centre,
     * so two or more on a line make three in a row; those neighbours are cleared at once, and
     * axesMatched counts the lines that matched. total keeps the longest neighbour count and then
     * adds the centre. Returns false when no line matched; otherwise the centre is cleared, given
     * effect 1 or replaced by a type-8 jewel.
     */
    public final boolean trySwapAndMatch(int row, int col) {
        this.clearMatchState();
        // Setting matchType to the centre's kind makes floodMatch compare neighbours against the
        // centre instead of taking the first neighbour's type.
        this.matchType = this.jewels[row][col].kind;
        this.searchDir = 1;
        if (CCHexagon.getHexPos(this.searchDir, row, col)) {
            this.floodMatch(CCHexagon.hexRow, CCHexagon.hexCol);
        }

        this.searchDir = 4;
        if (CCHexagon.getHexPos(this.searchDir, row, col)) {
            this.floodMatch(CCHexagon.hexRow, CCHexagon.hexCol);
        }

        int axesMatched;
        int total = 0;
        // Two or more neighbours on this line, plus the centre, make at least three.
        if (this.matchCount >= 2) {
            total = (Math.max(this.matchCount, total));
            this.maze.updateCombo();
            this.removeMatched();
            axesMatched = 1;
        } else {
            axesMatched = 0;
        }

        // The state is reset between lines so that one line's count and marks do not add into the
        // next.
        this.clearMatchState();
        this.matchType = this.jewels[row][col].kind;
        this.searchDir = 2;
        if (CCHexagon.getHexPos(this.searchDir, row, col)) {
            this.floodMatch(CCHexagon.hexRow, CCHexagon.hexCol);
        }

        this.searchDir = 6;
        if (CCHexagon.getHexPos(this.searchDir, row, col)) {
            this.floodMatch(CCHexagon.hexRow, CCHexagon.hexCol);
        }

        if (this.matchCount >= 2) {
            total = (Math.max(this.matchCount, total));
            ++axesMatched;
            this.maze.updateCombo();
            this.removeMatched();
        }

        this.clearMatchState();
        this.matchType = this.jewels[row][col].kind;
        this.searchDir = 5;
        if (CCHexagon.getHexPos(this.searchDir, row, col)) {
            this.floodMatch(CCHexagon.hexRow, CCHexagon.hexCol);
        }

        this.searchDir = 3;
        if (CCHexagon.getHexPos(this.searchDir, row, col)) {
            this.floodMatch(CCHexagon.hexRow, CCHexagon.hexCol);
        }

        if (this.matchCount >= 2) {
            total = (Math.max(this.matchCount, total));
            ++axesMatched;
            this.maze.updateCombo();
            this.removeMatched();
        }

        // Before this step total is either 0 or at least 2, so it becomes 1 only when nothing
        // matched. For example, two neighbours on one side and one on the other give a count of 3
        // and a total of 4.
        total += 1;
        if (total < 2) {
            return false;
        } else if (this.jewels[row][col].effect != 0) {
            this.maze.clearJewel(row, col);
            return true;
        } else {
            // Matches on two or more lines replace the centre with a type-8 jewel whatever their
            // lengths, then fall through to return true.
            if (axesMatched >= 2) {
                CCMaze.setMakeRanThunder(2);
                CCMaze.ClrJewels(row, col);
                CCMaze.CreatJewels(row, col, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row, col), 8);
            } else if (total == 3) {
                this.maze.clearJewel(row, col);
                return true;
            } else {
                // With four, the centre stays as a state-1 jewel with effect 1.
                if (total == 4) {
                    CCMaze.setMakeRanThunder(1);
                    jewels[row][col].setState(1);
                    jewels[row][col].setEffect(1);
                }

                if (total >= 5) {
                    CCMaze.setMakeRanThunder(2);
                    CCMaze.ClrJewels(row, col);
                    CCMaze.CreatJewels(row, col, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row, col), 8);
                }
            }

            return true;
        }
    }

    /**
     * Resets all search state before a new search. It also zeroes idleTimer, so after a scan the
     * next frame waits only if jewels are falling again.
     */
    public final void clearMatchState() {
        for (this.row = 0; this.row < 8; ++this.row) {
            for (this.col = 0; this.col < 7; ++this.col) {
                this.matched[row][col] = false;
            }
        }

        this.matchType = -1;
        this.searchDir = -1;
        this.matchCount = 0;
        this.idleTimer = 0;
        this.matchedBefore = 0;
    }

    /**
     * Touches are read only while inputEnabled is true. It is set true again every frame, so
     * clearing it elsewhere skips input for one frame.
     */
    public final void handleTouchInput() {
        if (this.maze.inputEnabled) {
            this.touchX = -1;
            this.touchY = -1;
            // A touch-down passes event 4, which can start a selection.
            if (CCTouch.chkTouchDown()) {
                this.touchX = CCTouch.getTouchDown_X();
                this.touchY = CCTouch.getTouchDown_Y();
                // A touch point that getHexagonPos maps to no cell is ignored.
                if (CCHexagon.getHexagonPos(this.touchX, this.touchY)) {
                    handleSwapInput(4, CCHexagon.hexRow, CCHexagon.hexCol);
                }
            }

            // A move passes event 16, which cannot start a selection but can finish a swap by
            // dragging onto a neighbour; when both happen in one frame, the down is handled first.
            if (CCTouch.chkTouchMove()) {
                this.touchX = CCTouch.getTouchMove_X();
                this.touchY = CCTouch.getTouchMove_Y();
                if (CCHexagon.getHexagonPos(this.touchX, this.touchY)) {
                    handleSwapInput(16, CCHexagon.hexRow, CCHexagon.hexCol);
                }
            }
        }

        this.maze.inputEnabled = true;
    }

    /**
     * Advances both slots every frame. A selection (state 1) is dropped once its jewel leaves
     * state 1. A swap (state 2) or swap-back (state 3) moves both jewels until the first passes
     * the second cell, then exchanges them in the maze and resolves the result. Slot coordinates
     * are read even for an empty slot, but nothing beyond the null check uses them then.
     */
    public final void processSwapQueue() {
        for (int index = 0; index < 2; ++index) {
            int state = this.swapQueue[index][0];
            this.swapRow1 = this.swapQueue[index][2];
            this.swapCol1 = this.swapQueue[index][3];
            this.swapRow2 = this.swapQueue[index][4];
            this.swapCol2 = this.swapQueue[index][5];

            // A slot whose first cell has no jewel is emptied; for a slot already in state 0 this
            // only resets it again.
            if (jewels[swapRow1][swapCol1] == null) {
                clearSwapSlot(index);
            } else {
                if (state == 1 && jewels[swapRow1][swapCol1].state != 1) {
                    clearSwapSlot(index);
                }

                if (state == 2 || state == 3) {
                    // A swap under way clears any hint highlight on either of its cells.
                    if (this.maze.highlighted[this.swapRow1][this.swapCol1]) {
                        this.maze.resetHighlights(false);
                    }

                    if (this.maze.highlighted[this.swapRow2][this.swapCol2]) {
                        this.maze.resetHighlights(false);
                    }

                    int dir = this.swapQueue[index][1];
                    // The first jewel moves 5 units along the direction's angle, scaled by frame
                    // time, and the second moves by the opposite amount, so they meet and cross.
                    float speed1 = (float) (5.0 * Math.cos(CCHexagon.getHexRadian(dir)));
                    float speed2 = (float) (5.0 * Math.sin(CCHexagon.getHexRadian(dir)));
                    jewels[this.swapRow1][this.swapCol1].baseY += CCPUB.getDeltaTime_H(speed2);
                    jewels[this.swapRow1][this.swapCol1].baseX += CCPUB.getDeltaTime_H(speed1);
                    jewels[this.swapRow2][this.swapCol2].baseY -= CCPUB.getDeltaTime_H(speed2);
                    jewels[this.swapRow2][this.swapCol2].baseX -= CCPUB.getDeltaTime_H(speed1);
                    boolean checkFinish = false;
                    // Each case ends the move once the first jewel has passed the second cell's
                    // centre on one axis. Directions 1 and 4 test Y and the rest test X; the value
                    // must go below the centre for 1, 2 and 3 and above it for 4, 5 and 6.
                    switch (dir) {
                        case 1: {
                            if (jewels[this.swapRow1][this.swapCol1].baseY < CCMaze.getCell_CY(swapRow2, swapCol2)) {
                                checkFinish = true;
                            }
                            break;
                        }
                        case 2:
                        case 3: {
                            if (jewels[this.swapRow1][this.swapCol1].baseX < CCMaze.getCell_CX(swapCol2)) {
                                checkFinish = true;
                            }
                            break;
                        }

                        case 4: {
                            if (jewels[this.swapRow1][this.swapCol1].baseY > CCMaze.getCell_CY(swapRow2, swapCol2)) {
                                checkFinish = true;
                            }
                            break;
                        }
                        case 5:
                        case 6: {
                            if (jewels[this.swapRow1][this.swapCol1].baseX > CCMaze.getCell_CX(swapCol2)) {
                                checkFinish = true;
                            }
                            break;
                        }
                    }

                    // Snapping both jewels to exact cell centres removes any overshoot from the
                    // last step before the grid exchange.
                    if (checkFinish) {
                        jewels[this.swapRow1][this.swapCol1].baseY = CCMaze.getCell_CY(swapRow2, swapCol2);
                        jewels[this.swapRow1][this.swapCol1].baseX = CCMaze.getCell_CX(swapCol2);
                        jewels[this.swapRow2][this.swapCol2].baseY = CCMaze.getCell_CY(swapRow1, swapCol1);
                        jewels[this.swapRow2][this.swapCol2].baseX = CCMaze.getCell_CX(swapCol1);
                        this.maze.swapJewels(swapRow1, swapCol1, swapRow2, swapCol2);
                        // A type-8 jewel swapped with anything but type 9 sends both cells to
                        // maze.startSwap, type-8 cell first, instead of going through normal
                        // matching.
                        if (jewels[swapRow1][swapCol1].kind == 8 && jewels[swapRow2][swapCol2].kind != 9) {
                            this.maze.startSwap(swapRow1, swapCol1, swapRow2, swapCol2);
                            clearSwapSlot(index);
                        } else if (jewels[swapRow2][swapCol2].kind == 8 && jewels[swapRow1][swapCol1].kind != 9) {
                            this.maze.startSwap(swapRow2, swapCol2, swapRow1, swapCol1);
                            clearSwapSlot(index);
                        } else {
                            // Both cells are checked; each call may clear jewels and overwrites
                            // the shared match fields.
                            boolean madeMatch1 = this.trySwapAndMatch(swapRow1, swapCol1);
                            boolean madeMatch2 = this.trySwapAndMatch(swapRow2, swapCol2);
                            if (!madeMatch1 && !madeMatch2) {
                                // State 2 becomes a swap-back with the same direction, and the
                                // same movement code then carries whatever now sits in the first
                                // cell toward the second.
                                if (state == 2) {
                                    // No match: swap back
                                    this.swapQueue[index][0] = 3;
                                    CCMedia.PlaySound(8);
                                } else if (state == 3) {
                                    jewels[this.swapRow1][swapCol1].setState(1);
                                    jewels[this.swapRow2][swapCol2].setState(1);
                                    clearSwapSlot(index);
                                }
                            } else {
                                // After a match, a cell whose own check found nothing returns to
                                // state 1; a matched cell keeps the state the match code gave it.
                                if (!madeMatch1) {
                                    jewels[this.swapRow1][swapCol1].setState(1);
                                }

                                if (!madeMatch2) {
                                    jewels[this.swapRow2][swapCol2].setState(1);
                                }

                                clearSwapSlot(index);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Nothing runs once the game is over or a star has been collected. renderSelection runs last,
     * so the marker is drawn at positions after this frame's moves.
     */
    public void update() {
        if (CCMaze.isOver) {
            return;
        }
        if (CCMaze.starCollected) {
            return;
        }
        this.handleTouchInput();
        this.scanAllMatches();
        this.searchForMove();
        this.processSwapQueue();
        this.renderSelection();
    }

    /**
     * Looks for one swap that would make three in a row and highlights it. It runs only when no
     * hint is shown, maze.allIdle holds and the maze timer is stopped. The search starts at a
     * random cell and wraps; for example, startRow 5 and row 4 give check row (4 + 5) % 8 = 1, so
     * repeated searches need not find the same hint. Each occupied cell tries the type-8 check
     * first, then findHintTowards and findHintAround in each of the six directions, and the first
     * success returns.
     */
    public final void searchForMove() {
        if (this.maze.hintShown) {
            return;
        }
        if (!this.maze.allIdle) {
            return;
        }

        if (this.maze.isTimerRunning()) {
            return;
        } else {
            // Highlights are reset before the search begins.
            this.maze.resetHighlights(true);
            int startRow = CCPUB.Random(8);
            int startCol = CCPUB.Random(7);
            for (this.row = 0; this.row < 8; ++this.row) {
                for (this.col = 0; this.col < 7; ++this.col) {
                    int checkRow = (this.row + startRow) % 8;
                    int checkCol = (this.col + startCol) % 7;
                    int type = this.maze.getJewelType(checkRow, checkCol);
                    if (type != -1) {
                        if (findSpecialJewelHint(type, checkRow, checkCol)) {
                            return;
                        }

                        if (findHintTowards(type, dirFirst, checkRow, checkCol)) {
                            return;
                        }

                        if (findHintTowards(type, dirSecond, checkRow, checkCol)) {
                            return;
                        }

                        if (findHintTowards(type, dirFifth, checkRow, checkCol)) {
                            return;
                        }

                        if (findHintTowards(type, dirFourth, checkRow, checkCol)) {
                            return;
                        }

                        if (findHintTowards(type, dirThird, checkRow, checkCol)) {
                            return;
                        }

                        if (findHintTowards(type, dirSixth, checkRow, checkCol)) {
                            return;
                        }

                        if (findHintAround(type, dirFirst, checkRow, checkCol)) {
                            return;
                        }

                        if (findHintAround(type, dirSecond, checkRow, checkCol)) {
                            return;
                        }

                        if (findHintAround(type, dirFifth, checkRow, checkCol)) {
                            return;
                        }

                        if (findHintAround(type, dirFourth, checkRow, checkCol)) {
                            return;
                        }

                        if (findHintAround(type, dirThird, checkRow, checkCol)) {
                            return;
                        }

                        if (findHintAround(type, dirSixth, checkRow, checkCol)) {
                            return;
                        }
                    }
                }
            }

            // When no move was found anywhere and the game is in state 6, an event is sent to the
            // effects renderer.
            if (CCGlobal.gameState == 6) {
                CCGameRenderer.effects.sendEvent(100, 54, 0);
            }
        }
    }

    /**
     * Draws the marker only for the slot that input fills next, and only while that slot holds a
     * first selection; the sprite follows the jewel's current base position.
     */
    public final void renderSelection() {
        if (this.swapQueue[this.swapIndex][0] == 1) {
            this.row = this.swapQueue[this.swapIndex][2];
            this.col = this.swapQueue[this.swapIndex][3];
            Gbd.canvas.writeSprite(spriteFrames[CCGlobal.levelTimer / 6 % 10], jewels[this.row][this.col].baseX, jewels[this.row][this.col].baseY, 3);
        }
    }

    /**
     * Finds runs of three or more along directions 4, 3 and 6 from every cell and scores each run.
     * All marked cells are cleared together at the end, so a cell shared by crossing runs is
     * cleared once.
     */
    public final void scanAllMatches() {
        // Any falling jewel resets the delay to 5; the scan runs only once the timer has counted
        // down to 0 or below.
        if (this.maze.anyFalling) {
            this.idleTimer = 5;
        }
        this.idleTimer -= CCPUB.getDeltaTime_H(1);
        if (this.idleTimer > 0) {
            return;
        }
        this.clearMatchState();
        for (this.row = 0; this.row < 8; ++this.row) {
            for (this.col = 0; this.col < 7; ++this.col) {
                // Each direction starts with no type, count or prior marks. The matched grid is
                // kept across cells so that matchedBefore can see earlier runs.
                this.searchDir = 4;
                this.matchType = -1;
                this.matchCount = 0;
                this.matchedBefore = 0;
                this.checkCell(this.row, this.col);
                this.applyMatchEffects(this.row, this.col);
                this.searchDir = 3;
                this.matchType = -1;
                this.matchCount = 0;
                this.matchedBefore = 0;
                this.checkCell(this.row, this.col);
                this.applyMatchEffects(this.row, this.col);
                this.searchDir = 6;
                this.matchType = -1;
                this.matchCount = 0;
                this.matchedBefore = 0;
                this.checkCell(this.row, this.col);
                this.applyMatchEffects(this.row, this.col);
            }
        }
        this.removeMatched();
    }

    /**
     * Clears every marked cell through maze.clearJewel; the marks stay set until the next
     * clearMatchState.
     */
    public final void removeMatched() {
        for (this.row = 0; this.row < 8; ++this.row) {
            for (this.col = 0; this.col < 7; ++this.col) {
                if (this.matched[this.row][this.col]) {
                    this.maze.clearJewel(this.row, this.col);
                }
            }
        }
    }

    /**
     * Finds a move that extends a pair. The neighbour in dir must already have the type, and the
     * cell beyond it (the gap) must hold a jewel on a solid map cell. If a neighbour of the gap
     * has the type, swapping it into the gap lines up three, so the gap and that neighbour are
     * marked. Directions that IsReverse reports against dir are skipped.
     */
    public final boolean findHintTowards(int type, int dir, int row, int col) {
        // This getHexPos call also sets hexRow and hexCol to the pair cell, which the next call
        // steps on from.
        if (CCHexagon.getHexPos(dir, row, col) && this.maze.getJewelType(CCHexagon.hexRow, CCHexagon.hexCol) == type) {
            if (!CCHexagon.getHexPos(dir, CCHexagon.hexRow, CCHexagon.hexCol)) {
                return false;
            } else if (jewels[CCHexagon.hexRow][CCHexagon.hexCol] == null) {
                return false;
            }
            if (!this.maze.screenMap.isSolid(CCHexagon.hexRow, CCHexagon.hexCol)) {
                return false;
            }

            // getHexPos overwrites hexRow and hexCol, so the gap cell is copied before its
            // neighbours are looked up.
            int gapRow = CCHexagon.hexRow;
            int gapCol = CCHexagon.hexCol;
            if (!CCHexagon.IsReverse(dir, dirFirst) && CCHexagon.getHexPos(dirFirst, gapRow, gapCol) && this.maze.getJewelTypeChecked(CCHexagon.hexRow, CCHexagon.hexCol) == type) {
                markHint(gapRow, gapCol, CCHexagon.hexRow, CCHexagon.hexCol);
                return true;
            }

            if (!CCHexagon.IsReverse(dir, dirSecond) && CCHexagon.getHexPos(dirSecond, gapRow, gapCol) && this.maze.getJewelTypeChecked(CCHexagon.hexRow, CCHexagon.hexCol) == type) {
                markHint(gapRow, gapCol, CCHexagon.hexRow, CCHexagon.hexCol);
                return true;
            }

            if (!CCHexagon.IsReverse(dir, dirFifth) && CCHexagon.getHexPos(dirFifth, gapRow, gapCol) && this.maze.getJewelTypeChecked(CCHexagon.hexRow, CCHexagon.hexCol) == type) {
                markHint(gapRow, gapCol, CCHexagon.hexRow, CCHexagon.hexCol);
                return true;
            }

            if (!CCHexagon.IsReverse(dir, dirFourth) && CCHexagon.getHexPos(dirFourth, gapRow, gapCol) && this.maze.getJewelTypeChecked(CCHexagon.hexRow, CCHexagon.hexCol) == type) {
                markHint(gapRow, gapCol, CCHexagon.hexRow, CCHexagon.hexCol);
                return true;
            }

            if (!CCHexagon.IsReverse(dir, dirThird) && CCHexagon.getHexPos(dirThird, gapRow, gapCol) && this.maze.getJewelTypeChecked(CCHexagon.hexRow, CCHexagon.hexCol) == type) {
                markHint(gapRow, gapCol, CCHexagon.hexRow, CCHexagon.hexCol);
                return true;
            }

            if (!CCHexagon.IsReverse(dir, dirSixth) && CCHexagon.getHexPos(dirSixth, gapRow, gapCol) && this.maze.getJewelTypeChecked(CCHexagon.hexRow, CCHexagon.hexCol) == type) {
                markHint(gapRow, gapCol, CCHexagon.hexRow, CCHexagon.hexCol);
                return true;
            }
        }

        return false;
    }

    /**
     * Finds a move that fills the middle of a line. The neighbour in dir (near) must hold a jewel
     * on a solid map cell, and the cell beyond it must have the type. A neighbour of near with the
     * type would complete the line if swapped into near, so both are marked. That neighbour may
     * not lie in dir itself or in a direction IsReverse reports against dir.
     */
    public final boolean findHintAround(int type, int dir, int row, int col) {
        if (!CCHexagon.getHexPos(dir, row, col)) {
            return false;
        } else if (jewels[CCHexagon.hexRow][CCHexagon.hexCol] == null) {
            return false;
        }
        if (!this.maze.screenMap.isSolid(CCHexagon.hexRow, CCHexagon.hexCol)) {
            return false;
        }

        int nearRow = CCHexagon.hexRow;
        int nearCol = CCHexagon.hexCol;
        if (CCHexagon.getHexPos(dir, CCHexagon.hexRow, CCHexagon.hexCol) && this.maze.getJewelType(CCHexagon.hexRow, CCHexagon.hexCol) == type) {
            if (!CCHexagon.IsReverse(dir, dirFirst) && dir != dirFirst && CCHexagon.getHexPos(dirFirst, nearRow, nearCol) && this.maze.getJewelTypeChecked(CCHexagon.hexRow, CCHexagon.hexCol) == type) {
                markHint(nearRow, nearCol, CCHexagon.hexRow, CCHexagon.hexCol);
                return true;
            }

            if (!CCHexagon.IsReverse(dir, dirSecond) && dir != dirSecond && CCHexagon.getHexPos(dirSecond, nearRow, nearCol) && this.maze.getJewelTypeChecked(CCHexagon.hexRow, CCHexagon.hexCol) == type) {
                markHint(nearRow, nearCol, CCHexagon.hexRow, CCHexagon.hexCol);
                return true;
            }

            if (!CCHexagon.IsReverse(dir, dirFifth) && dir != dirFifth && CCHexagon.getHexPos(dirFifth, nearRow, nearCol) && this.maze.getJewelTypeChecked(CCHexagon.hexRow, CCHexagon.hexCol) == type) {
                markHint(nearRow, nearCol, CCHexagon.hexRow, CCHexagon.hexCol);
                return true;
            }

            if (!CCHexagon.IsReverse(dir, dirFourth) && dir != dirFourth && CCHexagon.getHexPos(dirFourth, nearRow, nearCol) && this.maze.getJewelTypeChecked(CCHexagon.hexRow, CCHexagon.hexCol) == type) {
                markHint(nearRow, nearCol, CCHexagon.hexRow, CCHexagon.hexCol);
                return true;
            }

            if (!CCHexagon.IsReverse(dir, dirThird) && dir != dirThird && CCHexagon.getHexPos(dirThird, nearRow, nearCol) && this.maze.getJewelTypeChecked(CCHexagon.hexRow, CCHexagon.hexCol) == type) {
                markHint(nearRow, nearCol, CCHexagon.hexRow, CCHexagon.hexCol);
                return true;
            }

            if (!CCHexagon.IsReverse(dir, dirSixth) && dir != dirSixth && CCHexagon.getHexPos(dirSixth, nearRow, nearCol) && this.maze.getJewelTypeChecked(CCHexagon.hexRow, CCHexagon.hexCol) == type) {
                markHint(nearRow, nearCol, CCHexagon.hexRow, CCHexagon.hexCol);
                return true;
            }
        }

        return false;
    }

    /**
     * Only marks a hinted pair; nothing moves. Setting hintShown stops searchForMove until it
     * is cleared.
     */
    public final void markHint(int row1, int col1, int row2, int col2) {
        this.maze.highlighted[row1][col1] = true;
        this.maze.highlighted[row2][col2] = true;
        this.maze.hintShown = true;
    }

    /**
     * Drives one slot from input; only state-1 jewels on cells whose screenMap flags are 0
     * respond. An empty slot takes a touch-down as the first selection. A selected slot turns a
     * touch on an adjacent cell, where chkNext returns a direction, into a swap: both jewels go to
     * state 2 and input moves to the other slot. A non-adjacent touch or move replaces the
     * selection, and slots in states 2 and 3 ignore input.
     */
    public void handleSwapInput(int eventType, int row, int col) {
        if (jewels[row][col] != null && jewels[row][col].state == 1) {
            if (this.maze.screenMap.getFlags(row, col) != 0) {
                return;
            }


            switch (this.swapQueue[this.swapIndex][0]) {
                case 0: {
                    if (eventType != 16) {
                        this.swapQueue[this.swapIndex][0] = 1;
                        this.swapQueue[this.swapIndex][2] = row;
                        this.swapQueue[this.swapIndex][3] = col;
                    }
                    break;
                }

                case 1: {
                    int dir = CCHexagon.chkNext(this.swapQueue[this.swapIndex][2], this.swapQueue[this.swapIndex][3], row, col);
                    if (dir != -1) {
                        this.swapQueue[this.swapIndex][0] = 2;
                        this.swapQueue[this.swapIndex][4] = row;
                        this.swapQueue[this.swapIndex][5] = col;
                        this.swapQueue[this.swapIndex][1] = dir;
                        this.swapRow1 = this.swapQueue[this.swapIndex][2];
                        this.swapCol1 = this.swapQueue[this.swapIndex][3];
                        this.swapRow2 = row;
                        this.swapCol2 = col;
                        jewels[this.swapRow1][this.swapCol1].setState(2);
                        jewels[this.swapRow2][this.swapCol2].setState(2);
                        ++this.swapIndex;
                    } else {
                        this.swapQueue[this.swapIndex][0] = 1;
                        this.swapQueue[this.swapIndex][2] = row;
                        this.swapQueue[this.swapIndex][3] = col;
                    }
                }
            }

            // Wraps 2 back to 0, so input alternates between slots and a new swap can start while
            // the other is still moving.
            this.swapIndex %= 2;
        }
    }

    /**
     * Walks a run along searchDir, counting before recursing and marking after. When the recursion
     * returns, matchCount holds the whole run's length from the start cell, and each cell is
     * marked only if that total is at least three; a run of two marks nothing, while a run of
     * three marks all three. matchedBefore counts cells that were already marked when this walk
     * reached them.
     */
    public final void checkCell(int row, int col) {
        int type = this.maze.getJewelType(row, col);
        if (type == -1) {
            return;
        } else if (jewels[row][col] == null) {
            return;
        } else {
            if (jewels[row][col].state != 1) {
                return;
            }

            if (this.matchType == -1) {
                this.matchType = type;
            }

            if (type == this.matchType) {
                ++this.matchCount;
                this.scanMatchNeighbours(row, col);
                if (this.matched[row][col]) {
                    ++this.matchedBefore;
                }

                if (this.matchCount >= 3) {
                    this.matched[row][col] = true;
                }
            }
        }
    }

    /**
     * Only the state is reset; the stored cells and direction stay until they are overwritten.
     */
    public void clearSwapSlot(int index) {
        this.swapQueue[index][0] = 0;
    }

    // A type-8 jewel can be swapped with any occupied neighbour
    public final boolean findSpecialJewelHint(int type, int row, int col) {
        if (type != 8) {
            return false;
        }

        // Directions are tried in the same order as in the other hint searches, and the first
        // occupied neighbour is marked with the type-8 cell.
        if (CCHexagon.getHexPos(dirFirst, row, col) && this.maze.getJewelTypeChecked(CCHexagon.hexRow, CCHexagon.hexCol) != -1) {
            this.markHint(row, col, CCHexagon.hexRow, CCHexagon.hexCol);
            return true;
        }

        if (CCHexagon.getHexPos(dirSecond, row, col) && this.maze.getJewelTypeChecked(CCHexagon.hexRow, CCHexagon.hexCol) != -1) {
            this.markHint(row, col, CCHexagon.hexRow, CCHexagon.hexCol);
            return true;
        }

        if (CCHexagon.getHexPos(dirFifth, row, col) && this.maze.getJewelTypeChecked(CCHexagon.hexRow, CCHexagon.hexCol) != -1) {
            this.markHint(row, col, CCHexagon.hexRow, CCHexagon.hexCol);
            return true;
        }

        if (CCHexagon.getHexPos(dirFourth, row, col) && this.maze.getJewelTypeChecked(CCHexagon.hexRow, CCHexagon.hexCol) != -1) {
            this.markHint(row, col, CCHexagon.hexRow, CCHexagon.hexCol);
            return true;
        }

        if (CCHexagon.getHexPos(dirThird, row, col) && this.maze.getJewelTypeChecked(CCHexagon.hexRow, CCHexagon.hexCol) != -1) {
            this.markHint(row, col, CCHexagon.hexRow, CCHexagon.hexCol);
            return true;
        }

        if (CCHexagon.getHexPos(dirSixth, row, col) && this.maze.getJewelTypeChecked(CCHexagon.hexRow, CCHexagon.hexCol) != -1) {
            this.markHint(row, col, CCHexagon.hexRow, CCHexagon.hexCol);
            return true;
        }

        return false;
    }
}
