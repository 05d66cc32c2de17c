package oms.mmc.repository.api

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.velviria.fengshui.lib_base.core.CoreConfig
import oms.mmc.repository.dto.model.AdDataModel

/**
 * Loads the operations blocks of a page from the server.
 */
object AdRepository {

    /**
     * Asks for the blocks of the page named tag; callback gets them on the main thread, or null
     * when the load or its parsing fails.
     */
    fun loadAdData(
        globalEnabled: Boolean,
        tag: String,
        title: String?,
        enabled: Boolean,
        callback: (AdDataModel?) -> Unit
    ) {
        OkGo.get<String>(CoreConfig.baseUrl + "/ad/blocks")
            .params("tag", tag)
            .params("title", title ?: "")
            .params("test", globalEnabled || enabled)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    callback(
                        try {
                            Gson().fromJson(response.body(), AdDataModel::class.java)
                        } catch (e: Exception) {
                            null
                        }
                    )
                }

                override fun onError(response: Response<String>) {
                    callback(null)
                }
            })
    }
}
