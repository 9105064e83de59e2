/*
 * Application base that times app start for Sentry and fills the service fields of MyApplication
 * from the singleton component. onCreate first stamps the start of the onCreate span with the
 * current uptime, then does the one-time field setup, then calls Application.onCreate and marks
 * post-create. The component comes from an ApplicationComponentManager built over an
 * ApplicationComponentSupplier for this application, and generatedComponent returns that same
 * component. The concrete subclass must be MyApplication, since onCreate casts this to it.
 */
package app.di;

import android.app.Application;
import android.os.SystemClock;

import app.agreement.IsAgreeLatestVersionUseCase;
import app.delegate.DelegateFactory;
import app.multi.TaggedWrapper;
import app.quiz.BookFileLoader;
import app.quiz.DownloadManager;
import app.quiz.QuizCategoryService;
import app.quiz.QuizDownloadManager;
import app.quiz2.AudioDownloader;
import app.quiz2.BookAudioDownloader;
import app.quiz2.BookUsageManager;
import app.quiz2.DownloadQueueManager;
import app.quiz2.GuidanceUseCase;
import app.quiz2.QuizCategoryRepository;
import app.quiz2.QuizPurchaseManager;
import app.quiz2.TrialPolicy;
import app.supplier.ApplicationComponentSupplier;

import app.userid.EditLanbelixUserIdUseCase;
import app.userid.LoadLanbelixUserIdUseCase;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import io.sentry.android.core.performance.AppStartMetrics;
import io.sentry.android.core.performance.TimeSpan;

import jp.co.valnerio.lanbelix.common.MyApplication;

import com.braze.Braze;

public abstract class GeneratedApplication extends Application implements GeneratedComponentManager<Object> {

    /**
     * Shared by onCreate and generatedComponent, so the setup below and any later caller of
     * generatedComponent get their component from the same manager.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ApplicationComponentSupplier(this));

    /**
     * Guards the field setup so that a second onCreate on the same instance does not rebuild and
     * replace the services.
     */
    public boolean injected = false;

    @Override
    public void onCreate() {
        // Uptime is read before the setup work below, so the recorded start excludes the time
        // spent building services.
        long uptimeMillis = SystemClock.uptimeMillis();
        TimeSpan span = AppStartMetrics.getInstance().getApplicationOnCreateTimeSpan();
        // Only a span that has not started yet receives the uptime; a started one is left as it is.
        if (span.hasNotStarted()) {
            span.setStartedAt(uptimeMillis);
        }
        if (!this.injected) {
            this.injected = true;
            // The same component object is cast to both ApplicationComponent and DataComponent; if
            // it is not both, this throws ClassCastException.
            ApplicationComponent applicationComponent = (ApplicationComponent) this.componentManager.generatedComponent();
            MyApplication myApplication = (MyApplication) this;
            app.di.DataComponent dataComponent = (app.di.DataComponent) applicationComponent;
            myApplication.repo = dataComponent.createRepository();
            // Service objects built with new here are fresh on every onCreate. Several of them
            // take their own new DownloadManager, BookFileLoader or QuizDownloadManager rather
            // than sharing one.
            myApplication.bookVersionService = new QuizPurchaseManager(new DownloadManager(dataComponent.createRepository()), dataComponent.createGetUseCase(), dataComponent.createSubscriptionUseCase(), new QuizDownloadManager(dataComponent.createRepository(), (LoadLanbelixUserIdUseCase) dataComponent.clientProvider.get()));
            myApplication.bookStoreService = dataComponent.createPurchaseUseCase();
            myApplication.bookContentsService = new BookAudioDownloader(new DownloadManager(dataComponent.createRepository()), dataComponent.createGetUseCase(), dataComponent.createSubscriptionUseCase(), new BookFileLoader(dataComponent.createRepository()));
            // TaggedWrapper is built with the tag 7 here and again in userDataService below.
            myApplication.bookQuizService = new QuizCategoryRepository(dataComponent.createSubscriptionUseCase(), dataComponent.createGetUseCase(), new QuizDownloadManager(dataComponent.createRepository(), (LoadLanbelixUserIdUseCase) dataComponent.clientProvider.get()), new TaggedWrapper(dataComponent.createRepository(), 7), new QuizCategoryService(dataComponent.createRepository()));
            myApplication.bookVersionServiceUnused = new AudioDownloader(dataComponent.createRepository(), dataComponent.createSubscriptionUseCase(), dataComponent.createGetUseCase());
            myApplication.userDataService = new BookUsageManager(dataComponent.createRepository(), new DelegateFactory(dataComponent.createRepository()), dataComponent.createGetUseCase(), dataComponent.createSubscriptionUseCase(), dataComponent.createSettingUseCase(), new BookFileLoader(dataComponent.createRepository()), new TaggedWrapper(dataComponent.createRepository(), 7));
            myApplication.userAnalyticsService = dataComponent.createRegistrationUseCase();
            // Pulls three singleton providers: clientProvider and serviceProvider12 and 13, cast
            // to the user-id and agreement use cases.
            myApplication.settingService = new GuidanceUseCase(dataComponent.createRepository(), (LoadLanbelixUserIdUseCase) dataComponent.clientProvider.get(), (EditLanbelixUserIdUseCase) dataComponent.serviceProvider12.get(), (IsAgreeLatestVersionUseCase) dataComponent.serviceProvider13.get());
            myApplication.courseService = dataComponent.createAccountUseCase();
            myApplication.downloadService = new DownloadQueueManager(dataComponent.createRepository(), new DownloadManager(dataComponent.createRepository()));
            myApplication.subscriptionService = new TrialPolicy(dataComponent.createRepository(), dataComponent.createSubscriptionUseCase());
            // clientProvider is the same source used for the user-id arguments in
            // bookVersionService, bookQuizService and settingService above.
            myApplication.lanbelixUserId = (LoadLanbelixUserIdUseCase) dataComponent.clientProvider.get();
            myApplication.braze = (Braze) dataComponent.serviceProvider17.get();
        }
        // Runs after the guarded block, so the MyApplication fields are already set when
        // Application.onCreate runs.
        super.onCreate();
        // Called after super.onCreate returns, so the post-create mark covers the setup and
        // Application.onCreate.
        AppStartMetrics.onApplicationPostCreate(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }
}
