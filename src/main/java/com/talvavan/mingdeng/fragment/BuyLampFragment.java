/*
 * Shows two server-fetched lamp lists in one fragment: single lamps laid out three per row, and
 * lamp packs laid out two per row. It also shows a coupon banner for signed-in users. onCreateView
 * inflates the layout and starts both list requests. The single-lamp reply also starts the coupon
 * request, whose click handler reads the lampList field that reply filled. An optional argument
 * string picks a lamp to open at once: a plain id matches a single lamp, while text containing
 * "###" carries a pack id after it. The autoOpened flag is shared by both replies, so each
 * fragment instance opens at most one detail screen, even when cached and network replies both
 * arrive.
 */
package com.talvavan.mingdeng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.activity.GroupLampDetailActivity;
import com.talvavan.mingdeng.activity.LampDetailActivity;
import com.talvavan.mingdeng.adapter.GroupLampAdapter;
import com.talvavan.mingdeng.adapter.LampListAdapter;
import com.talvavan.mingdeng.api.LampApi;
import com.talvavan.mingdeng.api.StatLogger;
import com.talvavan.mingdeng.api.TextReplacer;
import com.talvavan.mingdeng.model.GroupLampList;
import com.talvavan.mingdeng.model.GroupLampModel;
import com.talvavan.mingdeng.model.LampModel;
import com.talvavan.mingdeng.view.CouponItemView;
import com.talvavan.pay.PayUtils;
import com.talvavan.pay.http.PayCallback;
import com.talvavan.pay.http.PayRequest;
import com.talvavan.pay.model.CouponModel;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.login.core.LoginManager;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oms.mmc.util.DisplayUtils;

import org.json.JSONObject;

public class BuyLampFragment extends Fragment {
    /**
     * Argument from newInstance, read in loadLamps; when it is null or empty, nothing is opened
     * automatically.
     */
    private String pendingLampData;
    // 防止重复自动打开祈灯详情
    private boolean autoOpened = false;
    /**
     * Replaced by each single-lamp reply and then trimmed and padded in place by groupIntoRows.
     * After a load it holds only the kept lamps plus blank entries, and the coupon click opens its
     * first entry.
     */
    private List<LampModel> lampList = new ArrayList<>();

    private View rootView;

    /**
     * Mutates the given list. It drops lamps whose is_show is 0 or whose end_time is positive and
     * not later than now, pads the list with blank LampModels up to a multiple of three, and then
     * cuts it into rows of three. For example, 7 kept lamps get 2 blanks, giving 9 entries and
     * three rows; an empty list gives no rows.
     */
    private List<List<LampModel>> groupIntoRows(List<LampModel> lampList) {
        for (Iterator<LampModel> it = lampList.iterator(); it.hasNext(); ) {
            LampModel lampModel = it.next();
            // An end_time of zero or less counts as no expiry; otherwise it is compared in seconds
            // with the current time, which is divided down from milliseconds.
            if (lampModel.getIs_show() != 0 && (lampModel.getEnd_time() <= 0 || (lampModel.getEnd_time() - System.currentTimeMillis() / 1000) > 0)) {
                continue;
            }
            it.remove();
        }
        // After padding, the size is a multiple of three, so the last tempList is empty when the
        // loop ends and no partial row is lost.
        if (lampList.size() % 3 == 1) {
            LampModel emptyLamp = new LampModel();
            lampList.add(emptyLamp);
            lampList.add(emptyLamp);
        } else if (lampList.size() % 3 == 2) {
            LampModel emptyLamp = new LampModel();
            lampList.add(emptyLamp);
        }
        List<List<LampModel>> lampLists = new ArrayList<>();
        List<LampModel> tempList = new ArrayList<>();

        for (int i = 0; i < lampList.size(); i++) {
            tempList.add(lampList.get(i));
            if (i % 3 == 2) {
                lampLists.add(tempList);
                tempList = new ArrayList<>();
            }
        }
        return lampLists;
    }


    public BuyLampFragment() {
    }

    /**
     * Stores the auto-open selector under the "data" key that loadLamps reads back; a fragment
     * built with the empty constructor has no arguments and opens nothing automatically.
     */
    public static BuyLampFragment newInstance(String data) {
        BuyLampFragment buyLampFragment = new BuyLampFragment();

        Bundle arguments = new Bundle();
        arguments.putString("data", data);
        buyLampFragment.setArguments(arguments);
        return buyLampFragment;
    }

    /**
     * Sends both list requests without waiting for either. Each callback fills its own
     * RecyclerView, which is looked up here and captured by the callback.
     */
    private void loadLamps() {

        if (getArguments() != null) {
            pendingLampData = getArguments().getString("data");
        }

        // 静态祈灯
        final RecyclerView recyclerView = rootView.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // 组合祈灯
        final RecyclerView groupRv = (RecyclerView) rootView.findViewById(R.id.groupRv);
        groupRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // 普通灯列表
        LampApi.fetchLampList(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A reply that arrives after the host activity is finishing is ignored, so no
                // views are filled and no activity is started.
                if (DisplayUtils.isFinishing(getActivity())) {
                    return;
                }
                // 普通灯加载完毕后再加载优惠券
                loadCoupon();
                try {
                    // The whole body passes through TextReplacer before parsing, so the lamps are
                    // built from the localized text.
                    String s = TextReplacer.localizeText(response.body());
                    JSONObject jsonObject = new JSONObject(s);

                    String content = jsonObject.getString("content");
                    Type type = new TypeToken<List<LampModel>>() {
                    }.getType();
                    lampList = new Gson().fromJson(content, type);

                    // Reversed before grouping, so the server's last lamp is shown first.
                    Collections.reverse(lampList);
                    
                    List<List<LampModel>> lampLists = groupIntoRows(lampList);

                    LampListAdapter adapter = new LampListAdapter(getActivity(), lampLists);
                    
                    recyclerView.setAdapter(adapter);

                    // 传入的是普通灯 id 时，自动打开对应灯的详情
                    if (!TextUtils.isEmpty(pendingLampData) && !autoOpened && !pendingLampData.contains("###")) {
                        for (int i = 0; i < lampList.size(); i++) {
                            // Entries without a lamp_id are skipped, so equals is never called on
                            // a missing id.
                            if (TextUtils.isEmpty(lampList.get(i).getLamp_id())) {
                                continue;
                            }
                            if (lampList.get(i).getLamp_id().equals(pendingLampData)) {
                                // Set before the activity starts, so a later cached or network
                                // reply, or the pack callback, does not open a second detail
                                // screen.
                                autoOpened = true;
                                Intent intent = new Intent(getActivity(), LampDetailActivity.class);
                                // The cast picks the putExtra overload that takes a Serializable.
                                intent.putExtra("lamp", (Serializable) lampList.get(i));
                                startActivity(intent);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Cached replies take the same path as network ones, so the list, the coupon request
            // and the adapter can each be built twice per load.
            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }
        });
        // 组合灯列表
        LampApi.fetchLampPacks(new com.lzy.okgo.callback.JsonCallback<List<GroupLampModel>>() {
            @Override
            public void onSuccess(Response<List<GroupLampModel>> response) {
                if (DisplayUtils.isFinishing(getActivity())) {
                    return;
                }
                try {
                    // This local list shadows the field, so pack data never changes lampList or
                    // the coupon click target.
                    List<GroupLampModel> lampList = response.body();
                    if (lampList != null && lampList.size() > 0) {
                        for (GroupLampModel item : lampList) {
                            item.setName(TextReplacer.localizeText(item.getName()));
                        }
                        // Pads an odd count with one blank pack so that items pair up: 5 packs
                        // become 6, giving the rows (0,1), (2,3) and (4, blank).
                        if (lampList.size() % 2 == 1) {
                            GroupLampModel emptyLamp = new GroupLampModel();
                            lampList.add(emptyLamp);
                        }
                        List<GroupLampList> lamps = new ArrayList<>();
                        for (int i = 0; i < lampList.size() / 2; i++) {
                            GroupLampList groupLampList = new GroupLampList();
                            groupLampList.setGroupLamp1(lampList.get(i * 2));
                            groupLampList.setGroupLamp2(lampList.get(i * 2 + 1));
                            lamps.add(groupLampList);
                        }
                        GroupLampAdapter adapter = new GroupLampAdapter(getActivity(), lamps);
                        groupRv.setAdapter(adapter);
                        // 传入数据含 "###" 时，按其后的组合灯 id 自动打开详情
                        if (!TextUtils.isEmpty(pendingLampData) && !autoOpened && pendingLampData.contains("###")) {
                            // Only the part after "###" is used as the pack id; the text before it
                            // is ignored.
                            String[] data = pendingLampData.split("###");
                            String lampId = data[1];
                            for (int i = 0; i < lampList.size(); i++) {
                                if (TextUtils.isEmpty(lampList.get(i).getPack_id())) {
                                    continue;
                                }
                                if (lampList.get(i).getPack_id().equals(lampId)) {
                                    autoOpened = true;
                                    Intent intent = new Intent(getActivity(), GroupLampDetailActivity.class);
                                    intent.putExtra("lamp", lampList.get(i));
                                    startActivity(intent);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Same replay as for single lamps; autoOpened stops a second detail screen from
            // opening.
            @Override
            public void onCacheSuccess(Response<List<GroupLampModel>> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }
        });
    }

    /**
     * Stops when nobody is signed in or the user centre id is empty. Otherwise it fetches the
     * user's coupons and shows the first one whose first module scope code contains "0707".
     */
    private void loadCoupon() {

        if (!LoginManager.getInstance().isLogin()) {
            return;
        }

        String userId = LoginManager.getInstance().getUserInfo().getUserCenterId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        Type type = new TypeToken<List<CouponModel>>() {
        }.getType();
        
        PayRequest.getCoupons(getActivity(), "", userId, "4", "", "", "").execute(new PayCallback<List<CouponModel>>(type) {

            // A failed request leaves the coupon view as the layout set it.
            @Override
            public void onError(Response<List<CouponModel>> response) {
            }

            @Override
            public void onSuccess(Response<List<CouponModel>> response) {
                if (PayUtils.isFinishing(getActivity())) {
                    return;
                }
                final CouponItemView couponView = rootView.findViewById(R.id.couponView);
                if (response.body().size() == 0) {
                    couponView.setVisibility(View.GONE);
                    return;
                }
                // The banner is hidden after each coupon that does not match, and it is shown on
                // the first match, which ends the loop. It therefore stays hidden unless some
                // coupon matches. A coupon with no module scopes counts as not matching.
                for (int i = 0; i < response.body().size(); i++) {
                    if (response.body().get(i).getModuleScopes().size() > 0) {
                        if (((CouponModel.ModuleScopesModel) response.body().get(i).getModuleScopes().get(0)).getModuleCode().contains("0707")) {

                            couponView.setVisibility(View.VISIBLE);
                            selectedCoupon = response.body().get(i);
                            couponView.setData(getActivity(), response.body().get(i), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StatLogger.logStat(getContext(), "明灯_首页_免费明灯使用：v1024_qfmd_sy_free");
                                    // Opens the first entry of the filtered, padded list; a click
                                    // does nothing while that list is empty.
                                    if (lampList.size() > 0) {
                                        Intent intent = new Intent(getActivity(), LampDetailActivity.class);
                                        intent.putExtra("lamp", (Serializable) lampList.get(0));
                                        startActivity(intent);
                                    }
                                }
                            });
                            break;
                        }
                    }
                    couponView.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Public and static, so the last coupon shown by any instance stays readable after the
     * fragment is gone.
     */
    public static CouponModel selectedCoupon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated before loadLamps, which looks up the RecyclerViews in rootView; the coupon
        // callback later looks up the coupon view there too.
        rootView = inflater.inflate(R.layout.md_buy_fragment,
                container, false);

        loadLamps();

        return rootView;
    }

}
