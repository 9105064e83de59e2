/*
 * Listener for quiz events: closing the quiz, an answer choice with a finality flag, and whether
 * an answer exists.
 */
package app.quiz3;

import jp.co.valnerio.lanbelix.domain.entity.QuizEntity;
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity;

public interface QuizEventListener {

    void onClose();

    void onAnswerSelected(
            QuizEntity quiz,
            QuizSelectionAndAnserEntity answer,
            boolean isFinal
    );

    boolean hasAnswered();
}
