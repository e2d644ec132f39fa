package com.game.JewelsLegend.Game;

import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Function.CCMedia;
import com.game.JewelsLegend.Function.CCPUB;
import com.game.JewelsLegend.Function.CCProgressBar;
import com.game.JewelsLegend.Function.CCThunderBall;
import com.game.JewelsLegend.Scene.CCHelp;
import com.rabbit.gbd.Gbd;

/**
 * Board of 8 rows by 7 columns laid out as a hex grid: odd columns sit half a cell lower. The grid
 * is static, so every CCMaze instance and helper works on the same jewels.
 */
public class CCMaze {

    // ==========================================================================
    // 보드 배치 상수 (픽셀)
    // ==========================================================================
    protected static final int COL_ORIGIN = 5;
    protected static final int ROW_ORIGIN = 38;
    protected static final int ROW_PITCH = 47;
    protected static final int COL_PITCH = 42;
    protected static final int CELL_HALF_X = 28;
    protected static final int CELL_HALF_Y = 23;
    /** 별 잼 스프라이트 프레임 id 테이블 */
    public static final int[] STAR_FRAME = new int[]
			{546,547,548,549,550,551,552,553,554,555,556,557,558,559,560};

    // ==========================================================================
    // 정적 필드 — 게임 상태
    // ==========================================================================
    /** 8×7 셀 그리드 — 각 칸의 현재 잼. 모든 시스템이 공유 */
    public static CCJewels[][] jewels;
    /** 스테이지 종료 플래그. setIsOver() 가 설정 */
    public static boolean isOver;
    /** 별 잼이 수집됨 — 이후 입력/스폰 정지 */
    public static boolean starCollected;
    /** true 이면 진행 타이머 정지 */
    public static boolean paused;
    /** 새 잼 생성 시 타입 수를 하나 줄임 */
    public static boolean fewerTypes;
    /** >0 이면 32 틱마다 랜덤 잼 1개 클리어 */
    public static int thunderCountdown;
    /** true 이면 도움말(체인/얼음) 체크 생략 */
    public static boolean noHelpCheck;
    /** 별 잼 그리기/수집 처리 활성화 */
    public static boolean starAnnounced;
    /** "no moves" banner shown for this board; cleared when a board starts */
    public static boolean noMovesShown;
    /** 별 잼이 그리드에 존재하는지 */
    public static boolean starOnBoard;
    /** 별 잼 상태 머신 (-1, 0, 1, 2) */
    public static int starState;

    // ==========================================================================
    // 인스턴스 상태
    // ==========================================================================
    public boolean spawnEnabled;
    public boolean idleCheck;

    public int col;
    public boolean hintShown;
    public boolean pulseReady;
    public boolean boardReady;
    public boolean anyFalling;
    public boolean allIdle;
    public boolean allCellsWeak;
    public int jewelTypeCount;
    public int lastRow;
    public int lastCol;
    public int idleTimer;
    public long currentTime;
    public long lastTime;
    public int comboCount;
    public int row;

    public float pulseTime = 0;
    public int matchType;
    public int pendingMatchTimer;
    public int phaseTimer;

    public int pulseDelay;
    public float pulseScale;

    public boolean inputEnabled;

    // 별 잼 위치
    public int starRow;
    public int starCol;

    // hexagon 행/열
    public int hexRow;
    public int hexCol;

    public boolean gravityReady;

    public int spawnCount = 0;
    /** 특수 효과 기회 사이의 스폰 수 */
    public final int POWER_SPAWN_INTERVAL = 20;

    public CCLink linkMode;
    public CCSwap swapMode;
    public CCScrMap screenMap;
    public CCTest tutorialHelper;

    public boolean[][] highlighted;
    /** 이번 중력 패스에서 착지 셀로 예약된 칸 */
    public boolean[][] lockedCells;

    public CCMaze() {
        jewels = new CCJewels[8][7];
        linkMode  = new CCLink(this);
        swapMode  = new CCSwap(this);
        screenMap = new CCScrMap();
        tutorialHelper       = new CCTest();
        highlighted  = new boolean[8][7];
        lockedCells   = new boolean[8][7];
    }

    public static void ClrJewels(int row, int col){
        // ClearNode runs before the slot is emptied; an empty slot is left as is.
        if(jewels[row][col] != null){
            jewels[row][col].ClearNode();
            jewels[row][col] = null;
        }
    }

    public static void CreatJewels(int row, int col, int x, int y, int kind){
        jewels[row][col] = new CCJewels(x, y, kind);
    }

    public static boolean IsTutorialLevel(){
        // Tutorial levels are levels 0 to 2 of world 1 in game mode 1.
        if(CCGlobal.gameMode == 1 && CCGlobal.stageCategory == 1){
            int level = CCGlobal.levelIndex;
            return level == 0 || level == 1 || level == 2;
        }
        return false;
    }

    public static boolean chkCell_Ctrl(int row, int col, int state){
        if(jewels[row][col] == null){ return false; }
        return jewels[row][col].state == state;
    }

	/**
	 * 셀 좌표 → 화면 픽셀 X.
	 */
	public static int getCell_X(int col){
		// For example, column 3 gives 3 * 42 + 5 = 131, and its center X is 131 + 28 = 159.
		return col*COL_PITCH + COL_ORIGIN;
	}

	public static boolean IsSetOffY_D(int col){
		return (col & 1) == 1;
	}

	/**
	 * 홀수 열은 CELL_HALF_Y 만큼 아래로 밀어냄.
	 */
	public static int getCell_SetOffY(int col){
		return IsSetOffY_D(col) ? CELL_HALF_Y : 0;
	}

	/**
	 * 셀 좌표 → 화면 픽셀 Y. ROW_PITCH 세로 간격 + 열 오프셋.
	 */
	public static int getCell_Y(int row, int col){
	    // For example, row 2 in odd column 3 gives 2 * 47 + 38 + 23 = 155, and its center Y is
	    // 178.
	    return row*ROW_PITCH+ROW_ORIGIN + getCell_SetOffY(col);
	}

	/**
	 * Cell center X coordinate.
	 */
	public static int getCell_CX(int col){return getCell_X(col)+CELL_HALF_X;}

	/**
	 * Cell center Y coordinate.
	 */
	public static int getCell_CY(int row, int col){return getCell_Y(row,col)+CELL_HALF_Y;}

    /**
     * 종료 플래그 설정. 처음 종료될 때 효과음 재생.
     */
    public static void setIsOver(boolean v){
        if(!isOver && v){ CCMedia.PlaySound(12); }
        isOver = v;
    }

    /**
     * 주어진 열에서 row 이하로 가장 가까운 잼(없으면 0행)을 별 잼으로 교체.
     * 해당 칸이 비어 있으면 셀 중심에 offsetY 를 더한 위치에서 생성.
     */
    public static void setJewelsStar(int row, int col, int offsetY){
        if(isOver){ return; }
        starOnBoard=true;
        starState=1;
        // Walk upward from row to the nearest occupied cell, stopping at row 0 even if it is
        // empty.
        while(jewels[row][col]==null && row != 0){ row--; }
        float tx, ty;
        if(jewels[row][col]==null){
            tx = getCell_CX(col);
            ty = getCell_CY(row,col) + offsetY;
        } else {
            tx = jewels[row][col].baseX;
            ty = jewels[row][col].baseY;
        }
        ClrJewels(row,col);
        // Kind 9 is the star; clearJewel never clears it.
        CreatJewels(row,col,(int)tx,(int)ty,9);
    }

    /**
     * thunderCountdown 리필.
     */
    public static void setMakeRanThunder(int countdown){
        // The +1 makes spawnRandomThunder clear exactly countdown jewels. For example, countdown 3
        // adds 97, and clears fire when the value reaches 96, 64 and 32; a value of 0 never fires.
        thunderCountdown += (countdown*32) + 1; // each count = 32 ticks
    }

    /**
     * Per-state star handling:
     * -1 — once every cell is weak, pick a column and announce the star spawn
     * 1 — draw the star; collect it once it rests at the bottom of its column
     * 2 — collected, stop spawning
     */
    public final void updateStarState(){
        switch(starState){
            case -1:
                if(allCellsWeak){
                    // Repeat until a column whose findTopCellRow is not -1 is chosen.
                    do{
                        col = CCPUB.Random(7);
                        row = screenMap.findTopCellRow(col);
                    } while(row == -1);
                    CCGameRenderer.effects.addEffect(100, 52, 0, 0, col, row);
                    starState = 0;
                }
                break;

            case 1:
                if(starAnnounced && getJewelType(starRow,starCol)==9){
                    drawStar();
                    // Collect the star once it is idle and rests at findBottomCellRow in its
                    // column.
                    if(jewels[starRow][starCol].state==1 && starRow==screenMap.findBottomCellRow(starCol)){
                        ClrJewels(starRow,starCol); // remove the star
                        // Every remaining jewel starts clearing when the star is collected.
                        markAllJewels();
                        CCGameRenderer.effects.addEffect(100, 53, 0, 0, getCell_CX(starCol), getCell_CY(starRow,starCol));
                        starState = 2;
                        starCollected = true;
                    }
                }
                break;

            case 2:
                spawnEnabled = false;
                break;
        }
    }

    /**
     * 대기 중인 matchType 이 있으면 일정 간격마다 같은 타입의 랜덤 잼 1개를 클리어.
     */
    public final void updatePendingMatch(){
        if(matchType == -1){ return; }
        // These flags are re-armed at the end of applyGravity, spawnNewJewels and elsewhere, and
        // this runs after them. Clearing them every frame while a match is pending stops gravity
        // and spawning in the next frame.
        spawnEnabled = false; // deny spawning while active
        gravityReady = false;
        idleCheck = false;
        pendingMatchTimer += CCPUB.getDeltaTime_H(1);
        if(pendingMatchTimer < 8){ return; }
        pendingMatchTimer = 0;
        int startRow = CCPUB.Random(8);
        int startCol = CCPUB.Random(7);
        for(row=0; row<8; row++){
            for(col=0; col<7; col++){
                // Wrap the scan so it starts at a random cell yet visits all 56 once. For example,
                // startRow 5 and row 4 give r = 9 % 8 = 1.
                int r = (row+startRow)%8;
                int c = (col+startCol)%7;
                if(getJewelType(r,c) == matchType && jewels[r][c].state == 1){
                    linkMode.resetStep();
                    clearMatchAt(r,c);
                    return;
                }
            }
        }
        // Reached only when no idle jewel of this type is left; matching stops and spawning
        // resumes.
        matchType = -1; // no match found
    }

    /**
     * 카운트다운 중 32 틱마다 랜덤 잼 1개를 클리어.
     * 별이 있으면 별 아래 잼을 먼저 고름.
     */
    public final void spawnRandomThunder(){
        int count = thunderCountdown;
        if(count <= 0){ return; }
        thunderCountdown = count - 1;
        // Decrement every tick but act only on multiples of 32, so one jewel is cleared per 32
        // ticks.
        if(count % 32 != 0){ return; }
        // Unless every cell is weak, prefer an idle jewel on a cell that is neither weak nor
        // frozen.
        if(!allCellsWeak){
            int startRow = CCPUB.Random(8);
            int startCol = CCPUB.Random(7);
            for(row=0; row<8; row++){
                for(col=0; col<7; col++){
                    int r = (row+startRow)%8;
                    int c = (col+startCol)%7;
                    if(!screenMap.isWeak(r,c) && !screenMap.isFrozen(r,c) && chkCell_Ctrl(r,c,1)){
                        clearMatchAt(r,c);
                        return;
                    }
                }
            }
        }
        if(starOnBoard){
            // Candidates are the cells below the star in its column, tried from a random one with
            // wrap-around. For example, starRow 4 gives span 3, rows 5 to 7.
            int span = 8-(starRow+1);
            int offset = CCPUB.Random(span);
            for(row=starRow+1; row<8; row++){
                offset = offset%span;
                int r = starRow+1+offset;
                int c = starCol;
                if(jewels[r][c] != null && chkCell_Ctrl(r,c,1)){
                    clearMatchAt(r,c);
                    return;
                }
                offset++;
            }
        }
        int startRow = CCPUB.Random(8);
        int startCol = CCPUB.Random(7);
        for(row=0; row<8; row++){
            for(col=0; col<7; col++){
                int r = (row+startRow)%8;
                int c = (col+startCol)%7;
                if(jewels[r][c] != null && chkCell_Ctrl(r,c,1)){
                    clearMatchAt(r,c);
                    return;
                }
            }
        }
    }

    /**
     * 프레임 갱신. 게임 상태 6 일 때만 보드 로직을 진행.
     */
    public void update(){
        updatePause();
        if(CCGlobal.gameState == 6){
            // Returning here also skips updateMovesAvailable, so boardReady keeps its last value
            // while a help screen is up.
            if(checkSpecialBlock()){ return; }
            scanBoardState();
            updateModeSpecific();
            applyGravity();
            spawnNewJewels();
            updateJewels();
            updateIdleHint();
            spawnRandomThunder();
            updateStarAction();
            refreshPulse();
            clearOneOnGameOver();
            updatePendingMatch();
        }
        updateMovesAvailable();
        endFrame();
    }

    /**
     * 종료/정지 상태에서 입력·스폰 플래그를 끄고 진행 타이머를 멈춤.
     */
    public final void updatePause(){
        // boardReady comes from the previous frame's drawMap.
        if(isOver || starCollected || !boardReady){
            spawnEnabled = false;
            gravityReady = false;
            idleCheck = false;
            inputEnabled = false;
            pulseReady = false;
        }
        if(!boardReady){ CCProgressBar.setTimePause(); }
        if(paused){ CCProgressBar.setTimePause(); }
    }

    /**
     * 모든 잼이 정지해 있으면 랜덤 간격마다 잼 하나에 효과 표시.
     */
    public final void updateIdleHint(){
        if(!allIdle){ return; }
        idleTimer -= CCPUB.getDeltaTime_H(1);
        if(idleTimer > 0){ return; }
        // The next idle hint comes after 60 plus Random(180) delta units.
        idleTimer = CCPUB.Random(180)+60;
        int st = CCPUB.Random(8);
        int startCol = CCPUB.Random(7);
        for(row=0; row<8; row++){
            for(col=0; col<7; col++){
                int r = (row+st)%8;
                int c = (col+startCol)%7;
                // Skips any cell sharing a row or a column with lastRow and lastCol, not only that
                // exact cell.
                if(chkCell_Ctrl(r,c,1) && lastRow != r && lastCol != c){
                    CCGameRenderer.effects.addEffect(100, 69, 0, 0, getCell_CX(c), getCell_CY(r,c));
                    return;
                }
            }
        }
    }

    public boolean isTimerRunning(){
        phaseTimer += CCPUB.getDeltaTime_H(1);
        // True during the first 60 delta units after phaseTimer is reset.
        return phaseTimer < 60;
    }

    public int getComboLevel(){
        return comboCount + 1;
    }

    public void Init(){
        boardReady = false;
        paused = false;
        noHelpCheck = false;
        resetStarState();
        CCHexagon.Init();
        screenMap.Init();
    }

    /**
     * 별 잼 애니메이션 프레임 그리기.
     */
    public void drawStar(){
        if(jewels[starRow][starCol].kind != 9){ return; }
        float x = jewels[starRow][starCol].baseX + CCGlobal.shakeOffsetX;
        float y = jewels[starRow][starCol].baseY + CCGlobal.shakeOffsetY;
        int t = CCGlobal.levelTimer;
        // Each frame shows for 2 ticks, and the 15 frames play in reverse. For example, levelTimer
        // 7 gives frame 3, which draws STAR_FRAME[11].
        int frame = ((t/2) % 15);
        int renderId = 14 - frame;
        Gbd.canvas.writeSprite(STAR_FRAME[renderId], x, y, 1);
    }

    public void swapJewels(int r1, int c1, int r2, int c2){
        if(jewels[r1][c1] == null && jewels[r2][c2] == null){ return; }
        if(jewels[r1][c1] == null){
            // case 1: src empty — plain move from dst to src.
            jewels[r1][c1] = new CCJewels();
            jewels[r1][c1] = jewels[r2][c2];
            jewels[r2][c2] = null;
        } else if(jewels[r2][c2] == null){
            // case 2: dst empty — symmetry.
            jewels[r2][c2] = new CCJewels();
            jewels[r2][c2] = jewels[r1][c1];
            jewels[r1][c1] = null;
        } else {
            // case 3: both occupied — plain 2-step swap via temp.
            CCJewels temp = jewels[r1][c1];
            jewels[r1][c1] = jewels[r2][c2];
            jewels[r2][c2] = temp;
        }
    }

    /**
     * 유저 스왑 처리: 콤보 갱신, 첫 잼 클리어, 두 번째 잼 타입을 matchType 으로 대기.
     */
    public void startSwap(int r1, int c1, int r2, int c2){
        updateCombo();
        jewels[r1][c1].setState(1);
        jewels[r2][c2].setState(1);
        // Only the first jewel is cleared now. The second one's type then drives
        // updatePendingMatch, which clears idle jewels of that type one by one.
        clearJewel(r1,c1);
        // If that cell is empty, empty on the map or frozen, the type is -1 and no match
        // runs.
        matchType = getJewelType(r2,c2);
        pendingMatchTimer = 0;
    }

    /**
     * Directional hex-line clear. Walks from (row, col) in the given direction
     * (1..6, via CCHexagon.getHexPos), clearing every idle jewel on a playable cell.
     * The last playable cell reached is left in hexRow/hexCol.
     */
    public final void clearHexLine(int dir, int row, int col){
        hexRow = row;
        hexCol = col;
        // Here CCHexagon.hexRow carries the row and CCHexagon.hexCol the column, matching how
        // getHexPos(dir, row, col) is called and read back throughout this class.
        CCHexagon.hexRow = row;
        CCHexagon.hexCol = col;
        while(CCHexagon.getHexPos(dir, CCHexagon.hexRow, CCHexagon.hexCol)){
            if(!screenMap.isEmpty(CCHexagon.hexRow,CCHexagon.hexCol)){
                hexRow = CCHexagon.hexRow;
                hexCol = CCHexagon.hexCol;
                if(jewels[hexRow][hexCol]!=null &&jewels[hexRow][hexCol].state==1){
                    clearJewel(hexRow,hexCol);
                }
                // Restore the cursor after clearJewel, because a cleared jewel's power can run
                // getHexPos or another line clear that moves CCHexagon's cursor.
                CCHexagon.hexRow = hexRow;
                CCHexagon.hexCol = hexCol;
            }
        }
    }

    /**
     * 잼을 클리어하고 같은 타입 클리어를 대기시킴.
     */
    public void setPendingMatch(int row, int col, int extra){
        clearJewel(row,col);
        matchType = extra;
        pendingMatchTimer = 0;
    }

    /**
     * Clear the highlight buffer (when pending or forced) and reset the pulse timers.
     */
    public void resetHighlights(boolean show){
        if(hintShown || show){
            for(row=0; row<8; row++){
                for(col=0; col<7; col++){
                    highlighted[row][col] = false;
                }
            }
        }
        phaseTimer = 0;
        pulseDelay = 0;
        pulseTime = 0;
        pulseScale = 0;
        hintShown = false;
    }

    /**
     * 폭탄 효과: 주변 6방향 이웃 잼을 클리어.
     */
    public final void triggerBurst(int row, int col){
        linkMode.resetStep();
        CCGameRenderer.effects.addEffect(100, 44, 0, 0, getCell_CX(col), getCell_CY(row,col));
        // Drop the power first so it fires only once for this jewel.
        jewels[row][col].effect = 0;
            if (CCHexagon.getHexPos(1, row, col) && chkCell_Ctrl(CCHexagon.hexRow,CCHexagon.hexCol,1)){
                clearJewel(CCHexagon.hexRow,CCHexagon.hexCol);
            }
            if (CCHexagon.getHexPos(2, row, col) && chkCell_Ctrl(CCHexagon.hexRow,CCHexagon.hexCol,1)){
                clearJewel(CCHexagon.hexRow,CCHexagon.hexCol);
            }
            if (CCHexagon.getHexPos(5, row, col) && chkCell_Ctrl(CCHexagon.hexRow,CCHexagon.hexCol,1)){
                clearJewel(CCHexagon.hexRow,CCHexagon.hexCol);
            }
            if (CCHexagon.getHexPos(4, row, col) && chkCell_Ctrl(CCHexagon.hexRow,CCHexagon.hexCol,1)){
                clearJewel(CCHexagon.hexRow,CCHexagon.hexCol);
            }
            if (CCHexagon.getHexPos(3, row, col) && chkCell_Ctrl(CCHexagon.hexRow,CCHexagon.hexCol,1)){
                clearJewel(CCHexagon.hexRow,CCHexagon.hexCol);
            }
            if (CCHexagon.getHexPos(6, row, col) && chkCell_Ctrl(CCHexagon.hexRow,CCHexagon.hexCol,1)){
                clearJewel(CCHexagon.hexRow,CCHexagon.hexCol);
            }
    }

    /**
     * Combo tick: moves within 2 seconds of each other raise the combo count;
     * from 2 on a combo display is shown.
     */
    public void updateCombo(){
        currentTime = System.currentTimeMillis();
        // Moves less than 2000 ms apart chain. For example, moves 1 s, 1.5 s and 1 s apart give
        // combo 1, 2 and 3, and the display starts at 2, showing comboCount - 1.
        if(currentTime - lastTime < 2000 /* 콤보 판정값 */){
            comboCount += 1;
        } else {
            comboCount = 0;
        }
        lastTime = System.currentTimeMillis();
        if(comboCount >=2){
            CCGameRenderer.effects.addEffect(100, 60, comboCount-1, 0, 160, 240);
        }
    }

    public void removeJewel(int r, int c){
        jewels[r][c]=null;
    }

    /**
     * Highlight hint pulse: resets every jewel's scale, then after a delay
     * pulses the scale of highlighted idle jewels.
     */
    public final void updatePulse(){
        for(row=0; row<8; row++){
            for(col=0; col<7; col++){
                if(jewels[row][col]!=null){
                    jewels[row][col].scale = 1f;
                }
            }
        }
        if(pulseReady && hintShown){
            pulseDelay += CCPUB.getDeltaTime_H(1);
            // Pulse only after 300 units of steady highlight.
            if(pulseDelay < 300){ return; }
            pulseTime += CCPUB.getDeltaTime_H(0.008f);
            float tToFScale = pulseTime;
            // Triangle wave in [-0.2, 0] with period 0.4, giving a scale of 0.8 to 1.0. For
            // example, pulseTime 0.1 gives |0.1 - 0.2| - 0.2 = -0.1, so the scale is 0.9.
            pulseScale = Math.abs(tToFScale % 0.4f - 0.2f) - 0.2f;
            for(row=0; row<8; row++){
                for(col=0; col<7; col++){
                    if(jewels[row][col]!=null && highlighted[row][col] && jewels[row][col].state == 1){
                        jewels[row][col].scale = pulseScale+1.0f;
                    }
                }
            }
        }
        // updatePause clears this, so the pulse needs one clean frame before it runs again.
        pulseReady = true;
    }

    /**
     * 잼 클리어: 점수 효과, 맵 셀 처리, 효과음, 그리고 잼의 특수 효과 발동.
     */
    public void clearJewel(int r, int c){
        if(jewels[r][c].kind == 9){ return; } // never clear star jewel
        // Mode 2 scores by combo level times 10; other modes score by link step times 100.
        if(CCGlobal.gameMode == 2){
            CCGameRenderer.effects.addEffect(100, 51, getComboLevel()*10, 0, getCell_CX(c), getCell_CY(r,c));
        } else {
            CCGameRenderer.effects.addEffect(100, 51, linkMode.step*100, 0, getCell_CX(c), getCell_CY(r,c));
        }
        screenMap.hitCell(r,c);
        screenMap.clearCellEffects(r,c);
        CCMedia.PlaySound(2);
        // Mark the jewel cleared before its power fires. Blasts only touch state-1 cells, so a
        // neighbor's blast cannot reach back into this one.
        jewels[r][c].setState(3);
        int pow = jewels[r][c].effect;
        if(pow == 2){ drawFlashEffect(r, c); }
        if(pow == 1){ triggerBurst(r, c); }
        if(pow == 3){ triggerRowBlast(r, c); }
        if(pow == 4){ triggerLineBlast(r, c); }
        if(pow == 5){ triggerOtherLineBlast(r, c); }

    }

    /**
     * 스테이지 시작: 플래그/보드/타이머 리셋 후 모드별 초기화.
     */
    public void startLevel(){
        // Read paused before it is reset two lines below. Swapping these lines would always turn
        // fewerTypes off.
        fewerTypes = paused ? true : false;
        inputEnabled = true;
        gravityReady = true;
        spawnEnabled = true;
        idleCheck = true;
        pulseReady = true;
        isOver = false;
        starCollected = false;
        starOnBoard = false;
        noMovesShown = false;
        paused = false;
        matchType = -1;
        thunderCountdown = 0;
        pendingMatchTimer = 0;
        clearBoard();
        clearLockedCells();
        resetHighlights(true);
        resetClickTimers();
        tutorialHelper.Init();
        CCThunderBall.Init();

        switch(CCGlobal.gameMode){
            case 1:
                linkMode.Init();
                jewelTypeCount = 5;
                break;
            case 2:
                swapMode.Init();
                jewelTypeCount = 6;
                break;
        }
    }

    public final void drawFlashEffect(int row, int col){
        CCGameRenderer.effects.addEffect(100, 58, 0, 0, getCell_CX(col), getCell_CY(row,col));
    }

    public final void clearLockedCells(){
        for(row=0;row<8;row++){
            for(col=0;col<7;col++){
                lockedCells[row][col] = false;
            }
        }
    }

    public int getJewelType(int row, int col){
        if(jewels[row][col] == null){ return -1; }
        if(screenMap.isEmpty(row, col)){ return -1; }
        if(screenMap.isFrozen(row, col)){ return -1; }
        return jewels[row][col].kind;
    }

    public final void clearBoard(){
        for(row=0;row<8;row++){
            for(col=0;col<7;col++){
                removeJewel(row, col);
            }
        }
    }

    public int getJewelTypeChecked(int row, int col){
        if(jewels[row][col] == null){ return -1; }
        if(screenMap.isEmpty(row, col)){ return -1; }
        if(screenMap.isFrozen(row, col)){ return -1; }
        if(screenMap.isChained(row, col)){ return -1; }
        return jewels[row][col].kind;
    }

    public final void resetClickTimers(){
        comboCount = 0;
        currentTime = System.currentTimeMillis();
        lastTime = System.currentTimeMillis();
    }

    /**
     * 방향 5/3 라인 클리어 후 라인 효과 표시.
     */
    public final void triggerLineBlast(int row, int col){
        linkMode.resetStep();
        jewels[row][col].effect = 0;
        clearHexLine(5, row, col);
        int rSH = hexRow, cSH = hexCol;
        clearHexLine(3, row, col);
        int rSL = hexRow, cSL = hexCol;

        // walk to the last column to anchor the effect
        CCHexagon.hexRow = row;
        CCHexagon.hexCol = col;
        // Walk in direction 5 until column 6; the line effect is anchored at that cell.
        while(CCHexagon.hexCol != 6){
            CCHexagon.getHexPos(5, CCHexagon.hexRow, CCHexagon.hexCol);
        }
        // Line ends are packed as row | col << 8. For example, row 3 and col 5 give 3 | 1280 =
        // 1283.
        CCGameRenderer.effects.addEffect(100, 46, rSH | (cSH << 8), rSL | (cSL << 8),
                getCell_CX(CCHexagon.hexCol),
                getCell_CY(CCHexagon.hexRow, CCHexagon.hexCol));
    }

    public final void resetStarState(){
        starAnnounced = false;
        starOnBoard = false;
        starRow = -1;
        starCol = -1;
        starState = -1;
    }

    /**
     * 방향 2/6 라인 클리어 후 라인 효과 표시.
     */
    public final void triggerOtherLineBlast(int row, int col){
        linkMode.resetStep();
        jewels[row][col].effect = 0;
        clearHexLine(2, row, col);
        int rSH = hexRow, cSH = hexCol;
        clearHexLine(6, row, col);
        int rSL = hexRow, cSL = hexCol;

        // walk to the first column to anchor the effect
        CCHexagon.hexRow = row;
        CCHexagon.hexCol = col;
        while(CCHexagon.hexCol != 0){
            CCHexagon.getHexPos(2, CCHexagon.hexRow, CCHexagon.hexCol);
        }
        CCGameRenderer.effects.addEffect(100, 47, rSH | (cSH << 8), rSL | (cSL << 8),
                getCell_CX(CCHexagon.hexCol),
                getCell_CY(CCHexagon.hexRow, CCHexagon.hexCol));
    }

    /**
     * 보드의 모든 잼을 상태 3 으로 전환.
     */
    public final void markAllJewels(){
        for(int i=0;i<8;i++){
            for(int j=0;j<7;j++){
                if(jewels[i][j] == null || chkCell_Ctrl(i, j, 3)){ continue; }
                CCMedia.PlaySound(2);
                jewels[i][j].setState(3);
            }
        }
    }

    /**
     * 열에서 떨어지는 잼이 도달할 행을 구함 (-1 이면 없음).
     */
    public final int findLandingRow(int col){
        int lastReachable = -1;
        // Scan top to bottom over playable cells. Stop just above a cell already reserved this
        // pass, or at the first marked cell. For example, with row 7 reserved and all others open,
        // the result is 6.
        for(int i = 0; i < 8; i++){
            if(screenMap.isEmpty(i, col)){ continue; }          // not a playable cell
            if(lockedCells[i][col]){ return lastReachable; }    // already taken this pass
            if(screenMap.isChained(i, col)){ return i; }         // stops the fall
            lastReachable = i;
        }
        return lastReachable;
    }

    /**
     * 중력: 아래에서 위로 잼을 떨어뜨리고 착지하면 정지 상태로 전환.
     */
    public final void applyGravity(){
        if(!gravityReady){
            gravityReady = true;
            return;
        }
        clearLockedCells();
        // Passes go from row 7 up to row 0, so lower jewels reserve their landing cells before the
        // ones above them.
        for(int pass = 0; pass < 8; pass++){
            for(col = 0; col < 7; col++){
                row = 7 - pass;
                if(jewels[row][col] == null){ continue; }
                int below = findLandingRow(col);
                // Reserve the landing cell so the next jewel in this column lands above it.
                lockedCells[below][col] = true;
                jewels[row][col].landingRow = below;
                if(!jewels[row][col].isSettling()){ continue; }

                int prevState = jewels[row][col].state;
                jewels[row][col].setState(0);
                // Fall 6 units per delta step; the jewel is handled again only once it passes its
                // current cell's center.
                jewels[row][col].baseY += CCPUB.getDeltaTime_H(6);
                if(jewels[row][col].baseY < getCell_CY(row, col)){ continue; }

                // Settle at the bottom row, on an occupied cell, at or past the landing row, or on
                // a marked cell. Otherwise move down one row and keep falling.
                if(row == 7 || jewels[row+1][col] != null || (jewels[row][col].baseY >= getCell_CY(below, col) || screenMap.isChained(row, col))){
                    jewels[row][col].baseY = getCell_CY(row, col);
                    jewels[row][col].setState(1);
                    // The landing sound and fall reset apply only to a jewel that was falling
                    // before this frame.
                    if(prevState == 0 /* falling */){
                        jewels[row][col].resetFall();
                        CCMedia.PlaySound(7);
                    }
                } else {
                    swapJewels(row, col, row+1, col);
                }
            }
        }
        gravityReady = true;
    }

    /**
     * 방향 1/4 라인 클리어 후 라인 효과 표시.
     */
    public final void triggerRowBlast(int row, int col){
        linkMode.resetStep();
        jewels[row][col].effect = 0;
        clearHexLine(1, row, col);
        int rSH = hexRow, cSH = hexCol;
        clearHexLine(4, row, col);
        int rSL = hexRow, cSL = hexCol;
        CCGameRenderer.effects.addEffect(100, 45, rSH | (cSH << 8), rSL | (cSL << 8), getCell_CX(col), getCell_CY(0, col));
    }

    /**
     * 모든 잼 갱신; 끝난 잼은 제거.
     */
    public final void updateJewels(){
        for(row=0;row<8;row++){
            for(col=0;col<7;col++){
                if(jewels[row][col] != null){
                    jewels[row][col].draw();
                    jewels[row][col].drawPowerMark();
                    // A jewel whose isShown returns false has finished and is removed with
                    // ClrJewels.
                    if(!jewels[row][col].isShown()){
                        ClrJewels(row, col);
                    }
                }
            }
        }
    }

    /**
     * 체인/얼음 도움말이 표시 중이면 true.
     */
    public final boolean checkSpecialBlock(){
        if(noHelpCheck){ return false; }
        boolean chained = CCHelp.ChainedJewels();
        boolean frozen = CCHelp.FrozenJewels();
        return chained || frozen;
    }

    public final void refreshPulse(){
        updatePulse();
    }

    /**
     * 빈 맨 윗줄 칸에 새 잼 (또는 별 잼) 생성.
     */
    public final void spawnNewJewels(){
        if(spawnEnabled){
            for(col=0;col<7;col++){
                int spawnRow = findLandingRow(col);
                if(spawnRow == -1){ continue; }
                if(jewels[0][col] != null){ continue; }
                // A star is spawned here only when the star is off the board and this column and
                // landing row equal the stored starRow and starCol. After resetStarState both are
                // -1, so this never matches.
                if(!(!starOnBoard && starCol==col && starRow==spawnRow)){
                    int type = tutorialHelper.getTutorialJewel(spawnRow, col);
                    if(type == -1){
                        if(fewerTypes){
                            type = CCJewels.spawnKinds[CCPUB.Random(jewelTypeCount-1)];
                        } else {
                            type = CCJewels.spawnKinds[CCPUB.Random(jewelTypeCount)];
                        }
                    }
                    CreatJewels(0, col,
                            getCell_CX(col),
                            getCell_CY(0,col) - 47,  // one row above the board
                            type);
                    spawnCount++;
                    // After more than POWER_SPAWN_INTERVAL spawns the counter restarts, and when
                    // Random(3) returns 1 the new jewel gets a random effect.
                    if(spawnCount>POWER_SPAWN_INTERVAL){
                        spawnCount = 0;
                        if(CCPUB.Random(3)==1){
                            jewels[0][col].effect = CCJewels.spawnPowers[CCPUB.Random(4)];
                        }
                    }
                } else {
                    setJewelsStar(0, col, -47);
                }
            }
        }
        // Re-arm spawning for the next frame; blocking must be reapplied each frame.
        spawnEnabled = true;
    }

    public final void updateModeSpecific(){
        switch(CCGlobal.gameMode){
            case 1:
                linkMode.update();
                break;
            case 2:
                swapMode.update();
                break;
        }
    }

    /**
     * 종료 후 매 틱 랜덤 잼 1개 제거; 보드가 비면 게임 상태 11 로 전환.
     */
    public final void clearOneOnGameOver(){
        int st = CCPUB.Random(8);
        int startCol = CCPUB.Random(7);
        if(!isOver){ return; }
        for(row=0; row<8; row++){
            for(col=0; col<7; col++){
                int r = (row+st)%8;
                int c = (col+startCol)%7;
                if(jewels[r][c] != null){
                    // Remove one jewel per frame after game over. Game state 11 is set only on a
                    // frame that finds the board empty.
                    jewels[r][c].setState(4);
                    jewels[r][c].isShown();
                    jewels[r][c] = null;
                    return;
                }
            }
        }
        CCPUB.setGameState(11);
    }

    /**
     * 보드 상태 스캔: 낙하/정지/약한 셀 여부와 별 잼 위치 갱신.
     */
    public final void scanBoardState(){
        anyFalling = false;
        allIdle = true;
        // Stays true only if every cell is weak.
        allCellsWeak = true;
        // Recomputed from the grid every scan, and the star's position is taken from where kind 9
        // is found.
        starOnBoard = false; // recompute star-on-board flag from live grid state.
        for(int i=0;i<8;i++){
            for(int j=0;j<7;j++){
                if(!screenMap.isWeak(i,j)){ allCellsWeak = false; }
                if(jewels[i][j] == null){ continue; }
                if(jewels[i][j].state == 0){ anyFalling = true; }
                // Any moving or clearing jewel restarts the pulse timers. The highlight buffer
                // itself is wiped only when hintShown is set.
                if(jewels[i][j].state != 1){ resetHighlights(false); }
                if(jewels[i][j].state != 1){ allIdle = false; }
                // Reduced types last only until the first jewel starts clearing.
                if(jewels[i][j].state == 3){ fewerTypes = false; }
                if(jewels[i][j].kind == 9){
                    starOnBoard = true;
                    starRow = i;
                    starCol = j;
                }
            }
        }
    }

    public final void updateMovesAvailable(){
        boardReady = screenMap.drawMap();
    }

    public final void updateStarAction(){
        updateStarState();
    }

    /**
     * 잼 클리어 + 클리어 효과 표시.
     */
    public final void clearMatchAt(int row, int col){
        clearJewel(row, col);
        CCGameRenderer.effects.addEffect(100, 101, 0, 0, getCell_CX(col), getCell_CY(row,col));
    }

    public final void endFrame(){}

}
