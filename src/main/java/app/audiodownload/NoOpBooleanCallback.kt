/*
 * A shared Boolean callback that ignores its argument, for callers that need no reaction.
 */
package app.audiodownload

object NoOpBooleanCallback : Function1<Boolean, Unit> {
    // 結果は使わない
    override fun invoke(allowed: Boolean) {
    }
}
