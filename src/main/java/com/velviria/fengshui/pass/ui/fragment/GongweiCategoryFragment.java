/*
 * newInstance builds each tab with its category key. onCreateView wires the unlock and next
 * buttons to the OnActionListener, and setData supplies the items. show redraws the rows whenever
 * the view, the data or the paid state changes, reading the paid flag afresh from CityCache each
 * time.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.cache.CityCache;
import com.velviria.fengshui.pass.module.bean.Test;

import java.util.Arrays;
import java.util.List;

/**
 * One category tab of the office page: its advice items. Until the office desk is paid only the
 * first item is shown in full and the rest ask for the unlock; "next" moves to the next category.
 */
public class GongweiCategoryFragment extends Fragment {
    /**
     * Tab order used by the next button; a category's position in this list decides which tab
     * comes after it.
     */
    private static final List<String> CATEGORIES = Arrays.asList("shengzhi", "facai", "taohua", "guiren", "jiankang");

    public interface OnActionListener {
        void onSwitchTab(int index);

        void onRequestPay();
    }

    private OnActionListener listener;
    private List<Test.Item> data;
    private LinearLayout itemsView;
    private View unlockView;

    public static GongweiCategoryFragment newInstance(String category) {
        GongweiCategoryFragment fragment = new GongweiCategoryFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_gongwei_category, container, false);
        itemsView = root.findViewById(R.id.gongweiCategoryItems);
        unlockView = root.findViewById(R.id.gongweiCategoryUnlock);
        unlockView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRequestPay();
            }
        });
        // A key missing from CATEGORIES gives -1, so next then leads to tab 0. For "jiankang" at
        // index 4, (4 + 1) % 5 = 0 wraps back to the first tab.
        int index = CATEGORIES.indexOf(requireArguments().getString("category"));
        root.findViewById(R.id.gongweiCategoryNext).setOnClickListener(v -> {
            if (listener != null) {
                listener.onSwitchTab((index + 1) % CATEGORIES.size());
            }
        });
        show();
        return root;
    }

    public void setData(List<Test.Item> data) {
        this.data = data;
        show();
    }

    public void refreshPayState() {
        show();
    }

    private void show() {
        // setData and onCreateView may arrive in either order; only a call made once both the view
        // and the data exist draws anything.
        if (itemsView == null || data == null) {
            return;
        }
        boolean paid = new CityCache(getContext()).isGongweiPaid();
        itemsView.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_gongwei_advice, itemsView, false);
            // The first item is always readable; the others show the locked text until the desk is
            // paid.
            boolean open = paid || i == 0;
            item.setText(data.get(i).getTitle() + "\n" + (open ? data.get(i).getContent() : getString(R.string.bangongshi_locked_item)));
            itemsView.addView(item);
        }
        // The unlock button is hidden once paid, or when there are fewer than two items, since
        // then nothing is locked.
        unlockView.setVisibility(paid || data.size() < 2 ? View.GONE : View.VISIBLE);
    }
}
