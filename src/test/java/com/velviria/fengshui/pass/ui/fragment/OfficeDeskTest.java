/*
 * Opens the "office" module through the router and follows the desk screen hosted in
 * BaseDisPlayActivity. The lock box shows first. The promotion click reveals the unlock box with
 * advice listed by category tab. Unlocking while unpaid brings the lock box back. The items helper
 * finds the item list of one category tab among the child fragments of the desk fragment.
 */
package com.velviria.fengshui.pass.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.ui.BaseDisPlayActivity;
import com.velviria.fengshui.pass.router.tracker.EventTracker;
import com.velviria.fengshui.pass.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import com.velviria.fengshui.OrientationSensors;

@RunWith(RobolectricTestRunner.class)
public class OfficeDeskTest {

    /** "office" opens the locked desk; its free preview shows the server's advice by tab; an unpaid unlock locks it again. */
    @Test
    public void officeDeskPreviewShowsServerAdviceAndStaysLocked() throws Exception {
        OrientationSensors.addOrientationSensor();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // openModule must return true and record the intent that the host screen is then built
        // from.
        assertTrue(EventTracker.getInstance().openModule(main, "office", ""));
        Activity host = Robolectric.buildActivity(BaseDisPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View lockBox = host.findViewById(R.id.gongweiLockBox);
        View unlockBox = host.findViewById(R.id.gongweiUnlockBox);
        assertEquals(View.VISIBLE, lockBox.getVisibility());
        assertEquals(View.GONE, unlockBox.getVisibility());

        // The promotion click shows the free preview, which reveals the unlock box.
        host.findViewById(R.id.gongweiPromotion).performClick();
        assertEquals(View.VISIBLE, unlockBox.getVisibility());
        // Polls at most 100 times with 50 ms sleeps (about 5 s), idling the main looper each time.
        // The advice arrives asynchronously, and until then the tab-0 list is missing or empty.
        for (int i = 0; i < 100 && (items(host, 0) == null || items(host, 0).getChildCount() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        LinearLayout first = items(host, 0);
        assertTrue(text(first, 0).startsWith("文昌位"));
        // The second row ends with the locked-item string, so the preview shows these rows as
        // locked.
        assertTrue(text(first, 1).endsWith(host.getString(R.string.bangongshi_locked_item)));
        ((ViewPager) host.findViewById(R.id.gongweiPager)).setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        assertTrue(text(items(host, 3), 0).startsWith("貴人位"));

        ((View) first.getParent()).findViewById(R.id.gongweiCategoryUnlock).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, lockBox.getVisibility());
        assertEquals(View.GONE, unlockBox.getVisibility());
    }

    /**
     * Takes the host's first fragment to be the desk fragment. Among its child fragments, it picks
     * the one whose "category" argument matches the key for the tab index (0 to 4) and whose view
     * exists. It returns that fragment's item layout, or null while none has been created. Every
     * child fragment is expected to carry arguments, and a tab outside 0 to 4 throws.
     */
    private static LinearLayout items(Activity host, int tab) {
        GongweiBuyFragment desk = (GongweiBuyFragment) ((FragmentActivity) host).getSupportFragmentManager().getFragments().get(0);
        return desk.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getString("category").equals(new String[]{"shengzhi", "facai", "taohua", "guiren", "jiankang"}[tab]))
                .filter(f -> f.getView() != null).findFirst().map(f -> (LinearLayout) f.requireView().findViewById(R.id.gongweiCategoryItems)).orElse(null);
    }

    /**
     * Reads the row at the given index, which is expected to be a TextView.
     */
    private static String text(LinearLayout items, int index) {
        return ((TextView) items.getChildAt(index)).getText().toString();
    }
}
