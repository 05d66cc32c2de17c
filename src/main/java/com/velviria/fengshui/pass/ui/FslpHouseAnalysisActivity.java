/*
 * Shows the floor-plan image from the "ext_uri" extra, lets a seek bar set the facing in degrees,
 * and labels that degree with its direction name. The title bar's right button saves the plan to
 * the records server with its name, direction value, degree and record type 1. Every seek bar
 * change goes through showDirection, which also stores the degree that onTopRightClick later
 * sends. A blank name stops the save with a toast; a successful save closes the screen, and a
 * failed one leaves it open.
 */
package com.velviria.fengshui.pass.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.core.FengShuiApi;
import com.velviria.fengshui.lib_base.utils.CommonUtils;
import com.velviria.fengshui.pass.fangwei.FangWeiCalculator;

/**
 * The floor plan (intent extra "ext_uri") under the eight directions: the user turns the facing of
 * the house on the plan, reads its sitting and facing, and saves it as a floor-plan record (type 1).
 */
public class FslpHouseAnalysisActivity extends FslpBaseTitleActivity {
    /**
     * The plan's URI as received: parsed only for Glide, and sent unchanged to the server.
     */
    private String uri;
    /**
     * The last degree shown, and the one the save sends, so it must only be set through
     * showDirection.
     */
    private int degree;
    private TextView directionView;
    private EditText nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_analysis);
        uri = getIntent().getStringExtra("ext_uri");
        Glide.with(this).load(Uri.parse(uri)).into((ImageView) findViewById(R.id.fslp_house_plan));
        directionView = findViewById(R.id.fslp_house_direction);
        nameView = findViewById(R.id.fslp_house_name);
        SeekBar facing = findViewById(R.id.fslp_house_facing);
        facing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showDirection(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The listener fires only on changes, so the starting progress is labelled here; otherwise
        // the label stays empty until the first drag.
        showDirection(facing.getProgress());
    }

    @Override
    protected void setupTopTitle(TextView titleView) {
        super.setupTopTitle(titleView);
        titleView.setText(R.string.fslp_house_analysis);
    }

    @Override
    protected void setupTopRightBottom(Button topRightBtn) {
        super.setupTopRightBottom(topRightBtn);
        topRightBtn.setText(R.string.fslp_house_save);
    }

    /**
     * Stores the degree, then builds the label from the fslp_record_directions array, indexed by
     * the FangXiang value of that degree, and the degree passed as a float. The array needs an
     * entry for every value getFangXiang can return.
     */
    private void showDirection(int degree) {
        this.degree = degree;
        String[] names = getResources().getStringArray(R.array.fslp_record_directions);
        directionView.setText(getString(R.string.fslp_record_direction,
                names[FangWeiCalculator.getFangXiang(degree).getValue()], (float) degree));
    }

    /** Saves the plan with its facing on the records server. */
    @Override
    protected void onTopRightClick(View v) {
        String name = nameView.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces counts as empty and nothing is sent.
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showShortToastRes(this, R.string.fslp_house_name_hint);
            return;
        }
        // Both the direction value and the raw degree are sent; the 1 marks the record as a
        // floor-plan record.
        FengShuiApi.addHouseRecord(FangWeiCalculator.getFangXiang(degree).getValue(), degree, name, 1, uri,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonUtils.showShortToastRes(FslpHouseAnalysisActivity.this, R.string.fslp_house_saved);
                        // The screen closes only on success, so after a failure the name and
                        // facing stay set for another try.
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonUtils.showShortToastRes(FslpHouseAnalysisActivity.this, R.string.fslp_house_save_failed);
                    }
                });
    }
}
