/*
 * Lets the user pick one of three monthly plans and confirm payment. Tapping a plan row checks its
 * box and unchecks the other two. The pay button reports the checked plan to the PayListener and
 * then dismisses the dialog. Callers fill in the person info and per-plan dates, and can hide
 * prices, through setters; the listener must be set before the pay button is tapped.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;

/**
 * 流月付费方案选择的Dialog
 *
 */
public class PayDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * Each selectPlan call with a known tag leaves exactly one of these checked.
	 */
	CheckBox oneMonthBox,threeMonthBox,sixMonthBox;
	TextView oneMonthPrice,threeMonthPrice,sixMonthPrice;
	
	PayListener payListener;
	

	

	public PayDialog(Context context) {
		super(context, R.style.dialog);
		// The layout must be set before adjustWidth and the findViewById calls below, which search
		// this content.
		setContentView(R.layout.ziwei_plug_liuyue_pay_dialog);
		adjustWidth();
		
		TextView oneMonthIndex = (TextView) findViewById(R.id.liuyue_one_month_index_text);
		
		// The three plan rows and the pay button all route their clicks to onClick in this class.
		this.findViewById(R.id.liuyue_pay_one_month_lay).setOnClickListener(this);
		this.findViewById(R.id.liuyue_pay_three_month_lay).setOnClickListener(this);
		this.findViewById(R.id.liuyue_pay_six_month_lay).setOnClickListener(this);
		this.findViewById(R.id.liuyue_pay_btn).setOnClickListener(this);
		
		oneMonthBox = (CheckBox) findViewById(R.id.liuyue_pay_one_month_cheBox);
		threeMonthBox = (CheckBox) findViewById(R.id.liuyue_pay_three_month_cheBox);
		sixMonthBox = (CheckBox) findViewById(R.id.liuyue_pay_six_month_cheBox);
		
		oneMonthPrice = (TextView) findViewById(R.id.liuyue_pay_one_month_money);
		threeMonthPrice = (TextView) findViewById(R.id.liuyue_pay_three_month_money);
		sixMonthPrice = (TextView) findViewById(R.id.liuyue_pay_six_month_money);

	}
	
	/**
	 * 隐藏各方案的价格
	 */
	public void hidePrices() {
		// GONE removes the price views from the layout rather than leaving blank space.
		oneMonthPrice.setVisibility(View.GONE);
		threeMonthPrice.setVisibility(View.GONE);
		sixMonthPrice.setVisibility(View.GONE);
	}
	

	public void adjustWidth() {
		Context ctx = getContext();
		int x = ctx.getResources().getDisplayMetrics().widthPixels;

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Full display width in pixels; the other window attributes are kept.
		params.width = x;

		window.setAttributes(params);
		
	}
	
	/**
	 * 设置选中的方案
	 * @param tag  当前被选中的方案的Tag
	 */
	public void selectPlan(String tag){
		// The tag must not be null, since a switch on a null String throws NullPointerException;
		// an unknown tag leaves all three boxes unchanged.
		switch (tag) {
		case "liuyue_detail_one_month":
			oneMonthBox.setChecked(true);
			threeMonthBox.setChecked(false);
			sixMonthBox.setChecked(false);
			break;
		case "liuyue_detail_three_month":
			oneMonthBox.setChecked(false);
			threeMonthBox.setChecked(true);
			sixMonthBox.setChecked(false);
			break;
		case "liuyue_detail_six_month":
			oneMonthBox.setChecked(false);
			threeMonthBox.setChecked(false);
			sixMonthBox.setChecked(true);
			break;
		}
	}
	
	public void setOneMonthDate(String msg){
		TextView date = (TextView) findViewById(R.id.liuyue_pay_one_month_date);
		date.setText(msg);
	}
	
	/**
	 * Needs to be set before the pay button is tapped, since onClick calls it directly.
	 */
	public void setPayListener(PayListener payListener) {
		this.payListener = payListener;
	}


	/**
	 * Takes a SpannableString so that styled spans in the text are kept.
	 */
	public void setPersonInfo(SpannableString info) {
		TextView g = (TextView) findViewById(R.id.liuyue_pay_person_info);
		g.setText(info);
	}
	
	public void setSixMonthDate(String msg){
		TextView date = (TextView) findViewById(R.id.liuyue_pay_six_month_date);
		date.setText(msg);
	}
	
	public void setThreeMonthDate(String msg){
		TextView date = (TextView) findViewById(R.id.liuyue_pay_three_month_date);
		date.setText(msg);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.liuyue_pay_one_month_lay) {
			selectPlan("liuyue_detail_one_month");
		} else if (id == R.id.liuyue_pay_three_month_lay) {
			selectPlan("liuyue_detail_three_month");
		} else if (id == R.id.liuyue_pay_six_month_lay) {
			selectPlan("liuyue_detail_six_month");
		} else if (id == R.id.liuyue_pay_btn) {
			// The boxes are checked in one, three, six order, so the first checked box decides;
			// with none checked no listener method runs, but the dialog still closes.
			if(oneMonthBox.isChecked()){
				payListener.onOneMonthPay();			
			}else if(threeMonthBox.isChecked()){
				payListener.onThreeMonthPay();
			}else if(sixMonthBox.isChecked()){
				payListener.onSixMonthPay();
			}
			dismiss();
		}
	}

	
	/**
	 * At most one of these is called per pay tap, matching the checked plan.
	 */
	public interface PayListener{
		public void onOneMonthPay();
		public void onThreeMonthPay();
		public void onSixMonthPay();
	}

}
