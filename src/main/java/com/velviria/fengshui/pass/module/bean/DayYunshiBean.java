package com.velviria.fengshui.pass.module.bean;

import java.util.List;

/**
 * The server's daily fortune of a person (decrypted): today's scores, texts and lucky items, the
 * lucky directions and the scores of the coming seven days.
 */
public class DayYunshiBean {
    public Today today;
    public Direction tao_hua;
    public Direction cai_shen;
    public Week week;

    public static class Today {
        public int score_today, score_wealth, score_career, score_emotion;
        public String commentary, emotion_commentary;
        public String color, num, food, cai_wei, tao_hua_wei;
        public String color_content, num_content, food_content;
    }

    /** A lucky direction: its text for today. */
    public static class Direction {
        public Text today;
    }

    public static class Text {
        public String dec;
    }

    /** Seven days from today, one score (0-100) each. */
    public static class Week {
        public List<Integer> daily_scores, career_scores, emotion_scores, wealth_scores;
    }
}
