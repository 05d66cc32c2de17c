// Stand-in for the lamp service: the lamp catalogue and packs, and each user's lit lamps with their wishes (in memory).
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LampArea extends Area {
    /** id | name | profile | description | effect | for whom */
    private static final String[] LAMPS = {
            "1|财运灯|求财进宝|一盏为求财而点的明灯。|助财运亨通，生意兴隆。|经商、求财之人",
            "2|事业灯|步步高升|一盏为前程而点的明灯。|助事业顺遂，贵人相扶。|求职、创业之人",
            "3|健康灯|身康体健|一盏为身体安康而点的明灯。|祈病痛远离，身心安泰。|体弱、久病之人",
            "4|姻缘灯|良缘早至|一盏为姻缘而点的明灯。|祈觅得良缘，感情和睦。|单身、婚恋之人",
            "5|学业灯|金榜题名|一盏为学业而点的明灯。|助思路清明，考试顺利。|求学、应考之人",
            "6|平安灯|出入平安|一盏为平安而点的明灯。|祈家宅安宁，出入平安。|全家老少",
            "22|公益灯|福泽众生|一盏为众生祈福的明灯。|祈天下太平，众生安乐。|心怀善念之人",
    };
    /** id | name | description | lamp ids */
    private static final String[] PACKS = {
            "p1|平安健康套灯|平安灯与健康灯同供。|6,3",
            "p2|事业财运套灯|事业灯、财运灯与平安灯同供。|2,1,6",
    };
    /** The spans of the lamp products (name ends in _30, _90, _365 or _1095), in days. */
    private static final String[] SPANS = {"30", "90", "365", "1095"};
    /** Product family | its prices for the four spans; members pay four fifths. */
    private static final String[] PRICES = {
            "mingdeng|12,30,98,268", "mingdengtaocan_2|22,56,188,498",
            "mingdengtaocan_3|32,82,268,728", "mingdengtaocan_5|52,132,428,1168",
    };

    /** Lit lamps by user id ("" while nobody is signed in). */
    private final Map<String, List<JSONObject>> lit = new HashMap<>();
    private int lastListId;

    LampArea() {
        on("/lamp/api/v2/lamp/list", request -> answer(catalogue()));
        on("/lamp/api/v2/packs", request -> packs());
        on("/lamp/api/list/user", request -> answer(new JSONArray(lampsOf(request.param("user_id", "")))));
        on("/lamp/api/v2/user/lamp", this::order);
        on("/lamp/api/update", this::wish);
        on("/pay/config", request -> "price".equals(request.param("key")) ? prices() : refuse("no such config"));
    }

    private static JSONObject answer(Object content) throws Exception {
        return new JSONObject().put("status", 1).put("content", content);
    }

    private static JSONObject refuse(String msg) throws Exception {
        return new JSONObject().put("status", 0).put("msg", msg);
    }

    private synchronized List<JSONObject> lampsOf(String userId) {
        return lit.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private synchronized JSONArray catalogue() throws Exception {
        JSONArray lamps = new JSONArray();
        for (int i = 0; i < LAMPS.length; i++) {
            String[] f = LAMPS[i].split("\\|");
            long paid = 0;
            for (List<JSONObject> mine : lit.values()) {
                for (JSONObject lamp : mine) {
                    paid += f[0].equals(lamp.getString("lamp_id")) ? 1 : 0;
                }
            }
            lamps.put(new JSONObject().put("lamp_id", f[0]).put("name", f[1]).put("profile", f[2]).put("desc", f[3])
                    .put("effect", f[4]).put("target", f[5]).put("image", "").put("is_show", 1).put("end_time", 0)
                    .put("sort", i).put("flag", 0).put("paid_nums", paid).put("type", 1));
        }
        return lamps;
    }

    /** The price list: product_id, original_price and vip, as "68.00". */
    private static JSONArray prices() throws Exception {
        JSONArray prices = new JSONArray();
        for (String family : PRICES) {
            String[] f = family.split("\\|");
            String[] yuan = f[1].split(",");
            for (int i = 0; i < SPANS.length; i++) {
                int price = Integer.parseInt(yuan[i]);
                prices.put(new JSONObject().put("product_id", f[0] + "_" + SPANS[i])
                        .put("original_price", price + ".00").put("vip", Math.round(price * 0.8) + ".00"));
            }
        }
        return prices;
    }

    private static JSONArray packs() throws Exception {
        JSONArray packs = new JSONArray();
        for (String pack : PACKS) {
            String[] f = pack.split("\\|");
            packs.put(new JSONObject().put("pack_id", f[0]).put("name", f[1]).put("desc", f[2]).put("lampThumbUrl", "")
                    .put("lamp_ids", new JSONArray(f[3].split(","))));
        }
        return packs;
    }

    /** Records a paid lamp ("create") or more oil for a lit one ("update"), for the span the order paid. */
    private synchronized Object order(Exchange request) throws Exception {
        String productId = PaidOrders.productOf(request.param("order_id"));
        int days = 0;
        for (String span : SPANS) {
            days = productId != null && productId.endsWith("_" + span) ? Integer.parseInt(span) : days;
        }
        if (days == 0) {
            return refuse("order not paid: " + request.param("order_id"));
        }
        long buyTime = Long.parseLong(request.param("buy_time", String.valueOf(System.currentTimeMillis() / 1000)));
        List<JSONObject> mine = lampsOf(request.param("user_id", ""));
        if ("create".equals(request.param("type"))) {
            JSONObject lamp = new JSONObject().put("list_id", String.valueOf(++lastListId))
                    .put("lamp_id", request.param("lamp_id", "")).put("order_id", request.param("order_id"))
                    .put("end_time", String.valueOf(buyTime + days * 86400L)).put("wish_bless", "").put("wish_content", "");
            mine.add(lamp);
            return answer(lamp);
        }
        JSONObject lamp = find(mine, request.param("list_id"));
        if (lamp == null) {
            return refuse("no such lamp");
        }
        long from = Math.max(buyTime, Long.parseLong(lamp.getString("end_time")));
        return answer(lamp.put("end_time", String.valueOf(from + days * 86400L)));
    }

    /** Writes the wish of a lit lamp: the name it is lit for, the birthday and the wish. */
    private synchronized Object wish(Exchange request) throws Exception {
        JSONObject lamp = find(lampsOf(request.param("user_id", "")), request.param("list_id"));
        if (lamp == null) {
            return refuse("no such lamp");
        }
        if (request.param("wish_bless", "").isEmpty() || request.param("wish_birthday", "").isEmpty()) {
            return refuse("name and birthday needed");
        }
        for (String key : new String[]{"wish_bless", "wish_content", "wish_name", "wish_birthday", "wish_islunar", "is_public"}) {
            lamp.put(key, request.param(key, ""));
        }
        return answer(lamp);
    }

    private static JSONObject find(List<JSONObject> lamps, String listId) {
        for (JSONObject lamp : lamps) {
            if (lamp.optString("list_id").equals(listId)) {
                return lamp;
            }
        }
        return null;
    }
}
