/*
 * Supplies the activity's ViewModelStore for kind 0 and its default CreationExtras for any other
 * kind, both typed as Any.
 */
package app.plan

import jp.co.valnerio.lanbelix.ui.tob.preference.PreferenceDownloadActivity

class ViewModelStoreSupplier(
    val activity: PreferenceDownloadActivity,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any = if (kind == 0) {
        activity.viewModelStore
    } else {
        activity.defaultViewModelCreationExtras
    }
}
