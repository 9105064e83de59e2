package app.ui.clicks

import app.markresult.ListeningFragment

/**
 * The answer sheet's once-a-second task. Kind 28: the listening sheet
 * adds the second to the exam's listening time and posts itself again on the fragment's handler,
 * until the fragment removes it (onStop).
 */
class ReadingTimerTask(
    private val owner: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            28 -> {
                val fragment = owner as ListeningFragment
                fragment.getViewModel().markSheetModel.currentExam?.let { it.listeningTime += 1000 }
                fragment.handler.postDelayed(this, 1000)
            }
            else -> throw IllegalArgumentException("Unknown kind: $kind")
        }
    }
}
