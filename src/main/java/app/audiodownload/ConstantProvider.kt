/*
 * Returns a fixed value per kind: `DownloadViewModel.factory` for kind 1, `Unit` for kinds 0 and 2
 * to 5, and `ListenViewModel.factory` for any other kind. The companion holds one shared instance
 * for each kind from 0 to 6.
 */
package app.audiodownload

class ConstantProvider(val kind: Int) : () -> Any {
    override fun invoke(): Any {
        if (kind == 0) return Unit
        if (kind == 1) return DownloadViewModel.factory
        if (kind == 2) return Unit
        if (kind == 3) return Unit
        if (kind == 4) return Unit
        if (kind == 5) return Unit
        // Kind 6, and also any kind above 6 or below 0, ends here.
        return ListenViewModel.factory
    }

    companion object {
        val unitFirst = ConstantProvider(0)
        val unitSecond = ConstantProvider(1)
        val unitThird = ConstantProvider(2)
        val unitFourth = ConstantProvider(3)
        val unitFifth = ConstantProvider(4)
        val unitSixth = ConstantProvider(5)
        val emptyState = ConstantProvider(6)
    }
}
