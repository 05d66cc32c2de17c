package com.velviria.fengshui.pass.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;
import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.adapter.BaseDetailAdapter;
import com.velviria.fengshui.pass.ui.dialog.GuideDialog;

/**
 * A direction's detail: the compass turned to the direction, the four analyses of the direction
 * (locked until bought, see payState) and a save-record dialog.
 */
public abstract class FslpBaseDetailActivity extends FslpBasePayableActivity {

    /** Opened from a saved record. */
    protected boolean fromSave;
    /** The direction's number (CommonData.FangXiang value). */
    protected int fangweiIndex;
    /** Which of the four analyses of the direction are unlocked. */
    protected boolean[] payState = new boolean[4];
    protected LuopanView luopanView;
    protected LuopanLoader luopanLoader;
    protected Dialog saveDialog;
    protected BaseDetailAdapter adapter;
    private TextView fangweiText;

    protected abstract BaseDetailAdapter createAdapter();

    protected abstract void saveRecord(String name);

    protected void initViews() {
        setContentView(R.layout.fslp_detail_activity);
        luopanView = new LuopanView(findViewById(R.id.fslp_detail_dial), findViewById(R.id.fslp_detail_fangwei_name));
        luopanLoader = new LuopanLoader(findViewById(R.id.luopan_wait_fail_layout));
        fangweiText = findViewById(R.id.fslp_detail_fangwei);
        RecyclerView list = findViewById(R.id.fslp_detail_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = createAdapter();
        list.setAdapter(adapter);
        if (this instanceof View.OnClickListener) {
            View.OnClickListener listener = (View.OnClickListener) this;
            findViewById(R.id.luopan_wait_fail_layout).setOnClickListener(listener);
            findViewById(R.id.fslp_jiesuo_all_btn).setOnClickListener(listener);
            findViewById(R.id.fslp_pay_once_tv).setOnClickListener(listener);
        }
    }

    /** Shows the direction's name and its analyses, opened as far as payState says. */
    protected void showFangwei(String fangweiName) {
        fangweiText.setText(fangweiName);
        adapter.setData(fangweiIndex, payState);
        boolean all = true;
        for (boolean paid : payState) {
            all &= paid;
        }
        int buttons = all ? View.GONE : View.VISIBLE;
        findViewById(R.id.fslp_jiesuo_all_btn).setVisibility(buttons);
        findViewById(R.id.fslp_pay_once_tv).setVisibility(buttons);
    }

    /** The guide, the first time only (the flag is kept under {@code key}). */
    protected void showGuide(String key) {
        SharedPreferences prefs = getSharedPreferences("Config", MODE_PRIVATE);
        if (prefs.getBoolean(key, true)) {
            prefs.edit().putBoolean(key, false).apply();
            new GuideDialog().show(getSupportFragmentManager(), key);
        }
    }

    /** The dialog asking the record's name; its confirm saves the record. */
    protected void initSaveDialog() {
        if (saveDialog != null) {
            return;
        }
        final EditText name = new EditText(this);
        name.setId(R.id.fslp_detail_save_name);
        name.setHint(R.string.fslp_save_record);
        saveDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.fslp_save_record)
                .setView(name)
                .setPositiveButton(android.R.string.ok, (d, which) -> saveRecord(name.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    protected void sendEvent(String event) {
        MobclickAgent.onEvent(getActivity(), event);
    }

    @Override
    protected void onRecordSaved(String id) {
        super.onRecordSaved(id);
        // A purchase is saved: read the unlocked analyses again.
        payState = new com.velviria.fengshui.lib_base.cache.CityCache(getApplicationContext())
                .getUnlockStates(com.velviria.fengshui.pass.fangwei.FangWeiCalculator.getFangweiKey(fangweiIndex));
        showFangwei(fangweiText.getText().toString());
    }

    /** The compass dial turned so that the direction is up, with the direction's name. */
    protected static class LuopanView {
        private final ImageView dial;
        private final TextView name;

        LuopanView(ImageView dial, TextView name) {
            this.dial = dial;
            this.name = name;
        }

        public void setFangweiName(String fangweiName) {
            name.setText(fangweiName);
        }

        public void setDegree(float degree) {
            dial.setRotation(-degree);
        }
    }

    /** The compass data's loading state: a retry hides the failure view before loading again. */
    protected static class LuopanLoader {
        private final View failLayout;

        LuopanLoader(View failLayout) {
            this.failLayout = failLayout;
        }

        public void reset() {
            failLayout.setVisibility(View.GONE);
        }
    }
}
