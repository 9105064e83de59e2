/*
 * Holds the server-time use case, a coroutine context built for launched work and a live-data
 * server time, whose public property is the same mutable instance as the backing one.
 */
package app.maintenance

import analytics.events.BaseViewModel
import androidx.lifecycle.MutableLiveData
import app.coupon3.CoroutineErrorLogger
import kotlinx.coroutines.CoroutineExceptionHandler
import app.servertime.GetServerTimeUseCase as ServerTimeUseCase

class MaintenanceViewModel(
    val getServerTimeUseCase: ServerTimeUseCase,
) : BaseViewModel() {
    override fun getInitialState(): Any = Any()

    val scope = CoroutineErrorLogger(CoroutineExceptionHandler.Key, 20)

    val _serverTime = MutableLiveData<Any?>()
    val serverTime: MutableLiveData<Any?> = _serverTime
}
