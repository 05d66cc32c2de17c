// Stand-in for the maker's lunar calendar library (oms.mmc.numerology): the conversions of LunarUtils under the name LunarConverter.
package oms.mmc.numerology;

public class LunarConverter extends LunarUtils {
}
