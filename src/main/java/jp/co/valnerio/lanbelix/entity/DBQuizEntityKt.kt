package jp.co.valnerio.lanbelix.entity

import quiz.QuizEntityFactory
import quiz.QuizStatus
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import jp.co.valnerio.lanbelix.realm.models.QuizWordDummyEntity
import jp.co.valnerio.lanbelix.realm.models.QuizWordDummyJaEntity

/**
 * A quiz with no usage counts as NOT_TRIED, not as never, in the progress counts.
 */
val DBQuizEntity.status: QuizStatus
    get() = usage?.getStatus() ?: QuizStatus.NOT_TRIED

/**
 * 問題一覧parseロジック（DBQuizEntity+JSON変換）
 *  */
operator fun DBQuizEntity.Companion.invoke(data: RepositoryJson.StructQuizEntityJson): DBQuizEntity {
    // The id joins alcSkuId and quizId with "_", so sku "A1" and quiz "12" give "A1_12", and the
    // same quizId under different skus gets different ids. The record keeps quizId in
    // categoryIndex, time in difficulty, setNumber in position, wordCount in score and wpm in
    // ordinal (as QuizEntity reads them); isEnabled takes isFree, and isRandomized takes onlyToB,
    // defaulting to false.
    return DBQuizEntity(
        id = data.alcSkuId + "_" + data.quizId,
        alcSkuId = data.alcSkuId,
        categoryIndex = data.quizId,
        categoryLv1 = data.categoryLv1,
        categoryLv2 = data.categoryLv2,
        quizNumber = data.quizNumber,
        quizNumberStr = (data.quizNumberStr) ?: "",
        format = data.format,
        isEnabled = (data.isFree),
        isRandomized = (data.onlyToB) ?: false,
        difficulty = data.time,
        position = data.setNumber,

        question = data.question,
        correct = data.correct,
        kaisetu = data.kaisetu,
        audio = data.audio,
        image = data.image,
        copyright = data.copyright,

        titleQuestion = data.titleQuestion,

        html = data.html,
        answerA = data.answerA,
        answerB = data.answerB,
        answerC = data.answerC,
        answerD = data.answerD,

        word = data.word,
        wordAudio = data.wordAudio,
        phrase = data.phrase,
        phraseAudio = data.phraseAudio,
        wordKaisetsu = data.wordKaisetsu,
        phraseKaisetsu = data.phraseKaisetsu,

        wordJa = data.wordJa,
        questionSub = data.questionSub ?: "",

        customLetterA = data.customLetterA ?: "",
        customLetterB = data.customLetterB ?: "",
        customLetterC = data.customLetterC ?: "",
        customLetterD = data.customLetterD ?: "",
        score = data.wordCount ?: 0,
        ordinal = data.wpm ?: 0,
        level = data.level ?: "",
        hintOne = data.hintOne ?: "",
        hintTwo = data.hintTwo ?: ""
    ).apply {
        // wordJaDummy fills relatedWords, while wordDummy fills relatedPhrases.
        data.wordJaDummy.forEach { word ->
            this.relatedWords.add(QuizWordDummyJaEntity().apply{this.japaneseWord = word})
        }
        data.wordDummy.forEach { word ->
            this.relatedPhrases.add(QuizWordDummyEntity().apply{this.word = word})
        }
    }
}
