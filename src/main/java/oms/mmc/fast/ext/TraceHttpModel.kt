/*
 * Sends a TRACE through OkGo from a BaseViewModel coroutine and folds the outcome into an
 * HttpResult. The builder is configured first with params, headers, an optional cache rule and the
 * converter. It is then adapted to a call that runs synchronously on Dispatchers.IO inside a
 * cancellable suspension. The caller suspends instead of blocking, and cancelling the coroutine
 * cancels the HTTP call.
 */
package oms.mmc.fast.ext

import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.convert.Converter
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fast.vm.model.HttpResult
import java.util.concurrent.TimeUnit

/**
 * Sends a TRACE through OkGo and returns an HttpResult: data on success, error on failure, never both
 * set.
 */
suspend inline fun <reified T> BaseViewModel.traceHttpModel(
    url: String,
    params: HttpParams?,
    header: HttpHeaders?,
    isUseCache:Boolean,
    cacheKey:String,
    converter: Converter<T>
): HttpResult<T> {
    val trace = OkGo.trace<T>(url)
        .apply {
            // A null params or header argument is skipped, so the request then carries no params
            // or headers of its own.
            if (null != params) {
                params(params)
            }
            if (null != header) {
                headers(header)
            }
            // cacheKey matters only when isUseCache is true. IF_NONE_CACHE_REQUEST answers from a
            // stored entry when one exists and goes to the network otherwise.
            if (isUseCache) {
                cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                cacheKey(cacheKey)
                // TimeUnit.HOURS.toMillis(2) is 7,200,000 ms.
                cacheTime(TimeUnit.HOURS.toMillis(2))
            }
            converter(converter)
        }
    return withContext(Dispatchers.IO) { suspendCancellableCoroutine { continuation ->
        val call = trace.adapt()
        // Without this hook, a cancelled coroutine would leave the call running.
        continuation.invokeOnCancellation { call.cancel() }
        try {
            // execute() blocks until the response arrives, which is why this block runs on the IO
            // dispatcher.
            val response = call.execute()
            if (response.isSuccessful) {
                continuation.resume(
                    HttpResult(
                        data = response.body(),
                        error = null
                    )
                )
            } else {
                continuation.resume(
                    HttpResult(
                        data = null,
                        error = response.exception
                    )
                )
            }
        } catch (t: Throwable) {
            // Any Throwable, converter errors included, becomes error instead of reaching the caller.
            t.printStackTrace()
            continuation.resume(
                HttpResult(
                    data = null,
                    error = t
                )
            )
        }
    } }
}
