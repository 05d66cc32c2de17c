/*
 * Robolectric tests drive the house-by-room screen through its real entry points. The first test
 * goes from MainActivity's compass entry through the palace grid to the room pager. It checks the
 * gate page's texts, then shows that a later page stays hidden until a paid flag is written and a
 * sync broadcast arrives, and that moving the washroom rescores it. The second test seeds a
 * contact in ContactManager, opens the screen through EventTracker.openModule and follows the
 * eighth room entry to the owner list. Both use idle() between steps so posted main-looper work
 * has run.
 */
package com.velviria.fengshui.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talvavan.pay.model.RecordModel;
import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.order.zhaizhu.ZhaizhuListActivity;
import com.velviria.fengshui.pass.router.tracker.EventTracker;
import com.velviria.ziweibazicommon.contact.ContactManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import com.velviria.fengshui.OrientationSensors;

@RunWith(RobolectricTestRunner.class)
public class JiajvFengshuiTest {

    /**
     * The tag has the form "android:switcher:<pager id>:<position>", which is the form
     * FragmentPagerAdapter uses, so only pages the pager has already created can be found.
     * requireView throws if the fragment has no view yet.
     */
    private static View page(JiaJvFengshuiActivity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.jiajvPager + ":" + position).requireView();
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Drains the main looper twenty times so that work posted by earlier work gets several rounds
     * to run. This is a fixed count, not a loop that runs until the queue is empty.
     */
    private static void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    /** The house by room from the compass tab: the gate read from the server, later rooms locked until paid. */
    @Test
    public void gateIsReadAndLaterRoomsStayLockedUntilPaid() {
        Context app = RuntimeEnvironment.getApplication();
        // The sensor has to exist before MainActivity is built so the compass tab can read a
        // heading. turnTo(0f) then sets the heading 0 that the gate assertions below expect.
        OrientationSensors.addOrientationSensor();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        OrientationSensors.turnTo(0f);
        main.findViewById(R.id.fslp_main_jiajv_img).performClick();
        // the palace grid of the heading; its gate scene opens the house by room
        JiajvbazhaiActivity grid = Robolectric.buildActivity(JiajvbazhaiActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView scenes = grid.findViewById(R.id.bazhaiChanjing);
        // Nothing lays this list out inside the test, so it is measured and laid out by hand.
        // Without that, getChildAt(0) returns null and the click throws.
        scenes.measure(0, 0);
        scenes.layout(0, 0, 1080, 600);
        scenes.getChildAt(0).performClick();
        // The grid's started intent is passed into buildActivity so the room screen gets exactly
        // the extras the grid sent.
        JiaJvFengshuiActivity activity = Robolectric.buildActivity(JiaJvFengshuiActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();
        idle();

        // heading 0: a house facing north, its gate on the yannian star
        View gate = page(activity, 0);
        assertEquals("大门评分：吉利", text(gate, R.id.jiajvPinfen));
        assertEquals("大门在延年位，吉星照临，布置得宜可旺家运。", text(gate, R.id.jiajvLockContent));
        assertEquals("大门忌正对电梯、楼梯与尖角，门前忌堆放杂物。", text(gate, R.id.jiajvJinjiContent));
        // Eight room entries, counted again at the end of the test.
        assertEquals(8, ((RecyclerView) gate.findViewById(R.id.jiajvChangjin)).getAdapter().getItemCount());
        assertEquals(View.GONE, gate.findViewById(R.id.huaJieParent).getVisibility());

        // the next page: the gate, balcony and washroom pages are up
        ((ViewPager) activity.findViewById(R.id.jiajvPager)).setCurrentItem(1);
        idle();
        View washroom = page(activity, 2);
        // A tap on the pay button with nothing bought leaves the content hidden and the button
        // still shown.
        washroom.findViewById(R.id.jiajvStartPay).performClick();
        idle();
        assertEquals(View.GONE, washroom.findViewById(R.id.jiajvContentParent).getVisibility());
        assertEquals(View.VISIBLE, washroom.findViewById(R.id.jiajvStartPay).getVisibility());

        // the purchase recorded (the test's own call) and the order sync announced
        app.getSharedPreferences("fslp_paid_products", Context.MODE_PRIVATE).edit().putBoolean("fengshui_jiajv_fengshui", true).commit();
        // After this broadcast and an idle, the page is expected to show its content. The flag
        // written above is what makes the result differ from the unpaid tap earlier.
        app.sendBroadcast(new Intent("com.velviria.fengshui.pass.receiver.syncorder"));
        idle();
        assertEquals(View.VISIBLE, washroom.findViewById(R.id.jiajvContentParent).getVisibility());
        // east, a lucky star: a washroom there presses it down
        assertEquals("卫生间评分：凶", text(washroom, R.id.jiajvPinfen));
        assertEquals(View.VISIBLE, washroom.findViewById(R.id.huaJieParent).getVisibility());
        // the washroom moved to the north-west (a bad star), picked on the direction grid
        washroom.findViewById(R.id.jiajvChangeFanwei).performClick();
        idle();
        ((RecyclerView) activity.findViewById(R.id.jiajvGuideList)).getChildAt(0).performClick();
        idle();
        assertEquals("卫生间评分：吉利", text(washroom, R.id.jiajvPinfen));
        // the gate page, read again, still lists every other room
        assertEquals(8, ((RecyclerView) gate.findViewById(R.id.jiajvChangjin)).getAdapter().getItemCount());
    }

    /** The house owners (the rooms list's eighth entry) are the saved persons. */
    @Test
    public void houseOwnersAreTheSavedPersons() {
        // The contact is stored in the ContactManager singleton before the screen opens, so the
        // owner list can read it when it is built.
        RecordModel record = new RecordModel();
        record.setId("p1");
        record.setName("张三");
        record.setMale(true);
        record.setBirthday("19840202083000");
        ContactManager.getInstance().addContact(record);
        Context app = RuntimeEnvironment.getApplication();
        // openModule starts the room screen from the application context, so the started intent is
        // read from the application's shadow rather than from an activity.
        EventTracker.getInstance().openModule(app, "jiajiv_fenghsui", "");
        JiaJvFengshuiActivity activity = Robolectric.buildActivity(JiaJvFengshuiActivity.class,
                shadowOf((android.app.Application) app).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView rooms = page(activity, 0).findViewById(R.id.jiajvChangjin);
        rooms.measure(0, 0);
        // The list is 2000 pixels tall so all eight rows are laid out. With less height,
        // findViewHolderForAdapterPosition(7) can return null.
        rooms.layout(0, 0, 1080, 2000);
        rooms.findViewHolderForAdapterPosition(7).itemView.performClick();
        ZhaizhuListActivity owners = Robolectric.buildActivity(ZhaizhuListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = owners.findViewById(R.id.zhaizhuList);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        View row = list.getChildAt(0);
        // The three view texts are joined with single spaces, so each view's own prefix and format
        // are part of the expected string.
        assertEquals("姓名：张三 性别：男 1984年02月02日 08:30", text(row, R.id.fslpPersonUpdateUserName) + " "
                + text(row, R.id.fslpPersonUpdateUserSex) + " " + text(row, R.id.fslpPersonUpdateUserBirthday));
    }
}
