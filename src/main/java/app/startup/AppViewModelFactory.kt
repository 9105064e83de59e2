/*
 * Builds a MainViewModel from the MyApplication found in the creation extras. Each of its nine
 * constructor arguments comes from a factory call fed by the application's repository, database,
 * kvStore, book store service or context. modelClass is never read, so every request gets a
 * MainViewModel cast to T.
 */
package app.startup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.common.AppHelpers
import app.common.createRepositoryService
import app.common.createUserBookUsageStore
import app.resources.ResourceFactory
import app.servertime.GetServerTimeUseCase as ServerTimeDifferenceStore
import executor.CoroutineUtils
import com.bumptech.glide.AppUtils
import app.usersync.StaticUtilityHOFs
import app.kvstore.sync.SyncKvStoreFactory
import jp.co.valnerio.lanbelix.common.MyApplication

class AppViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // checkNotNull throws IllegalStateException when the extras carry no application, and the
        // cast throws if the application is not a MyApplication.
        val application =
            checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]) as MyApplication
        val repository = application.getRepository()
        val database = application.getRepository().database
        val kvStore = application.getRepository().kvStore
        val bookStoreService = application.getBookStoreService()
        val applicationContext = application.getApplicationContext()
        MainViewModel(
            AppHelpers.createRepositoryService(repository, bookStoreService, applicationContext),
            StaticUtilityHOFs.createDatabaseSync(kvStore, database),
            AppHelpers.createUserBookUsageStore(kvStore, database),
            AppUtils.provideQuizUsageService(kvStore, database),
            ResourceFactory.createResourceSync(kvStore, database),
            ResourceFactory.createResourceLoader(kvStore, database),
            SyncKvStoreFactory.createSyncKvStoreUseCase(kvStore),
            CoroutineUtils.createObmeVioService(kvStore, database),
            ServerTimeDifferenceStore(kvStore)
        ).also {
            // The cast to T is unchecked, so T is not verified here.
            return it as T
        }
    }
}
