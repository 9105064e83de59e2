package repository

import app.quiz2.BookUsageManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The splash's startup chain: the status check, then the purchases are checked with the store
 * (chainedTask), then restored (requestTask), which goes on to the loads and the subscription step.
 */
class StartupRequest(
    val startupCheck: StartupCheck,
    val startupRepository: BookUsageManager,
    val onError: (Any?) -> Any?,
    val chainedTask: (Any?) -> Any?,
    val requestTask: () -> Any?,
) : () -> Unit {
    override fun invoke() {
        CoroutineScope(Dispatchers.IO).launch {
            val failure = runCatching { startupCheck() }.exceptionOrNull()
            withContext(Dispatchers.Main) {
                if (failure != null) {
                    onError(failure as? Exception ?: Exception(failure))
                } else {
                    chainedTask { requestTask() }
                }
            }
        }
    }
}
