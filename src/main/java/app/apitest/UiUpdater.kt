/*
 * Pushes view-model values into the fragment's UI: kind 0 shows a String in the current-value
 * text, and any other kind submits a list to the adapter.
 */
package app.apitest

import timber.log.Timber

class UiUpdater(private val fragment: ApiUrlFragment, private val kind: Int) : (Any) -> Unit {
    override operator fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val data = value as String
                fragment.binding!!.currentValueText.text = data
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<Any>
                // Errors from submitList are logged and dropped, but a value of the wrong type in
                // either branch throws ClassCastException to the caller.
                try {
                    fragment.adapter.submitList(list)
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }
        }
    }
}
