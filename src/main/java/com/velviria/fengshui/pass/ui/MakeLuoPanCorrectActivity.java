/*
 * Shows a five-second calibration progress screen. A CountDownTimer ticking every 300 ms turns the
 * remaining time into a percentage, and onDestroy cancels the timer so no callback touches the
 * views after the screen closes.
 */
package com.velviria.fengshui.pass.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.velviria.fengshui.R;

public class MakeLuoPanCorrectActivity extends FslpBaseActivity {


    private TextView correctValueView;
    private TextView correctAlertView;
    private CountDownTimer correctTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_luo_pan_correct);
        correctValueView = findViewById(R.id.fslp_make_correct_value);
        correctAlertView = findViewById(R.id.fslp_make_correct_alert);
        correctAlertView.setText(getString(R.string.fslp_make_correct_alert));
        correctTimer = new CountDownTimer(5000, 300) {
            @Override
            public void onFinish() {
                correctValueView.setText("校准完成！");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // This is the elapsed share of the 5000 ms, truncated: with 3500 ms left, (1 -
                // 0.7) * 100 gives 30. onTick never sees 0 ms left, so the text never shows 100
                // until onFinish replaces it.
                int percent = (int) ((1 - (millisUntilFinished / 5000.0)) * 100);
                correctValueView.setText("校准中：" + percent + "%");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (correctTimer != null) {
            correctTimer.cancel();
        }
    }

    @Override
    protected void setupTopTitle(TextView titleView) {
        super.setupTopTitle(titleView);
        titleView.setText(R.string.fslp_make_correct_title);
    }
}
