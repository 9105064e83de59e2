package app.maintenance

import analytics.events.BaseViewModel
import androidx.lifecycle.F_2
import app.coupon3.CoroutineErrorLogger
import app.servertime.GetServerTimeUseCase as ServerTimeUseCase

class MaintenanceViewModel(
    val getServerTimeUseCase: ServerTimeUseCase,
) : BaseViewModel() {
    override fun getInitialState(): Any = Any()

    /**
     * Used as the coroutine context for refreshes launched from the activity.
     */
    val scope = CoroutineErrorLogger(Ce.x_2.a, 20)

    /**
     * Both properties refer to this same object.
     */
    val _serverTime = F_2()
    val serverTime: F_2 = _serverTime
}
