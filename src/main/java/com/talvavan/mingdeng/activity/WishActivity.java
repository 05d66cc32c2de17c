/*
 * Collects a name, a birthday and a wish for one lamp list entry, posts them, and returns the
 * created lamp to the caller. onCreate reads listId and needDaoLiang from the launching intent.
 * The birthday field opens a lunar date picker, and its callback fills the birthday timestamp and
 * lunarFlag fields. The OK button checks the three inputs in order and calls submitWish, which
 * sends the form map through LampApi while a loading dialog shows. On an accepted reply it
 * broadcasts an update, sets RESULT_OK with the lamp model and finishes.
 */
package com.talvavan.mingdeng.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.api.LampApi;
import com.talvavan.mingdeng.api.StatLogger;
import com.talvavan.mingdeng.model.MyLampModel;
import com.talvavan.mingdeng.view.LoadingDialog;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import oms.mmc.widget.LunarDateTimeView;

import org.json.JSONException;
import org.json.JSONObject;

public class WishActivity extends AppCompatActivity {
    private EditText nameEdit;
    private EditText birthdayEdit;
    private EditText contentEdit;
    /**
     * Sent as wish_islunar; stays "0" until the picker reports its lunar value.
     */
    private String lunarFlag = "0";
    //添加时间戳
    private  String birthday = "";
    /**
     * Created by showBirthdayPicker on first use and reused on later touches.
     */
    private oms.mmc.widget.LunarDateTimePopup lunarDialog;
    private String listId = "";

    /**
     * When true, it is added as an extra on the update broadcast after a successful submit.
     */
    private boolean needDaoLiang = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qfmd_wish_content);
        listId = getIntent().getStringExtra("listId");
        needDaoLiang = getIntent().getBooleanExtra("needDaoLiang", false);

        // A null or empty listId shows a short message and finishes the activity.
        if(TextUtils.isEmpty(listId)) {
            Toast.makeText(WishActivity.this,"listid为空",Toast.LENGTH_SHORT).show();
            finish();
        }
        initViews();
    }

    private void initViews() {
        findViewById(R.id.qfmdTitleLeftView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView nameView = (TextView) findViewById(R.id.qfmdTitleNameView);
        nameView.setText(R.string.md_fill_info);
        findViewById(R.id.qfmdTitleRightView).setVisibility(View.GONE);
        ImageView topImage = (ImageView) findViewById(R.id.qfmdMainTopBg);
        topImage.setBackgroundResource(R.drawable.qifu_main_top_bg2);

        nameEdit = (EditText) findViewById(R.id.qfmdWishName);
        birthdayEdit = (EditText) findViewById(R.id.qfmdWishBirthday);
        contentEdit = (EditText) findViewById(R.id.qfmdWishContent);
        // Touching the birthday field does not bring up the keyboard: the input type becomes
        // TYPE_NULL, the soft keyboard is hidden and the picker is shown. Returning false lets the
        // EditText still handle the touch.
        birthdayEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                birthdayEdit.clearFocus();
                birthdayEdit.setInputType(InputType.TYPE_NULL);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(birthdayEdit.getWindowToken(), 0);
                }
                showBirthdayPicker();
                return false;
            }
        });

        findViewById(R.id.qfmdWishOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatLogger.logStat(getApplicationContext(),"明灯_灯_点灯：v1024_qfmd_qingdengge_diandeng_diandeng_OK");
                // Checks run in the order name, birthday, content, and only the first failing one
                // shows its message. Birthday is checked through the birthday field set by the
                // picker, not through the visible text.
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    Toast.makeText(WishActivity.this, R.string.md_shuru_name, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(birthday)) {
                    Toast.makeText(WishActivity.this, R.string.md_shuru_birthday, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    Toast.makeText(WishActivity.this, R.string.md_shuru_xinyuan, Toast.LENGTH_SHORT).show();
                } else {
                    submitWish();
                }
            }
        });
    }

    private void submitWish() {
        // The typed name goes to wish_bless, while wish_name is sent empty and is_public is always
        // "0".
        final Map<String, String> map = new HashMap<>();
        map.put("wish_birthday", birthday);
        map.put("wish_islunar", lunarFlag);
        map.put("wish_bless", nameEdit.getText().toString());
        map.put("wish_content", contentEdit.getText().toString());
        map.put("wish_name", "");
        map.put("list_id", listId);
        map.put("is_public", "0");

        // Shown before the request and dismissed in onFinish, which runs after both success and
        // failure.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        // Only status "1" with content whose lamp_id is non-null closes the screen. Any other
        // reply leaves the screen open with no message once the dialog is dismissed, and a body
        // that throws JSONException shows a short failure message.
        LampApi.checkAppUpdate(WishActivity.this, map, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jo = new JSONObject(response.body());
                    if ("1".equals(jo.getString("status"))) {
                        Gson gson = new Gson();
                        MyLampModel myLampModel = gson.fromJson(jo.getString("content"), MyLampModel.class);
                        if (myLampModel != null && myLampModel.getLamp_id() != null) {

                            // Listeners for qifumingdeng_update are notified before the result is
                            // set; needDaoLiang is added only when true.
                            Intent intent = new Intent();
                            intent.setAction("qifumingdeng_update");
                            if (needDaoLiang) {
                                intent.putExtra("needDaoLiang", true);
                            }
                            sendBroadcast(intent);

                            Intent data = new Intent();
                            data.putExtra("data", myLampModel);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(WishActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        });
    }



    private void showBirthdayPicker() {
        if (lunarDialog == null) {
            lunarDialog = new oms.mmc.widget.LunarDateTimePopup(this, new LunarDateTimeView.OnDateSetListener() {
                @Override
                public void onDateSet(LunarDateTimeView view, int lunar, int year, int month, int day, int hour, String info, boolean hourSelected) {
                    Calendar c = Calendar.getInstance();
                    // Calendar months are zero-based, so a picker month of 5 becomes 4. For
                    // example, 1990, 5, 12, hour 8 gives 12 May 1990 08:00:00 local time, and
                    // dividing the milliseconds by 1000 stores Unix seconds as the birthday
                    // string.
                    c.set(year, month - 1, day, hour, 0, 0);
                    birthdayEdit.setText(info);
                    // info is the picker's display text and is shown in the field, while the
                    // timestamp is what submitWish sends.
                    lunarFlag = String.valueOf(lunar);
                    birthday = String.valueOf(c.getTimeInMillis() / 1000l);
                    birthdayEdit.clearFocus();
                }
            });
        }
        // The popup is anchored to the decor view at the bottom of the window.
        View parent = this.getWindow().getDecorView();
        lunarDialog.showAt(parent, Gravity.BOTTOM, 0, 0);
    }


}
