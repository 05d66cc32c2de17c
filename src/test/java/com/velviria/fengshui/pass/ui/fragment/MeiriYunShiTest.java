/*
 * Tests the daily fortune tab of MainActivity. openTab opens the tab and addPerson saves a person
 * through the AddPersonActivity form. Together they cover three cases: asking for a person when
 * none exists, showing a person's fortune, and switching to a person added later. Stored persons
 * are cleared around every test so that no case inherits another's data. A last test calls the
 * fragment's score-to-level mapping directly.
 */
package com.velviria.fengshui.pass.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nlf.calendar.Solar;
import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.ui.MainActivity;
import com.velviria.ziweibazicommon.contact.ContactManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import oms.mmc.app.baziyunshi.activity.AddPersonActivity;
import oms.mmc.app.baziyunshi.activity.PersonManagerActivity;
import oms.mmc.widget.LunarDateTimeView;
import oms.mmc.widget.graphics.SimpleAnimView;
import com.velviria.fengshui.OrientationSensors;

/** The daily fortune tab of the main screen, for no person and for persons added through the form. */
@RunWith(RobolectricTestRunner.class)
public class MeiriYunShiTest {

    /**
     * Runs both before and after each test, so persons saved by one test never show up in another.
     */
    @Before
    @After
    public void forgetStoredPersons() {
        ContactManager.getInstance().clearCache();
    }

    /**
     * Opens the fortune tab with the sensor and the permissions in place. It also checks that
     * building MainActivity started nothing, so any later getNextStartedActivity returns only what
     * the tab itself started.
     */
    private static MainActivity openTab() {
        OrientationSensors.addOrientationSensor();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.vBCNavigationTab4).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * month is 1-based, but DatePicker.updateDate takes a 0-based month, so 5 becomes 4 (May).
     * hour is written straight into the second picker.
     */
    private static void addPerson(String name, int year, int month, int day, int hour) {
        AddPersonActivity form = Robolectric.buildActivity(AddPersonActivity.class).setup().get();
        ((EditText) form.findViewById(oms.mmc.app.baziyunshi.R.id.add_person_name_tv)).setText(name);
        form.findViewById(oms.mmc.app.baziyunshi.R.id.add_person_birthday_layout).performClick();
        // The birthday picker appears in a popup whose content view is the LunarDateTimeView: its
        // child 0 is the date picker and its child 1 the hour picker.
        LunarDateTimeView picker = (LunarDateTimeView) shadowOf(form.getApplication()).getLatestPopupWindow().getContentView();
        ((DatePicker) picker.getChildAt(0)).updateDate(year, month - 1, day);
        ((NumberPicker) picker.getChildAt(1)).setValue(hour);
        // Clicks each child whose class is exactly Button (subclasses do not count), which
        // confirms the chosen date and hour.
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i).getClass() == Button.class) {
                picker.getChildAt(i).performClick();
            }
        }
        form.findViewById(oms.mmc.app.baziyunshi.R.id.add_person_save).performClick();
        // Runs the work the save posted, so the new person is stored before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tabWithoutPersonAsksForOne() {
        MainActivity main = openTab();
        // With no stored person, opening the tab starts AddPersonActivity at once.
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddPersonActivity.class.getName(), add.getComponent().getClassName());
        // the user leaves the form without saving: told to add a person, the main screen stays
        shadowOf(main).receiveResult(add, Activity.RESULT_CANCELED, null);
        assertEquals("请创建用户信息", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.findViewById(R.id.meiriUserManager).performClick();
        assertEquals(PersonManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabShowsTheFortuneOfTheChosenPerson() {
        addPerson("张三", 1990, 5, 12, 8);
        MainActivity main = openTab();
        assertEquals("张三", text(main, R.id.meiriUserName));
        // The score must be digits followed by 分, for example 85分.
        assertTrue(text(main, R.id.bazi_score_detail).matches("\\d+分"));
        assertTrue(((ProgressBar) main.findViewById(R.id.lingji_yunshi_caifu_progress)).getProgress() > 0);
        // The prefix 幸运颜色： has five characters, so a length above 5 means a colour follows it.
        assertTrue(text(main, R.id.bazi_kaiyun_jixiang_title).startsWith("幸运颜色：") && text(main, R.id.bazi_kaiyun_jixiang_title).length() > 5);
        Calendar now = Calendar.getInstance();
        // The yi text must start with today's first yi item as computed by the lunar-java library.
        assertTrue(text(main, R.id.bazi_yi).startsWith(Solar.fromCalendar(now).getLunar().getDayYi().get(0)));
        // The detail list must hold exactly 12 items.
        assertEquals(12, ((RecyclerView) main.findViewById(R.id.bazi_yuncheng_dangqiang_detail)).getAdapter().getItemCount());
        // The current entry must contain the earthly branch of the current hour followed by 时.
        assertTrue(text(main, R.id.bazi_yuncheng_dangqiang).contains(Solar.fromCalendar(now).getLunar().getTimeZhi() + "时"));
        // The chart's "yunshi_piont" parameter holds the levels for the week.
        int[] week = (int[]) ((SimpleAnimView) main.findViewById(R.id.lingji_yunshiu_chart)).getDrawManager().getParam("yunshi_piont");
        assertEquals(7, week.length);
        // Only the first and last levels are checked against the range 1 to 6.
        assertTrue(week[0] >= 1 && week[6] <= 6);

        // a person added later becomes the one the tab shows
        addPerson("李四", 1976, 8, 20, 3);
        // The tab is still open while the second person is added, and it switches to that person
        // without being reopened.
        assertEquals("李四", text(main, R.id.meiriUserName));
        // the link under yi/ji shows the almanac tab
        main.findViewById(R.id.bazi_sendto_huangli).performClick();
        ShadowLooper.idleMainLooper();
        // The almanac tab is page 2 of the main ViewPager.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.fslp_main_vp)).getCurrentItem());
    }

    @Test
    public void scoresMapToSixChartLevelsForAtMostSevenDays() {
        // Eight scores go in and only seven levels come out, so the eighth score (5) is dropped.
        // The neighbouring pairs 17/18, 51/52 and 85/86 mark where the level steps up, and 100
        // still maps to 6.
        assertArrayEquals(new int[]{1, 2, 3, 4, 5, 6, 6},
                new MeiriYunShiFragment().toScoreLevels(Arrays.asList(17, 18, 51, 52, 85, 86, 100, 5)));
    }
}
