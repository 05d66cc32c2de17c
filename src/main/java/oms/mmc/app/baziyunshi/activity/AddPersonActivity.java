/*
 * Form screen for adding a person: name, sex and a solar birth date with hour, saved to the server
 * and then to the local contact list. createContentView, called from BaseActivity.onCreate, binds
 * the views and wires the listeners; the date picker fills birthCalendar and hourKnown, the sex
 * dialog sets sexIndex, and the save button validates before submitRecord. submitRecord sends a
 * RecordModel under the tag 'AddPersonActivity'. When an id comes back it makes that person the
 * current contact, broadcasts a change and finishes with RESULT_OK. Touches outside a focused text
 * field hide the keyboard, and onDestroy cancels any request still under the tag.
 */
package oms.mmc.app.baziyunshi.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.talvavan.pay.ResultCallback;
import com.talvavan.pay.TimeUtils;
import com.talvavan.pay.model.RecordModel;
import com.talvavan.pay.request.RecordRequest;
import com.lzy.okgo.OkGo;
import com.velviria.fengshui.lib_base.utils.PayPriceUtils;
import com.velviria.ziweibazicommon.contact.ContactManager;

import java.util.Calendar;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.util.SignUtils;
import oms.mmc.widget.LunarDateTimePopup;
import oms.mmc.widget.LunarDateTimeView;

public class AddPersonActivity extends BaseActivity {
    private EditText nameInput;
    /**
     * Index order matters: 0 is shown as 男 and saved as male, 1 is shown as 女.
     */
    private String[] sexOptions = new String[]{"男", "女"};
    private CardView sexLayout;
    private TextView sexText;
    CardView birthdayLayout;
    private TextView birthdayText;
    /**
     * Starts at the current time; onDateSet overwrites every field down to milliseconds, and
     * submitRecord reads its millis.
     */
    private Calendar birthCalendar = Calendar.getInstance();
    private LunarDateTimePopup birthdayPicker;
    private Button saveButton;
    /**
     * Set to -1 when the sex dialog opens and restored if the dialog is cancelled without a
     * choice. Any value other than 0 is saved as female.
     */
    private int sexIndex = 0;
    /**
     * Set by the date picker from checkHour on each pick. submitRecord saves its inverse as the
     * default-hour flag.
     */
    private boolean hourKnown = true;


    private void hideKeyboard(IBinder token) {
        // A null token means no focused window to close the keyboard for, so nothing happens.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this.getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    private void bindViews(View root) {
        nameInput = root.findViewById(R.id.add_person_name_tv);
        sexLayout =root.findViewById(R.id.add_person_sex_layout);
        sexText = root.findViewById(R.id.add_person_sex_tv);
        birthdayLayout =root.findViewById(R.id.add_person_birthday_layout);
        birthdayText = root.findViewById(R.id.add_person_birthday_tv);
        saveButton = root.findViewById(R.id.add_person_save);
    }

    //键盘
    private boolean isTouchOutside(View v, MotionEvent event) {
        // Returns true only for a focused EditText touched outside its rectangle in the window;
        // null or any other view gives false, which keeps dispatchTouchEvent from calling
        // getWindowToken on null.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            // Bounds are exclusive: with left 100 and width 200, right is 300, so a touch at x 300
            // counts as outside and hides the keyboard.
            int right = left + v.getWidth();
            //判断是否点击在输入框区域内
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                return false;
            } else {
                return true;//其他区域，隐藏键盘
            }
        }
        return false;
    }

    //监听
    private void setupListeners() {
        LunarDateTimeView.OnDateSetListener callback = new LunarDateTimeView.OnDateSetListener() {
            @Override
            public void onDateSet(LunarDateTimeView view, int type, int year, int month, int day, int hour,
                          String date, boolean checkHour) {
                birthCalendar.set(Calendar.YEAR, year);
                // The picker's month is 1-based and Calendar.MONTH is 0-based, so month 3, day 5,
                // hour 14 gives 5 March 14:00 with MONTH set to 2.
                birthCalendar.set(Calendar.MONTH, month - 1);
                birthCalendar.set(Calendar.DAY_OF_MONTH, day);
                birthCalendar.set(Calendar.HOUR_OF_DAY, hour);
                // Minutes, seconds and millis are zeroed so the saved birthday falls exactly on
                // the picked hour, whatever time birthCalendar held before.
                birthCalendar.set(Calendar.MINUTE, 0);
                birthCalendar.set(Calendar.SECOND, 0);
                birthCalendar.set(Calendar.MILLISECOND, 0);

                birthdayText.setText(date);
                hourKnown = checkHour;
            }
        };
        // One popup is created per screen and reused on every tap of the birthday row.
        birthdayPicker = new LunarDateTimePopup(AddPersonActivity.this, callback);

        birthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputMethodManager manager = ((InputMethodManager) AddPersonActivity.this.getSystemService(
                        Context.INPUT_METHOD_SERVICE));
                // Hides any open keyboard before the picker appears at the bottom of the decor
                // view.
                manager.hideSoftInputFromWindow(birthdayLayout.getWindowToken(), 0);

                // Forces solar mode on each open, matching setSolar(true) in submitRecord.
                birthdayPicker.setLunarMode(false);
                birthdayPicker.showAt(AddPersonActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0,
                        0);
            }
        });

        // 选择性别
        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSexDialog();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: an empty trimmed name or
                // empty birthday text, then a name over 6 characters, then a birth year after the
                // current one.
                if (TextUtils.isEmpty(nameInput.getText().toString().trim()) || TextUtils.isEmpty(
                        birthdayText.getText().toString().trim())) {
                    Toast.makeText(AddPersonActivity.this.getActivity(), R.string.eightcharacters_tishi_input_message,
                            Toast.LENGTH_SHORT).show();
                } else {
                    //姓名字符控制不超过6个
                    if (nameInput.getText().toString().length() > 6) {

                        // The length test uses the untrimmed text, so leading and trailing spaces
                        // count toward the limit of 6; the message fills the limit in as the
                        // string '6'.
                        Toast.makeText(AddPersonActivity.this.getActivity(), String.format(getString(R.string.eightcharacters_tishi_input_message_name), "6"),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        //输入的年份控制
                        Calendar calendar_now = Calendar.getInstance();
                        // Compares the year field alone, so a birth year equal to the current year
                        // lets the save go ahead.
                        if (birthCalendar.get(Calendar.YEAR) > calendar_now.get(Calendar.YEAR)) {
                            Toast.makeText(AddPersonActivity.this, "年份超出当前年份", Toast.LENGTH_SHORT).show();
                        } else {
                            submitRecord();
                        }
                    }
                }
            }
        });
    }

    private void showSexDialog() {
        final int previousIndex = sexIndex;
        sexIndex = -1;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The preselected row comes from the shown label, not from sexIndex: 男 preselects 0, and
        // any other text, empty included, preselects 1.
        int checkedItem = sexText.getText().toString().equals("男") ? 0 : 1;
        builder.setSingleChoiceItems(sexOptions, checkedItem,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                // Picking a row updates index and label together and then dismisses; dismissing
                // does not fire the cancel listener, so the new index stays.
                sexIndex = index;
                sexText.setText(sexIndex == 0 ? "男" : "女");
                dialog.dismiss();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Runs on back press or an outside touch, restoring the index the field held
                // before the dialog opened.
                sexIndex = previousIndex;
            }
        });

        builder.create().show();
    }

    /**
     * Builds the record from the current form state and sends it; the birthday is formatted from
     * birthCalendar's millis and paired with the device timezone.
     */
    protected void submitRecord() {
        final RecordModel record = new RecordModel();
        record.setName(nameInput.getText().toString().trim());
        record.setSolar(true);
        record.setMale(sexIndex == 0);
        record.setDefaultHour(!hourKnown);
        record.setTimezone(TimeUtils.getTimezone());
        record.setBirthday(TimeUtils.formatBirthday(birthCalendar.getTimeInMillis()));

        String iso = SignUtils.getSign(AddPersonActivity.this);
        String userId = PayPriceUtils.getUserId();
        // The non-cancelable progress dialog blocks further taps until onResult dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(AddPersonActivity.this);
        progressDialog.setTitle("正在操作，请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // This tag string must match the one passed to OkGo.cancelTag in onDestroy.
        RecordRequest.addRecord(AddPersonActivity.this,
            "AddPersonActivity",
            iso, userId, "contact", record, new ResultCallback<String>() {

                @Override
                public void onResult(String id) {
                    progressDialog.dismiss();
                    // A null or empty id takes the else branch: a network-error toast, with the
                    // form left filled so the user can tap save again.
                    if (!TextUtils.isEmpty(id)) {
                        record.setId(id);
                        // The server id is set on the record before it enters ContactManager and
                        // becomes the current id.
                        ContactManager.getInstance().addContact(record);
                        // The new person becomes the one the bazi screens show.
                        ContactManager.getInstance().setCurrentId(id);

                        //发广播刷新
                        Intent intent = new Intent("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi");
                        // Sent after the contact and the current id are updated, so receivers that
                        // read ContactManager see the new person.
                        sendBroadcast(intent);

                        Toast.makeText(AddPersonActivity.this, R.string.eightcharacters_add_person_success, Toast.LENGTH_LONG).show();
                        // RESULT_OK tells the calling screen that a person was added before this
                        // one closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(AddPersonActivity.this, R.string.pay_net_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and every event is still passed to super so the touch
        // reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutside(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates an empty menu in place of BaseActivity's share menu, so this screen has no
        // share action.
        getMenuInflater().inflate(R.menu.eightcharacters_empty_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests under the tag used in submitRecord, so a pending add-record request
        // does not outlive the screen.
        OkGo.getInstance().cancelTag("AddPersonActivity");
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent; BaseActivity.addContentView adds it to its container at
        // MATCH_PARENT size.
        View root = inflater.inflate(R.layout.eightcharacters_bazi_add_person, null);
        // Views must be bound before setupListeners, which attaches listeners to these fields.
        bindViews(root);
        setupListeners();
        return root;
    }

    @Override
    protected void setToolbarTitle(TextView tv) {
        // The base title is set first and then replaced.
        super.setToolbarTitle(tv);
        tv.setText(R.string.eightcharacters_tianxie_ziliao);
    }
}
