package jp.co.valnerio.lanbelix.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import app.di.AdjustLifecycleCallbacks;
import app.di.AppServiceInitializer;
import app.di.BrazeLifecycleListener;
import app.di.GeneratedApplication;
import app.quiz2.AudioDownloader;
import app.quiz2.BookAudioDownloader;
import app.quiz2.BookRepositoryManager;
import app.quiz2.BookUsageManager;
import app.quiz2.CourseSession;
import app.quiz2.DownloadQueueManager;
import app.quiz2.GuidanceUseCase;
import app.quiz2.ObmeVioManager;
import app.quiz2.QuizCategoryRepository;
import app.quiz2.QuizPurchaseManager;
import app.quiz2.TrialPolicy;
import app.remoteconfig.RemoteDataCache;
import app.userid.LoadLanbelixUserIdUseCase;

import com.braze.Braze;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.google.firebase.messaging.FirebaseMessaging;

import io.sentry.android.core.SentryAndroid;

import java.util.HashSet;
import java.util.Set;

import jp.co.valnerio.lanbelix.domain.repository.Repository;
import jp.co.valnerio.lanbelix.model.braze.BrazeInAppMessageManagerListener;

import timber.log.Timber;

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
    public ObmeVioManager userAnalyticsService;
    public GuidanceUseCase settingService;
    public CourseSession courseService;
    public DownloadQueueManager downloadService;
    public TrialPolicy subscriptionService;
    public LoadLanbelixUserIdUseCase lanbelixUserId;
    public Braze braze;

    /** Holds the activity in front, so Braze's in-app messages are shown only on the home tab. */
    public final BrazeInAppMessageManagerListener brazeInAppMessageListener = new BrazeInAppMessageManagerListener();

    /** True once onCreate has run; a notification opened before that restarts the splash. */
    public boolean initialized = false;

    /** True once the main tab screen has been shown. */
    public boolean tabBarLaunched = false;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AppServiceInitializer initializer = new AppServiceInitializer(this);
        SentryAndroid.init(this, initializer);
        // The push token, once fetched, is registered with Braze.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(initializer);
        Timber.plant(new Timber.DebugTree());

        // The splash screen is left out, so in-app messages wait for a screen that can hold them.
        Set<Class<? extends Activity>> excluded = new HashSet<>();
        excluded.add(jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2.class);
        registerActivityLifecycleCallbacks(new BrazeLifecycleListener(this, excluded));
        BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(brazeInAppMessageListener);
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        // Remote config starts from its in-app defaults; the fetched values replace them once activated.
        RemoteDataCache.INSTANCE.fetchAndActivate(lanbelixUserId.invoke());
        initialized = true;
    }

    public Repository getRepository() {
        return repo;
    }

    public QuizPurchaseManager getBookVersionService() {
        return bookVersionService;
    }

    public BookRepositoryManager getBookStoreService() {
        return bookStoreService;
    }

    public BookAudioDownloader getBookContentsService() {
        return bookContentsService;
    }

    public QuizCategoryRepository getBookQuizService() {
        return bookQuizService;
    }

    public BookUsageManager getUserDataService() {
        return userDataService;
    }

    public ObmeVioManager getUserAnalyticsService() {
        return userAnalyticsService;
    }

    /** The study-time recorder, the same object as userAnalyticsService. */
    public ObmeVioManager getObmeVioManager() {
        return userAnalyticsService;
    }

    public GuidanceUseCase getSettingService() {
        return settingService;
    }

    /** The guidance pages already shown, kept by the setting service. */
    public GuidanceUseCase guidanceService() {
        return settingService;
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
}
