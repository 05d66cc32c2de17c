/*
 * Stores the navigation list from a BCModel response in SelectorHelper.navigationData and asks the
 * image loader to preload both icons of each entry, so that bindTabButton can later find them in
 * the cache.
 */
package oms.mmc.bcview.util

import android.app.Activity
import oms.mmc.fast.base.imageloader.ImageLoaderManager
import oms.mmc.repository.dto.model.BCModel

/**
 * 对请求返回的数据进行处理
 *
 * 需要预加载 导航图片
 */
private class NavigationImagePreloader(private val activity: Activity) : (BCModel?) -> Unit {
    override fun invoke(models: BCModel?) {
        // 先预加载导航配置中的图片

        SelectorHelper.navigationData = models?.data?.list

        SelectorHelper.navigationData?.forEach {
            if (it.img.isEmpty()) {
                return@forEach
            }

            val images = it.img.split(",")
            // Only an img of exactly two comma-separated parts, such as "a,b", is preloaded; one
            // part or three parts are ignored.
            if (!images.isNullOrEmpty() && images.size == 2) {
                val loader = ImageLoaderManager.getInstance().getImageLoader()
                loader?.preloadImage(activity, images[0])
                loader?.preloadImage(activity, images[1])
            }
        }
    }

}
