/*
 * Drains the effects message queue once per call, turning each category-100 message into sounds,
 * score changes, a game-state change or effects added to effectPool[0]. Messages of other
 * categories are read but not acted on. The loop bound is re-read after each category-100 message,
 * so messages appended while handling are reached in the same pass. After the loop the whole queue
 * is cleared, so nothing carries over to the next call.
 */
package com.game.JewelsLegend.Function;

import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.C_MSG;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Event.CCNodeObj;
import com.game.JewelsLegend.Game.CCMaze;

public class CCMSG {

    // 消息处理循环
    public static void MsgLoop() {

        // This is only the count at the start of the pass; it is refreshed after each category-100
        // message.
        int n = CCGameRenderer.effects.getMessageCount(); //取出队列未处理信息的条数

        for (int i = 0; i < n; i++) {
            // 获取消息参数
            C_MSG m = CCGameRenderer.effects.getMessage(i);//获取位置i的消息
            int t = m.getCategory();//获取消息类别
            int type = m.getType();//获取消息类型

            int value = m.getValue();
            // Only effect types 45, 46 and 47 pass this truncated data value on.
            int data = (int) m.getData();
            int x = m.getX();//获取坐标信息
            int y = m.getY();

            // Any other category is skipped here but still removed by the clear at the end.
            if (t == 100) {
                // 添加效果
                switch (type) {
                    // Types 20 and 70, like any unlisted type, deliberately do nothing.
                    case 20:
                    case 70:
                        break;

                    case 58:
                        CCNodeObj.effectPool[0].addEffect(17, x, y, 0, 0);
                        break;

                    // Points count only in game state 6, and each unit of value is worth 50, e.g.
                    // value 3 adds 150 to pendingScore, which CCInfo then rolls into the shown
                    // score.
                    case 60:
                        if (CCGlobal.gameState == 6) {
                            CCMedia.PlaySound(13);
                            CCGlobal.pendingScore += value*50;
                            CCNodeObj.effectPool[0].addEffect(8, x, y, value, 0);//显示得分数字
                        }
                        break;

                    case 61:
                        // Effect 9 ignores the message position and always starts at (-64, 240).
                        CCNodeObj.effectPool[0].addEffect(9, -64, 240, 0, 0);
                        break;

                    // Effect 18 lands near (x, y), jittered on each axis by CCPUB.Random(20) - 10.
                    case 69:
                        // 在随机偏移位置添加效果
                        CCNodeObj.effectPool[0].addEffect(18,
                                x + (CCPUB.Random(20) - 10),
                                y + (CCPUB.Random(20) - 10), 0, 0);
                        break;

                    case 101:
                        CCMedia.PlaySound(3);
                        CCNodeObj.effectPool[0].addEffect(1, x, y, 0, 0);
                        break;

                    case 102:
                        CCNodeObj.effectPool[0].addEffect(2, x, y, value, 0);
                        break;

                    // Type 44 also calls setSceneDash before adding effect 13.
                    case 44:
                        CCMedia.PlaySound(10);
                        CCPUB.setSceneDash();
                        CCNodeObj.effectPool[0].addEffect(13, x, y, 0, 0);
                        break;

                    case 45:
                        CCMedia.PlaySound(16);
                        CCNodeObj.effectPool[0].addEffect(14, x, y, value, data);
                        break;

                    case 46:
                        CCMedia.PlaySound(16);
                        CCNodeObj.effectPool[0].addEffect(15, x, y, value, data);
                        break;

                    case 47:
                        CCMedia.PlaySound(16);
                        CCNodeObj.effectPool[0].addEffect(16, x, y, value, data);
                        break;

                    // Effect 11 is added three times at the same spot, with 0, 1 and 2 as the
                    // value argument.
                    case 49:
                        CCMedia.PlaySound(14);
                        CCNodeObj.effectPool[0].addEffect(11, x, y, 0, 0);
                        CCNodeObj.effectPool[0].addEffect(11, x, y, 1, 0);
                        CCNodeObj.effectPool[0].addEffect(11, x, y, 2, 0);
                        break;

                    case 50:
                        CCMedia.PlaySound(15);
                        CCNodeObj.effectPool[0].addEffect(12, x, y, 0, 0);
                        break;

                    // Unlike type 60, value is added unscaled, e.g. value 3 adds only 3 points,
                    // and again only in state 6.
                    case 51:
                        if (CCGlobal.gameState != 6) {
                            break;
                        }
                        CCGlobal.pendingScore += value;
                        CCNodeObj.effectPool[0].addEffect(7, x, y, value, 0);
                        break;

                    // Once starAnnounced is set, later type-52 messages are dropped until the flag
                    // is reset elsewhere; the effect sits at screen centre (160, 240) and gets x
                    // and y as its extra arguments.
                    case 52:
                        // 同一时间只显示一次
                        if (CCMaze.starAnnounced) {
                            break;
                        }
                        CCMaze.starAnnounced = true;
                        CCMedia.PlaySound(5);
                        CCNodeObj.effectPool[0].addEffect(3, 160, 240, x, y);
                        break;

                    case 53:
                        CCMedia.PlaySound(6);
                        CCNodeObj.effectPool[0].addEffect(4, x, y, 0, 0);
                        break;

                    // Same one-at-a-time guard as type 52, using noMovesShown.
                    case 54:
                        // 同一时间只显示一次
                        if (CCMaze.noMovesShown) {
                            break;
                        }
                        CCMaze.noMovesShown = true;
                        CCMedia.PlaySound(9);
                        CCNodeObj.effectPool[0].addEffect(6, 160, 240, x, y);
                        break;

                    // The state switch does not stop the loop; remaining messages in this pass are
                    // still handled.
                    case 55:
                        // 输了
                        CCPUB.setGameState(2);
                        break;

                    case 56:
                        CCNodeObj.effectPool[0].addEffect(5, x, y, 0, 0);
                        break;

                    default:
                        break;
                }

                n = CCGameRenderer.effects.getMessageCount();//新的信息
            }
        }

        // 消息队列已处理，因此应清除
        CCGameRenderer.effects.clearMessages();
    }
}
