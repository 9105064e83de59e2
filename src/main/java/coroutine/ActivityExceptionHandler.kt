package coroutine

import android.app.Activity
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Logs a failure of a coroutine the activity started, tagged with the activity's name. */
class ActivityExceptionHandler(private val activity: Activity) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.tag(activity.javaClass.simpleName).e(exception)
    }
}
