/*
 * setViewPager builds one tab per adapter page and keeps the highlight in step with the pager. A
 * tab click sets the pager's current item, the pager's onPageSelected calls select, and each pager
 * callback is passed on to the listener set here. setCustomTabView and setDistributeEvenly are
 * read only while setViewPager builds the tabs, so they must be called before it.
 */
package oms.mmc.app.baziyunshi.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs over a ViewPager, one a page title; the selected tab is tinted in the
 * indicator colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout strip;
    private ViewPager viewPager;
    /**
     * Read at each callback, so it may be set before or after setViewPager.
     */
    private ViewPager.OnPageChangeListener listener;
    /**
     * A value of 0 means no custom layout, and each tab is then a padded, centred TextView.
     */
    private int tabLayoutId;
    private int tabTextViewId;
    private boolean distributeEvenly;
    private int indicatorColor = 0xFFC0392B;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the scroll view's width, which the weight-1 tabs of
        // distributeEvenly need in order to share it out.
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabLayoutId = layoutResId;
        tabTextViewId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Only the first colour is kept, and a call with no colours throws
        // ArrayIndexOutOfBoundsException.
        indicatorColor = colors[0];
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        strip.removeAllViews();
        // The pager must already have its adapter, since the tab count and titles come from it.
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            TextView title;
            if (tabLayoutId != 0) {
                tab = LayoutInflater.from(getContext()).inflate(tabLayoutId, strip, false);
                // tabTextViewId must name a TextView inside the custom layout, because its text is
                // set right after.
                title = tab.findViewById(tabTextViewId);
            } else {
                title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                title.setPadding(24, 16, 24, 16);
                tab = title;
            }
            title.setText(adapter.getPageTitle(i));
            // When spreading evenly, each tab has width 0 and weight 1, so three tabs take a third
            // each; otherwise each tab is as wide as its content.
            LinearLayout.LayoutParams lp = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            strip.addView(tab, lp);
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (listener != null) {
                    listener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
        // Highlights the tab for the page already showing, since onPageSelected comes only on
        // later changes.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setSelected(i == position);
            // The AND with 0x40FFFFFF keeps the RGB and ANDs the alpha with 0x40. The default
            // 0xFFC0392B becomes 0x40C0392B, about a quarter opaque, and unselected tabs become
            // transparent.
            tab.setBackgroundColor(i == position ? indicatorColor & 0x40FFFFFF : 0);
        }
    }
}
