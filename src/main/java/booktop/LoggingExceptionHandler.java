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
                Timber.Forest.tag("apiRoot");
                Timber.Forest.e(exception);
                break;
            case 1:
                Timber.Forest.tag("lanbelixUserAPI");
                Timber.Forest.e(exception);
                break;
            case 2:
                Timber.Forest.tag("LibraryDownloadedBookViewModel");
                Timber.Forest.e(exception);
                break;
            case 3:
                // issueTag is read only in this branch.
                Timber.Forest.tag(issueTag);
                Timber.Forest.e(exception);
                break;
            case 4:
                Timber.Forest.tag("lanbelixUserAPI");
                Timber.Forest.e(exception);
                break;
            case 5:
                Timber.Forest.tag("user-book-usage");
                Timber.Forest.e(exception);
                break;
            case 6:
                Timber.Forest.tag("user-quiz-usage");
                Timber.Forest.e(exception);
                break;
            case 7:
                Timber.Forest.tag("refreshNotificationState");
                Timber.Forest.e(exception);
                break;
            case 8:
                Timber.Forest.tag("CourseUnitViewModel");
                Timber.Forest.e(exception);
                break;
            case 9:
                // Categories 9 and 28 pass no string, only the exception.
                Timber.Forest.e(exception);
                break;
            case 10:
                Timber.Forest.tag("lanbelixUserAPI");
                Timber.Forest.e(exception);
                break;
            case 11:
                Timber.Forest.tag("lanbelixUserAPI");
                Timber.Forest.e(exception);
                break;
            case 12:
                Timber.Forest.tag("coupon");
                Timber.Forest.e(exception);
                break;
            case 13:
                Timber.Forest.tag("BookStoreModel.getSubscriptionStatusFromServer");
                Timber.Forest.e(exception);
                break;
            case 14:
                // Here the string is the second argument of a different call, instead of going in
                // a separate call first.
                Timber.Forest.e(exception, "BookStoreModel.restore");
                break;
            case 15:
                Timber.Forest.tag("coupon");
                Timber.Forest.e(exception);
                break;
            case 16:
                Timber.Forest.tag("LibraryDownloadedBookViewModel");
                Timber.Forest.e(exception);
                break;
            case 17:
                Timber.Forest.tag("LibraryFavoriteBookViewModel");
                Timber.Forest.e(exception);
                break;
            case 18:
                Timber.Forest.tag("LibraryLearningBookViewModel");
                Timber.Forest.e(exception);
                break;
            case 19:
                Timber.Forest.tag("lanbelixUserAPI");
                Timber.Forest.e(exception);
                break;
            case 20:
                Timber.Forest.tag("LibraryPurchasedBookViewModel");
                Timber.Forest.e(exception);
                break;
            case 21:
                Timber.Forest.tag("apiRoot");
                Timber.Forest.e(exception);
                // The original exception stays attached as the cause of the new one. The Timber
                // calls above still receive the original.
                exception = new Exception(exception);
                ExceptionLogger.INSTANCE.invoke((Exception) exception);
                break;
            case 22:
                Timber.Forest.tag("user-book-favorite");
                Timber.Forest.e(exception);
                break;
            case 23:
                Timber.Forest.tag("user-book-favorite API");
                Timber.Forest.e(exception);
                break;
            case 24:
                Timber.Forest.tag("user-book-favorite API");
                Timber.Forest.e(exception);
                break;
            case 25:
                Timber.Forest.tag("lanbelixUserAPI");
                Timber.Forest.e(exception);
                break;
            case 26:
                Timber.Forest.tag("lanbelixUserAPI");
                Timber.Forest.e(exception);
                break;
            case 27:
                Timber.Forest.tag("lanbelixUserAPI");
                Timber.Forest.e(exception);
                break;
            case 28:
                Timber.Forest.e(exception);
                break;
            // Any number not listed, negatives included, falls through to this branch.
            default:
                Timber.Forest.tag("Braze");
                Timber.Forest.e(exception);
                break;
        }
    }
}
