// Stand-in for the app's servers: the almanac's date choice, computed day by day through the served lunar package.
package localserver;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;

final class ChoiceArea extends Area {

    ChoiceArea() {
        // choice: the matter; choice_id 1 looks for days good for it, any other value for days to avoid it;
        // start and end in seconds, both days included.
        on("/api/v3/choice.json", request -> {
            String choice = request.param("choice", "");
            boolean yi = "1".equals(request.param("choice_id", "1"));
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(Long.parseLong(request.param("start", "0")) * 1000);
            long end = Long.parseLong(request.param("end", "0")) * 1000;
            JSONArray list = new JSONArray();
            for (; day.getTimeInMillis() <= end; day.add(Calendar.DAY_OF_MONTH, 1)) {
                Lunar lunar = Solar.fromCalendar(day).getLunar();
                if (!(yi ? lunar.getDayYi() : lunar.getDayJi()).contains(choice)) {
                    continue;
                }
                boolean huangdao = "黄道".equals(lunar.getDayTianShenType());
                int score = lunar.getDayJi().contains(choice) ? -1 : lunar.getDayYi().contains(choice) ? (huangdao ? 30 : 10) : 0;
                String chong = "冲" + lunar.getDayChongShengXiao() + " 煞" + lunar.getDaySha();
                list.put(new JSONObject()
                        .put("year", String.valueOf(day.get(Calendar.YEAR)))
                        .put("month", String.valueOf(day.get(Calendar.MONTH) + 1))
                        .put("day", String.valueOf(day.get(Calendar.DAY_OF_MONTH)))
                        .put("week", "星期" + lunar.getWeekInChinese())
                        .put("lunar", lunar.getMonthInChinese() + "月" + lunar.getDayInChinese())
                        .put("solar", day.get(Calendar.YEAR) + "." + (day.get(Calendar.MONTH) + 1))
                        .put("jia_zi", lunar.getYearInGanZhi() + "年 " + lunar.getMonthInGanZhi() + "月 " + lunar.getDayInGanZhi() + "日")
                        .put("xing_chen", lunar.getDayTianShen())
                        .put("jian_chu", lunar.getZhiXing())
                        .put("xing_xiu", lunar.getXiu() + lunar.getZheng() + lunar.getAnimal())
                        .put("noAnaimal", chong)
                        .put("yi", yi ? "1" : "0")
                        .put("timeStamp", day.getTimeInMillis())
                        .put("score", score)
                        .put("detail", new JSONArray()
                                .put(new JSONObject().put("title", lunar.getMonthInChinese() + "月" + (huangdao ? "黄道日" : "黑道日"))
                                        .put("description", "值" + lunar.getDayTianShen() + "，" + lunar.getZhiXing() + "日"))
                                .put(new JSONObject().put("title", "回避").put("description", "属" + lunar.getDayChongShengXiao() + "者回避"))));
            }
            return new JSONObject().put("list", list);
        });
    }
}
