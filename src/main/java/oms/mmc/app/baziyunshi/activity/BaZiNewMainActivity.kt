/*
 * Home screen for the stored bazi contact: shows the name, birthday and paid status, a banner ad,
 * and nine image buttons that open analysis screens. onCreate creates a BaziPay with this activity
 * as its ContactCallback, so onSuccess can refresh the header after a purchase. The header is
 * reread on onBaseContentReady, onResume, a successful purchase, and a 10010/10011 result from the
 * add-person screen. Two buttons open their screens directly; the other seven need contact.isPaid,
 * and otherwise a buy-all dialog starts payAllAnalysis. The contact field is written by
 * refreshUserInfo and read by onClick.
 */
package oms.mmc.app.baziyunshi.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.talvavan.pay.ToastUtil
import com.velviria.fengshui.lib_base.gm.GmAdManager
import oms.mmc.app.baziyunshi.R
import oms.mmc.app.baziyunshi.databinding.BaziNewMainBinding
import oms.mmc.app.baziyunshi.dialog.BaZiBuyAllDialog
import oms.mmc.app.baziyunshi.helper.BaziInput
import oms.mmc.app.baziyunshi.helper.BaziPay
import oms.mmc.app.baziyunshi.helper.ContactCallback
import oms.mmc.app.baziyunshi.util.BirthdayFormatter
import oms.mmc.util.DebugConfig
import oms.mmc.fast.base.BaseFastActivity
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.gmad.adview.banner.BannerAdView

class BaZiNewMainActivity : BaseFastActivity<BaziNewMainBinding>(), View.OnClickListener, ContactCallback {

    /**
     * Returns the activity itself, used as the Context or Activity argument throughout.
     */
    private fun toActivity() = this

    /**
     * Narrows findViewById to non-null, so a missing id throws at the call.
     */
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!

    override fun createViewBinding(): BaziNewMainBinding {
        return BaziNewMainBinding.inflate(layoutInflater)
    }

    /**
     * Picks ad settings according to DebugConfig.isDebug, then starts and shows the banner only
     * when GmAdManager reports ads enabled; otherwise the banner is GONE and takes no layout
     * space.
     */
    private fun setupBannerAd() {
        if (DebugConfig.isDebug) {
            findViewById<BannerAdView>(R.id.vGm_BannerAdView).setUpSettings(
                "ca-app-pub-3940256099942544/6300978111",
                "YOUR_FACEBOOK_PLACEMENT_ID"
            )
        } else {
            findViewById<BannerAdView>(R.id.vGm_BannerAdView).setUpSettings(
                "YOUR_ADMOB_BANNER_UNIT_ID",
                "YOUR_FACEBOOK_PLACEMENT_ID"
            )
        }
        if(GmAdManager.getInstanceLazy().isAdEnabled()){
            findViewById<BannerAdView>(R.id.vGm_BannerAdView).start()
            findViewById<BannerAdView>(R.id.vGm_BannerAdView).visibility = View.VISIBLE

        }else{
            findViewById<BannerAdView>(R.id.vGm_BannerAdView).visibility = View.GONE
        }
    }

    /**
     * Each branch compares the clicked view with one looked-up image view; only the chart and
     * character buttons start at once and return, while the seven others only set the target class
     * and fall through to the paid check.
     */
    override fun onClick(view: View?) {
        val intent = Intent()
        when (view) {
            findViewById<AppCompatImageView>(R.id.vPaiPan_Img) -> {
                intent.setClass(toActivity(), XiantianMingPanActivity::class.java)
                startActivity(intent)
                return
            }

            findViewById<AppCompatImageView>(R.id.vXingGe_Img) -> {
                intent.setClass(toActivity(), XingGeFenXiActivity::class.java)
                startActivity(intent)
                return
            }

            findViewById<AppCompatImageView>(R.id.vCaiYun_Img) -> {
                intent.setClass(toActivity(), CaiYunFenXiActivity::class.java)
            }

            findViewById<AppCompatImageView>(R.id.vHunLian_Img) -> {
                intent.setClass(toActivity(), HunLianJianYiActivity::class.java)
            }

            findViewById<AppCompatImageView>(R.id.vLiuYue_Img) -> {
                intent.setClass(toActivity(), LiuyueYunchengActivity::class.java)
            }

            findViewById<AppCompatImageView>(R.id.vShiYe_Img) -> {
                intent.setClass(toActivity(), ShiyeFenxiActivity::class.java)
            }

            findViewById<AppCompatImageView>(R.id.vJianKang_Img) -> {
                intent.setClass(toActivity(), JiankangYangshengActivity::class.java)
            }

            findViewById<AppCompatImageView>(R.id.vLiuNian_Img) -> {
                intent.setClass(toActivity(), YunchengNextActivity::class.java)
            }

            findViewById<AppCompatImageView>(R.id.vDaYun_Img) -> {
                intent.setClass(toActivity(), ShiNianDayunActivity::class.java)
            }
        }

        // A null contact or an isPaid that is not true counts as unpaid, so the target activity
        // opens only for a paid contact.
        if (contact?.isPaid == true) {
            startActivity(intent)
        } else {
            // Confirming the dialog asks contactManager to buy all analyses for the current
            // contact.
            BaZiBuyAllDialog(toActivity()) {
                contactManager?.payAllAnalysis(contact)
            }.showDialog()
        }
    }

    override fun onPayFailed() {}

    /**
     * The productId is not used; rereading the contact updates the paid label after any successful
     * purchase.
     */
    override fun onSuccess(productId: String) {
        refreshUserInfo()
    }

    /**
     * 刷新用户信息
     */
    private fun refreshUserInfo() {
        contact = BaziPay.getContactHolder(toActivity(), true)
        // A null holder shows a toast and closes the screen; the lines below use safe calls and so
        // still run on the null value.
        if (contact == null) {
            ToastUtil.show(toActivity(), "用户数据为空")
            finish()
        }
        findViewById<AppCompatTextView>(R.id.vUser_name_tv).text = contact?.contact?.name
        // b is null when the holder or its contact is null, and then the birthday text is cleared
        // instead of formatted.
        val b = contact?.contact?.defaultHour()
        findViewById<AppCompatTextView>(R.id.vUser_birtherday_tv).text = if (b != null) {
            BirthdayFormatter.formatBirthday(
                toActivity(),
                contact?.contact?.birthday,
                b
            )
        } else {
            null
        }

        // Only isPaid == true shows the bought text; false or null show the not-bought text.
        if (contact?.isPaid == true) {
            findViewById<AppCompatTextView>(R.id.vUserHasPay_Tv).text = getString(R.string.eightcharacters_text_buy)
        } else {
            findViewById<AppCompatTextView>(R.id.vUserHasPay_Tv).text = getString(R.string.eightcharacters_text_not_buy)
        }
    }


    /**
     * Created in onCreate and used both for purchases and for forwarding activity results.
     */
    private var contactManager: BaziPay? = null
    /**
     * The last holder read by refreshUserInfo; onClick reads its isPaid flag.
     */
    private var contact: BaziInput? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // BaziPay receives this activity twice, as the host and as the callback for onSuccess and
        // onPayFailed.
        contactManager = BaziPay(toActivity(), this)
    }

    override fun initContent() {
        findViewById<AppCompatImageView>(R.id.vPaiPan_Img).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.vXingGe_Img).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.vCaiYun_Img).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.vHunLian_Img).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.vShiYe_Img).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.vJianKang_Img).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.vLiuNian_Img).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.vLiuYue_Img).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.vDaYun_Img).setOnClickListener(this)
        // Each inner list pairs a menu title with its click listener; here there is one item,
        // which opens the add-person screen.
        findViewById<TopBarView>(R.id.vTopBarView).setMenuItems(
            listOf(
                listOf(getString(R.string.bazi_add_user), View.OnClickListener {
                    val intent = Intent().apply {
                        setClass(toActivity(), BaziAddPersonActivity::class.java)
                    }
                    // Request code 10010 is the one onActivityResult checks before refreshing.
                    startActivityForResult(intent, 10010)
                })
            )
        )
    }

    /**
     * The header and banner are filled once the base class reports the content is ready.
     */
    override fun onBaseContentReady() {
        super.onBaseContentReady()
        refreshUserInfo()
        setupBannerAd()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Example: the add-person screen finishing with result 10011 for request 10010 only
        // refreshes the header; every other request and result pair, including 10010 with another
        // result, is handed to contactManager.
        if (requestCode == 10010 && resultCode == 10011) {
            refreshUserInfo()
        } else contactManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Rereads the contact on every return to the foreground, so changes made while this screen
        // was hidden show up.
        refreshUserInfo()
    }
}
