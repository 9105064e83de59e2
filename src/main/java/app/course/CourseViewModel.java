package app.course;

import app.bookshelf.SkuActionViewModel;
import app.kvstore.sync.JsonStringSetWriter;
import app.quiz3.ErrorLogHandler;
import app.lanbelix.viewflow.ViewModelFactory;
import core.LazyValue2;
import factories.EnumEntriesFactory;
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore;
import scope.HandlerKey;

/**
 * View model for the course screen. It holds the key-value store, the progress writer, an error
 * handler and the course state.
 */
public final class CourseViewModel extends SkuActionViewModel {
    public static final ViewModelFactory DEFAULT_STATE = new ViewModelFactory(1);
    public final RepositoryKvStore kvStore2;
    public final JsonStringSetWriter progressRepository;
    public final ErrorLogHandler errorHandler;
    public final LazyValue2 getCourseState;

    public CourseViewModel(ViewModelState savedStateHandle, RepositoryKvStore repositoryKvStore, JsonStringSetWriter jsonStringSetWriter) {
        super(savedStateHandle);
        this.kvStore2 = repositoryKvStore;
        this.progressRepository = jsonStringSetWriter;
        HandlerKey key = HandlerKey.INSTANCE;
        this.errorHandler = new ErrorLogHandler(key, 16);
        // The course state is wrapped in a LazyValue2 built from this view model instead of being
        // computed here.
        this.getCourseState = EnumEntriesFactory.lazy(new Strings(this));
    }
}
