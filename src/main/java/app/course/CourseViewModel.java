/*
 * Holds the course screen's dependencies: a key-value store and a string-set writer passed in,
 * plus its own error handler, while the saved-state source goes to SkuActionViewModel. The course
 * state is deferred behind a Lazy whose initializer captures this view model, so nothing is built
 * until the Lazy is first read.
 */
package app.course;

import app.bookshelf.SkuActionViewModel;
import app.kvstore.sync.JsonStringSetWriter;
import app.quiz3.ErrorLogHandler;
import app.lanbelix.viewflow.ViewModelFactory;
import app.data.BookListSource;
import kotlin.Lazy;
import kotlin.LazyKt;
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CourseViewModel extends SkuActionViewModel {
    /**
     * One factory instance shared by every use of this class.
     */
    public static final ViewModelFactory DEFAULT_STATE = new ViewModelFactory(1);
    public final RepositoryKvStore kvStore2;
    public final JsonStringSetWriter progressRepository;
    public final ErrorLogHandler errorHandler;
    public final Lazy getCourseState;

    public CourseViewModel(BookListSource savedStateHandle, RepositoryKvStore repositoryKvStore, JsonStringSetWriter jsonStringSetWriter) {
        super(savedStateHandle);
        this.kvStore2 = repositoryKvStore;
        this.progressRepository = jsonStringSetWriter;
        this.errorHandler = new ErrorLogHandler(CoroutineExceptionHandler.Key, 16);
        // The course state is wrapped in a Lazy built from this view model instead of being
        // computed here.
        this.getCourseState = LazyKt.lazy(new UserIdProvider(this));
    }
}
