// Stand-in for the app's servers: the daily fortune of a person, computed from the birth day's stem and the
// days' stems through the served lunar package (the five-element relation of each day to the person).
package localserver;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.velviria.fengshui.lib_base.core.CryptoUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;

class YunshiArea extends Area {
    /** By element (木火土金水): lucky colour, number, food and their notes. */
    private static final String[] COLOR = {"绿色", "红色", "黄色", "白色", "黑色"};
    private static final String[] NUMBER = {"3、8", "2、7", "5、0", "4、9", "1、6"};
    private static final String[] FOOD = {"青菜", "红枣", "小米", "百合", "黑豆"};
    /** By the day's relation to the person (see relation). */
    private static final int[] SCORE = {75, 82, 88, 62, 92};
    private static final String[] COMMENT = {"平稳之日，宜按部就班。", "才思敏捷，宜表达与创作。", "财星当值，宜把握机会。",
            "压力稍大，宜谨慎守成。", "贵人相助，诸事顺遂。"};
    private static final String[] EMOTION = {"感情平淡，多些陪伴。", "情绪外露，宜多体谅。", "桃花渐旺，宜主动。",
            "易生误会，宜多沟通。", "感情和顺，宜表心意。"};

    YunshiArea() {
        on("/fengshui/yunshi", request -> {
            String digits = request.param("birthday", "").replaceAll("\\D", "") + "0000000000";
            Solar birth = Solar.fromYmdHms(Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)),
                    Integer.parseInt(digits.substring(6, 8)), Integer.parseInt(digits.substring(8, 10)), 0, 0);
            int me = element(birth.getLunar().getEightChar().getDayGan());
            Solar today = Solar.fromCalendar(Calendar.getInstance());
            Lunar lunar = today.getLunar();
            int relation = relation(me, element(lunar.getDayGan()));
            int lucky = (me + 4) % 5;
            JSONObject day = new JSONObject()
                    .put("score_today", SCORE[relation]).put("score_wealth", score(relation, 2))
                    .put("score_career", score(relation, 3)).put("score_emotion", score(relation, 1))
                    .put("commentary", "今日" + lunar.getDayInGanZhi() + "日，" + COMMENT[relation])
                    .put("emotion_commentary", EMOTION[relation])
                    .put("color", COLOR[lucky]).put("num", NUMBER[lucky]).put("food", FOOD[lucky])
                    .put("cai_wei", lunar.getDayPositionCaiDesc()).put("tao_hua_wei", lunar.getDayPositionXiDesc())
                    .put("color_content", "今日宜多用" + COLOR[lucky] + "，以补日主之气。")
                    .put("num_content", "数字" + NUMBER[lucky] + "与日主相生。")
                    .put("food_content", "宜食" + FOOD[lucky] + "，调和五行。");
            JSONArray daily = new JSONArray();
            JSONArray career = new JSONArray();
            JSONArray emotion = new JSONArray();
            JSONArray wealth = new JSONArray();
            for (int i = 0; i < 7; i++) {
                int r = relation(me, element(today.next(i).getLunar().getDayGan()));
                daily.put(SCORE[r]);
                career.put(score(r, 3));
                emotion.put(score(r, 1));
                wealth.put(score(r, 2));
            }
            JSONObject data = new JSONObject().put("today", day)
                    .put("tao_hua", new JSONObject().put("today", new JSONObject().put("dec", "喜神在" + lunar.getDayPositionXiDesc() + "，宜向此方会友。")))
                    .put("cai_shen", new JSONObject().put("today", new JSONObject().put("dec", "财神在" + lunar.getDayPositionCaiDesc() + "，宜向此方求财。")))
                    .put("week", new JSONObject().put("daily_scores", daily).put("career_scores", career)
                            .put("emotion_scores", emotion).put("wealth_scores", wealth));
            return ok(CryptoUtils.encrypt(data.toString(), "YOUR_AES_KEY", "YOUR_AES_IV"));
        });
    }

    /** A topic's score: the day's score, raised where the relation favours that topic. */
    private static int score(int relation, int topic) {
        return Math.min(100, SCORE[relation] + (relation == topic ? 8 : 0) - (relation == (topic + 2) % 5 ? 6 : 0));
    }

    /** 0 same element, 1 the person produces the day, 2 the person controls it, 3 it controls the person, 4 it produces the person. */
    private static int relation(int me, int other) {
        return (other - me + 5) % 5;
    }

    /** Element of a stem in the generating order 木火土金水. */
    private static int element(String gan) {
        return "甲乙丙丁戊己庚辛壬癸".indexOf(gan) / 2;
    }
}
