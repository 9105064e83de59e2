/*
 * repeatOnLifecycle starts the block each time the view lifecycle reaches STARTED, cancels it when
 * the lifecycle drops below, and collect suspends until that lifecycle is destroyed.
 */
package app.plan

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import jp.co.valnerio.lanbelix.ui.tob.preference.PreferenceFragment

/**
 * viewLifecycleOwner が STARTED の間、設定画面のブロックを繰り返し実行する
 */
class ViewLifecycleStateCollector(
    private val fragment: PreferenceFragment,
) {
    suspend fun collect() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            PreferenceLifecycleBlock(fragment, null)
        )
    }
}
