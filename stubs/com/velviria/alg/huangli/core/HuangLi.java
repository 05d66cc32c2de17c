// Stand-in for the almanac library's day (com.velviria.alg.huangli): the fields HuangLiFactory computes for one day.
package com.velviria.alg.huangli.core;

import java.util.Calendar;
import java.util.List;

public class HuangLi {
    /** The day at noon. */
    public Calendar solar;
    /** The month is 0-based, as in Calendar. */
    public int solarYear, solarMonth, solarDay;
    /** A leap month is month + 12. */
    public int lunarYear, lunarMonth, lunarDay;
    /** Stem-branch indexes 0..59 of year, month and day. */
    public int cyclicalYear, cyclicalMonth, cyclicalDay;
    /** Day branch 0..11 (0 rat). */
    public int animal;
    public List<String> yi, ji;
    /** Per two-hour period from zi: 1 lucky, -1 unlucky. */
    public int[] shichenxiongji;
    /** The served package's lunar day, for the details this class holds no field for. */
    public com.nlf.calendar.Lunar lunar;
}
