package app.quiz3;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import timber.log.Timber;

/**
 * Logs coroutine failures. caseIndex picks the label, and each label names the step or endpoint
 * the failure came from.
 */
public final class ErrorLogHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final int caseIndex;

    public ErrorLogHandler(
            CoroutineContext.Key key,
            int caseIndex
    ) {
        super(key);
        this.caseIndex = caseIndex;
    }

    @Override
    public final void handleException(
            CoroutineContext coroutinecontext,
            Throwable throwable
    ) {
        // Any index outside 0 to 18, negative ones included, falls to the default label.
        switch (this.caseIndex) {
            case 0: {
                Timber.a.q("setQuestionDisplayType");
                Timber.a.e(throwable);
                break;
            }
            case 1: {
                Timber.a.q("simpleAudioPlayFinished");
                Timber.a.e(throwable);
                break;
            }
            case 2: {
                Timber.a.q("finishQuiz");
                Timber.a.e(throwable);
                break;
            }
            case 3: {
                Timber.a.q("onViewCreated");
                Timber.a.e(throwable);
                break;
            }
            case 4: {
                Timber.a.q("start");
                Timber.a.e(throwable);
                break;
            }
            case 5: {
                Timber.a.q("willApplear");
                Timber.a.e(throwable);
                break;
            }
            case 6: {
                Timber.a.q("purchaseSuccess");
                Timber.a.e(throwable);
                break;
            }
            case 7: {
                Timber.a.q("user-news");
                Timber.a.e(throwable);
                break;
            }
            case 8: {
                Timber.a.q("user-book-usage/");
                Timber.a.e(throwable);
                break;
            }
            case 9: {
                Timber.a.q("user-quiz-usage/");
                Timber.a.e(throwable);
                break;
            }
            case 10: {
                Timber.a.q("user-study-history/");
                Timber.a.e(throwable);
                break;
            }
            // This case logs the throwable with no label.
            case 11: {
                Timber.a.e(throwable);
                break;
            }
            case 12: {
                Timber.a.q("user-quiz-category-used-date/");
                Timber.a.e(throwable);
                break;
            }
            // Shares its label with case 9, so these two cannot be told apart in the log. Cases
            // 10, 14 and 15 likewise share one label.
            case 13: {
                Timber.a.q("user-quiz-usage/");
                Timber.a.e(throwable);
                break;
            }
            case 14: {
                Timber.a.q("user-study-history/");
                Timber.a.e(throwable);
                break;
            }
            case 15: {
                Timber.a.q("user-study-history/");
                Timber.a.e(throwable);
                break;
            }
            case 16: {
                Timber.a.q("LibraryFavoriteBookViewModel");
                Timber.a.e(throwable);
                break;
            }
            case 17: {
                Timber.a.q("lanbelixUserAPI unlimited-user");
                Timber.a.e(throwable);
                break;
            }
            // The only case that passes label and throwable in one call.
            case 18: {
                Timber.a.f(throwable, "CourseWebViewBaseActivity.JSBridge.saveUserData");
                break;
            }
            default: {
                Timber.a.q("book-filter");
                Timber.a.e(throwable);
                break;
            }
        }
    }
}
