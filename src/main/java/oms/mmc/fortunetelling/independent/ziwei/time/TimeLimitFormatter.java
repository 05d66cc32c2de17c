package oms.mmc.fortunetelling.independent.ziwei.time;

import oms.mmc.numerology.Lunar;

/**
 * Spans of time the paid readings cover, as text.
 */
public final class TimeLimitFormatter {

    private TimeLimitFormatter() {
    }

    /** Nominal age in the given year; 0 or less for a year before the birth. */
    public static int getLiunianIndex(Lunar birth, int year) {
        return year - birth.getLunarYear() + 1;
    }

    /** The lunar month of the date, or the three months from it. */
    public static String formatMonthDate(Lunar lunar, boolean threeMonths) {
        return formatMonthSpan(lunar, threeMonths ? 3 : 1);
    }

    /** "2024年3月" for one month, "2024年3月-2024年5月" for a span (a leap month counts as its month). */
    public static String formatMonthSpan(Lunar lunar, int months) {
        int year = lunar.getLunarYear();
        int month = lunar.getLunarMonth() > 12 ? lunar.getLunarMonth() - 12 : lunar.getLunarMonth();
        String first = year + "年" + month + "月";
        if (months <= 1) {
            return first;
        }
        int end = month - 1 + months - 1;
        return first + "-" + (year + end / 12) + "年" + (end % 12 + 1) + "月";
    }
}
