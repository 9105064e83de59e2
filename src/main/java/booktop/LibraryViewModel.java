package booktop;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.startup.StartupStep;
import app.kvstore.sync.SyncKvStoreUseCase;

import java.util.Arrays;
import java.util.List;

import jp.co.valnerio.lanbelix.domain.entity.display.BookTopMainDisplayEntity;

import timber.log.Timber;
import app.util.ValueChecks;

/**
 * Holds the library screen's syncs (the factory's service steps, app.startup.StartupStep as the main screen types
 * them) and two LiveData slots. Both slots start with no value set.
 */
public final class LibraryViewModel extends ViewModel {
    /**
     * Shared by every instance, since it is static.
     */
    public static final ViewModelCompanion companion = new ViewModelCompanion(0);
    /** The factory the book top and its tabs pass to activityViewModels (ViewModelFactory variant 0). */
    public static final ViewModelFactory factory = new ViewModelFactory(0);
    public final StartupStep downloadRepository;

    /** The book shown on the book top (its display entity), which the book's tabs observe. */
    public final MutableLiveData<BookTopMainDisplayEntity> firstState;
    public final StartupStep bookRepository;
    public final StartupStep subscriptionRepository;
    public final StartupStep favoriteRepository;
    public final StartupStep learningRepository;
    public final StartupStep purchaseRepository;
    public final StartupStep couponRepository;
    public final SyncKvStoreUseCase notificationRepository;
    public final StartupStep quizRepository;

    /** The favourite books' ids, which the book top's favourite icon follows. */
    public final MutableLiveData<List<String>> secondState;

    public LibraryViewModel(StartupStep bookRepository, StartupStep subscriptionRepository, StartupStep downloadRepository, StartupStep favoriteRepository, StartupStep learningRepository, StartupStep purchaseRepository, StartupStep couponRepository, SyncKvStoreUseCase notificationRepository, StartupStep quizRepository) {
        this.bookRepository = bookRepository;
        this.subscriptionRepository = subscriptionRepository;
        this.downloadRepository = downloadRepository;
        this.favoriteRepository = favoriteRepository;
        this.learningRepository = learningRepository;
        this.purchaseRepository = purchaseRepository;
        this.couponRepository = couponRepository;
        this.notificationRepository = notificationRepository;
        this.quizRepository = quizRepository;
        // A new UUID is made for each instance, so separate instances can be told apart in the log
        // line below.
        String uuid = ValueChecks.INSTANCE.randomUuidFor("toString(...)");
        long currentThreadId = ValueChecks.INSTANCE.currentThreadId();
        String name = Thread.currentThread().getName();
        // Logs the constructing thread's id and name next to that UUID. The array copy keeps its
        // length of 3, one element for each %d/%s.
        Timber.d(String.format("Current Thread: %d, name: %s, ViewModel UUID: %s", Arrays.copyOf(new Object[]{currentThreadId, name, uuid}, 3)));
        // Created after the log call; neither holds a value until one is posted.
        this.firstState = new MutableLiveData<>();
        this.secondState = new MutableLiveData<>();
    }
}
