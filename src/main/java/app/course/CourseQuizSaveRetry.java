/*
 * Coroutine body that scores the current quiz answers and fills the activity's courseResult for
 * another save attempt. It computes a 0–100 percentage from the correct answers. It splits the
 * answers by quiz type into detailLanvatia (P1, SH1) and detail (all others), and encodes both
 * with the selected unit's unitIdx. It copies the unit's recommendation info, then hands control
 * to withIndicatorState with QuizCallbackLambda(…, 3) while an indicator is shown.
 */
package app.course;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.permission3.PermissionDialogs;
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity;
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity;
import jp.co.valnerio.lanbelix.domain.entity.QuizStudyResultForServerEntity;
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseQuizActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CourseQuizSaveRetry extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CourseQuizActivity activity;

    public CourseQuizSaveRetry(CourseQuizActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CourseQuizSaveRetry(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        CourseQuizSaveRetry courseQuizSaveRetry = (CourseQuizSaveRetry) create((CoroutineScope) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        courseQuizSaveRetry.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int point;
        ResultKt.throwOnFailure(result);
        CourseQuizActivity courseQuizActivity = this.activity;
        Iterator it = courseQuizActivity.getAnswers().iterator();
        // Each correct answer adds 1.0 and each wrong one 0.0, so after the loop this is the count
        // of correct answers.
        double correctCount = 0.0d;
        while (it.hasNext()) {
            if (((QuizSelectionAndAnserEntity) it.next()).isCorrect()) {
                point = 1;
            } else {
                point = 0;
            }
            correctCount += point;
        }
        // Each pass calls getAnswers() again; count, size and both filtered lists agree only while
        // it returns the same contents.
        int size = courseQuizActivity.getAnswers().size();
        Iterable answers = courseQuizActivity.getAnswers();
        Collection lanvatiaSelections = new ArrayList();
        for (Object selection : answers) {
            QuizSelectionAndAnserEntity quizSelectionAndAnserEntity = (QuizSelectionAndAnserEntity) selection;
            // P1 and SH1 answers go to detailLanvatia; the complementary filter below sends the rest
            // to detail. Keep both conditions in step so each selection lands in exactly one list.
            if (quizSelectionAndAnserEntity.getQuiz().getQuizType() == QuizEntity.QuizType.P1 || quizSelectionAndAnserEntity.getQuiz().getQuizType() == QuizEntity.QuizType.SH1) {
                lanvatiaSelections.add(selection);
            }
        }
        List lanvatiaList = (List) lanvatiaSelections;
        Iterable detailAnswers = courseQuizActivity.getAnswers();
        Collection otherSelections = new ArrayList();
        for (Object selection : detailAnswers) {
            QuizSelectionAndAnserEntity quizSelectionAndAnswerEntity = (QuizSelectionAndAnserEntity) selection;
            if (!(quizSelectionAndAnswerEntity.getQuiz().getQuizType() == QuizEntity.QuizType.P1 || quizSelectionAndAnswerEntity.getQuiz().getQuizType() == QuizEntity.QuizType.SH1)) {
                otherSelections.add(selection);
            }
        }
        // A fresh ArrayList copy of the non-P1/SH1 answers, kept in their original order.
        ArrayList detailSelections = new ArrayList((List) otherSelections);
        // Percentage score: 3 correct of 4 gives 3.0 * 100 = 300.0, then 300.0 / 4 = 75.0. With no
        // answers, 0.0 / 0 is NaN under double division rather than an exception.
        double score = correctCount * 100;
        score /= (double) size;
        courseQuizActivity.courseResult.setScore(score);
        // The time field is written as 0 on this path.
        courseQuizActivity.courseResult.setTimeSec(0);
        // Both detail strings use the same unitIdx, so they describe one unit split by quiz type.
        courseQuizActivity.courseResult.setDetail(QuizStudyResultForServerEntity.Companion.convertStringWithQuizSelectedArray(courseQuizActivity.getSelectedUnit().getUnitIdx(), detailSelections));
        courseQuizActivity.courseResult.setDetailLanvatia(QuizStudyResultForServerEntity.Companion.convertStringWithQuizSelectedArray(courseQuizActivity.getSelectedUnit().getUnitIdx(), lanvatiaList));
        courseQuizActivity.courseResult.setRecommend(courseQuizActivity.getSelectedUnit().getRecomInfo());
        // Every courseResult field above is set before this call, so it is already filled when the
        // indicator step begins.
        PermissionDialogs.withIndicatorState(courseQuizActivity, "採点データ保存中", new QuizCallbackLambda(courseQuizActivity, 3));
        return Unit.INSTANCE;
    }
}
