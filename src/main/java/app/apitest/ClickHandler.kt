/*
 * Handles clicks on the API URL screen, with the kind given at construction choosing the action.
 * Kind 0 opens the API URL input's dropdown, kind 1 validates and saves the API endpoint, kind 2
 * validates and saves a user ID, and any other kind passes null to updateUuid. A failed check
 * shows a message from the fragment and stops, saving goes through the fragment's view model, and
 * unexpected errors are logged with Timber.
 */
package app.apitest

import android.view.View
import android.webkit.URLUtil
import androidx.lifecycle.viewModelScope
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class ClickHandler(private val fragment: ApiUrlFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.binding!!.apiUrlInput.showDropDown()
            1 -> {
                try {
                    val input = fragment.binding!!.apiUrlInput.text.toString()
                    when {
                        input.isBlank() -> fragment.showMessage(R.string.api_endpoint_empty)
                        !URLUtil.isValidUrl(input) -> fragment.showMessage(R.string.invalid_api_url)
                        else -> {
                            fragment.getViewModel()
                            // Only http and https endpoints are accepted
                            val hasHttpScheme = try {
                                // toURI throws on characters a URI forbids, such as spaces, and
                                // the catch then treats the input as having no valid scheme.
                                URL(input).toURI()
                                val scheme = input.substringBefore("://", input)
                                scheme.startsWith("https", false) || scheme.startsWith("http", false)
                            } catch (e: Exception) {
                                Timber.e(e)
                                false
                            }
                            if (!hasHttpScheme) {
                                fragment.showMessage(R.string.invalid_api_url)
                                return
                            }
                            val vm = fragment.getViewModel()
                            // The update runs on the IO dispatcher, and a failure inside it goes
                            // to CoroutineErrorHandler with kind 1, not to the catch below,
                            // because launch returns at once.
                            vm.viewModelScope.launch(Dispatchers.IO + CoroutineErrorHandler(vm, 1)) {
                                vm.updateApiEndpoint(input)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    Timber.e(e)
                    // Reached only for errors thrown synchronously in this branch, such as a null
                    // binding; the dialog is cancelable and sets only a title.
                    SimpleDialogBuilder(fragment.requireContext()).apply {
                        cancelable = true
                        title = fragment.resources.getString(R.string.setup_regions_error)
                    }.show()
                }
            }

            2 -> {
                try {
                    // If the layout has no EditText, the safe call yields null and toString gives
                    // "null", which then fails the UUID check.
                    val input = fragment.binding!!.userIdInputLayout.editText?.text.toString()
                    when {
                        input.isBlank() -> fragment.showMessage(R.string.user_id_is_empty)
                        else -> {
                            try {
                                // The parsed value is discarded; the call only rejects text
                                // UUID.fromString cannot parse.
                                UUID.fromString(input).toString()
                            } catch (e: IllegalArgumentException) {
                                Timber.e(e)
                                fragment.showMessage(R.string.user_id_is_invalid)
                                return
                            }
                            // The field is read again instead of reusing input, then cleared so
                            // the next entry starts empty.
                            fragment.getViewModel().updateUuid(fragment.binding!!.userIdInputLayout.editText?.text.toString())
                            fragment.binding!!.userIdInputLayout.editText?.text?.clear()
                        }
                    }
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }

            else -> {
                try {
                    fragment.getViewModel().updateUuid(null)
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }
        }
    }

}
