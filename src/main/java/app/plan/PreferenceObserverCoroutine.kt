/*
 * Feeds each emission of a PreferenceFragment's uiState to a PlanScreenHandler of kind 0,
 * suspending while collection runs.
 */
package app.plan

import jp.co.valnerio.lanbelix.ui.tob.preference.PreferenceFragment

suspend fun observePreferences(fragment: PreferenceFragment) {
    val viewModel = fragment.viewModel.value
    val collector = PlanScreenHandler(fragment, 0)
    viewModel.uiState.collect(collector)
}
