// Stand-in for the app's servers: the compass catalogue (pointer, pans, base and top of the compass shop and skins), each with its picture.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class CompassArea extends Area {
    static final String[] TITLES = {"天池指针", "三合盘", "三元盘", "综合盘", "家宅盘", "八卦盘", "二十四山盘",
            "玄空飞星盘", "九星盘", "六十龙盘", "七十二龙盘", "二十八宿盘", "铜质底座", "木质天盘"};

    CompassArea() {
        on("/fengshui/compass/list", request -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < TITLES.length; i++) {
                list.put(new JSONObject().put("id", i + 1).put("title", TITLES[i]).put("type", request.param("type", "1"))
                        .put("img", "android.resource://com.velviria.fengshui/drawable/compass_shop_" + i).put("tag", ""));
            }
            return new JSONObject().put("data", list);
        });
    }
}
