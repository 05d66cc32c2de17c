package oms.mmc.fast.vm.model

/**
 * The outcome of one request: data on success, error on failure.
 */
data class HttpResult<T>(val data: T?, val error: Throwable?)
