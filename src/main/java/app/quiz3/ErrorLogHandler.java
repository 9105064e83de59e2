/*
 * Coroutine exception handler that logs the failures it is given through Timber at error level,
 * choosing the log tag by a case index fixed at construction. One class serves many call sites.
 * Each site builds the handler with its own index, and handleException maps that index to a tag
 * string before logging the throwable.
 */
package app.quiz3;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import timber.log.Timber;

public final class ErrorLogHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    /**
     * Selects the tag in handleException. Values 0 to 18 have their own branch, and any other
     * value, negative ones included, falls to the default tag.
     */
    public final int caseIndex;

    public ErrorLogHandler(
            CoroutineContext.Key key,
            int caseIndex
    ) {
        // The key passed in becomes this element's key in the coroutine context.
        super(key);
        this.caseIndex = caseIndex;
    }

    @Override
    public final void handleException(
            CoroutineContext coroutinecontext,
            Throwable throwable
    ) {
        // Timber.tag sets the tag for the next log call only, so each branch tags and then logs
        // straight away. Several indices share a tag: 9 and 13 use the same one, as do 10, 14 and
        // 15.
        switch (this.caseIndex) {
            case 0: {
                Timber.tag("setQuestionDisplayType");
                Timber.e(throwable);
                break;
            }
            case 1: {
                Timber.tag("simpleAudioPlayFinished");
                Timber.e(throwable);
                break;
            }
            case 2: {
                Timber.tag("finishQuiz");
                Timber.e(throwable);
                break;
            }
            case 3: {
                Timber.tag("onViewCreated");
                Timber.e(throwable);
                break;
            }
            case 4: {
                Timber.tag("start");
                Timber.e(throwable);
                break;
            }
            case 5: {
                Timber.tag("willApplear");
                Timber.e(throwable);
                break;
            }
            case 6: {
                Timber.tag("purchaseSuccess");
                Timber.e(throwable);
                break;
            }
            case 7: {
                Timber.tag("user-news");
                Timber.e(throwable);
                break;
            }
            case 8: {
                Timber.tag("user-book-usage/");
                Timber.e(throwable);
                break;
            }
            case 9: {
                Timber.tag("user-quiz-usage/");
                Timber.e(throwable);
                break;
            }
            case 10: {
                Timber.tag("user-study-history/");
                Timber.e(throwable);
                break;
            }
            // Index 11 logs with no explicit tag, so whatever default the planted tree uses
            // applies.
            case 11: {
                Timber.e(throwable);
                break;
            }
            case 12: {
                Timber.tag("user-quiz-category-used-date/");
                Timber.e(throwable);
                break;
            }
            case 13: {
                Timber.tag("user-quiz-usage/");
                Timber.e(throwable);
                break;
            }
            case 14: {
                Timber.tag("user-study-history/");
                Timber.e(throwable);
                break;
            }
            case 15: {
                Timber.tag("user-study-history/");
                Timber.e(throwable);
                break;
            }
            case 16: {
                Timber.tag("LibraryFavoriteBookViewModel");
                Timber.e(throwable);
                break;
            }
            case 17: {
                Timber.tag("lanbelixUserAPI unlimited-user");
                Timber.e(throwable);
                break;
            }
            // Index 18 sets no tag and instead passes the text as the log message alongside the
            // throwable.
            case 18: {
                Timber.e(throwable, "CourseWebViewBaseActivity.JSBridge.saveUserData");
                break;
            }
            // Reached for every index above 18 or below 0.
            default: {
                Timber.tag("book-filter");
                Timber.e(throwable);
                break;
            }
        }
    }
}
