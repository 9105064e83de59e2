package jp.co.valnerio.lanbelix

import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import analytics.events.ApiClientConfig
import analytics.events.ApiRetrofitProvider
import analytics.events.RetrofitHolder
import analytics.events.ServiceCache
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModelProvider
import app.model.AppConfig
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.service.AudioService2
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import stubserver.StubServer

/**
 * The app as the host starts it, on the stub server: the one setting points every server at it before
 * the app builds its clients, and the manifest's content providers are created as the system does at
 * process start. Tests that run a job from the app's start name it in @Config(application = ...).
 */
class StubServerApp : MyApplication() {
    lateinit var server: StubServer
    lateinit var audio: ServiceController<AudioService2>

    override fun onCreate() {
        server = StubServer.start()
        AppConfig.server = server.baseUrl
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
        // The API clients are kept for the process: they are built again on this server's address.
        ServiceCache.retrofit = null
        ServiceCache.secondaryRetrofit = null
        RetrofitHolder.retrofit = null
        ApiRetrofitProvider.retrofit = null
        ApiRetrofitProvider.retrofitLegacy = null
        ApiClientConfig.retrofit = null
        // So is the view-model factory, with the Application it was made for: a new process has none.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        super.onCreate()
        createManifestProviders(this)
        // The system runs a bound service for bindService; Robolectric hands over a binder only when given one.
        audio = Robolectric.buildService(AudioService2::class.java).create()
        shadowOf(this).setComponentNameAndServiceForBindService(ComponentName(this, AudioService2::class.java), audio.get().onBind(Intent()))
    }

    override fun onTerminate() {
        server.stop()
        audio.destroy()
        AppConfig.server = null
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
        super.onTerminate()
    }
}

/** The system creates the manifest's content providers at process start; Robolectric only on first use. */
fun createManifestProviders(app: Application) =
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        @Suppress("UNCHECKED_CAST")
        Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
    }
