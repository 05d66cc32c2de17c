/*
 * Exercises the talisman module through its screens and its local order store under Robolectric.
 * The helpers turn a type, id and state into LingFu flags and write orders straight into
 * OrderStore, so each test can seed what the user owns before it opens the catalogue, detail or
 * "my talismans" screens. Later tests push orders to PayOrderManager and check that they reach the
 * store through a sync, and that starting a payment adds none. All tests share the application
 * context and its stored data, and idle() moves looper time in small steps so that animations
 * progress.
 */
package oms.mmc.fu.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.pass.router.tracker.EventTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import oms.mmc.fu.core.lingfu.FuPreferences;
import oms.mmc.fu.core.lingfu.FuWallpaperService;
import oms.mmc.fu.core.lingfu.LingFuDataUtils;
import oms.mmc.fu.core.module.bean.LingFu;
import oms.mmc.fu.core.module.order.AbstractLingFuPayCallback;
import oms.mmc.fu.core.module.order.FuOrderData;
import oms.mmc.fu.core.module.order.LingFuPayDoneListener;
import oms.mmc.fu.core.module.order.OrderHelper;
import oms.mmc.fu.core.module.order.OrderSyncManager;
import oms.mmc.fu.core.module.order.PaymentParams;
import oms.mmc.fu.core.mylingfu.MyLingFuActivity;
import oms.mmc.fu.core.ui.FyChoiceActivity;
import oms.mmc.fu.core.ui.creator.DadeFuyunItemsCreator;
import oms.mmc.fu.core.ui.FyLingFuActivity;
import oms.mmc.fu.core.ui.HuafuActivity;
import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderStore;
import oms.mmc.pay.PayOrderManager;

@RunWith(RobolectricTestRunner.class)
public class TalismansTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The result is whatever LingFu.flags holds after the setters, so the bit layout is LingFu's:
     * type and id pick the talisman, setQingfu is always applied, and setKaiguang only when
     * kaiguang is true.
     */
    private static int flags(int type, int id, boolean kaiguang) {
        LingFu fu = new LingFu();
        fu.setType(type);
        fu.setId(id);
        fu.setQingfu();
        if (kaiguang) fu.setKaiguang();
        return fu.flags;
    }

    /**
     * Writes one order straight into OrderStore, keyed by fuId and the app id string resource,
     * with the flags, the talisman id, an order id of "0" and the current time under the keys that
     * the later checks read back.
     */
    private void saveOrder(int flags, String fuId) {
        OrderMap order = OrderMap.newInstance(fuId, context.getString(R.string.app_id));
        order.putInt("OrderMap_key_order_flags", flags);
        order.putString("OrderMap_key_order_fuid", fuId);
        order.putString("OrderMap_key_order_orderid", "0");
        order.putLong("lastTime", System.currentTimeMillis());
        OrderStore.saveOrder(context, order);
    }

    /**
     * Each call moves the clock 30 × 100 = 3000 ms, so two calls in a row give 6 s.
     */
    private static void idle() {
        for (int i = 0; i < 30; i++) { // a step a frame: one long idle runs a single animation frame here
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void catalogueShowsNineTabsAndBoxStatesAndAHeldCardOpensItsPreview() throws Exception {
        // The order seeded next (type 1, id 0, with kaiguang) is the one the first row's left box
        // must show in the kai state below.
        FuPreferences.setOrderSyncNeeded(context, false);
        saveOrder(flags(1, 0, true), "f1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(EventTracker.getInstance().openModule(host, "lingfu", ""));
        Intent opened = shadowOf(host).getNextStartedActivity();
        FyChoiceActivity activity = Robolectric.buildActivity(FyChoiceActivity.class, opened).setup().get();
        idle();
        assertEquals(9, ((ViewGroup) activity.findViewById(R.id.fy_dadefuyun_top)).getChildCount());
        ListView list = activity.findViewById(R.id.fy_dadefuyun_listview);
        // The row is built by calling the adapter directly with no convert view, without waiting
        // for the ListView's layout.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("五鬼运财符", ((TextView) row.findViewById(R.id.fy_dadefuyun_item_box_name_left)).getText().toString());
        ImageView kaiguang = row.findViewById(R.id.fy_dadefuyun_item_box_left);
        ImageView untouched = row.findViewById(R.id.fy_dadefuyun_item_box_centre);
        assertEquals(R.drawable.fy_dade_box_status_kai, shadowOf(kaiguang.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.fy_dade_box_status_init, shadowOf(untouched.getDrawable()).getCreatedFromResId());

        kaiguang.performClick();
        ShadowChoreographer.setPaused(true); // the held card's glow never ends: frames by the clock
        FyLingFuActivity fu = Robolectric.buildActivity(FyLingFuActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        idle();
        View card = fu.findViewById(R.id.fy_fu_item_fuview);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        // The tap lands on the card's centre in window coordinates; for example, a card at (0,
        // 200) that is 300 wide and 400 high gives (150, 400). The down and up events are 50 ms
        // apart and go through the decor view, so parent touch handling runs as well.
        float x = at[0] + card.getWidth() / 2f, y = at[1] + card.getHeight() / 2f;
        fu.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        fu.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        View wallpaper = fu.findViewById(R.id.fy_fu_item_preoption);
        // Alpha is compared with zero tolerance, so the fade must have fully finished within the
        // idle time.
        assertEquals(1f, ((View) wallpaper.getParent()).getAlpha(), 0f);
        assertFalse(fu.findViewById(R.id.fy_fu_operation_item_bottom_status_image).isClickable());
        wallpaper.performClick();
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", shadowOf(fu).getNextStartedActivity().getAction());
        // Finds the app's own service that answers WallpaperService.SERVICE_INTERFACE, with its
        // meta data, because WallpaperInfo reads the wallpaper's description from that meta data;
        // get(0) takes the first match.
        ResolveInfo live = context.getPackageManager().queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE)
                .setPackage(context.getPackageName()), PackageManager.GET_META_DATA).get(0); // the chooser's entry
        assertEquals("风水罗盘", new WallpaperInfo(context, live).loadLabel(context.getPackageManager()).toString());
        // picked there, the live wallpaper draws the saved talisman as large as fits, centred
        Canvas screen = new Canvas(Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        // The proxied holder's lockCanvas returns the canvas over the 90×160 bitmap and every
        // other call returns null. The engine created by setupService then redraws straight onto
        // that canvas.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> method.getName().equals("lockCanvas") ? screen : null);
        Robolectric.setupService(FuWallpaperService.class).onCreateEngine().onSurfaceRedrawNeeded(holder);
        // Worked numbers: fitting into 90×160 at full width gives width 90 and height 135 (a 2:3
        // shape), and centring it vertically leaves (160 − 135) / 2 = 12.5 above, hence
        // (0.0,12.5). The shadow canvas records each draw call as text.
        assertTrue(shadowOf(screen).getDescription().endsWith(" at (0.0,12.5) with height=135.0 and width=90.0"));
    }

    @Test
    public void requestingATalismanStopsAtTheRewardedVideoGate() {
        // ext_data carries the type and ext_data_1 the id, as in the sync test, where extras 4 and
        // 2 match flags(4, 2, …).
        Intent intent = new Intent(context, FyLingFuActivity.class).putExtra("ext_data", 2).putExtra("ext_data_1", 3);
        Activity activity = Robolectric.buildActivity(FyLingFuActivity.class, intent).setup().get();
        idle();
        activity.findViewById(R.id.fy_fu_operation_item_bottom_status_image).performClick();
        View lookAd = activity.getWindow().getDecorView().findViewById(R.id.vLookAd_btn);
        assertNotNull(lookAd);
        lookAd.performClick();
        idle();
        assertTrue(OrderHelper.loadOrders(context).isEmpty());
    }

    @Test
    public void myTalismansListsTheStoreKeepsASignedLabelAndOpensTheBurnScreen() {
        saveOrder(flags(3, 1, false), "f3");
        Intent intent = new Intent(context, MyLingFuActivity.class).putExtra("isComeFromDaDe", true);
        MyLingFuActivity activity = Robolectric.buildActivity(MyLingFuActivity.class, intent).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.fyMyLingFuRecyclerView);
        View item = list.getLayoutManager().findViewByPosition(0);
        assertEquals("金榜题名符", ((TextView) item.findViewById(R.id.fy_my_lingfu_name)).getText().toString());

        item.findViewById(R.id.fy_my_lingfu_huafu).performClick();
        // Each step reads the newest dialog, so the clicks must come in this order: write opens
        // the signature editor, button1 (the positive button) confirms the typed name, and
        // continue then starts HuafuActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.fy_huafu_verify_dialog_write).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.fy_fu_qianming_edit_name)).setText("李四");
        edit.findViewById(android.R.id.button1).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.fy_huafu_verify_dialog_continue).performClick();
        assertEquals(HuafuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A fresh screen built from the same intent shows that the name typed earlier was kept and
        // is read back into the item label.
        activity = Robolectric.buildActivity(MyLingFuActivity.class, intent).setup().get();
        idle();
        list = activity.findViewById(R.id.fyMyLingFuRecyclerView);
        TextView label = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.fy_my_lingfu_labelName);
        assertEquals("供奉人：李四", label.getText().toString());
    }

    @Test
    public void aLabelSavedWithoutADateFillsTheEditDialog() {
        // The four middle fields are left empty, yet the edit dialog must still fill in the
        // address given in the sixth argument.
        FuPreferences.saveLastLabel(context, "张三", "", "", "", "", "北京", "平安");
        saveOrder(flags(3, 1, false), "f3");
        Intent intent = new Intent(context, MyLingFuActivity.class).putExtra("isComeFromDaDe", true);
        MyLingFuActivity activity = Robolectric.buildActivity(MyLingFuActivity.class, intent).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.fyMyLingFuRecyclerView);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.fy_my_lingfu_huafu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fy_huafu_verify_dialog_write).performClick();
        assertEquals("北京", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.fy_fu_qianming_edit_addr)).getText().toString());
    }

    @Test
    public void ordersSyncFromTheServerAndAPaymentEndsUnpaid() throws Exception {
        // The single server order uses the code FuOrderData gives for type 4, id 2 with QING pay,
        // and service content naming talisman f9 with the matching flags.
        PayOrderManager.getInstance(context).uploadOrders(FuConstants.PRODUCT_ID, null, null, "",
                Collections.singletonList(new PayOrderManager.SyncOrder("GPA.1", "", FuConstants.PRODUCT_ID,
                        FuOrderData.getCode(4, 2, PaymentParams.PayType.QING),
                        AbstractLingFuPayCallback.buildServiceContent("f9", flags(4, 2, false)))));
        FyChoiceActivity choice = Robolectric.buildActivity(FyChoiceActivity.class).setup().get();
        // The order arrives without any looper idling, so the test polls the store for up to 50 ×
        // 100 ms = 5 s, stops as soon as an order appears, and then idles the main looper.
        for (int i = 0; i < 50 && OrderHelper.loadOrders(context).isEmpty(); i++) {
            Thread.sleep(100);
        }
        idle();
        assertEquals(1, OrderHelper.loadOrders(context).size());
        assertEquals("GPA.1", OrderHelper.loadOrders(context).get(0).getString("OrderMap_key_order_orderid"));

        Intent intent = new Intent(context, FyLingFuActivity.class).putExtra("ext_data", 4).putExtra("ext_data_1", 2);
        FyLingFuActivity fu = Robolectric.buildActivity(FyLingFuActivity.class, intent).setup().get();
        // The count must stay at 1 after idling: starting a KAIGUANG payment adds no order and
        // keeps the synced one.
        fu.startPay(PaymentParams.PayType.KAIGUANG);
        idle();
        assertEquals(1, OrderHelper.loadOrders(context).size());
    }

    @Test
    public void severalServerOrdersSyncedAtOnceAreAllKept() throws Exception {
        List<PayOrderManager.SyncOrder> orders = new ArrayList<>();
        for (int id = 0; id < 3; id++) {
            orders.add(new PayOrderManager.SyncOrder("GPA.S" + id, "", FuConstants.PRODUCT_ID,
                    FuOrderData.getCode(4, id, PaymentParams.PayType.QING),
                    AbstractLingFuPayCallback.buildServiceContent("f" + id, flags(4, id, false))));
        }
        PayOrderManager.getInstance(context).uploadOrders(FuConstants.PRODUCT_ID, null, null, "", orders);
        // Either callback releases the latch, so the wait ends on a pay-done or on any sync
        // result, success or failure; the store is checked afterwards.
        CountDownLatch synced = new CountDownLatch(1);
        OrderSyncManager.getInstance(context).startSync(null, null, new LingFuPayDoneListener() {
            @Override
            public void onPayDone() {
                synced.countDown();
            }

            @Override
            public void onSyncResult(boolean success) {
                synced.countDown();
            }
        });
        assertTrue(synced.await(5, TimeUnit.SECONDS));
        Set<String> kept = new HashSet<>();
        for (OrderMap order : OrderHelper.loadOrders(context)) {
            kept.add(order.getString("OrderMap_key_order_orderid"));
        }
        // containsAll is used rather than a size check, so other orders in the store don't fail
        // the test, but all three ids must be present.
        assertTrue(kept.containsAll(Arrays.asList("GPA.S0", "GPA.S1", "GPA.S2")));
    }

    @Test
    public void indexesPricesAndRowLookupsFollowTheTables() {
        // Round trip: for each index from 1 to 70 that createLingFu maps to a talisman (null
        // entries are skipped), the index toFuIndex rebuilds from its type and id must give a
        // talisman with the same flags.
        for (int index = 1; index <= 70; index++) {
            LingFu fu = LingFuDataUtils.createLingFu(index);
            if (fu != null) {
                LingFu back = LingFuDataUtils.createLingFu(LingFuDataUtils.toFuIndex(fu.getType(), fu.getId()));
                assertEquals(fu.getFlags(), back.getFlags());
            }
        }
        // For type 1, id 0 with KAIGUANG, the price is 48 when the last argument is false and 58
        // when it is true.
        assertEquals(48f, FuOrderData.getPrice(1, 0, PaymentParams.PayType.KAIGUANG, false), 0f);
        assertEquals(58f, FuOrderData.getPrice(1, 0, PaymentParams.PayType.KAIGUANG, true), 0f);
        // A row with only its right slot set, holding talisman index 3; looking it up with
        // arguments 1 and 5 in a list of that one row gives null.
        DadeFuyunItemsCreator.LingFuWrapper row = new DadeFuyunItemsCreator.LingFuWrapper();
        row.right = LingFuDataUtils.createLingFu(3);
        assertEquals(null, LingFuDataUtils.findLingFuInRow(1, Collections.singletonList(row), 5));
    }
}
