/*
 * Coroutine exception handler that logs an uncaught throwable through Timber, choosing the log tag
 * or message by the kind fixed at construction. Most kinds set a one-shot tag and then log the
 * throwable at error level. A few kinds log with no tag, one logs nothing, and two add a message
 * prefix for network failures. The kind never changes after construction, so one instance always
 * takes the same branch.
 */
package app.coupon3;

import java.io.IOException;

import retrofit2.HttpException;

import timber.log.Timber;

public final class CoroutineErrorLogger extends kotlin.coroutines.AbstractCoroutineContextElement
        implements kotlinx.coroutines.CoroutineExceptionHandler {
    public final int kind;

    /**
     * The caller supplies the key, but coroutine builders look handlers up under
     * CoroutineExceptionHandler.Key, so an instance stored under another key is not consulted as
     * an exception handler.
     */
    public CoroutineErrorLogger(kotlin.coroutines.CoroutineContext.Key<?> key, int kind) {
        super(key);
        this.kind = kind;
    }

    private final void reportError(kotlin.coroutines.CoroutineContext context, Throwable throwable) {

    }

    /**
     * Each case sets the tag just before the error call because a Timber tag applies only to the
     * next log call on that thread. Several kinds share a tag, such as 1 and 10 or 3 and 12, so
     * the tag alone does not tell them apart.
     */
    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext context, Throwable throwable) {
        switch (kind) {
            case 0:
                Timber.Forest.tag("refreshNotificationState");
                Timber.Forest.e(throwable);
                break;
            case 1:
                Timber.Forest.tag("walkthrough");
                Timber.Forest.e(throwable);
                break;
            case 2:
                Timber.Forest.tag("lanbelixUserAPI");
                Timber.Forest.e(throwable);
                break;
            case 3:
                Timber.Forest.tag("setFavorite");
                Timber.Forest.e(throwable);
                break;
            case 4:
                Timber.Forest.tag("MarkSheetResultAnalysisFragment");
                Timber.Forest.e(throwable);
                break;
            // Kinds 5, 13 and 16 log with no explicit tag, so the planted tree's default tag is
            // used.
            case 5:
                Timber.Forest.e(throwable);
                break;
            case 6:
                Timber.Forest.tag("LANBELIX-2051");
                Timber.Forest.e(throwable);
                break;
            case 7:
                Timber.Forest.tag("user-study-history/");
                Timber.Forest.e(throwable);
                break;
            case 8:
                Timber.Forest.tag("lanbelixUserAPI");
                Timber.Forest.e(throwable);
                break;
            case 9:
                Timber.Forest.tag("lanbelixUserAPI");
                Timber.Forest.e(throwable);
                break;
            case 10:
                Timber.Forest.tag("walkthrough");
                Timber.Forest.e(throwable);
                break;
            case 11:
                Timber.Forest.tag("goNextLevel");
                Timber.Forest.e(throwable);
                break;
            case 12:
                Timber.Forest.tag("setFavorite");
                Timber.Forest.e(throwable);
                break;
            case 13:
                Timber.Forest.e(throwable);
                break;
            case 14:
                Timber.Forest.tag("onChangeUserStatus");
                Timber.Forest.e(throwable);
                break;
            case 15:
                Timber.Forest.tag("user-coupon");
                Timber.Forest.e(throwable);
                break;
            case 16:
                Timber.Forest.e(throwable);
                break;
            // Kind 17 swallows the throwable without logging anything.
            case 17:
                break;
            case 18:

                // For an HttpException or IOException, the message is the fixed prefix plus the
                // throwable's own message. For example, an IOException whose message is timeout
                // logs the prefix followed by timeout. Any other throwable is logged bare.
                if (throwable instanceof HttpException) {
                    Timber.Forest.e(throwable, "error in sendInquiryAPI response:  " + throwable.getMessage());
                } else if (throwable instanceof IOException) {
                    Timber.Forest.e(throwable, "error in sendInquiryAPI response:  " + throwable.getMessage());
                } else {
                    Timber.Forest.e(throwable);
                }
                break;

            case 19:
                // This case has the same shape as kind 18, with a prefix naming the file upload
                // call instead.
                if (throwable instanceof HttpException) {
                    Timber.Forest.e(throwable, "error in upload File response:  " + throwable.getMessage());
                } else if (throwable instanceof IOException) {
                    Timber.Forest.e(throwable, "error in upload File response:  " + throwable.getMessage());
                } else {
                    Timber.Forest.e(throwable);
                }
                break;

            case 20:
                Timber.Forest.tag("maintenance");
                Timber.Forest.e(throwable);
                break;
            case 21:
                Timber.Forest.tag("closeConflictView");
                Timber.Forest.e(throwable);
                break;

            case 22:
                Timber.Forest.tag("recognitionFinishResult");
                Timber.Forest.e(throwable);
                break;

            case 23:
                Timber.Forest.tag("setDisplayType");
                Timber.Forest.e(throwable);
                break;

            case 24:
                Timber.Forest.tag("showConflictView");
                Timber.Forest.e(throwable);
                break;

            case 25:
                Timber.Forest.tag("startRecord");
                Timber.Forest.e(throwable);
                break;

            case 26:
                Timber.Forest.tag("finishRecord");
                Timber.Forest.e(throwable);
                break;

            case 27:
                Timber.Forest.tag("recognitionError");
                Timber.Forest.e(throwable);
                break;

            case 28:
                Timber.Forest.tag("setFeedbackDisplayType");
                Timber.Forest.e(throwable);
                break;

            // Any kind outside 0 to 28, including negatives, lands here and uses this tag.
            default:
                Timber.Forest.tag("setFeedbackWord");
                Timber.Forest.e(throwable);
        }

    }
}
