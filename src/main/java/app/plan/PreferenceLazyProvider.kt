/*
 * Supplies on demand either a PreferenceViewModelFactory built from the fragment's application
 * when kind is 0, or the fragment itself for any other kind.
 */
package app.plan

import app.permission3.RepositoryProvider
import jp.co.valnerio.lanbelix.ui.tob.preference.PreferenceFragment

// ViewModelFactory生成用
class PreferenceLazyProvider(
    private val fragment: PreferenceFragment,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> PreferenceViewModelFactory(
                RepositoryProvider.getApplication(fragment)
            )
            else -> fragment  // フラグメント自身を返す
        }
    }
}
