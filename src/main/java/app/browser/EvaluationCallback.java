package app.browser;

import android.webkit.ValueCallback;

import app.course.BaseCourseActivity;

import app.quiz3.DictationFragment;
import app.quiz3.QuizResultFragment;
import app.quiz3.QuizResultFragment2;
import app.quiz3.RapidReadingQuizFragment;
import app.quiz3.ShadowingFragment;

import jp.co.valnerio.lanbelix.viewcontroller.course.CourseClearRankActivity;
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseQuizGuidanceActivity;
import jp.co.valnerio.lanbelix.viewcontroller.course.SelbeRoActivity;

import timber.log.Timber;

import ui.webclient.DispatchingWebViewClient;

/**
 * Result callback for evaluateJavascript. The id given at construction decides what happens with
 * the result.
 */
public final class EvaluationCallback implements ValueCallback {
    public final int callbackId;

    public EvaluationCallback(int type) {
        this.callbackId = type;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        int id = this.callbackId;
        // The cast expects a String or null; any other type throws ClassCastException.
        String str = (String) obj;
        // Only cases 3 and 4 use the script result.
        switch (id) {
            case 0:
            case 1:
            case 5:
                int webClientKind = DispatchingWebViewClient.noKind;
                break;
            case 2:
                int dictationValue = DictationFragment.ZERO;
                break;
            // Only these ids write to the log: a fixed marker line first, then the raw script
            // result.
            case 3:
            case 4:
                int loggedDictationValue = DictationFragment.ZERO;
                Timber.a.q("TEST");
                Timber.a.c(str);
                break;
            case 6:
                int rapidReadingValue = RapidReadingQuizFragment.INITIAL_VALUE;
                break;
            case 7:
                int resultScore = QuizResultFragment2.DEFAULT_SCORE;
                break;
            case 8:
                int resultCode = QuizResultFragment.DEFAULT_CODE;
                break;
            case 9:
                int shadowingIndex = ShadowingFragment.INITIAL_INDEX;
                break;
            case 10:
                int clearRankId = CourseClearRankActivity.DEFAULT_ID;
                break;
            // Id 11 does nothing. UpdateFavoriteScript passes it for both of its scripts.
            case 11:
                break;
            case 12:
                int guidanceCount = CourseQuizGuidanceActivity.DEFAULT_COUNT;
                break;
            case 13:
                int selbeRoCode = SelbeRoActivity.DEFAULT_CODE;
                break;
            // Every id outside 0 to 13 ends up here.
            default:
                int courseFlag = BaseCourseActivity.defaultFlag;
                break;
        }
    }
}
