/*
 * Inflates the title layout into itself and holds its four parts. Callers attach click listeners
 * through getTopLeftView and getTopRightView and pick the title form through the setup methods.
 * The title image and the title text are shown one at a time: each setup method shows its own view
 * and hides the other.
 */
package oms.mmc.fu.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import oms.mmc.fu.core.R;

/**
 * The talisman screens' title bar: back on the left, a menu on the right, a title image or text.
 */
public class FyTitleView extends FrameLayout {
    private final ImageView leftView;
    private final ImageView rightView;
    private final ImageView titleImage;
    private final TextView titleText;

    public FyTitleView(Context context) {
        this(context, null);
    }

    public FyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the inflated views as children of this frame, and the
        // findViewById calls below rely on that.
        LayoutInflater.from(context).inflate(R.layout.fy_layout_title, this, true);
        leftView = findViewById(R.id.fy_top_back_image);
        rightView = findViewById(R.id.fy_top_menu_image);
        titleImage = findViewById(R.id.fy_top_title_image);
        titleText = findViewById(R.id.fy_top_title_text);
    }

    public ImageView getTopLeftView() {
        return leftView;
    }

    public ImageView getTopRightView() {
        return rightView;
    }

    /**
     * show false uses GONE, so the back icon also gives up its space in the layout.
     */
    public void setTopLeftIcon(int resId, boolean show) {
        leftView.setImageResource(resId);
        leftView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * No method of this class hides the right view again after this makes it visible.
     */
    public void setupTopRightView(int resId) {
        rightView.setImageResource(resId);
        rightView.setVisibility(View.VISIBLE);
    }

    public void setupTopTitleImage(int resId) {
        titleImage.setImageResource(resId);
        titleImage.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
    }

    public void setupTopTitleText(String text) {
        titleText.setText(text);
        titleText.setVisibility(View.VISIBLE);
        titleImage.setVisibility(View.GONE);
    }
}
