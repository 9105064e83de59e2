// The branches of the merged class app.data.AppSetupCallbacks that are the internals of libraries
// (Firebase In-App Messaging's trigger matcher and a Firebase Messaging task continuation), moved
// here unchanged. Nothing in the app builds these kinds; this file stays out of the build.
package app.data

import campaigns.RemoteMatchable
import com.bumptech.glide.c_2
import com.google.firebase.messaging.D_2
import com.google.firebase.messaging.FirebaseMessaging
import app.functional2.Matcher
import tasks.ResultContinuation
import tasks.TaskResult

class AppSetupCallbacksLibrary(
    val value: String?,
    val mode: Int,
) : Matcher<RemoteMatchable>,
    ResultContinuation {

    override fun next(result: Any?): TaskResult {
        return when (mode) {
            3 -> FirebaseMessaging.k(value, result as D_2)
            else -> FirebaseMessaging.e(value, result as D_2)
        }
    }

    override fun test(target: RemoteMatchable): Boolean {
        // "ON_FOREGROUND" also matches any foreground-triggered target. Otherwise a target matches
        // when a trigger type or event name equals value.
        if (value == "ON_FOREGROUND") {
            if (target.isForegroundTrigger()) {
                return true
            }
        }

        for (trigger in target.triggers()) {
            if (trigger.type().toString().equals(value) || trigger.event().name().equals(value)) {
                c_2.H()
                return true
            }
        }
        return false
    }

}
