/*
 * Hands out one cached fragment per type from a static SparseArray that is created on first use.
 * Repeated calls with the same type return the same instance until clearCache drops the array;
 * after that, the next call builds fresh ones.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.util.SparseArray;

public class XingGeTeZhengFragmentFactory {
    private static SparseArray<BaseBaziFragment> cache = null;

    public static BaseBaziFragment getFragment(int type) {
        if (cache == null) {
            cache = new SparseArray<BaseBaziFragment>();
        }
        BaseBaziFragment fragment = cache.get(type);
        // An unknown type leaves fragment null; that null is stored and returned, and the switch
        // runs again on the next call.
        if (fragment == null) {
            switch (type) {
                case 0:
                    fragment = new XingGeFenxiFragment();
                    break;
                case 1:
                    fragment = new XiantianMingpanFragment();
                    break;
                case 2:
                    fragment = new OtherOpinionFragment();
                    break;
                case 3:
                    fragment = new WodeYoushiFragment();
                    break;
            }
            cache.put(type, fragment);
        }

        return fragment;
    }

    public static void clearCache() {
        // size() is never negative, so only the null check decides.
        if (cache != null && cache.size() >= 0) {
            cache.clear();
            cache = null;
        }
    }
}
