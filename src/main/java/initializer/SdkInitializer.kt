package initializer

import android.content.Context
import app.remoteconfig.RemoteDataCache
import com.google.firebase.FirebaseApp
import jp.co.valnerio.lanbelix.common.MyApplication

/** The SDKs that wait for the privacy agreement start once it is given. */
object SdkInitializer {
    fun initialize(context: Context) {
        FirebaseApp.initializeApp(context)
        // Remote config starts from its in-app defaults; the fetched values replace them once activated.
        RemoteDataCache.fetchAndActivate((context.applicationContext as MyApplication).lanbelixUserId.invoke())
    }
}
