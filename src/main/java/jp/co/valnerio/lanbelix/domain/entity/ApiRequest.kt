/*
 * Builds a download request from a SKU id plus fee type, data type string, target and optional
 * purchase and device fields. The primary constructor keeps the defaults of free, pdf and an empty
 * target. The two secondary constructors map a BookKind or AudioKind ordinal to these values and
 * throw when the ordinal is not handled.
 */
package jp.co.valnerio.lanbelix.domain.entity

import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as LogLevel
import app.model.AudioKind
import app.model.BookKind

data class ApiRequest(
        var alcSkuId: String,
){
    enum class FeeType(
                val rawValue: String
            )
    {
        free("free"),
        payed("payed"),
        ;
        companion object{
            /**
             * FeeType(raw) returns the entry whose rawValue matches, or null if none does;
             * FeeType("payed") gives payed.
             */
            operator fun invoke(rawValue: String) = entries.firstOrNull { it.rawValue == rawValue }
        }
    }
    enum class DataType(
               val rawValue: String
            )
    {
        PDF("pdf"),
        AUDIO("audio"),
        CONTENTS("contents"),
        QUIZ("quiz"),
        QUIZ_IMG("quizImg"),
        QUIZ_HTML("quizHtml"),
        QUIZ_ALL("quizAll"),
        MARK_SHEET_JSON("markSheetJson"),
        ;
        companion object{
            /**
             * Same lookup as FeeType; because dataType below holds the raw string,
             * DataType("quizImg") turns it back into QUIZ_IMG.
             */
            operator fun invoke(rawValue: String) = entries.firstOrNull { it.rawValue == rawValue }
        }
    }

    var feeType: FeeType = FeeType.free
    /**
     * Kept as the raw string rather than the enum, so toString prints values such as quizHtml.
     */
    var dataType: String = DataType.PDF.rawValue
    var target: String = ""

    /**
     * Null by default; both secondary constructors set this and productId to empty strings.
     */
    var purchaseToken: String? = null
    var productId: String? = null
    var validCode: String? = null

    var uuid: String? = null
    var isSubscriptionReceipt: Boolean? = null

    /**
     * The match is on the ordinal, so reordering BookKind entries changes which branch applies;
     * ordinal 31, for example, gives payed with quizHtml, and any unlisted ordinal throws with the
     * key built from DANGER and invalidDownloadEntity.
     */
    constructor(
            kind: BookKind, alcSkuId: String): this(alcSkuId){

        // BookKind の序数で料金種別とデータ種別を決める
        when(kind.ordinal){
            // 無料ダウンロード
            11 -> {
                feeType = FeeType.free
                dataType = DataType.PDF.rawValue
            }
            // 有料ダウンロード
            12 -> {
                feeType = FeeType.payed
                dataType = DataType.PDF.rawValue
            }

            // 無料ダウンロード
            7 -> {
                feeType = FeeType.free
                dataType = DataType.CONTENTS.rawValue
            }

            // 無料ダウンロード
            42 -> {
                feeType = FeeType.free
                dataType = DataType.MARK_SHEET_JSON.rawValue
            }

            // 有料ダウンロード
            19 -> {
                feeType = FeeType.payed
                dataType = DataType.QUIZ.rawValue
            }


            // 無料ダウンロード
            18 -> {
                feeType = FeeType.free
                dataType = DataType.QUIZ.rawValue
            }


            // 無料ダウンロード
            30 -> {
                feeType = FeeType.free
                dataType = DataType.QUIZ_HTML.rawValue
            }

            // 有料ダウンロード
            31 -> {
                feeType = FeeType.payed
                dataType = DataType.QUIZ_HTML.rawValue
            }

            // 有料ダウンロード
            38 -> {
                feeType = FeeType.payed
                dataType = DataType.QUIZ_ALL.rawValue
            }

            // 無料ダウンロード
            37 -> {
                feeType = FeeType.free
                dataType = DataType.QUIZ_ALL.rawValue
            }

            else -> throw Exception(AppHelpers.buildResultEntityKey(LogLevel.DANGER, ErrorCode.invalidDownloadEntity))
        }
        // Clears target and sets purchaseToken and productId to empty strings, while validCode,
        // uuid and isSubscriptionReceipt stay null.
        this.alcSkuId = alcSkuId
        this.target = ""
        this.purchaseToken = ""
        this.productId = ""
    }

    /**
     * Only ordinals 0 (audio) and 4 (quizImg) are accepted and others throw; feeType is always
     * free and target comes from the argument.
     */
    constructor(
            kind: AudioKind, alcSkuId: String, target: String): this(alcSkuId){

        // AudioKind の序数でデータ種別を決める
        when(kind.ordinal){
            0 -> {
                dataType = DataType.AUDIO.rawValue
            }
            4 -> {
                dataType = DataType.QUIZ_IMG.rawValue
            }
            else -> throw Exception(AppHelpers.buildResultEntityKey(LogLevel.DANGER, ErrorCode.invalidDownloadEntity))
        }
        this.alcSkuId = alcSkuId
        this.target = target
        this.feeType = FeeType.free
        this.purchaseToken = ""
        this.productId = ""
    }

    /**
     * Lists every property, including those declared in the body, which the generated data class
     * toString would leave out.
     */
    override fun toString(): String {
        return "ApiRequest(alcSkuId='$alcSkuId', feeType=$feeType, dataType=$dataType, target=$target, purchaseToken='$purchaseToken', productId='$productId', validCode=$validCode, uuid=$uuid, isSubscriptionReceipt=$isSubscriptionReceipt)"
    }

}
