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

/**
 * Runs one of several deferred actions, selected by [kind], on [receiver] with [argument].
 */
class DispatchRunnable(
    @JvmField val receiver: Any?,
    @JvmField val kind: Int,
    @JvmField val argument: Any?
) : Runnable {
    /**
     * The types of receiver and argument depend on kind. A pair that doesn't match the kind fails
     * its cast with ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> {
                (receiver as AudioSettingSpeedBinding).applyTypeface(argument as Typeface)
            }

            1 -> {
                val destination2 = receiver as BookTopFragment;
                val bookTopMainDisplayEntity = argument as BookTopMainDisplayEntity;

                // binding is dereferenced with !!, so this must run while the fragment's view
                // binding is set.
                val uiBinding = destination2.binding!!;

                val requestManager = Glide.with(destination2.requireContext());
                val url: String? = bookTopMainDisplayEntity.book.thumbnail?.thumbnailPath
                requestManager
                    .load(url)
                    .s(ImageTransformation())
                    .into(uiBinding.ivThumbnail)

                uiBinding.tvTitle.setText(bookTopMainDisplayEntity.book.info.name);
                // Authors are joined with a comma and no space, after a label and one space. For
                // example, ["A", "B"] gives "<label> A,B".
                uiBinding.tvAuthor.setText(destination2.getString(2132017267) + " "+ bookTopMainDisplayEntity.book.info.author.joinToString(","));

                // This is the same condition as isFreeBook below: a FREE type on a book that has
                // not been purchased.
                val isBookLevelVisible =bookTopMainDisplayEntity.type ==  SubscriptionType.FREE.rawValue &&
                        !bookTopMainDisplayEntity.book.isPurchased;
                var viewWidth = 0;
                // Matching level labels are only ever enabled here. Unrecognised level strings are
                // ignored, and unmatched labels keep their current state.
                for (level in bookTopMainDisplayEntity.book.info.level) {
                    when (level) {
                        "\u521d\u7d1a" -> {
                            uiBinding.tvLevelBeginner.isEnabled= true;
                        }

                        "\u4e2d\u7d1a" -> {
                            uiBinding.tvLevelIntermediate.isEnabled = true;
                        }

                        "\u4e0a\u7d1a" -> {
                            uiBinding.tvLevelAdvanced.isEnabled = true;
                        }

                        "\u5165\u9580" -> {
                            uiBinding.tvLevelIntroductory.isEnabled = true;
                        }
                    }
                }

                val viewsToWidth = listOf(
                    uiBinding.tvLevelIntroductory, uiBinding.tvLevelBeginner, uiBinding.tvLevelIntermediate, uiBinding.tvLevelAdvanced
                )
                // The list always holds four views, so maxOf never sees an empty list. Widths read
                // before layout are 0.
                viewWidth = viewsToWidth.maxOf { it.width }
                // All four level labels are forced to the widest one's width so they line up.
                viewsToWidth.map { it.width = viewWidth }

                val isFree = bookTopMainDisplayEntity.type ==  SubscriptionType.FREE.rawValue;
                val isPurchased = bookTopMainDisplayEntity.book.isPurchased;
                val hasPayedContents = bookTopMainDisplayEntity.book.info.hasPayedContents;
                val isFreeBook = isFree && isPurchased.not()

                uiBinding.tvPurchaseStatus.text = if (isBookLevelVisible) {
                    destination2.requireContext().getString(2132017278)
                } else {
                    destination2.getString(2132017269)
                }
                // The partial-purchase note needs both conditions: a free, unpurchased book that
                // also has paid contents.
                if(isFreeBook && hasPayedContents) {
                    uiBinding.tvPartialPurchase.text = destination2.getString(2132017272);
                    uiBinding.tvPartialPurchase.setVisible(true);
                }

                val context = destination2.requireContext()

                // Each item's last two fields come from F_2 and depend on both the menu type and
                // this entity.
                fun buildMenuItem(
                    menuType: BookTopMenuType,
                    nameResId: Int,
                    icon: Int,
                    iconDisabled: Int,

                    ): BookTopMenuItem {
                    return BookTopMenuItem(
                        menuType,
                        context.getString(nameResId),
                        icon,
                        iconDisabled,
                        F_2.A(menuType, bookTopMainDisplayEntity),
                        F_2.B(menuType, bookTopMainDisplayEntity)
                    )
                }

                val contentList = arrayOf(
                    buildMenuItem(
                        menuType = BookTopMenuType.QUIZ,
                        nameResId = 2132017293,
                        icon = 2131231223,
                        iconDisabled = 2131231224
                    ),
                    buildMenuItem(
                        menuType = BookTopMenuType.READ,
                        nameResId = 2132017285,
                        icon = 2131231225,
                        iconDisabled = 2131231226
                    ),
                    buildMenuItem(
                        menuType = BookTopMenuType.AUDIO,
                        nameResId = 2132017266,
                        icon = 2131231213,
                        iconDisabled = 2131231214
                    ),
                    buildMenuItem(
                        menuType = BookTopMenuType.RECORD,
                        nameResId = 2132017294,
                        icon = 2131231227,
                        iconDisabled = 2131231228
                    ),
                    buildMenuItem(
                        menuType = BookTopMenuType.MARK_SHEET,
                        nameResId = 2132017284,
                        icon = 2131231221,
                        iconDisabled = 2131231222,
                    ),
                    buildMenuItem(
                        menuType = BookTopMenuType.PRIVILEGE,
                        nameResId = 2132017286,
                        icon = 2131231217,
                        iconDisabled = 2131231218
                    ),
                    buildMenuItem(
                        menuType = BookTopMenuType.APPLY_CODE,
                        nameResId = 2132017268,
                        icon = 2131231215,
                        iconDisabled = 2131231216
                    ),
                    buildMenuItem(
                        menuType = BookTopMenuType.INFORMATION,
                        nameResId = 2132017279,
                        icon = 2131231219,
                        iconDisabled = 2131231220
                    )
                )

                // Only visible items reach the grid, so item positions depend on the filter result
                // and not on the array order above.
                val list = contentList.filter { it.isVisible }
                // init layout
                val bindingLayout = destination2.binding!!
                val mRecyclerView =bindingLayout.rvMenu
                // disable change animations
                (mRecyclerView.getItemAnimator() as? SimpleItemAnimator)
                    ?.supportsChangeAnimations = false

                // The grid is configured from a global-layout callback, so it runs after the
                // RecyclerView has been laid out.
                val viewTreeObserver = mRecyclerView.viewTreeObserver
                val layoutListener = BannerGridLayoutListener(
                    viewTreeObserver,
                    mRecyclerView,
                    list,
                    destination2
                )
                viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

                // The button row is touched only for books with paid contents in the TO_C region.
                // Otherwise the buttons keep their layout defaults.
                val needToShowFreeButtons =
                    bookTopMainDisplayEntity.book.info.hasPayedContents &&
                            AppConfig.defaultRegion == Logger.TO_C

                if (needToShowFreeButtons) {
                    // set up button
                    val bindingButton = destination2.binding;
                    // All three buttons are hidden first, and then at most one branch below shows
                    // either btnStatus or the two free buttons.
                    bindingButton!!.btnStatus.setVisible(false);
                    bindingButton.btnFreeFirst.setVisible(false);
                    bindingButton.btnFreeSecond.setVisible(false);
                    // The branches are tested in order. A FREE book that has already been
                    // purchased falls through to the final else branch.
                    if(bookTopMainDisplayEntity.type == SubscriptionType.SUBSCRIPTION.rawValue || bookTopMainDisplayEntity.type == SubscriptionType.TRIAL.rawValue) {
                        bindingButton.btnStatus.text= destination2.getString(2132018110)
                        bindingButton.btnStatus.background = AppContextHolder.colorDrawable(destination2.requireContext(), 2131099868)
                        bindingButton.btnStatus.isEnabled = false
                        bindingButton.btnStatus.setVisible(true)
                    } else if(bookTopMainDisplayEntity.type == SubscriptionType.COUPON.rawValue) {
                        bindingButton.btnStatus.text = destination2.getString(2132018107)
                        bindingButton.btnStatus.background = AppContextHolder.colorDrawable(destination2.requireContext(), 2131099868)
                        bindingButton.btnStatus.isEnabled = false
                        bindingButton.btnStatus.setVisible(true)
                    }else if(bookTopMainDisplayEntity.type == SubscriptionType.AUTO_TRIAL.rawValue) {
                        bindingButton.btnStatus.text = destination2.getString(2132018108)
                        bindingButton.btnStatus.background = AppContextHolder.colorDrawable(destination2.requireContext(), 2131099868)
                        bindingButton.btnStatus.isEnabled = false
                        bindingButton.btnStatus.setVisible(true)
                    } else if(bookTopMainDisplayEntity.type == SubscriptionType.FREE.rawValue && !bookTopMainDisplayEntity.book.isPurchased) {
                        bindingButton.btnFreeFirst.text= destination2.getString(2132017256)
                        bindingButton.btnFreeFirst.setOnClickListener(BookTopClickListener(destination2, 0))
                        bindingButton.btnFreeFirst.setVisible(true)
                        bindingButton.btnFreeSecond.text = destination2.getString(2132017311)
                        bindingButton.btnFreeSecond.setOnClickListener(BookTopClickListener(destination2, 1))
                        bindingButton.btnFreeSecond.setVisible(true)

                        // The purchase check reports back through PurchaseCheckCallback, which
                        // receives bindingButton.
                        val purchaseChecker = destination2.viewModel.purchaseChecker
                        val purchaseContext = destination2.requireContext()
                        purchaseChecker.checkPurchase(
                            purchaseContext,
                            destination2.alcSkuId,
                            PurchaseCheckCallback(destination2, 1, bindingButton)
                        )
                    }
                    else {
                        bindingButton.btnStatus.setText(destination2.getString(2132017970))
                        bindingButton.btnStatus.setBackground(AppContextHolder.colorDrawable(destination2.requireContext(), 2131099868))
                        bindingButton.btnStatus.setEnabled(false)
                        bindingButton.btnStatus.setVisible(true)
                    }
                    // This reads the fragment's mainDisplay field, not the entity passed in as
                    // argument.
                    if(destination2.mainDisplay?.type == SubscriptionType.FREE.rawValue)
                    {
                        bindingButton.ivFreeInfo.setVisible(true)
                        bindingButton.ivFreeInfo.setDebouncedClick(BookTopClickListener(destination2, 2))
                    }
                    if (destination2.bannerEntity != null) {
                        bindingButton.cvBanner.let { composeView ->
                            composeView.setContent(
                                ComposableLambdaState(BookTopActionHandler(destination2, 1), true, -2121531143)
                            )
                            composeView.setVisible(true)
                        }
                    }
                }

                // This runs after the block above. When both apply, the click handler with id 3 is
                // the one attached last.
                if (bookTopMainDisplayEntity.type == SubscriptionType.FREE.rawValue &&
                    AppConfig.defaultRegion == Logger.TO_C
                ) {
                    val bindingButton = destination2.binding
                    bindingButton!!.ivFreeInfo.setVisible(true);
                    bindingButton.ivFreeInfo.setDebouncedClick(BookTopClickListener(destination2, 3))
                }

                // The main layout is shown only after all of its content has been filled in.
                destination2.binding!!.layoutMain.setVisible(true)

                // open default tab
                when {
                    // When the fragment has arguments, no tab is opened automatically and tabType
                    // is left as it is.
                    destination2.hasArguments -> {
                        // do nothing
                    }

                    else -> {
                        when (destination2.tabType) {
                            BookTopMainDisplayEntity.TabType.AUDIO -> {
                                val bundle = Bundle()
                                // The audio tab is opened with playback requested and with the
                                // book's SKU id.
                                bundle.putBoolean("playingAudioInitially", true)
                                bundle.putString("alcSkuId", destination2.alcSkuId)
                                destination2.openTab(BookTopMenuType.AUDIO, bundle)
                            }

                            BookTopMainDisplayEntity.TabType.READ -> {
                                destination2.openTab(BookTopMenuType.READ, null)
                            }

                            BookTopMainDisplayEntity.TabType.QUIZ -> {
                                destination2.openTab(BookTopMenuType.QUIZ, null)
                            }

                            else -> {
                                // do nothing
                            }
                        }
                        // reset
                        destination2.tabType = null
                    }
                }


            }

            (2) -> {
                val destination2 = receiver as ProgressiveMediaPeriod;
                val timeline = argument as SeekMap;
                // When icyHeaders are present, the extractor's seek map is replaced by an
                // unseekable one.
                destination2.seekMap = if (destination2.icyHeaders == null) timeline else UnseekableSeekMap(-9223372036854775807L)
                destination2.durationUs = timeline.durationUs
                // The media is live only when the length is unknown and the duration equals the
                // same constant used for the unseekable map.
                destination2.isLive = !destination2.isLengthKnown && timeline.durationUs == -9223372036854775807L;
                destination2.dataType = if (destination2.isLive) 7 else 1;
                // A period that is already prepared only reports the refreshed info. Otherwise
                // this finishes preparation.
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
                // nextInt(1000) returns 0..999, so the delay is between 5000 and 5999 ms.
                val delta = Random().nextInt(Math.max(1000, 1))
                val destination6 = argument as Context;
                handler.postDelayed(ContextRunnable(destination6, 0), (delta + 5000).toLong())
            }

            4 -> {
               val destination2 = receiver as EnterCodeFragment;
               val uiState = argument as EnterCodeUiState;
                val uiBinding = destination2.binding!!
                val isDefault = uiState == EnterCodeUiState.Default;
                val etCode = uiBinding.etCode;
                val tvError = uiBinding.tvError;
                // Only the three listed states change the UI. Any other state leaves the views
                // unchanged.
                when {
                    isDefault -> {
                        // The Default state clears the error text and restores the normal input
                        // background.
                        tvError.text = ""
                        etCode.background = z1.a_2.b(destination2.requireContext(), 2131230866);
                    }
                    uiState is EnterCodeUiState.Error -> {
                        tvError.text = uiState.errorMessage;
                        etCode.background = z1.a_2.b(destination2.requireContext(), 2131230867);
                    }
                    // On success, the input, error text and icon are hidden, and the button gets a
                    // new label and click handler.
                    uiState == EnterCodeUiState.Success -> {
                        uiBinding.tvMessage.text =destination2.getString(2132017270);
                        uiBinding.btnAction.text = destination2.getString(2132017429)

                        uiBinding.btnAction.setOnClickListener(EnterCodeClickListener(destination2, 1));

                        etCode.setVisible(false);
                        tvError.setVisible(false);
                        uiBinding.imgIcon.setVisible(false);
                    }
                }
            }

            5 -> {
                val destination2 = receiver as EventDispatcher;
                val player = (destination2.listener as PlayerComponentListener).player
                val videoSize = argument as VideoSize
                // The size is stored before the event is sent, so listeners that read the player
                // already see the new value.
                player.videoSize = videoSize
                player.listeners.sendEvent(25, ListenerEvent(videoSize, 9));
            }
            6 -> {
                val destination2 = receiver as EventDispatcher;
                val collector = (destination2.listener as PlayerComponentListener).player.analyticsCollector
                val eventTime = collector.generateReadingEventTime()
                val decoderName = argument as String
                collector.sendEvent(eventTime, 1019, AnalyticsListenerEvent(eventTime, decoderName, 1))
            }

            7 -> {
                val destination2 = receiver as ExamResultFragment;
                val error = argument as NetworkErrorException;
                ErrorDialogBuilder(destination2.requireContext()).apply {
                    exception = error
                    cancelable = false;
                }.show2();
            }

            8 -> {

                val destination2 = receiver as ListeningFragment;
                val error = argument as Throwable;
                ErrorDialogBuilder(destination2.requireContext()).apply {
                    setError(error)
                    cancelable = false
                }.show2();
            }
            9 -> {
                val destination2 = receiver as MarkSheetFragment;
                val e = argument as Exception;
                // Unlike kinds 7 and 8, a failure while building or showing the dialog is logged
                // and not rethrown.
                try {
                    ErrorDialogBuilder(destination2.requireContext()).apply {
                        exception = e
                        cancelable = false
                    }.show2();
                } catch (ex: Exception) {
                   Timber.e(ex);
                }
            }


            10 -> {
                val destination2 = receiver as OptionalProvider;
                val subscriber = argument as Provider;
                // A second call throws. The check is made before the lock is taken.
                if (destination2.delegate !== OptionalProvider.EMPTY_PROVIDER) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The handler is taken and cleared, and the delegate installed, in one locked
                // step. The handler is then invoked outside the lock.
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
                // The null check and the add share one lock, so a provider cannot be lost while
                // actualSet is being created.
                synchronized(destination2) {
                    when {
                        destination2.actualSet == null ->  {
                            // Before actualSet exists, providers are queued. After that, each one
                            // is resolved at once with get().
                            destination2.providers.add(subscriber)
                        }
                    else -> destination2.actualSet.add(subscriber.get());
                    }
                }
           }
           12 -> {
                val destination2 = receiver as PriorityThreadFactory;
                // Priority and the optional StrictMode policy apply to the current thread before
                // the wrapped task runs.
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
                // The future always completes with either the result or the exception. Errors that
                // are not Exceptions propagate instead.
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
                try {
                    // The fetch runs on the current thread, and its outcome is posted through the
                    // poster as kind 15 or 16. Only RequestException reaches onFailure; other
                    // exceptions leave run() with no callback.
                    val response = destination2.fetchMarkSheet()
                    (executor.a as MainThreadPoster).post(DispatchRunnable(callbackListener, 15, response))
                } catch (error: RequestException) {
                    (executor.a as MainThreadPoster).post(DispatchRunnable(callbackListener, 16, error))
                }
            }

            15 -> {
                val callbackListener = receiver as RequestCallback;
                val response = argument;
                callbackListener.onSuccess(response)
            }

            (16) -> {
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
                // The result or exception always completes the task source, the same pattern as
                // kind 13.
                try {
                    destination2.setResult(destination6.a())
                } catch (exception: Exception) {
                    destination2.setException(exception)
                }
            }

            20 -> {
                val destination2 = receiver as ActivityHolder;
                val credentials = argument as AuthResult;
                val authenticationActivity = destination2.activity as AuthenticationActivity;
                // The credentials are passed on before the activity finishes. If
                // SentryConfig.options is null, this throws before finish().
                SentryConfig.options!!.y(credentials);
                authenticationActivity.finish()
            }

            21 -> {
                val destination2 = receiver as ComponentActivity;
                val dispatcher = argument as OnBackPressedDispatcher;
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
                // When the runner's own future holds a cancellation, the given future is cancelled
                // with interruption allowed.
                if (destination2.resultFuture.value is CancellationMarker) {
                    // propagate cancellation
                    future.cancel(/* mayInterruptIfRunning= */ true)
                }
            }
            24 -> {

                val destination2 = receiver as JobInfoSchedulerService;
                val p = argument as JobParameters;

                // Passing false to jobFinished tells the scheduler the job does not need to be
                // rescheduled.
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
                // The shutdown timeout from the options is the value passed to f.
                val flushTimeoutMillis = destination2.a.getShutdownTimeoutMillis()
                destination6.f(flushTimeoutMillis)
            }

            27 ->
            {
                val envelope = argument as EventDispatcher?;
                val destination2 = receiver as SpotlightIntegration;
                try {
                    val options  = destination2.a ?: throw IllegalArgumentException("SentryOptions are required to send envelopes.");

                    // A configured spotlightConnectionUrl always wins. Otherwise one of two
                    // default URLs is chosen by the e_2.a flag.
                    val spotlightUrl: String =  when {
                        options.spotlightConnectionUrl != null -> options.spotlightConnectionUrl;
                        io.sentry.util.e_2.a -> "http://10.0.2.2:8969/stream"
                        else ->  "http://localhost:8969/stream"
                    }
                    val connection = SpotlightIntegration.j(spotlightUrl)
                    try {
                        // The envelope is gzip-compressed. The use blocks close the gzip stream,
                        // which writes its trailer, before the connection stream closes.
                        connection.outputStream.use { os ->
                            GZIPOutputStream(os).use { gos ->
                                options.serializer.d(envelope, gos)
                            }
                        }
                    } catch (e: Throwable) {
                        // Serialization and write failures are logged at ERROR and not rethrown.
                        destination2.b.n(
                            X0_2.ERROR,
                            "An exception occurred while submitting the envelope to the Sentry server.",
                            e
                        )
                    } finally {
                        // The response code is logged and the connection closed whether or not the
                        // write succeeded.
                        destination2.b.s(
                            X0_2.DEBUG,
                            "Envelope sent to spotlight: %d",
                            connection.responseCode
                        )
                        SpotlightIntegration.a(connection)
                    }
                } catch (e: Exception) {
                    // The outer catch covers missing options and failures while opening the
                    // connection.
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
                destination2.let { anrIntegration ->
                    synchronized(anrIntegration.c) {
                        // b is checked and a(options) called while holding lock c, so the check
                        // and the call cannot interleave with other code that holds c.
                        if (!anrIntegration.b) {
                            destination2.a(options);
                        }
                    }
                }
            }
            else ->	{
                // Every kind not listed above, not only 28 + 1, ends up here.
                val destination2 = receiver as PhoneStateBreadcrumbsIntegration;
                val hub = argument as l1_2;
                synchronized(destination2.f) {
                    // a(hub) runs only while e is false, checked under lock f.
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
