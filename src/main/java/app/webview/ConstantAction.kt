package app.webview

import sync.SyncViewModel

// Fixed no-argument actions: kind 1 supplies the view model factory, every other kind returns Unit.
class ConstantAction(val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        1 -> SyncViewModel.factory
        else -> Unit
    }

    companion object {
        /**
         * Only kind 1 returns a value, the view model factory; every noOp instance returns Unit
         * when invoked.
         */
        val tabDefault   = ConstantAction(1)

        val noOpFirst    = ConstantAction(0)

        val noOpSecond   = ConstantAction(2)

        val noOpThird    = ConstantAction(3)

        val noOpFourth   = ConstantAction(4)

        val noOpFifth    = ConstantAction(5)
    }
}
