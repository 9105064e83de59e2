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

/**
 * Builds one of three view models chosen by id. Id 0 builds MainViewModel and id 1 builds
 * CourseViewModel. Every other id, including negatives, builds FilterViewModel.
 */
public final class ViewModelFactory implements androidx.lifecycle.ViewModelProvider.Factory {
    public final int id;

    public ViewModelFactory(int i) {
        this.id = i;
    }

    // The id selects which view model this factory builds.
    @Override
    public final <T extends androidx.lifecycle.ViewModel> T create(Class<T> cls, androidx.lifecycle.viewmodel.CreationExtras creationExtras) {
        switch (this.id) {
            case 0:
                // The application object must be in the creation extras. A missing one throws
                // IllegalStateException before any cast or repository access.
                androidx.lifecycle.viewmodel.CreationExtras.Key<android.app.Application> applicationKey = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY;
                Object obj = creationExtras.get(applicationKey);
                if (obj == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                MyApplication myApplication = (MyApplication) obj;
                QuizRealmStore quizRealmStore = myApplication.getRepository().getDatabase();
                RepositoryKvStore repositoryKvStore = myApplication.getRepository().getKvStore();
                return (T) new MainViewModel(ObmeVioSyncUseCase.create(repositoryKvStore, quizRealmStore));
            case 1:
                androidx.lifecycle.viewmodel.CreationExtras.Key<android.app.Application> applicationKey2 = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY;
                Object obj2 = creationExtras.get(applicationKey2);
                if (obj2 == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                RepositoryKvStore repositoryKvStore2 = ((MyApplication) obj2).getRepository().getKvStore();
                // The provider, the course view model and the writer all share the one store
                // instance taken from the application repository.
                return (T) new CourseViewModel(new FavoriteBooksProvider(repositoryKvStore2, new JsonStringSetReader(repositoryKvStore2)), repositoryKvStore2, new JsonStringSetWriter(repositoryKvStore2));
            default:
                androidx.lifecycle.viewmodel.CreationExtras.Key<android.app.Application> applicationKey3 = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY;
                Object obj3 = creationExtras.get(applicationKey3);
                if (obj3 == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                RepositoryKvStore repositoryKvStore3 = ((MyApplication) obj3).getRepository().getKvStore();
                // Unlike case 1, this case wraps the store with the plain set reader and writer,
                // not the JSON ones.
                return (T) new FilterViewModel(repositoryKvStore3, new PlainStringSetReader(repositoryKvStore3), new PlainStringSetWriter(repositoryKvStore3));
        }
    }
}
