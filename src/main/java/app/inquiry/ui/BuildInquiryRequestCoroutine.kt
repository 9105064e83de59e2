/*
 * Builds the inquiry request from the fragment's form inputs, view model state and device details,
 * stores it on the view model, and then starts either the attachment upload or the send. Each
 * CustomField pairs a fixed numeric id with one string value, and the list becomes the ticket's
 * custom_fields. When there is an attachment, uploadFileCoroutine later puts the upload token into
 * this same request and calls sendInquiry itself. Both paths read the stored request, so it is
 * assigned before either one starts.
 */
package app.inquiry.ui

import android.os.Build
import androidx.lifecycle.viewModelScope
import util.getStringSafe
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.network.request.Comment
import jp.co.valnerio.lanbelix.network.request.CustomField
import jp.co.valnerio.lanbelix.network.request.InquiryRequestDataModel
import jp.co.valnerio.lanbelix.network.request.Requester
import jp.co.valnerio.lanbelix.network.request.Ticket
import jp.co.valnerio.lanbelix.ui.inquiry.InquiryFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun buildInquiryRequestCoroutine(fragment: InquiryFragment) {
    // A detached fragment returns here, before binding or requireContext are touched, so nothing
    // is built or sent.
    if (fragment.context == null) return

    val customFieldsTest = mutableListOf<CustomField>()

    customFieldsTest.add(
        CustomField().apply {
            id = 16246075268121L
            value = fragment.binding.titleInput.text.toString()
        }
    )
    customFieldsTest.add(
        CustomField().apply {
            id = 16374596636441L
            // "その他" is sent in its hiragana form
            value = if (fragment.binding.spinner.selectedItem.toString() == "その他") {
                "そのた"
            } else {
                fragment.binding.spinner.selectedItem.toString()
            }
        }
    )
    customFieldsTest.add(
        CustomField().apply {
            id = 16373741241881L
            // userId is a Boolean LiveData, so this sends its text form: "true", "false" or
            // "null".
            value = fragment.viewModel.userId.value.toString()
        }
    )
    customFieldsTest.add(
        CustomField().apply {
            id = 6750141085593L
            // An empty section input falls back to the unknown_user string; the requester name
            // below uses the same rule.
            value = if (fragment.binding.sectionInput.text.isNullOrEmpty()) {
                getStringSafe(R.string.unknown_user, fragment.requireContext())
            } else {
                fragment.binding.sectionInput.text.toString()
            }
        }
    )

    customFieldsTest.add(
        CustomField().apply {
            id = 17521211704601L
            value =
                fragment.binding.environmentInput.text.toString()

        }
    )
    customFieldsTest.add(
        CustomField().apply {
            id = 16866827101465L
            value =
                fragment.viewModel.userIdProvider.getUserId()

        }
    )
    // Android version
    customFieldsTest.add(
        CustomField().apply {
            id = 16373074292249L
            value = Build.VERSION.RELEASE.toString()
        }
    )
    // device model
    customFieldsTest.add(
        CustomField().apply {
            id = 16373209790361L
            value = "${Build.MANUFACTURER} ${Build.MODEL}"
        }
    )
    // app version
    customFieldsTest.add(
        CustomField().apply {
            id = 17907874895897L
            // String.format fills in the literal arguments, giving the text "7.5.67 (314)".
            value = String.format("%s (%d)", "7.5.67", 314)
        }
    )
    customFieldsTest.add(
        CustomField().apply {
            id = 16250716373017L
            // accountType is also a Boolean LiveData, so its text form is sent in the same way as
            // userId.
            value = fragment.viewModel.accountType.value.toString()
        }
    )

    val inquiryRequestDataModelTest = InquiryRequestDataModel().apply {
        ticket = Ticket().apply {
            subject = fragment.binding.subjectInput.text.toString()
            // The description text is used twice: once as the ticket description and once as the
            // first comment's body.
            description = fragment.binding.descriptionInput.text.toString()
            comment = Comment().apply {
                body = fragment.binding.descriptionInput.text.toString()
                // Starts as a one-element list holding null; uploadFileCoroutine replaces it with
                // the upload token when an attachment is sent.
                uploads = listOf(null)
            }
            requester = Requester().apply {
                name = if (fragment.binding.sectionInput.text.isNullOrEmpty()) {
                    getStringSafe(R.string.unknown_user, fragment.requireContext())
                } else {
                    fragment.binding.sectionInput.text.toString()
                }
                // The requester email is taken from categoryInput.
                email = fragment.binding.categoryInput.text.toString()
            }
            custom_fields = customFieldsTest
        }
    }

    fragment.viewModel.run {
        // Assigned before branching because both sendInquiryCoroutine and uploadFileCoroutine read
        // this lateinit property, which throws if it has not been set.
        this.inquiryRequestDataModel = inquiryRequestDataModelTest
        // loadFileInfo sets hasAttachment to true. Only an explicit true takes the upload path;
        // false or null sends directly.
        if (fragment.viewModel.hasAttachment.value == true) {
            // Exceptions that escape uploadFileCoroutine go to an empty handler. Its own catch
            // blocks post the error codes.
            viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }) {
                uploadFileCoroutine(this@run)
            }
        } else {
            sendInquiry()
        }
    }
}
