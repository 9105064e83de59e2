/*
 * Writes the progress, truncated toward zero, to the download indicator (42.9 becomes 42); the
 * binding must be non-null.
 */
package booktop.quiz

/**
 * ローディングバーをセットする
 */
fun setProgress(
    fragment: BookTopQuizFragment,
    progress: Float
) {
    fragment.binding!!.progressIndicatorDownloading.progress = progress.toInt()
}
