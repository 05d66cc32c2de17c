/*
 * Shows a popup pinned to the bottom of the screen for picking a date and time in solar or lunar
 * form, and reports the choice through a callback. createView inflates the layout, addContentView
 * places it, and initView finds the picker and the radio buttons, so initView must run before
 * onShow or updateTypes, which both use those views. show copies the caller's date into the shared
 * calendar field, and onShow loads that date into the picker. The radio group switches the
 * picker's date type, and the confirm button reads the picked values back from the picker and
 * passes them to the listener.
 */
package com.velviria.huangli.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velviria.huangli.R;
import com.velviria.huangli.dialog.BaseDatePickerWindow;
import com.velviria.huangli.util.DisplayUtil;
import com.velviria.huangli.util.KeyboardUtils;

import java.util.Calendar;

/**
 * 日期选择弹出窗，
 * show(View parent, int gravity, Calendar calendar) 会以传入的日期作为初始日期
 */
public class DatePickerWindow extends BaseDatePickerWindow implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Option bits handed to the picker through setDateOpts in initView; both constructors replace
     * this default with their argument.
     */
    private long dateOpts = 1048320L;

    private RadioButton solarRadio;
    private RadioButton lunarRadio;

    private OnDateSelectListener listener;

    /**
     * Holds the date that the next onShow loads; show copies the millis into this instance and
     * does not keep the caller's Calendar, so later edits to the caller's object have no effect
     * here.
     */
    private Calendar calendar = Calendar.getInstance();

    private DatePickerView datePickerView;

    // 位 1 为阳历，位 2 为阴历
    private long dateTypes = 3L;

    /**
     * Passes dateTypes 3, so both the solar and the lunar option stay visible.
     */
    public DatePickerWindow(Context context, long dateOpts, OnDateSelectListener listener) {
        this(context, dateOpts, 3L, listener);
    }

    /**
     * Only stores the values; no view is touched here, and dateTypes is applied later by
     * updateTypes.
     */
    public DatePickerWindow(Context context, long dateOpts, long dateTypes, OnDateSelectListener listener) {
        super(context);
        this.dateOpts = dateOpts;
        this.dateTypes = dateTypes;
        this.listener = listener;
    }

    private void log(String msg) {
        msg = "[DatePickerWindow] " + msg;
    }

    /**
     * Full width, centred at the bottom, and raised by a bottom margin taken from
     * DisplayUtil.getBottomOffset.
     */
    @Override
    protected void addContentView(ViewGroup parent, View contentView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = DisplayUtil.getBottomOffset(getContext());
        parent.addView(contentView, params);
    }

    /**
     * Inflating with a null root drops the layout root's own layout params, so the params set in
     * addContentView decide the size and position.
     */
    @Override
    protected View createView(Context context, View parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.alc_window_datepicker, null);
    }

    @Override
    protected void initView(Context context, View contentView) {
        datePickerView = (DatePickerView) contentView.findViewById(R.id.alc_datepicker_view);
        datePickerView.setDateOpts(dateOpts);
        RadioGroup radio = (RadioGroup) contentView.findViewById(R.id.alc_datepicker_datetype_group);
        radio.setOnCheckedChangeListener(this);
        solarRadio = (RadioButton) contentView.findViewById(R.id.alc_datepicker_datetype_solar);
        // The group listener is already attached, so checking solar here runs onCheckedChanged,
        // which sets the picker to date type 1 and colours the buttons before the window first
        // shows.
        solarRadio.setChecked(true);
        lunarRadio = (RadioButton) contentView.findViewById(R.id.alc_datepicker_datetype_lunar);
        contentView.findViewById(R.id.alc_datepicker_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.alc_datepicker_confirm).setOnClickListener(this);

        // 先默认都显示，这里只是更新显示逻辑
        updateTypes();
    }

    /**
     * Hides the soft keyboard, shows through the base class, then loads the picker from calendar.
     * Calendar.MONTH counts from zero, so March (2) is passed as 3; HOUR_OF_DAY is the 24-hour
     * field, so 3 PM is passed as 15.
     */
    @Override
    public void onShow(View parent, int gravity) {
        KeyboardUtils.hideKeyboard(getContext());
        super.onShow(parent, gravity);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        datePickerView.setDateTime(year, month, day, hour, minute);
    }

    /**
     * 根据日期类型配置更新阳历、阴历选项的显示
     */
    public void updateTypes() {
        log("mTypes = " + dateTypes);
        // Each bit is tested on its own: 3 shows both options, 1 only solar, 2 only lunar, and 0
        // hides both radios.
        boolean showSolar = (dateTypes & 1L) == 1L;
        boolean showLunar = (dateTypes & 2L) == 2L;
        setViewVisible(solarRadio, showSolar);
        setViewVisible(lunarRadio, showLunar);

        // 当用户隐藏了阳历，并且配置了阴历时，默认选中阴历
        if (!showSolar && showLunar) {
            // This also runs onCheckedChanged, so the picker switches to date type 2 as well.
            lunarRadio.setChecked(true);
        }
    }

    private void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A null calendar resets the field to the current time; otherwise only the instant is copied,
     * so onShow reads the fields in this field's own time zone.
     */
    public void show(View parent, int gravity, Calendar calendar) {
        if (calendar == null) {
            this.calendar = Calendar.getInstance();
        } else {
            this.calendar.setTimeInMillis(calendar.getTimeInMillis());
        }

        onShow(parent, gravity);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton checkedRadioBtn = (RadioButton) group.findViewById(checkedId);

        // Any id other than the solar button counts as lunar; 1 means solar and 2 means lunar, the
        // same values as the dateTypes bits.
        int newDatetype = 0;
        RadioButton uncheckedRadioBtn;
        if (checkedId == R.id.alc_datepicker_datetype_solar) {
            newDatetype = 1;
            uncheckedRadioBtn = (RadioButton) group.findViewById(R.id.alc_datepicker_datetype_lunar);
        } else {
            newDatetype = 2;
            uncheckedRadioBtn = (RadioButton) group.findViewById(R.id.alc_datepicker_datetype_solar);
        }

        // 切换日期类型
        datePickerView.setDateType(newDatetype);

        // Both buttons are recoloured on every change, so the checked one is white and the other
        // uses the primary colour.
        checkedRadioBtn.setTextColor(getContext().getResources().getColor(R.color.oms_mmc_white));
        uncheckedRadioBtn.setTextColor(getContext().getResources().getColor(R.color.alc_base_colorPrimary));
    }

    @Override
    public void onClick(View v) {
        // Either button closes the window; only confirm reads the picker and calls the listener,
        // so cancel produces no callback.
        dismiss();

        int id = v.getId();
        if (id == R.id.alc_datepicker_confirm) {
            int datetype = datePickerView.getDateType();
            int year = datePickerView.getYear();
            int month = datePickerView.getMonthOfYear();
            int day = datePickerView.getDayOfMonth();

            int hour = datePickerView.getHourOfDay();
            int minute = datePickerView.getMinute();

            // listener is called without a null check, so a listener must be supplied; lunarHour
            // is always passed as null from here.
            listener.onDateSelected(datePickerView, datetype, year, month, day, hour, minute, null);
        }
    }

    /**
     * 日期选择回调，dateType 区分阳历和阴历
     */
    public interface OnDateSelectListener {
        void onDateSelected(DatePickerView datePickerView, int dateType, int year, int month, int day, int hour, int minute, String lunarHour);
    }
}
