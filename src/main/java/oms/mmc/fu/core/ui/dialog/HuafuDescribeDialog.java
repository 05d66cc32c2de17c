/*
 * Displays a centered popup, nearly as wide as the screen, with an icon, a name and a description;
 * only its close button dismisses it. The constructor sets the layout, sizes the window and wires
 * the close button. Callers then fill the views through showDescription, which works any time
 * after construction because the views already exist.
 */
package oms.mmc.fu.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import oms.mmc.fu.core.R;

public class HuafuDescribeDialog extends Dialog {
    public HuafuDescribeDialog(Context context) {
        this(context, R.style.OMSMMCTRANSLUCENTDialog);
    }

    public HuafuDescribeDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.fy_layout_fo_describe);
        initLayout();
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        View closeButton = findViewById(R.id.fy_huafu_fo_describe_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Makes the window the screen width minus 50 pixels (a 1080 px screen gives 1030), with height
     * fitted to the content. If there is no window, nothing changes.
     */
    private void initLayout() {
        DisplayMetrics display = getContext().getResources().getDisplayMetrics();
        int width = display.widthPixels;
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams p = window.getAttributes();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = width - 50;
        p.gravity= Gravity.CENTER;
        window.setAttributes(p);
    }

    /**
     * Each argument updates its view only when it has a value. A null bitmap, or a null or empty
     * string, leaves that view showing what it had before.
     */
    public void showDescription(Bitmap iconBitmap, String name, String detail) {
        if (iconBitmap != null) {
            ImageView iconView = (ImageView) findViewById(R.id.fy_huafu_fo_des_image);
            iconView.setImageBitmap(iconBitmap);
        }
        if (name != null && !name.isEmpty()) {
            TextView nameView = (TextView) findViewById(R.id.fy_huafu_fo_des_name);
            nameView.setText(name);
        }
        if (detail != null && !detail.isEmpty()) {
            TextView detailView = (TextView) findViewById(R.id.fy_huafu_fo_des_detail);
            detailView.setText(detail);
        }
    }
}
