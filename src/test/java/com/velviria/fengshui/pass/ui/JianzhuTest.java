/*
 * A Robolectric test of the building screen, opened with a 180-degree heading and a direction
 * label. It checks that rows show the locked text and that the unlock-all button opens PayDialog.
 * It then checks that saving through the top bar's right button shows a toast and hides that
 * button. Finally it checks that an order stored in OrderDao unlocks the first row of a newly
 * opened screen, while row 3 stays locked. The stored orders are deleted at the end.
 */
package com.velviria.fengshui.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.ui.dialog.PayDialog;
import com.velviria.talvavan.plugin.talvavan_database.data.dao.OrderDao;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class JianzhuTest {

    /**
     * "extra_data" carries the heading as a float and "extra_data_2" carries the direction label.
     * setup() takes the activity through resume, so its list is filled before rows are read.
     */
    private static JianzhuActivity open() {
        // A house facing south (180 degrees).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JianzhuActivity.class)
                .putExtra("extra_data", 180f).putExtra("extra_data_2", "南");
        return Robolectric.buildActivity(JianzhuActivity.class, intent).setup().get();
    }

    private static String row(JianzhuActivity activity, int position) {
        // at the default screen size: every row laid out below the dial
        RecyclerView list = activity.findViewById(R.id.fslp_detail_list);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and this
        // line then throws NullPointerException.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fslp_detail_item_content)).getText().toString();
    }

    /** The analyses stay locked behind the unlock dialog until an order opens them; a record is saved to the server. */
    @Test
    public void lockedUntilBoughtAndSavesRecord() {
        JianzhuActivity activity = open();
        // With no stored order, row 0 shows the fslp_detail_locked string.
        assertEquals(activity.getString(R.string.fslp_detail_locked), row(activity, 0));
        activity.findViewById(R.id.fslp_jiesuo_all_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
        // The pay dialog is closed without paying, so the screen stays locked.
        ShadowDialog.getLatestDialog().dismiss();

        activity.getTopBarView().getRightButton().performClick();
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.fslp_detail_save_name)).setText("my house");
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Twenty idle passes give the save's posted work time to run before the toast is read.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals("记录已保存", ShadowToast.getTextOfLatestToast());
        // Once the record is saved, the save button is hidden.
        assertEquals(View.GONE, activity.getTopBarView().getRightButton().getVisibility());

        // A stored order of the south direction's caiwei opens its pair: the house sits north (kan).
        OrderWrapper order = new OrderWrapper();
        order.setOrderId("o1");
        order.setAppId("fengshui");
        order.setService("caiwei");
        order.setExtendInfo("5");
        // The order is written to the database before open() is called again. The new activity
        // reads it during setup, while the first activity was built before the order existed.
        OrderDao.getInstance(RuntimeEnvironment.getApplication()).saveOrders(Collections.singletonList(order));

        activity = open();
        // The unlocked row holds two lines joined by "\n". Row 3 is not opened by this order.
        assertEquals("文昌位：北 伏位\n财位：东南 生气", row(activity, 0));
        assertEquals(activity.getString(R.string.fslp_detail_locked), row(activity, 3));
        // Deletes every order saved under app id "fengshui", including "o1".
        OrderDao.getInstance(RuntimeEnvironment.getApplication()).deleteByAppId("fengshui");
    }
}
