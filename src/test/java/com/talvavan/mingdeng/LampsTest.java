/*
 * Robolectric tests of the lamp module's flow through real activities and fragments. The first
 * test opens the module through EventTracker from MainActivity and checks both catalogue lists. It
 * then checks that pressing buy on an unpaid lamp starts nothing further. The second test records
 * a paid order, opens it from MyLampFragment and checks that the wish form rejects an empty name.
 * It then fills in a lunar birthday and checks that the saved name appears in the my-lamps row.
 * The helpers follow started intents (next), find fragment views (page) and lay out a list before
 * tapping its first row (tapInFirstRow).
 */
package com.talvavan.mingdeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.talvavan.mingdeng.activity.LampDetailActivity;
import com.talvavan.mingdeng.activity.LampHomeActivity;
import com.talvavan.mingdeng.activity.WishActivity;
import com.talvavan.mingdeng.api.LampApi;
import com.talvavan.mingdeng.fragment.BuyLampFragment;
import com.talvavan.mingdeng.fragment.MyLampFragment;
import com.talvavan.mingdeng.model.LampModel;
import com.velviria.fengshui.pass.router.tracker.EventTracker;
import com.velviria.fengshui.pass.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.PaidOrders;

@RunWith(RobolectricTestRunner.class)
public class LampsTest {
    @org.junit.Before
    public void giveOrientationSensor() {
        // Added before each test so that the compass tab, which MainActivity can show, finds an
        // orientation sensor.
        com.velviria.fengshui.OrientationSensors.addOrientationSensor();
    }


    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the view of the first fragment of the given type; if there is none, the test fails
     * with the type's simple name.
     */
    private static View page(LampHomeActivity home, Class<? extends Fragment> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Finds the view with the given id in the list's first row and taps it. */
    private static void tapInFirstRow(RecyclerView list, int id) {
        // A RecyclerView has no child rows until it is measured and laid out. Exactly 1080 wide
        // and at most 1920 tall gives it room for its first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(id).performClick();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next intent the activity started and checks its target class. It then builds
        // the activity from that same intent, so its extras arrive.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void catalogueListsTheServersLampsAndPacksAndALampStopsAtPayment() {
        // the compass tab asks for the camera, its banner for the phone state and storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the module with data "3"; the next activity MainActivity starts must be
        // LampHomeActivity.
        EventTracker.getInstance().openModule(main, "mingdeng", "3");
        LampHomeActivity home = next(main, LampHomeActivity.class);
        idle();
        // the router's data names a lamp: its page opens at once
        assertEquals("健康灯", ((LampModel) shadowOf(home).getNextStartedActivity().getSerializableExtra("lamp")).getName());
        View buy = page(home, BuyLampFragment.class);
        RecyclerView lamps = buy.findViewById(R.id.recycleView);
        assertEquals(3, lamps.getAdapter().getItemCount()); // 7 lamps, three a row
        assertEquals(1, ((RecyclerView) buy.findViewById(R.id.groupRv)).getAdapter().getItemCount());

        // The button qfmdBuyLampCommit2 in the first row opens the lamp titled 平安灯.
        tapInFirstRow(lamps, R.id.qfmdBuyLampCommit2);
        LampDetailActivity detail = next(home, LampDetailActivity.class);
        assertEquals("平安灯", ((TextView) detail.findViewById(R.id.qfmdTitleNameView)).getText().toString());
        detail.findViewById(R.id.qfmdDetailBuy).performClick();
        idle();
        // unpaid: no lamp recorded, no wish form
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void wishForAPaidLampNeedsANameAndShowsInMyLamps() {
        // the test's own paid order, recorded as the lamp screen would after paying
        PaidOrders.paid("T-1", "mingdeng_30");
        // Submits order T-1 for lamp "3"; the fourth argument is the current Unix time in seconds.
        // The empty callback ignores the answer, and the home screen built next is expected to
        // list this order under my lamps.
        LampApi.submitLampOrder("T-1", "3", "", String.valueOf(System.currentTimeMillis() / 1000), true, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
        LampHomeActivity home = Robolectric.buildActivity(LampHomeActivity.class).setup().get();
        idle();
        RecyclerView mine = page(home, MyLampFragment.class).findViewById(R.id.recycleView);
        tapInFirstRow(mine, R.id.ly_item);
        LampDetailActivity detail = next(home, LampDetailActivity.class);
        TextView fill = detail.findViewById(R.id.qfmdDetailBuy);
        // The detail button reading qfmd_fill_wish, rather than buy, shows that this lamp counts
        // as paid.
        assertEquals(detail.getString(R.string.qfmd_fill_wish), fill.getText().toString());
        fill.performClick();
        WishActivity wish = next(detail, WishActivity.class);

        // Confirming with no name shows the md_shuru_name toast and leaves the form open.
        wish.findViewById(R.id.qfmdWishOk).performClick();
        assertEquals(wish.getString(R.string.md_shuru_name), ShadowToast.getTextOfLatestToast());
        assertTrue(!wish.isFinishing());

        ((EditText) wish.findViewById(R.id.qfmdWishName)).setText("李明");
        ((EditText) wish.findViewById(R.id.qfmdWishContent)).setText("身体安康");
        // Action 0 is ACTION_DOWN; touching the birthday field opens its date picker as a popup
        // window.
        wish.findViewById(R.id.qfmdWishBirthday).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 0, 0, 0));
        android.view.ViewGroup picker = (android.view.ViewGroup) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Checks the 农历 checkbox so the chosen date is lunar.
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i) instanceof CheckBox && "农历".contentEquals(((CheckBox) picker.getChildAt(i)).getText())) {
                ((CheckBox) picker.getChildAt(i)).setChecked(true);
            }
        }
        // Then clicks each plain Button to confirm. CheckBox extends Button, so checkboxes are
        // excluded explicitly.
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i) instanceof Button && !(picker.getChildAt(i) instanceof CheckBox)) {
                picker.getChildAt(i).performClick();
            }
        }
        assertTrue(((EditText) wish.findViewById(R.id.qfmdWishBirthday)).getText().toString().startsWith("农历"));
        wish.findViewById(R.id.qfmdWishOk).performClick();
        idle();
        // A valid form closes the wish screen once the main looper has run its posted work.
        assertTrue(wish.isFinishing());

        // Lays out the list again so its first row reflects the data now held. The tap itself
        // starts a detail screen that the test does not follow.
        tapInFirstRow(mine, R.id.ly_item);
        assertEquals(home.getString(R.string.md_yuanzhu) + "李明",
                ((TextView) mine.getChildAt(0).findViewById(R.id.qfmdMyLampItemYuanZhu)).getText().toString());
    }
}
