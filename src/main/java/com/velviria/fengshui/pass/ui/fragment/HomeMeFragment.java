/*
 * Builds the me tab from its binding. It sets a top bar with the tab title and no back icon, and
 * the subscription price text. It adds a remove-ads button that navigates through FragmentTracker,
 * a terms link that opens BaseTextActivity, and a list of ITEMS. Each list row is a String[] of
 * title and action key, drawn by a MultiTypeAdapter binder on the platform's single-text row
 * layout.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.binding.FragmentHomeMeBinding;
import com.velviria.fengshui.lib_base.tracker.FragmentTracker;
import com.velviria.fengshui.pass.router.tracker.EventTracker;
import com.velviria.fengshui.pass.ui.BaseTextActivity;

import java.util.Arrays;

import oms.mmc.fast.multitype.MultiTypeAdapter;
import oms.mmc.fast.multitype.MultiTypeViewBinder;
import oms.mmc.fast.multitype.MultiTypeViewHolder;
import oms.mmc.fastlist.config.FastListConfig;
import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.fu.core.lingfu.FuNavigator;

/**
 * The me tab (fragment_home_me): the remove-ads subscription with its terms page, and the list of
 * the modules the user has bought into.
 */
public class HomeMeFragment extends Fragment {
    /** Each item: its title and the module action it opens. */
    private static final String[][] ITEMS = {
            {"我的灵符", "lingfu"},
            {"八字运势", "bazi"},
            {"紫微斗数", "ziwei"},
            {"祈福明灯", "mingdeng"},
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the binding's root is kept; views are then found by id.
        View root = FragmentHomeMeBinding.inflate(inflater, container, false).getRoot();
        FastListConfig config = new FastListConfig();
        config.setTitle(getString(R.string.fslp_main_tab_me));
        config.setBackIconVisibility(View.GONE);
        ((TopBarView) root.findViewById(R.id.HomeMe_topBar)).apply(config);
        ((TextView) root.findViewById(R.id.vSubscribe_Price_Tv)).setText(R.string.base_me_subscribe_price);
        // The remove-ads button hands its route to FragmentTracker instead of starting an activity
        // itself.
        root.findViewById(R.id.vRemoveAdBtn).setOnClickListener(v -> FragmentTracker.navigate("/compasss/buy_compass"));
        root.findViewById(R.id.vSubscribe_Tip_Tv).setOnClickListener(
                v -> startActivity(new Intent(getActivity(), BaseTextActivity.class)));
        RecyclerView list = root.findViewById(R.id.vMine_Item_Rv);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The cast to Object[] passes the rows as the list's elements, one String[] per row, which
        // the binder registered for String[].class then draws.
        MultiTypeAdapter adapter = new MultiTypeAdapter(Arrays.asList((Object[]) ITEMS));
        adapter.register(String[].class, new MultiTypeViewBinder<String[]>() {
            @Override
            public int getLayoutId() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            public void onBindViewHolder(@NonNull MultiTypeViewHolder holder, String[] item) {
                // simple_list_item_1 holds a single TextView with id text1, which receives the row
                // title.
                TextView title = holder.getView(android.R.id.text1);
                title.setText(item[0]);
                holder.itemView.setOnClickListener(v -> {
                    // The lingfu row opens FuNavigator's menu; every other key goes to
                    // EventTracker.openModule with an empty last argument.
                    if ("lingfu".equals(item[1])) {
                        FuNavigator.openMenu(v.getContext(), false);
                    } else {
                        EventTracker.getInstance().openModule(v.getContext(), item[1], "");
                    }
                });
            }
        });
        list.setAdapter(adapter);
        return root;
    }
}
