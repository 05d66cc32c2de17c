// Stand-in for the maker's date-time picker widget (not served here): a solar or lunar date, hour and an "hour known" box, confirmed by a button.
package oms.mmc.widget;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class LunarDateTimeView extends LinearLayout {

    public interface OnDateSetListener {
        void onDateSet(LunarDateTimeView view, int type, int year, int month, int day, int hour, String date, boolean hourSelected);
    }

    final DatePicker datePicker;
    final NumberPicker hourPicker;
    final CheckBox hourKnown;
    /** Checked: the date is read as a lunar date (type 1); the listener gets its solar date. */
    final CheckBox lunar;
    final Button confirm;

    public LunarDateTimeView(Context context, final OnDateSetListener listener) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        datePicker = new DatePicker(context);
        datePicker.updateDate(1990, 0, 1);
        datePicker.setMaxDate(System.currentTimeMillis());
        hourPicker = new NumberPicker(context);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourKnown = new CheckBox(context);
        hourKnown.setText("知道出生时辰");
        hourKnown.setChecked(true);
        lunar = new CheckBox(context);
        lunar.setText("农历");
        confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            int year = datePicker.getYear();
            int month = datePicker.getMonth() + 1;
            int day = datePicker.getDayOfMonth();
            boolean known = hourKnown.isChecked();
            int hour = known ? hourPicker.getValue() : 0;
            String date = year + "年" + month + "月" + day + "日";
            if (lunar.isChecked()) {
                com.nlf.calendar.Lunar lunarDate;
                try {
                    lunarDate = com.nlf.calendar.Lunar.fromYmd(year, month, day);
                } catch (IllegalArgumentException e) {
                    return; // no such day in that lunar month
                }
                com.nlf.calendar.Solar solar = lunarDate.getSolar();
                date = "农历" + lunarDate.getYearInChinese() + "年" + lunarDate.getMonthInChinese() + "月" + lunarDate.getDayInChinese();
                year = solar.getYear();
                month = solar.getMonth();
                day = solar.getDay();
            }
            date += known ? " " + hour + "时" : "";
            listener.onDateSet(this, lunar.isChecked() ? 1 : 0, year, month, day, hour, date, known);
        });
        addView(datePicker);
        addView(hourPicker);
        addView(hourKnown);
        addView(lunar);
        addView(confirm);
    }
}
