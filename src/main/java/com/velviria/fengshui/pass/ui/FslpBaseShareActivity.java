/*
 * Adds sharing to the title bar. A top-right click builds params through the subclass hook and
 * starts a ShareTask, asking for confirmation first when no network is available.
 */
package com.velviria.fengshui.pass.ui;

import android.view.View;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.module.ShareTask;
import com.velviria.fengshui.pass.ui.dialog.ShareConfirmDialog;

import oms.mmc.util.NetworkUtil;

public abstract class FslpBaseShareActivity extends FslpBaseTitleActivity {

	abstract protected ShareTask.ShareParams buildShareParams(ShareTask.ShareParams params);

	@Override
	protected void onTopRightClick(View v) {
		// 为右上角的分享按钮添加分享处理
		this.share(new ShareTask.ShareParams());
		super.onTopRightClick(v);
	}

	protected void share(ShareTask.ShareParams params) {
		params = buildShareParams(params);
		final ShareTask task = new ShareTask(getActivity(), params);
		if (!NetworkUtil.isNetworkAvailable(getActivity(), false)) {
			new ShareConfirmDialog(getActivity(), R.style.OMSMMCDialog, new ShareConfirmDialog.OnButtonClickListener() {
				@Override
				public void onButtonClick(int button_id) {
					// Only button id 1 starts the share; any other choice drops it.
					if (button_id == 1) task.start();
				}
			}).show();
		} else {
			task.start();
		}
	}
}
