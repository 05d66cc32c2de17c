/*
 * Turns a chosen direction and year into annual analysis data and shares it. For years up to 2020,
 * loadData asks BannerLoader.loadLiuNian for data, using a direction id read from integer
 * resources. For later years it fetches the repository bean and picks an entry through a fixed
 * direction-to-index map. setFangXiang must be called before loadData, or loadData returns without
 * calling back. The latest data is kept so that share can send its fenxi text with an image from
 * image storage. Users who are not logged in must first confirm in a dialog.
 */
package oms.mmc.fortune.viewmodel

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import com.velviria.fengshui.lib_base.impl.CommonData
import com.velviria.fengshui.pass.module.ShareTask
import com.velviria.fengshui.pass.module.bean.LiunianData
import com.velviria.fengshui.pass.ui.dialog.ShareConfirmDialog
import com.velviria.fengshui.pass.utils.BannerLoader
import com.velviria.fengshui.pass.utils.ImageStorage
import com.velviria.fengshui.pass.view.ResizableImageView
import oms.mmc.fast.base.util.DisplayUtil
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fortune.HaoYunFengShuiRepository
import oms.mmc.fortune.R
import oms.mmc.fortune.bean.HaoYunFengShuiZhenBean
import oms.mmc.fortune.ui.activity.LiuNianAnalysisActivity
import oms.mmc.login.LoginUtil
import java.io.File

/**
 * 流年分析 ViewModel
 */
class LiuNianAnalysisViewModel : BaseViewModel() {
    /**
     * Holds the most recently loaded or built data. share reads its fenxi as the share text, so
     * sharing before any load sends an empty text.
     */
    private var liuNianData: LiunianData? = null
    private var fangXiang: CommonData.FangXiang? = null
    /**
     * Picks the data source in loadData and the share title. It stays 2020 until setYear is
     * called.
     */
    private var year: Int = 2020

    /** 根据当前方位从 HaoYunFengShuiZhenBean 中取出流年数据 */
    private fun buildLiuNianData(bean: HaoYunFengShuiZhenBean): LiunianData? {
        // With no direction, nothing is built and liuNianData keeps its previous value.
        val fangXiang = fangXiang ?: return null
        val data = LiunianData()
        // 方位对应 haoYunBuJu.dec 中的索引
        val positionIndex = when (fangXiang) {
            // For example, NORTH reads dec[6] and SOUTH reads dec[1].
            CommonData.FangXiang.NORTH -> 6
            CommonData.FangXiang.SOUTH_WEST -> 7
            CommonData.FangXiang.SOUTH_EAST -> 8
            CommonData.FangXiang.EAST -> 5
            CommonData.FangXiang.NORTH_WEST -> 9
            CommonData.FangXiang.SOUTH -> 1
            CommonData.FangXiang.WEST -> 4
            CommonData.FangXiang.NORTH_EAST -> 3
            CommonData.FangXiang.INVALID -> 2
            else -> 0
        }
        // fangwei becomes null when haoYunBuJu, dec or the picked entry is null.
        data.fangwei = bean.haoYunBuJu?.dec?.get(positionIndex)?.title
        // bean.haoYunBuJu.dec.[positionIndex].dec 的第一个子项的最后一段内容, 如果不存在，赋值为空
        data.fenxi = bean.haoYunBuJu?.dec?.get(positionIndex)?.dec?.firstOrNull()?.dec?.lastOrNull() ?: ""
        // Stored so that a later share uses this entry's fenxi.
        liuNianData = data
        return data
    }

    private fun buildShareParams(activity: Activity): ShareTask.ShareParams {
        val params = ShareTask.ShareParams()
        // The path is the image directory, a separator, then "LiuNianAnalysisActivity.shot".
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        val file = File(
            "${ImageStorage.getDir(activity)}${File.separator}${LiuNianAnalysisActivity::class.java.simpleName}.shot"
        )
        params.bitmap = BitmapFactory.decodeFile(file.absolutePath)
        // Only 2017 to 2020 have their own titles. Every other year, earlier or later, uses the
        // 2021 title.
        params.shareTitle = when (year) {
            2017 -> DisplayUtil.getString(R.string.fslp_share_title_ln_2017)
            2018 -> DisplayUtil.getString(R.string.fslp_share_title_ln_2018)
            2019 -> DisplayUtil.getString(R.string.fslp_share_title_ln_2019)
            2020 -> DisplayUtil.getString(R.string.fslp_share_title_ln_2020)
            else -> DisplayUtil.getString(R.string.fslp_share_title_ln_2021)
        }
        params.shareText = liuNianData?.fenxi ?: ""
        params.cacheMode = R.drawable.fslp_share_bg_main
        params.cacheSize = R.drawable.fslp_share_bg_repeat
        val from = ShareTask.ShareParams.From.LIUNIAN
        return params
    }

    fun share(context: Activity) {
        val shareParams = buildShareParams(context)
        // The task is built before the login check so that both branches start the same task.
        val shareTask = ShareTask(context, shareParams)
        val checkLogin = LoginUtil.checkLogin(context, false)
        if (!checkLogin) {
            // The share starts only when the button at position 1 is clicked. Any other position
            // does nothing here.
            ShareConfirmDialog(
                context, R.style.OMSMMCDialog,
                object : ShareConfirmDialog.OnButtonClickListener {
                    override fun onButtonClick(position: Int) {
                        if (position == 1) {
                            shareTask.start()
                        }
                    }
                }).show()
        } else {
            shareTask.start()
        }
    }

    /**
     * Maps the direction to an integer resource and returns that resource's value, so NORTH yields
     * the value of fslp_id_fw_4. A null direction returns 0.
     */
    fun getFangXiangId(fangXiang: CommonData.FangXiang?): Int {
        fangXiang ?: return 0
        val id = when (fangXiang) {
            CommonData.FangXiang.NORTH -> R.integer.fslp_id_fw_4
            CommonData.FangXiang.SOUTH_WEST -> R.integer.fslp_id_fw_8
            CommonData.FangXiang.SOUTH_EAST -> R.integer.fslp_id_fw_6
            CommonData.FangXiang.EAST -> R.integer.fslp_id_fw_5
            CommonData.FangXiang.NORTH_WEST -> R.integer.fslp_id_fw_3
            CommonData.FangXiang.SOUTH -> R.integer.fslp_id_fw_1
            CommonData.FangXiang.WEST -> R.integer.fslp_id_fw_9
            CommonData.FangXiang.NORTH_EAST -> R.integer.fslp_id_fw_7
            CommonData.FangXiang.INVALID -> R.integer.fslp_id_fw_2
            else -> return 0
        }
        return DisplayUtil.getInt(id)
    }

    fun loadData(
        context: Context,
        callback: (LiunianData) -> Unit
    ) {
        val fangXiangValue = fangXiang ?: return
        // For example, year 2020 reads through BannerLoader, while 2021 fetches from the
        // repository.
        if (year <= 2020) {
            liuNianData = BannerLoader.loadLiuNian(context, getFangXiangId(fangXiangValue), year)
            // The callback is skipped when the loader returns null.
            liuNianData?.let { callback.invoke(it) }
        } else {
            HaoYunFengShuiRepository.fetchFengShuiZhen { result ->
                val analysisData = buildLiuNianData(result)
                analysisData?.let { callback.invoke(it) }
            }
        }
    }

    fun showBanner(activity: Activity, view: ResizableImageView?) {
        if (view == null) return
        // Uses a fixed banner key and falls back to the 2020 banner drawable.
        BannerLoader.getInstance().loadBanner(
            view, activity, "liunian_detail_banner_2021", "", R.drawable.fslp_mll_liunain_2020_banner
        )
    }

    fun setYear(year: Int) {
        this.year = year
    }

    fun setFangXiang(fangXiang: CommonData.FangXiang?) {
        this.fangXiang = fangXiang
    }
}
