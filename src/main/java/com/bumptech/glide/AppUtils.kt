/*
 * Static helpers for screens: turning on the action-bar up button, building a quiz-usage sync use
 * case from a key-value store and a Realm store, cancelling a stored notice alarm, loading book
 * lists for the browser and search fragments, toggling a favourite, and drawing a banner image.
 * Each list request gets the bookStoreService from RepositoryProvider and runs the repository call
 * through SafeRunner.runSafely, with one callback object for the result and one for the error. The
 * browser and search versions differ only in their callback classes and numeric codes. The helpers
 * keep no state of their own between calls.
 */
package com.bumptech.glide

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.fragment.app.Fragment
import app.audiodownload.DispatchLambda as ItemsCallback
import app.browser.BrowserCallbacks
import app.browser.BrowserFragment
import app.data.QuizRealmStore
import app.permission3.RepositoryProvider
import app.quiz2.BookListType
import app.quiz2.BookRepositoryManager
import app.quiz2.SafeRunner
import app.realm.sync.LastModifiedReader
import app.realm.sync.UnsentRowLoader
import app.sync2.QuizUsageDownloadBundle
import app.sync2.QuizUsageResponseSaver
import app.sync2.QuizUsageSyncUseCase
import app.sync2.QuizUsageUploader
import app.usecase.SaveSendingTimeUseCase
import app.usecase.ShouldDownloadUseCase
import app.webview.SearchCallbacks
import app.webview.UpdateFavorite
import androidx.lifecycle.lifecycleScope
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.webview.SearchFragment
import coil.compose.AsyncImage
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.AutoTrialEntity
import jp.co.valnerio.lanbelix.dao.quizEntityDAO
import jp.co.valnerio.lanbelix.dao.quizUsageDAO
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.network.request.quizusage.QuizUsageRemote
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl
import jp.co.valnerio.lanbelix.network.request.user.PostUserApiRequestImpl
import jp.co.valnerio.lanbelix.viewcontroller2.common.AlarmBroadcastReceiver
import localdb.SendApiFlagSaver
import splash.SplashBaseActivity
import splash.SplashContainer
import app.ui.BaseActivity
import jp.co.valnerio.lanbelix.common.MyApplication
import user.BoocoUserIdProvider

abstract class AppUtils {

    abstract fun intValue(): Int

    abstract fun booleanValue(): Boolean

    companion object {
        @JvmStatic
        fun enableActionBarUp(fragment: Fragment) {
            // fragment.activity is null when the fragment is not attached, and null also fails the
            // is-check, so the call then does nothing.
            val activity = fragment.activity
            // Does nothing when the activity is not an AppCompatActivity or has no action bar.
            val appCompatActivity = if (activity is AppCompatActivity) activity
                else null
            if (appCompatActivity != null) {
                val supportActionBar = appCompatActivity.supportActionBar
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }
        }

        /**
         * Builds the use case by hand from an upload side (POST request, loader of unsent rows,
         * saver of send flags) and a download side packed into QuizUsageDownloadBundle (GET
         * request, quiz entity DAO, response saver, last-modified reader), plus two use cases that
         * share kvStore; nothing is cached, so each call builds new objects.
         */
        @JvmStatic
        fun provideQuizUsageService(
            kvStore: RepositoryKvStore,
            db: QuizRealmStore,
        ): QuizUsageSyncUseCase {
            val shouldDownloadUseCase = ShouldDownloadUseCase(kvStore)
            val saveSendingTimeUseCase = SaveSendingTimeUseCase(kvStore)
            val postRemote = QuizUsageRemote()
            val postUserIdProvider = BoocoUserIdProvider(kvStore)
            // The POST and GET requests use the same "user-quiz-usage/" path, each with its own
            // QuizUsageRemote and BoocoUserIdProvider.
            val postRequest = PostUserApiRequestImpl("user-quiz-usage/", postRemote, postUserIdProvider)
            // Each DAO here comes from its own db.openRealm() call, and the helper that takes it
            // is also given db itself.
            val unsentUsageStore = db.openRealm().quizUsageDAO()
            val unsentRowLoader = UnsentRowLoader(db, unsentUsageStore)
            val sentFlagUsageStore = db.openRealm().quizUsageDAO()
            val sendApiFlagSaver = SendApiFlagSaver(db, sentFlagUsageStore)
            val uploader = QuizUsageUploader(postRequest, unsentRowLoader, sendApiFlagSaver)
            val getRemote = QuizUsageRemote()
            val getUserIdProvider = BoocoUserIdProvider(kvStore)
            val getRequest = GetUserApiRequestImpl("user-quiz-usage/", getRemote, getUserIdProvider)
            val quizEntitySource = db.openRealm().quizEntityDAO()

            val responseUsageStore = db.openRealm().quizUsageDAO()
            val responseSaver = QuizUsageResponseSaver(db, responseUsageStore)

            val lastModifiedUsageStore = db.openRealm().quizUsageDAO()
            val lastModifiedReader = LastModifiedReader(db, lastModifiedUsageStore)

            // The bundle is filled field by field after it is constructed, so all five fields are
            // set before it is passed on at the return; e gets the runtime simple name of the
            // bundle class.
            val downloadBundle = QuizUsageDownloadBundle()
            downloadBundle.a = getRequest
            downloadBundle.b = quizEntitySource
            downloadBundle.c = responseSaver
            downloadBundle.d = lastModifiedReader
            downloadBundle.e = QuizUsageDownloadBundle::class.java.simpleName

            return QuizUsageSyncUseCase(shouldDownloadUseCase, saveSendingTimeUseCase, uploader, downloadBundle)
        }

        /**
         * Despite its name, the parameter is an activity, used as the Context for the intent,
         * resources and system service.
         */
        @JvmStatic
        fun cancelNoticeAlarm(fragment: BaseActivity) {
            val appContainer = SplashContainer(fragment.application as MyApplication)
            // A stored noticeId of 0 or less counts as no alarm, and the method then leaves
            // AlarmManager and the store untouched; for example, noticeId 7 becomes request code 7
            // below.
            if (appContainer.subscriptionManager.autoTrialStore.load().noticeId > 0) {
                val noticeId = appContainer.subscriptionManager.autoTrialStore.load().noticeId
                val message = fragment.resources.getString(2132017233)
                val intent =
                    Intent(fragment, AlarmBroadcastReceiver::class.java)
                intent.putExtra("body", message)
                // PendingIntents are matched on request code and intent, with extras ignored, so
                // this one refers to any broadcast registered under the same noticeId for
                // AlarmBroadcastReceiver; FLAG_UPDATE_CURRENT replaces the extras of such a match.
                val broadcast = PendingIntent.getBroadcast(
                    fragment,
                    noticeId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                val systemService = fragment.getSystemService("alarm")
                val alarmManager = systemService as AlarmManager

                // Both the PendingIntent and any alarm set with it are cancelled, so the broadcast
                // cannot fire afterwards.
                broadcast.cancel()
                alarmManager.cancel(broadcast)

                val currentEntity = appContainer.subscriptionManager
                val invalidNoticeIdValue = AutoTrialEntity.invalidNoticeId

                // Writes AutoTrialEntity.invalidNoticeId back so the store no longer points at the
                // alarm that was just cancelled.
                currentEntity.autoTrialStore.update(noticeId = invalidNoticeIdValue)
            }
        }

        /**
         * Loads the favourite sku ids and hands them to the page of [fragment]; [flag] false only
         * stores them.
         */
        @JvmStatic
        fun requestItems(fragment: BrowserFragment, flag: Boolean) {
            val repository = RepositoryProvider.from(fragment).bookStoreService
            val onResult = ItemsCallback(fragment, flag, 1)
            val onError = BrowserCallbacks(fragment, 1)
            // getFavoriteBooks runs inside SafeRunner.runSafely; its result goes to onResult, and
            // onError is the handler passed with it.
            SafeRunner.runSafely({ onResult(repository.bookFetcher.getFavoriteBooks()) }, onError)
        }

        @JvmStatic
        fun requestUsingItems(fragment: BrowserFragment) {
            // Returns before the repository is touched when the fragment is not attached, because
            // requireContext() throws IllegalStateException on a detached fragment.
            if (!fragment.isAdded) return
            val repository = RepositoryProvider.from(fragment).bookStoreService
            val context = fragment.requireContext()
            // The codes pair up per request: 2 and 3 are the result and error for the in-use list,
            // 4 and 5 for the purchased list, and 1 is the error for favourites.
            val onResult = BrowserCallbacks(fragment, 2)
            val onError = BrowserCallbacks(fragment, 3)
            SafeRunner.runSafely({ onResult(loadItems(repository, BookListType.USING, context)) }, onError)
        }

        @JvmStatic
        fun requestPurchasedItems(fragment: BrowserFragment) {
            if (!fragment.isAdded) return
            val repository = RepositoryProvider.from(fragment).bookStoreService
            val context = fragment.requireContext()
            val onResult = BrowserCallbacks(fragment, 4)
            val onError = BrowserCallbacks(fragment, 5)
            SafeRunner.runSafely({ onResult(loadItems(repository, BookListType.PURCHASED, context)) }, onError)
        }

        /** The same three requests for the search tab. */
        @JvmStatic
        fun requestItems(fragment: SearchFragment, flag: Boolean) {
            val repository = RepositoryProvider.from(fragment).bookStoreService
            // ItemsCallback gets code 2 here, where the browser version passes 1; the flag is
            // passed through unchanged.
            val onResult = ItemsCallback(fragment, flag, 2)
            val onError = SearchCallbacks(fragment, 1)
            SafeRunner.runSafely({ onResult(repository.bookFetcher.getFavoriteBooks()) }, onError)
        }

        @JvmStatic
        fun requestUsingItems(fragment: SearchFragment) {
            // Same attachment guard as the browser version, needed for the requireContext() call
            // below.
            if (!fragment.isAdded) return
            val repository = RepositoryProvider.from(fragment).bookStoreService
            val context = fragment.requireContext()
            val onResult = SearchCallbacks(fragment, 2)
            val onError = SearchCallbacks(fragment, 3)
            SafeRunner.runSafely({ onResult(loadItems(repository, BookListType.USING, context)) }, onError)
        }

        @JvmStatic
        fun requestPurchasedItems(fragment: SearchFragment) {
            if (!fragment.isAdded) return
            val repository = RepositoryProvider.from(fragment).bookStoreService
            val context = fragment.requireContext()
            val onResult = SearchCallbacks(fragment, 4)
            val onError = SearchCallbacks(fragment, 5)
            SafeRunner.runSafely({ onResult(loadItems(repository, BookListType.PURCHASED, context)) }, onError)
        }

        /**
         * The search page's favourite toggle for [alcSkuId]: stores the flag, then reloads the
         * favourites and ends the page's processing mark; a failure puts the page's mark back and
         * shows the error.
         */
        @JvmStatic
        fun requestSkuDownload(fragment: SearchFragment, alcSkuId: String, favorite: Boolean) {
            val repository = RepositoryProvider.from(fragment).bookStoreService
            val onSuccess = app.dispatch2.DispatchLambda(fragment, 13, alcSkuId)
            SafeRunner.runSafely({
                // Date() stamps the change with the time the call runs; onSuccess runs only if
                // setFavorite returns without throwing.
                repository.bookFetcher.setFavorite(alcSkuId, favorite, Date())
                onSuccess()
            }) { e ->
                fragment.lifecycleScope.launch(
                    Dispatchers.Main,
                    block = UpdateFavorite(favorite, alcSkuId, fragment, e as Exception, null) as suspend CoroutineScope.() -> Unit
                )
            }
        }

        /** The books in use ([BookListType.USING]) or purchased ([BookListType.PURCHASED]). */
        private fun loadItems(repository: BookRepositoryManager, status: BookListType, context: Context): List<BookEntity> =
            when (status) {
                // Both branches call loadBookInfos with the same context, and only the source of
                // sku ids differs: bookCache's used ids for USING, and skuChecker's purchased ids
                // for any other BookListType.
                BookListType.USING -> repository.bookFetcher.loadBookInfos(context, repository.bookCache.getUsedSkuIds())
                else -> repository.bookFetcher.loadBookInfos(context, repository.skuChecker.getPurchasedSkuIds())
            }

        /** The recommended-app banner on the book top: the image at [imageUrl], a tap runs [listener]. */
        @Composable
        @JvmStatic
        fun RecommendedAppBanner(imageUrl: String, listener: () -> Any) {
            // contentDescription null keeps the image from being announced by accessibility
            // services, FillWidth scales it to the full available width while keeping its aspect
            // ratio, and the listener's return value is discarded.
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier.clickable { listener() },
                contentScale = ContentScale.FillWidth,
            )
        }
    }
}
