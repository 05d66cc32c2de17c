// Stand-in for the app's servers: the bazi paipan service, computed from the person's birth through the served lunar package.
package localserver;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.Solar;
import com.velviria.fengshui.lib_base.core.CryptoUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class PaipanArea extends Area {
    private static final String[] WUXING = {"木", "火", "土", "金", "水"};
    private static final String[] TRAIT = {"仁慈正直，积极向上", "热情开朗，行动果断", "稳重踏实，诚实守信", "刚毅果断，重义守信", "聪明灵活，善于变通"};
    private static final String[] RELATION = {"同类相助，人缘广", "才华外露，宜表现", "财星当令，宜经营", "官杀临身，宜守规", "印星护身，得贵人"};
    private static final String[] TOPICS = {"事业", "财运", "感情", "健康", "人际"};

    PaipanArea() {
        on("/algorithm/v1/bazi/paipan", request -> {
            String digits = request.param("birthday", "").replaceAll("\\D", "") + "000000000000";
            Solar birth = Solar.fromYmdHms(Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)),
                    Integer.parseInt(digits.substring(6, 8)), Integer.parseInt(digits.substring(8, 10)), 0, 0);
            EightChar chart = birth.getLunar().getEightChar();
            int me = element(chart.getDayGan());
            int year = Integer.parseInt(request.param("year", String.valueOf(birth.getYear())));
            String type = request.param("type", "");
            JSONObject data = new JSONObject();
            String key = "abcdefghijklmnop";
            if ("XingGeFenXi".equals(type)) {
                data.put("xing_ge_fen_xi", new JSONObject()
                        .put("xing_ge_te_dian", new JSONArray().put("日主" + chart.getDayGan() + WUXING[me] + "，" + TRAIT[me] + "。"))
                        .put("you_dian", new JSONArray().put(TRAIT[(me + 1) % 5] + "。"))
                        .put("que_dian", new JSONArray().put("有时过于" + TRAIT[(me + 3) % 5].substring(0, 2) + "。")));
            } else if ("LiuNianYunCheng".equals(type)) {
                int yearEl = element(Solar.fromYmd(year, 6, 1).getLunar().getYearGan());
                JSONArray cards = new JSONArray();
                for (int i = 0; i < 5; i++) {
                    cards.put(new JSONObject().put("biao_ti", year + "年" + TOPICS[i])
                            .put("fen_xi", new JSONArray().put(TOPICS[i] + "：流年" + RELATION[(yearEl - me + 5 + i) % 5] + "。")));
                }
                data.put("liu_nian_yun_cheng", new JSONArray().put(new JSONObject().put("yun_cheng", cards)));
            } else if ("LiuYueYunCheng".equals(type)) {
                key = "AES_SECRET_PLACEHOLDER";
                JSONArray months = new JSONArray();
                for (int m = 1; m <= 12; m++) {
                    int monthEl = element(Solar.fromYmd(year, m, 15).getLunar().getMonthGanExact());
                    String text = "本月" + RELATION[(monthEl - me + 5) % 5] + "。";
                    months.put(new JSONObject().put("zhong_ti_yun_cheng", new JSONArray().put("整体：" + text))
                            .put("cai_yun_fen_xi", new JSONArray().put("财运：" + text))
                            .put("gan_qing_hun_yin_qing_kuang", new JSONArray().put("感情：" + text))
                            .put("zhang_bei_shang_si_guan_xi", new JSONArray().put("长辈上司：" + text))
                            .put("zi_nv_xia_shu_guan_xi", new JSONArray().put("子女下属：" + text)));
                }
                data.put("liu_yue_yun_cheng", new JSONArray().put(new JSONObject().put("yun_cheng", months)));
            }
            return new JSONObject().put("status", "ok").put("data", CryptoUtils.encrypt(data.toString(), key, key));
        });
    }

    /** Element of a stem in the generating order 木火土金水. */
    private static int element(String gan) {
        return "甲乙丙丁戊己庚辛壬癸".indexOf(gan) / 2;
    }
}
