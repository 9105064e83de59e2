package booktop;

import app.quiz2.ExceptionLogger;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import timber.log.Timber;

/**
 * One handler type shared by many coroutines. The category, fixed at construction, picks which
 * string goes with the logged exception.
 */
public final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final int category;

    public LoggingExceptionHandler(CoroutineContext.Key coroutineContextKey, int i) {
        super(coroutineContextKey);
        this.category = i;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        String issueTag = "LANBELIX-1411";
        // Callers select a branch by number, so renumbering a case changes the output for every
        // handler built with that number. Several numbers share the same string.
        switch (category) {
            case 0:
                Timber.a.q("apiRoot");
                Timber.a.e(exception);
                break;
            case 1:
                Timber.a.q("lanbelixUserAPI");
                Timber.a.e(exception);
                break;
            case 2:
                Timber.a.q("LibraryDownloadedBookViewModel");
                Timber.a.e(exception);
                break;
            case 3:
                // issueTag is read only in this branch.
                Timber.a.q(issueTag);
                Timber.a.e(exception);
                break;
            case 4:
                Timber.a.q("lanbelixUserAPI");
                Timber.a.e(exception);
                break;
            case 5:
                Timber.a.q("user-book-usage");
                Timber.a.e(exception);
                break;
            case 6:
                Timber.a.q("user-quiz-usage");
                Timber.a.e(exception);
                break;
            case 7:
                Timber.a.q("refreshNotificationState");
                Timber.a.e(exception);
                break;
            case 8:
                Timber.a.q("CourseUnitViewModel");
                Timber.a.e(exception);
                break;
            case 9:
                // Categories 9 and 28 pass no string, only the exception.
                Timber.a.e(exception);
                break;
            case 10:
                Timber.a.q("lanbelixUserAPI");
                Timber.a.e(exception);
                break;
            case 11:
                Timber.a.q("lanbelixUserAPI");
                Timber.a.e(exception);
                break;
            case 12:
                Timber.a.q("coupon");
                Timber.a.e(exception);
                break;
            case 13:
                Timber.a.q("BookStoreModel.getSubscriptionStatusFromServer");
                Timber.a.e(exception);
                break;
            case 14:
                // Here the string is the second argument of a different call, instead of going in
                // a separate call first.
                Timber.a.f(exception, "BookStoreModel.restore");
                break;
            case 15:
                Timber.a.q("coupon");
                Timber.a.e(exception);
                break;
            case 16:
                Timber.a.q("LibraryDownloadedBookViewModel");
                Timber.a.e(exception);
                break;
            case 17:
                Timber.a.q("LibraryFavoriteBookViewModel");
                Timber.a.e(exception);
                break;
            case 18:
                Timber.a.q("LibraryLearningBookViewModel");
                Timber.a.e(exception);
                break;
            case 19:
                Timber.a.q("lanbelixUserAPI");
                Timber.a.e(exception);
                break;
            case 20:
                Timber.a.q("LibraryPurchasedBookViewModel");
                Timber.a.e(exception);
                break;
            case 21:
                Timber.a.q("apiRoot");
                Timber.a.e(exception);
                // The original exception stays attached as the cause of the new one. The Timber
                // calls above still receive the original.
                exception = new Exception(exception);
                ExceptionLogger.INSTANCE.invoke(exception);
                break;
            case 22:
                Timber.a.q("user-book-favorite");
                Timber.a.e(exception);
                break;
            case 23:
                Timber.a.q("user-book-favorite API");
                Timber.a.e(exception);
                break;
            case 24:
                Timber.a.q("user-book-favorite API");
                Timber.a.e(exception);
                break;
            case 25:
                Timber.a.q("lanbelixUserAPI");
                Timber.a.e(exception);
                break;
            case 26:
                Timber.a.q("lanbelixUserAPI");
                Timber.a.e(exception);
                break;
            case 27:
                Timber.a.q("lanbelixUserAPI");
                Timber.a.e(exception);
                break;
            case 28:
                Timber.a.e(exception);
                break;
            // Any number not listed, negatives included, falls through to this branch.
            default:
                Timber.a.q("Braze");
                Timber.a.e(exception);
                break;
        }
    }
}
