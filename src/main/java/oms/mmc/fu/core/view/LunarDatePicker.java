/*
 * Lays out five equal-width wheels and converts between wheel positions and date values. Each
 * wheel's current item is an offset from the start of its range, so setDate subtracts the start
 * and the getters add it back. The type given to setDate also sets the day range.
 */
package oms.mmc.fu.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import oms.mmc.widget.WheelView;
import oms.mmc.widget.wheel.NumericWheelAdapter;

/**
 * Wheels for the calendar type (0 solar, 1 lunar), year, month (from 1), day and hour.
 */
public class LunarDatePicker extends LinearLayout {
    /**
     * Years are offsets from MIN_YEAR, so 1901 is item 0 and 2099 is item 198.
     */
    private static final int MIN_YEAR = 1901;
    private final WheelView typeWheel;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final WheelView hourWheel;
    private final NumericWheelAdapter dayAdapter;

    public LunarDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        typeWheel = addWheel(context, new NumericWheelAdapter(context, 0, 1));
        yearWheel = addWheel(context, new NumericWheelAdapter(context, MIN_YEAR, 2099));
        monthWheel = addWheel(context, new NumericWheelAdapter(context, 1, 12));
        dayAdapter = new NumericWheelAdapter(context, 1, 31);
        dayWheel = addWheel(context, dayAdapter);
        hourWheel = addWheel(context, new NumericWheelAdapter(context, 0, 23));
    }

    private WheelView addWheel(Context context, NumericWheelAdapter adapter) {
        WheelView wheel = new WheelView(context);
        wheel.setViewAdapter(adapter);
        // Width 0 with weight 1 splits the row evenly among the five wheels.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    public WheelView getTypeWheelView() {
        return typeWheel;
    }

    /** Lunar days run to 30; a lunar month is given from 1 without its leap mark. */
    public void setDate(int type, int year, int monthOfYear, int dayOfMonth, int hourOfDay) {
        typeWheel.setCurrentItem(type);
        // Only setDate changes the day range; turning the type wheel by hand leaves the range as
        // it was.
        dayAdapter.setMaxValue(type == 0 ? 31 : 30);
        // Example: setDate(1, 1990, 5, 30, 8) selects lunar, year item 89, month item 4, day item
        // 29 and hour item 8. The getters turn these back into 1990, 5, 30 and 8.
        yearWheel.setCurrentItem(year - MIN_YEAR);
        monthWheel.setCurrentItem(monthOfYear - 1);
        dayWheel.setCurrentItem(dayOfMonth - 1);
        hourWheel.setCurrentItem(hourOfDay);
    }

    public int getType() {
        return typeWheel.getCurrentItem();
    }

    public int getYear() {
        return yearWheel.getCurrentItem() + MIN_YEAR;
    }

    public int getMonthOfYear() {
        return monthWheel.getCurrentItem() + 1;
    }

    public int getDayOfMonth() {
        return dayWheel.getCurrentItem() + 1;
    }

    public int getHourOfDay() {
        return hourWheel.getCurrentItem();
    }

    public void setScrollListener(WheelView.ScrollListener listener) {
        // The type wheel gets no scroll listener, so only year, month, day and hour changes reach
        // it.
        for (WheelView w : new WheelView[]{yearWheel, monthWheel, dayWheel, hourWheel}) {
            w.addListener(listener);
        }
    }
}
