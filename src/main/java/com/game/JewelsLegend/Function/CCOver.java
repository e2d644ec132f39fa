/*
 * Runs an end panel: Init resets the slide-in state and may show an interstitial ad at once, then
 * Main, called each frame, slides the buttons in and enables their touch once they land. With a
 * next stage open it shows three buttons, otherwise two. Init must run first, since it sets
 * hasNextStage and the ad flags that Main reads.
 */
package com.game.JewelsLegend.Function;

import com.adControler.FyAdControler;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.rabbit.gbd.Gbd;

public class CCOver {
    public static int slideOffset;
    public static boolean buttonsReady;
    public static boolean hasNextStage;//是有后续阶段
    public static boolean adShown;
    public static float adTimer;//插页广告计时器

    //初始化
    public static void Init() {
        adTimer = 0;
        // Starting at -200 puts the buttons 200 pixels off their resting x, and getOffset moves
        // the offset toward 0.
        slideOffset = -200;
        buttonsReady = false;
        adShown = false;
        hasNextStage = CCSave.chkStageWillOpen(CCGlobal.stageCategory, CCGlobal.levelIndex + 1);

        // 插页广告计数
        CCGlobal.adInterval = 2;
        // With adInterval 2, adCounter alternates. At 0 the ad shows here and the count becomes
        // 1; at 1 the ad waits for Main, which raises it to 2, and the next Init wraps it back to
        // 0.
        if (CCGlobal.adCounter >= CCGlobal.adInterval) {
            CCGlobal.adCounter = 0;
        }
        if ((CCGlobal.adCounter + 1) != CCGlobal.adInterval) {
            FyAdControler.showInterstitialAd();
            CCGlobal.adCounter++;
            adShown = true;
        }
    }

    //主界面
    public static void Main() {
        Gbd.canvas.writeSprite(440, 160, 146, 4);

        //带有滑入动画的版面
        slideOffset = (int) (slideOffset + CCPUB.getOffset(slideOffset, 0, CCPUB.getDeltaTime_H(16)));
        // Touch is enabled only when the offset is exactly 0, so buttons cannot be pressed
        // mid-slide.
        if (slideOffset == 0) {
            buttonsReady = true;
        }

        //如果有后续阶段
        if (hasNextStage) {
            // Offsets are mirrored: with slideOffset -200, 160 - slideOffset is 360 and 160 +
            // slideOffset is -40, so buttons enter from both sides.
            CCBTN.BTNFun(103, 398, 400, 160 - slideOffset, 230, 6, buttonsReady);
            CCBTN.BTNFun(16, 441, 400, 160 + slideOffset, 290, 6, buttonsReady);
            CCBTN.BTNFun(6, 399, 400, 160 - slideOffset, 350, 6, buttonsReady);

        } else {
            CCBTN.BTNFun(103, 398, 400, 160 + slideOffset, 255, 6, buttonsReady);
            CCBTN.BTNFun(6, 399, 400, 160 - slideOffset, 322, 6, buttonsReady);
        }


        //广告
        // 按钮就位一段时间后显示插页广告
        if ((CCGlobal.adCounter + 1) == CCGlobal.adInterval) {
            if (buttonsReady && !adShown) {
                adTimer += CCPUB.getDeltaTime_H(1);
                // adTimer grows by getDeltaTime_H(1) each frame; at 60 the ad shows and adShown
                // blocks any repeat.
                if (adTimer >= 60) {
                    FyAdControler.showInterstitialAd();
                    CCGlobal.adCounter++;
                    adShown = true;
                }
            }
        }

    }
}
