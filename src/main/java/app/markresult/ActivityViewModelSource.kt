/*
 * Returns the activity's view model store when kind is 0, and otherwise its default view model
 * creation extras.
 */
package app.markresult

import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.MarkSheetActivity

internal class ActivityViewModelSource(
    private val lifecycleOwner: MarkSheetActivity,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> lifecycleOwner.viewModelStore
        else -> lifecycleOwner.defaultViewModelCreationExtras
    }
}
