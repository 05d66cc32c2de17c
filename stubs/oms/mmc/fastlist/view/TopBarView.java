// Stand-in for the maker's fast-list SDK: a top bar with a back button, a title and text buttons ({text, click listener} pairs).
package oms.mmc.fastlist.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import oms.mmc.fastlist.config.FastListConfig;

public class TopBarView extends LinearLayout {
    private final TextView titleView;
    private final LinearLayout buttons;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#8B1A1A"));
        TextView back = button("〈", v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        addView(back);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons = new LinearLayout(context);
        addView(buttons);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightButtons(List<? extends List<?>> items) {
        buttons.removeAllViews();
        for (List<?> item : items) {
            buttons.addView(button(String.valueOf(item.get(0)), (View.OnClickListener) item.get(1)));
        }
    }

    public void setMenuItems(List<? extends List<?>> items) {
        setRightButtons(items);
    }

    /** Applies a list page's title settings. */
    public void apply(FastListConfig config) {
        titleView.setText(config.title);
        if (config.titleColor != null) {
            titleView.setTextColor(config.titleColor);
        }
        if (config.titleSize > 0) {
            titleView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, config.titleSize);
        }
        getChildAt(0).setVisibility(config.backIconVisibility);
        if (config.topBarBgColor != 0) {
            setBackgroundResource(config.topBarBgColor);
        }
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 24, 24, 24);
        view.setOnClickListener(listener);
        return view;
    }
}
