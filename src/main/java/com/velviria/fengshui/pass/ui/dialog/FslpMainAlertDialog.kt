/*
 * Shows a chain of promotional image alerts described by the online config value
 * fslp_launch_alert_gm. The value is parsed once into a LunBoBean, and its data list is used as a
 * queue. showNextAlert looks at the head entry and skips it if its action is already paid for or
 * not handled here. Otherwise it loads the entry's image with this popup as the ImageLoadCallback.
 * onSuccess scales the image in and then reveals the close button. Closing or tapping the image
 * removes the head and repeats. The chain ends through dismissAndNotify when the config is empty
 * or unparsable, the queue is empty, or maxCount images have started loading. A failed image load
 * dismisses directly.
 */
package com.velviria.fengshui.pass.ui.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.fengshui.R
import com.velviria.fengshui.lib_base.cache.CityCache
import com.velviria.fengshui.lib_base.tracker.FragmentTracker
import com.velviria.fengshui.lib_base.utils.FslpGlideImageLoader
import com.velviria.fengshui.lib_base.utils.GsonUtils
import com.velviria.fengshui.pass.module.bean.LunBoBean
import com.velviria.fengshui.pass.router.consts.Consts
import com.velviria.fengshui.pass.router.tracker.EventTracker
import com.velviria.fengshui.pass.utils.BannerLoader
import mmc.image.ImageLoadCallback
import oms.mmc.app.baziyunshi.helper.LingjiBaziPayController
import oms.mmc.config.OnlineConfig
import oms.mmc.fast.base.imageloader.ImageLoaderManager
import android.animation.AnimatorListenerAdapter as SimpleAnimatorListener
import oms.mmc.fortunetelling.independent.ziwei.manager.ZiWeiUserManager
import java.io.ByteArrayOutputStream

/**
 * 描述：其他模块跳转提醒弹框
 *
 */
class FslpMainAlertDialog(context: FragmentActivity) : CenterPopupView(context), View.OnClickListener, ImageLoadCallback {

    /**
     * Called only from dismissAndNotify, not when onFail or the error path in onSuccess dismisses
     * the popup.
     */
    var listener: DismissListener? = null
    interface DismissListener {
        fun onDismiss()
    }


    var context: FragmentActivity = context
    private var lunBoBean: LunBoBean? = null
    /**
     * Counts entries whose image load has started and is compared with maxCount. With maxCount 2,
     * the third showNextAlert call ends the chain even if entries remain. Skipped entries are not
     * counted.
     */
    private var showCount = 0
    /**
     * Actions that handleAction can route. An action outside this list that is not an http(s) URL
     * is skipped in showNextAlert and shows a toast in handleAction.
     */
    private val allowedActions = ArrayList<String>()
    override fun getImplLayoutId(): Int {
        return R.layout.view_main_alert
    }
    override fun show(): BasePopupView {
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(this)
        return super.show()
    }

    /**
     * Order matters: the allowed list must be filled before showNextAlert checks entries against
     * it.
     */
    override fun onCreate() {
        initAllowedActions()
        bindClickListeners()
        showNextAlert()
    }

    // -------------------------------------------------------------------------
    // 初始化
    // -------------------------------------------------------------------------

    private fun initAllowedActions() {
        allowedActions.apply {
            add("luopan")
            add("superLuopan")
            add("caiweiluopan")
            add("caiweiLuopan")
            add("zeri")
            add("jiajiv_fenghsui")
            add("mll")
            add("xuankong")
            add(Consts.CONTACT_ZIWEI)
            add(Consts.CONTACT_FUSI)
            add(Consts.CONTACT_PIAOYI)
            add(Consts.CONTACT_CAIGUANXIU)
            add(Consts.CONTACT_BANGZHUFANGFA)
            add("gongwei")
            add("vip")
        }
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.fslp_close_alert).setOnClickListener(this)
        findViewById<ImageView>(R.id.fslp_alert_img).setOnClickListener(this)
    }

    // -------------------------------------------------------------------------
    // 候选逻辑
    // -------------------------------------------------------------------------

    private fun showNextAlert() {
        // Both views stay hidden until onSuccess, so a pending or failed load shows nothing to
        // click.
        findViewById<ImageView>(R.id.fslp_alert_img).visibility = GONE
        findViewById<ImageView>(R.id.fslp_close_alert).visibility = GONE
        val input = OnlineConfig.getInstance().getValue(context, "fslp_launch_alert_gm", "")
        // 无数据，直接关闭；有数据，走候选逻辑
        if (!input.isNullOrEmpty()) {
            // The config is parsed once and cached. Later calls reuse the same object, whose data
            // list advanceToNext shortens, so the queue state lives in lunBoBean.
            if (lunBoBean == null) {
                lunBoBean = GsonUtils.fromJson(input, LunBoBean::class.java)
            }
            val lunBo = lunBoBean
            if (lunBo != null) {
                if ((lunBo.data?.size ?: 0) > 0 && lunBo.maxCount > showCount) {
                    lunBo?.data?.let {
                        val bean = it.first()
                        // Skip rule: each branch pairs an action with its paid or VIP check. For
                        // example, "zeri" is skipped when isZeriPaid() is true, and "mll" when
                        // isMllPaid(bean.data) is true. The last branch skips any action that is
                        // neither in allowedActions nor an http(s) URL. A skip moves on through
                        // advanceToNext and does not add to showCount.
                        if ((bean.actionUrl == "gaojiLuopan" || bean.actionUrl == "luopan" || bean.actionUrl == "superLuopan") && (CityCache(context).isLuopanPaid() || BannerLoader.isVip())
                                || (bean.actionUrl == "caiweiLuopan" || bean.actionUrl == "caiweiluopan") && CityCache(context).isCaiweiPaid()
                                || bean.actionUrl == "zeri" && CityCache(context).isZeriPaid()
                                || (bean.actionUrl == "jiajiv_fenghsui" && (CityCache(context).isJiajuPaid() || BannerLoader.isVip()))
                                || (bean.actionUrl == "mll" && CityCache(context).isMllPaid(bean.data))
                                || (bean.actionUrl == "xuankong" && CityCache(context).isXuankongPaid())
                                || (bean.actionUrl == Consts.CONTACT_ZIWEI && LingjiBaziPayController.getPerson(context, false).isPaid())
                                || (bean.actionUrl == "gongwei" && CityCache(context).isGongweiPaid())
                                || (bean.actionUrl == Consts.CONTACT_FUSI && ZiWeiUserManager.getPerson(true).isHasPay)
                                || ((bean.actionUrl == Consts.CONTACT_PIAOYI || bean.actionUrl == "vip") && BannerLoader.isVip())
                                || (!allowedActions.contains(bean.actionUrl) && !bean.actionUrl.startsWith("https://") && !bean.actionUrl.startsWith("http://"))) {
                            advanceToNext()
                        } else {
                            showCount++

                            (ImageLoaderManager.getInstance().getImageLoader() as FslpGlideImageLoader).loadImageToBitmap(context, bean.imgUrl,
                                    Priority.IMMEDIATE, this@FslpMainAlertDialog)
                            bean?.let { bean1 -> bean1.umengKey?.let { umengKey -> if(umengKey.isNotEmpty()){

                                } }
                            }
                        }

                    }

                } else {
                    dismissAndNotify()
                }
            } else {
                dismissAndNotify()
            }
        } else {
            dismissAndNotify()
        }
    }

    /**
     * 选中当前项并移除，然后加载下一条。
     */
    private fun advanceToNext() {
        // Removes the head entry and checks the next one again. When the last entry is removed,
        // showNextAlert sees an empty list and ends the chain. If lunBoBean is null or its list is
        // already empty, nothing happens and the popup stays as it is.
        lunBoBean?.let {
            if (!it.data.isNullOrEmpty()) {
                it.data.removeFirst()
                showNextAlert()
            }
        }
    }

    /**
     * 关闭弹窗并通知外部。
     */
    private fun dismissAndNotify() {
        // The listener and the "show_highlight" broadcast both fire before dismiss().
        listener?.onDismiss()
        context.sendBroadcast(Intent("show_highlight"))
        dismiss()
    }

    // -------------------------------------------------------------------------
    // 点击事件
    // -------------------------------------------------------------------------

    override fun onClick(view: View?) {
        when {
            // The close button moves past the current entry without running its action.
            view == findViewById<ImageView>(R.id.fslp_close_alert) -> {
                lunBoBean?.let { bean ->
                    bean?.data?.firstOrNull()?.let { item ->
                        item.umengKey?.let { key ->
                        }
                    }

                }
                advanceToNext()
            }
            view == findViewById<ImageView>(R.id.fslp_alert_img) -> {
                handleAction()
            }
        }
    }

    /**
     * 点击轮播图后的跳转逻辑。
     */
    private fun handleAction() {
        // With no current entry, the tap is ignored.
        val bean = lunBoBean?.data?.firstOrNull() ?: return
        val url = bean.actionUrl

        // Branch order decides routing. http(s) URLs open through openUrl first. "luopan"
        // navigates to the buy-compass route, even though it is also in allowedActions. "gongwei"
        // opens the "office" module instead.
        when {
            // --- 网络链接 ---
            url.startsWith("https://") || url.startsWith("http://") -> {
                EventTracker.getInstance().openUrl(context, url)
            }

            //-------- 跳转指南针 ------------------
            url == "luopan" -> {
                FragmentTracker.navigate("/compasss/buy_compass")
            }

            //-------- 跳转宫位 ------------------
            url == "gongwei" -> {
                EventTracker.getInstance().openModule(context, "office" ,bean.data)

            }
            //-------- 跳转已支持的模块 ------------------
            allowedActions.contains(url) -> {
                EventTracker.getInstance().openModule(context,url ,bean.data)
            }
            //-------- 其他 ------------------
            else -> {
                // For an unsupported action the toast shows and the method returns before
                // advanceToNext, so the same entry stays on screen.
                Toast.makeText(context, "软件版本较低，无法为您提供支持", Toast.LENGTH_SHORT).show()
                return
            }
        }

        bean.umengKey?.let { key -> if (key.isNotEmpty()) {
            }
        }

        advanceToNext()
    }


    // -------------------------------------------------------------------------
    // 系统回调
    // -------------------------------------------------------------------------

    override fun onFail() {
        // Dismisses without calling the listener or sending the show_highlight broadcast.
        dismiss()
    }

    override fun onSuccess(bitmap: Bitmap?) {
        try {
            val baos = ByteArrayOutputStream()
            // The bitmap is re-encoded as PNG at quality 100 and the bytes are handed to Glide
            // below. A null bitmap throws here and ends up in the catch.
            bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, baos)
            val bytes = baos.toByteArray()

            // The keyframes 0, 1, 1 over 600 ms make the image grow to full size partway through
            // and then hold at full size.
            val scaleY = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.fslp_alert_img), "scaleY", 0.0f, 1.0f, 1.0f)
            val scaleX = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.fslp_alert_img), "scaleX", 0.0f, 1.0f, 1.0f)
            val animatorSet = AnimatorSet()
            animatorSet.play(scaleX).with(scaleY)
            animatorSet.duration = 600
            findViewById<ImageView>(R.id.fslp_alert_img).visibility = VISIBLE
            animatorSet.start()
            // The listener is attached right after start(), before the 600 ms run can end. The
            // close button appears only after the animation, in a block posted to the view's
            // queue, and the view is checked for null first.
            animatorSet.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    post {
                        if (findViewById<ImageView>(R.id.fslp_close_alert) != null) {
                            findViewById<ImageView>(R.id.fslp_close_alert).visibility = VISIBLE
                        }
                    }

                }
            })
            Glide.with(context).asBitmap().load(bytes).into(findViewById<ImageView>(R.id.fslp_alert_img))
        } catch (e: Exception) {
            // Any failure while encoding or animating falls back to dismiss().
            dismiss()
        }
    }

}
