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

import jp.co.valnerio.lanbelix.view.customview.InstantAutoCompleteTextView;

/**
 * Base binding for the inquiry form. viewModel is the only mutable field, and the change listeners
 * read it on every event.
 */
public abstract class FormBinding extends ViewDataBinding {

    public static final int DEFAULT_FLAGS;


    public final AppCompatButton submitButton;


    public final TextView titleText;


    public final TextView footerText;


    public final TextView memoHint;


    public final TextView nameLabel;


    public final TextView emailLabel;


    public final TextView categoryLabel;


    public final EditText memoInput;


    public final TextView noteLabel;
    public final AppCompatSpinner spinner;
    public final TextView detailLabel;
    public final ProgressBar progressBar;
    public final TextView spinnerLabel;
    public final EditText emailInput;


    /**
     * checkBox and agreeCheckBox are separate views; only checkBox is pushed to the view model by
     * CheckedChangeListener.
     */
    public final AppCompatCheckBox checkBox;


    /**
     * nameInput, emailInput, memoInput, detailInput, categoryInput, sectionInput and spinner are
     * read by the change listeners and copied into matching view-model fields.
     */
    public final EditText nameInput;


    public final CheckBox agreeCheckBox;


    public final TextView captionText;


    public final TextView weightLabel;


    public final TextView unitLabel;


    public final TextView memoLabel;


    public final TextView tagLabel;


    public final MaterialCardView sectionCard;


    public final EditText detailInput;


    public final TextView emailHint;


    public final InstantAutoCompleteTextView sectionInput;


    public final TextView valueLabel;


    /**
     * Not final and not set by the constructor; it stays null until assigned, and listeners drop
     * changes while it is null.
     */
    public InquiryViewModel viewModel;


    public final MaterialCardView cardView;


    public final InstantAutoCompleteTextView categoryInput;


    public final ScrollView scrollView;


    public final TextView priceLabel;
    public final TextView hintText;
    public final TextView categoryHint;
    public final ImageButton helpButton;

    static {
        DEFAULT_FLAGS = 0;
    }


    /**
     * Parameter order differs from field order. Many parameters are TextView, so a swapped
     * argument compiles but binds the wrong view.
     */
    public FormBinding(
            View root,
            ScrollView scrollView,
            TextView titleText,
            MaterialCardView cardView,
            ImageButton helpButton,
            TextView captionText,
            AppCompatButton submitButton,
            CheckBox agreeCheckBox,
            AppCompatCheckBox checkBox,
            EditText nameInput,
            TextView nameLabel,
            TextView emailLabel,
            TextView hintText,
            EditText emailInput,
            TextView emailHint,
            InstantAutoCompleteTextView categoryInput,
            TextView categoryLabel,
            TextView categoryHint,
            TextView priceLabel,
            TextView weightLabel,
            TextView valueLabel,
            TextView memoLabel,
            TextView noteLabel,
            TextView tagLabel,
            TextView footerText,
            TextView unitLabel,
            EditText memoInput,
            TextView memoHint,
            AppCompatSpinner spinner,
            TextView spinnerLabel,
            InstantAutoCompleteTextView sectionInput,
            ProgressBar progressBar,
            MaterialCardView sectionCard,
            EditText detailInput,
            TextView detailLabel
    ) {
        super(root, 25);
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.cardView = cardView;
        this.helpButton = helpButton;
        this.captionText = captionText;
        this.submitButton = submitButton;
        this.agreeCheckBox = agreeCheckBox;
        this.checkBox = checkBox;
        this.nameInput = nameInput;
        this.nameLabel = nameLabel;
        this.emailLabel = emailLabel;
        this.hintText = hintText;
        this.emailInput = emailInput;
        this.emailHint = emailHint;
        this.categoryInput = categoryInput;
        this.categoryLabel = categoryLabel;
        this.categoryHint = categoryHint;
        this.priceLabel = priceLabel;
        this.weightLabel = weightLabel;
        this.valueLabel = valueLabel;
        this.memoLabel = memoLabel;
        this.noteLabel = noteLabel;
        this.tagLabel = tagLabel;
        this.footerText = footerText;
        this.unitLabel = unitLabel;
        this.memoInput = memoInput;
        this.memoHint = memoHint;
        this.spinner = spinner;
        this.spinnerLabel = spinnerLabel;
        this.sectionInput = sectionInput;
        this.progressBar = progressBar;
        this.sectionCard = sectionCard;
        this.detailInput = detailInput;
        this.detailLabel = detailLabel;
    }
}
