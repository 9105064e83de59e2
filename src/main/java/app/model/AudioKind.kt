package app.model

/**
 * Files kept one per target name (an audio track, a quiz image or page) in a folder per SKU.
 * AppHelpers.getTargetFileUri keeps ordinals 0 to 3 under the download folder and 4 to 5 under the
 * cache; ApiRequest asks the server for ordinal 0 as audio and 4 as a quiz image.
 */
enum class AudioKind(private val folder: String) {
    AUDIO("audio"),
    PDF_FREE("pdf-free"),
    PDF_PAYED("pdf-payed"),
    AUDIO_SIZE_CACHE("audio-size"),
    QUIZ_IMAGE("quiz/image"),
    QUIZ_HTML("quiz/html");

    fun directoryPath(alcSkuId: String): String = "$alcSkuId/$folder"

    fun filePath(alcSkuId: String, target: String): String = "${directoryPath(alcSkuId)}/$target"
}
