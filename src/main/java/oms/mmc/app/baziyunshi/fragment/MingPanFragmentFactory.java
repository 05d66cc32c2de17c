package oms.mmc.app.baziyunshi.fragment;

import android.util.SparseArray;

/**
 * The two pages of the natal chart screen: 0 the graphic chart, 1 the professional chart.
 */
public class MingPanFragmentFactory {

    private static SparseArray<BaseBaziFragment> cache;

    public static BaseBaziFragment getFragment(int position) {
        if (cache == null) {
            cache = new SparseArray<>();
        }
        BaseBaziFragment fragment = cache.get(position);
        if (fragment == null) {
            fragment = position == 0 ? new XiantianMingpanFragment() : new XiantianMingpanProfessionalFragment();
            cache.put(position, fragment);
        }
        return fragment;
    }

    public static void clearCache() {
        cache = null;
    }
}
