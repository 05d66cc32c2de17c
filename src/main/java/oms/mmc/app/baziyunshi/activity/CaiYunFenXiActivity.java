/*
 * Shows a wealth-fortune analysis behind a payment gate. onCreate creates the payment helper and
 * starts the CommonPager. The pager's onLoadData runs loadData to compute every text from the
 * user's Lunar data, and its onCreateContentView builds the layout through createView.
 * refreshContent then shows either the locked payment panel or the filled-in content with its
 * plot, and picks the matching share view. A successful payment calls onSuccess, which runs
 * refreshContent again so the content appears without a reload.
 */
package oms.mmc.app.baziyunshi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.util.PaipanDataReader;
import oms.mmc.app.baziyunshi.util.StringResUtil;
import oms.mmc.app.baziyunshi.helper.BaziInput;
import oms.mmc.app.baziyunshi.helper.BaziPay;
import oms.mmc.app.baziyunshi.helper.ContactCallback;
import oms.mmc.app.baziyunshi.plot.PlotConfig;
import oms.mmc.app.baziyunshi.calc.BaziCalc;
import oms.mmc.app.baziyunshi.util.CalcUtil;
import oms.mmc.app.baziyunshi.calc.LunarProvider;
import oms.mmc.app.baziyunshi.util.PayHelper;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;
import oms.mmc.util.DisplayUtils;
import oms.mmc.widget.graphics.SimpleAnimView;

public class CaiYunFenXiActivity extends BaseActivity implements DialogInterface.OnCancelListener,
		ContactCallback {

	private CommonPager pager;
	private SimpleAnimView animView;
	private TextView todayView;
	private TextView lonagoView;
	private TextView liunianView;
	private TextView zhuyiView;

	/**
	 * These texts are set by loadData and only read by refreshContent's paid branch, so they must
	 * be loaded before that branch runs or the views receive null.
	 */
	private String todayText;
	private String caiyunText;
	private String zongtiText;
	private String shixiangText;

	private String xintaiText;
	private String fangxiangText;
	private TextView licaiXintaiView;
	private TextView touziFangxiangView;

	private ScrollView contentLayout;
	private View fufeiLayout;
	private LinearLayout detailShareView;
	private LinearLayout fufeiShareView;
	/**
	 * Re-read on every refreshContent, so onFufeiClick pays with the latest holder.
	 */
	private BaziInput payInfo;
	private BaziPay payManager;
	
	/**
	 * Both the lock button and the wenan view start the same payment.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.fufei_lock_btn || id == R.id.fufei_wenan) {
				onFufeiClick();
			}
		}
	};
	
	private void loadLicaiTouzi(Lunar lunar) {
		int dizhiNum = BaziCalc.getLicaiIndex(lunar);
		// Looks up the entry keyed by the getLicaiIndex value and returns the requested fields in
		// order, so data[0] is xintai and data[1] is fangxiang.
		String[] data = PaipanDataReader.readValues(getActivity(),
				"paipan_data_caiyun_licaitouzi.xml", String.valueOf(dizhiNum),
				"xintai", "fangxiang");
		xintaiText = data[0];
		fangxiangText = data[1];
	}

	private void loadLiunianCaiyun(Lunar lunar) {
		int dizhiNum = Lunar.getDiZhiIndex(lunar.getCyclicalYear());
		String[] data = PaipanDataReader.readValues(getActivity(),
				"paipan_data_caiyun_liuniancaiyun.xml", String.valueOf(dizhiNum),
				"zongti", "shixiang");
		zongtiText = data[0];
		shixiangText = data[1];
	}

	private void loadXiantianCaiyun(Lunar lunar) {
		PayHelper payHelper = new PayHelper(lunar, getActivity());
		int dir = payHelper.getDirection();
		// The lookup key combines the Lunar data with the direction from PayHelper.
		String numbers = CalcUtil.getXiantianKey(lunar, dir);
		String[] data = PaipanDataReader.readValues(getActivity(),
				"paipan_data_caiyun_xiantiancaiyun.xml", numbers, "caiyun");
		caiyunText = data[0];
	}
	private void onFufeiClick() {
		// payManager holds this activity as its ContactCallback, whose onSuccess and onPayFailed
		// receive the outcome.
		payManager.payFortune(payInfo);
	}

	private void bindViews(View view) {
		animView = (SimpleAnimView) view.findViewById(R.id.plotting_simpleAnimView_caiyun_one_week);
		todayView = (TextView) view.findViewById(R.id.eightcharacters_today_caiyun);
		lonagoView = (TextView) view.findViewById(R.id.eightcharacters_lonago_caiyun);
		liunianView = (TextView) view.findViewById(R.id.eightcharacters_liunian_caiyun);
		zhuyiView = (TextView) view.findViewById(R.id.eightcharacters_zhuyi_shixian);
		licaiXintaiView = (TextView) view.findViewById(R.id.eightcharacters_licai_xintai);
		touziFangxiangView = (TextView) view.findViewById(R.id.eightcharacters_touzi_fangxiang);

		// The scroll content and the payment panel are alternatives; refreshContent makes exactly
		// one of them visible.
		contentLayout = (ScrollView) view.findViewById(R.id.detail_content_layout);
		fufeiLayout = view.findViewById(R.id.fufei_layout);

		Button contactButton = (Button) view.findViewById(R.id.fufei_lock_btn);
		View wenanView = view.findViewById(R.id.fufei_wenan);
		contactButton.setOnClickListener(clickListener);
		wenanView.setOnClickListener(clickListener);

		detailShareView = (LinearLayout) view.findViewById(R.id.detail_share_view);
		fufeiShareView = (LinearLayout) view.findViewById(R.id.fufei_share_view);
	}

	private CommonPager.LoadResult loadData() {
		Lunar lunar = LunarProvider.getLunar(getActivity());
		// Each loader fills its own fields, and only caiyunText is passed to checkLoadResult to
		// decide the load result.
		loadTodayCaiyun();
		loadXiantianCaiyun(lunar);
		loadLiunianCaiyun(lunar);
		loadLicaiTouzi(lunar);

		return checkLoadResult(caiyunText);
	}

	private void drawPlot() {
		Lunar lunar = LunarProvider.getLunar(getActivity());
		int dayGanIndex = Lunar.getTianGanIndex(lunar.getCyclicalDay());

		oms.mmc.widget.graphics.draw.DrawManager drawManager = animView.getDrawManager();
		// Both the drawn items and the parameters are cleared first, so a repeated call, such as
		// one after a payment, starts from empty.
		drawManager.clear();
		drawManager.clearParams();

		// Configures a 5-row by 6-column plot with a 9dp margin converted to pixels; the points
		// come from the getTianGanIndex value of the cyclical day.
		drawManager.putParam("margin", DisplayUtils.dipToPx(getActivity(), 9.0F));
		drawManager.putParam("row", 5);
		drawManager.putParam("column", 6);
		drawManager.putParam("isLiunian", false);
		drawManager.putParam("yunshi_piont", CalcUtil.getYunshiPoints(dayGanIndex));
		PlotConfig plotConfig = new PlotConfig();
		drawManager.setPlotConfig(plotConfig);
	}

	private void refreshContent() {
		// Fetched again on each call, so a just-finished payment is reflected.
		payInfo = BaziPay.getContactHolder(getActivity(), true);
		if (!payInfo.isFortunePaid()) {
			contentLayout.setVisibility(View.GONE);
			fufeiLayout.setVisibility(View.VISIBLE);
			// shareView is inherited; pointing it at the panel being shown keeps it in step with
			// what is visible.
			shareView = fufeiShareView;
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			fufeiLayout.setVisibility(View.GONE);
			shareView = detailShareView;
			drawPlot();
			todayView.setText(todayText);
			lonagoView.setText(caiyunText);
			liunianView.setText(zongtiText);
			zhuyiView.setText(shixiangText);
			licaiXintaiView.setText(xintaiText);
			touziFangxiangView.setText(fangxiangText);
		}
	}

	private View createView() {
		View view = getLayoutInflater().inflate(R.layout.eightcharacters_bazi_caiyunfenxi, null);
		bindViews(view);
		refreshContent();
		return view;
	}

	private void loadTodayCaiyun() {
		int[] todayJia = CalcUtil.getTodayPair(8);
		// Starting the expression with a String makes + concatenate, so a pair {3, 5} gives the
		// key "35" rather than the sum 8.
		String number = "" + todayJia[0] + todayJia[1];
		String shouldOut = PaipanDataReader.readValue(getActivity(),
				"paipan_data_jr_yunshifangwei.xml", number);
		todayText = getString(
				R.string.eightcharacters_today_caiyun_content, shouldOut);
	}

	@Override
	protected View createContentView() {
		pager = new CommonPager(getActivity()) {
			@Override
			public View onCreateContentView() {
				return createView();
			}

			@Override
			public LoadResult onLoadData() {
				return loadData();
			}
		};
		return pager;
	}

	@Override
	protected void setToolbarTitle(TextView titleView) {
		super.setToolbarTitle(titleView);
		titleView.setText(StringResUtil.getString(getActivity(),
				R.string.eightcharacters_caiyun_fenxi));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to payManager so it can handle payment returns.
		payManager.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onSuccess(String pay) {
		refreshContent();
	}

	/**
	 * Failure and cancel do nothing, so the payment panel stays visible.
	 */
	@Override
	public void onPayFailed() {}
	
	@Override
	public void onCancel(DialogInterface dialog) {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Object dateFormat = BaziPay.dateFormat;
		payManager = new BaziPay(getActivity(), this);
		// pager is assigned only in createContentView, so this call depends on that having run
		// within super.onCreate.
		pager.startLoad();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void shareContent() {
		super.shareContent();
	}
}
