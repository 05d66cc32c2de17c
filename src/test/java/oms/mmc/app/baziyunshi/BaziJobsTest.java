/*
 * Tests the bazi module, with persons created through the real add-person form by addPerson and
 * fill. These tests reach the module through three entries: the router's "bazi" action via the
 * welcome screen, the cesuan tab of the app's main screen, and the grid home. next and tap imitate
 * the system by building whichever activity the last intent named, so each test walks the screens
 * in the order a user would. The checks cover the form, the natal chart and luck pillars for fixed
 * births, the paid gates, the daily view, the school book and the purchase dialog. Persons saved
 * in one test are read by later screens within the same test.
 */
package oms.mmc.app.baziyunshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.talvavan.pay.model.RecordModel;

import oms.mmc.app.baziyunshi.activity.AddPersonActivity;
import oms.mmc.app.baziyunshi.activity.PersonManagerActivity;
import oms.mmc.app.baziyunshi.activity.ShiNianDayunActivity;
import oms.mmc.app.baziyunshi.helper.BaziPay;
import oms.mmc.widget.LunarDateTimeView;

/** The bazi jobs, each from the screen the user reaches it by, for persons added through the form. */
@RunWith(RobolectricTestRunner.class)
public class BaziJobsTest {

    public static AddPersonActivity addPerson(String name, int year, int month, int day, int hour) {
        // Saves a male person; the hour is passed on to fill.
        return fill(Robolectric.buildActivity(AddPersonActivity.class).setup().get(), name, false, year, month, day, hour);
    }

    /** Fills the add-person form: name, sex, birth date and hour through the picker, then saves. */
    private static AddPersonActivity fill(AddPersonActivity form, String name, boolean female, int year, int month, int day, int hour) {
        ((EditText) form.findViewById(R.id.add_person_name_tv)).setText(name);
        // The sex dialog's item at position 1 is the female choice; male needs no action.
        if (female) {
            form.findViewById(R.id.add_person_sex_layout).performClick();
            ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        }
        form.findViewById(R.id.add_person_birthday_layout).performClick();
        PopupWindow popup = shadowOf(form.getApplication()).getLatestPopupWindow();
        LunarDateTimeView picker = (LunarDateTimeView) popup.getContentView();
        ((DatePicker) picker.getChildAt(0)).updateDate(year, month - 1, day);
        ((NumberPicker) picker.getChildAt(1)).setValue(hour);
        for (int i = 0; i < picker.getChildCount(); i++) {
            // The exact-class check clicks plain Buttons only. A CheckBox is a subclass of Button
            // and so is not clicked, which leaves the hour toggle as it is.
            if (picker.getChildAt(i).getClass() == Button.class) {
                picker.getChildAt(i).performClick();
            }
        }
        form.findViewById(R.id.add_person_save).performClick();
        // Runs whatever the save posts, so isFinishing reflects the result of the save.
        ShadowLooper.idleMainLooper();
        return form;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The chart's pages are kept statically until its screen is destroyed, which these tests do not do. */
    @org.junit.After
    public void dropChartPages() {
        // Runs after each test, so a chart page built for one person is not shown for the next
        // test's person.
        oms.mmc.app.baziyunshi.fragment.MingPanFragmentFactory.clearCache();
    }

    @Test
    public void personFormRejectsEmptyNameAndSavesTwoBirths() {
        AddPersonActivity empty = addPerson("", 1990, 5, 12, 8);
        // An empty name is refused with a toast, and the form stays open.
        assertEquals(empty.getString(R.string.eightcharacters_tishi_input_message), ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        assertTrue(addPerson("张三", 1990, 5, 12, 8).isFinishing());
        assertTrue(addPerson("李四", 1976, 8, 20, 3).isFinishing());
        PersonManagerActivity manager = Robolectric.buildActivity(PersonManagerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = manager.findViewById(R.id.person_manage_listview);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The adapter can hold entries other than records, so only RecordModel items are
            // treated as names.
            if (item instanceof RecordModel) {
                names.append(((RecordModel) item).getName()).append(' ');
            }
        }
        assertTrue(names.toString(), names.toString().contains("张三") && names.toString().contains("李四"));
    }

    @Test
    public void personFormSavesTheShownSexAndTheLastPickedHour() {
        AddPersonActivity form = Robolectric.buildActivity(AddPersonActivity.class).setup().get();
        form.findViewById(R.id.add_person_sex_layout).performClick();
        // Cancelling the sex dialog must leave the shown sex at its default, 男.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("男", text(form, R.id.add_person_sex_tv));
        // a first pick without the hour, then the form's pick with the hour
        form.findViewById(R.id.add_person_birthday_layout).performClick();
        LunarDateTimeView picker = (LunarDateTimeView) shadowOf(form.getApplication()).getLatestPopupWindow().getContentView();
        ((android.widget.CheckBox) picker.getChildAt(2)).setChecked(false);
        picker.getChildAt(4).performClick();
        ((android.widget.CheckBox) picker.getChildAt(2)).setChecked(true);
        // fill opens the popup again and picks 10 o'clock with the hour switched on.
        assertTrue(fill(form, "赵六", false, 1985, 3, 2, 10).isFinishing());

        PersonManagerActivity manager = Robolectric.buildActivity(PersonManagerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = manager.findViewById(R.id.person_manage_listview);
        RecordModel saved = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RecordModel && "赵六".equals(((RecordModel) item).getName())) {
                saved = (RecordModel) item;
            }
        }
        assertNotNull(saved);
        assertTrue(saved.isMale());
        // The record keeps "no" as its default hour after both picks.
        assertEquals("no", saved.getDefaultHour());
    }

    /** Starts the screen the activity asked for last, as the system would. */
    private static Activity next(Activity from) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivity();
        // Builds the activity class named in the intent's component, so any screen can be followed
        // without knowing its type in advance.
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
    }

    private static Activity tap(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return next(from);
    }

    /** The bazi home as the router's action "bazi" opens it, through the welcome screen. */
    private static Activity routerHome() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // openModule reports whether it handled the action, and "bazi" must be handled.
        assertTrue(com.velviria.fengshui.pass.router.tracker.EventTracker.getInstance().openModule(host, "bazi", ""));
        Activity welcome = next(host);
        assertEquals("V1.0", text(welcome, R.id.version));
        // Two seconds of looper time let the welcome screen's delayed start of the home run.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Activity home = next(welcome);
        ShadowLooper.idleMainLooper();
        return home;
    }

    @Test
    public void leavingTheWelcomeScreenEarlyOpensNoHome() {
        org.robolectric.android.controller.ActivityController<oms.mmc.app.baziyunshi.activity.WelcomeActivity> welcome =
                Robolectric.buildActivity(oms.mmc.app.baziyunshi.activity.WelcomeActivity.class).setup();
        welcome.get().onBackPressed();
        // The activity is torn down before the welcome delay runs out.
        welcome.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // No screen is started after the two seconds, so the pending start was dropped when the
        // welcome screen was left.
        assertNull(shadowOf(welcome.get()).getNextStartedActivity());
    }

    @Test
    public void natalChartFromTheRouterHomeIsComputedFromTheBirth() throws Exception {
        addPerson("张三", 1990, 5, 12, 8);
        Activity home = routerHome();
        assertEquals("张三", text(home, R.id.main_bottom_name_text));
        Activity chart = tap(home, R.id.xiantian_mingpan_layout_main);
        ShadowLooper.idleMainLooper();
        // The pillars for 1990-05-12 at 8 o'clock, each shown as stem over branch.
        assertEquals("庚\n午", text(chart, R.id.bazi_1_textView_xingtian_mingpan_graphic));
        assertEquals("辛\n巳", text(chart, R.id.bazi_2_textView_xingtian_mingpan_graphic));
        assertEquals("丁\n丑", text(chart, R.id.bazi_3_textView_xingtian_mingpan_graphic));
        assertEquals("甲\n辰", text(chart, R.id.bazi_4_textView_xingtian_mingpan_graphic));
        assertEquals("正财", text(chart, R.id.shishen_1_textView_xingtian_mingpan_graphic));
        assertEquals("路旁土", text(chart, R.id.nayin_1_textView_xingtian_mingpan_graphic));
        assertEquals("申酉", text(chart, R.id.rikong_textView_xingtian_mingpan_graphic));
        assertEquals("壬申", text(chart, R.id.taiyuan_textView_xingtian_mingpan_graphic));
        // a yang-year man's luck runs forward from the month pillar, from nominal age 9
        assertEquals("壬午\n1998", text(chart, R.id.dayun_1_textView_xingtian_mingpan_graphic));
        // Counting 1990 as nominal age 1, age 9 falls in 1990 + 9 − 1 = 1998, the year printed
        // with the first pillar.
        assertEquals("9", text(chart, R.id.age_1_textView_xingtian_mingpan_graphic));
    }

    @Test
    public void luckPillarsBeginInTheYearOfThePrintedStart() throws Exception {
        // A female person, so the chart runs through the other gender's luck rule.
        fill(Robolectric.buildActivity(AddPersonActivity.class).setup().get(), "王五", true, 1992, 8, 15, 14);
        Activity home = routerHome();
        Activity chart = tap(home, R.id.xiantian_mingpan_layout_main);
        ShadowLooper.idleMainLooper();
        assertEquals("出生后2年8个月起运", text(chart, R.id.qi_dayun_textView_xingtian_mingpan_graphic));
        // In the lunar library, getYun(0) computes the luck for a woman. Its start year is taken
        // from there so the chart can be compared with an independent computation.
        int start = com.nlf.calendar.Solar.fromYmdHms(1992, 8, 15, 14, 0, 0).getLunar().getEightChar().getYun(0)
                .getStartSolar().getYear();
        // 1992-08 plus 2 years 8 months gives April 1995.
        assertEquals(1995, start);
        assertTrue(text(chart, R.id.dayun_1_textView_xingtian_mingpan_graphic).endsWith("\n" + start));
        // Nominal age: 1995 − 1992 + 1 = 4.
        assertEquals("4", text(chart, R.id.age_1_textView_xingtian_mingpan_graphic));
        // The ten-year screen is opened from the same home, so it must print the same start year
        // and age as the chart.
        Activity tenYears = tap(home, R.id.dayun_liunian_layout_main);
        assertTrue(text(tenYears, R.id.dayun_year_1_textView_dayun_liunian).endsWith("\n" + start));
        assertTrue(text(tenYears, R.id.dayun_age_1_textView_dayun_liunian).endsWith("\n4岁"));
    }

    @Test
    public void characterPagesReadTheDayMastersTexts() throws Exception {
        addPerson("张三", 1990, 5, 12, 8);
        Activity character = tap(routerHome(), R.id.xingge_tezheng_layout_main);
        ShadowLooper.idleMainLooper();
        // This person's day pillar is 丁丑, so the text is the one for the 丁 fire day master.
        assertTrue(text(character, R.id.item_content_text).startsWith("日主丁火之人"));
    }

    @Test
    public void paidAnalysesStopAtTheirGateWithoutAPurchase() throws Exception {
        addPerson("张三", 1990, 5, 12, 8);
        Activity home = routerHome();
        // Both analyses share the same lock button and pay layout ids.
        for (int entry : new int[]{R.id.dayun_liunian_layout_main, R.id.caiyun_fenxi_layout_main}) {
            Activity page = tap(home, entry);
            page.findViewById(R.id.fufei_lock_btn).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, page.findViewById(R.id.fufei_layout).getVisibility());
            // The ten-year screen hides a list, while the wealth analysis hides a detail layout.
            assertEquals(View.GONE, page.findViewById(page instanceof ShiNianDayunActivity
                    ? R.id.lv_fragment_content_list : R.id.detail_content_layout).getVisibility());
        }
    }

    @Test
    public void todayShowsTheDaysPillarsAndThePersonsScore() throws Exception {
        addPerson("张三", 1990, 5, 12, 8);
        Activity today = tap(routerHome(), R.id.meiri_yuncheng_layout_main);
        // Today's day pillar is computed independently with the lunar library, from the same clock
        // the screen uses.
        com.nlf.calendar.Lunar now = com.nlf.calendar.Solar.fromCalendar(java.util.Calendar.getInstance()).getLunar();
        assertTrue(text(today, R.id.ganzhi_textView_jinri_yuncheng).contains(now.getDayInGanZhi() + "日"));
        assertFalse(text(today, R.id.caiwei_textView_jinri_yuncheng).isEmpty());
    }

    private static Activity openFromCesuanTab(String title) throws Exception {
        return next(tapCesuanEntry(title));
    }

    /** Taps the cesuan tab's entry of that title on the app's main screen. */
    private static Activity tapCesuanEntry(String title) {
        // The app's main screen is built here, so its orientation sensor must be set up first.
        com.velviria.fengshui.OrientationSensors.addOrientationSensor();
        Activity main = Robolectric.buildActivity(com.velviria.fengshui.pass.ui.MainActivity.class).setup().get();
        main.findViewById(R.id.vBCNavigationTab2).performClick();
        ShadowLooper.idleMainLooper();
        java.util.ArrayList<View> titles = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the title, and the first match
        // is the one used.
        main.getWindow().getDecorView().findViewsWithText(titles, title, View.FIND_VIEWS_WITH_TEXT);
        ((View) titles.get(0).getParent()).findViewById(R.id.vAdBlockContentImage).performClick();
        return main;
    }

    @Test
    public void schoolFromTheCesuanTabOpensABookAndTheMasters() throws Exception {
        Activity school = openFromCesuanTab("八字学堂");
        ListView books = school.findViewById(R.id.lv_fragment_content_list);
        // Opens the book at position 1 of the list.
        shadowOf(books).performItemClick(1);
        Activity book = next(school);
        // Polls for up to 300 rounds of 10 ms, running the main looper between sleeps, until the
        // content text appears.
        for (int i = 0; i < 300 && text(book, R.id.item_content_text).isEmpty(); i++) {
            Thread.sleep(10); // the book is read on a background task
            ShadowLooper.idleMainLooper();
        }
        assertEquals("阴阳五行", text(book, R.id.item_title_text));
        assertTrue(text(book, R.id.item_content_text).startsWith("五行为金木水火土"));
        // The last child of the list is the entry that opens the masters screen.
        books.getChildAt(books.getChildCount() - 1).performClick();
        Activity masters = next(school);
        masters.findViewById(R.id.zixun_dashi_button_dashi_jieshao).performClick();
        TextView told = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(masters.getString(R.string.dashi_qinsuanL), told.getText().toString());
    }

    @Test
    public void chartHomeFromTheCesuanTabAsksForAPersonThenShowsTheirChart() throws Exception {
        Activity main = tapCesuanEntry("八字排盘");
        // peek leaves the intent in the queue: it is kept to answer the result, and next(main)
        // still consumes it below.
        Intent asked = shadowOf(main).peekNextStartedActivity();
        AddPersonActivity form = fill((AddPersonActivity) next(main), "张三", false, 1990, 5, 12, 8);
        // Delivers the form's result code to the main screen as the answer to its request, which
        // then starts the chart home.
        shadowOf(main).receiveResult(asked, shadowOf(form).getResultCode(), null);
        Activity home = next(main);
        ShadowLooper.idleMainLooper();
        assertEquals("张三", text(home, R.id.BaZiMain_tvName));
        assertEquals(home.getString(R.string.eightcharacters_tool_bar_title),
                ((oms.mmc.app.BaseMMCActionBarActivity) home).getTopBarView().getTopTextView().getText().toString());
        // The home shows the same year pillar as the natal chart test computes for this birth.
        assertEquals("庚\n午", text(home, R.id.bazi_1_textView_xingtian_mingpan_graphic));
    }

    @Test
    public void buyingAllFromTheGridHomeRunsToTheStoreAndStaysUnpaid() throws Exception {
        addPerson("张三", 1990, 5, 12, 8);
        Activity home = openFromCesuanTab("八字详批");
        assertEquals("张三", text(home, R.id.vUser_name_tv));
        home.findViewById(R.id.vCaiYun_Img).performClick();
        android.app.Dialog offer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Buying everything without a purchase result must leave the contact unpaid and the
        // not-bought text shown.
        offer.findViewById(R.id.buy_all_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(BaziPay.getContactHolder(home, false).isPaid());
        assertEquals(home.getString(R.string.eightcharacters_text_not_buy), text(home, R.id.vUserHasPay_Tv));
    }
}
