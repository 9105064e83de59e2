/*
 * A serializable quiz record whose fields are filled from a DBQuizEntity row and whose behaviour
 * follows from its format string. quizType parses format into the QuizType enum on each access,
 * and the choice-label, timing and question-count methods all switch on that result, so an
 * unrecognised format falls into their default branches. Identity rests on alcSkuId and quizId
 * alone, so two instances with the same pair are equal and hash alike whatever their other
 * content.
 */
package jp.co.valnerio.lanbelix.domain.entity

import java.io.Serializable
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import settings.QuizSettings

/**
 * Every property has a default so the empty primary constructor exists; the record-based secondary
 * constructor relies on it and then overwrites the fields, while equals, hashCode and toString
 * below replace the data-class versions.
 */
data class QuizEntity(
    var alcSkuId: String = "",
    var quizId: Int = 0,
    var categoryLv1: String = "",
    var categoryLv2: String = "",
    var quizNumber: Int = 0,
    var quizNumberStr: String = "",
    var format: String = "",
    var isFree: Boolean = false,
    var time: Int = 0,
    var setNumber: Int = 0,
    var question: String = "",
    var correct: String = "",
    var kaisetu: String = "",
    var audio: String = "",
    var image: String = "",
    var copyright: String = "",
    var titleQuestion: String = "",
    var html: String = "",
    var answerA: String = "",
    var answerB: String = "",
    var answerC: String = "",
    var answerD: String = "",
    var word: String = "",
    var wordAudio: String = "",
    var phrase: String = "",
    var phraseAudio: String = "",
    var wordKaisetsu: String = "",
    var phraseKaisetsu: String = "",
    var wordJa: String = "",
    var wordJaDummy: List<String> = emptyList(),
    var wordDummy: List<String> = emptyList(),
    var questionSub: String = "",
    var customLetterA: String = "",
    var customLetterB: String = "",
    var customLetterC: String = "",
    var customLetterD: String = "",
    var wordCount: Int = 0,
    var wpm: Int = 0,
    var level: String = "",
    var hintOne: String = "",
    var hintTwo: String = "",
) : Serializable {
    /**
     * Maps correct to the answer text by checking branches top to bottom, so correct "2" yields
     * answerB. A custom letter that is empty also matches an empty correct, which then returns
     * answerA. When two custom letters are the same, the earlier branch wins. Any value that
     * matches no branch returns an empty string.
     */
    val correctComment: String
        get() {
            return when (correct) {
                "A", "1", customLetterA -> answerA
                "B", "2", customLetterB -> answerB
                "C", "3", customLetterC -> answerC
                "D", "4", customLetterD -> answerD
                else -> ""
            }
        }

    /**
     * A positive quizNumber is formatted, so 7 gives "7." or "7" when noPeriod is true. Zero or a
     * negative number returns quizNumberStr unchanged.
     */
    fun getQuizNumberText(noPeriod: Boolean = false): String {
        return if (quizNumber > 0) {
            if (noPeriod) {
                "${quizNumber}"
            } else {
                "${quizNumber}."
            }
        } else {
            quizNumberStr
        }
    }

    /**
     * Builds choice prefixes; left and right apply only to M4. The EL and ER types always get the
     * fixed "(1) " to "(4) ", and every other type gets null.
     */
    fun getCustomLetterList(left: String = "(", right: String = ")"): List<String>? {
        return when (quizType) {
            QuizType.EL1, QuizType.EL2, QuizType.EL3, QuizType.EL4,
            QuizType.ER1, QuizType.ER2, QuizType.ER3, QuizType.ER4 -> listOf(
                "(1) ",
                "(2) ",
                "(3) ",
                "(4) "
            )
            QuizType.M4 -> {
                // With customLetterA "X" and the defaults, the first entry is "(X) ". Empty
                // letters are skipped, so the list can be shorter than four and its positions no
                // longer line up with A to D.
                val customList = mutableListOf<String>()
                listOf(customLetterA, customLetterB, customLetterC, customLetterD).forEach {
                    if (it.isEmpty()) {
                        // Leaves only the lambda for this element, so the loop continues with the
                        // next letter.
                        return@forEach
                    }
                    customList.add("$left$it$right ")
                }
                // If all four letters are empty the result is null rather than an empty list,
                // matching the non-M4 case for callers.
                customList.ifEmpty { null }
            }
            else -> null
        }
    }

    // クイズ時間(クイズ形式毎の秒数)
    data class QuizTime(
        var time: Int?,
        var preCount: Int?,
        var audio: Boolean,
        var direct: Boolean,
    )

    /**
     * Returns per-type seconds in time, a preCount value, and the audio and direct flags; null
     * means the field is not set for that type. The L1 types scale time with quizCount, so 4 gives
     * 80, with no upper limit, and a null quizCount counts as 1. Types without a branch, including
     * UNKNOWN, get all nulls and false.
     */
    fun getQuizTime(quizCount: Int? = null): QuizTime = when (quizType) {
        QuizType.T1, QuizType.T2, QuizType.T2x2 ->
            QuizTime(time = null, preCount = null, audio = true, direct = false)
        QuizType.T3, QuizType.T4 ->
            QuizTime(time = null, preCount = 15, audio = true, direct = false)
        QuizType.T5, QuizType.T5x2 -> QuizTime(time = 20, preCount = null, audio = false, direct = false)
        QuizType.T6 -> QuizTime(time = 120, preCount = null, audio = false, direct = false)
        // T7は一問60秒、最大300秒
        QuizType.T7 -> with(quizCount ?: 1) {
            // With quizCount 3 the time is 180, and 5 or more is capped at 300. A null count is
            // treated as 1, so the time is 60.
            QuizTime(time = if (this >= 5) 300 else this * 60, preCount = null, audio = false, direct = false)
        }
        QuizType.V1 -> QuizTime(time = 10, preCount = null, audio = false, direct = false)
        QuizType.V2 -> QuizTime(time = 10, preCount = null, audio = false, direct = false)
        QuizType.TF -> QuizTime(time = 20, preCount = null, audio = false, direct = false)
        QuizType.M4 -> QuizTime(time = 20, preCount = null, audio = false, direct = false)
        // L1の場合はクイズ一問の時間 * クイズ問題数(quizCountが問題数)
        QuizType.L1, QuizType.L1x3 -> with(quizCount ?: 1) { QuizTime(time = 20 * this, preCount = null, audio = true, direct = false) }
        QuizType.R1, QuizType.R2 -> QuizTime(time = null, preCount = null, audio = false, direct = true)
        QuizType.EX -> QuizTime(time = null, preCount = null, audio = false, direct = true)
        QuizType.P1 -> QuizTime(time = null, preCount = null, audio = false, direct = false)
        QuizType.SH1 -> QuizTime(time = null, preCount = null, audio = false, direct = false)
        QuizType.D1 -> QuizTime(time = null, preCount = null, audio = false, direct = false)
        QuizType.EL1, QuizType.EL2, QuizType.EL3, QuizType.EL4 ->
            QuizTime(time = 30, preCount = null, audio = true, direct = false)
        QuizType.ER1, QuizType.ER2, QuizType.ER3, QuizType.ER4 ->
            QuizTime(time = null, preCount = null, audio = false, direct = true)
        else -> QuizTime(time = null, preCount = null, audio = false, direct = false)
    }

    // クイズ問題数
    fun getQuizNum(): Triple<Int?, Int?, Boolean> = when (quizType) {
        // Seven types give (null, 3, false), the L1 types give (null, 1, false) and SH1 gives (1,
        // null, false). Everything else, UNKNOWN included, takes QuizSettings.quizCount with true,
        // so it reads the current setting on each call.
        QuizType.T3, QuizType.T4, QuizType.T6, QuizType.T7, QuizType.R1, QuizType.ER4, QuizType.R2 ->
            Triple(null, 3, false)
        QuizType.L1, QuizType.L1x3 -> Triple(null, 1, false)
        QuizType.SH1 -> Triple(1, null, false)
        else -> Triple(QuizSettings.quizCount, null, true)
    }

    /**
     * Each rawValue is the exact format string the entity carries, case included, as in "Sh1",
     * "Ex" and "T2-2".
     */
    enum class QuizType(val rawValue: String) {
        T1("T1"),
        T2("T2"),
        T2x2("T2-2"),
        T3("T3"),
        T4("T4"),
        T5("T5"),
        T5x2("T5-2"),
        T6("T6"),
        T7("T7"),
        V1("V1"),
        V2("V2"),
        TF("TF"),
        M4("M4"),
        L1("L1"),
        L1x3("L1-3"),
        R1("R1"),
        R2("R2"),
        P1("P1"),
        SH1("Sh1"),
        EX("Ex"),
        D1("D1"),
        EL1("EL1"),
        EL2("EL2"),
        EL3("EL3"),
        EL4("EL4"),
        ER1("ER1"),
        ER2("ER2"),
        ER3("ER3"),
        ER4("ER4"),
        UNKNOWN("UNKNOWN");

        companion object {
            /**
             * Matches fmt exactly against each rawValue in turn. An empty string, any other text
             * or a different case such as "SH1" gives UNKNOWN. A new constant needs its own branch
             * here, or its format is read as UNKNOWN.
             */
            fun getType(fmt: String): QuizType {
                return when(fmt) {
                    T1.rawValue -> T1
                    T2.rawValue -> T2
                    T2x2.rawValue -> T2x2
                    T3.rawValue -> T3
                    T4.rawValue -> T4
                    T5.rawValue -> T5
                    T5x2.rawValue -> T5x2
                    T6.rawValue -> T6
                    T7.rawValue -> T7
                    V1.rawValue -> V1
                    V2.rawValue -> V2
                    TF.rawValue -> TF
                    M4.rawValue -> M4
                    L1.rawValue -> L1
                    L1x3.rawValue -> L1x3
                    R1.rawValue -> R1
                    R2.rawValue -> R2
                    P1.rawValue -> P1
                    SH1.rawValue -> SH1
                    EX.rawValue -> EX
                    D1.rawValue -> D1
                    EL1.rawValue -> EL1
                    EL2.rawValue -> EL2
                    EL3.rawValue -> EL3
                    EL4.rawValue -> EL4
                    ER1.rawValue -> ER1
                    ER2.rawValue -> ER2
                    ER3.rawValue -> ER3
                    ER4.rawValue -> ER4
                    else -> UNKNOWN
                }
            }
        }
    }

    /**
     * Not stored; assigning a new format changes the type seen by every method on the next access.
     */
    val quizType: QuizType
        get() {
            return QuizType.getType(format)
        }

    /**
     * Runs the empty primary constructor first and then assigns each property from the record.
     */
    constructor(record: DBQuizEntity) : this() {
        alcSkuId = record.alcSkuId
        // Several fields take their values from differently named record fields: quizId from
        // categoryIndex, isFree from isEnabled, wordDummy from relatedPhrases, time from difficulty, setNumber from position,
        // wordCount from score and wpm from ordinal. Keep these pairings if either side is
        // renamed.
        quizId = record.categoryIndex
        categoryLv1 = record.categoryLv1
        categoryLv2 = record.categoryLv2
        quizNumber = record.quizNumber
        quizNumberStr = record.quizNumberStr
        format = record.format
        isFree = record.isEnabled
        time = record.difficulty
        setNumber = record.position
        question = record.question
        correct = record.correct
        kaisetu = record.kaisetu
        audio = record.audio
        image = record.image
        copyright = record.copyright
        titleQuestion = record.titleQuestion
        html = record.html
        answerA = record.answerA
        answerB = record.answerB
        answerC = record.answerC
        answerD = record.answerD
        word = record.word
        wordAudio = record.wordAudio
        phrase = record.phrase
        phraseAudio = record.phraseAudio
        wordKaisetsu = record.wordKaisetsu
        phraseKaisetsu = record.phraseKaisetsu
        wordJa = record.wordJa
        // map builds new lists, so the entity keeps plain strings taken from the record's related
        // objects at construction time.
        wordJaDummy = record.relatedWords.map { it.japaneseWord }
        wordDummy = record.relatedPhrases.map { it.word }
        questionSub = record.questionSub
        customLetterA = record.customLetterA
        customLetterB = record.customLetterB
        customLetterC = record.customLetterC
        customLetterD = record.customLetterD
        wordCount = record.score
        wpm = record.ordinal
        level = record.level
        hintOne = record.hintOne
        hintTwo = record.hintTwo
    }

    /**
     * Compares only alcSkuId and quizId, both mutable. Changing them while the instance sits in a
     * hash-based set or map makes it unreachable there.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val oth = other as? QuizEntity ?: return false
        return alcSkuId == oth.alcSkuId && quizId == oth.quizId
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals uses with the usual factor of 31, so equal
        // instances always share a hash code.
        var result = alcSkuId.hashCode()
        result = 31 * result + quizId
        return result
    }

    override fun toString(): String {
        // The string is written by hand, so a new property must be added here to appear in it;
        // hintOne and hintTwo are not printed.
        return "QuizEntity(alcSkuId=$alcSkuId, quizId=$quizId, categoryLv1=$categoryLv1, categoryLv2=$categoryLv2, quizNumber=$quizNumber, quizNumberStr=$quizNumberStr, format=$format, isFree=$isFree, time=$time, setNumber=$setNumber, question=$question, correct=$correct, kaisetu=$kaisetu, audio=$audio, image=$image, copyright=$copyright, titleQuestion=$titleQuestion, html=$html, answerA=$answerA, answerB=$answerB, answerC=$answerC, answerD=$answerD, word=$word, wordAudio=$wordAudio, phrase=$phrase, phraseAudio=$phraseAudio, wordKaisetsu=$wordKaisetsu, phraseKaisetsu=$phraseKaisetsu, wordJa=$wordJa, wordJaDummy=$wordJaDummy, wordDummy=$wordDummy, questionSub=$questionSub, customLetterA=$customLetterA, customLetterB=$customLetterB, customLetterC=$customLetterC, customLetterD=$customLetterD, wordCount=$wordCount, wpm=$wpm, level=$level)"
    }
}
