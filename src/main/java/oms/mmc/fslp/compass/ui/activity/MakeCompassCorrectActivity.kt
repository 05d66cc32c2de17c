/*
 * Shows a five-second calibration progress display. A CountDownTimer ticking every 300 ms writes a
 * percentage into valueText. When it finishes, it shows completion text and reveals the return
 * text, whose click finishes the activity. The timer is kept in a field so onDestroy can cancel
 * it.
 */
package oms.mmc.fslp.compass.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.fengshui.pass.ui.FslpBaseActivity
import oms.mmc.fslp.compass.R

@Route(path = "/compasss/make_correct")
class MakeCompassCorrectActivity : FslpBaseActivity() {

    private var valueText: TextView? = null
    private var alertText: TextView? = null
    private var returnText: TextView? = null
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_make_luo_pan_correct)

        valueText = findViewById(R.id.fslp_make_correct_value)
        alertText = findViewById(R.id.fslp_make_correct_alert)
        returnText = findViewById(R.id.fslp_fix_return)

        // The return text is made visible in onFinish.
        returnText?.setOnClickListener { finish() }
        alertText?.text = getString(R.string.compass_make_correct_alert)

        countDownTimer = object : CountDownTimer(1000 * 5, 300) {
            override fun onTick(millisUntilFinished: Long) {
                // Elapsed fraction as a percent: with 3500 ms left, 1 - 3500/5000 = 0.3, giving
                // 30. Ticks are 300 ms apart, so the value steps by about 6; onFinish then
                // replaces the text.
                val value = ((1 - millisUntilFinished.toDouble() / 5000) * 100).toInt()
                // The "%" is appended after formatting the string resource.
                valueText?.text =
                    getString(R.string.compass_make_correct_calibrating, "" + value) + "%"
            }

            override fun onFinish() {
                valueText?.text = getString(R.string.compass_make_correct_calibration_complete)
                returnText?.visibility = View.VISIBLE
            }
        }.apply { start() }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks and onFinish from updating views after the activity is destroyed.
        countDownTimer?.cancel()
    }

    override fun setupTopTitle(textview: TextView) {
        super.setupTopTitle(textview)
        // Sets the title text after the base setup.
        textview.setText(R.string.compass_make_correct_title)
    }

}
