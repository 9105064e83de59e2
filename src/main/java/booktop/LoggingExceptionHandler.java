/*
 * Coroutine exception handler that logs each uncaught exception through Timber, with the log tag
 * picked by the category given at construction. The context key passed in goes straight to
 * AbstractCoroutineContextElement, so the handler sits in a coroutine context under that key.
 * handleException ignores its context argument and only logs, except that category 21 also wraps
 * the exception and forwards it to ExceptionLogger.
 */
package booktop;

import app.quiz2.ExceptionLogger;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import timber.log.Timber;

public final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Selects the switch branch: values 0 through 28 each have their own case, and any other
     * value, negative ones included, falls to the default branch.
     */
    public final int category;

    public LoggingExceptionHandler(CoroutineContext.Key coroutineContextKey, int category) {
        super(coroutineContextKey);
        this.category = category;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        // Used only as the tag of category 3.
        String issueTag = "LANBELIX-1411";
        switch (category) {
            case 0:
                // Timber.tag sets a tag only for the next log call on the same thread, so tag and
                // e must stay paired in this order; several categories share a tag, for example 1,
                // 4, 10, 11, 19 and 25 to 27.
                Timber.tag("apiRoot");
                Timber.e(exception);
                break;
            case 1:
                Timber.tag("lanbelixUserAPI");
                Timber.e(exception);
                break;
            case 2:
                Timber.tag("LibraryDownloadedBookViewModel");
                Timber.e(exception);
                break;
            case 3:
                Timber.tag(issueTag);
                Timber.e(exception);
                break;
            case 4:
                Timber.tag("lanbelixUserAPI");
                Timber.e(exception);
                break;
            case 5:
                Timber.tag("user-book-usage");
                Timber.e(exception);
                break;
            case 6:
                Timber.tag("user-quiz-usage");
                Timber.e(exception);
                break;
            case 7:
                Timber.tag("refreshNotificationState");
                Timber.e(exception);
                break;
            case 8:
                Timber.tag("CourseUnitViewModel");
                Timber.e(exception);
                break;
            case 9:
                // Categories 9 and 28 log with no explicit tag, so Timber's default tag applies.
                Timber.e(exception);
                break;
            case 10:
                Timber.tag("lanbelixUserAPI");
                Timber.e(exception);
                break;
            case 11:
                Timber.tag("lanbelixUserAPI");
                Timber.e(exception);
                break;
            case 12:
                Timber.tag("coupon");
                Timber.e(exception);
                break;
            case 13:
                Timber.tag("BookStoreModel.getSubscriptionStatusFromServer");
                Timber.e(exception);
                break;
            case 14:
                // Category 14 sets no tag and passes a message with the throwable instead.
                Timber.e(exception, "BookStoreModel.restore");
                break;
            case 15:
                Timber.tag("coupon");
                Timber.e(exception);
                break;
            case 16:
                Timber.tag("LibraryDownloadedBookViewModel");
                Timber.e(exception);
                break;
            case 17:
                Timber.tag("LibraryFavoriteBookViewModel");
                Timber.e(exception);
                break;
            case 18:
                Timber.tag("LibraryLearningBookViewModel");
                Timber.e(exception);
                break;
            case 19:
                Timber.tag("lanbelixUserAPI");
                Timber.e(exception);
                break;
            case 20:
                Timber.tag("LibraryPurchasedBookViewModel");
                Timber.e(exception);
                break;
            case 21:
                Timber.tag("apiRoot");
                Timber.e(exception);
                // The original becomes the cause of a new Exception, so ExceptionLogger always
                // receives an Exception even when the thrown one was an Error or other Throwable;
                // the cast on the next line depends on this reassignment.
                exception = new Exception(exception);
                ExceptionLogger.INSTANCE.invoke((Exception) exception);
                break;
            case 22:
                Timber.tag("user-book-favorite");
                Timber.e(exception);
                break;
            case 23:
                Timber.tag("user-book-favorite API");
                Timber.e(exception);
                break;
            case 24:
                Timber.tag("user-book-favorite API");
                Timber.e(exception);
                break;
            case 25:
                Timber.tag("lanbelixUserAPI");
                Timber.e(exception);
                break;
            case 26:
                Timber.tag("lanbelixUserAPI");
                Timber.e(exception);
                break;
            case 27:
                Timber.tag("lanbelixUserAPI");
                Timber.e(exception);
                break;
            case 28:
                Timber.e(exception);
                break;
            default:
                // Any category not listed above is logged under this tag.
                Timber.tag("Braze");
                Timber.e(exception);
                break;
        }
    }
}
