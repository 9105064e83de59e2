package com.bumptech.glide

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.fragment.app.Fragment
import coil.compose.AsyncImage
import com.google.android.gms.internal.measurement.H1_2
import io.sentry.V0_2
import jp.co.valnerio.lanbelix.domain.entity.AutoTrialEntity
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.network.request.quizusage.QuizUsageRemote
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl
import jp.co.valnerio.lanbelix.network.request.user.PostUserApiRequestImpl
import jp.co.valnerio.lanbelix.viewcontroller2.common.AlarmBroadcastReceiver
import splash.SplashBaseActivity

abstract class AppUtils {

    abstract fun intValue(): Int

    abstract fun booleanValue(): Boolean

    companion object {
        @JvmStatic
        fun enableActionBarUp(fragment: Fragment) {
            val activity = fragment.activity
            // Does nothing when the activity is not an AppCompatActivity or has no action bar.
            val appCompatActivity = if (activity is AppCompatActivity) activity
                else null
            if (appCompatActivity != null) {
                val supportActionBar = appCompatActivity.supportActionBar
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }
        }

        @JvmStatic
        fun provideQuizUsageService(
            kvStore: RepositoryKvStore,
            db: Qa.r_2,
        ): kc.g_2 {
            val accessTokenStorage = Ya.f_2(kvStore)
            val firstApiRequest = Ya.d_2(kvStore)
            val apiEndpoint = QuizUsageRemote()
            val postMethod = gb.d_2(kvStore)
            // The POST and GET requests use the same "user-quiz-usage/" path, each with its own
            // QuizUsageRemote and gb.d_2.
            val apiService1 = PostUserApiRequestImpl("user-quiz-usage/", apiEndpoint, postMethod)
            val accessTokenInfoFactory = bb.b_2(db)
            val manager1 = V0_2(db, 14, accessTokenInfoFactory)
            val responseListener = bb.b_2(db)
            val getListener = Ya.b_2(db, responseListener)
            val client = kc.e_2(apiService1, manager1, getListener)
            val getApiEndpoint = QuizUsageRemote()
            val methods = gb.d_2(kvStore)
            val apiService2 = GetUserApiRequestImpl("user-quiz-usage/", getApiEndpoint, methods)
            val service1 = ob.a_2(db)

            val service2 = bb.a_2(db)
            val response2 = Ya.a_2(db, service2)

            val rateInfoFactory = bb.b_2(db)
            val manager2 = H1_2(db, 14, rateInfoFactory)

            val builder = kc.b_2()
            builder.a = apiService2
            builder.b = service1
            builder.c = response2
            builder.d = manager2
            builder.e = kc.b_2::class.java.simpleName

            val service = kc.g_2(accessTokenStorage, firstApiRequest, client, builder)
            return service
        }

        @JvmStatic
        fun cancelNoticeAlarm(fragment: SplashBaseActivity) {
            // An id of 0 or below means no alarm is recorded, so nothing is cancelled or written.
            if (fragment.appContainer.subscriptionManager.autoTrialStore.load().noticeId > 0) {
                val noticeId = fragment.appContainer.subscriptionManager.autoTrialStore.load().noticeId
                val message = fragment.resources.getString(2132017233)
                // The PendingIntent is rebuilt with the same receiver and the id as request code;
                // Intent matching ignores extras, so the body text does not change which one is
                // found.
                val intent =
                    Intent(fragment, AlarmBroadcastReceiver::class.java)
                intent.putExtra("body", message)
                val broadcast = PendingIntent.getBroadcast(
                    fragment,
                    noticeId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                val systemService = fragment.getSystemService("alarm")
                val alarmManager = systemService as AlarmManager

                // Both the PendingIntent and any alarm set with it are cancelled.
                broadcast.cancel()
                alarmManager.cancel(broadcast)

                val currentEntity = fragment.appContainer.subscriptionManager
                // The id is reset only after cancelling, so a throw from the cancel calls leaves
                // the stored id in place.
                val invalidNoticeIdValue = AutoTrialEntity.invalidNoticeId

                currentEntity.autoTrialStore.update(noticeId = invalidNoticeIdValue)
            }
        }

        /** The recommended-app banner on the book top: the image at [imageUrl], a tap runs [listener]. */
        @Composable
        @JvmStatic
        fun RecommendedAppBanner(imageUrl: String, listener: () -> Any) {
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier.clickable { listener() },
                contentScale = ContentScale.FillWidth,
            )
        }
    }
}
