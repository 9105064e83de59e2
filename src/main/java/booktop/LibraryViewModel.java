package booktop;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import book.BookRepository;
import book.MarkSheetReadingBinding;
import subscription.SubscriptionRepository;
import favorite.FavoriteRepository;
import learning.LearningRepository;
import purchase.PurchaseRepository;
import coupon.CouponRepository;
import app.kvstore.sync.SyncKvStoreUseCase;
import quiz.QuizRepository;

import java.util.Arrays;

import timber.log.Timber;
import app.util.ValueChecks;

/**
 * Holds the repositories for the library screen and two LiveData slots. Both slots start with no
 * value set.
 */
public final class LibraryViewModel extends ViewModel {
    /**
     * Shared by every instance, since it is static.
     */
    public static final ViewModelCompanion companion = new ViewModelCompanion(0);
    /** The factory the book top and its tabs pass to activityViewModels (ViewModelFactory variant 0). */
    public static final ViewModelFactory factory = new ViewModelFactory(0);
    public final MarkSheetReadingBinding downloadRepository;

    public final MutableLiveData firstState;
    public final BookRepository bookRepository;
    public final SubscriptionRepository subscriptionRepository;
    public final FavoriteRepository favoriteRepository;
    public final LearningRepository learningRepository;
    public final PurchaseRepository purchaseRepository;
    public final CouponRepository couponRepository;
    public final SyncKvStoreUseCase notificationRepository;
    public final QuizRepository quizRepository;

    public final MutableLiveData secondState;

    public LibraryViewModel(BookRepository bookRepository, SubscriptionRepository subscriptionRepository, MarkSheetReadingBinding downloadRepository, FavoriteRepository favoriteRepository, LearningRepository learningRepository, PurchaseRepository purchaseRepository, CouponRepository couponRepository, SyncKvStoreUseCase notificationRepository, QuizRepository quizRepository) {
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
        String uuid = ValueChecks.randomUuidFor("toString(...)");
        long currentThreadId = ValueChecks.currentThreadId();
        String name = Thread.currentThread().getName();
        // Logs the constructing thread's id and name next to that UUID. The array copy keeps its
        // length of 3, one element for each %d/%s.
        Timber.d(String.format("Current Thread: %d, name: %s, ViewModel UUID: %s", Arrays.copyOf(new Object[]{currentThreadId, name, uuid}, 3)));
        // Created after the log call; neither holds a value until one is posted.
        this.firstState = new MutableLiveData();
        this.secondState = new MutableLiveData();
    }
}
