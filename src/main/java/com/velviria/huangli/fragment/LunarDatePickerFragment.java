/*
 * Turns a date chosen in a DatePickerWindow into a solar Calendar, a Lunar value and a display
 * string, and passes all three to the onDatePicked hook. showPicker opens the window and stores
 * the mode that is later sent back with the result. onDateSelected, the window's callback, does
 * the conversion.
 */
package com.velviria.huangli.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velviria.alg.lunar.Lunar;
import com.velviria.alg.lunar.LunarCalendarUtil;
import com.velviria.huangli.R;
import com.velviria.huangli.base.fragment.AlmanacBaseFragment;
import com.velviria.huangli.customview.DatePickerView;
import com.velviria.huangli.customview.DatePickerWindow;
import com.velviria.huangli.util.DateUtils;

import java.util.Calendar;

public class LunarDatePickerFragment extends AlmanacBaseFragment implements DatePickerWindow.OnDateSelectListener {
    /**
     * Kept across showPicker calls and rebuilt only when a different mask is asked for, because
     * the mask is fixed when the window is built.
     */
    private DatePickerWindow pickerDialog;
    private long pickerMask;
    private int pickerMode;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Empty here; subclasses override it to receive the result. type is the picker's calendar kind
     * and dateMode is the mode last given to showPicker.
     */
    protected void onDatePicked(@SuppressLint("SupportAnnotationUsage") int type, int dateMode, String dateText, Calendar calendar, Lunar lunar) {

    }

    @Override
    public void onDateSelected(DatePickerView picker, int picker_mode, int year, int month, int day, int hour, int min,
                               String alias) {
        // A year outside 1901..2048 shows a toast and returns, so onDatePicked is not called for
        // it.
        if (year > 2048 || year < 1901) {
            Toast.makeText(getActivity(), R.string.almanac_zeri_start_error_tips2, Toast.LENGTH_LONG).show();
            return;
        }

        Calendar calendar = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, which the set() call below does not overwrite.
        calendar.clear();
        Lunar lunar = null;
        String mDate = null;
        // 公历
        if (1 == picker_mode) {
            // The picker's months are 1-based, while Calendar months are 0-based.
            calendar.set(year, month - 1, day, hour, min);
            lunar = LunarCalendarUtil.solarToLunar(calendar);
            mDate = getResources().getString(R.string.alc_base_date_format_ymd, year + "", DateUtils.formatTwoDigits(month),
                    DateUtils.formatTwoDigits(day));
        } else {
            int leap = LunarCalendarUtil.getLeapMonth(year);
            // When the year has a leap month, the picker lists it right after its regular month.
            // With leap 4, picker months 1..4 are regular, 5 is the leap fourth and 6..13 are
            // months 5..12. untrue marks the leap entry and m maps back to 1..12 (5→4, 6→5).
            boolean untrue = leap > 0 && month == (leap + 1);
            int m = leap == 0 ? month : month > leap ? month - 1 : month;
            // A leap month goes in as m + 12; the leap fourth month, for example, is passed as 16.
            calendar = LunarCalendarUtil.lunarToSolar(year, untrue ? m + 12 : m, day, hour);
            // lunar is rebuilt from the resulting solar date, so both modes fill it the same way.
            lunar = LunarCalendarUtil.solarToLunar(calendar);

            String[] lunarMonth = getResources().getStringArray(R.array.oms_mmc_lunar_month);
            String[] lunarDay = getResources().getStringArray(R.array.oms_mmc_lunar_day);
            // m is in 1..12, so m - 1 indexes the month names; the leap entry also gets the leap
            // prefix.
            String monthStr = lunarMonth[m - 1];
            if (untrue)
                monthStr = getResources().getString(R.string.alc_lunar_text) + monthStr;
            mDate = getResources().getString(R.string.almanac_calendar_year_month_day_lunar, year, monthStr, lunarDay[day - 1]);

        }

        onDatePicked(picker_mode, this.pickerMode, mDate, calendar, lunar);

    }

    protected void showPickerDefault(Calendar internalCalendar, int mode) {
        // Calls showPicker with a fixed default mask.
        showPicker(internalCalendar, 1048320L, mode);
    }

    protected void showPicker(Calendar internalCalendar, long mask, int mode) {
        if (pickerDialog == null || mask != pickerMask) {
            pickerDialog = new DatePickerWindow(getActivity(), mask, this);
        }
        // Stored before the window is shown, so onDateSelected reports the mode of this call.
        pickerMode = mode;
        pickerMask = mask;

        pickerDialog.show(getActivity().getWindow().getDecorView(), 0, internalCalendar);
    }
}
