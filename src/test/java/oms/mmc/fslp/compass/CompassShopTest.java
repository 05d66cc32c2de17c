/*
 * Walks the compass shop across three screens under Robolectric. The main activity's tab and
 * button start the shop. The shop's view model and data binding are then read to follow the
 * preview image and the chosen plan, and a router call starts the help screen. Each activity is
 * built from the intent the step before it started, so the steps only work in this order.
 */
package oms.mmc.fslp.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.velviria.fengshui.lib_base.tracker.FragmentTracker;
import com.velviria.fengshui.pass.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import oms.mmc.fslp.compass.binding.BuyCompassBinding;
import oms.mmc.fslp.compass.ui.activity.BuyCompassActivity;
import oms.mmc.fslp.compass.ui.activity.CompassHelpActivity;
import oms.mmc.fslp.compass.viewmodel.BuyCompassViewModel;
import oms.mmc.fslp.compass.viewmodel.CompassHelpViewModel;
import com.velviria.fengshui.OrientationSensors;

@RunWith(RobolectricTestRunner.class)
public class CompassShopTest {
    /**
     * Expected preview addresses are this prefix plus a compass number: 4 when the shop opens, 3
     * after vBuyCompassPan is pressed, and 7 on the help screen.
     */
    private static final String IMG = "android.resource://com.velviria.fengshui/drawable/compass_shop_";

    /** The me tab opens the shop with the server's compasses; a plan and a pay button leave it unpaid; help opens. */
    @Test
    public void shopFromMeTabPreviewsServerCompassesAndStaysUnpaid() {
        OrientationSensors.addOrientationSensor();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.velviria.fengshui.R.id.vBCNavigationTab5).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(com.velviria.fengshui.R.id.vRemoveAdBtn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyCompassActivity.class.getName(), intent.getComponent().getClassName());

        BuyCompassActivity shop = Robolectric.buildActivity(BuyCompassActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        BuyCompassViewModel model = new ViewModelProvider(shop).get(BuyCompassViewModel.class);
        assertEquals(IMG + 4, model.getImgUrlLiveData().getValue());
        // The content view's first child is the layout root the activity set, and getBinding
        // returns the binding registered for that root view.
        BuyCompassBinding binding = DataBindingUtil.getBinding(((ViewGroup) shop.findViewById(android.R.id.content)).getChildAt(0));
        binding.vBuyCompassPan.performClick();
        assertEquals(IMG + 3, model.getImgUrlLiveData().getValue());

        shop.findViewById(R.id.vPayChoose_Permanent).performClick();
        assertEquals(shop.getColor(R.color.compass_color_b7543c), ((TextView) shop.findViewById(R.id.vPermanent_Price_Tv)).getCurrentTextColor());
        binding.vBuyCompassPan8.performClick();
        ShadowLooper.idleMainLooper();
        // An activity that never calls setResult reports RESULT_CANCELED, so this check passes as
        // long as the pay press sets no other result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(shop).getResultCode());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.vPayChoose_Permanent).getVisibility());

        // The help route is opened through the router rather than by a click; the intent it starts
        // is read back and used to build the help screen.
        assertTrue(FragmentTracker.navigate("/compasss/help"));
        Intent helpIntent = shadowOf(shop).getNextStartedActivity();
        assertEquals(CompassHelpActivity.class.getName(), helpIntent.getComponent().getClassName());
        CompassHelpActivity help = Robolectric.buildActivity(CompassHelpActivity.class, helpIntent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(IMG + 7, new ViewModelProvider(help).get(CompassHelpViewModel.class).getSeventhCompassUrl().getValue());
    }
}
