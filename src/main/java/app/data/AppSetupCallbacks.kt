package app.data

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import campaigns.RemoteMatchable
import com.braze.Braze
import com.braze.IBrazeEndpointProvider
import com.bumptech.glide.c_2
import com.google.firebase.messaging.D_2
import com.google.firebase.messaging.FirebaseMessaging
import app.remoteconfig.RemoteDataCache
import app.functional2.Matcher
import io.realm.DynamicRealmObject
import io.realm.ImportFlag
import io.realm.Realm
import io.realm.RealmObjectSchema
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.protocol.App
import io.sentry.protocol.Contexts
import io.sentry.protocol.User
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.realm.models.DBNewsData
import tasks.CompletionCallback
import tasks.ResultContinuation
import tasks.TaskResult
import timber.log.Timber
import java.util.ArrayList
import java.util.UUID

/**
 * One object serves several callback interfaces. value is the single argument each uses, and mode
 * picks the branch where an interface has two.
 */
class AppSetupCallbacks(
    val value: String?,
    val mode: Int,
) : RealmObjectSchema.Function,
    Realm.Transaction,
    IBrazeEndpointProvider,
    CompletionCallback,
    ScopeCallback,
    Matcher<RemoteMatchable>,
    ResultContinuation {

    override fun apply(obj: DynamicRealmObject) {
        obj.setString("recordId", UUID.randomUUID().toString())
        obj.setString("lanbelixUserId", value)
        obj.setNull("modifiedAt")
        obj.setBoolean("sendAPIFlag", false)
    }

    override fun getApiEndpoint(defaultEndpoint: Uri): Uri {
        return Braze.Companion.b(defaultEndpoint, value)
    }

    /**
     * Success refreshes the cache. The first failure sets loaded and retries once after one
     * second; later failures are only logged.
     */
    override fun onCompleted(task: TaskResult) {
        val userId = value
        if (task.succeeded()) {
            RemoteDataCache.refresh(userId)
        } else if (!RemoteDataCache.loaded) {
            RemoteDataCache.loaded = true
            // retry once after a short delay
            Handler(Looper.getMainLooper()).postDelayed({
                RemoteDataCache.refresh(userId)
            }, 1000L)
        } else {
            Timber.a.b(task.failure(), "Fetching Firebase RemoteConfig failed")
        }
    }

    override fun next(result: Any?): TaskResult {
        return when (mode) {
            3 -> FirebaseMessaging.k(value, result as D_2)
            else -> FirebaseMessaging.e(value, result as D_2)
        }
    }

    override fun execute(realm: Realm) {
        val realmObject = realm
            .where(DBNewsData::class.java)
            .equalTo("id", value)
            .findFirst()
        // An unknown id leaves the realm unchanged.
        if (realmObject != null) {
            realmObject.setUrgent(true)
            realmObject.setDeleted(false)
            // CHECK_SAME_VALUES_BEFORE_SET writes only fields that differ, so unchanged values
            // trigger no change notifications.
            realm.copyToRealmOrUpdate(realmObject, ImportFlag.CHECK_SAME_VALUES_BEFORE_SET)
        }
    }

    override fun run(scope: Scope) {
        when (mode) {
            5 -> {
                val contexts: Contexts = scope.contexts
                var app = contexts.app
                if (app == null) {
                    app = App()
                    contexts.setApp(app)
                }
                // A null value clears viewNames; otherwise they become a one-element list.
                if (value == null) {
                    app.viewNames = null
                } else {
                    val list = ArrayList<String>(1)
                    list.add(value)
                    app.viewNames = list
                }
                // Each scope observer gets the updated contexts so it sees the new view name.
                val observers = scope.options.scopeObservers
                for (item in observers) {
                    item.setContexts(contexts)
                }
            }
            else -> {
                val context: Context = MyApplication.appContext
                val user = User()
                // The same value fills id, email and username.
                user.id = value
                user.email = value
                user.username = value
                scope.user = user
            }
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
