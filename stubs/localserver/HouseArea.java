// Stand-in for the app's servers: the house (bazhai) analysis, computed by the eight-mansions rules from the house facing and a direction; texts from house.json.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

class HouseArea extends Area {
    private static final String[] OPPOSITE = {"north", "south", "east", "west", "northeast", "southwest", "northwest", "southeast"};

    HouseArea() {
        on("/fengshui/house/analysis", request -> analysis(request.param("door"), request.param("direction")));
    }

    private static JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/localserver/house.json")), StandardCharsets.UTF_8));
    }

    private static String sitting(String facing) {
        for (int i = 0; i < OPPOSITE.length; i++) {
            if (OPPOSITE[i].equals(facing)) {
                return OPPOSITE[i ^ 1];
            }
        }
        throw new Exchange.Failure(400, "unknown direction " + facing);
    }

    /**
     * The star of a direction in a house: the house's trigram is that of the direction it sits in
     * (opposite its facing); the lines in which the direction's trigram differs from it name the star.
     */
    static int star(JSONObject directions, String facing, String direction) throws Exception {
        JSONArray at = directions.optJSONArray(direction);
        if (at == null) {
            throw new Exchange.Failure(400, "unknown direction " + direction);
        }
        return directions.getJSONArray(sitting(facing)).getInt(2) ^ at.getInt(2);
    }

    private static JSONObject analysis(String door, String direction) throws Exception {
        JSONObject data = data();
        JSONObject directions = data.getJSONObject("directions");
        String facing = door == null ? null : door.toLowerCase();
        String at = direction == null ? facing : direction.toLowerCase();
        int star = star(directions, facing, at);
        JSONArray s = data.getJSONObject("stars").getJSONArray(String.valueOf(star));
        boolean lucky = star == 0 || star == 3 || star == 4 || star == 7;
        JSONArray place = directions.getJSONArray(at);
        JSONObject scenes = new JSONObject();
        JSONArray rooms = data.getJSONArray("rooms");
        String pressesBad = data.getJSONArray("pressesBad").toString();
        for (int i = 0; i < rooms.length(); i++) {
            String room = rooms.getString(i);
            String name = data.getJSONArray("roomNames").getString(i);
            boolean presses = pressesBad.contains("\"" + room + "\"");
            // A kitchen or washroom presses down a bad star, so for them the verdict turns round.
            String verdict = presses ? (lucky ? "凶" : "吉利") : s.getString(2);
            JSONArray list = new JSONArray()
                    .put(dec("评分：" + verdict))
                    .put(dec(name + "位于" + place.getString(0) + "，" + s.getString(3)))
                    .put(dec("宜：" + s.getString(4), "忌：" + s.getString(5)));
            JSONObject gongwei = new JSONObject().put("fangxiang", place.getString(0) + "：" + place.getString(1) + "宫(" + s.getString(0) + ")")
                    .put("gongwei", s.getString(1)).put("yiyi", s.getString(6));
            scenes.put(room, new JSONObject().put("changJingFenXiBeanList", list).put("gongWeiFenXiBean", gongwei));
        }
        JSONArray fangWei = new JSONArray();
        for (Iterator<String> it = directions.keys(); it.hasNext(); ) {
            String d = it.next();
            JSONArray ds = data.getJSONObject("stars").getJSONArray(String.valueOf(star(directions, facing, d)));
            fangWei.put(new JSONObject().put("fangWei", directions.getJSONArray(d).getString(0)).put("payservice", ds.getString(6)));
        }
        return new JSONObject().put("changJingBean", scenes).put("fangWei", fangWei);
    }

    private static JSONObject dec(String... texts) throws Exception {
        return new JSONObject().put("decList", new JSONArray(texts));
    }
}
