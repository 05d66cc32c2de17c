// Stand-in for the maker's lunar calendar library (oms.mmc.numerology): the conversions of LunarUtils under the name LunarCalendarUtils.
package oms.mmc.numerology;

public class LunarCalendarUtils extends LunarUtils {
}
