/*
 * Builds one of three view models from the application's repository, chosen by the id given at
 * construction. 0 gives a MainViewModel over an ObmeVioSyncUseCase made from the key-value store
 * and the database. 1 gives a CourseViewModel, and any other id gives a FilterViewModel. Every
 * branch reads the Application from the creation extras and casts it to MyApplication. The
 * requested class is not read; the id alone decides.
 */
package app.lanbelix.viewflow;

import app.course.CourseViewModel;
import app.course.FavoriteBooksProvider;
import app.data.QuizRealmStore;
import app.filter.FilterViewModel;
import app.kvstore.sync.JsonStringSetReader;
import app.kvstore.sync.JsonStringSetWriter;
import app.kvstore.sync.PlainStringSetReader;
import app.kvstore.sync.PlainStringSetWriter;
import app.obmevio.ObmeVioSyncUseCase;

import jp.co.valnerio.lanbelix.common.MyApplication;
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore;

public final class ViewModelFactory implements androidx.lifecycle.ViewModelProvider.Factory {
    /**
     * Fixed for each instance; MainViewModel.FACTORY uses 0.
     */
    public final int id;

    public ViewModelFactory(int id) {
        this.id = id;
    }

    // The id selects which view model this factory builds.
    @Override
    public final <T extends androidx.lifecycle.ViewModel> T create(Class<T> cls, androidx.lifecycle.viewmodel.CreationExtras creationExtras) {
        switch (this.id) {
            case 0:
                Object application = creationExtras.get(androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY);
                if (application == null) {
                    // Raised when the extras carry no Application; each branch repeats this check.
                    throw new IllegalStateException("Required value was null.");
                }
                // An Application of any other class fails this cast with ClassCastException.
                MyApplication myApplication = (MyApplication) application;
                QuizRealmStore quizRealmStore = myApplication.getRepository().getDatabase();
                RepositoryKvStore repositoryKvStore = myApplication.getRepository().getKvStore();
                return (T) new MainViewModel(ObmeVioSyncUseCase.create(repositoryKvStore, quizRealmStore));
            case 1:
                Object courseApplication = creationExtras.get(androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY);
                if (courseApplication == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                RepositoryKvStore courseKvStore = ((MyApplication) courseApplication).getRepository().getKvStore();
                // The same key-value store backs the provider, its JSON reader and the writer.
                return (T) new CourseViewModel(new FavoriteBooksProvider(courseKvStore, new JsonStringSetReader(courseKvStore)), courseKvStore, new JsonStringSetWriter(courseKvStore));
            default:
                Object filterApplication = creationExtras.get(androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY);
                if (filterApplication == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                RepositoryKvStore filterKvStore = ((MyApplication) filterApplication).getRepository().getKvStore();
                // This branch pairs the store with a plain string-set reader and writer instead of
                // JSON ones.
                return (T) new FilterViewModel(filterKvStore, new PlainStringSetReader(filterKvStore), new PlainStringSetWriter(filterKvStore));
        }
    }
}
