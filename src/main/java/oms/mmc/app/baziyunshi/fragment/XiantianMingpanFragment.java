/*
 * Shows the graphic birth chart page. When the view is created, it inflates the layout and looks
 * up every widget. It then reads the stored contact input, computes a Bazi from it, and copies the
 * results into the text views, progress bars and zodiac image. Several cells are clickable and
 * open one shared detail dialog, with a type number chosen by which cell was tapped. The top
 * button posts a ViewPagerChangeEvent on the default EventBus, and the fragment stays registered
 * on that bus from onCreate until onDestroy.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.dialog.BaziDetailDialog;
import oms.mmc.app.baziyunshi.entity.Bazi;
import oms.mmc.app.baziyunshi.entity.ViewPagerChangeEvent;
import oms.mmc.app.baziyunshi.helper.BaziInput;
import oms.mmc.app.baziyunshi.helper.BaziPay;
import oms.mmc.app.baziyunshi.util.BaziCalculator;
import oms.mmc.app.baziyunshi.widget.CommonPager;

/**
 * 先天命盘-fragment
 */
public class XiantianMingpanFragment extends BaseBaziFragment implements
		View.OnClickListener {

	/** 对话框 */
	private BaziDetailDialog detailDialog;

	/** 顶部按钮 切换视图 */
	private Button changeViewButton;
	/** 姓名 */
	private TextView nameText;
	/** 性别 */
	private TextView sexText;
	/** 公历 */
	private TextView gongliText;
	/** 农历 */
	private TextView nongliText;
	/** 属相 */
	private TextView zodiacText;
	/** 生肖 图 */
	private ImageView zodiacImage;
	/** 乾造UI 坤造UI */
	private TextView qianzaoKunzaoText;
	/** 十神、八字 */
	private TextView shishen1Text, shishen2Text, shishen3Text, shishen4Text,
			bazi1Text, bazi2Text, bazi3Text, bazi4Text;
	/** 藏干、支神、纳音 */
	private TextView zanggan1Text, zanggan2Text, zanggan3Text, zanggan4Text,
			zhishen1Text, zhishen2Text, zhishen3Text, zhishen4Text,
			nayin1Text, nayin2Text, nayin3Text, nayin4Text;
	/** 3 地势 */
	private TextView dishi1Text, dishi2Text, dishi3Text, dishi4Text;

	// 5种，进度
	private ProgressBar goldBar, woodBar, waterBar, fireBar, earthBar;
	// 5种，进度(百分比)
	private TextView goldProgressText, woodProgressText, waterProgressText,
			fireProgressText, earthProgressText;
	// 5种，原局, 日主旺衰 喜用神、 胎元、命宫、日空
	private TextView wangxiangXiuQiusiText, rizhuWangruoText, xiyongShenText,
			taiyuanText, minggongText, rikongText;
	
	/**
	 * 起大运 text, filled from bazi.getQidayun(); unlike the taiyuan, minggong and rikong cells it
	 * gets no click listener.
	 */
	private TextView qiDayunText;
	// 起运, 以及多少岁交出
	private TextView age1Text, age2Text, age3Text, age4Text, age5Text,
			age6Text, age7Text, age8Text ;
	// 8步大运
	private TextView dayun1Text, dayun2Text, dayun3Text, dayun4Text,
			dayun5Text, dayun6Text, dayun7Text, dayun8Text ;

	/**
	 * Builds the whole page synchronously: the chart is computed and bound here, during view
	 * creation, not in loadData.
	 */
	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the layout's own root layout params are not resolved
		// against the container; the base class decides where the returned view is attached.
		View view = inflater.inflate(
				R.layout.eightcharacters_bazi_xiantian_mingpan_graphic_fragment_layout, null);
		// initViews must come first: bindData dereferences every widget field, and any field still
		// null at that point would throw a NullPointerException.
		initViews(view);
		bindData();
		return view;
	}

	/**
	 * Registration here is paired with the unregister in onDestroy, so the fragment stays on the
	 * default bus for its whole lifetime, not just while its view exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	/**
	 * Unregisters after the superclass teardown. Without this the default EventBus would keep a
	 * reference to the destroyed fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Only looks up widgets and stores them in fields, apart from one click listener. All text,
	 * progress values and the remaining listeners are set later in bindData.
	 */
	private void initViews(View view) {
		// Every id looked up here must exist in the inflated layout. findViewById returns null for
		// a missing id, and bindData would then fail on that field.
		this.changeViewButton = (Button) view
				.findViewById(R.id.change_view_button_xiantian_mingpan_graphic);
		this.nameText = (TextView) view.findViewById(R.id.name_textView_xiantian_mingpan_graphic);
		this.sexText = (TextView) view.findViewById(R.id.sex_textView_xiantian_mingpan_graphic);
		this.gongliText = (TextView) view.findViewById(R.id.gongli_textView_xiantian_mingpan_graphic);
		this.nongliText = (TextView) view.findViewById(R.id.nongli_textView_xiantian_mingpan_graphic);
		this.zodiacText = (TextView) view.findViewById(R.id.zodiac_textView_xiantian_mingpan_graphic);
		this.zodiacImage = (ImageView) view.findViewById(R.id.zodiac_imageView_xiantian_mingpan_graphic);

		this.qianzaoKunzaoText = (TextView) view.findViewById(R.id.qianzao_kunzao_textView_xiantian_mingpan_graphic);

		// contentView is not declared in this class; it is assigned here for use by the
		// superclass.
		this.contentView = view.findViewById(R.id.layout_content);
		this.shishen1Text = (TextView) view.findViewById(R.id.shishen_1_textView_xingtian_mingpan_graphic);
		this.shishen2Text = (TextView) view.findViewById(R.id.shishen_2_textView_xingtian_mingpan_graphic);
		this.shishen3Text = (TextView) view.findViewById(R.id.shishen_3_textView_xingtian_mingpan_graphic);
		this.shishen4Text = (TextView) view.findViewById(R.id.shishen_4_textView_xingtian_mingpan_graphic);

		this.bazi1Text = (TextView) view.findViewById(R.id.bazi_1_textView_xingtian_mingpan_graphic);
		this.bazi2Text = (TextView) view.findViewById(R.id.bazi_2_textView_xingtian_mingpan_graphic);
		this.bazi3Text = (TextView) view.findViewById(R.id.bazi_3_textView_xingtian_mingpan_graphic);
		this.bazi4Text = (TextView) view.findViewById(R.id.bazi_4_textView_xingtian_mingpan_graphic);

		this.zanggan1Text = (TextView) view.findViewById(R.id.zanggan_1_textView_xingtian_mingpan_graphic);
		this.zanggan2Text = (TextView) view.findViewById(R.id.zanggan_2_textView_xingtian_mingpan_graphic);
		this.zanggan3Text = (TextView) view.findViewById(R.id.zanggan_3_textView_xingtian_mingpan_graphic);
		this.zanggan4Text = (TextView) view.findViewById(R.id.zanggan_4_textView_xingtian_mingpan_graphic);

		this.zhishen1Text = (TextView) view.findViewById(R.id.zhishen_1_textView_xingtian_mingpan_graphic);
		this.zhishen2Text = (TextView) view.findViewById(R.id.zhishen_2_textView_xingtian_mingpan_graphic);
		this.zhishen3Text = (TextView) view.findViewById(R.id.zhishen_3_textView_xingtian_mingpan_graphic);
		this.zhishen4Text = (TextView) view.findViewById(R.id.zhishen_4_textView_xingtian_mingpan_graphic);

		this.nayin1Text = (TextView) view.findViewById(R.id.nayin_1_textView_xingtian_mingpan_graphic);
		this.nayin2Text = (TextView) view.findViewById(R.id.nayin_2_textView_xingtian_mingpan_graphic);
		this.nayin3Text = (TextView) view.findViewById(R.id.nayin_3_textView_xingtian_mingpan_graphic);
		this.nayin4Text = (TextView) view.findViewById(R.id.nayin_4_textView_xingtian_mingpan_graphic);
		// bindData sets this same listener again for all four nayin cells. Setting it twice leaves
		// a single listener on the view.
		this.nayin1Text.setOnClickListener(this);

		this.dishi1Text = (TextView) view.findViewById(R.id.dishi_1_textView_xingtian_mingpan_graphic);
		this.dishi2Text = (TextView) view.findViewById(R.id.dishi_2_textView_xingtian_mingpan_graphic);
		this.dishi3Text = (TextView) view.findViewById(R.id.dishi_3_textView_xingtian_mingpan_graphic);
		this.dishi4Text = (TextView) view.findViewById(R.id.dishi_4_textView_xingtian_mingpan_graphic);

		this.goldBar = (ProgressBar) view.findViewById(R.id.gold_progressBar_xingtian_mingpan_graphic);
		this.woodBar = (ProgressBar) view.findViewById(R.id.wood_progressBar_xingtian_mingpan_graphic);
		this.waterBar = (ProgressBar) view.findViewById(R.id.water_progressBar_xingtian_mingpan_graphic);
		this.fireBar = (ProgressBar) view.findViewById(R.id.fire_progressBar_xingtian_mingpan_graphic);
		this.earthBar = (ProgressBar) view.findViewById(R.id.earth_progressBar_xingtian_mingpan_graphic);

		this.goldProgressText = (TextView) view.findViewById(R.id.gold_progress_textView_xingtian_mingpan_graphic);
		this.woodProgressText = (TextView) view.findViewById(R.id.wood_progress_textView_xingtian_mingpan_graphic);
		this.waterProgressText = (TextView) view.findViewById(R.id.water_progress_textView_xingtian_mingpan_graphic);
		this.fireProgressText = (TextView) view.findViewById(R.id.fire_progress_textView_xingtian_mingpan_graphic);
		this.earthProgressText = (TextView) view.findViewById(R.id.earth_progress_textView_xingtian_mingpan_graphic);

		this.wangxiangXiuQiusiText = (TextView) view.findViewById(R.id.wangxiang_xiu_qiusi_textView_xingtian_mingpan_graphic);
		this.rizhuWangruoText = (TextView) view.findViewById(R.id.rizhu_wangruo_textView_xingtian_mingpan_graphic);
		this.xiyongShenText = (TextView) view.findViewById(R.id.xiyong_shen_textView_xingtian_mingpan_graphic);
		this.taiyuanText = (TextView) view.findViewById(R.id.taiyuan_textView_xingtian_mingpan_graphic);
		this.minggongText = (TextView) view.findViewById(R.id.minggong_textView_xingtian_mingpan_graphic);
		this.rikongText = (TextView) view.findViewById(R.id.rikong_textView_xingtian_mingpan_graphic);
		

		// The start-of-luck line, followed below by eight age cells and eight luck-period cells
		// matched by index.
		this.qiDayunText = (TextView) view.findViewById(R.id.qi_dayun_textView_xingtian_mingpan_graphic);

		this.age1Text = (TextView) view.findViewById(R.id.age_1_textView_xingtian_mingpan_graphic);
		this.age2Text = (TextView) view.findViewById(R.id.age_2_textView_xingtian_mingpan_graphic);
		this.age3Text = (TextView) view.findViewById(R.id.age_3_textView_xingtian_mingpan_graphic);
		this.age4Text = (TextView) view.findViewById(R.id.age_4_textView_xingtian_mingpan_graphic);
		this.age5Text = (TextView) view.findViewById(R.id.age_5_textView_xingtian_mingpan_graphic);
		this.age6Text = (TextView) view.findViewById(R.id.age_6_textView_xingtian_mingpan_graphic);
		this.age7Text = (TextView) view.findViewById(R.id.age_7_textView_xingtian_mingpan_graphic);
		this.age8Text = (TextView) view.findViewById(R.id.age_8_textView_xingtian_mingpan_graphic);

		this.dayun1Text = (TextView) view.findViewById(R.id.dayun_1_textView_xingtian_mingpan_graphic);
		this.dayun2Text = (TextView) view.findViewById(R.id.dayun_2_textView_xingtian_mingpan_graphic);
		this.dayun3Text = (TextView) view.findViewById(R.id.dayun_3_textView_xingtian_mingpan_graphic);
		this.dayun4Text = (TextView) view.findViewById(R.id.dayun_4_textView_xingtian_mingpan_graphic);
		this.dayun5Text = (TextView) view.findViewById(R.id.dayun_5_textView_xingtian_mingpan_graphic);
		this.dayun6Text = (TextView) view.findViewById(R.id.dayun_6_textView_xingtian_mingpan_graphic);
		this.dayun7Text = (TextView) view.findViewById(R.id.dayun_7_textView_xingtian_mingpan_graphic);
		this.dayun8Text = (TextView) view.findViewById(R.id.dayun_8_textView_xingtian_mingpan_graphic);
	}

	/**
	 * Creates the detail dialog, loads the contact input, computes the chart, and writes each
	 * result into its widget. The gender drives the heading: a gender of 0 picks the kunzao
	 * string, and any other value picks qianzao.
	 */
	private void bindData() {
		// One dialog instance is created per bind and reused by every tap in onClick; it is tied
		// to the current activity.
		detailDialog = new BaziDetailDialog(getActivity());
		// The false flag is passed unchanged to getContactHolder. The returned input is used right
		// away, with no null check, for both the gender heading and the calculation.
		BaziInput input = BaziPay.getContactHolder(getActivity(), false);
		//乾造 坤造
		this.qianzaoKunzaoText.setText(input.getPerson().getGender() == 0 ? R.string.eightcharacters_kunzao : R.string.eightcharacters_qianzao);

		// The whole chart comes from this single calculation. Every later setter only reads
		// getters of the returned Bazi.
		Bazi bazi = BaziCalculator.calculate(getActivity(), input, false);

		// Name, sex, solar date, lunar date and zodiac are shown as plain text straight from the
		// Bazi.
		this.nameText.setText(bazi.getName());
		this.sexText.setText(bazi.getSex());
		this.gongliText.setText(bazi.getGongli());
		this.nongliText.setText(bazi.getNongli());
		this.zodiacText.setText(bazi.getZodiac());
		// The zodiac picture is set as a background resource id, not as image content. The image
		// also becomes clickable to open the zodiac explanation.
		this.zodiacImage.setBackgroundResource(bazi.getZodiacPhotoId());
		this.zodiacImage.setOnClickListener(this);

		// The four-column rows (shishen, bazi, zanggan, zhishen, nayin, dishi) each read indexes 0
		// to 3. Each array must hold at least four entries or an ArrayIndexOutOfBoundsException is
		// thrown. Extra entries are ignored.
		String[] shishens = bazi.getShishens();
		this.shishen1Text.setText(shishens[0]);
		this.shishen2Text.setText(shishens[1]);
		this.shishen3Text.setText(shishens[2]);
		this.shishen4Text.setText(shishens[3]);
		this.shishen1Text.setOnClickListener(this);
		this.shishen2Text.setOnClickListener(this);
		this.shishen3Text.setOnClickListener(this);
		this.shishen4Text.setOnClickListener(this);

		// The pillar characters come as SpannableStringBuilder so styling inside the text is kept.
		// These cells, like zhishen, get no click listener.
		SpannableStringBuilder[] baziStrs = bazi.getQianzaoKunzaos();
		this.bazi1Text.setText(baziStrs[0]);
		this.bazi2Text.setText(baziStrs[1]);
		this.bazi3Text.setText(baziStrs[2]);
		this.bazi4Text.setText(baziStrs[3]);

		SpannableStringBuilder[] zanggans = bazi.getZanggans();
		this.zanggan1Text.setText(zanggans[0]);
		this.zanggan2Text.setText(zanggans[1]);
		this.zanggan3Text.setText(zanggans[2]);
		this.zanggan4Text.setText(zanggans[3]);
		this.zanggan1Text.setOnClickListener(this);
		this.zanggan2Text.setOnClickListener(this);
		this.zanggan3Text.setOnClickListener(this);
		this.zanggan4Text.setOnClickListener(this);

		String[] zhishens = bazi.getZhishens();
		this.zhishen1Text.setText(zhishens[0]);
		this.zhishen2Text.setText(zhishens[1]);
		this.zhishen3Text.setText(zhishens[2]);
		this.zhishen4Text.setText(zhishens[3]);

		String[] nayins = bazi.getNayins();
		this.nayin1Text.setText(nayins[0]);
		this.nayin2Text.setText(nayins[1]);
		this.nayin3Text.setText(nayins[2]);
		this.nayin4Text.setText(nayins[3]);
		this.nayin1Text.setOnClickListener(this);
		this.nayin2Text.setOnClickListener(this);
		this.nayin3Text.setOnClickListener(this);
		this.nayin4Text.setOnClickListener(this);

		String[] dishis = bazi.getDishis();
		this.dishi1Text.setText(dishis[0]);
		this.dishi2Text.setText(dishis[1]);
		this.dishi3Text.setText(dishis[2]);
		this.dishi4Text.setText(dishis[3]);
		this.dishi1Text.setOnClickListener(this);
		this.dishi2Text.setOnClickListener(this);
		this.dishi3Text.setOnClickListener(this);
		this.dishi4Text.setOnClickListener(this);

		/** 五行 parogress */
		this.goldBar.setProgress(bazi.getGoldProgress());
		// Each element has a numeric value for its bar and a separate ready-made string for its
		// percentage label. The bar and label are not computed from each other, so both come from
		// the Bazi.
		this.woodBar.setProgress(bazi.getWoodProgress());
		this.waterBar.setProgress(bazi.getWaterProgress());
		this.fireBar.setProgress(bazi.getFireProgress());
		this.earthBar.setProgress(bazi.getEarthProgress());
		this.goldProgressText.setText(bazi.getGoldProgressStr());
		this.woodProgressText.setText(bazi.getWoodProgressStr());
		this.waterProgressText.setText(bazi.getWaterProgressStr());
		this.fireProgressText.setText(bazi.getFireProgressStr());
		this.earthProgressText.setText(bazi.getEarthProgressStr());

		/** 旺相 囚休死 */
		this.wangxiangXiuQiusiText.setText(bazi.getWangxiangxiuqiusi());
		/** 日主旺弱 */
		this.rizhuWangruoText.setText(bazi.getRizhuWangruo());
		/** 喜用神 */
		this.xiyongShenText.setText(bazi.getXiyongShen());
		/** 胎元 */
		this.taiyuanText.setText(bazi.getTaiyuan());
		/** 命宫 */
		this.minggongText.setText(bazi.getMinggong());
		/** 日空 */
		this.rikongText.setText(bazi.getRikong());

		/** 起大运 */
		this.qiDayunText.setText(bazi.getQidayun());

		// Only these three of the six summary cells open the dialog. 旺相休囚死, 日主旺弱 and 喜用神 stay
		// non-clickable.
		this.taiyuanText.setOnClickListener(this);
		this.minggongText.setOnClickListener(this);
		this.rikongText.setOnClickListener(this);

		/** 几岁，开始8步大运 */
		int[] ages = bazi.getDayunAges();
		// Appending "" turns the int into a String. Passing the bare int to setText would call the
		// resource-id overload; age 8, for example, would be looked up as string resource 8
		// instead of shown as "8". The ages array needs at least eight entries.
		this.age1Text.setText(ages[0] + "");
		this.age2Text.setText(ages[1] + "");
		this.age3Text.setText(ages[2] + "");
		this.age4Text.setText(ages[3] + "");
		this.age5Text.setText(ages[4] + "");
		this.age6Text.setText(ages[5] + "");
		this.age7Text.setText(ages[6] + "");
		this.age8Text.setText(ages[7] + "");

		/** 8步大运*/
		SpannableStringBuilder[] dayuns = bazi.getDayunCyclicaYears();
		// The luck-period array is read at indexes 0 to 7, so it must hold at least eight entries.
		// Cell n pairs with age cell n above.
		this.dayun1Text.setText(dayuns[0]);
		this.dayun2Text.setText(dayuns[1]);
		this.dayun3Text.setText(dayuns[2]);
		this.dayun4Text.setText(dayuns[3]);
		this.dayun5Text.setText(dayuns[4]);
		this.dayun6Text.setText(dayuns[5]);
		this.dayun7Text.setText(dayuns[6]);
		this.dayun8Text.setText(dayuns[7]);

		// This button has its own anonymous listener, so its clicks never reach the fragment's
		// onClick dispatch.
		this.changeViewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts page index 1 on the default bus. This fragment itself reports type 0 from
				// getFragmentType.
				EventBus.getDefault().post(new ViewPagerChangeEvent(1));
			}
		});
	}

	// 按点击的项目显示对应的说明：0 十神、1 藏干、2 纳音、3 地势、4 胎元、5 命宫、6 日空、7 生肖
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. The four cells of a row share one type, so tapping
		// column 3 of the shishen row shows the same type 0 explanation as column 1. Ids not
		// matched fall through without effect.
		if (v.getId() == R.id.shishen_1_textView_xingtian_mingpan_graphic
				|| v.getId() == R.id.shishen_2_textView_xingtian_mingpan_graphic
				|| v.getId() == R.id.shishen_3_textView_xingtian_mingpan_graphic
				|| v.getId() == R.id.shishen_4_textView_xingtian_mingpan_graphic) {
			// show is called before setDetailType, so the type is applied to a dialog that is
			// already showing. The same instance is reused, and each tap overwrites the previous
			// type.
			detailDialog.show();
			detailDialog.setDetailType(0);
		} else if (v.getId() == R.id.zanggan_1_textView_xingtian_mingpan_graphic
				|| v.getId() == R.id.zanggan_2_textView_xingtian_mingpan_graphic
				|| v.getId() == R.id.zanggan_3_textView_xingtian_mingpan_graphic
				|| v.getId() == R.id.zanggan_4_textView_xingtian_mingpan_graphic) {
			detailDialog.show();
			detailDialog.setDetailType(1);
		} else if (v.getId() == R.id.nayin_1_textView_xingtian_mingpan_graphic
				|| v.getId() == R.id.nayin_2_textView_xingtian_mingpan_graphic
				|| v.getId() == R.id.nayin_3_textView_xingtian_mingpan_graphic
				|| v.getId() == R.id.nayin_4_textView_xingtian_mingpan_graphic) {
			detailDialog.show();
			detailDialog.setDetailType(2);
		} else if (v.getId() == R.id.dishi_1_textView_xingtian_mingpan_graphic
				|| v.getId() == R.id.dishi_2_textView_xingtian_mingpan_graphic
				|| v.getId() == R.id.dishi_3_textView_xingtian_mingpan_graphic
				|| v.getId() == R.id.dishi_4_textView_xingtian_mingpan_graphic) {
			detailDialog.show();
			detailDialog.setDetailType(3);
		} else if (v.getId() == R.id.taiyuan_textView_xingtian_mingpan_graphic) {
			detailDialog.show();
			detailDialog.setDetailType(4);
		} else if (v.getId() == R.id.minggong_textView_xingtian_mingpan_graphic) {
			detailDialog.show();
			detailDialog.setDetailType(5);
		} else if (v.getId() == R.id.rikong_textView_xingtian_mingpan_graphic) {
			detailDialog.show();
			detailDialog.setDetailType(6);
		} else if(v.getId() == R.id.zodiac_imageView_xiantian_mingpan_graphic){
			detailDialog.show();
			detailDialog.setDetailType(7);
		}
	}

	/**
	 * Fixed at 0 for this page. The change button asks for page 1 through the
	 * ViewPagerChangeEvent.
	 */
	@Override
	protected int getFragmentType() {
		// The graphic chart is page 0; the professional one is page 1.
		return 0;
	}
	
	/**
	 * No loading happens here; binding already ran in onCreateContentView.
	 */
	@Override
	protected CommonPager.LoadResult loadData() {
		// Always reports SUCCEED at once, whatever the input or calculation result.
		return CommonPager.LoadResult.SUCCEED;
	}
}
