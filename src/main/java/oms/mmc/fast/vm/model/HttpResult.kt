package oms.mmc.fast.vm.model

/**
 * The outcome of one request: data on success, el (the error) on failure.
 */
data class HttpResult<T>(val data: T?, val el: Throwable?)
