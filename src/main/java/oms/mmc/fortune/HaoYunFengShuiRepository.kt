/*
 * Fetches the feng shui bean over HTTP with OkGo, cached under the request URL as its key with the
 * library's valid-for-today cache mode, and tags the request with language and platform headers. A
 * cache hit and a network success both hand a non-null body to the caller's callback.
 */
package oms.mmc.fortune

import android.os.Build
import android.os.LocaleList
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.velviria.fengshui.lib_base.core.AppUrls
import oms.mmc.fortune.bean.HaoYunFengShuiZhenBean
import java.util.Locale

object HaoYunFengShuiRepository {

    @JvmStatic
    fun fetchFengShuiZhen(
        callback: (HaoYunFengShuiZhenBean) -> Unit,
    ) {
        AppUrls.run {
            OkGo.get<HaoYunFengShuiZhenBean>(MLL_FENGSHUI)
                .cacheMode(CacheMode.VALID_FOR_TODAY)
                .cacheKey(MLL_FENGSHUI)
                .apply {
                    // From Android N on, the first entry of the user's locale list is used; older
                    // versions fall back to the default locale.
                    val locale =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) LocaleList.getDefault()[0]
                        else Locale.getDefault()
                    val langFlag = locale.run { "${this.language}_${this.country}" }
                    // The tag is language and country joined by an underscore, so "zh_CN" is sent
                    // as "zh_cn", while any other pair such as "en_US" is sent unchanged.
                    headers("mmc-lang", if ("zh_CN" == langFlag) "zh_cn" else langFlag)
                    headers("mmc_platform", "Android")
                }
                .execute(object : com.velviria.fengshui.lib_base.core.HttpCallback<HaoYunFengShuiZhenBean>() {
                    override fun onSuccess(response: com.lzy.okgo.model.Response<HaoYunFengShuiZhenBean>?) {
                        // A null response or null body is dropped without calling the callback.
                        response?.run { body()?.run(callback) }
                    }

                    override fun onCacheSuccess(response: com.lzy.okgo.model.Response<HaoYunFengShuiZhenBean>?) {
                        response?.run { body()?.run(callback) }
                    }
                })
        }
    }

}
