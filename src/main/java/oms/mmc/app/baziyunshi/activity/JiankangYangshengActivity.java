/*
 * Shows health advice for the getWuxingIndex value of the user's Lunar data, behind a payment
 * gate. loadData, run by the CommonPager started in onCreate, derives the index, builds the
 * heading message and reads four texts from an XML table, coloring the prefix of two of them.
 * createView binds the views, resets all five element icons to their normal images and calls
 * refreshContent. refreshContent shows either the locked payment panel or the texts, with the icon
 * at the index switched to its pressed image. A successful payment runs refreshContent again.
 */
package oms.mmc.app.baziyunshi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.util.PaipanDataReader;
import oms.mmc.app.baziyunshi.util.StringResUtil;
import oms.mmc.app.baziyunshi.helper.BaziInput;
import oms.mmc.app.baziyunshi.helper.BaziPay;
import oms.mmc.app.baziyunshi.helper.ContactCallback;
import oms.mmc.app.baziyunshi.calc.BaziCalc;
import oms.mmc.app.baziyunshi.calc.LunarProvider;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;

public class JiankangYangshengActivity extends BaseActivity implements
		DialogInterface.OnCancelListener, ContactCallback {

	private CommonPager pager;
	/**
	 * Expected to be in 0..4; it picks the name from oms_mmc_wuxing, the XML entry and the
	 * highlighted icon, whose order in highlightWuxing is gold, wood, water, fire, earth.
	 */
	private int wuxingIndex;
	private String messageText;
	private TextView titleView3;
	// 五行
	private ImageView goldImage;
	private ImageView woodImage;
	private ImageView waterImage;
	private ImageView fireImage;
	private ImageView earthImage;
	// 易感疾病，易发症状
	private TextView jibinView;
	private TextView zhengzhuangView;
	/**
	 * Formatted prefix-plus-text lines whose first four characters are colored.
	 */
	private SpannableStringBuilder jibinText;
	private SpannableStringBuilder zhengzhuangText;
	private TextView baochiView;
	private String jiankangText;
	private TextView juzhuView;
	private String fangweiText;

	private ScrollView contentLayout;
	private View fufeiLayout;
	private LinearLayout detailShareView;
	private LinearLayout fufeiShareView;
	private BaziInput payInfo;
	BaziPay payManager;
	/**
	 * Both the lock button and the wenan view start the health payment.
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
	private void onFufeiClick() {
		// Pays with the holder read during the most recent refreshContent.
		payManager.payHealth(payInfo);
	}

	private void bindViews(View view) {
		titleView3 = (TextView) view.findViewById(R.id.yindao_or_end_text);
		// 五行
		goldImage = (ImageView) view.findViewById(R.id.jiankang_yangsheng_gold_imageView);
		woodImage = (ImageView) view.findViewById(R.id.jiankang_yangsheng_wood_imageView);
		waterImage = (ImageView) view.findViewById(R.id.jiankang_yangsheng_water_imageView);
		fireImage = (ImageView) view.findViewById(R.id.jiankang_yangsheng_fire_imageView);
		earthImage = (ImageView) view.findViewById(R.id.jiankang_yangsheng_earth_imageView);
		// All five icons start from their normal images; refreshContent later switches only the
		// one at wuxingIndex.
		setWuxingBackgrounds();
		// 易感疾病，易发症状
		jibinView = (TextView) view.findViewById(R.id.jiankangyangsheng_jibin__text);
		zhengzhuangView = (TextView) view.findViewById(R.id.jiankangyangsheng_zhengzhuang__text);
		baochiView = (TextView) view.findViewById(R.id.jiangkang_yangsheng_baochi_jiankang);
		juzhuView = (TextView) view.findViewById(R.id.jiangkang_yangsheng_juzhufangwei);

		contentLayout = (ScrollView) view.findViewById(R.id.detail_content_layout);
		fufeiLayout = view.findViewById(R.id.fufei_layout);

		Button contactButton = (Button) view.findViewById(R.id.fufei_lock_btn);
		View wenanView = view.findViewById(R.id.fufei_wenan);
		contactButton.setOnClickListener(clickListener);
		wenanView.setOnClickListener(clickListener);

		detailShareView = (LinearLayout) view.findViewById(R.id.detail_share_view);
		// Points at the same fufei_layout as fufeiLayout, so while the screen is locked the whole
		// payment panel serves as the share view.
		fufeiShareView = (LinearLayout) view.findViewById(R.id.fufei_layout);
	}

	private CommonPager.LoadResult loadData() {
		Lunar lunar = LunarProvider.getLunar(getActivity());
		wuxingIndex = BaziCalc.getWuxingIndex(lunar);
		// An index outside the array length throws here and aborts the load.
		String wuXingName = StringResUtil.getStringArray(getActivity(),R.array.oms_mmc_wuxing)[wuxingIndex];
		// The message resource is a format string that takes the element name.
		messageText = String.format(getResources().getString(R.string.eightcharacters_jiankang_yangsheng_message), wuXingName);
		loadJiankang(wuxingIndex);
		
		// Only jiankangText is passed to checkLoadResult, so the other texts do not affect the
		// load result.
		return checkLoadResult(jiankangText);
	}
	private void setWuxingBackgrounds() {
		goldImage.setBackgroundResource(R.drawable.eightcharacters_health_gold_normal);
		woodImage.setBackgroundResource(R.drawable.eightcharacters_health_wood_normal);
		waterImage.setBackgroundResource(R.drawable.eightcharacters_health_water_normal);
		fireImage.setBackgroundResource(R.drawable.eightcharacters_health_fire_normal);
		earthImage.setBackgroundResource(R.drawable.eightcharacters_health_earth_normal);
	}
	private void refreshContent(boolean isload) {
		payInfo = BaziPay.getContactHolder(getActivity(), true);
		// Fetched again on each call, so after onSuccess a completed health payment unlocks the
		// content.
		if (!payInfo.isHealthPaid()) {
			contentLayout.setVisibility(View.GONE);
			fufeiLayout.setVisibility(View.VISIBLE);
			shareView = fufeiShareView;
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			fufeiLayout.setVisibility(View.GONE);
			shareView = detailShareView;
			highlightWuxing(wuxingIndex);
			titleView3.setText(messageText);
			jibinView.setText(jibinText);
			zhengzhuangView.setText(zhengzhuangText);
			baochiView.setText(jiankangText);
			juzhuView.setText(fangweiText);
		}
	}

	private View createView() {
		View view = getLayoutInflater().inflate(
				R.layout.eightcharacters_bazi_jiankangyangsheng, null);
		bindViews(view);
		refreshContent(true);
		return view;
	}
	
	/**
	 * Switches one icon to its pressed image; any value outside 0..4 returns early and leaves
	 * every icon normal.
	 */
	private void highlightWuxing(int num) {
		ImageView wuxingImageView;
		int resourceId;
		switch (num) {
		case 0:
			wuxingImageView = goldImage;
			resourceId = R.drawable.eightcharacters_health_gold_pressed;
			break;
		case 1:
			wuxingImageView = woodImage;
			resourceId = R.drawable.eightcharacters_health_wood_pressed;
			break;
		case 2:
			wuxingImageView = waterImage;
			resourceId = R.drawable.eightcharacters_health_water_pressed;
			break;
		case 3:
			wuxingImageView = fireImage;
			resourceId = R.drawable.eightcharacters_health_fire_pressed;
			break;
		case 4:
			wuxingImageView = earthImage;
			resourceId = R.drawable.eightcharacters_health_earth_pressed;
			break;
		default:
			return;
		}
		wuxingImageView.setBackgroundResource(resourceId);
	}

	private void loadJiankang(int wuxingNum) {
		String jibinPrefix = getString(R.string.eightcharacters_yihuan_jibing);
		String zhengzhuangPrefix = getString(R.string.eightcharacters_yifa_zhengzhuang);
		
		// Fields come back in the order requested, so data[0] to data[3] are jibin, zhenzhuang,
		// jiankang and fangwei; the key zhenzhuang is used as spelled.
		String[] data = PaipanDataReader.readValues(getActivity(),
				"paipan_data_jk_jiankangyangsheng.xml",
				String.valueOf(wuxingNum), "jibin", "zhenzhuang", "jiankang",
				"fangwei");
		String jibin = data[0];
		String zhengzhuang = data[1];
		jiankangText = data[2];
		fangweiText = data[3];
		
		
		jibinText = new SpannableStringBuilder(String.format(jibinPrefix,
				jibin));
		// Colors characters 0 to 3, since the end index 4 is exclusive; setSpan throws if the
		// formatted line has fewer than four characters.
		jibinText.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.eightcharacters_frag_item_content_text_color)), 0, 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		zhengzhuangText = new SpannableStringBuilder(String.format(
				zhengzhuangPrefix, zhengzhuang));
		zhengzhuangText.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.eightcharacters_frag_item_content_text_color)), 0, 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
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
				R.string.eightcharacters_jiankang_yangsheng));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to payManager so it can handle payment returns.
		payManager.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onSuccess(String pay) {
		// Re-runs the paid check so the content replaces the payment panel.
		refreshContent(false);
	}

	/**
	 * Failure and cancel leave the payment panel in place.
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
		// Depends on createContentView having assigned pager during super.onCreate.
		pager.startLoad();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void shareContent() {
		super.shareContent();
	}
}
