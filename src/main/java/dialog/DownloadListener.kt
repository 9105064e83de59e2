package dialog

/** A screen told which book's quizzes were picked in a download dialog it shows (the book top's quiz tab). */
interface DownloadListener {
    fun onQuizSelected(alcSkuId: String?)
}
