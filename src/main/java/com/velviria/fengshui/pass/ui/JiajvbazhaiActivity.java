/*
 * Shows a house's eight-palace layout for a compass heading as two grids: a 3×3 grid of palace
 * names and a 4-column grid of eight room scenes, each scene with a verdict. onCreate reads the
 * "dress" direction name and the "dressValue" heading from the intent, fills the palace grid
 * through loadDressData and selects the cell that matches that name, then loads the scenes for the
 * heading. Selecting another cell reloads the scenes through loadChangjing. For the centre cell it
 * fills fixed entries; for any other cell it asks FengShuiApi.analyzeHouse and drops replies that
 * a newer load has superseded. The pay button and scene taps flagged isJiangFei start payment.
 * Other scene taps are tracked together with the angle of the last selected cell.
 */
package com.velviria.fengshui.pass.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cesuan.talvavan.com.lib.weight.GridItemDecoration;

import com.lzy.okgo.model.Response;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.BaZhaiDetailData;
import com.velviria.fengshui.lib_base.cache.CityCache;
import com.velviria.fengshui.lib_base.core.HttpCallback;
import com.velviria.fengshui.lib_base.core.FengShuiApi;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.pass.adapter.FeiXingAdapter;
import com.velviria.fengshui.pass.adapter.JiajvHouseAdapter;
import com.velviria.fengshui.pass.router.tracker.EventTracker;
import com.velviria.fengshui.pass.module.bean.FeiXingBean;
import com.velviria.fengshui.pass.module.shop.ShopHelper;
import com.velviria.fengshui.pass.utils.DensityUtils;
import com.velviria.fengshui.pass.utils.FengShuiCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for three things: the pay-button click, palace-cell selection from
 * FeiXingAdapter and scene taps from JiajvHouseAdapter.
 */
public class JiajvbazhaiActivity extends FslpBasePayableActivity implements View.OnClickListener, FeiXingAdapter.OnFeiXingClickListener, JiajvHouseAdapter.OnHouseClickListener {
    /**
     * 家居八宅的宫位列表
     */
    private RecyclerView gongweiList;
    /**
     * 家居八宅的场景列表
     */
    private RecyclerView changjingList;
    /**
     * 宫位的适配器
     */
    private FeiXingAdapter gongweiAdapter;
    /**
     * 暂存的宫位种类和数值
     */
    private List<FeiXingBean> feiXingList = new ArrayList<>();

    /**
     * 当前的方位
     */
    private String direction;
    /**
     * Holds the checker from the most recent updatePayVisibility call; nothing else in this class
     * reads it.
     */
    private CityCache payChecker;
    /**
     * 方位角度
     */
    private float angle;
    /**
     * 宅的座
     */
    private TextView zuoText;
    /**
     * 宅的向
     */
    private TextView xianText;
    /**
     * Shown or hidden only by updatePayVisibility; onClick starts payment when it is tapped.
     */
    private TextView payButton;

    /**
     * 罗盘传递过来的方位名字
     */
    private String dressExtra;
    /**
     * 家居八宅的场景列表
     */
    private List<String> changjingItems;
    /**
     * 场景的适配器
     */
    private JiajvHouseAdapter changjingAdapter;
    /**
     * Generation counter for scene loads. Each loadChangjing call increments it and captures the
     * new value, and a network reply is applied only if no later call has incremented it since.
     * Example: select south (request 3), then west (request 4); the south reply then carries 3 ≠ 4
     * and is dropped.
     */
    private int changjingRequest;
    /**
     * 罗盘传过来的方位名字相对应的位置，如东南 对应0
     */
    private int directionIndex;
    /**
     * The nine palace names after rotation by getGongweiNames, in grid order; loadDressData reads
     * indexes 0 through 8.
     */
    private String[] gongweiNames;

    /**
     * 设置标题名称
     */
    @Override
    protected void setupTopTitle(TextView Textview) {
        super.setupTopTitle(Textview);
        Textview.setText(getResources().getString(R.string.jiajv_goodbad));
    }

    /**
     * Runs at creation and again after a record is saved, so the button follows the latest
     * CityCache state.
     */
    private void updatePayVisibility() {
        // A new CityCache is built on each call. The button stays visible until isLoaded reports
        // true.
        payChecker = new CityCache(this);
        payButton.setVisibility(payChecker.isLoaded() ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs the base handling first, then rebinds the scene adapter's context and re-evaluates
     * pay-button visibility.
     */
    @Override
    protected void onRecordSaved(String id) {
        super.onRecordSaved(id);
        changjingAdapter.setContext(this);
        updatePayVisibility();
    }


    /**
     * 点击状态尝试支付，启动支付。
     */
    @Override
    public void onClick(final View view) {
        // payButton is the only view wired to this listener in onCreate; onHouseClick uses the
        // same payment code 22.
        if (view == payButton) {
            startPayment(22);
        }

    }

    /**
     * 封装支付数据
     *
     * @return PaymentParams
     */
    @Override
    protected PaymentParams prepareParams(PaymentParams params) {
        // Fills the order with fixed home-fengshui text. The -1 values go into degree and
        // preciseDegrees, the slots that JianzhuActivity fills with a sector index and a floored
        // heading.
        params.shopName = ShopHelper.getShopName(getActivity(), "家居风水");
        params.degree = -1;
        params.preciseDegrees = -1;
        params.fangwei = "家居风水";
        params.shopContent = "家居风水";
        return params;
    }

    /**
     * fangwei picks the sector whose scenes are shown and direction is the house heading; both are
     * lowercased before the request, so a key such as "southEast" is sent as "southeast". Each
     * list entry is a single string of four comma-separated fields: the localized room label, the
     * room key, the verdict and the drawable name.
     */
    private void loadChangjing(String fangwei, String direction) {
        // Incrementing here also invalidates any pending network reply, including when the centre
        // branch below answers without making a request.
        final int request = ++changjingRequest;
        // The centre cell makes no request; all eight rooms get the fixed verdict 吉利, in the same
        // room order as the network branch.
        if (fangwei.equals("center")) {
            if (changjingItems != null) {
                changjingItems.clear();
            }
            changjingItems.add(getResources().getString(R.string.gate) + ",gate," + "吉利" + ",jiajv_circle_door");
            changjingItems.add(getResources().getString(R.string.balcony) + ",balcony," + "吉利" + ",jiajv_circle_balcony");
            changjingItems.add(getResources().getString(R.string.washroom) + ",washroom," + "吉利" + ",jiajv_circle_washroom");
            changjingItems.add(getResources().getString(R.string.jiajv_bedroom) + ",bedroom," + "吉利" + ",jiajv_circle_bedroom");
            changjingItems.add(getResources().getString(R.string.restaurant) + ",restaurant," + "吉利" + ",jiajv_circle_restaurant");
            changjingItems.add(getResources().getString(R.string.jiajv_study) + ",study," + "吉利" + ",jiajv_circle_studty");
            changjingItems.add(getResources().getString(R.string.kitchen) + ",kitchen," + "吉利" + ",jiajv_circle_kitchen");
            changjingItems.add(getResources().getString(R.string.saloon) + ",saloon," + "吉利" + ",jiajv_circle_sala");
            changjingAdapter.setHouses(changjingItems);
        } else {
            FengShuiApi.analyzeHouse(direction.toLowerCase(), fangwei.toLowerCase(), new HttpCallback<BaZhaiDetailData>() {
                // A failed request leaves the current scene list and the adapter unchanged.
                @Override
                public void onError(Response<BaZhaiDetailData> result) {
                    super.onError(result);
                }

                @Override
                public void onSuccess(Response<BaZhaiDetailData> result) {
                    // A newer loadChangjing call has run since this request started, so this reply
                    // is stale.
                    if (request != changjingRequest) {
                        return;
                    }
                    // The same list instance is reused for every load, so it is emptied before
                    // refilling.
                    changjingItems.clear();
                    BaZhaiDetailData response = result.body();
                    if (response != null) {
                        // Each verdict is the segment after the first full-width colon in the
                        // first description of the room's first analysis entry. For example, a
                        // description "A：B" yields "B".
                        changjingItems.add(getResources().getString(R.string.gate) + ",gate," + response.getChangJingBean().getGatebean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_door");
                        changjingItems.add(getResources().getString(R.string.balcony) + ",balcony," + response.getChangJingBean().getBalconybean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_balcony");
                        changjingItems.add(getResources().getString(R.string.washroom) + ",washroom," + response.getChangJingBean().getWashroombean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_washroom");
                        changjingItems.add(getResources().getString(R.string.jiajv_bedroom) + ",bedroom," + response.getChangJingBean().getBedroombean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_bedroom");
                        changjingItems.add(getResources().getString(R.string.restaurant) + ",restaurant," + response.getChangJingBean().getRestaurantbean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_restaurant");
                        changjingItems.add(getResources().getString(R.string.jiajv_study) + ",study," + response.getChangJingBean().getStudybean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_studty");
                        changjingItems.add(getResources().getString(R.string.kitchen) + ",kitchen," + response.getChangJingBean().getKitchenbean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_kitchen");
                        changjingItems.add(getResources().getString(R.string.saloon) + ",saloon," + response.getChangJingBean().getSaloonbean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_sala");
                        changjingAdapter.setHouses(changjingItems);
                    }
                }

                // Routing through onSuccess means cached replies also pass the stale-request
                // check.
                @Override
                public void onCacheSuccess(Response<BaZhaiDetailData> result) {
                    super.onCacheSuccess(result);
                    // Rebuilds the list from this response the same way onSuccess does.
                    onSuccess(result);
                }
            });
        }

    }


    /**
     * 初始化宫位和场景的列表
     */
    private void initRecyclers() {
        // Must run before loadDressData and loadChangjing, which fill these adapters and
        // changjingItems.
        gongweiAdapter = new FeiXingAdapter();
        gongweiAdapter.setOnFeiXingClickListener(this);
        gongweiAdapter.setType(1);
        // Three columns lay the nine cells out as a 3×3 grid: position 0 is top-left, 4 is the
        // centre and 8 is bottom-right. This matches getDirectionIndex and onGongweiSelected.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setReverseLayout(false);
        gongweiList.setLayoutManager(layoutManager);
        // 1dp divider lines between cells, converted to pixels for the screen density.
        gongweiList.addItemDecoration(new GridItemDecoration(this, DensityUtils.dpToPx(getApplicationContext(), 1.0F), R.color.fslp_recycler_line));
        gongweiList.setAdapter(gongweiAdapter);

        changjingItems = new ArrayList<>();
        changjingAdapter = new JiajvHouseAdapter(this);
        changjingAdapter.setOnHouseClickListener(this);

        // Four columns put the eight scenes in two rows.
        GridLayoutManager layoutManager1 = new GridLayoutManager(JiajvbazhaiActivity.this, 4);
        layoutManager.setReverseLayout(false);
        changjingList.setLayoutManager(layoutManager1);
        // Adds 15dp of horizontal space on both sides of every scene cell; top and bottom keep
        // whatever the default offsets set.
        changjingList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(rect, view, parent, state);
                rect.left = DensityUtils.dpToPx(JiajvbazhaiActivity.this, 15.0F);
                rect.right = DensityUtils.dpToPx(JiajvbazhaiActivity.this, 15.0F);
            }
        });
        changjingList.setAdapter(changjingAdapter);
    }

    /**
     * Views must be found before updatePayVisibility and initRecyclers use them, and initRecyclers
     * must run before loadDressData fills the palace adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiajvbazhai);
        gongweiList = (RecyclerView) findViewById(R.id.bazhaiGongwei);
        changjingList = (RecyclerView) findViewById(R.id.bazhaiChanjing);
        xianText = (TextView) findViewById(R.id.jiajvBazhaiXian);
        zuoText = (TextView) findViewById(R.id.jiajvBazhaiZuo);
        payButton = (TextView) findViewById(R.id.statrPay);
        payButton.setOnClickListener(this);
        updatePayVisibility();


        initRecyclers();
        loadDressData();
        // The house's own cell starts selected, so its scenes open at the heading taken.
        angle = getIntent().getFloatExtra("dressValue", 0);
        // The same heading-derived sector is passed both as the shown sector and as the house
        // heading.
        loadChangjing(FengShuiCalculator.getFangwei(getIntent().getFloatExtra("dressValue", 0)), FengShuiCalculator.getFangwei(getIntent().getFloatExtra("dressValue", 0)));
    }

    /**
     * 加载罗盘选择的方位名字和数据
     */
    private void loadDressData() {
        // The direction name is the part of the "dress" extra before its first ':'. For example,
        // "X:Y" gives "X", which must equal one of the eight localized direction strings.
        dressExtra = getIntent().getStringExtra("dress");
        gongweiNames = null;
        String fangweimi = dressExtra.split(":")[0];
        // getGongweiNames also sets this.direction, which the getZuoXiang call below reads, so
        // this call must come first.
        gongweiNames = getGongweiNames(fangweimi);

        // The seat-facing string is split at the first 向. Everything before it goes to the seat
        // label, and the rest, starting with 向, goes to the facing label; for example, "A向B" shows
        // "A" and "向B". The locals shadow the fields, hence this. on the setters.
        String address = FengShuiCalculator.getZuoXiang(direction.toLowerCase());
        String xianText = address.substring(address.indexOf("向"));
        String zuoText = address.substring(0, address.indexOf("向"));
        this.xianText.setText(xianText);
        this.zuoText.setText(zuoText);
        if (gongweiNames == null) {
            return;
        }
        // Uses the same grid positions as onGongweiSelected, so the highlighted cell is the one
        // for the dress direction.
        directionIndex = getDirectionIndex(fangweimi);
        feiXingList.clear();
        // Nine beans with only the palace name set, one per grid cell in index order.
        feiXingList.add(new FeiXingBean(new FeiXingBean.BaZhai("", gongweiNames[0], ""), null));
        feiXingList.add(new FeiXingBean(new FeiXingBean.BaZhai("", gongweiNames[1], ""), null));
        feiXingList.add(new FeiXingBean(new FeiXingBean.BaZhai("", gongweiNames[2], ""), null));
        feiXingList.add(new FeiXingBean(new FeiXingBean.BaZhai("", gongweiNames[3], ""), null));
        feiXingList.add(new FeiXingBean(new FeiXingBean.BaZhai("", gongweiNames[4], ""), null));
        feiXingList.add(new FeiXingBean(new FeiXingBean.BaZhai("", gongweiNames[5], ""), null));
        feiXingList.add(new FeiXingBean(new FeiXingBean.BaZhai("", gongweiNames[6], ""), null));
        feiXingList.add(new FeiXingBean(new FeiXingBean.BaZhai("", gongweiNames[7], ""), null));
        feiXingList.add(new FeiXingBean(new FeiXingBean.BaZhai("", gongweiNames[8], ""), null));
        gongweiAdapter.setData(feiXingList);
        gongweiAdapter.setSelected(directionIndex);


    }


    /**
     * 根据方位名字取出宫位名字，并按方位转向
     */
    public String[] getGongweiNames(String direction) {
        // Besides choosing the resource array, each match stores an English key in this.direction,
        // which is used both for rotation here and by loadDressData afterwards. The rotated order
        // is written back into the same array, and that array is returned.
        String[] gongwei = null;
        if (direction.equals(getResources().getString(R.string.west))) {
            gongwei = getResources().getStringArray(R.array.fangwei_west);
            this.direction = "west";
        } else if (direction.equals(getResources().getString(R.string.south))) {
            gongwei = getResources().getStringArray(R.array.fangwei_south);
            this.direction = "south";
        } else if (direction.equals(getResources().getString(R.string.east))) {
            gongwei = getResources().getStringArray(R.array.fangwei_east);
            this.direction = "east";
        } else if (direction.equals(getResources().getString(R.string.north))) {
            gongwei = getResources().getStringArray(R.array.fangwei_north);
            this.direction = "north";
        } else if (direction.equals(getResources().getString(R.string.southwest))) {
            gongwei = getResources().getStringArray(R.array.fangwei_west_south);
            this.direction = "southWest";
        } else if (direction.equals(getResources().getString(R.string.northwest))) {
            gongwei = getResources().getStringArray(R.array.fangwei_west_north);
            this.direction = "northWest";
        } else if (direction.equals(getResources().getString(R.string.southeast))) {
            gongwei = getResources().getStringArray(R.array.fangwei_east_south);
            this.direction = "southEast";
        } else if (direction.equals(getResources().getString(R.string.northeast))) {
            gongwei = getResources().getStringArray(R.array.fangwei_east_north);
            this.direction = "northEast";
        }

        //宫位转向
        List<String> list = new ArrayList<>();
        // The array is copied into a List for rotateGongwei; the loop below then overwrites the
        // array from the rotated list.
        for (int i = 0; i < gongwei.length; i++) {
            list.add(gongwei[i]);
        }
        List<String> gongwei2 = FengShuiCalculator.rotateGongwei(list, this.direction);
        for (int i = 0; i < gongwei2.size(); i++) {
            gongwei[i] = gongwei2.get(i);
        }
        return gongwei;
    }

    /**
     * Maps a direction name to its grid position: south-east 0, south 1, south-west 2, east 3,
     * west 5, north-east 6, north 7, north-west 8. The centre, 4, is never returned, and any
     * unmatched name falls back to 1 (south).
     */
    public int getDirectionIndex(String direction) {
        if (direction.equals(getResources().getString(R.string.west))) {
            return 5;
        } else if (direction.equals(getResources().getString(R.string.south))) {
            return 1;
        } else if (direction.equals(getResources().getString(R.string.east))) {
            return 3;
        } else if (direction.equals(getResources().getString(R.string.north))) {
            return 7;
        } else if (direction.equals(getResources().getString(R.string.southwest))) {
            return 2;
        } else if (direction.equals(getResources().getString(R.string.northwest))) {
            return 8;
        } else if (direction.equals(getResources().getString(R.string.southeast))) {
            return 0;
        } else if (direction.equals(getResources().getString(R.string.northeast))) {
            return 6;
        }
        return 1;
    }

    /**
     * 宫位点击响应
     */
    @Override
    public void onGongweiSelected(int position, String name, FeiXingBean data) {

        // Each grid position maps to a lowercase sector key and a fixed angle; for example,
        // position 3 loads east with angle 80, and the centre uses -1. The house heading passed
        // along is always re-derived from the "dressValue" extra.
        if (position == 0) {
            loadChangjing("southeast", FengShuiCalculator.getFangwei(getIntent().getFloatExtra("dressValue", 0)));
            angle = 130;

        } else if (position == 1) {
            loadChangjing("south", FengShuiCalculator.getFangwei(getIntent().getFloatExtra("dressValue", 0)));
            angle = 170;

        } else if (position == 2) {
            loadChangjing("southwest", FengShuiCalculator.getFangwei(getIntent().getFloatExtra("dressValue", 0)));
            angle = 220;

        } else if (position == 3) {
            loadChangjing("east", FengShuiCalculator.getFangwei(getIntent().getFloatExtra("dressValue", 0)));
            angle = 80;

        } else if (position == 4) {
            loadChangjing("center", FengShuiCalculator.getFangwei(getIntent().getFloatExtra("dressValue", 0)));
            angle = -1;

        } else if (position == 5) {
            loadChangjing("west", FengShuiCalculator.getFangwei(getIntent().getFloatExtra("dressValue", 0)));
            angle = 260;

        } else if (position == 6) {
            loadChangjing("northeast", FengShuiCalculator.getFangwei(getIntent().getFloatExtra("dressValue", 0)));
            angle = 40;

        } else if (position == 7) {
            loadChangjing("north", FengShuiCalculator.getFangwei(getIntent().getFloatExtra("dressValue", 0)));
            angle = 350;

        } else if (position == 8) {
            loadChangjing("northwest", FengShuiCalculator.getFangwei(getIntent().getFloatExtra("dressValue", 0)));
            angle = 310;

        }
    }

    /**
     * A tap flagged isJiangFei starts payment; any other tap is tracked as
     * "angle,position,true,heading". Example: after selecting west (angle 260) and tapping scene
     * 2, the label begins "260.0,2,true,".
     */
    @Override
    public void onHouseClick(String changjingFangwei, String gongweiFangwei, int changjingPosition, boolean isJiangFei) {
        if (isJiangFei) {
            startPayment(22);
        } else {
            EventTracker.getInstance().track(this, "jiajv", angle + "," + changjingPosition + "," + "true" + "," + FengShuiCalculator.getFangwei(getIntent().getFloatExtra("dressValue", 0)).toLowerCase());
        }
    }
}
