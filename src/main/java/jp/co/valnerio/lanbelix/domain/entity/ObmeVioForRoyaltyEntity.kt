package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.JsonAdapter
import widgets.IconButtonHost

/**
 * One study record as reported for royalties (POST subscription-royalty): the book, how the user
 * had access to it, the user and the study span. It waits in filesDir/royalty/{filename}.json
 * (its jsonData) until it is sent.
 */
data class ObmeVioForRoyaltyEntity(
    var alcSkuId: String = "",
    var paymentType: String = "",
    var uuid: String = "",
    var filename: String = "",
    var vcType: String = "",
    var start: Long = 0,
    var end: Long = 0,
    var isListening: Boolean = false,
    var isReading: Boolean = false,
    var isPlayingQuiz: Boolean = false,
    var isPlayingMarkSheet: Boolean = false,
    var countQuizCorrect: Int = 0,
    var countQuizWrong: Int = 0,
) {
    /** This record as JSON text, as the royalty file holds it. */
    val jsonData: String?
        get() = adapter().toJson(this)

    /** How the user had access to the book (paymentType). */
    enum class PaymentType(val rawValue: String) {
        FREE("free"),
        PAYED("payed"),
        CODE("code"),
        SUBSCRIPTION("subscription"),
        AUTO_TRIAL("autoTrial"),
        COUPON("coupon"),
    }

    companion object {
        private fun adapter(): JsonAdapter<ObmeVioForRoyaltyEntity> =
            (IconButtonHost.moshi ?: IconButtonHost.buildMoshi().also { IconButtonHost.moshi = it })
                .adapter(ObmeVioForRoyaltyEntity::class.java)

        /** The record of a finished study span; null when it names no book. */
        fun instance(entity: ObmeVioSendEntity): ObmeVioForRoyaltyEntity? =
            if (entity.alcSkuId.isEmpty()) null
            else ObmeVioForRoyaltyEntity(
                alcSkuId = entity.alcSkuId,
                vcType = entity.vcType.name,
                start = entity.start,
                end = entity.end,
                isListening = entity.isListening,
                isReading = entity.isReading,
                isPlayingQuiz = entity.isPlayingQuiz,
                isPlayingMarkSheet = entity.isPlayingMarkSheet,
                countQuizCorrect = entity.countQuizCrrect,
                countQuizWrong = entity.countQuizWrong,
            )

        /** A record read back from its file; null when the text is not one. */
        fun instance(json: String): ObmeVioForRoyaltyEntity? =
            try {
                adapter().fromJson(json)
            } catch (e: Exception) {
                null
            }
    }
}
