/*
 * Bundles one string value and an int mode into one object that can act as a Realm migration
 * function, a Realm transaction, a Braze endpoint provider, a Firebase task listener and a Sentry
 * scope callback. Each method reads the same value for its own purpose, and only the Sentry
 * callback looks at mode.
 */
package app.data

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.braze.IBrazeEndpointProvider
import app.remoteconfig.RemoteDataCache
import io.realm.DynamicRealmObject
import io.realm.ImportFlag
import io.realm.Realm
import io.realm.RealmObjectSchema
import io.sentry.IScope
import io.sentry.ScopeCallback
import io.sentry.protocol.App
import io.sentry.protocol.Contexts
import io.sentry.protocol.User
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.realm.models.DBNewsData
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import timber.log.Timber
import java.util.ArrayList
import java.util.UUID

class AppSetupCallbacks(
    val value: String?,
    val mode: Int,
) : RealmObjectSchema.Function,
    Realm.Transaction,
    IBrazeEndpointProvider,
    OnCompleteListener<Boolean>,
    ScopeCallback {

    /**
     * Gives each migrated row a fresh random recordId, stores value as the user id, clears
     * modifiedAt and sets sendAPIFlag to false.
     */
    override fun apply(obj: DynamicRealmObject) {
        obj.setString("recordId", UUID.randomUUID().toString())
        obj.setString("lanbelixUserId", value)
        obj.setNull("modifiedAt")
        obj.setBoolean("sendAPIFlag", false)
    }

    /**
     * Keeps everything in the default endpoint except its encoded authority, which is replaced by
     * value.
     */
    override fun getApiEndpoint(defaultEndpoint: Uri): Uri {
        return defaultEndpoint.buildUpon().encodedAuthority(value).build()
    }

    override fun onComplete(task: Task<Boolean>) {
        val userId = value
        if (task.isSuccessful) {
            RemoteDataCache.refresh(userId)
        } else if (!RemoteDataCache.loaded) {
            RemoteDataCache.loaded = true
            // retry once after a short delay
            Handler(Looper.getMainLooper()).postDelayed({
                RemoteDataCache.refresh(userId)
            }, 1000L)
        } else {
            Timber.e(task.exception, "Fetching Firebase RemoteConfig failed")
        }
    }

    override fun execute(realm: Realm) {
        // Runs inside a write transaction; if no DBNewsData has newsId equal to value, nothing
        // changes.
        val realmObject = realm
            .where(DBNewsData::class.java)
            .equalTo("newsId", value)
            .findFirst()
        if (realmObject != null) {
            realmObject.urgent = true
            realmObject.deleted = false
            realm.copyToRealmOrUpdate(realmObject, ImportFlag.CHECK_SAME_VALUES_BEFORE_SET)
        }
    }

    override fun run(scope: IScope) {
        // Mode 5 stores value as the only Sentry app view name (null clears the list) and pushes
        // the contexts to every scope observer; any other mode puts value into the user id, email
        // and username.
        when (mode) {
            5 -> {
                val contexts: Contexts = scope.contexts
                var app = contexts.app
                if (app == null) {
                    app = App()
                    contexts.setApp(app)
                }
                if (value == null) {
                    app.viewNames = null
                } else {
                    val list = ArrayList<String>(1)
                    list.add(value)
                    app.viewNames = list
                }
                val observers = scope.options.scopeObservers
                for (item in observers) {
                    item.setContexts(contexts)
                }
            }
            else -> {
                val context: Context = MyApplication.appContext
                val user = User()
                user.id = value
                user.email = value
                user.username = value
                scope.user = user
            }
        }
    }

}
