/*
 * Builds the pieces of a date-selection detail screen from an AlmanacData or a ResultData.Item.
 * Each add method formats one titled section from string resources and puts it into the caller's
 * ArrayMap under a fixed key (jishi, xiangchong, fangwei or liyue), so calling one twice replaces
 * the earlier entry. The append methods add a label plus a colored value to a SpanTextBuilder and
 * return the same builder for chaining. showScoreImage picks a badge from ScoreCalculator's score.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.talvavan.pay.SpanTextBuilder;
import com.velviria.huangli.R;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ScoreCalculator;
import com.velviria.huangli.bean.ZeriDetailItemData;

public class ZeriDetailBuilder {

	/**
	 * Walks shichenxiongji and uses the index of each entry equal to 1 in both string arrays, so
	 * those arrays need at least as many entries. The title depends on isZeri.
	 */
	public static void addJishiDetail(boolean isZeri, Context context, AlmanacData almanacData, android.util.ArrayMap<String, ZeriDetailItemData> map) {
		String title = context.getString(isZeri ? R.string.alc_almanac_zeri_jishi_title : R.string.alc_almanac_zeshi_jishi_title);
		StringBuilder content = new StringBuilder();
		int length = almanacData.shichenxiongji.length;
		for (int i = 0; i < length; i++) {
			if (almanacData.shichenxiongji[i] == 1) {
				String dizhi = context.getResources().getStringArray(R.array.oms_mmc_di_zhi)[i];
				String jishi_shichen = context.getResources().getStringArray(R.array.alc_almanac_zeri_jishi_to_dizhi)[i];
				String jishiContentItem = context.getString(R.string.alc_almanac_zeri_jishi_content, dizhi, jishi_shichen);
				content.append(jishiContentItem);
				content.append("、");
			}
			// On the last index the trailing separator is replaced by a full stop: flags of 1 at
			// indices 0 and 2 give "A、B、", which ends as "A、B。". With no flags set, the content
			// stays empty and no full stop is added.
			int deleteIndex = content.length() - 1;
			if (i == length - 1 && deleteIndex > 0) {
				if ("、".equals(String.valueOf(content.charAt(deleteIndex)))) {
					content.deleteCharAt(deleteIndex);
				}
				content.append("。");
			}
		}
		map.put("jishi", new ZeriDetailItemData(title, content.toString()));
	}

	/**
	 * animalzc indexes the animals array, and isShortContent picks the template that leaves out
	 * chongText.
	 */
	public static void addChongDetail(Context context, AlmanacData almanacData, String chongText, boolean isShortContent, android.util.ArrayMap<String, ZeriDetailItemData> map) {
		String title = context.getString(R.string.alc_almanac_zeri_chong_title);
		final String animals_str = context.getResources().getStringArray(R.array.oms_mmc_animals)[almanacData.animalzc];
		String content = isShortContent
				? context.getString(R.string.alc_almanac_zeri_chong_content2, animals_str, animals_str)
				: context.getString(R.string.alc_almanac_zeri_chong_content, animals_str, animals_str, chongText);
		map.put("xiangchong", new ZeriDetailItemData(title, content));
	}

	public static void addFangweiDetail(boolean isZeri, Context context, AlmanacData almanacData, android.util.ArrayMap<String, ZeriDetailItemData> map) {
		String title = context.getString(isZeri ? R.string.alc_almanac_zeri_fangwei_title : R.string.alc_almanac_zeshi_fangwei_title);
		// The five direction strings fill the template in this fixed order.
		String content = context.getString(R.string.alc_almanac_zeri_fangwei_content, almanacData.caishenfwStr, almanacData.shengmenfwStr, almanacData.yinguishenfwStr, almanacData.guishenfwStr, almanacData.xishenfwStr);
		map.put("fangwei", new ZeriDetailItemData(title, content));
	}

	public static void addLiyueDetail(Context context, ResultData.Item result, android.util.ArrayMap<String, ZeriDetailItemData> map) {
		String title;
		String content;
		// Only a detail list of exactly two entries is used, and only its first entry fills the
		// section; otherwise the map is left untouched.
		if (result.detail == null || result.detail.size() != 2) {
			return;
		}
		title = result.detail.get(0).title;
		content = result.detail.get(0).description;
		ZeriDetailItemData liYueData = new ZeriDetailItemData(title, content);
		map.put("liyue", liYueData);
	}

	public static SpanTextBuilder appendLunarDate(Context ctx, AlmanacData almanacData, SpanTextBuilder spd) {
		spd.append(ctx.getString(R.string.oms_mmc_date_lunar) + "：");
		// The day's cyclical text passes through stripSpaces, which drops both '#' and spaces.
		spd.appendSpan(almanacData.lunarMonthStr + almanacData.lunarDayStr + " " + ctx.getString(R.string.alc_yueli_gz, almanacData.cyclicalYearStr, almanacData.cyclicalMonthStr, ZeriStringUtils.stripSpaces(almanacData.cyclicalDayStr)),
				new ForegroundColorSpan(ctx.getResources().getColor(R.color.almanac_huangli_zeri_text_desc_color)));
		return spd;
	}

	public static SpanTextBuilder appendSolarDate(Context ctx, AlmanacData almanacData, SpanTextBuilder spd) {
		spd.append(ctx.getString(R.string.oms_mmc_date_solar) + "：");
		// solarMonth is zero-based, so 0 is shown as 1.
		spd.appendSpan(ctx.getString(R.string.alc_date_format_ymdh_text, almanacData.solarYear + "", (almanacData.solarMonth + 1) + "", almanacData.solarDay + "",
				almanacData.weekCNStr), new ForegroundColorSpan(ctx.getResources().getColor(R.color.almanac_huangli_zeri_text_desc_color)));
		return spd;
	}

	public static SpanTextBuilder appendShenInfo(Context ctx, ResultData.Item resultItem, SpanTextBuilder spd) {
		spd.append("星神：");
		spd.appendSpan(resultItem.xing_chen,
				new ForegroundColorSpan(ctx.getResources().getColor(R.color.almanac_huangli_zeri_text_desc_color)));
		spd.append("    ");
		spd.append("十二神：");
		spd.appendSpan(resultItem.jian_chu,
				new ForegroundColorSpan(ctx.getResources().getColor(R.color.almanac_huangli_zeri_text_desc_color)));
		spd.append("    ");
		spd.append("二十八宿：");
		spd.appendSpan(resultItem.xing_xiu,
				new ForegroundColorSpan(ctx.getResources().getColor(R.color.almanac_huangli_zeri_text_desc_color)));
		return spd;
	}

	/**
	 * A negative score hides the view. A score of 0 picks the xj image, 1 to 20 the zj image and
	 * anything above 20 the sj image, so 15 gets zj. The score is returned to the caller.
	 */
	public static int showScoreImage(ImageView imageView, AlmanacData almanacData, String almanacDateStr) {
		int score = ScoreCalculator.getScore(almanacData, almanacDateStr);
		if (score < 0) {
			imageView.setVisibility(View.GONE);
		} else {
			if (score == 0) {
				imageView.setImageResource(R.drawable.almanac_zeri_score_xj);
			} else if (score <= 20) {
				imageView.setImageResource(R.drawable.almanac_zeri_score_zj);
			} else {
				imageView.setImageResource(R.drawable.almanac_zeri_score_sj);
			}
		}
		return score;
	}

}
