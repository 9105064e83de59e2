/*
 * Builds the inquiry form's binding from an already inflated fragment_inquiry root. It looks up
 * each view by id and hands all of them to the parent binding's constructor in a single call,
 * after which the root is tagged.
 */
package app.binding;

import android.view.View;

import jp.co.valnerio.lanbelix.R;

/**
 * The inquiry form's binding over layout/fragment_inquiry: each view is found by its id. The ticket's
 * subject and description are the title and message fields the form checks (one view under two
 * names). Nothing is observed; the fragment and the view model push the values.
 */
public final class FormBindingImpl extends FormBinding {

    public FormBindingImpl(View root) {
        // findViewById returns null for an absent id instead of throwing, so a missing view shows
        // up later as a null field. The arguments are positional and must keep the parent
        // constructor's order. form_contentInput and form_titleInput each appear twice, filling
        // two parameters with the same view.
        super(root,
                root.findViewById(R.id.form_scrollView),
                root.findViewById(R.id.form_labelTitle),
                root.findViewById(R.id.form_inquiryAttachedFile),
                root.findViewById(R.id.form_inquiryCamera),
                root.findViewById(R.id.form_sectionErrorText),
                root.findViewById(R.id.form_submitButton),
                root.findViewById(R.id.form_agreeCheckBox),
                root.findViewById(R.id.form_inquiryReplyNeeded),
                root.findViewById(R.id.form_nameInput),
                root.findViewById(R.id.form_labelName),
                root.findViewById(R.id.form_labelEmail),
                root.findViewById(R.id.form_hintText),
                root.findViewById(R.id.form_confirmInput),
                root.findViewById(R.id.form_environmentInput),
                root.findViewById(R.id.form_categoryInput),
                root.findViewById(R.id.form_labelParentType),
                root.findViewById(R.id.form_categoryHint),
                root.findViewById(R.id.form_priceLabel),
                root.findViewById(R.id.form_inquiryPrivacyPolicy),
                root.findViewById(R.id.form_valueLabel),
                root.findViewById(R.id.form_contentInput),
                root.findViewById(R.id.form_inquiryParent),
                root.findViewById(R.id.form_titleInput),
                root.findViewById(R.id.form_inquiryConnectWith),
                root.findViewById(R.id.form_fileNameInput),
                root.findViewById(R.id.form_contentInput),
                root.findViewById(R.id.form_inquiryKnowMore),
                root.findViewById(R.id.form_spinner),
                root.findViewById(R.id.form_errorText),
                root.findViewById(R.id.form_sectionInput),
                root.findViewById(R.id.form_progressBar),
                root.findViewById(R.id.form_sectionCard),
                root.findViewById(R.id.form_titleInput),
                root.findViewById(R.id.form_labelText));
        // Tags the root view with this binding once super has stored all the views.
        setRootTag(root);
    }

    @Override
    public boolean hasPendingBindings() {
        // There are no observed values, so there is never a pending rebind to flush.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, int fieldId, Object object) {
        // Returning false means a change to any observed field never triggers a rebind.
        return false;
    }
}
