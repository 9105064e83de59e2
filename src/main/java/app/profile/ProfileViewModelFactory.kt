/*
 * Builds ProfileViewModel from CreationExtras, taking the application, the key-value store from
 * its repository, and the Braze instance for the application context.
 */
package app.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.braze.Braze
import jp.co.valnerio.lanbelix.common.MyApplication

/**
 * プロフィール画面VMのファクトリー
 *
 */
class ProfileViewModelFactory : ViewModelProvider.Factory {

    /**
     * VMを生成
     */
    override fun <T : ViewModel> create(
        modelClass: Class<T>, extras: CreationExtras
    ): T {

        // アプリケーション取得
        val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
            ?: throw IllegalStateException("Required value was null.")
        // The cast throws ClassCastException if the application is not MyApplication.
        val myApplication = application as MyApplication

        // kv-store取得
        val kvStore = myApplication.repository.kvStore

        // braze取得
        val context = application.applicationContext
        val braze = Braze.getInstance(context)

        // An unchecked cast returns a ProfileViewModel whatever modelClass was requested.
        return ProfileViewModel(kvStore, braze) as T
    }

}
