/*
 * Handles a broadcast by getting a ServerTimeRepository and a RepositoryKvStore from the
 * application's DataComponent, then starts ServerTimeSyncJob on an IO coroutine and passes it this
 * receiver. inject must finish first: it is the only code here that sets the two lateinit fields.
 * The volatile flag and the lock make the lookup happen once per receiver instance, even when
 * threads race.
 */
package jp.co.valnerio.lanbelix.receiver

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.time.ServerTimeSyncJob
import dagger.hilt.android.internal.Contexts
import app.di.DataComponent
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import repository.ServerTimeRepository
import dagger.hilt.internal.GeneratedComponentManager

class DateTimeChangedReceiver : BroadcastReceiver()  {

    private val lock = Any()
    @Volatile
    private var injected = false

    /**
     * Double-checked locking: the volatile flag lets later calls skip the lock, and the second
     * check inside the lock stops two threads from both doing the lookup.
     */
    private fun inject(context: Context, intent: Intent?) {
        if (!injected) {
            synchronized(lock) {
                if (!injected) {
                    val application: Application = Contexts.getApplication(context.applicationContext)
                    if (application is GeneratedComponentManager<*>) {
                        val dataComponent = (application as GeneratedComponentManager<*>).generatedComponent() as DataComponent
                        appEntryPoint = dataComponent.serverTimeRepositoryProvider.get() as ServerTimeRepository
                        kvStore = dataComponent.createKvStore()
                        injected = true
                    } else {
                        // On this path neither field is set and injected stays false, so a later
                        // call tries the lookup again.
                        throw IllegalArgumentException(
                            "Hilt BroadcastReceiver must be attached to an @HiltAndroidApp Application. Found: " + application.javaClass
                        )
                    }
                }
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // コンポーネント(appEntryPoint, kvStore)初期化
        inject(context!!, intent)
        // The sync runs off the main thread, and onReceive returns without waiting for it.
        CoroutineScope(Dispatchers.IO).launch {
            ServerTimeSyncJob(this@DateTimeChangedReceiver).run()
        }
    }

    lateinit var appEntryPoint: ServerTimeRepository
    lateinit var kvStore: RepositoryKvStore
}
