/*
 * Tab page built on the base page fragment, with a fixed top bar style and a page state tagged 15
 * whose click handler opens the tapped content. When the content's extend text contains needShowAd
 * and ads are enabled, a full-screen ad is shown first and the content opens from its callback.
 * Otherwise the content opens at once.
 */
package com.velviria.fengshui.pass.ui.fragment

import android.text.TextUtils
import android.view.View
import com.velviria.fengshui.R
import com.velviria.fengshui.lib_base.gm.GmAdManager
import com.velviria.fengshui.pass.router.tracker.EventTracker
import com.velviria.fengshui.pass.manager.CompassAdHelper
import com.velviria.fengshui.pass.utils.ScreenUtils
import oms.mmc.bcpage.base.BaseBCPageFragment
import oms.mmc.bcpage.listener.AdBlockClickListener
import oms.mmc.bcpage.state.PageState
import oms.mmc.fastlist.config.FastListConfig
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

class CeSuanTabFragment : BaseBCPageFragment() {

    private var viewCache: HashMap<Int, View>? = null

    override fun setupTopBarConfig(config: FastListConfig) {
        config.setTitle(getString(R.string.home_cesuan_tab_title))
        config.setTitleColor(context?.resources?.getColor(R.color.fslp_base_top_right_cor))
        config.setTitleSize(ScreenUtils.spToPx(getContext(), 17f))
        // 8 is View.GONE, which hides the back icon.
        config.setBackIconVisibility(8)
        config.setTopBarBgColor(R.color.fslp_base_top_bg_cor)
        config.setShowBottomLine(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun createConfig(): PageState {
        return PageState().apply {
            tag = "15"
            dataSource = object : AdBlockClickListener {
                override fun onClick(block: AdBlockModel, position: Int, content: AdContentModel?) {
                    var nt = content?.trackPoint?.isNotEmpty() ?: false
                    // Null or empty extend yields false before the !! is reached, so the !! only
                    // ever runs on a non-empty string.
                    var needShowAd =
                        !TextUtils.isEmpty(content?.extend) && content?.extend!!.contains("needShowAd")
                    // 要插屏广告
                    if (needShowAd && GmAdManager.getInstanceLazy().isAdEnabled()) {
                        // The click is handled inside the ad callback, so opening the content
                        // waits until that callback runs.
                        CompassAdHelper.getInstance().showFullScreenAd {
                            EventTracker.getInstance().handleClick(getActivity(), content)
                        }
                    } else {
                        EventTracker.getInstance().handleClick(getActivity(), content)
                    }
                }
            }
        }
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

}
