/*
 * Loads the office position data as a Test object for the user's region. It picks one of two JSON
 * URLs with RegionUtils.isMainland and takes the file from the ResourceGetManager cache, or
 * downloads it first. Then, on an IO coroutine, it decrypts the file with the KeyHelper key and
 * parses it with Gson. The result, or null if the step fails, goes to the callback on the main
 * thread.
 */
package com.velviria.fengshui.pass.thread

import android.content.Context
import com.google.gson.Gson
import com.velviria.fengshui.pass.module.bean.Test
import com.velviria.fengshui.pass.utils.RegionUtils
import com.velviria.sdk.resourceget.ResourceGetManager
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import oms.mmc.encrypt.DecryptInputStream
import oms.mmc.encrypt.KeyHelper

class GongWeiDataHelper {

    private val mainlandUrl: String = "https://files.example/fengshuiluopan/bangongshi.json"
    private val hkUrl: String = "https://files.example/fengshuiluopan/bangongshiHK.json"

    /**
     * 获取办公室宫位数据，已有缓存文件时直接读取，否则先下载
     */
    fun handleGetGongWeiData(context: Context, callback: (Test?) -> Unit) {

        val url = if (RegionUtils.isMainland()) mainlandUrl else hkUrl

        // A cached file is used directly; otherwise the file given to the download callback, which
        // may be null, takes the same parsing path.
        if (ResourceGetManager.getCacheManager().isCached(url)) {
            handleFileToBean(context, ResourceGetManager.getCacheManager().getCacheFile(url), callback)
        } else {
            ResourceGetManager.getCacheManager().downloadFile(url) {
                handleFileToBean(context, it, callback)
            }
        }
    }
    private fun handleFileToBean(context: Context, file: File?, callback: (Test?) -> Unit) {
        // A null file reports null at once on the calling thread, without starting a coroutine.
        if (file == null) {
            callback(null)
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            var fis: FileInputStream? = null
            var sis: DecryptInputStream? = null
            // Any exception while opening, decrypting or parsing gives null and is not rethrown.
            val test: Test? = try {
                fis = FileInputStream(file)
                // 文件内容经过加密，需解密后再解析
                sis = DecryptInputStream(KeyHelper.getKey(context), fis)
                val reader = InputStreamReader(sis)

                Gson().fromJson(reader, Test::class.java)
            } catch (e: Exception) {
                null
            } finally {
                // The decrypting stream is closed before the file stream it wraps. Each close is
                // guarded on its own, so a failure in one still lets the other run.
                try { sis?.close() } catch (e: Exception) { }
                try { fis?.close() } catch (e: Exception) { }
            }
            // The callback runs on the main thread, so callers may update views from it.
            GlobalScope.launch(Dispatchers.Main) {
                callback(test)
            }
        }
    }
}
