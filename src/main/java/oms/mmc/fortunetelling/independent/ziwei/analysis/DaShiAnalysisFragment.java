/*
 * Shows the master analysis page for one person inside the ViewPager of
 * MingPanAnalysisDetailActivity. onCreate loads the person from the "person_id" argument, decides
 * whether the content is unlocked and builds the chart. onViewCreated wires the prev/next and pay
 * controls, then either fills in pay tips (locked) or shows the analysis (unlocked). The analysis
 * is built by LoadDaShiThread through the activity's runInBackground. The result is posted to
 * handler as message 0 and drawn by showDaShiInfo on the main thread. The host calls
 * updatePageIndex to set currentIndex, which onClick uses to move the pager or to open the yearly
 * page.
 */
package oms.mmc.fortunetelling.independent.ziwei.analysis;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velviria.fengshui.lib_base.helper.YearControlHelper;

import java.util.List;

import mmc.image.ImageLoader;
import oms.mmc.config.OnlineConfig;
import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.BaseZiweiFragment;
import oms.mmc.fortunetelling.independent.ziwei.LiuNianActivity;
import oms.mmc.fortunetelling.independent.ziwei.MingPanAnalysisDetailActivity;
import oms.mmc.fortunetelling.independent.ziwei.model.ChartInfo;
import oms.mmc.fortunetelling.independent.ziwei.model.ZiWeiChartManager;
import oms.mmc.fortunetelling.independent.ziwei.pay.UnlockManager;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfoFactory;
import oms.mmc.util.StringUtils;
import oms.mmc.ziwei.model.DaShiGongInfo;
import oms.mmc.ziwei.model.DaShiZhenYan;
import oms.mmc.ziwei.model.GongWeiInfo;
import oms.mmc.ziwei.model.KaiYunInfo;

public class DaShiAnalysisFragment extends BaseZiweiFragment implements OnClickListener {

	/**
	 * Built in onCreate from the person's lunar date and gender, and read by LoadDaShiThread, so
	 * onCreate must run before the load starts.
	 */
	private ChartInfo chartInfo;
	/**
	 * Year taken from YearControlHelper when the fragment is constructed; it is passed on to
	 * LiuNianActivity when "next" is pressed on the last page.
	 */
	private int chartType = YearControlHelper.getInstance()
			.getCurrentYear();

	// 静态创建、传值
	public static Bundle createArguments(String personId, String menuTitle, boolean hideTopView) {
		// The keys must match what onCreate reads; onCreate calls getArguments() without a null
		// check, so this bundle (or one with the same "person_id" key) has to be set before the
		// fragment is created.
		Bundle bundle = new Bundle();
		bundle.putString("person_id", personId);// 用户id
		bundle.putString("menu_title", menuTitle);// 标题
		bundle.putBoolean("hidetopview", hideTopView);
		return bundle;
	}

	@Override
	public String getPageKey() {
		return "ziwei_analysis_dashi";
	}

	private PersonInfo personInfo;
	private DaShiZhenYan daShiData;
	private Button nextButton, prevButton;

	/**
	 * Message 0 carries the DaShiZhenYan built off the main thread; the isAdded check drops a
	 * result that arrives after the fragment is detached, because showDaShiInfo needs the activity
	 * and resources.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {
			case 0: {
				// Keeping the result in daShiData lets onViewCreated redraw a recreated view
				// without building it again.
				daShiData = (DaShiZhenYan) msg.obj;
				showDaShiInfo(daShiData);
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Inflates one row per DaShiGongInfo, then an optional fortune-improvement block, and only
	 * then hides the progress bar. Rows are appended without clearing the container, so each call
	 * adds a full set.
	 */
	public void showDaShiInfo(DaShiZhenYan daShiInfo) {
		LinearLayout daShiZhenYanContainer = (LinearLayout) findView(R.id.ziwei_plug_dashi_container);
		List<DaShiGongInfo> gongInfoList = daShiInfo.getAllDaShiInfo();

		LayoutInflater inflator = getActivity().getLayoutInflater();
		Resources res = getResources();

		for (int i = 0; i < gongInfoList.size(); i++) {
			DaShiGongInfo gongInfo = gongInfoList.get(i);

			View dashiItem = inflator.inflate(R.layout.ziwei_plug_dashi_zhenyan_item, null);
			TextView dashiTitleTextView = (TextView) dashiItem.findViewById(R.id.ziwei_plug_dashi_title);
			TextView dashiTextView = (TextView) dashiItem.findViewById(R.id.ziwei_plug_dashi_content);
			TextView tiedian = (TextView) dashiItem.findViewById(R.id.ziwei_plug_tiedian_content);
			TextView jianyi = (TextView) dashiItem.findViewById(R.id.ziwei_plug_dashi_jianyi_content);

			dashiTitleTextView.setText(gongInfo.getTitile());

			GongWeiInfo weiInfo = gongInfo.getGongWei();
			StringBuffer dashiText = new StringBuffer();
			// The summary text has three lines: main star; good and bad auxiliary stars joined by
			// "、" (e.g. "A" and "B" become "A、B"); then the composite score.
			dashiText.append(res.getString(R.string.ziwei_plug_dashi_zhuxing, weiInfo.getMainStar()));
			dashiText.append("\n");
			dashiText.append(res.getString(R.string.ziwei_plug_dashi_fuxing, weiInfo.getJiStar() + "、" + weiInfo.getXiongStar()));
			dashiText.append("\n");
			dashiText.append(gongInfo.getZhonghefen());

			dashiTextView.setText(dashiText.toString());

			String tiedianStr = gongInfo.getContent().toString();
			// Stored text marks line breaks with the literal two characters "/n", so they are
			// turned into real newlines before display.
			tiedianStr = tiedianStr.replace("/n", "\n");
			tiedian.setText(tiedianStr);

			String jianyiStr = gongInfo.getJianyi().trim();
			jianyiStr = jianyiStr.replace("/n", "\n");
			jianyi.setText(jianyiStr);

			// The emptiness checks run on the text after replacement, and hide the whole feature
			// or advice section rather than leaving an empty heading.
			if (StringUtils.isEmpty(tiedianStr)) {
				dashiItem.findViewById(R.id.ziwei_plug_dashitedian).setVisibility(View.GONE);
			}
			if (StringUtils.isEmpty(jianyiStr)) {
				dashiItem.findViewById(R.id.ziwei_plug_dashijianyi).setVisibility(View.GONE);
			}

			daShiZhenYanContainer.addView(dashiItem);
		}

		KaiYunInfo kaiyunInfo = daShiInfo.getKaiYunFangFa();
		// The fortune-improvement block is optional; when it is null, only the per-palace rows are
		// shown.
		if (kaiyunInfo != null) {
			View dashiKaiYun = inflator.inflate(R.layout.ziwei_plug_dashi_kaiyun_item, null);

			TextView dashiKaiYunName = (TextView) dashiKaiYun.findViewById(R.id.ziwei_plug_dashi_name);
			TextView dashiKaiYunTitle = (TextView) dashiKaiYun.findViewById(R.id.ziwei_plug_dashi_title);
			TextView dashiKaiYunContent = (TextView) dashiKaiYun.findViewById(R.id.ziwei_plug_dashi_content);

			dashiKaiYunName.setText(kaiyunInfo.getName());
			dashiKaiYunTitle.setText(kaiyunInfo.getTitle());
			dashiKaiYunContent.setText(kaiyunInfo.getContent().replace("\n", "\n"));

			daShiZhenYanContainer.addView(dashiKaiYun);
		}

		findView(R.id.progressBar1).setVisibility(View.GONE);

	}

	@Override
	public void onClick(View view) {
		// Pages run from 0 to 12. Below 12, "next" moves the pager forward (index 5 goes to item
		// 6). At exactly 12, it opens LiuNianActivity for this person and chartType with
		// isGoDetail set. Above 12, it does nothing.
		if (view == nextButton) {
			if (currentIndex > 11) {
				// 最后一页之后跳转到流年
				if (currentIndex == 12) {
					Bundle args = LiuNianActivity.buildYearArgs(personInfo.getPersonId(), chartType);
					Intent intent = new Intent(getActivity(), LiuNianActivity.class);
					intent.putExtras(args);
					intent.putExtra("isGoDetail", true);
					startActivity(intent);
				}
			} else {
				ViewPager viewPage = ((MingPanAnalysisDetailActivity) getActivity()).viewPager;
				viewPage.setCurrentItem(currentIndex + 1);
			}
		}
		// "Previous" only moves back from index 1 or more (index 1 goes to item 0); page 0 has no
		// previous page.
		if (view == prevButton && currentIndex >= 1) {
			ViewPager viewPage = ((MingPanAnalysisDetailActivity) getActivity()).viewPager;
			viewPage.setCurrentItem(currentIndex - 1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String personId = getArguments().getString("person_id");
		getArguments().getBoolean("hidetopview");

		if (savedInstanceState != null) {
			// A saved DaShiZhenYan stored under the person id is restored here, so onViewCreated
			// can show it without a background load.
			daShiData = (DaShiZhenYan) savedInstanceState.getSerializable(String.valueOf(personId));
		}

		personInfo = PersonInfoFactory.getPersonById(getActivity(), personId);

		// 是否已经解锁
		unlocked = UnlockManager.getInstance().hasPersonMasterService(personInfo);
		if (personInfo.isExample()) {
			unlocked = true;
		}

		chartInfo = ZiWeiChartManager.getInstance(getActivity()).getChartInfo(getActivity(), personInfo.getLunar(), personInfo.getGender());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ziwei_plug_activity_mingpan_dashi, null);
		return view;
	}

	private int currentIndex;
	private boolean unlocked = false;

	/**
	 * May be called before onViewCreated; then prevButton and nextButton are still null, and only
	 * the index is stored. Labels come from the menu array. At index 3, prev reads "<" + entry 2
	 * and next reads entry 4 + ">". The array therefore needs an entry at indexx + 1 for every
	 * index below 12.
	 */
	public void updatePageIndex(int indexx) {
		this.currentIndex = indexx;
		if (null != prevButton && null != nextButton) {
			if (indexx == 0) {
				prevButton.setVisibility(View.GONE);
			} else {
				prevButton.setVisibility(View.VISIBLE);
				prevButton.setText("<" + getResources().getStringArray(R.array.ziwei_plug_mingpan_menu_analysis_right)[indexx - 1]);
			}
			// On the last page (12), "next" is relabelled as the yearly title, matching onClick,
			// which opens LiuNianActivity there.
			if (indexx == 12) {
				nextButton.setVisibility(View.VISIBLE);
				nextButton.setText(R.string.ziwei_plug_liunian_title);
			} else {
				nextButton.setText(getResources().getStringArray(R.array.ziwei_plug_mingpan_menu_analysis_right)[indexx + 1] + ">");
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View payView = view.findViewById(R.id.ziwei_plug_pay_view_id);
		nextButton = (Button) view.findViewById(R.id.liunian_tv_next);
		prevButton = (Button) view.findViewById(R.id.liunian_tv_prev);
		prevButton.setOnClickListener(DaShiAnalysisFragment.this);
		nextButton.setOnClickListener(DaShiAnalysisFragment.this);
		// The host must be a MingPanAnalysisDetailActivity; the cast is also used for the pay
		// dialog, the tips and the background runner.
		final MingPanAnalysisDetailActivity activity = (MingPanAnalysisDetailActivity) getActivity();
		LinearLayout container = (LinearLayout) view.findViewById(R.id.ziwei_plug_analysis_pay);
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showPayDialog();
			}
		});


		ImageView dashiBgView = (ImageView) findView(R.id.dashi_bg_img);
		// The header image URL comes from online config key "master_top_pic_url", with a built-in
		// fallback used when the key has no value.
		String urlDashi = OnlineConfig.getInstance().getValue(getContext(), "master_top_pic_url", "https://cdn.example/image/master-top-750x322.png");
		ImageLoader.getInstance().loadImage(getActivity(), urlDashi, dashiBgView, 0);

		// Locked: one tip row is added per content entry from group 4, and titles are read at the
		// same index, so the titles array must be at least as long as the contents array.
		if (!unlocked) {
			LinearLayout payContainer = (LinearLayout) payView.findViewById(R.id.ziwei_pay_tip_container);

			String[] titles = activity.getTips(4);
			String[] contents = activity.getContent(4);
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			for (int i = 0; i < contents.length; i++) {
				View tips_item = inflater.inflate(R.layout.ziwei_plug_pay_tips_item, null);

				TextView tips_title = (TextView) tips_item.findViewById(R.id.ziwei_pay_tips_title);
				TextView tips_content = (TextView) tips_item.findViewById(R.id.ziwei_pay_tips_content);

				tips_title.setText(titles[i]);
				tips_content.setText(contents[i]);

				payContainer.addView(tips_item);
			}
			payView.setVisibility(View.VISIBLE);
		} else {
			// Unlocked: the pay view is hidden and the progress bar stays visible until
			// showDaShiInfo hides it, whether the data was cached or is loaded now.
			payView.setVisibility(View.GONE);
			findView(R.id.progressBar1).setVisibility(View.VISIBLE);
			if (daShiData == null) {
				((MingPanAnalysisDetailActivity) getActivity()).runInBackground(new LoadDaShiThread());
			} else {
				showDaShiInfo(daShiData);
			}
		}
	}

	/**
	 * Builds the DaShiZhenYan off the main thread and hands it to handler as message 0, since
	 * views may only be touched on the main thread.
	 */
	class LoadDaShiThread extends Thread {
		@Override
		public void run() {
			DaShiZhenYan dashiInfo = new DaShiZhenYan(chartInfo, getActivity(), personInfo);
			handler.obtainMessage(0, dashiInfo).sendToTarget();
		}
	}
}
