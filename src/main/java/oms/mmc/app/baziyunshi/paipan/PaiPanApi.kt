/*
 * Requests a paipan result from the algorithm endpoint through OkGo, with headers that
 * PayHttpHelper builds from the app key, the GET method and the path. The request carries the
 * caller's fields plus a language code built from the system locale. Both cached and network
 * replies go through parseResponse, which reads the JSON "data" string, decrypts it with
 * CryptoUtils and maps the result into a PaiPanBean with Gson. The callback runs only when that
 * yields a bean.
 */
package oms.mmc.app.baziyunshi.paipan

import android.os.Build
import android.os.LocaleList
import com.google.gson.Gson
import com.talvavan.pay.http.PayHttpHelper
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.Response
import com.velviria.fengshui.lib_base.core.CoreConfig
import com.velviria.fengshui.lib_base.core.CryptoUtils
import oms.mmc.app.baziyunshi.entity.PaiPanBean
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

object PaiPanApi {
    @JvmStatic
    fun fetchPaiPan(name: String?, birthday: String?, gender: String?, year: String?, type: String, callback: ((PaiPanBean) -> Unit)){
        // The path is used twice, appended to the base URL and passed to the header builder, so
        // both places must see the same string.
        val path = "/algorithm/v1/bazi/paipan"
        OkGo.get<String>(CoreConfig.baseUrl + path)
                .headers(PayHttpHelper.buildHeaders(CoreConfig.appKey, HttpMethod.GET.toString(), path))
                .params("name", name)
                .params("birthday", birthday)
                .params("gender", gender)
                .params("year", year)
                .params("type", type)
                .params("mmc_lang", getLangCode())
                .cacheMode(CacheMode.VALID_FOR_TODAY)
                .cacheTime(2L)
                .execute(object : StringCallback() {

                    override fun onError(response: Response<String>) {
                        super.onError(response)
                    }


                    // Cached responses are handled like fresh ones
                    override fun onCacheSuccess(response: Response<String>) {
                        super.onCacheSuccess(response)
                        onSuccess(response)
                    }

                    override fun onSuccess(response: Response<String>) {
                        // A null from parseResponse (no response, no body or malformed JSON) means
                        // the callback is simply never called.
                        parseResponse(response)?.let { callback(it) }
                    }


                })
    }

    private fun getLangCode() : String{
        // Example: a locale of en-US gives prefix "en_" and, after lowercasing the country,
        // "en_us"; an empty language falls back to "zh_" and an empty country to "cn", so a locale
        // with neither yields "zh_cn".
        val prefix = if (getSystemLocale().language.isEmpty()) "zh_" else "${getSystemLocale().language}_"
        return if (getSystemLocale().country.lowercase().isEmpty()) "${prefix}cn" else "$prefix${getSystemLocale().country.lowercase()}"
    }

    private fun getSystemLocale() : Locale{
        // From API 24 the first entry of the preferred locale list is used; older devices use the
        // JVM default locale.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault()[0]
        } else {
            Locale.getDefault()
        }
    }

    fun parseResponse(response: Response<String>?) : PaiPanBean?{
        if (response == null) {
            return null
        }
        val body = response.body() ?: return null

        return try {
            val json = JSONObject(body)
            // getString throws JSONException when "data" is absent or null, which the catch below
            // turns into a null result.
            val data = json.getString("data")
            // The "data" field holds encrypted text; only the decrypted string is the JSON that
            // Gson maps onto PaiPanBean.
            val decodeStr = CryptoUtils.decrypt(data, "abcdefghijklmnop", "abcdefghijklmnop")
            Gson().fromJson(decodeStr, PaiPanBean::class.java)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }
}
