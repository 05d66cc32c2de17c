/*
 * Wraps a LunarDatePicker in a dialog where the user can switch between solar and lunar mode and
 * confirm a date with an hour. The constructor sizes the window, wires the mode and confirm
 * buttons, hides the picker's type wheel and preloads the current time. On confirm the dialog
 * builds a display string. For lunar picks it also converts the date to the solar calendar before
 * calling the DatePickedListener. As a result, the year, month and day passed out are solar in
 * both modes, while type still reports the mode.
 */
package oms.mmc.fu.core.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.Calendar;

import oms.mmc.fu.core.R;
import oms.mmc.fu.core.view.LunarDatePicker;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarUtils;
import oms.mmc.util.DateFormatUtils;
import oms.mmc.util.DisplayUtils;
import oms.mmc.util.ViewUtils;
import oms.mmc.widget.BaseDialog;
import oms.mmc.widget.WheelView;

public class LunarDatePickerDialog extends BaseDialog implements WheelView.ScrollListener {
    private DatePickedListener listener;
    private LunarDatePicker datePicker;

    public LunarDatePickerDialog(Context context, int type, DatePickedListener listener) {
        super(context, R.style.OMSMMCDialog);
        setContentLayout(R.layout.fy_layout_fu_dialog_datepicker);
        if (context instanceof Activity) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The dialog spans the activity's display minus 10 dp. This step is skipped when the
            // context is not an Activity.
            layoutParams.width = (display.getWidth() - DisplayUtils.dipToPx(context, 10f));
            getWindow().setAttributes(layoutParams);
        }
        View.OnClickListener pickerListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type 0 is solar, 1 is lunar
                if (view.getId() == R.id.fy_fu_dialog_picker_lunar) {
                    // Both mode buttons keep the picker's current year, month, day and hour and
                    // change only the type argument.
                    datePicker.setDate(1, datePicker.getYear(), datePicker.getMonthOfYear(), datePicker.getDayOfMonth(), datePicker.getHourOfDay());
                } else if (view.getId() == R.id.fy_fu_dialog_picker_solar) {
                    datePicker.setDate(0, datePicker.getYear(), datePicker.getMonthOfYear(), datePicker.getDayOfMonth(), datePicker.getHourOfDay());
                } else if (view.getId() == R.id.fy_fu_dialog_picker_confirm) {
                    dismiss();
                    int type = datePicker.getType();
                    int year = datePicker.getYear();
                    int month = datePicker.getMonthOfYear();
                    int day = datePicker.getDayOfMonth();
                    int hour = datePicker.getHourOfDay();
                    String text = null;
                    if (type == 0) {
                        text = DateFormatUtils.formatSolarDate(getContext(), year, month, day);
                    } else if (type == 1) {
                        // Shifts month into a numbering where leap + 1 is the leap month itself.
                        // For example, with leap 4, picker month 4 becomes 5 and is flagged leap,
                        // picker month 5 becomes 6, and picker month 3 stays 3. With leap 0
                        // nothing moves.
                        int leap = LunarCalendarUtils.getLeapMonth(year);
                        if (leap != 0 && month >= leap) {
                            month++;
                        }
                        boolean isLeap = (leap > 0) && month == leap + 1;
                        text = formatLunarDate(year, month, day, leap);
                        if (leap != 0 && month > leap) {//如果month大于leap月的话，那么month需要减一，才行的
                            month--;
                        }
                        // By this point month is back to the plain month number. A leap month is
                        // passed as month + 12, so leap month 4 goes in as 16.
                        Calendar calendar = LunarCalendarUtils.lunarToSolar(year, isLeap ? month + 12 : month, day);
                        year = calendar.get(Calendar.YEAR);
                        month = calendar.get(Calendar.MONTH) + 1;
                        day = calendar.get(Calendar.DAY_OF_MONTH);
                        // In lunar mode only, an odd hour is rounded up to the next even hour; for
                        // example, 13 becomes 14.
                        if (hour % 2 != 0) {
                            hour++;
                        }
                    }

                    // Solar mode passes the picker's numbers unchanged. Lunar mode passes the
                    // converted solar date together with the lunar-formatted text. The listener
                    // given to the constructor is called without a null check.
                    LunarDatePickerDialog.this.listener.onDatePicked(datePicker, type, year, month, day, hour, text);
                }
            }
        };
        View view = getContentView();
        ViewUtils.setClickListener(view, R.id.fy_fu_dialog_picker_lunar, pickerListener);
        ViewUtils.setClickListener(view, R.id.fy_fu_dialog_picker_solar, pickerListener);
        ViewUtils.setClickListener(view, R.id.fy_fu_dialog_picker_confirm, pickerListener);

        datePicker = (LunarDatePicker) ViewUtils.findView(view, R.id.fy_fu_dialog_lunarpicker);

        datePicker.getTypeWheelView().setVisibility(View.GONE);


        this.listener = listener;
        // The picker starts on the current date and time, in the mode given by type.
        setDateFromCalendar(type, Calendar.getInstance());
        datePicker.setScrollListener(this);
    }

    /**
     * Calendar months are 0-based, hence the + 1. Minute and second are passed along, but setDate
     * does not use them.
     */
    public void setDateFromCalendar(int type, Calendar calendar) {
        setDate(type, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));
    }

    /**
     * @param type        0 for solar, 1 for lunar
     * @param year        公历
     * @param monthOfYear 从1算的
     */
    public void setDate(int type, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute, int second) {

        // Solar values go to the picker directly. Any other type is treated as lunar: the solar
        // date is first converted to a lunar year, month and day.
        if (type == 0) {
            datePicker.setDate(type, year, monthOfYear, dayOfMonth, hourOfDay);
        } else {
            Lunar lunar = LunarCalendarUtils.solarToLunar(year, monthOfYear, dayOfMonth);
            datePicker.setDate(type, lunar.getLunarYear(), lunar.getLunarMonth(), lunar.getLunarDay(), hourOfDay);
        }
    }

    /**
     * Expects month in the numbering built on confirm, where month == leap + 1 marks the leap
     * month. For example, with leap 4, month 5 formats as leap month 4, and month 6 formats as
     * ordinary month 5.
     */
    public String formatLunarDate(int year, int month, int day, int leap) {
        boolean isLeap = leap != 0 && month == leap + 1;
        //如果month大于leap月的话，那么month需要减一，才行的
        month = (leap != 0 && month > leap) ? month - 1 : month;
        return DateFormatUtils.formatLunarDate(getContext(), year, month, day, isLeap);
    }

    public static interface DatePickedListener {
        void onDatePicked(LunarDatePicker view, int type, int year, int monthOfYear,
                          int dayOfMonth, int hourOfDay, String dateStr);
    }

    @Override
    public void onScrollStarted(WheelView wheel) {

    }

    @Override
    public void onScrollFinished(WheelView wheel) {

    }
}
