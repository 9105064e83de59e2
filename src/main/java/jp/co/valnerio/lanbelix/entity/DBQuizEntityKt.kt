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
    get() = usage?.status ?: QuizStatus.NOT_TRIED

/**
 * 問題一覧parseロジック（DBQuizEntity+JSON変換）
 *  */
operator fun QuizEntityFactory.invoke(data: RepositoryJson.StructQuizEntityJson): DBQuizEntity {
    // The id joins alcSkuId and quizId with "_", so sku "A1" and quiz "12" give "A1_12", and the
    // same quizId under different skus gets different ids. Note the shifted names: courseType
    // takes categoryLv1, categoryLv1 takes quizNumber, isEnabled takes isFree, and isRandomized
    // takes onlyToB, defaulting to false.
    return DBQuizEntity(
        id = data.alcSkuId + "_" + data.quizId,
        alcSkuId = data.alcSkuId,
        quizId = data.quizId,
        courseType = data.categoryLv1,
        subCategory = data.categoryLv2,
        categoryLv1 = data.quizNumber,
        categoryLv2 = (data.quizNumberStr) ?: "",
        format = data.format,
        isEnabled = (data.isFree),
        isRandomized = (data.onlyToB) ?: false,
        time = data.time,
        setNumber = data.setNumber,

        question = data.question,
        correct = data.correct,
        kaisetu = data.kaisetu,
        audio = data.audio,
        image = data.image,
        copyright = data.copyright,

        titleQuestion = data.titleQuestion,

        html = data.html,
        choiceA = data.answerA,
        choiceB = data.answerB,
        choiceC = data.answerC,
        choiceD = data.answerD,

        word = data.word,
        wordAudio = data.wordAudio,
        phrase = data.phrase,
        phraseAudio = data.phraseAudio,
        wordKaisetsu = data.wordKaisetsu,
        phraseKaisetsu = data.phraseKaisetsu,

        wordJa = data.wordJa,
        questionSub = data.questionSub ?: "",

        customA = data.customLetterA ?: "",
        customB = data.customLetterB ?: "",
        customC = data.customLetterC ?: "",
        customD = data.customLetterD ?: "",
        wordCount = data.wordCount ?: 0,
        wpm = data.wpm ?: 0,
        path = data.level ?: ""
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
