/*
 * A four-page introduction dialog shown in a ViewPager. setupViews, called from the constructor,
 * inflates one page per entry of the parallel titles, contents and images arrays, and
 * GuidePagerAdapter hands out those prebuilt views. A page-change listener keeps the done button
 * and the indicator images in step with the current page. The done and close buttons both log the
 * same statistic and dismiss. startIndex lets the dialog open on a later page.
 */
package com.talvavan.mingdeng.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.api.StatLogger;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.widget.MmcDialog;

public class GuideDialog extends MmcDialog {

	Context context;
	List<View> pages;
	ViewPager pager;
	LayoutInflater inflater;
	LinearLayout indicatorLayout;
	Button doneButton;
	/**
	 * Page to open on; 0 leaves the pager on its first page without a jump.
	 */
	int startIndex = 0;
	boolean smoothScroll = true;

	/**
	 * The three arrays are indexed together and must stay the same length: pages are built from
	 * titles.length while the adapter counts images.length.
	 */
	int[] images = new int[] { R.drawable.qifu_mingdeng_dialog_1,
			R.drawable.qifu_mingdeng_dialog_2, R.drawable.qifu_mingdeng_dialog_3,
			R.drawable.qifu_mingdeng_dialog_4 };

	int[] titles = new int[] { R.string.introdiction_dialog_title1,
			R.string.introdiction_dialog_title2,
			R.string.introdiction_dialog_title3,
			R.string.introdiction_dialog_title4 };

	int[] contents = new int[] { R.string.introdiction_dialog_content1,
			R.string.introdiction_dialog_content2,
			R.string.introdiction_dialog_content3,
			R.string.introdiction_dialog_content4 };

	public GuideDialog(Context context, int startIndex, boolean smoothScroll) {
		super(context);

		this.context = context;
		this.startIndex = startIndex;
		this.smoothScroll = smoothScroll;
		setupViews();
	}

	private void setupViews() {
		pages = new ArrayList<View>();
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.qfmd_guide_layout_dialog, null,
				false);

		for (int i = 0; i < titles.length; i++) {
			View pageView = inflater.inflate(R.layout.qfmd_guide_layout_item, null,
					false);
			TextView title = (TextView) pageView
					.findViewById(R.id.mingdeng_intro_title);
			TextView content = (TextView) pageView
					.findViewById(R.id.mingdeng_intro_content);
			ImageView image = (ImageView) pageView.findViewById(R.id.img_1);

			title.setText(titles[i]);
			content.setText(contents[i]);
			image.setImageResource(images[i]);

			pages.add(pageView);
		}

		view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatLogger.logStat(getContext(),"明灯_首页_关闭说明：v1024_qfmd_sy_close");
				dismiss();
			}
		});
		indicatorLayout = (LinearLayout) view.findViewById(R.id.daohang);
		pager = (ViewPager) view.findViewById(R.id.content);

		pager.setPageTransformer(false, new GuidePageTransformer(context));

		doneButton = (Button) view.findViewById(R.id.done);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatLogger.logStat(getContext(),"明灯_首页_关闭说明：v1024_qfmd_sy_close");
				dismiss();
			}
		});
		// The done button starts unclickable and only becomes active on the last page.
		doneButton.setClickable(false);

		pager.setAdapter(new GuidePagerAdapter());
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// 底部说明
				if (position == 3) {
					doneButton.setClickable(true);
					doneButton.setText(R.string.done2);
				} else {
					doneButton.setClickable(false);
					doneButton.setText(R.string.done1);
				}

				// 底部说明
				for (int i = 0; i < titles.length; i++) {
					ImageView indicator = (ImageView) indicatorLayout.getChildAt(i);
					if (i == position)
						indicator.setImageResource(R.drawable.qifu_mingdeng_intro_yes);
					else
						indicator.setImageResource(R.drawable.qifu_mingdeng_intro_no);
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
		setContentView(view);

		// The listener is registered before this jump, so moving to a non-zero start page runs
		// onPageSelected and updates button and indicators; at index 0 they keep their layout
		// state.
		int i = startIndex;
		if (i != 0) {
			pager.setCurrentItem(i, smoothScroll);
		}

	}

	public class GuidePagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are created once in setupViews and only attached and detached here, so the
			// same view objects are reused on every visit.
			View page = pages.get(position);

			container.addView(page);

			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View page = pages.get(position);

			container.removeView(page);
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so an identity check is enough.
			return view == object;
		}

	}

}
