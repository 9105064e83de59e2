/*
 * Abstract base for the inquiry form binding. It holds final references to the form's views and
 * exposes inflate, which inflates the fragment_inquiry layout and wraps the result in
 * FormBindingImpl. The change-listener classes read inputs through these fields: nameInput,
 * confirmInput, contentInput, titleInput, categoryInput and sectionInput text, the spinner
 * position and the inquiryReplyNeeded state. Each value is passed to the matching field of
 * inquiryViewModel, so the form reaches the model only once inquiryViewModel is set.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.card.MaterialCardView;

import app.inquiry.ui.InquiryViewModel;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import jp.co.valnerio.lanbelix.view.customview.InstantAutoCompleteTextView;

/**
 * Base binding for the inquiry form. inquiryViewModel is the only mutable field, and the change
 * listeners
 * read it on every event.
 */
public abstract class FormBinding extends ViewDataBinding {

    /**
     * Assigned 0 in the static block below and never changed in this class.
     */
    public static final int DEFAULT_FLAGS;


    public final AppCompatButton submitButton;


    public final TextView labelTitle;


    public final TextView inquiryConnectWith;


    public final TextView inquiryKnowMore;


    public final TextView labelName;


    public final TextView labelEmail;


    public final TextView labelParentType;


    /**
     * TextChangeListener does not read this input; CheckedChangeListener's non-zero path sends its
     * text to the view model's memoText.
     */
    public final EditText contentInput;


    public final TextView inquiryParent;
    /**
     * Its selected position, not its text, is sent to the view model's spinnerPosition by
     * TextChangeListener's non-zero path.
     */
    public final AppCompatSpinner spinner;
    public final TextView labelText;
    public final ProgressBar progressBar;
    public final TextView errorText;
    /**
     * TextWatcherListener's kind 0 sends this input's text to the view model's emailText.
     */
    public final EditText confirmInput;


    /**
     * inquiryReplyNeeded and agreeCheckBox are separate views; only inquiryReplyNeeded is pushed to
     * the view model by
     * CheckedChangeListener.
     */
    public final AppCompatCheckBox inquiryReplyNeeded;


    /**
     * nameInput, confirmInput, contentInput, titleInput, categoryInput, sectionInput and spinner are
     * read by the change listeners and copied into matching view-model fields.
     */
    public final EditText nameInput;


    public final CheckBox agreeCheckBox;


    public final TextView sectionErrorText;


    public final TextView inquiryPrivacyPolicy;


    public final TextView fileNameInput;


    public final TextView descriptionInput;


    public final TextView subjectInput;


    public final MaterialCardView sectionCard;


    /**
     * FieldListener's non-zero kind sends this input's text to the view model's detailText.
     */
    public final EditText titleInput;


    public final TextView environmentInput;


    /**
     * TextWatcherListener's non-zero kind sends this input's text to the view model's sectionText.
     */
    public final InstantAutoCompleteTextView sectionInput;


    public final TextView valueLabel;


    /**
     * Null until assigned. While it is null, every change listener reads its input and then
     * returns without updating anything.
     */
    public InquiryViewModel inquiryViewModel;


    public final MaterialCardView inquiryAttachedFile;


    /**
     * FieldListener's kind 0 sends this input's text to the view model's categoryText.
     */
    public final InstantAutoCompleteTextView categoryInput;


    public final ScrollView scrollView;


    public final TextView priceLabel;
    public final TextView hintText;
    public final TextView categoryHint;
    public final ImageButton inquiryCamera;

    /** The owner the bound values are shown for (the fragment's view). */
    public LifecycleOwner lifecycleOwner;

    /**
     * When attachToParent is true and parent is non-null, LayoutInflater.inflate returns parent
     * itself rather than the layout's top view, so parent becomes the root passed to
     * FormBindingImpl. With attachToParent false, the inflated layout's top view is the root.
     */
    public static FormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FormBindingImpl(inflater.inflate(jp.co.valnerio.lanbelix.R.layout.fragment_inquiry, parent, attachToParent));
    }

    static {
        DEFAULT_FLAGS = 0;
    }


    /**
     * Each argument goes to the field of the same name. Most arguments are TextView, so the
     * compiler cannot catch two of them passed in swapped positions.
     */
    public FormBinding(
            View root,
            ScrollView scrollView,
            TextView labelTitle,
            MaterialCardView inquiryAttachedFile,
            ImageButton inquiryCamera,
            TextView sectionErrorText,
            AppCompatButton submitButton,
            CheckBox agreeCheckBox,
            AppCompatCheckBox inquiryReplyNeeded,
            EditText nameInput,
            TextView labelName,
            TextView labelEmail,
            TextView hintText,
            EditText confirmInput,
            TextView environmentInput,
            InstantAutoCompleteTextView categoryInput,
            TextView labelParentType,
            TextView categoryHint,
            TextView priceLabel,
            TextView inquiryPrivacyPolicy,
            TextView valueLabel,
            TextView descriptionInput,
            TextView inquiryParent,
            TextView subjectInput,
            TextView inquiryConnectWith,
            TextView fileNameInput,
            EditText contentInput,
            TextView inquiryKnowMore,
            AppCompatSpinner spinner,
            TextView errorText,
            InstantAutoCompleteTextView sectionInput,
            ProgressBar progressBar,
            MaterialCardView sectionCard,
            EditText titleInput,
            TextView labelText
    ) {
        // Passes the root and the count 25 to the data-binding base before any view field is
        // stored.
        super(root, 25);
        this.scrollView = scrollView;
        this.labelTitle = labelTitle;
        this.inquiryAttachedFile = inquiryAttachedFile;
        this.inquiryCamera = inquiryCamera;
        this.sectionErrorText = sectionErrorText;
        this.submitButton = submitButton;
        this.agreeCheckBox = agreeCheckBox;
        this.inquiryReplyNeeded = inquiryReplyNeeded;
        this.nameInput = nameInput;
        this.labelName = labelName;
        this.labelEmail = labelEmail;
        this.hintText = hintText;
        this.confirmInput = confirmInput;
        this.environmentInput = environmentInput;
        this.categoryInput = categoryInput;
        this.labelParentType = labelParentType;
        this.categoryHint = categoryHint;
        this.priceLabel = priceLabel;
        this.inquiryPrivacyPolicy = inquiryPrivacyPolicy;
        this.valueLabel = valueLabel;
        this.descriptionInput = descriptionInput;
        this.inquiryParent = inquiryParent;
        this.subjectInput = subjectInput;
        this.inquiryConnectWith = inquiryConnectWith;
        this.fileNameInput = fileNameInput;
        this.contentInput = contentInput;
        this.inquiryKnowMore = inquiryKnowMore;
        this.spinner = spinner;
        this.errorText = errorText;
        this.sectionInput = sectionInput;
        this.progressBar = progressBar;
        this.sectionCard = sectionCard;
        this.titleInput = titleInput;
        this.labelText = labelText;
    }
}
