// Stand-in for the maker's wheel widget (oms.mmc.widget.wheel): the numbers from a minimum to a maximum.
package oms.mmc.widget.wheel;

import android.content.Context;

/**
 * Lists the integers from minValue to maxValue inclusive as item text, and setMaxValue notifies
 * registered observers.
 */
public class NumericWheelAdapter extends WheelTextAdapter {
    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        notifyDataChangedEvent();
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        return index >= 0 && index < getItemsCount() ? String.valueOf(minValue + index) : null;
    }
}
