/*
 * Runs one of many small, unrelated jobs chosen by kind, using the receiver and argument given at
 * construction. Each branch casts receiver and argument to the types it expects, so every caller
 * must pair a kind with matching objects, or run throws ClassCastException. Some kinds chain: kind
 * 14 does its work on the current thread and posts a DispatchRunnable of kind 15 or 16 back
 * through a MainThreadPoster. Several branches (10, 11, 28 and else) guard shared fields of the
 * receiver with synchronized blocks. Several others (13, 19) complete a future or task source with
 * either a result or the caught Exception.
 */
package app.dispatch

import activity.ComponentActivity
import activity.OnBackPressedDispatcher
import analytics.AnalyticsListenerEvent
import android.accounts.NetworkErrorException
import android.app.job.JobParameters
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.os.StrictMode
import android.view.ViewGroup
import androidx.recyclerview.widget.SimpleItemAnimator
import app.book.list.BookTopMenuItem
import app.book.list.BookTopMenuType
import app.config.SentryConfig
import app.download2.MarkSheetHelper
import app.markresult.ExamResultFragment
import app.markresult.ListeningFragment
import app.markresult.MarkSheetFragment
import app.model.AppConfig
import app.model.Logger
import app.permission3.setDebouncedClick
import app.permission3.setVisible
import app.ui.compose2.ComposableLambdaState
import app.util.AppContextHolder
import app.viewmodel.EnterCodeClickListener
import app.viewmodel.EnterCodeFragment
import auth.callback.RequestCallback
import auth.errors.RequestException
import auth.result.AuthResult
import booktop.BannerGridLayoutListener
import booktop.BookTopActionHandler
import booktop.BookTopClickListener
import booktop.BookTopFragment
import callbacks.PurchaseCheckCallback
import com.auth0.android.provider.AuthenticationActivity
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import com.braze.ui.inappmessage.`DefaultInAppMessageViewWrapper$open$2`
import com.bumptech.glide.Glide
import com.crowdin.platform.auth.AuthActivity
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.internal.play_billing.F_2
import common.ActivityHolder
import common.EventDispatcher
import common.WorkId
import components.LazySet
import components.OptionalProvider
import concurrent.PriorityThreadFactory
import concurrent.ScheduledResultFuture
import dialog.ErrorDialogBuilder
import events.ListenerEvent
import futures.FutureCompleter
import imageloading.ImageTransformation
import inject.Provider
import io.sentry.M_2
import io.sentry.SpotlightIntegration
import io.sentry.X0_2
import io.sentry.android.core.AnrIntegration
import io.sentry.android.core.PhoneStateBreadcrumbsIntegration
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.l1_2
import io.sentry.q1_2
import java.util.Random
import java.util.concurrent.Callable
import java.util.zip.GZIPOutputStream
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopMainDisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.model.booktop.EnterCodeUiState
import media.common.VideoSize
import media.extractor.SeekMap
import media.extractor.UnseekableSeekMap
import media.source.ProgressiveMediaPeriod
import player.PlayerComponentListener
import profile.AsyncHandlers
import profile.ContextRunnable
import tasks.TaskResultSource
import threading.MainThreadPoster
import timber.log.Timber
import work.WorkProcessor
import work.WorkRunner
import work.future.CancellationMarker
import work.future.SettableResultFuture

// Library internals merged into app.dispatch.DispatchRunnable: kind 0 (a font callback), 2 (Media3's
// ProgressiveMediaPeriod), 3 (ProfileInstaller's delayed write), 5, 6 (ExoPlayer listener events), 10-13
// (Firebase components and futures), 14-16 (Auth0's request threading), 17 (Braze), 18 (Crowdin), 19
// (Firebase Messaging), 20 (Auth0), 21 (AndroidX Activity), 22, 23 (WorkManager), 24 (datatransport),
// 25-28 and else (Sentry). Moved here unchanged; this file stays out of the build.
class DispatchRunnableLibrary(
    @JvmField val receiver: Any?,
    @JvmField val kind: Int,
    @JvmField val argument: Any?
) : Runnable {
    /**
     * Each call repeats the branch's work; nothing here records that a runnable has already run.
     */
    override fun run() {
        // Kinds with no branch of their own, such as 1, 4, 7 to 9, or anything above 28, fall to
        // the else branch and are cast to the phone-state types there.
        when (kind) {
            0 -> {
                (receiver as AudioSettingSpeedBinding).applyTypeface(argument as Typeface)
            }

            (2) -> {
                // The seek map is replaced only when icyHeaders is set; the duration and the live
                // flag still come from the timeline that was passed in, not from the substitute
                // map.
                val destination2 = receiver as ProgressiveMediaPeriod;
                val timeline = argument as SeekMap;
                destination2.seekMap = if (destination2.icyHeaders == null) timeline else UnseekableSeekMap(-9223372036854775807L)
                destination2.durationUs = timeline.durationUs
                // The source counts as live only when its length is unknown and the timeline's
                // duration equals the same constant used for the substitute map. A known length
                // therefore always gives isLive false and dataType 1.
                destination2.isLive = !destination2.isLengthKnown && timeline.durationUs == -9223372036854775807L;
                destination2.dataType = if (destination2.isLive) 7 else 1;
                // Once prepared, the listener hears the refreshed duration and flags; before that,
                // the new seek map lets preparation go on.
                if (destination2.prepared) {
                    val position = destination2.durationUs
                    val isSeekable: Boolean = timeline.isSeekable
                    val isLive: Boolean = destination2.isLive;
                    destination2.listener.onSourceInfoRefreshed(position, isSeekable, isLive)
                } else {
                    destination2.maybeFinishPrepare()
                }
            }

            3 -> {
                val handler = AsyncHandlers.createAsync(Looper.getMainLooper());
                // max(1000, 1) is always 1000, so delta is 0 to 999 and the post waits 5000 to
                // 5999 ms, drawn again on each run.
                val delta = Random().nextInt(Math.max(1000, 1))
                val destination6 = argument as Context;
                handler.postDelayed(ContextRunnable(destination6, 0), (delta + 5000).toLong())
            }

            5 -> {
                val destination2 = receiver as EventDispatcher;
                // The player is reached through the dispatcher's listener, which must be a
                // PlayerComponentListener.
                val player = (destination2.listener as PlayerComponentListener).player
                val videoSize = argument as VideoSize
                // The size is stored before listeners are told, so a listener that reads
                // player.videoSize sees the new value.
                player.videoSize = videoSize
                player.listeners.sendEvent(25, ListenerEvent(videoSize, 9));
            }
            6 -> {
                val destination2 = receiver as EventDispatcher;
                val collector = (destination2.listener as PlayerComponentListener).player.analyticsCollector
                // One event time is made and used both as the send time and inside the event, so
                // the two always match.
                val eventTime = collector.generateReadingEventTime()
                val decoderName = argument as String
                collector.sendEvent(eventTime, 1019, AnalyticsListenerEvent(eventTime, decoderName, 1))
            }

            10 -> {
                val destination2 = receiver as OptionalProvider;
                val subscriber = argument as Provider;
                // A second provide finds the delegate no longer EMPTY_PROVIDER and throws before
                // any state changes.
                if (destination2.delegate !== OptionalProvider.EMPTY_PROVIDER) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is taken and cleared under the lock, and it is called after
                // the lock is released. This keeps the handler's work out of the lock while still
                // letting only one caller take it.
                val observer = synchronized(destination2) {
                    val ret = destination2.handler
                    destination2.handler = null;
                    destination2.delegate = subscriber;
                    ret
                }

                observer.handle(subscriber)
            }
           11 -> {
                val destination2 = receiver as LazySet;
                val subscriber = argument as Provider;
                synchronized(destination2) {
                    when {
                        // Until actualSet exists, providers are queued unresolved; after that,
                        // each new provider is resolved at once with get() and its value goes
                        // straight into the set.
                        destination2.actualSet == null ->  {
                            destination2.providers.add(subscriber)
                        }
                    else -> destination2.actualSet.add(subscriber.get());
                    }
                }
           }
           12 -> {
                val destination2 = receiver as PriorityThreadFactory;
                // Priority and the optional StrictMode policy are applied to the current thread
                // first, so the wrapped Runnable runs under both.
                Process.setThreadPriority(destination2.priority);
                val strictModePolicy = destination2.threadPolicy;
                if (strictModePolicy != null) {
                   StrictMode.setThreadPolicy(strictModePolicy);
                }
                (argument as Runnable).run()
            }
            13 -> {
                val callable = receiver as Callable<*>;
                val completer = argument as FutureCompleter
                val future = completer.future as ScheduledResultFuture;
                // Any Exception from call() becomes the future's failure instead of escaping run;
                // an Error is not caught and still propagates.
                try {
                    future.set(callable.call());
                } catch (ex: Exception) {
                    future.setException(ex);
                }
            }

            (14) -> {
                val destination2 = receiver as MarkSheetHelper;
                val executor = destination2.threadSwitcher as com.auth0.android.request.internal.a_2
                val callbackListener = argument as RequestCallback;
                // The fetch runs on whatever thread runs this branch. Only the outcome is moved,
                // by posting kind 15 on success or 16 on failure with the same callback.
                try {
                    // Only RequestException is turned into a failure callback; any other exception
                    // escapes run and the callback is never called.
                    val response = destination2.fetchMarkSheet()
                    (executor.a as MainThreadPoster).post(DispatchRunnable(callbackListener, 15, response))
                } catch (error: RequestException) {
                    (executor.a as MainThreadPoster).post(DispatchRunnable(callbackListener, 16, error))
                }
            }

            // Delivers the response posted by kind 14 unchanged; it may be null, because it is
            // taken without a cast.
            15 -> {
                val callbackListener = receiver as RequestCallback;
                val response = argument;
                callbackListener.onSuccess(response)
            }

            (16) -> {
                // Delivers the RequestException posted by kind 14.
                val callbackListener = receiver as RequestCallback;
                val error = argument as RequestException;
                callbackListener.onFailure(error)
            }

            17 -> {
                val destination2 = receiver as DefaultInAppMessageViewWrapper;
                val frameLayout = argument as ViewGroup;
                `DefaultInAppMessageViewWrapper$open$2`.a(destination2, frameLayout)
            }

            18 -> {
                val destination2 = receiver as AuthActivity;
                AuthActivity.v(destination2, argument as String)
            }

            19 -> {
                val destination2 = argument as TaskResultSource;
                val destination6 = receiver as com.google.firebase.messaging.o_2;
                try {
                    // Like kind 13, the receiver's result or any Exception it throws settles the
                    // task source, so waiters always get one or the other.
                    destination2.setResult(destination6.a())
                } catch (exception: Exception) {
                    destination2.setException(exception)
                }
            }

            20 -> {
                val destination2 = receiver as ActivityHolder;
                val credentials = argument as AuthResult;
                val authenticationActivity = destination2.activity as AuthenticationActivity;
                // The !! throws NullPointerException if SentryConfig.options has not been set; in
                // that case the activity is not finished.
                SentryConfig.options!!.y(credentials);
                authenticationActivity.finish()
            }

            21 -> {
                val destination2 = receiver as ComponentActivity;
                val dispatcher = argument as OnBackPressedDispatcher;
                // The receiving activity and the dispatcher are both taken from this runnable's
                // fields; nothing else is read here.
                destination2.addObserverForBackInvoker(dispatcher);
            }

            22 -> {
                val workId = argument as WorkId;
                val destination2 = receiver as WorkProcessor;
                destination2.notifyExecuted(workId, false)
            }
            23 -> {
                val destination2 = receiver as WorkRunner;
                val future = argument as SettableResultFuture;
                // The runner's own future decides: only when it holds a CancellationMarker is the
                // argument future cancelled, with interruption allowed; otherwise it is left as it
                // is.
                if (destination2.resultFuture.value is CancellationMarker) {
                    // propagate cancellation
                    future.cancel(/* mayInterruptIfRunning= */ true)
                }
            }
            24 -> {

                val destination2 = receiver as JobInfoSchedulerService;
                val p = argument as JobParameters;

                // Passing false tells JobScheduler the job is done and needs no reschedule.
                destination2.jobFinished(p, false)
            }
            25 -> {
                val envelope = argument as q1_2;
                val destination2 = receiver as io.sentry.k_2;
                destination2.j(envelope)
            }
            26 ->
            {
                val destination2 = receiver as io.sentry.y_2;
                val destination6 = argument as M_2;
                // The timeout is read when this runs, not when the runnable was made, so a later
                // change to the shutdown timeout is picked up.
                val flushTimeoutMillis = destination2.a.getShutdownTimeoutMillis()
                destination6.f(flushTimeoutMillis)
            }

            27 ->
            {
                val envelope = argument as EventDispatcher?;
                val destination2 = receiver as SpotlightIntegration;
                try {
                    // Missing options fail fast; the outer catch logs this as a connection failure
                    // and nothing is sent.
                    val options  = destination2.a ?: throw IllegalArgumentException("SentryOptions are required to send envelopes.");

                    // A configured connection URL wins; otherwise a flag picks one of two fixed
                    // defaults.
                    val spotlightUrl: String =  when {
                        options.spotlightConnectionUrl != null -> options.spotlightConnectionUrl;
                        io.sentry.util.e_2.a -> "http://10.0.2.2:8969/stream"
                        else ->  "http://localhost:8969/stream"
                    }
                    val connection = SpotlightIntegration.j(spotlightUrl)
                    // The envelope is gzip-compressed straight into the connection's output
                    // stream, and both streams are closed by use even when serialization throws.
                    try {
                        connection.outputStream.use { os ->
                            GZIPOutputStream(os).use { gos ->
                                options.serializer.d(envelope, gos)
                            }
                        }
                    } catch (e: Throwable) {
                        // A write failure is logged and not rethrown, so the finally block still
                        // runs.
                        destination2.b.n(
                            X0_2.ERROR,
                            "An exception occurred while submitting the envelope to the Sentry server.",
                            e
                        )
                    } finally {
                        // The response code is logged and the connection is handed back to
                        // SpotlightIntegration whether the write succeeded or not.
                        destination2.b.s(
                            X0_2.DEBUG,
                            "Envelope sent to spotlight: %d",
                            connection.responseCode
                        )
                        SpotlightIntegration.a(connection)
                    }
                } catch (e: Exception) {
                    destination2.b.n(
                        X0_2.ERROR,
                        "An exception occurred while creating the connection to spotlight.",
                        e
                    )
                }
            }

            28 ->
            {
                val destination2 = receiver as AnrIntegration;
                val options = argument as SentryAndroidOptions;
                // The flag check and the call share one lock, so two runs started together cannot
                // both pass the check.
                destination2.let { anrIntegration ->
                    synchronized(anrIntegration.c) {
                        if (!anrIntegration.b) {
                            destination2.a(options);
                        }
                    }
                }
            }
            else ->	{
                val destination2 = receiver as PhoneStateBreadcrumbsIntegration;
                val hub = argument as l1_2;
                // Same pattern as kind 28: the check of e and the call with the hub happen under
                // the lock on f, so concurrent runs are serialized.
                synchronized(destination2.f) {
                    when (destination2.e) {
                        false ->  {
                            destination2.a(hub);
                        }
                    }
                }
            }
        }
    }
}
