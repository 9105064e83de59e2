/*
 * Acts as the activity-level Hilt component. It keeps the application-level DataComponent and the
 * retained SubComponent it was built with, and stands behind a long list of per-activity injector
 * interfaces. Its main work is pairing a fixed set of view-model class names with a
 * ComponentBuilder that is wired to both parent components. Hilt's internal view-model factory
 * factory is made from that pair. Fragment components start from here and receive this component.
 */
package app.di;

import account.AccountInjector;

import app.viewflow.SpeedMode;
import app.lanbelix.viewflow.Marker;
import app.viewflow.AnalyticsHolder;
import app.lanbelix.viewflow.Listener;
import app.viewflow.StudyParams;
import app.viewflow.ReaderInjector;

import app.course.LoginActivityComponent;
import app.course.CourseComponent;
import app.course.NewsComponent;
import app.course.NewsNavigator;
import app.course.TopComponent;
import app.course.UnitListComponent;
import app.course.BookListComponent;
import app.course.QuizComponent;
import app.course.ReviewInjector;
import app.course.ResultInjector;
import app.course.RankingInjector;

import builders.ComponentBuilder;
import builders.FragmentBuilder;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.MapBuilder;

import factories.KeyedFactory;

import java.util.Map;
import java.util.Set;

import app.search.SearchFilter;

public final class AppComponent implements scopes.ActivityScope, entrypoints.ActivityEntryPoint, components.GraphComponent, splash.SplashActivityInjector, app.maintenance.HomeActivityInjector, Bb.BookDetailActivityInjector, library.LibraryActivityInjector, Ib.PlayerActivityInjector, settings.SettingsActivityInjector, SearchFilter, app.viewflow.ViewFlowActivityInjector, app.viewflow.ViewerInjector, app.viewflow.PageInjector, StudyParams, AnalyticsHolder, Listener, ReaderInjector, SpeedMode, Marker, app.lanbelix.viewflow.Marker2, base.NotificationInjector, vocab.VocabularyInjector, vocab.WordListInjector, vocab.WordCardInjector, app.course.CourseDetailInjector, app.course.LessonInjector, app.course.LessonListInjector, app.course.ProgressInjector, RankingInjector, LoginActivityComponent, CourseComponent, NewsComponent, TopComponent, UnitListComponent, BookListComponent, QuizComponent, ReviewInjector, ResultInjector, NewsNavigator, AccountInjector, purchase.PurchaseInjector, license.LicenseInjector, app.markresult.MarkResultActivityInjector, Wc.WebViewInjector, tabbar.TabBarComponent, booktop.BookTopComponent, webclient.BrowserComponent, course.GuidanceComponent, course.ClearRankComponent, course.GoNextComponent, course.CourseFavoriteComponent, course.BookFilterComponent {
    /**
     * Application-wide providers. This is copied into each ComponentBuilder, so whatever the
     * builder produces can reach application singletons.
     */
    public final DataComponent dataComponent;
    /**
     * The retained-scope component. It is copied into each ComponentBuilder next to dataComponent.
     */
    public final SubComponent subComponent;
    public final AppComponent self = this;

    public AppComponent(DataComponent dataComponent, SubComponent subComponent) {
        this.dataComponent = dataComponent;
        this.subComponent = subComponent;
    }

    /**
     * Builds a fresh map, key set and ComponentBuilder on every call and caches nothing. Two calls
     * therefore give equal key sets but distinct holders. Only the keys matter: every value is
     * TRUE and is dropped when keySet() is taken.
     */
    public final KeyedFactory createMapFactory() {
        // The expected size 10 matches the ten puts below. Keep it in step when a view model is
        // added or removed, so the builder stays sized for its entries.
        MapBuilder<String, Boolean> builder = MapBuilder.newMapBuilder(10);
        Boolean value = Boolean.TRUE;

        // Keys are the names of the registered classes, in the order of their provider ids
        builder.put("app.audio.playback.AudioPlayerViewModel", value);
        builder.put("app.renrovia.RenroViaViewModel", value);
        builder.put("app.apitest.ApiTestViewModel", value);
        builder.put("app.coupon.CouponViewModel", value);
        builder.put("app.auth.LoginViewModel", value);
        builder.put("userdata.UserDataViewModel", value);
        builder.put("app.maintenance.MaintenanceViewModel", value);
        builder.put("app.quiz3.PlayerViewModel", value);
        builder.put("splash.SplashViewModel", value);
        builder.put("app.search.SpecialOfferViewModel", value);
        Map<String, Boolean> map = builder.build();
        // A repeated class name would collapse into one entry here, so each view model appears at
        // most once in the set Hilt reads.
        Set<String> factory = map.keySet();
        SubComponent subComponent = this.subComponent;
        DataComponent dataComponent = this.dataComponent;
        // Both parents go into the holder, so anything built from it sees application-scope and
        // retained-scope providers together.
        ComponentBuilder holder = new ComponentBuilder();
        holder.dataComponent = dataComponent;
        holder.subComponent = subComponent;
        return new KeyedFactory(factory, holder);
    }

    /** What an activity's view-model factory is made from. */
    public final KeyedFactory factoryInputs() {
        // Gives the same key set as createMapFactory, with a new holder on each call.
        return createMapFactory();
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Unpacks the key set and the holder into Hilt's factory factory. Because createMapFactory
        // builds anew, each call gets a factory factory over a fresh ComponentBuilder.
        KeyedFactory inputs = createMapFactory();
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(inputs.keys, inputs.builder);
    }

    @Override
    public final FragmentComponentBuilder fragmentComponentBuilder() {
        // Returns a new FragmentBuilder on each call, pointing back at this component, so fragment
        // components reach the same parents and view-model keys.
        return new FragmentBuilder(this);
    }
}
