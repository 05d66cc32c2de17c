// Stand-in for the maker's util SDK: view helpers (dp to pixels, lookups, click binding).
package oms.mmc.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ViewUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static View findActivityView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static View findInActivity(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }

    public static View findChildView(View parent, int id) {
        return parent.findViewById(id);
    }

    public static View findInView(View parent, int id) {
        return parent.findViewById(id);
    }

    public static View bindClick(View parent, int id, View.OnClickListener listener) {
        View view = parent.findViewById(id);
        view.setOnClickListener(listener);
        return view;
    }

    public static void setClickListener(View parent, int id, View.OnClickListener listener) {
        parent.findViewById(id).setOnClickListener(listener);
    }

    public static View findAndSetClickListener(View parent, int id, View.OnClickListener listener) {
        return bindClick(parent, id, listener);
    }

    public static void setOnClickListener(android.view.View root, int id, android.view.View.OnClickListener listener) {
        root.findViewById(id).setOnClickListener(listener);
    }

    public static void setOnClickListener(Activity activity, int id, View.OnClickListener listener) {
        activity.findViewById(id).setOnClickListener(listener);
    }
}
