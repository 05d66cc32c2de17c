/*
 * Tabbed relationship-advice screen: each page is a fragment from FragmentFactory, shown under a
 * title from a string array. Pages request payment by posting a PayStateChangeEvent with isGoPay
 * set. This activity handles that event on the main thread by starting the emotion payment, and a
 * successful payment posts a new PayStateChangeEvent for subscribers. The EventBus registration in
 * onCreate is paired with unregistering, and with clearing FragmentFactory, in onDestroy.
 */
package oms.mmc.app.baziyunshi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velviria.fengshui.lib_base.utils.NameUtils;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.adapter.TitleFragmentAdapter;
import oms.mmc.app.baziyunshi.util.StringResUtil;
import oms.mmc.app.baziyunshi.entity.PayStateChangeEvent;
import oms.mmc.app.baziyunshi.fragment.FragmentFactory;
import oms.mmc.app.baziyunshi.helper.BaziInput;
import oms.mmc.app.baziyunshi.helper.BaziPay;
import oms.mmc.app.baziyunshi.helper.ContactCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HunLianJianYiActivity extends BaseDetailActivity implements
		DialogInterface.OnCancelListener, ContactCallback {

	/**
	 * Filled in initData and handed to the adapter in initPager, so initData must run first.
	 */
	private String[] titles;
    private BaziInput payInfo;
    private BaziPay payManager;
    
	@Override
	protected void onDetailPageSelected(int position) {
		super.onDetailPageSelected(position);
		// Tells the fragment at that position that it became the selected page.
		FragmentFactory.getFragment(position).onSelected();
	}

	@Override
	protected void setToolbarTitle(TextView titleView) {
		titleView.setText(StringResUtil.getString(getActivity(),
				R.string.eightcharacters_hunlian_jianyi));
	}

	@Override
	protected void onShareRequested() {
		super.onShareRequested();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		payManager.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onSuccess(String pay) {
		// This activity receives the event too, but it acts only when isGoPay is set.
		EventBus.getDefault().post(new PayStateChangeEvent());
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {}

	@Override
	public void onPayFailed() {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration must happen before any page posts a pay request, or that request is not
		// delivered here.
		EventBus.getDefault().register(this);
		NameUtils.init(getActivity());
		Object dateFormat = BaziPay.dateFormat;
		payManager = new BaziPay(getActivity(), this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FragmentFactory.clear();
		EventBus.getDefault().unregister(this);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPayBtnClick(PayStateChangeEvent event) {
		// Only events with isGoPay start a payment; any other event passes through without effect.
		if (event.isGoPay) {
			payInfo = BaziPay.getContactHolder(getActivity(), false);
			payManager.payEmotion(payInfo);
		}
	}
	
	@Override
	protected void initData() {
		super.initData();
		titles = getResources().getStringArray(R.array.eightcharacters_hljjy_title);
	}

	@Override
	protected void initPager() {
		FragmentManager fm = getSupportFragmentManager();
		viewPager.setAdapter(new TitleFragmentAdapter(fm, titles) {
			@Override
			public Fragment getItem(int position) {
				return FragmentFactory.getFragment(position);
			}
		});
		viewPager.setCurrentItem(0);
	}
}
