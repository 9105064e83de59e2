/*
 * Describes one mark sheet question and derives its audio choice and explanation reference text.
 */
package jp.co.valnerio.lanbelix.domain.entity

import androidx.core.text.HtmlCompat

data class MarkSheetDataItem(
    val section: String,
    val part: String,
    val no: Int,
    val quizNo: String,
    val setNo: Int?,
    val choicesList: List<String>,
    val choicesCorrect: String,
    val audioFile: String?,
    val audioTitle: String?,
    val markSheetAudioFile: String?,
    val correctAnswerRate: Float?,
    val explainBookNo: String?,
    val explainPdfNo: String?,
    val levelCode: String?,
    val abilityCodeList: List<String>,
) {
    /**
     * A non-empty mark sheet audio file wins; otherwise audioFile, which may be null.
     */
    val listeningAudioFile: String?
        get() =
            markSheetAudioFile?.takeIf { it.isNotEmpty() } ?: audioFile

    val page: String
        get() = "書籍" + replaceBookNoLineSeparator()

    /**
     * Parses the given HTML in compact mode; no field of this item is used.
     */
    fun getPdfTitleNo(markSheetNotPurchasePdfNo: String): CharSequence =
        HtmlCompat.fromHtml(markSheetNotPurchasePdfNo, HtmlCompat.FROM_HTML_MODE_COMPACT)

    /**
     * Book number with line separators turned into <br/>, else "P." plus the PDF number, each
     * skipped when null or blank; otherwise an empty result.
     */
    fun replaceBookNoLineSeparator(): String =
        explainBookNo?.takeIf { !it.isBlank() }?.replace(
            System.lineSeparator(),
            "<br/>",
        )
            ?: explainPdfNo?.takeIf { !it.isBlank() }?.let {
                "P." + explainPdfNo
            }
            ?: ""
}
