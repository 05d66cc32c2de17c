/*
 * Holds shared key strings and maps a zero-based month index to a romanized month name. The keys
 * are public static fields that are not final, so any code can reassign them.
 */
package oms.mmc.app.baziyunshi.settings;

public class BaziSettings {

    /**
     * 命运玩家评论发布key
     *
     */
    public static String pinlunFlag = "bazi_pinlun_or_not_yuncheng";

    /**
     * 引导至下一个页面
     *
     */
    public static String guideFlag = "guide_to_next_or_not";


    /**
     * 月份序号（0-11）对应的拼音名，其他值返回空字符串
     */
    public static String getMonthName(int i) {
        // Starts empty, so an index that matches none of the branches returns "".
        String today = "";
        if (i == 0) {
            today = "yiyue";
        } else if (i == 1) {
            today = "eryue";
        } else if (i == 2) {
            today = "sanyue";
        } else if (i == 3) {
            today = "siyue";
        } else if (i == 4) {
            today = "wuyue";
        } else if (i == 5) {
            today = "liuyue";
        } else if (i == 6) {
            today = "qiyue";
        } else if (i == 7) {
            today = "bayue";
        } else if (i == 8) {
            today = "jiuyue";
        } else if (i == 9) {
            today = "shiyue";
        } else if (i == 10) {
            today = "shiyiyue";
        } else if (i == 11) {
            today = "shieryue";
        }

        return today;
    }


}
