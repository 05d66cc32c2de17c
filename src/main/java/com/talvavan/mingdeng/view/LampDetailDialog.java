/*
 * Dialog showing a lamp's profile, description, effect and target, the last three each prefixed by
 * a localized label. setModel must be called before show, which fills the views from the model.
 * Without a model, show displays nothing.
 */
package com.talvavan.mingdeng.view;

import android.content.Context;
import android.widget.TextView;

import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.model.LampModel;

public class LampDetailDialog extends BaseDialog {

	private 	LampModel 		model;

	public LampDetailDialog(Context context) {
		super(context);
		setContentView(R.layout.qfmd_layout_gongxiao);
	}

	public void bindData() {
		TextView tv_lampName = (TextView) findViewById(R.id.tv_qifu_lamp_name);
		TextView tv_des = (TextView) findViewById(R.id.tv_qifu_lamp_desc);
		TextView tv_functions = (TextView) findViewById(R.id.tv_qifu_lamp_effect);
		TextView tv_use = (TextView) findViewById(R.id.tv_qifu_lamp_detail);

		tv_lampName.setText(model.getProfile());
		tv_des.setText(getContext().getString(R.string.qfmd_key_miaoshu)
				+ model.getDesc());
		tv_functions.setText(getContext().getString(R.string.qfmd_key_gongxiao)
				+ model.getEffect());
		tv_use.setText(getContext().getString(R.string.qfmd_key_shiyong)
				+ model.getTarget());
	}

	public void setModel(LampModel model) {
		this.model = model;
	}

	@Override
	public void show() {
		// Without a model, show returns silently instead of binding null.
		if (model != null) {
			bindData();
			super.show();
		}
	}

}
