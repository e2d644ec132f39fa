/*
 * Draws the top info bar in every game state except 9, 10, 11 and 13: a stage and level readout,
 * then a score that rolls from pendingScore into shownScore a step at a time.
 */
package com.game.JewelsLegend.Function;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCTBL;
import com.rabbit.gbd.Gbd;

public class CCInfo {
    // 更新
    public void Main() {
        switch (CCGlobal.gameState) {
            // 这些状态下不显示信息栏
            case 9:
            case 10:
            case 11:
            case 13:
                break;
            // 标准游戏
            default:
                drawLevelInfo();
                drawCountInfo();
                break;
        }
    }

    //画关卡信息
    public final void drawLevelInfo() {
        Gbd.canvas.writeSprite(228, 55, 14, 3);
        CCPUB.ShowNum(CCGlobal.stageCategory, 79, 14, 10, 1, 1, CCTBL.textIds217, 3);
        Gbd.canvas.writeSprite(227, 91, 14, 3);
        // The level shown is levelIndex plus one.
        CCPUB.ShowNum(CCGlobal.levelIndex+1, 101, 14, 10, 1, 1, CCTBL.textIds217, 3);
    }

    //计分区
    public final void drawCountInfo() {
        // The same step t is added to shownScore and taken from pendingScore, so their sum stays
        // fixed while the shown score catches up over several frames.
        int t = CCPUB.getCountSpeed(0, CCGlobal.pendingScore); // 分数滚动步长
        CCGlobal.shownScore += t;
        CCGlobal.pendingScore -= t;
        Gbd.canvas.writeSprite(229, 175, 14, 3);
        CCPUB.ShowNum(CCGlobal.shownScore, 205, 14, 10, 1, 1, CCTBL.textIds217, 3);
    }
}
