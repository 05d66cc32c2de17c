/*
 * Scores a day for one activity name, using the day's yi and ji lists and its huangdao text.
 */
package com.velviria.huangli.bean;

/**
 * 某日办某事的分数：忌该事为 -1；不宜也不忌为 0；宜该事为 10，逢黄道日为 30
 */
public class ScoreCalculator {

    public static int calculateScore(AlmanacData data, String name) {
        // ji is checked first, so a name that appears in both lists scores -1.
        if (data.ji.contains(name)) {
            return -1;
        }
        if (!data.yi.contains(name)) {
            return 0;
        }
        // For example, huangdaoStr 黄道日 with the name in yi gives 30, and 黑道日 gives 10.
        return data.huangdaoStr.startsWith("黄道") ? 30 : 10;
    }

    public static int getScore(AlmanacData data, String name) {
        return calculateScore(data, name);
    }
}
