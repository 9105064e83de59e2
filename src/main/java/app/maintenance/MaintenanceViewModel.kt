package app.maintenance

import analytics.events.BaseViewModel
import androidx.lifecycle.MutableLiveData as F_2
import app.coupon3.CoroutineErrorLogger
import kotlinx.coroutines.CoroutineExceptionHandler
import app.servertime.GetServerTimeUseCase as ServerTimeUseCase

class MaintenanceViewModel(
    val getServerTimeUseCase: ServerTimeUseCase,
) : BaseViewModel() {
    override fun getInitialState(): Any = Any()

    /**
     * Used as the coroutine context for refreshes launched from the activity.
     */
    val scope = CoroutineErrorLogger(CoroutineExceptionHandler.Key, 20)

    /**
     * Both properties refer to this same object.
     */
    val _serverTime = F_2<Any?>()
    val serverTime: F_2<Any?> = _serverTime
}
