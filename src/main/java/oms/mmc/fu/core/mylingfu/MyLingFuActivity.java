/*
 * Shows the user's paid talismans in a list, with an empty-state panel when there are none, and
 * drives a dialog chain for filling in a talisman's signature labels before opening it. onCreate
 * calls initViews, which builds the list straight from local data or first runs a one-time order
 * sync. Item taps open FyLingFuActivity for result, and on return refreshList reloads the list.
 * Huafu taps and expired-status taps go choice dialog, then up to two edit rounds, then confirm,
 * then FuNavigator.openLingFu.
 */
package oms.mmc.fu.core.mylingfu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.List;

import oms.mmc.fu.core.R;
import oms.mmc.fu.core.data.manager.FuDataManager;
import oms.mmc.fu.core.lingfu.CancelReasonTracker;
import oms.mmc.fu.core.lingfu.FuNavigator;
import oms.mmc.fu.core.lingfu.FuPreferences;
import oms.mmc.fu.core.lingfu.LingFuDataUtils;
import oms.mmc.fu.core.module.bean.LingFu;
import oms.mmc.fu.core.module.bean.UserLabel;
import oms.mmc.fu.core.module.order.LingFuPayDoneListener;
import oms.mmc.fu.core.module.order.OrderHelper;
import oms.mmc.fu.core.module.order.OrderSyncManager;
import oms.mmc.fu.core.ui.FyBaseActivity;
import oms.mmc.fu.core.ui.FyLingFuActivity;
import oms.mmc.fu.core.ui.dialog.HuafuVerifyDialog;
import oms.mmc.fu.core.ui.dialog.LunarDatePickerDialog;
import oms.mmc.fu.core.view.EditBySpaceLayout;
import oms.mmc.fu.core.view.FyTitleView;
import oms.mmc.fu.core.view.LunarDatePicker;
import oms.mmc.util.ViewUtils;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.widget.ContentDialog;

/**
 * 我的灵符界面
 *
 */
public class MyLingFuActivity extends FyBaseActivity implements View.OnClickListener, LingFuAdapter.OnFuActionListener {
	private RecyclerView recyclerView;
	private LingFuAdapter adapter;
	private TextView nonQingView;
	private ImageView topLeftView;
	private ImageView topRightView;
	private FuDataManager lingFuManager;
	/**
	 * Set only by refreshList when the reloaded list size differs from lingFuList; the top-left
	 * button clears the data manager cache only while this is true.
	 */
	private boolean dataChanged;
	/**
	 * Baseline taken in setupRecyclerView; refreshList compares against it but never replaces it.
	 */
	private List<LingFu> lingFuList;

	private void refreshList() {
		List<LingFu> data = LingFuDataUtils.getPaidLingFus(getApplicationContext());
		// Only the count is compared: a first load of 3 and a reload of 4 sets dataChanged, but
		// swapping one item for another of equal count does not.
		if (lingFuList != null && data != null && data.size() != lingFuList.size()) {
			dataChanged = true;
		}
		// A null list changes nothing, and a non-empty list with no adapter yet leaves the views
		// as they are.
		if (data != null && data.size() > 0 && adapter != null) {
			adapter.setData(data);
			adapter.notifyDataSetChanged();
			// The empty state is toggled on the parent of nonQingView, not on the text view
			// itself.
			View view = (View)nonQingView.getParent();
			view.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		} else if (data != null && data.size() == 0) {
			View view = (View)nonQingView.getParent();
			view.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The argument i is the edit round: 1 edits userLabel, 2 edits userLabel.next. Without a
	 * userLabel there is nothing to edit, so it goes straight to the confirm dialog.
	 */
	private void showEditDialog(final LingFu mLingFu, final int i) {
		if (mLingFu == null) {
			return;
		}
		if (mLingFu.userLabel == null) {
			showConfirmDialog(mLingFu);
			return;
		}
		getActivity();
		int layoutId = R.style.FyQianMingDialog;
		final ContentDialog receipientsDialog = new ContentDialog(this, layoutId);
		ContentDialog.OnButtonClickListener listener = new ContentDialog.OnButtonClickListener() {
			
			@Override
			public void onPositiveClick(View v) {
				saveEditedLabel(mLingFu, receipientsDialog, i);
			}

			@Override
			public void onNeutralClick(View v) {
			}
			
			@Override
			public void onNegativeClick(View v) {
				receipientsDialog.dismiss();
			}
		};
		receipientsDialog.setButtons(R.string.fy_base_ok, R.string.fy_base_cancel, listener);
		int qiuQianMing;
		// Type 7 with id 4 uses a second layout; saveEditedLabel reads the jiaren view for the
		// same pair, so both checks must change together.
		if (mLingFu.getType() == 7 && mLingFu.getId() == 4) {
			qiuQianMing = R.layout.fy_layout_fu_dialog_qianming2;
		} else {
			qiuQianMing = R.layout.fy_layout_fu_dialog_qianming;
		}
		receipientsDialog.setContentLayout(qiuQianMing);
		// 这个dialog点击外部不消失，不响应手机自带返回
		receipientsDialog.setCancelable(false);
		
		View view = receipientsDialog.getContentView();
		final TextView nameTextView = (TextView) ViewUtils.findView(view, R.id.fy_fu_qianming_label_name);
		final TextView timeTextView = (TextView) ViewUtils.findView(view, R.id.fy_fu_qianming_label_time);
		final TextView addressTextView = (TextView) ViewUtils.findView(view, R.id.fy_fu_qianming_label_addr);
		final TextView textView = (TextView) ViewUtils.findView(view, R.id.fy_fu_qianming_label_wish);// wish
		final EditText nameEditText = (EditText) ViewUtils.findView(view, R.id.fy_fu_qianming_edit_name);
		final TextView timeEditText = (TextView) ViewUtils.findView(view, R.id.fy_fu_qianming_text_time);
		final EditText addrEditText = (EditText) ViewUtils.findView(view, R.id.fy_fu_qianming_edit_addr);
		final EditText wishEditText = (EditText) ViewUtils.findView(view, R.id.fy_fu_qianming_edit_wish);// wish

		String str = mLingFu.userLabel.labelName;
		// An empty labelName hides both the caption and the name input, so the saved name for that
		// label ends up empty.
		if (!TextUtils.isEmpty(str)) {
			nameTextView.setText(str);
		} else {
			nameTextView.setVisibility(View.GONE);
			nameEditText.setVisibility(View.GONE);
		}
		timeTextView.setText(mLingFu.userLabel.labelTime);
		addressTextView.setText(mLingFu.userLabel.labelAddr);
		textView.setText(mLingFu.userLabel.lableWish);
		// Inputs are cleared before prefilling so round 2 starts blank.
		nameEditText.setText("");
		timeEditText.setText("");
		addrEditText.setText("");
		wishEditText.setText("");
		// Round 1 prefills from saved user info; a non-numeric date field makes Integer.parseInt
		// throw here.
		if (i == 1) {
			Context applicationContext = getApplicationContext();
			String saveUserInfo = FuPreferences.getSavedUserInfo(applicationContext);
			if (saveUserInfo != null && !saveUserInfo.isEmpty()) {
				String[] split = saveUserInfo.split(",");
				Calendar instance = Calendar.getInstance();
				if (split.length >= 2 && split.length >= 5 && !TextUtils.isEmpty(split[1])) {
					// Saved info is comma-separated as name,year,month,day,hour[,addr[,wish]], the
					// month stored zero-based, as Calendar keeps it.
					instance.set(Calendar.YEAR, Integer.parseInt(split[1]));
					instance.set(Calendar.MONTH, Integer.parseInt(split[2]));
					instance.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[3]));
					instance.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split[4]));
					timeEditText.setText(formatCyclicalDate(instance));
					// The Calendar is kept as a tag, while saveEditedLabel reads only the
					// displayed text.
					timeEditText.setTag(instance);
				}
				// The name is filled even when the date part is skipped; address (index 5) and
				// wish (index 6) are optional.
				nameEditText.setText(split[0]);
				if (split.length > 5) {
					addrEditText.setText(split[5]);
				}
				
				if (split.length > 6) {	
					wishEditText.setText(split[6]);
				}
				
			}
		} else if (i == 2) {// 第二次编辑，隐藏心愿
			((ViewGroup)wishEditText.getParent()).setVisibility(View.GONE);
			view.findViewById(R.id.fy_fu_qianming_wish_tip).setVisibility(View.GONE);
		}
		LunarDatePickerDialog.DatePickedListener pickedListener = new LunarDatePickerDialog.DatePickedListener() {
			@Override
			public void onDatePicked(LunarDatePicker view, int careerIndex, int year, int month, int day, int hour, String lunarTime) {
				Calendar instance = Calendar.getInstance();
				instance.set(Calendar.YEAR, year);
				// The picker reports months from 1, Calendar counts from 0: a picked month 3
				// becomes MONTH 2, which is March.
				instance.set(Calendar.MONTH, month - 1);
				instance.set(Calendar.DAY_OF_MONTH, day);
				instance.set(Calendar.HOUR_OF_DAY, hour);
				timeEditText.setTag(instance);
				String formatCyclicalDate = formatCyclicalDate(instance);
				timeEditText.setText(formatCyclicalDate);
			}

		};
		// One picker dialog per edit dialog, reused by every tap on the time field.
		final LunarDatePickerDialog lunarDatePickerDialog = new LunarDatePickerDialog(this, 0, pickedListener);
		timeEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lunarDatePickerDialog.show();
			}
		});
		receipientsDialog.show();
	}

	/**
	 * 未填写信息时，让用户选择去填写或直接继续
	 * @param mLingFu
	 */
	private void showChoiceDialog(final LingFu mLingFu) {
		// onWrite starts edit round 1; onContinue skips labels and goes to the confirm dialog.
		getActivity();
		final HuafuVerifyDialog hvDialog = new HuafuVerifyDialog(this);
		HuafuVerifyDialog.VerifyDialogListener verifyDialogListener = new HuafuVerifyDialog.VerifyDialogListener() {

			@Override
			public void onWrite() {
				showEditDialog(mLingFu, 1);
			}

			@Override
			public void onContinue() {
				showConfirmDialog(mLingFu);
			}
		};
		hvDialog.setListener(verifyDialogListener);
		hvDialog.show();
	}

	/**
	 * 
	 * @param mLingFu 可以是已经填写过信息的
	 */
	private void showConfirmDialog(final LingFu mLingFu) {
		getActivity();
		final HuafuVerifyDialog hvDialog = new HuafuVerifyDialog(this);
		hvDialog.showExtraTips(true);
		HuafuVerifyDialog.VerifyDialogListener verifyDialogListener = new HuafuVerifyDialog.VerifyDialogListener() {

			@Override
			public void onWrite() {
				// 不需要做操作
			}

			@Override
			public void onContinue() {
				getActivity();
				FuNavigator.openLingFu(MyLingFuActivity.this, mLingFu.getType(), mLingFu.getId(), mLingFu.getFuId());
			}
		};
		hvDialog.setListener(verifyDialogListener);
		hvDialog.show();
	}

	/**
	 * The choice dialog appears when the label, its name or its trimmed name is missing, so a name
	 * of two spaces counts as unfilled; otherwise it goes straight to confirm.
	 */
	private void onLingFuTapped(LingFu mLingFu) {
		if (mLingFu.userLabel == null) {
			showChoiceDialog(mLingFu);
			return;
		}
		if (mLingFu.userLabel.name == null) {
			showChoiceDialog(mLingFu);
			return;
		}
		if (mLingFu.userLabel.name.trim().isEmpty()) {
			showChoiceDialog(mLingFu);
			return;
		}
		showConfirmDialog(mLingFu);
	}
	
	/**
	 * Validates, writes the inputs into the label of round i, then either opens round 2 or
	 * persists and confirms. When validation fails, a toast is shown and the dialog stays open.
	 */
	private void saveEditedLabel(final LingFu lingFu, final ContentDialog dialog, final int i) {
		View view = dialog.getContentView();
		EditText nameEditText = (EditText) ViewUtils.findView(view, R.id.fy_fu_qianming_edit_name);
		TextView timeEditText = (TextView) ViewUtils.findView(view, R.id.fy_fu_qianming_text_time);
		EditText addrEditText = (EditText) ViewUtils.findView(view, R.id.fy_fu_qianming_edit_addr);
		EditText wishEditText = (EditText) ViewUtils.findView(view, R.id.fy_fu_qianming_edit_wish);
		String nameStr = nameEditText.getText().toString().trim();
		String timeStr = timeEditText.getText().toString().trim();
		String addrStr = addrEditText.getText().toString().trim();
		String wishStr = wishEditText.getText().toString().trim();
		
		// Limits are checked on trimmed text: a 5-character name or a 17-character address is
		// rejected.
		if (nameStr.length() > 4) {
			Toast.makeText(
					getApplicationContext(),
					R.string.fy_lingfu_qianming_notice_name,
					Toast.LENGTH_SHORT).show();
		} else if (addrStr.length() > 16) {
			Toast.makeText(
					getApplicationContext(),
					R.string.fy_lingfu_qianming_notice_addr,
					Toast.LENGTH_SHORT).show();
		} else {
			if (lingFu.getType() == 7 && lingFu.getId() == 4) {
				EditBySpaceLayout jiaren = (EditBySpaceLayout) ViewUtils.findView(view, R.id.jiaren);
				lingFu.userLabel.jiaRen = jiaren.toString();
			}
			// && binds tighter than ||, so this reads name or time or address or (wish and not
			// round 2); in round 2 a wish alone is not enough.
			if (!nameStr.isEmpty() || !timeStr.isEmpty() || !addrStr.isEmpty() || !wishStr.isEmpty() && i != 2) {
				UserLabel userLabel = null;
				// For any round other than 1 or 2, userLabel stays null and the assignment below
				// is skipped.
				if (i == 1) {
					userLabel = lingFu.userLabel;
				} else if (i == 2) {
					userLabel = lingFu.userLabel.next;
				}
				if (i == 1 || i == 2) {
					userLabel.name = nameStr;
					userLabel.time = timeStr;
					userLabel.addr = addrStr;
					userLabel.wish = wishStr;	
				}
				// 还有第二个标签时继续编辑
				if (lingFu.userLabel.next != null && i == 1) {
					dialog.dismiss();
					showEditDialog(lingFu, 2);
				} else {
					// Saving happens only on the last round, so with a second label both rounds'
					// edits are persisted together here. Clearing the manager cache makes later
					// reads reload the updated label.
					Context applicationContext = getApplicationContext();
					String fuId = lingFu.fuId;
					OrderHelper.updateOrderLabel(applicationContext, lingFu, fuId);
					dialog.dismiss();
					lingFuManager.clearCache();
					showConfirmDialog(lingFu);
				}
				return;
			}
			// Reached when every counted field is empty; the dialog stays open.
			Toast.makeText(
					getApplicationContext(), 
					R.string.fy_lingfu_qianming_notice_tip,
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/** 获取干支表示的年月日时文字 */
	private String formatCyclicalDate(Calendar mCalendar) {
		// Converts the calendar to a lunar date, turns each of its four cyclical indices into
		// text, and joins them with the year, month, day and hour unit strings.
		Lunar newLunar = LunarConverter.toLunar(mCalendar);
		int year = newLunar.getCyclicalYear();
		int month = newLunar.getCyclicalMonth();
		int day = newLunar.getCyclicalDay();
		int time = newLunar.getCyclicalTime();
		Context applicationContext = getApplicationContext();
		String cyclicalYear = Lunar.getCyclicalString(applicationContext, year);
		String cyclicalMonth = Lunar.getCyclicalString(applicationContext,month);
		String cyclicalDay = Lunar.getCyclicalString(applicationContext, day);
		String cyclicalTime = Lunar.getCyclicalString(applicationContext, time);
		String text = cyclicalYear + getString(R.string.fy_year)
				+ cyclicalMonth + getString(R.string.fy_month) + cyclicalDay
				+ getString(R.string.fy_day) + cyclicalTime + getString(R.string.fy_hour);
		return text;
	}
	
	private void setupRecyclerView() {
		Context context = getApplicationContext();
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		// Each call builds a new adapter, so a later call after sync replaces the earlier one.
		adapter = new LingFuAdapter();
		adapter.setOnFuActionListener(this);
		// This load also becomes the baseline that refreshList compares counts against.
		lingFuList = LingFuDataUtils.getPaidLingFus(getApplicationContext());
		// The adapter is attached only for a non-empty list; otherwise the empty-state panel is
		// shown.
		if (lingFuList != null && lingFuList.size() > 0) {
			adapter.setData(lingFuList);
			recyclerView.setAdapter(adapter);
		} else {
			View view = (View)nonQingView.getParent();
			view.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		FyTitleView fyTitleView = (FyTitleView) findViewById(R.id.fy_fu_my_lingfu_title_view);
		topLeftView = fyTitleView.getTopLeftView();
		topLeftView.setOnClickListener(this);
		fyTitleView.setTopLeftIcon(R.drawable.fy_dade_top_menu2, true);
		topRightView = fyTitleView.getTopRightView();
		topRightView.setOnClickListener(this);
		nonQingView = (TextView) findViewById(R.id.fy_my_lingfu_non_qing);
		nonQingView.setOnClickListener(this);
		recyclerView = (RecyclerView) findViewById(R.id.fyMyLingFuRecyclerView);
		Intent intent = getIntent();
		// Coming from the DaDe page skips the sync and hides the top-right button, whose click
		// would open home.
		boolean isComeFromDaDe = intent.getBooleanExtra("isComeFromDaDe", false);
		if (isComeFromDaDe) {
			topRightView.setVisibility(View.GONE);
			setupRecyclerView();
		} else {
			loadRemoteData();
			fyTitleView.setupTopRightView(R.drawable.fy_dade_title);
		}
	}
	
	/**
	 * 自动同步服务器灵符订单信息
	 */
	private void loadRemoteData() {
		// When no sync is pending, the local list is shown at once.
		if (!FuPreferences.isOrderSyncNeeded(this)) {
			setupRecyclerView();
			return;
		}
		String daDeData = null;
		Intent intent = getIntent();
		if (intent != null) {
			// The ext_data_8 extra is passed as the sync's first argument.
			daDeData = intent.getStringExtra("ext_data_8");
		}
		// 自动同步灵符订单列表信息
		OrderSyncManager.getInstance(this).startSync(daDeData, null, new LingFuPayDoneListener() {
			@Override
			public void onPayDone() {
				setupRecyclerView();
			}

			@Override
			public void onSyncResult(boolean isSuccessful) {
				if (isSuccessful) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							setupRecyclerView();
						}
					});
				}
			}
		});
		// The flag is cleared right after starting the sync, whatever its outcome, so the next
		// open reads local data unless the flag is set again.
		FuPreferences.setOrderSyncNeeded(this, false);
	}

	@Override
	public void onHuafuClick(LingFu mLingFu) {
		Context applicationContext = getApplicationContext();
		CancelReasonTracker.recordCancel(applicationContext);
		onLingFuTapped(mLingFu);
	}

	@Override
	public void onItemClick(LingFu mLingFu) {
		final Intent intent = new Intent(this, FyLingFuActivity.class);
		int type = mLingFu.getType();
		intent.putExtra("ext_data", type);
		int id = mLingFu.getId();
		intent.putExtra("ext_data_1", id);
		intent.putExtra("isComeFromMyLingFu", true);
		intent.putExtra("myLingFuActionCmd", -2);
		String fuId = mLingFu.getFuId();
		intent.putExtra("myLingFuId", fuId);
		startActivityForResult(intent, 234);
	}

	@Override
	public void onStatusClick(LingFu mLingFu) {
		// An expired talisman goes to the label dialog chain; otherwise the page opens with action
		// command 1.
		if (LingFu.isExpired(mLingFu)) {
			onLingFuTapped(mLingFu);
		} else {
			final Intent intent = new Intent(this, FyLingFuActivity.class);
			int type = mLingFu.getType();
			intent.putExtra("ext_data", type);
			int id = mLingFu.getId();
			intent.putExtra("ext_data_1", id);
			intent.putExtra("isComeFromMyLingFu", true);
			intent.putExtra("myLingFuActionCmd", 1);
			String fuId = mLingFu.getFuId();
			intent.putExtra("myLingFuId", fuId);
			startActivityForResult(intent, 234);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		refreshList();
	}

	@Override
	public void onClick(View v) {
		if (v == topRightView) {
			FuNavigator.openHome(this, 5);
		} else if (v == topLeftView) {
			if (lingFuManager != null && dataChanged) {
				lingFuManager.clearCache();
			}
		} else {
			if (v != nonQingView) {
				return;
			}
			FuNavigator.openHome(this, 5);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_fu_my_lingfu);
		Context context = getApplicationContext();
		lingFuManager = FuDataManager.getInstance(context);
		initViews();
	}
}
