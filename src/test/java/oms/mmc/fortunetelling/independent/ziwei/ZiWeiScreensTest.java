/*
 * Runs the ziwei screens against one saved person. The router opens the home, and the home opens
 * the monthly chart, the yearly page, the palace analysis and the settings; a push intent opens
 * the push screen. The monthly chart is checked through draw, which records what the palace view
 * paints. Screens whose content is paid are expected to stop at their pay dialog, since the person
 * has no orders unless a test saves one. One test saves a month order and walks the chart back to
 * this month.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvavan.pay.model.RecordModel;
import com.velviria.fengshui.pass.router.tracker.EventTracker;
import com.velviria.fengshui.pass.ui.NotifyReceiver;
import com.velviria.ziweibazicommon.contact.ContactManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.analysis.MingPanAnalysisFragment;
import oms.mmc.fortunetelling.independent.ziwei.pay.dialog.YearPayDialog;
import oms.mmc.fortunetelling.independent.ziwei.view.PayDialog;
import oms.mmc.widget.MultiPayDialog;

@RunWith(RobolectricTestRunner.class)
public class ZiWeiScreensTest {

    /**
     * Runs before each test: every screen reads this record as the current person, by id p1.
     */
    @Before
    public void addPerson() {
        RecordModel record = new RecordModel();
        record.setId("p1");
        record.setName("张三");
        record.setMale(true);
        record.setSolar(true);
        // lunar 1984-01-01, zi hour
        record.setBirthday("19840202000000");
        ContactManager.getInstance().addContact(record);
        ContactManager.getInstance().setCurrentId("p1");
    }

    @Test
    public void routerOpensTheHomeWhichOpensTheMonthlyChart() {
        MainActivityTestHost host = Robolectric.buildActivity(MainActivityTestHost.class).setup().get();
        // openModule returns true for the ziwei module and starts the home from the plain host
        // activity.
        assertTrue(EventTracker.getInstance().openModule(host, "ziwei", ""));
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), home.getComponent().getClassName());
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class, home).setup().get();
        activity.findViewById(R.id.ziwei_main_liuyue_btn).performClick();
        Intent month = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiuYuePanActivity.class.getName(), month.getComponent().getClassName());
        // the month's chart is drawn by the palace view: natal stars upright, one character a row, with their
        // brightness, and the lunar month each palace rules
        View chart = Robolectric.buildActivity(LiuYuePanActivity.class, month).setup().get()
                .findViewById(R.id.liuri_view);
        // The month screen is built from the home's intent, and its palace view is drawn once
        // before any touch.
        List<String> drawn = draw(chart);
        assertTrue(drawn.containsAll(Arrays.asList("紫", "微", "庙", "正月", "腊月")));
        // a tap on a palace focuses it and draws its three-sides-four-directions lines, over the centre and the logo
        int focus = chart.getResources().getColor(R.color.ziwei_plug_gong_bgfocus_color);
        int line = chart.getResources().getColor(R.color.ziwei_plug_gong_sanfangsizheng_line_color);
        // No palace is focused yet, so no rectangle in the focus colour is drawn.
        assertFalse(drawn.contains("rect" + focus));
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time, near the top-left corner, make the tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        drawn = draw(chart);
        assertTrue(drawn.containsAll(Arrays.asList("紫", "正月", "rect" + focus)));
        // The counts are exact, so an extra or a missing line or picture fails the test.
        assertEquals(3, Collections.frequency(drawn, "line" + line));
        assertEquals(2, Collections.frequency(drawn, "bitmap"));
    }

    /** The texts a view draws, with its rectangles and lines by colour and its pictures. */
    private static List<String> draw(View view) {
        // Overrides only these four Canvas calls and never calls through, so they paint nothing on
        // the 440 by 440 bitmap. Other overloads, such as drawText with a char array or drawRect
        // with a RectF, go to the real canvas and are not recorded. Rectangles and lines are
        // recorded by their paint's colour as an int, so two shapes of one colour give equal
        // entries.
        List<String> drawn = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(440, 440, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }

            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                drawn.add("rect" + paint.getColor());
            }

            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                drawn.add("line" + paint.getColor());
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add("bitmap");
            }
        });
        return drawn;
    }

    /** Nothing in the app posts a push; the screen a push would open is started as the push would. */
    @Test
    public void pushOfTheNatalChartSumsUpThePersonAndOpensTheNamedPalace() throws InterruptedException {
        // The position 2 extra is expected back unchanged on the intent that the push button
        // starts.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushActivity.class)
                .putExtra("push_action_type", "push_action_tianpan").putExtra("push_action_postion", 2)
                .putExtra("yuncheng_notify_person_id_new", "p1");
        PushActivity activity = Robolectric.buildActivity(PushActivity.class, push).setup().get();
        TextView content = activity.findViewById(R.id.ziwei_plug_push_text_content);
        assertEquals(activity.getResources().getStringArray(R.array.ziwei_push_words_part4)[0], content.getText().toString());
        TextView summary = activity.findViewById(R.id.main_yuncheng_text);
        // The summary fills in later, so the loop sleeps and idles up to 300 times, about three
        // seconds, until it has text.
        for (int i = 0; i < 300 && summary.length() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(summary.getText().toString().startsWith("张三,"));
        activity.findViewById(R.id.ziwei_plug_push_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MingPanAnalysisDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("position", -1));
        assertEquals("p1", next.getStringExtra("personid"));
    }

    @Test
    public void unboughtMonthStopsAtThePayDialog() {
        LiuYuePanActivity chart = Robolectric.buildActivity(LiuYuePanActivity.class).setup().get();
        chart.findViewById(R.id.yuncheng_day_btn).performClick();
        Intent month = shadowOf(chart).getNextStartedActivity();
        // With no month order saved for p1, the content shows the locked text formatted with the
        // person's name, and the unlock button opens PayDialog.
        LiuYueYunChengActivity activity = Robolectric.buildActivity(LiuYueYunChengActivity.class, month).setup().get();
        TextView content = activity.findViewById(R.id.liuyue_yuncheng_content);
        assertEquals(activity.getString(R.string.ziwei_plug_liuyue_locked, "张三"), content.getText().toString());
        activity.findViewById(R.id.liuyue_yuncheng_unlock_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
    }

    /** A bought month picked from the records leads, a month at a time, back to this month. */
    @Test
    public void pickedBoughtMonthLeadsBackToThisMonth() {
        // A month order two months back for p1; its extend info holds the month as the year and a
        // two-digit month, where %<tm reuses the same Calendar.
        java.util.Calendar bought = java.util.Calendar.getInstance();
        bought.add(java.util.Calendar.MONTH, -2);
        com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper order =
                new com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper();
        order.setOrderId("m1");
        order.setContactId("p1");
        order.setService("ziwei_month");
        order.setExtendInfo(String.format("{\"month\":\"%tY%<tm\"}", bought));
        // Saved before the chart is built, so the records dialog can list it.
        com.velviria.talvavan.plugin.talvavan_database.data.dao.OrderDao.getInstance(RuntimeEnvironment.getApplication())
                .saveOrders(Collections.singletonList(order));
        LiuYuePanActivity chart = Robolectric.buildActivity(LiuYuePanActivity.class).setup().get();
        TextView title = chart.findViewById(R.id.yuncheng_day_btn);
        String thisMonth = title.getText().toString();
        // The previous button opens the dialog of paid records; item 0 is the only saved order.
        chart.findViewById(R.id.pre_day_btn).performClick();
        android.widget.ListView records = ShadowDialog.getLatestDialog().findViewById(R.id.liuyue_paid_record_list);
        records.performItemClick(null, 0, 0);
        TextView next = chart.findViewById(R.id.next_day_btn);
        // Each step forward must not yet show this month. The loop stops once the next button
        // reads the back label, and the limit of three steps keeps it from running on.
        for (int i = 0; i < 3 && !next.getText().toString().equals(chart.getString(R.string.ziwei_plug_back_button)); i++) {
            assertNotEquals(thisMonth, title.getText().toString());
            next.performClick();
        }
        // The click on the back label returns the title to this month.
        next.performClick();
        assertEquals(thisMonth, title.getText().toString());
    }

    @Test
    public void unboughtYearStopsAtTheYearPayDialog() {
        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        home.findViewById(R.id.ziwei_main_liunian_btn).performClick();
        LiuNianActivity year = Robolectric.buildActivity(LiuNianActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        year.findViewById(R.id.yuncheng_year_btn).performClick();
        // The year button starts nothing while the year is unbought; it opens YearPayDialog
        // instead.
        assertNull(shadowOf(year).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof YearPayDialog);
    }

    @Test
    public void unboughtEarlyYearOpenedForItsDetailShowsTheHint() {
        // Built with the year and detail arguments, the page starts no activity for the unbought
        // 2016 and shows the hint as a toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiuNianActivity.class)
                .putExtras(LiuNianActivity.buildYearArgs("p1", 2016)).putExtras(LiuNianActivity.buildDetailArgs(true));
        LiuNianActivity year = Robolectric.buildActivity(LiuNianActivity.class, intent).setup().get();
        assertNull(shadowOf(year).getNextStartedActivity());
        assertEquals(year.getString(R.string.text_liunian_tip1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unboughtAnalysisStopsAtTheMultiPayDialog() {
        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        home.findViewById(R.id.ziwei_main_analysis_btn).performClick();
        MingPanAnalysisDetailActivity analysis = Robolectric.buildActivity(MingPanAnalysisDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // the spouse palace (second tab) is a paid one: its page offers the purchase instead of the reading
        analysis.viewPager.setCurrentItem(1);
        // Idling lets the pager create the page for tab 1. That page's fragment carries position 2
        // in its arguments, and spouse stays null if no fragment does.
        ShadowLooper.idleMainLooper();
        View spouse = null;
        for (Fragment page : analysis.getSupportFragmentManager().getFragments()) {
            if (page instanceof MingPanAnalysisFragment && page.requireArguments().getInt("position") == 2) {
                spouse = page.requireView();
            }
        }
        assertEquals(View.VISIBLE, spouse.findViewById(R.id.ziwei_plug_pay_view_id).getVisibility());
        spouse.findViewById(R.id.ziwei_plug_analysis_pay).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MultiPayDialog);
    }

    @Test
    public void homeOpensTheSettingsWhereTheDailyReminderIsSwitchedOff() {
        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        home.findViewById(R.id.ziwei_main_setting_btn).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The first entry clicked opens WebBrowserActivity, and the second opens the reminder
        // settings screen.
        settings.findViewById(R.id.ziwei_plug_setting_zaixian).performClick();
        assertEquals(WebBrowserActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.ziwei_plug_setting_notify).performClick();
        Intent notify = shadowOf(settings).getNextStartedActivity();
        CompoundButton daily = Robolectric.buildActivity(YunChengSettingActivity.class, notify).setup().get()
                .findViewById(R.id.ziwei_plug_notify_daily);
        assertTrue(daily.isChecked());
        daily.performClick();
        // A fresh activity built from the same intent reads the switch as unchecked, so the choice
        // outlives the activity that made it.
        daily = Robolectric.buildActivity(YunChengSettingActivity.class, notify).setup().get()
                .findViewById(R.id.ziwei_plug_notify_daily);
        assertFalse(daily.isChecked());
        // the daily reminder then schedules no next reminder
        Application app = RuntimeEnvironment.getApplication();
        // The reminder broadcast is sent and the looper idled; after that, no scheduled alarm may
        // target NotifyReceiver.
        NotifyReceiver.sendNotifyBroadcast(app);
        ShadowLooper.idleMainLooper();
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            assertNotEquals(NotifyReceiver.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
    }

    /** A plain screen to open the router from. */
    public static class MainActivityTestHost extends android.app.Activity {
    }
}
