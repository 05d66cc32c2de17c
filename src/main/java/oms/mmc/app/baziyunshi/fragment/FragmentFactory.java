/*
 * Keeps one love-advice page per position in a static, lazily created SparseArray, so repeated
 * calls for a position return the same instance.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.util.SparseArray;

/**
 * The pages of the love advice screen, one a tab of R.array.eightcharacters_hljjy_title.
 */
public class FragmentFactory {

    private static SparseArray<HunLianFragment> cache;

    public static HunLianFragment getFragment(int position) {
        if (cache == null) {
            cache = new SparseArray<>();
        }
        HunLianFragment fragment = cache.get(position);
        if (fragment == null) {
            fragment = HunLianFragment.newInstance(position);
            cache.put(position, fragment);
        }
        return fragment;
    }

    /**
     * Drops every cached page, so the next getFragment call creates fresh ones.
     */
    public static void clear() {
        cache = null;
    }
}
