package app.coupon3;

import java.io.IOException;

import retrofit2.HttpException;

import timber.log.Timber;

/**
 * Coroutine exception handler. kind picks the tag logged just before the throwable.
 */
public final class CoroutineErrorLogger extends dd.a_2
        implements Ce.y_2 {
    public final int kind;

    /**
     * kind is fixed for the handler's lifetime.
     */
    public CoroutineErrorLogger(dd.h_2 key, int kind) {
        super(key);
        this.kind = kind;
    }

    private final void reportError(dd.i_2 context, Throwable throwable) {

    }

    @Override
    public final void handleException(dd.i_2 context, Throwable throwable) {
        // Most kinds tag the log and then record the throwable. Kinds 5, 13 and 16 record it
        // without a tag, and 17 logs nothing.
        switch (kind) {
            case 0:
                Timber.a.q("refreshNotificationState");
                Timber.a.e(throwable);
                break;
            case 1:
                Timber.a.q("walkthrough");
                Timber.a.e(throwable);
                break;
            case 2:
                Timber.a.q("lanbelixUserAPI");
                Timber.a.e(throwable);
                break;
            case 3:
                Timber.a.q("setFavorite");
                Timber.a.e(throwable);
                break;
            case 4:
                Timber.a.q("MarkSheetResultAnalysisFragment");
                Timber.a.e(throwable);
                break;
            case 5:
                Timber.a.e(throwable);
                break;
            case 6:
                Timber.a.q("LANBELIX-2051");
                Timber.a.e(throwable);
                break;
            case 7:
                Timber.a.q("user-study-history/");
                Timber.a.e(throwable);
                break;
            case 8:
                // Kinds 2, 8 and 9 share this tag, as do 1 and 10, and 3 and 12. The tag alone
                // does not tell these callers apart.
                Timber.a.q("lanbelixUserAPI");
                Timber.a.e(throwable);
                break;
            case 9:
                Timber.a.q("lanbelixUserAPI");
                Timber.a.e(throwable);
                break;
            case 10:
                Timber.a.q("walkthrough");
                Timber.a.e(throwable);
                break;
            case 11:
                Timber.a.q("goNextLevel");
                Timber.a.e(throwable);
                break;
            case 12:
                Timber.a.q("setFavorite");
                Timber.a.e(throwable);
                break;
            case 13:
                Timber.a.e(throwable);
                break;
            case 14:
                Timber.a.q("onChangeUserStatus");
                Timber.a.e(throwable);
                break;
            case 15:
                Timber.a.q("user-coupon");
                Timber.a.e(throwable);
                break;
            case 16:
                Timber.a.e(throwable);
                break;
            case 17:
                break;
            case 18:

                // HTTP and I/O failures are logged with a message that includes the error text.
                // Any other throwable is logged plainly.
                if (throwable instanceof HttpException) {
                    Timber.a.f(throwable, io.realm.internal.s.o("error in sendInquiryAPI response:  ", throwable.getMessage()));
                } else if (throwable instanceof IOException) {
                    Timber.a.f(throwable, io.realm.internal.s.o("error in sendInquiryAPI response:  ", throwable.getMessage()));
                } else {
                    Timber.a.e(throwable);
                }
                break;

            case 19:
                // Same split as kind 18, with an upload-specific message.
                if (throwable instanceof HttpException) {
                    Timber.a.f(throwable, io.realm.internal.s.o("error in upload File response:  ", throwable.getMessage()));
                } else if (throwable instanceof IOException) {
                    Timber.a.f(throwable, io.realm.internal.s.o("error in upload File response:  ", throwable.getMessage()));
                } else {
                    Timber.a.e(throwable);
                }
                break;

            case 20:
                Timber.a.q("maintenance");
                Timber.a.e(throwable);
                break;
            case 21:
                Timber.a.q("closeConflictView");
                Timber.a.e(throwable);
                break;

            case 22:
                Timber.a.q("recognitionFinishResult");
                Timber.a.e(throwable);
                break;

            case 23:
                Timber.a.q("setDisplayType");
                Timber.a.e(throwable);
                break;

            case 24:
                Timber.a.q("showConflictView");
                Timber.a.e(throwable);
                break;

            case 25:
                Timber.a.q("startRecord");
                Timber.a.e(throwable);
                break;

            case 26:
                Timber.a.q("finishRecord");
                Timber.a.e(throwable);
                break;

            case 27:
                Timber.a.q("recognitionError");
                Timber.a.e(throwable);
                break;

            case 28:
                Timber.a.q("setFeedbackDisplayType");
                Timber.a.e(throwable);
                break;

            // Every kind above 28 lands here.
            default:
                Timber.a.q("setFeedbackWord");
                Timber.a.e(throwable);
        }

    }
}
