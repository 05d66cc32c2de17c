/*
 * Sets up an activity with a top bar and no bottom bar, restyles the bar's buttons, and routes
 * clicks on them to two overridable methods. One shared listener sends taps on the left button or
 * its layout to onTopLeftClick, which finishes the activity by default. Taps on the right button
 * go to onTopRightClick, which does nothing by default. The back key also goes through
 * onTopLeftClick, so a subclass that overrides it changes both paths.
 */
package com.velviria.fengshui.pass.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velviria.fengshui.R;

import oms.mmc.widget.MMCTopBarView;

/**
 * 具有标题栏的界面的基类.
 * <p>
 * 左上角的按钮点击时关闭自己.
 * </p>
 */
public class FslpBaseTitleActivity extends FslpBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestTopView(true);
        requestBottomView(false);
        super.onCreate(savedInstanceState);
    }

	// 设置标题栏按钮的背景与文字颜色
	@Override
	protected void setupTopBarView(MMCTopBarView topBarView) {
		super.setupTopBarView(topBarView);
		topBarView.getLeftButton().setBackgroundResource(R.drawable.fslp_top_back2);
		// The text on both buttons is cleared, so the left button shows only its background
		// drawable.
		topBarView.getLeftButton().setText("");
		topBarView.getRightButton().setText("");
		topBarView.getTopTextView().setTextColor(getResources().getColor(R.color.fslp_top_button_text));
		topBarView.getRightButton().setTextColor(getResources().getColor(R.color.fslp_top_button_text));
	}

	@Override
	public void onBackPressed() {
		onTopLeftClick(null);
	}

	private View.OnClickListener topBarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks from a view whose id is not one of these three are ignored, and that includes
			// a parent container with another id.
			if (v.getId() == R.id.oms_mmc_top_left_btn || v.getId() == R.id.oms_mmc_top_left_layout) {
				onTopLeftClick(v);
			} else if (v.getId() == R.id.oms_mmc_top_right_btn) {
				onTopRightClick(v);
			}
		}
	};

    // 为左边的button添加处理
    @Override
    protected void setupTopLeftBottom(Button topLeftBtn) {
        topLeftBtn.setOnClickListener(topBarClickListener);
        ((View)topLeftBtn.getParent()).setOnClickListener(topBarClickListener);
    }

    // 为右边的button添加处理
    @Override
    protected void setupTopRightBottom(Button topRightBtn) {
        topRightBtn.setOnClickListener(topBarClickListener);
        ((View)topRightBtn.getParent()).setOnClickListener(topBarClickListener);
    }

    // 顶部左边的按钮点击时都是关闭自己
    protected void onTopLeftClick(View v) {
        finish();
    }

    // 右边的按钮点击时默认不做处理
    protected void onTopRightClick(View v) {
    }

}
