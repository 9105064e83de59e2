package jp.co.valnerio.lanbelix.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;

import app.di.AdjustLifecycleCallbacks;
import app.di.AppServiceInitializer;
import app.di.BrazeInAppMessagesKt;
import app.di.BrazeLifecycleListener;
import app.di.GeneratedApplication;
import app.quiz2.AudioDownloader;
import app.quiz2.BookAudioDownloader;
import app.quiz2.BookRepositoryManager;
import app.quiz2.BookUsageManager;
import app.quiz2.CourseSession;
import app.quiz2.DownloadQueueManager;
import app.quiz2.ObmeVioManager;
import app.quiz2.GuidanceUseCase;
import app.quiz2.QuizCategoryRepository;
import app.quiz2.QuizPurchaseManager;
import app.quiz2.TrialPolicy;
import app.userid.LoadLanbelixUserIdUseCase;

import com.braze.Braze;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;

import io.sentry.android.core.SentryAndroid;

import jp.co.valnerio.lanbelix.domain.repository.Repository;

import timber.log.Timber;

import tracking.AnalyticsProvider;

/**
 * The application. GeneratedApplication fills the services below from the component graph before
 * this onCreate runs.
 */
public class MyApplication extends GeneratedApplication {

    /** The application context, set first thing in onCreate. */
    public static Context appContext;

    public Repository repo;
    public QuizPurchaseManager bookVersionService;
    public BookRepositoryManager bookStoreService;
    public BookAudioDownloader bookContentsService;
    public QuizCategoryRepository bookQuizService;
    public AudioDownloader bookVersionServiceUnused;
    public BookUsageManager userDataService;
    public CourseSession courseService;
    public DownloadQueueManager downloadService;
    public TrialPolicy subscriptionService;
    public ObmeVioManager userAnalyticsService;
    public LoadLanbelixUserIdUseCase lanbelixUserId;
    /** The guidance (coach-mark) and settings service; the component graph sets it. */
    public GuidanceUseCase settingService;
    public Braze braze;

    /** True once the splash's start-up is done; a notification opened before that (a fresh process) starts the splash. */
    public boolean initialized = false;

    /** True once the main tab screen has been shown. */
    public boolean tabBarLaunched = false;

    private final ScreenTracker screenTracker = new ScreenTracker();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        SentryAndroid.init(this, new AppServiceInitializer(this));
        Timber.plant(new Timber.DebugTree());
        // The database is opened once for the whole app; a failure is logged.
        repo.initialize(error -> {
            if (error != null) Timber.e(error);
            return kotlin.Unit.INSTANCE;
        });
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        registerActivityLifecycleCallbacks(new BrazeLifecycleListener(this, java.util.Collections.emptySet()));
        BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(BrazeInAppMessagesKt.getBrazeInAppMessageListener(this));
    }

    public ObmeVioManager getUserAnalyticsService() { return userAnalyticsService; }

    /** The study-time recorder, the same object as userAnalyticsService. */
    public ObmeVioManager getObmeVioManager() {
        return userAnalyticsService;
    }

    public QuizPurchaseManager getBookVersionService() {
        return bookVersionService;
    }

    public BookRepositoryManager getBookStoreService() {
        return bookStoreService;
    }

    public BookUsageManager getUserDataService() {
        return userDataService;
    }

    public BookAudioDownloader getBookContentsService() {
        return bookContentsService;
    }

    public QuizCategoryRepository getBookQuizService() {
        return bookQuizService;
    }

    public CourseSession getCourseService() {
        return courseService;
    }

    public DownloadQueueManager getDownloadService() {
        return downloadService;
    }

    public TrialPolicy getSubscriptionService() {
        return subscriptionService;
    }

    public LoadLanbelixUserIdUseCase getLanbelixUserId() {
        return lanbelixUserId;
    }

    public GuidanceUseCase guidanceService() {
        return settingService;
    }

    public Braze getBraze() {
        return braze;
    }

    /** True when some network is connected and usable. */
    public boolean isNetworkActive() {
        NetworkCapabilities capabilities = networkCapabilities();
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** True on Wi-Fi or any network that is not metered. */
    public boolean isNetworkWiFiOrMetered() {
        NetworkCapabilities capabilities = networkCapabilities();
        return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED));
    }

    private NetworkCapabilities networkCapabilities() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
    }

    /** The app's stores (settings, database, JSON), handed in by the component graph. */
    public Repository getRepository() {
        return repo;
    }

    /** The screen-view tracker the course pages report to when a page has finished loading. */
    public ScreenTracker getScreenTracker() {
        return screenTracker;
    }

    /** Logs a screen view to the app's analytics under the screen's name. */
    public static final class ScreenTracker {
        public void trackScreen(String screenName) {
            Bundle params = new Bundle();
            params.putString("screen_name", screenName);
            AnalyticsProvider.INSTANCE.get().logEvent("screen_view", params);
        }
    }
}
