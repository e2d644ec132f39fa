/*
 * Draws sprite 11 at (160, 490) on depth 6, using the long writeSprite overload when isOnline is
 * set and the short one otherwise.
 */
package com.game.JewelsLegend.Function;

import com.rabbit.gbd.Gbd;

public class CCAd {
    // 是否使用扩展参数绘制
    public static boolean isOnline;

    public static void Ad() {
        if (isOnline) {
            // 使用扩展参数绘制广告图标
            Gbd.canvas.writeSprite(11, 160, 490, 6, 0, 0, 0, 1.0f, 1.0f, 1.0f, 0, false, false);
        } else {
            // 普通绘制广告图标
            Gbd.canvas.writeSprite(11, 160, 490, 6);
        }
    }
}
