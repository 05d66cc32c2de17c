package com.velviria.fengshui.lib_base.helper;

import java.util.Calendar;

/**
 * The year the yearly screens start from: this year.
 */
public class YearControlHelper {
    private static final YearControlHelper INSTANCE = new YearControlHelper();

    public static YearControlHelper getInstance() {
        return INSTANCE;
    }

    public int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** The year as the screens' titles show it, e.g. "2026". */
    public String getYearText() {
        return String.valueOf(getCurrentYear());
    }
}
