/*
 * Serves as both the Sentry options hook and the completion listener for the Firebase Messaging
 * token request. Sentry calls configure while it starts, which sets the environment name and adds
 * Timber and fragment integrations. onComplete runs when the token task finishes and hands a
 * successful token to the Braze instance held by the application.
 */
package app.di

import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.fragment.FragmentLifecycleIntegration
import io.sentry.android.timber.SentryTimberIntegration
import jp.co.valnerio.lanbelix.common.MyApplication
import timber.log.Timber
import app.model.AppConfig
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Sentry・Firebase Messaging（FCM）の初期化・設定を担うクラス。
 */
class AppServiceInitializer (
    private val application: MyApplication
) : Sentry.OptionsConfiguration<SentryAndroidOptions>, OnCompleteListener<String> {
    override fun configure(options: SentryAndroidOptions) {
        // AppConfig側の環境設定を Sentry連携の環境名として渡す
        options.environment = AppConfig.currentEnvironment.toString()
        // Timber logs at ERROR and above become Sentry events, and INFO and above are kept as
        // breadcrumbs.
        options.addIntegration(
            SentryTimberIntegration(SentryLevel.ERROR, SentryLevel.INFO)
        )
        // The two flags turn on fragment lifecycle breadcrumbs and automatic fragment tracing.
        options.addIntegration(
            FragmentLifecycleIntegration(
                application,
                true,
                true,
            )
        )
    }

    override fun onComplete(task: Task<String>) {
        try {
            // FCMトークン取得完了時にトークンを登録する
            if (task.isSuccessful) {
                task.result.let { token ->
                    Timber.tag("FirebaseMessaging")
                    Timber.d("Registering Firebase token in Application class: %s", token)
                    // Timber.tag applies only to the very next log call, so each message sets its
                    // tag again.
                    Timber.tag("FirebaseMessaging_token")
                    Timber.d(token)
                    // Brazeにもトークンを登録
                    application.braze.let { braze ->
                        braze.registeredPushToken = token
                    }
                }
            } else {
                Timber.tag("FirebaseMessaging")
                Timber.w(task.exception, "Fetching FCM registration token failed")
            }
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }
}
