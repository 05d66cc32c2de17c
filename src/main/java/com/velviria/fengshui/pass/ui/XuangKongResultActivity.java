/*
 * Shows the flying-star result for a house in a 3x3 grid, next to a compass image and labels for
 * the facing and sitting sides. onCreate finds the views, wires the clicks, builds the grid and
 * the list of compass images, and only then calls bindIntentData. bindIntentData reads the house
 * data from the intent, feeds it to FengShuiCalculator and fills the adapter with nine cells. The
 * advanced compass and furniture-layout features are gated on VIP or paid state through
 * BannerLoader and CityCache. After a purchase, onRecordSaved re-checks that state. A one-time
 * guide dialog is shown the first time the window gains focus.
 */
package com.velviria.fengshui.pass.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cesuan.talvavan.com.lib.weight.GridItemDecoration;

import com.evtaza.guide.bean.GuideItem;
import com.evtaza.guide.dialog.GuideDialog;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.cache.CityCache;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.pass.adapter.FeiXingAdapter;
import com.velviria.fengshui.pass.fangwei.FangWeiCalculator;
import com.velviria.fengshui.pass.router.tracker.EventTracker;
import com.velviria.fengshui.pass.module.ShareTask;
import com.velviria.fengshui.pass.module.bean.FeiXingBean;
import com.velviria.fengshui.pass.module.bean.FeixingResultBean;
import com.velviria.fengshui.pass.module.bean.ShanXingAndXiangXingBean;
import com.velviria.fengshui.pass.module.shop.ShopHelper;
import com.velviria.fengshui.pass.ui.dialog.XuanKongMsgDialog;
import com.velviria.fengshui.pass.utils.BannerLoader;
import com.velviria.fengshui.pass.utils.DensityUtils;
import com.velviria.fengshui.pass.utils.FengShuiCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * xuang kong result activity
 *
 */
public class XuangKongResultActivity extends FslpBasePayableActivity implements FeiXingAdapter.OnFeiXingClickListener, View.OnClickListener {

	/**
	 * Direction name taken from the "dress" extra; its text before the first ":" chooses the
	 * cell-name array, and the whole string chooses the side labels.
	 */
	private String                   dressName = null;
	/**
	 * Numeric direction from the "dressValue" extra; it drives the star calculation and the
	 * furniture-layout screen, and defaults to 0.
	 */
	private float                    dressValue;
	private TextView                 dressText;
	private TextView                 positionText;
	/**
	 * Sitting/facing text from the "zuoxiang" extra; bindIntentData reads its characters at index
	 * 1 and 3.
	 */
	private String                   zuoxiang;
	private RecyclerView             recyclerView;
	private FeiXingAdapter           adapter;

	private int                      startYear;
	private int                      endYear;
	private LinearLayout             kechengLayout;
	private LinearLayout             caiweiLayout;
	private LinearLayout             jiajvLayout;
	private LinearLayout             luopanLayout;
	private ImageView                advancedImage;
	private TextView                 advancedText;
	/**
	 * Set on every path through updateCompassButton; when true, tapping the compass layout cycles
	 * through the images instead of logging an event.
	 */
	private boolean                  compassPermitted;
	private List<Integer>            luopanImages;
	private List<FeiXingBean>        feiXingList = new ArrayList<FeiXingBean>();
	/**
	 * Index of the next compass image to show; it wraps to 0 once it reaches the size of
	 * luopanImages.
	 */
	private int                      luopanIndex;
	/**
	 * Stays null when updateCompassButton returns early for a VIP user, so it must only be used
	 * after an isVip() check.
	 */
	private CityCache permissionChecker;
	private ImageView                compassImage;
	private TextView                 southZuoxiangText;
	private TextView                 eastSouthText;
	private TextView                 westSouthText;
	private TextView                 eastZuoxiangText;
	private TextView                 northZuoxiangText;
	private TextView                 eastNorthText;
	private TextView                 westNorthText;
	private TextView                 westZuoxiangText;
	private List<GuideItem> guideList;


	/**
	 * A VIP user is granted the compass without CityCache being built; otherwise the paid flag in
	 * CityCache decides. Both paths set the button text and icon to match.
	 */
	private void updateCompassButton() {
		if (BannerLoader.isVip()) {
			compassPermitted = true;
			advancedText.setText(this.getResources().getString(R.string.fslp_persission_compass_change_text));
			advancedImage.setImageResource(R.drawable.fslp_change_luopan_btn);
			return;
		}
		permissionChecker = new CityCache(this.getApplicationContext());
		if (permissionChecker.isLuopanPaid()) {
			compassPermitted = true;
			advancedText.setText(this.getResources().getString(R.string.fslp_persission_compass_change_text));
			advancedImage.setImageResource(R.drawable.fslp_change_luopan_btn);
		} else {
			compassPermitted = false;
			advancedText.setText(this.getResources().getString(R.string.fslp_persission_compass_title));
			advancedImage.setImageResource(R.drawable.fslp_changeluopan_btn);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Each focus change checks "firstGuide", which defaults to true; it is set to false right
		// after the dialog is shown, so the guide appears only once for as long as the preferences
		// are kept.
		final SharedPreferences preferences = getSharedPreferences("xuankongguide", MODE_PRIVATE);
		if (preferences.getBoolean("firstGuide", true)) {
			guideList = new ArrayList<>();
			GuideDialog guildDialog = new GuideDialog(getWindow().getDecorView(), guideList);
			// The single guide item is anchored on the star grid.
			guideList.add(new GuideItem(R.drawable.xuankong_guide_three, XuangKongResultActivity.this, recyclerView));
			guildDialog.setGuideBeans(guideList);
			guildDialog.setGuideBeans(guideList);
			guildDialog.show(getSupportFragmentManager(), XuangKongResultActivity.this.getClass().getName());
			final SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("firstGuide", false);
			editor.apply();
		}
	}

	private void initRecyclerView() {
		adapter = new FeiXingAdapter();
		adapter.setOnFeiXingClickListener(this);
		// Three columns, so the nine beans built in bindIntentData form a 3x3 square.
		GridLayoutManager manager = new GridLayoutManager(this, 3);
		manager.setReverseLayout(false);
		recyclerView.setLayoutManager(manager);
		//line
		recyclerView.addItemDecoration(new GridItemDecoration(XuangKongResultActivity.this, DensityUtils.dpToPx(getApplicationContext(), 1.0F), R.color.fslp_recycler_line));
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Must run after findViews, initRecyclerView and initLuopanImages, because it writes to views,
	 * the adapter and luopanImages.
	 */
	private void bindIntentData() {
		dressName = getIntent().getStringExtra("dress");
		dressValue = getIntent().getFloatExtra("dressValue", 0);
		zuoxiang = getIntent().getStringExtra("zuoxiang");
		// 2004 and 2023 are only defaults, used when the caller sends no year range.
		startYear = getIntent().getIntExtra("startYear", 2004);
		endYear = getIntent().getIntExtra("endYear", 2023);
		updateCompassButton();
		// This runs before the null check, so a missing "dress" extra shows "null：0.0" and leaves
		// the grid empty.
		dressText.setText(dressName + "：" + dressValue);
		positionText.setText(zuoxiang);
		if (dressName == null) {
			return;
		}
		// Compares only the text before the first ":" (the whole string when there is no ":"); a
		// prefix matching none of the eight directions leaves names null and the grid empty.
		String d = dressName.split(":")[0];
		String[] names = null;
		if (d.equals(getResources().getString(R.string.west))) {
			names = getResources().getStringArray(R.array.fangwei_west);
		} else if (d.equals(getResources().getString(R.string.south))) {
			names = getResources().getStringArray(R.array.fangwei_south);
		} else if (d.equals(getResources().getString(R.string.east))) {
			names = getResources().getStringArray(R.array.fangwei_east);
		} else if (d.equals(getResources().getString(R.string.north))) {
			names = getResources().getStringArray(R.array.fangwei_north);
		} else if (d.equals(getResources().getString(R.string.southwest))) {
			names = getResources().getStringArray(R.array.fangwei_west_south);
		} else if (d.equals(getResources().getString(R.string.northwest))) {
			names = getResources().getStringArray(R.array.fangwei_west_north);
		} else if (d.equals(getResources().getString(R.string.southeast))) {
			names = getResources().getStringArray(R.array.fangwei_east_south);
		} else if (d.equals(getResources().getString(R.string.northeast))) {
			names = getResources().getStringArray(R.array.fangwei_east_north);
		}
		if (names == null) {
			return;
		}
		// Cleared first so that a repeated call replaces the nine cells rather than appending to
		// them.
		feiXingList.clear();

		FeixingResultBean result = FengShuiCalculator.getFeixingResult(startYear, endYear);
		// Reads zuoxiang at index 1 and 3, so zuoxiang must be non-null and at least four
		// characters long; otherwise this throws.
		ShanXingAndXiangXingBean shanxingAndXiangXingResult = FengShuiCalculator.getShanxingXiangxing(result, dressValue, String.valueOf(zuoxiang.charAt(1)), String.valueOf(zuoxiang.charAt(3)));

		// The cells are added in the fixed order southeast, south, southwest, east, centre, west,
		// northeast, north, northwest, so the three columns read row by row as that 3x3 layout.
		// names must hold at least nine entries.
		feiXingList.add(new FeiXingBean(new FeiXingBean.BaZhai("", names[0], ""),
				new FeiXingBean.FeiXing(shanxingAndXiangXingResult.getXiangxingSouthEast() + "", shanxingAndXiangXingResult.getShanxingSouthEast() + "", result.getSouthEast() + "")));
		feiXingList.add(new FeiXingBean(new FeiXingBean.BaZhai("", names[1], ""),
				new FeiXingBean.FeiXing(shanxingAndXiangXingResult.getXiangxingSouth() + "", shanxingAndXiangXingResult.getShanxingSouth() + "", result.getSouth() + "")));
		feiXingList.add(new FeiXingBean(new FeiXingBean.BaZhai("", names[2], ""),
				new FeiXingBean.FeiXing(shanxingAndXiangXingResult.getXiangxingSouthWeast() + "", shanxingAndXiangXingResult.getShanxingSouthWeast() + "", result.getSouthWeast() + "")));
		feiXingList.add(new FeiXingBean(new FeiXingBean.BaZhai("", names[3], ""),
				new FeiXingBean.FeiXing(shanxingAndXiangXingResult.getXiangxingEast() + "", shanxingAndXiangXingResult.getShanxingEast() + "", result.getEast() + "")));
		feiXingList.add(new FeiXingBean(new FeiXingBean.BaZhai("", names[4], ""),
				new FeiXingBean.FeiXing(shanxingAndXiangXingResult.getXiangxingZhong() + "", shanxingAndXiangXingResult.getShanxingZhong() + "", result.getZhong() + "")));
		feiXingList.add(new FeiXingBean(new FeiXingBean.BaZhai("", names[5], ""),
				new FeiXingBean.FeiXing(shanxingAndXiangXingResult.getXiangxingWeast() + "", shanxingAndXiangXingResult.getShanxingWeast() + "", result.getWeast() + "")));
		feiXingList.add(new FeiXingBean(new FeiXingBean.BaZhai("", names[6], ""),
				new FeiXingBean.FeiXing(shanxingAndXiangXingResult.getXiangxingNorthEast() + "", shanxingAndXiangXingResult.getShanxingNorthEast() + "", result.getNorthEast() + "")));
		feiXingList.add(new FeiXingBean(new FeiXingBean.BaZhai("", names[7], ""),
				new FeiXingBean.FeiXing(shanxingAndXiangXingResult.getXiangxingNorth() + "", shanxingAndXiangXingResult.getShanxingNorth() + "", result.getNorth() + "")));
		feiXingList.add(new FeiXingBean(new FeiXingBean.BaZhai("", names[8], ""),
				new FeiXingBean.FeiXing(shanxingAndXiangXingResult.getXiangxingNorthWeast() + "", shanxingAndXiangXingResult.getShanxingNorthWeast() + "", result.getNorthWeast() + "")));
		adapter.setData(feiXingList);
		getActivity();
		SharedPreferences sp = getSharedPreferences("Professionalcompass", MODE_PRIVATE);
		// The saved "luopanType" defaults to 0 and must lie in 0..4, the range of the five images
		// in luopanImages; any other value makes get() throw.
		compassImage.setImageResource(luopanImages.get(sp.getInt("luopanType", 0)));
		// Unlike the prefix check above, this compares the whole dressName. Each branch shows the
		// facing label on one side and its sitting label on the opposite side; east and west use
		// "\n" so their text reads vertically.
		if (getResources().getString(R.string.east).equals(dressName)) {
			eastZuoxiangText.setVisibility(View.VISIBLE);
			westZuoxiangText.setVisibility(View.VISIBLE);
			eastZuoxiangText.setText("向\n东");
			westZuoxiangText.setText("坐\n西");
		} else if (getResources().getString(R.string.south).equals(dressName)) {
			southZuoxiangText.setVisibility(View.VISIBLE);
			northZuoxiangText.setVisibility(View.VISIBLE);
			southZuoxiangText.setText(dressName);
			northZuoxiangText.setText("坐北");
		} else if (getResources().getString(R.string.north).equals(dressName)) {
			northZuoxiangText.setVisibility(View.VISIBLE);
			southZuoxiangText.setVisibility(View.VISIBLE);
			northZuoxiangText.setText(dressName);
			southZuoxiangText.setText("坐南");

		} else if (getResources().getString(R.string.west).equals(dressName)) {
			westZuoxiangText.setVisibility(View.VISIBLE);
			eastZuoxiangText.setVisibility(View.VISIBLE);
			westZuoxiangText.setText("向\n西");
			eastZuoxiangText.setText("坐\n东");

		} else if (getResources().getString(R.string.northeast).equals(dressName)) {
			eastNorthText.setVisibility(View.VISIBLE);
			westSouthText.setVisibility(View.VISIBLE);
			eastNorthText.setText(dressName);
			westSouthText.setText("坐西南");
		} else if (getResources().getString(R.string.northwest).equals(dressName)) {
			westNorthText.setVisibility(View.VISIBLE);
			eastSouthText.setVisibility(View.VISIBLE);
			westNorthText.setText(dressName);
			eastSouthText.setText("坐东南");
		} else if (getResources().getString(R.string.southeast).equals(dressName)) {
			eastSouthText.setVisibility(View.VISIBLE);
			westNorthText.setVisibility(View.VISIBLE);
			eastSouthText.setText(dressName);
			westNorthText.setText("坐西北");

		} else if (getResources().getString(R.string.southwest).equals(dressName)) {
			westSouthText.setVisibility(View.VISIBLE);
			eastNorthText.setVisibility(View.VISIBLE);
			westSouthText.setText(dressName);
			eastNorthText.setText("坐东北");
		}

	}

	private void bindClickListeners() {
		kechengLayout.setOnClickListener(this);
		caiweiLayout.setOnClickListener(this);
		jiajvLayout.setOnClickListener(this);
		luopanLayout.setOnClickListener(this);
	}


	private void initLuopanImages() {
		// Five images; index 0 is the plain direction dish and the other four are the advanced
		// compass faces cycled by the compass button.
		final int[] ids = new int[]{R.drawable.fslp_fangxiang_dish, R.mipmap.fslp_high_luopan_one_suolue,
				R.mipmap.fslp_high_luopan_two, R.mipmap.fslp_high_luopan_three, R.mipmap.fslp_high_luopan_four};
		luopanImages = new ArrayList<Integer>();
		for (int i = 0; i < ids.length; i++) {
			luopanImages.add(ids[i]);
		}
	}

	private void findViews() {
		recyclerView = findViewById(R.id.fslp_choose_item_list);
		dressText = findViewById(R.id.fslp_water_wind_dreass);
		positionText = findViewById(R.id.fslp_water_wind_position);
		kechengLayout = findViewById(R.id.xuankong_kecheng);
		caiweiLayout = findViewById(R.id.xuankong_caiwei);
		advancedImage = findViewById(R.id.xuankong_gaoji_img);
		advancedText = findViewById(R.id.xuankong_gaoji_text);
		jiajvLayout = findViewById(R.id.xuankong_jiajv);
		luopanLayout = findViewById(R.id.xuankong_luopan);
		compassImage = findViewById(R.id.fslp_compass_img);
		southZuoxiangText = findViewById(R.id.south_zuoxiang);
		eastZuoxiangText = findViewById(R.id.east_zuoxiang);
		northZuoxiangText = findViewById(R.id.north_zuoxiang);
		westZuoxiangText = findViewById(R.id.weast_zuoxiang);
		eastSouthText = findViewById(R.id.east_sourth);
		westSouthText = findViewById(R.id.weast_south);
		eastNorthText = findViewById(R.id.east_north);
		westNorthText = findViewById(R.id.weast_north);
	}

	@Override
	protected void onRecordSaved(String pkg) {
		super.onRecordSaved(pkg);
		// A record was saved, for example after a purchase, so the paid state is rebuilt and the
		// compass button is redrawn to match.
		permissionChecker = new CityCache(this.getApplicationContext());
		updateCompassButton();
	}

	@Override
	protected PaymentParams prepareParams(PaymentParams params) {
		getActivity();
		params.shopName = ShopHelper.getShopName(this, "家居风水");
		// Both degree fields are set to -1 for this layout purchase.
		params.degree = -1;
		params.preciseDegrees = -1;
		params.fangwei = "家居风水";
		params.shopContent = "家居风水";
		return params;
	}

	@Override
	protected ShareTask.ShareParams buildShareParams(ShareTask.ShareParams shareParams) {
		return shareParams;
	}

	@Override
	public void onFeiXingItemClick(int position, String dressName, FeiXingBean feiXingBean) {
		XuanKongMsgDialog xuanKongMsgDialog = new XuanKongMsgDialog();
		Bundle bundle = new Bundle();
		// The message looks up the cell's month and year values together, and the dialog also
		// receives the tapped direction name and the cell's position in the grid.
		bundle.putString("xuanKongMsg", BannerLoader.getInstance().getMessage(feiXingBean.getFeiXing().getMonth()+feiXingBean.getFeiXing().getYear(), this));
		bundle.putString("fanwei", dressName);
		bundle.putInt("index", position);
		xuanKongMsgDialog.setArguments(bundle);
		xuanKongMsgDialog.show(getSupportFragmentManager(), getClass().getName());
	}

	@Override
	public void onClick(View v) {
		if (v == kechengLayout) {
			EventTracker.getInstance().track(this, "kecheng","");
		} else if (v == caiweiLayout) {
			EventTracker.getInstance().track(this, "caiweiLuopan","");

		} else if (v == jiajvLayout) {
			// isVip() must stay first. When it is true, permissionChecker may never have been
			// created, and the short-circuit keeps it from being dereferenced.
			if (!BannerLoader.isVip() && !permissionChecker.isJiajuPaid() && !permissionChecker.isVip()) {
                // Without VIP or a paid flag the pay dialog is shown for the direction computed
                // from dressValue, and the return keeps the layout screen from opening.
                showPayDialog(FangWeiCalculator.getFangXiang(dressValue), "布局分析", -1.0F, zuoxiang);
				return;
			}
			getActivity();
			Intent intent = new Intent(XuangKongResultActivity.this, JiaJvFengshuiActivity.class);
			// SINGLE_TOP reuses the layout screen if it is already at the top of the stack instead
			// of stacking a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("dress", dressValue);
			startActivity(intent);
		} else if (v == luopanLayout) {
			if (compassPermitted) {
				// luopanIndex starts at 0, so the first tap shows image 0 and the fifth shows
				// image 4; on the sixth tap the index is 5, reaches the size, and wraps back to
				// image 0.
				if (luopanIndex >= luopanImages.size()) {
					luopanIndex = 0;
				}
				compassImage.setImageResource(luopanImages.get(luopanIndex));
				luopanIndex++;
			} else {
				EventTracker.getInstance().track(this, "gaojiLuopan","");
			}
		}

	}

	@Override
	protected void setupTopTitle(TextView tvTitle) {
		super.setupTopTitle(tvTitle);
		tvTitle.setText(getResources().getString(R.string.xuankong_fengshui_title));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xuang_kong_result);
		// This order matters: bindIntentData, which runs last, needs the views, the adapter and
		// luopanImages that the earlier calls set up.
		findViews();
		bindClickListeners();
		initRecyclerView();
		initLuopanImages();
		bindIntentData();
	}

}
