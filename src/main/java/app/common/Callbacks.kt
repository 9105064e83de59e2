/*
 * Builds InquiryViewModel when the lifecycle library calls the factory. create pulls MyApplication
 * from the creation extras and takes its kvStore for the user id. It then reuses or creates the
 * process-wide InquiryRepository, whose remote runs on the Retrofit client that supportRetrofit
 * makes.
 */
package app.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewmodel.CreationExtras
import app.data.remote.InquiryRepository
import app.data.user.UserIdProvider
import app.inquiry.ui.InquiryViewModel
import app.model.AppConfig
import java.util.concurrent.TimeUnit
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.network.interceptor.ErrorInterceptor
import jp.co.valnerio.lanbelix.network.request.InquiryRemote
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import widgets.IconButtonHost

/**
 * The view-model factory the inquiry screen names (`InquiryViewModel.defaultCallback`, kind 26): the
 * inquiry view model over the shared support-API repository, built as booktop.ViewModelFactory
 * builds its kind 26.
 */
class Callbacks(val kind: Int) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // checkNotNull throws IllegalStateException when the extras carry no application. The cast
        // throws ClassCastException for any application that is not MyApplication.
        val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
        val kvStore = application.repository.kvStore
        // Double-checked creation, locked on the InquiryRepository companion: supportRetrofit runs
        // only when no repository exists, so later calls build no client.
        val repository = InquiryRepository.instance ?: synchronized(InquiryRepository) {
            InquiryRepository.instance ?: InquiryRepository(InquiryRemote(supportRetrofit())).also {
                InquiryRepository.instance = it
            }
        }
        return InquiryViewModel(repository, UserIdProvider(kvStore)) as T
    }

    private fun supportRetrofit(): Retrofit {
        // Reads and connects both time out after 60 seconds, and ErrorInterceptor sees each call
        // made through this client.
        val client = OkHttpClient.Builder().addInterceptor(ErrorInterceptor())
            .readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).build()
        // The Moshi instance is reused from IconButtonHost.moshi when set; otherwise it is built
        // and stored there for later callers.
        val moshi = IconButtonHost.moshi ?: IconButtonHost.buildMoshi().also { IconButtonHost.moshi = it }
        return Retrofit.Builder().client(client).baseUrl(AppConfig.serverUrl("https://support.example/api/v2/"))
            .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
    }
}
