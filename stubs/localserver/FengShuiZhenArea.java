// Stand-in for the app's servers: the year's feng-shui texts (flying stars by direction, arrangements, office), computed from the year's chart.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

class FengShuiZhenArea extends Area {
    /** The year whose texts are served (the yearly screens show them as that year's). */
    static final int YEAR = 2021;
    private static final String[] STARS = {"一白贪狼", "二黑巨门", "三碧禄存", "四绿文曲", "五黄廉贞", "六白武曲",
            "七赤破军", "八白左辅", "九紫右弼"};
    private static final String[] MEANINGS = {
            "主人缘、感情与升迁。此方宜保持整洁明亮，可摆放水种植物，以旺人缘。",
            "为病符星，主疾病体弱。此方宜静不宜动，可摆放铜葫芦化解。",
            "为是非星，主口舌争执与官非。此方宜摆放红色物品化解。",
            "为文昌星，主学业、考试与文书。此方宜设书桌，可摆放文昌塔或四支富贵竹。",
            "为灾煞星，主意外与损伤，为全年最凶之位。此方忌动土装修，宜摆放铜铃或六帝钱化解。",
            "为偏财星，主横财与贵人。此方宜保持通畅，可摆放金属饰物。",
            "为破财星，主破财与盗劫。此方宜摆放蓝色或黑色之物，谨防失窃。",
            "为正财星，主正财与置业。此方宜多走动，可摆放聚宝盆或黄色饰物。",
            "为喜庆星，主喜事与姻缘。此方宜摆放红色或紫色饰物、鲜花。"};
    /** The order of the stars' flight through the nine palaces, starting at the centre. */
    private static final String[] FLIGHT = {"中宫", "西北", "正西", "东北", "正南", "正北", "西南", "正东", "东南"};
    /** The directions of the layout section, entries 1 to 9. */
    private static final String[] LAYOUT = {"正南", "中宫", "东北", "正西", "正东", "正北", "西南", "东南", "西北"};
    /** The ten arrangements: name and the star (1..9) whose direction they are set in. */
    private static final String[] ARRANGEMENTS = {"催旺正财阵", "催旺偏财阵", "催旺文昌阵", "催旺人缘阵", "喜庆添福阵",
            "化解灾煞阵", "化解病符阵", "化解是非阵", "防盗防损阵", "安宅镇中阵"};
    private static final int[] ARRANGEMENT_STARS = {8, 6, 4, 1, 9, 5, 2, 3, 7, 0};
    /** The office rows: name and star (1..9), in two groups of three. */
    private static final String[] OFFICE = {"文昌位", "正财位", "偏财位", "是非位", "病符位", "灾煞位"};
    private static final int[] OFFICE_STARS = {4, 8, 6, 3, 2, 5};

    FengShuiZhenArea() {
        on("/fengshui/mll/zhen", request -> answer(YEAR));
    }

    /** The star (1..9) in a direction in the year: the centre star flies on along FLIGHT. */
    static int star(int year, String direction) {
        int centre = Math.floorMod(1 - (year - 2017) - 1, 9);
        for (int k = 0; k < FLIGHT.length; k++) {
            if (FLIGHT[k].equals(direction)) {
                return (centre + k) % 9 + 1;
            }
        }
        return 0;
    }

    private static String directionOf(int year, int star) {
        for (String direction : FLIGHT) {
            if (star(year, direction) == star) {
                return direction;
            }
        }
        return FLIGHT[0];
    }

    private static JSONObject answer(int year) throws org.json.JSONException {
        JSONArray layout = new JSONArray().put(group(year + "年九宫飞星", "",
                year + "年" + STARS[star(year, "中宫") - 1] + "星入中宫，九星依次飞布八方。"));
        for (String direction : LAYOUT) {
            int star = star(year, direction);
            layout.put(group(direction + " " + STARS[star - 1], STARS[star - 1],
                    STARS[star - 1] + "星飞临" + direction + "，" + MEANINGS[star - 1]));
        }
        JSONArray arrangements = new JSONArray().put(group(year + "年风水阵", "", "按当年九星方位布阵，趋吉避凶。"));
        for (int i = 0; i < ARRANGEMENTS.length; i++) {
            int star = ARRANGEMENT_STARS[i] == 0 ? star(year, "中宫") : ARRANGEMENT_STARS[i];
            String direction = directionOf(year, star);
            arrangements.put(group(ARRANGEMENTS[i], "", ARRANGEMENTS[i] + "宜设于" + direction + "（" + STARS[star - 1]
                    + "星飞临）：" + MEANINGS[star - 1]));
        }
        JSONArray office = new JSONArray().put(new JSONObject().put("title", "").put("dec", new JSONArray()
                .put(item("办公室布局", "座位宜背后有靠、面前开阔，忌背门而坐。"))));
        for (int g = 0; g < 2; g++) {
            JSONArray rows = new JSONArray();
            for (int i = g * 3; i < g * 3 + 3; i++) {
                String direction = directionOf(year, OFFICE_STARS[i]);
                rows.put(item(OFFICE[i] + "在" + direction, STARS[OFFICE_STARS[i] - 1] + "星" + MEANINGS[OFFICE_STARS[i] - 1]));
            }
            office.put(new JSONObject().put("title", "").put("dec", rows));
        }
        return new JSONObject()
                .put("haoYunBuJu", section(year + "年好运布局", layout))
                .put("jianYiFengShuiZhen", section(year + "年风水阵建议", arrangements))
                .put("banGongShiFengShui", section("办公室风水", office));
    }

    private static JSONObject section(String title, JSONArray groups) throws org.json.JSONException {
        return new JSONObject().put("title", title).put("dec", groups);
    }

    private static JSONObject group(String title, String itemTitle, String text) throws org.json.JSONException {
        return new JSONObject().put("title", title).put("dec", new JSONArray().put(item(itemTitle, text)));
    }

    private static JSONObject item(String title, String text) throws org.json.JSONException {
        return new JSONObject().put("title", title).put("dec", new JSONArray().put(text));
    }
}
