/*
 * Gives the inquiry fragment lazy lambdas for its host activity's ViewModelStore and default
 * CreationExtras. requireActivity runs only when a lambda is invoked, not when the property is
 * read.
 */
package app.inquiry.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import jp.co.valnerio.lanbelix.ui.inquiry.InquiryFragment

internal val InquiryFragment.activityViewModelStore: () -> ViewModelStore
    get() {
        return { requireActivity().viewModelStore }
    }

internal val InquiryFragment.activityCreationExtras: () -> CreationExtras
    get() {
        return { requireActivity().defaultViewModelCreationExtras }
    }
