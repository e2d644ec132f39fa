/*
 * Offers a one-time rating prompt. Init starts a clock. chkRateCondition returns true once, after
 * 30 minutes, when rateFlag is neither 1 nor 3, and switches to state 13. RateFun draws the dialog
 * with buttons 201 to 203.
 */
package com.game.JewelsLegend.Function;

import com.game.JewelsLegend.Data.CCSave;
import com.rabbit.gbd.Gbd;

public class CCRate {
  public static boolean rateShown;
  public static long startTime;

  public static void Init() {
    startTime = System.currentTimeMillis();
    rateShown = false;
  }

  public static void RateFun() {
    Gbd.canvas.writeSprite(401, 160, 230, 6);
    CCBTN.BTNFun(201, 402, 405, 70, 340, 6, true);
    CCBTN.BTNFun(202, 403, 405, 160, 340, 6, true);
    CCBTN.BTNFun(203, 404, 405, 250, 340, 6, true);
  }

  public static boolean chkRateCondition() {
    if (rateShown) {
      return false;
    }
    if (CCSave.rateFlag == 1) {
      return false;
    }
    if (CCSave.rateFlag == 3) {
      return false;
    }
    // Counts whole minutes, so 29 minutes 59 seconds still waits.
    if ((System.currentTimeMillis() - startTime) / 60000L < 30L) {
      return false;
    } else {
      rateShown = true;
      CCPUB.setGameState(13);
      return true;
    }
  }
}
