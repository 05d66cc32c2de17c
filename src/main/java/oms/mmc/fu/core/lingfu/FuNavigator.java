package oms.mmc.fu.core.lingfu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import oms.mmc.fu.core.mylingfu.MyLingFuActivity;
import oms.mmc.fu.core.ui.FyChoiceActivity;
import oms.mmc.fu.core.ui.FyLingFuActivity;
import oms.mmc.fu.core.ui.HuafuActivity;

/**
 * The talisman module's launcher: catalogue, one talisman, my talismans and the burn screen.
 * Types are 1-based and ids 0-based, as in LingFu.
 */
public class FuNavigator {
    public static final int REQUEST_FU = 100;
    public static final int REQUEST_HUAFU = 333;

    private static Intent fuIntent(Context context, int type, int id) {
        Intent intent = new Intent(context, FyLingFuActivity.class);
        intent.putExtra("ext_data", type);
        intent.putExtra("ext_data_1", id);
        return intent;
    }

    /** Opens the catalogue on the given 1-based tab. */
    public static void openHome(Context context, int tab) {
        Intent intent = new Intent(context, FyChoiceActivity.class);
        intent.putExtra("ext_data", tab);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openBox(Activity activity, int type, int id) {
        activity.startActivityForResult(fuIntent(activity, type, id), REQUEST_FU);
    }

    public static void openBoxFromFragment(Fragment fragment, int type, int id) {
        fragment.startActivityForResult(fuIntent(fragment.getContext(), type, id), REQUEST_FU);
    }

    public static void openQing(Activity activity, int type, int id) {
        openBox(activity, type, id);
    }

    public static void openFu(Activity activity, int type, int id) {
        activity.startActivity(fuIntent(activity, type, id));
    }

    /** Opens my talismans; from the catalogue it offers no way back to the catalogue. */
    public static void openMenu(Context context, boolean fromDade) {
        Intent intent = new Intent(context, MyLingFuActivity.class);
        intent.putExtra("isComeFromDaDe", fromDade);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the burn screen for one requested talisman; it answers 2300 when burnt, 2301 when left. */
    public static void openHuafu(Activity activity, int type, int id, String fuId) {
        Intent intent = fuIntent(activity, type, id);
        intent.setClass(activity, HuafuActivity.class);
        intent.putExtra("fuId", fuId);
        activity.startActivityForResult(intent, REQUEST_HUAFU);
    }

    public static void openLingFu(Activity activity, int type, int id, String fuId) {
        openHuafu(activity, type, id, fuId);
    }
}
