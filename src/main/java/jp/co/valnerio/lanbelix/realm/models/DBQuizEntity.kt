/*
 * Declares the Realm-stored quiz question: identifiers, category placement, question text, four
 * answers with custom letters, word and phrase material with related lists, hints, and two mutable
 * counters, status and tmpUseCount, declared in the body. Every constructor parameter has a
 * default, so Kotlin also generates a no-argument constructor. equals and hashCode cover the same
 * set of fields, which leaves out hintOne, hintTwo and tmpUseCount, so entities differing only in
 * those compare equal and hash alike. A companion object holds one QuizEntityFactory instance
 * shared by every entity.
 */
package jp.co.valnerio.lanbelix.realm.models

import quiz.QuizEntityFactory
import io.realm.RealmList
import io.realm.RealmObject

/**
 * 問題
 */
open class DBQuizEntity(
    open var id: String = "",
    open var alcSkuId: String = "",

    open var categoryIndex: Int = 0,
    open var categoryLv1: String = "",
    open var categoryLv2: String = "",
    open var quizNumber: Int = 0,
    open var quizNumberStr: String = "",
    open var format: String = "",
    open var isEnabled: Boolean = false,

    open var difficulty: Int = 0,
    open var usage: DBQuizUsageEntity? = null,
    open var isRandomized: Boolean = false,
    open var position: Int = 0,
    open var question: String = "",
    open var correct: String = "",
    open var kaisetu: String = "",
    open var audio: String = "",
    open var image: String = "",
    open var copyright: String = "",
    open var titleQuestion: String = "",

    open var html: String = "",

    open var answerA: String = "",
    open var answerB: String = "",
    open var answerC: String = "",
    open var answerD: String = "",
    open var word: String = "",
    open var wordAudio: String = "",
    open var phrase: String = "",
    open var phraseAudio: String = "",
    open var wordKaisetsu: String = "",
    open var phraseKaisetsu: String = "",
    open var wordJa: String = "",
    open var relatedWords: RealmList<QuizWordDummyJaEntity> = RealmList(),
    open var relatedPhrases: RealmList<QuizWordDummyEntity> = RealmList(),
    open var questionSub: String = "",
    open var customLetterA: String = "",
    open var customLetterB: String = "",
    open var customLetterC: String = "",
    open var customLetterD: String = "",
    open var score: Int = 0,
    open var ordinal: Int = 0,
    open var level: String = "",
    open var hintOne: String = "",
    open var hintTwo: String = ""

): RealmObject() {

    // 0 means the question has not been answered yet
    open var status: Int = 0

    // Uses counted since the last reset (QuizDownloadManager.resetTmpUseCounts sets it back to 0)
    open var tmpUseCount: Int = 0

    // Creates a single QuizEntityFactory when the class is first loaded; @JvmField exposes it to
    // Java as a plain static field named R rather than through the Companion accessor.
    companion object {
        @JvmField
        val R = QuizEntityFactory()
    }

    // Returns false at the first mismatch, so the identity and id checks come first; the order of
    // the later checks does not change the result.
    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and any non-DBQuizEntity; an instance of a subclass still passes.
        if (other !is DBQuizEntity) return false

        // A matching id is not enough: every listed field must also match, so two copies with the
        // same id but different text are unequal.
        if (id != other.id) return false

        if (format != other.format) return false
        if (categoryIndex != other.categoryIndex) return false
        if (categoryLv1 != other.categoryLv1) return false
        if (categoryLv2 != other.categoryLv2) return false
        if (quizNumber != other.quizNumber) return false
        if (quizNumberStr != other.quizNumberStr) return false
        if (titleQuestion != other.titleQuestion) return false

        if (isEnabled != other.isEnabled) return false
        if (difficulty != other.difficulty) return false
        // Uses DBQuizUsageEntity's own equals; two null usages count as equal, while one null and
        // one set do not.
        if (usage != other.usage) return false
        if (isRandomized != other.isRandomized) return false
        if (position != other.position) return false
        if (question != other.question) return false
        if (kaisetu != other.kaisetu) return false
        if (audio != other.audio) return false
        if (correct != other.correct) return false
        if (image != other.image) return false
        if (copyright != other.copyright) return false
        if (html != other.html) return false
        if (alcSkuId != other.alcSkuId) return false

        if (answerA != other.answerA) return false
        if (answerB != other.answerB) return false
        if (answerC != other.answerC) return false
        if (answerD != other.answerD) return false
        if (word != other.word) return false
        if (wordAudio != other.wordAudio) return false
        if (phrase != other.phrase) return false
        if (phraseAudio != other.phraseAudio) return false
        if (wordKaisetsu != other.wordKaisetsu) return false
        if (phraseKaisetsu != other.phraseKaisetsu) return false
        if (wordJa != other.wordJa) return false
        // Both related lists are compared as whole lists through RealmList's equals.
        if (relatedWords != other.relatedWords) return false
        if (relatedPhrases != other.relatedPhrases) return false
        if (questionSub != other.questionSub) return false
        if (customLetterA != other.customLetterA) return false
        if (customLetterB != other.customLetterB) return false
        if (customLetterC != other.customLetterC) return false
        if (customLetterD != other.customLetterD) return false
        if (score != other.score) return false
        if (ordinal != other.ordinal) return false
        if (level != other.level) return false

        // Because status is compared, the same question before and after its status changes is not
        // equal.
        if (status != other.status) return false

        return true
    }

    // Uses the multiply-by-31 scheme over the same fields equals compares; Int overflow simply
    // wraps, and the different field order does not matter because only the set of fields must
    // match.
    final override fun hashCode(): Int {
        // Example: if id hashes to 5 and alcSkuId to 7, the result is 31*5+7 = 162 before
        // categoryIndex is mixed in.
        var result = id.hashCode()
        result = 31 * result + alcSkuId.hashCode()
        // Int fields are added as their own value; categoryIndex 3 adds 3 after the multiply.
        result = 31 * result + categoryIndex
        result = 31 * result + categoryLv1.hashCode()
        result = 31 * result + categoryLv2.hashCode()
        result = 31 * result + quizNumber
        result = 31 * result + quizNumberStr.hashCode()
        result = 31 * result + format.hashCode()
        // Booleans add their standard hash, 1231 for true and 1237 for false.
        result = 31 * result + isEnabled.hashCode()
        result = 31 * result + difficulty
        // A null usage adds 0, consistent with equals treating two null usages as equal.
        result = 31 * result + (usage?.hashCode() ?: 0)
        result = 31 * result + isRandomized.hashCode()
        result = 31 * result + position
        result = 31 * result + question.hashCode()
        result = 31 * result + correct.hashCode()
        result = 31 * result + kaisetu.hashCode()
        result = 31 * result + audio.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + copyright.hashCode()
        result = 31 * result + titleQuestion.hashCode()
        result = 31 * result + html.hashCode()
        result = 31 * result + answerA.hashCode()
        result = 31 * result + answerB.hashCode()
        result = 31 * result + answerC.hashCode()
        result = 31 * result + answerD.hashCode()
        result = 31 * result + word.hashCode()
        result = 31 * result + wordAudio.hashCode()
        result = 31 * result + phrase.hashCode()
        result = 31 * result + phraseAudio.hashCode()
        result = 31 * result + wordKaisetsu.hashCode()
        result = 31 * result + phraseKaisetsu.hashCode()
        result = 31 * result + wordJa.hashCode()
        result = 31 * result + relatedWords.hashCode()
        result = 31 * result + relatedPhrases.hashCode()
        result = 31 * result + questionSub.hashCode()
        result = 31 * result + customLetterA.hashCode()
        result = 31 * result + customLetterB.hashCode()
        result = 31 * result + customLetterC.hashCode()
        result = 31 * result + customLetterD.hashCode()
        result = 31 * result + score
        result = 31 * result + ordinal
        result = 31 * result + level.hashCode()
        // Because status is mixed in, changing it while the entity is a HashSet element or HashMap
        // key leaves it filed under its old hash.
        result = 31 * result + status
        return result
    }

}
