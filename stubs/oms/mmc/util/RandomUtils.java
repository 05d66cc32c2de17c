// Stand-in for the maker's util SDK (not served here): a random whole number between two bounds, both included.
package oms.mmc.util;

import java.util.Random;

public class RandomUtils {
    private static final Random RANDOM = new Random();

    public static long randomBetween(long min, long max) {
        return min + (long) (RANDOM.nextDouble() * (max - min + 1));
    }
}
