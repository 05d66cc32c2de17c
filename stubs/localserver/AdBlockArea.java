// Stand-in for the app's servers: the operations blocks of a page (its module entries), by page tag.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class AdBlockArea extends Area {
    /** The cesuan tab (page "15"): a banner (layout 3) over a block of module entries, three a row (layout 4); each opens a module action. */
    private static final String[][] BANNER = {
            {"bazi", "八字运势", "fslp_bazi_banner"},
            {"mll", "流年风水", "fslp_mll_liunain_2020_banner"},
    };
    private static final String[][] CESUAN = {
            {"bazi", "八字运势", "base_cesuan_bazi"},
            {"ziwei", "紫微斗数", "base_cesuan_ziwei"},
            {"lingfu", "大德灵符", "base_cesuan_lingfu"},
            {"mingdeng", "祈福明灯", "base_cesuan_mingdeng"},
            {"mll", "流年风水", "base_cesuan_mll"},
            {"zeri", "择日", "base_cesuan_zeri"},
            {"bazi_paipan", "八字排盘", "base_cesuan_bazi_paipan"},
            {"bazi_xiangpi", "八字详批", "base_cesuan_bazi_xiangpi"},
            {"bazi_xuetang", "八字学堂", "base_cesuan_bazi_xuetang"},
    };

    AdBlockArea() {
        on("/ad/blocks", request -> {
            JSONArray blocks = new JSONArray();
            if ("15".equals(request.param("tag", ""))) {
                blocks.put(block(2, "", 3, BANNER));
                blocks.put(block(1, "热门测算", 4, CESUAN));
            }
            return new JSONObject().put("data", blocks);
        });
    }

    private static JSONObject block(int id, String title, int layoutType, String[][] entries) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < entries.length; i++) {
            list.put(new JSONObject().put("id", id * 100 + i).put("section_id", id).put("title", entries[i][1])
                    .put("img", "android.resource://com.velviria.fengshui/drawable/" + entries[i][2])
                    .put("width", 56).put("height", 56).put("sort", i).put("status", 1).put("show_title", 1)
                    .put("version", "1").put("version_tag", "").put("extend", "")
                    .put("content_type", "model").put("content", entries[i][0]).put("track_point", "cesuan_" + entries[i][0]));
        }
        return new JSONObject().put("id", id).put("page_id", 15).put("title", title).put("flag", "cesuan")
                .put("sort", 0).put("img", "").put("width", layoutType == 3 ? 300 : 120).put("height", layoutType == 3 ? 100 : 40).put("show_title", title.isEmpty() ? 0 : 1)
                .put("margin", "12,12,10,10,8,8,0").put("layout_type", layoutType).put("status", 1)
                .put("version", "1").put("version_tag", "").put("cesuanList", list);
    }
}
