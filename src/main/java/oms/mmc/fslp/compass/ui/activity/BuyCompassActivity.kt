/*
 * Compass purchase screen. The viewBindingParams getter binds BuyCompassViewModel to this activity
 * and passes it to the layout binding. initContent then asks the view model to load the compass
 * list and wires the two plan buttons. Each plan click tells the view model which plan is chosen
 * and restyles both plan cards, so only one looks selected. After any activity result, the
 * subscribe unlock group is shown or hidden from CityCache VIP status.
 */
package oms.mmc.fslp.compass.ui.activity

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.talvavan.pay.singlepay.MMCV3Pay
import com.velviria.fengshui.lib_base.cache.CityCache
import kotlinx.android.synthetic.main.activity_buy_compass.*
import oms.mmc.fast.base.BaseFastActivity
import oms.mmc.fast.databinding.BindingParams
import oms.mmc.fslp.compass.CompassConfig
import oms.mmc.fslp.compass.R
import oms.mmc.fslp.compass.binding.BuyCompassBinding
import oms.mmc.fslp.compass.viewmodel.BuyCompassViewModel

/**
 * desc: 购买罗盘界面
 *
 */
@Route(path = "/compasss/buy_compass")
class BuyCompassActivity : BaseFastActivity<BuyCompassBinding>(), View.OnClickListener {

    private val viewModel: BuyCompassViewModel by viewModels()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs on every result, ignoring requestCode and resultCode; VIP hides the unlock group
        // and non-VIP shows it.
        val isVipOrAuth = CityCache(this).isVip()
        vSubscribeUnlockGroup.visibility = if (isVipOrAuth) View.GONE else View.VISIBLE
    }

    override fun onClick(v: View?) {
        // Matches by view identity; a null or other view falls through both branches and nothing
        // changes.
        if (v == vPayChoose_Subscribe) {
            viewModel.selectMonthlyPlan()
            //更改支付方式UI
            vCompass_Subscribe_Btn.setBackgroundResource(R.drawable.compass_subscribe_selected)
            vSubscribe_Price_Tv.setTextColor(hostActivity.resources.getColor(R.color.compass_color_b7543c))
            vPermanent_Btn.setBackgroundResource(R.drawable.compass_permanent_normal)
            vPermanent_Price_Tv.setTextColor(hostActivity.resources.getColor(R.color.oms_mmc_white))
            vSubscribe_Tip_Tv.setTextColor(hostActivity.resources.getColor(R.color.compass_color_A88056))
            vPermanent_Tip_Tv.setTextColor(hostActivity.resources.getColor(R.color.compass_color_FFE0A4))

        } else if (v == vPayChoose_Permanent) {
            // Mirror of the branch above with every resource swapped, so both branches must be
            // edited together to keep the cards consistent.
            viewModel.selectLongTermPlan()
            //更改支付方式UI
            vCompass_Subscribe_Btn.setBackgroundResource(R.drawable.compass_subscribe_normal)
            vSubscribe_Price_Tv.setTextColor(hostActivity.resources.getColor(R.color.oms_mmc_white))
            vPermanent_Btn.setBackgroundResource(R.drawable.compass_permanent_selected)
            vPermanent_Price_Tv.setTextColor(hostActivity.resources.getColor(R.color.compass_color_b7543c))
            vSubscribe_Tip_Tv.setTextColor(hostActivity.resources.getColor(R.color.compass_color_FFE0A4))
            vPermanent_Tip_Tv.setTextColor(hostActivity.resources.getColor(R.color.compass_color_A88056))
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwards the activity's resume to the MMCV3Pay singleton.
        MMCV3Pay.getInstance().onResume()

    }

    override val viewBindingParams: BindingParams
        get() {
            // Binding happens inside the getter, so every read of viewBindingParams binds the
            // activity again.
            viewModel.bindActivity(this)
            return BindingParams(viewModel)
        }


    override fun initContent() {
        // Only an explicit false counts; a LiveData that has no value yet (null) leaves the
        // first-show flag untouched.
        if (viewModel.getBuyVisibleLiveData().value == false) {
            CompassConfig.getInstance().markFirstShowFreeDone()
        }
        viewModel.loadCompassList()
        // Listeners are set after the load request, so the plan buttons respond only once
        // initContent has run.
        vPayChoose_Subscribe.setOnClickListener(this)
        vPayChoose_Permanent.setOnClickListener(this)
    }


    override fun onContentReady() {
        super.onContentReady()
    }

    override fun createViewBinding(): BuyCompassBinding {
        return BuyCompassBinding.inflate(layoutInflater)
    }
}
