// Stand-in for the maker's lunar calendar library (oms.mmc.numerology): the conversions of LunarUtils under the name CalendarConverter.
package oms.mmc.numerology;

public class CalendarConverter extends LunarUtils {
}
