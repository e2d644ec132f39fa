package com.game.JewelsLegend.Function;

import com.rabbit.gbd.Gbd;

public class CCBTN {
    public static int btnCounter = 0; // 按钮计数器
    public static int pressTimer = 0; // 按钮被按下后的倒计时计时器
    public static int pressedId = 0; // 当前按下的按钮ID
    public static int lastPressedId = 0; // 最后一个按下的按钮ID

    /**
     * 根据按钮ID和精灵索引绘制菜单按钮
     * @param id 按钮ID
     * @param imageId 图片资源ID
     * @param sprId 要绘制的精灵索引值
     * @param x 位置x
     * @param y 位置y
     * @param depth 绘制深度
     * @param checkTouch 是否检查触摸输入
     */
    public static void BTNFun(int id, int imageId, int sprId, int x, int y, int depth, boolean checkTouch) {
        // 绘制未按下的状态
        Gbd.canvas.writeSprite(imageId, x, y, depth);
        // 如果是最后按下的按钮
        if (pressedId == -1 || pressedId == id) {
            // 按钮按下动画
            if (pressTimer != 0 && (pressTimer % 8 > 4)) {
                // With pressTimer starting at 16, this overlay shows for timer values 13-15 and
                // 5-7, giving two blinks.
                Gbd.canvas.writeSprite(sprId, x, y, depth + 1);
            }
        }
        // 如果检查触摸输入
        if (checkTouch) {
            // 检查是否是选定的按钮
            int judgId = imageId == -1 ? sprId : imageId;
            // Hit-testing uses the image id, falling back to sprId when imageId is -1.
            if (CCPUB.CHKTouchDown(judgId, x, y)) {
                ExecBTN(id);
            }
        }
    }

    /**
     * 根据按钮ID和精灵索引绘制菜单按钮(简化版)
     * @param id 按钮ID
     * @param imageId 图片资源ID
     * @param sprId 要绘制的精灵索引值
     * @param x 位置x
     * @param y 位置y
     * @param depth 绘制深度
     */
    public static void BTNFun_Lite(int id, int imageId, int sprId, int x, int y, int depth) {
        Gbd.canvas.writeSprite(imageId, x, y, depth);
        if (pressedId == -1 || pressedId == id) {
            // When no press is running, the timer is 0 and 0 % 8 is not above 4, so nothing is
            // overlaid.
            if (pressTimer % 8 > 4) {
                Gbd.canvas.writeSprite(sprId, x, y, depth);
            }
        }
    }

    /**
     * 执行按钮滴答
     */
    public static void BTNRun() {
        // 没有按钮被按下那当然什么都不用做
        if (pressTimer == 0) {
            return;
        }
        pressTimer -= CCPUB.getDeltaTime_H(1);
        // 计时器已经过期
        if (pressTimer <= 0) {
            pressTimer = 0;
            // Keep the finished button in lastPressedId; -1 in pressedId means no button is
            // pressed.
            lastPressedId = pressedId;
            pressedId = -1;
        }
    }

    /**
     * 检查有效的按钮按下输入（不在屏幕顶部/底部）
     * @return 有效的按钮只是被按下了
     */
    public static boolean CHKTouchValid(){
        if (CCTouch.chkTouchUp()) {
            // 忽略屏幕顶部和底部的按下
            int y = CCTouch.getTouchUp_Y();
            // Only releases strictly between y 80 and 410 count, so the bands at the top and
            // bottom of the 480-high layout never fire buttons.
            if (y > 80 && y < (480 - 70)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 执行按钮
     */
    public static void ExecBTN(int id) {
        // 如果按钮已经被按下则忽略输入
        if (pressTimer != 0) {
            // Presses are ignored while the timer runs, so at most one button fires per blink
            // cycle.
            return;
        }
        pressedId = id;
        CCMedia.PlaySound(1); // 播放声音
        // 16 ticks make two blink periods of 8.
        pressTimer = 8 * 2;
    }

    /**
     * 将触摸屏重置为新菜单
     */
    public static void InitBTN() {
        // -1 lets every button pass the highlight check, but a zero timer keeps the overlay
        // hidden.
        pressedId = -1;
        pressTimer = 0;
        btnCounter = 0;
        lastPressedId = -1;
    }

    /**
     * 以世界菜单方式渲染按钮。
     * @param id 按钮ID
     * @param imageId 图片资源ID
     * @param sprId 传递给读取图片的参数
     * @param x 位置x
     * @param y 位置y
     * @param depth 绘制深度
     * @param checkTouch 是否检查触摸输入
     */
    public static void WorldBTN(
            int id, int imageId, int sprId, int x, int y,
            int depth, boolean checkTouch) {
        Gbd.canvas.writeSprite(imageId, x, y, depth);
        // 按钮是最近按下的吗？
        if (pressedId == -1 || pressedId == id) {
            // 按钮按下动画
            if (pressTimer != 0 && (pressTimer % 8 > 4)) {
                Gbd.canvas.writeSprite(sprId, x, y, depth + 1);
            }
        }
        // 如果这是一个有效的触摸事件。。。
        if (CHKTouchValid() && checkTouch) {
            // 检查所选视图
            int judgId = imageId == -1 ? sprId : imageId;
            // These buttons fire on touch-up inside the valid band, while BTNFun fires on
            // touch-down anywhere.
            if (CCPUB.CHKTouchUp(judgId, x, y)) {
                ExecBTN(id);
            }
        }
    }
}
