package coursecommon

import android.app.Activity

/**
 * A course screen's alert button (written from its caller). Kind 1: the course quiz with no quiz
 * to give goes back to the screen before.
 */
class DialogListener(
    private val target: Any,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> (target as Activity).finish()
        else -> throw IllegalArgumentException("Unknown kind: $kind")
    }
}
