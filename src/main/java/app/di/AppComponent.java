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

import collect.ArgumentChecks;
import collect.FrozenMap;

import compat.MapBuilder;

import di.providers.ClassKeyMap;

import factories.KeyedFactory;

import Vb.SearchFilter;

/**
 * Activity-level component implementing many injector interfaces. It draws on the DataComponent
 * and SubComponent passed in.
 */
public final class AppComponent implements scopes.ActivityScope, entrypoints.ActivityEntryPoint, components.GraphComponent, splash.SplashActivityInjector, app.maintenance.HomeActivityInjector, Bb.BookDetailActivityInjector, library.LibraryActivityInjector, Ib.PlayerActivityInjector, settings.SettingsActivityInjector, SearchFilter, app.viewflow.ViewFlowActivityInjector, app.viewflow.ViewerInjector, app.viewflow.PageInjector, StudyParams, AnalyticsHolder, Listener, ReaderInjector, SpeedMode, Marker, vocab.VocabularyInjector, vocab.WordListInjector, vocab.WordCardInjector, app.course.CourseDetailInjector, app.course.LessonInjector, app.course.LessonListInjector, app.course.ProgressInjector, RankingInjector, LoginActivityComponent, CourseComponent, NewsComponent, TopComponent, UnitListComponent, BookListComponent, QuizComponent, ReviewInjector, ResultInjector, NewsNavigator, AccountInjector, purchase.PurchaseInjector, license.LicenseInjector, app.markresult.MarkResultActivityInjector, Wc.WebViewInjector {
    public final DataComponent dataComponent;
    public final SubComponent subComponent;
    public final AppComponent self = this;

    public AppComponent(DataComponent dataComponent, SubComponent subComponent) {
        this.dataComponent = dataComponent;
        this.subComponent = subComponent;
    }

    public final KeyedFactory createMapFactory() {
        // 10 matches the number of entries put below; keep the two in step when adding keys.
        ArgumentChecks.checkNonNegative(10, "expectedSize");
        MapBuilder builder = new MapBuilder(10, 9);
        Boolean value = Boolean.TRUE;

        // Keys are the names of the registered classes
        builder.put("rb.s", value);
        builder.put("Pb.f", value);
        builder.put("Ob.q", value);
        builder.put("Ib.n", value);
        builder.put("Bb.g", value);
        builder.put("Eb.d", value);
        builder.put("ub.h", value);
        builder.put("uc.d", value);
        builder.put("Wc.r", value);
        builder.put("Vb.C", value);
        FrozenMap map = builder.build();
        // Each call builds a new map and holder; nothing is cached on this component.
        ClassKeyMap factory = new ClassKeyMap(map);
        SubComponent subComponent = this.subComponent;
        DataComponent dataComponent = this.dataComponent;
        ComponentBuilder holder = new ComponentBuilder();
        // The holder gets the same two components this one holds.
        holder.dataComponent = dataComponent;
        holder.subComponent = subComponent;
        return new KeyedFactory(factory, 26, holder);
    }
}
