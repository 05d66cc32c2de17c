package oms.mmc.fortunetelling.independent.ziwei.model;

/**
 * Index arithmetic on the twelve branches and ten stems.
 */
public final class CycleUtils {

    private CycleUtils() {
    }

    /** Maps any index into 0..n-1, e.g. normalize(-2, 12) is 10. */
    public static int normalize(int index, int n) {
        int r = index % n;
        return r < 0 ? r + n : r;
    }
}
