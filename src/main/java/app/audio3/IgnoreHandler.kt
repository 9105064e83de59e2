/*
 * Single-argument callback that discards its argument. Kind 0 casts a non-null value to
 * ObmeVioSendEntity, and any other kind casts it to Exception; those casts are all it does.
 */
package app.audio3

import jp.co.valnerio.lanbelix.domain.entity.ObmeVioSendEntity

internal class IgnoreHandler private constructor(private val kind: Int) : Function1<Any?, Unit> {

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> if (arg != null) (arg as ObmeVioSendEntity)
            else -> if (arg != null) (arg as Exception)
        }
    }

    companion object {
        val SEND_NOOP: IgnoreHandler = IgnoreHandler(0)
        val ERROR_NOOP: IgnoreHandler = IgnoreHandler(1)
    }
}
