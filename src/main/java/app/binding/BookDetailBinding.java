/*
 * Keeps an inquiry form's views in step with an InquiryViewModel by recording pending changes as
 * bits in two long fields. g0 sets bit 1<<n when observed source n reports a change, and c0
 * reports whether any bit is pending. a0 takes and clears the bits under the object's lock,
 * recomputes only the values whose masks meet those bits, then writes just those values to the
 * views. Inside a0, extra bits on local copies of the flags record intermediate booleans, so a
 * source is read only when an earlier term of an OR chain was false. The constructor casts the
 * views and marks a full refresh, which also attaches the listener fields on the first pass.
 */
package app.binding;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import jp.co.valnerio.lanbelix.view.customview.InstantAutoCompleteTextView;

/**
 * Adds the change-flag bookkeeping and update logic on top of AbstractBookDetailBinding, whose
 * constructor receives the root and 34 cast views taken from the binding slots.
 */
public final class BookDetailBinding extends AbstractBookDetailBinding {
    // View ids without a binding expression, mapped to their index in the bindings array
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Two-way binding listeners; the second argument selects which view an instance serves
    public final CheckedChangeListener checkedListener0 = new CheckedChangeListener(this, 0);
    public final TextChangeListener textListener0 = new TextChangeListener(this, 0);
    public final TextWatcherListener focusListener0 = new TextWatcherListener(this, 0);
    public final FieldListener clickListener0 = new FieldListener(this, 0);
    /**
     * Instances built with argument 1 serve a second group of views; the block in a0 guarded by
     * bit 0x4000000 shows which view receives each of these eight listener fields.
     */
    public final CheckedChangeListener checkedListener1 = new CheckedChangeListener(this, 1);
    public final TextChangeListener itemSelectedListener1 = new TextChangeListener(this, 1);
    public final TextWatcherListener focusListener1 = new TextWatcherListener(this, 1);
    public final FieldListener clickListener1 = new FieldListener(this, 1);
    /**
     * Bits 0 to 24 each stand for one observed source and are set by g0; bit 0x4000000 is set by
     * the constructor and belongs to every section mask, so it forces a full pass. The constructor
     * overwrites the -1 start value.
     */
    public long dirtyFlags = -1L;
    /**
     * In this file the field is only ever cleared; a0 builds its bits on a local copy, so they
     * describe a single pass and are not kept afterwards, and c0 only sees them non-zero before
     * the constructor resets them.
     */
    public long dirtyFlagsExtra = -1L;

    static {
        // The sixteen ids fill binding slots 25 to 40, after slots 0 to 24; SparseIntArray.put
        // replaces on an equal key, so a repeated id would keep only its last slot.
        sViewsWithIds.put(2131362721, 25);
        sViewsWithIds.put(2131363381, 26);
        sViewsWithIds.put(2131362494, 27);
        sViewsWithIds.put(2131362353, 28);
        sViewsWithIds.put(2131362909, 29);
        sViewsWithIds.put(2131362910, 30);
        sViewsWithIds.put(2131362942, 31);
        sViewsWithIds.put(2131362720, 32);
        sViewsWithIds.put(2131362719, 33);
        sViewsWithIds.put(2131362377, 34);
        sViewsWithIds.put(2131362878, 35);
        sViewsWithIds.put(2131361947, 36);
        sViewsWithIds.put(2131361945, 37);
        sViewsWithIds.put(2131361942, 38);
        sViewsWithIds.put(2131362664, 39);
        sViewsWithIds.put(2131362632, 40);
    }

    public BookDetailBinding(View root) {
        // The 41 passed here matches the slots 0 through 40 that the private constructor reads, so
        // adding a view means changing this count, the id table and the casts together.
        this(root, V1.i_2.f0(root, 41, sViewsWithIds));
    }

    private BookDetailBinding(View root, Object[] bindings) {
        // Each slot is cast to the view type the superclass expects; if the view found for a slot
        // has another type, construction fails here with a ClassCastException.
        super(root, (ScrollView) bindings[0], (TextView) bindings[38],
            (MaterialCardView) bindings[19], (ImageButton) bindings[21],
            (TextView) bindings[20], (AppCompatButton) bindings[24],
            (CheckBox) bindings[23], (AppCompatCheckBox) bindings[13],
            (EditText) bindings[10], (TextView) bindings[12], (TextView) bindings[28],
            (TextView) bindings[1], (EditText) bindings[17], (TextView) bindings[34],
            (InstantAutoCompleteTextView) bindings[7], (TextView) bindings[9],
            (TextView) bindings[27], (TextView) bindings[22], (TextView) bindings[11],
            (TextView) bindings[18], (TextView) bindings[8], (TextView) bindings[4],
            (TextView) bindings[6], (TextView) bindings[40], (TextView) bindings[39],
            (EditText) bindings[15], (TextView) bindings[25], (AppCompatSpinner) bindings[3],
            (TextView) bindings[29], (InstantAutoCompleteTextView) bindings[14],
            (ProgressBar) bindings[16], (MaterialCardView) bindings[2], (EditText) bindings[5],
            (TextView) bindings[26]);
        // Clears the tag of each of the 25 views in slots 0 to 24; the views in slots 25 to 40
        // keep whatever tag they had.
        scrollView.setTag(null);
        agreementCard.setTag(null);
        extraImageButton.setTag(null);
        extraText.setTag(null);
        submitButton.setTag(null);
        agreementCheckBox.setTag(null);
        optionCheckBox.setTag(null);
        emailConfirmEditText.setTag(null);
        emailConfirmNoteText.setTag(null);
        errorSummaryText.setTag(null);
        messageEditText.setTag(null);
        emailEditText.setTag(null);
        emailNoteText.setTag(null);
        agreementErrorText.setTag(null);
        emailConfirmErrorText.setTag(null);
        messageErrorText.setTag(null);
        emailErrorText.setTag(null);
        inquiryTypeErrorText.setTag(null);
        nameErrorText.setTag(null);
        noteEditText.setTag(null);
        inquiryTypeSpinner.setTag(null);
        subjectEditText.setTag(null);
        progressBar.setTag(null);
        inquiryTypeCard.setTag(null);
        nameEditText.setTag(null);
        l0(root);
        // Written under the same lock that a0, c0 and g0 use. Only bit 0x4000000 is set; since it
        // is in every section mask and alone guards the listener wiring, the first a0 pass
        // recomputes and writes every value and attaches the listeners.
        synchronized (this) {
            dirtyFlags = 0x4000000L;
            dirtyFlagsExtra = 0x0L;
        }
        i0();
    }

    /**
     * Applies pending changes in three phases: take and clear both flag words under the lock,
     * compute each value whose mask meets the taken bits, then write only the views whose masks
     * match. A change reported through g0 while this runs lands in the cleared fields and is
     * picked up by the next pass instead of being lost.
     */
    @Override
    public final void a0() {
        // These locals shadow the fields of the same names; every |= below changes only the local
        // copies, so derived bits never survive past this pass.
        long dirtyFlagsExtra;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
            dirtyFlagsExtra = this.dirtyFlagsExtra;
            this.dirtyFlagsExtra = 0L;
        }
        // Read once for the whole pass; when it is null every source counts as null, so strings
        // become null, the spinner position becomes 0, and each boolean is what V1.i_2.j0 returns
        // for null.
        InquiryViewModel viewModel = mViewModel;
        boolean emailConfirmEmptyForLabels;
        boolean messageError;
        Boolean messageErrorValue;
        boolean inquiryTypeError;
        String noteText;
        String nameText;
        int inquiryTypeErrorVisibility;
        Drawable nameBackground;
        int nameErrorVisibility;
        int agreementErrorVisibility;
        int inquiryTypeStrokeColor;
        int extraVisibility;
        boolean submitEnabled;
        int submitColor;
        Boolean emailConfirmEmptyValue;
        String emailConfirmText;
        boolean optionChecked;
        String emailText;
        boolean nameError;
        String subjectText;
        boolean agreed;
        boolean emailConfirmEmpty;
        int agreementStrokeColor;
        Boolean nameErrorValue;
        int progressVisibility;
        boolean emailEmptyError;
        String messageText;
        androidx.lifecycle.F_2 nameErrorData;
        int messageErrorVisibility;
        Drawable messageBackground;
        androidx.lifecycle.F_2 emailConfirmEmptyData;
        androidx.lifecycle.F_2 messageErrorData;
        int inquiryTypePosition;
        // 0x7ffffff covers bits 0 to 26. If none of them is set, no section computes anything and
        // none of the derived bits that gate later reads can be set, so the pass writes no view at
        // all.
        if ((0x7ffffffL & dirtyFlags) != 0L) {
            // Each section mask is its own source bit plus 0x6000000 (bits 25 and 26), so either
            // of those bits recomputes every section. Bit 0 here selects the spinner position.
            if ((dirtyFlags & 0x6000001L) != 0L) {
                androidx.lifecycle.F_2 positionData;
                if (viewModel != null) {
                    positionData = viewModel.inquiryTypePosition;
                } else {
                    positionData = null;
                }
                // The first argument to m0 is the same number n whose case in g0 sets bit 1<<n, so
                // the index here and the source bit in the mask above must be changed together.
                m0(0, positionData);
                Integer positionValue;
                if (positionData != null) {
                    positionValue = (Integer) positionData.d();
                } else {
                    positionValue = null;
                }
                // A null holder or null value falls back to position 0, which is later compared
                // with the spinner's current selection before anything is applied.
                if (positionValue != null) {
                    inquiryTypePosition = positionValue;
                } else {
                    inquiryTypePosition = 0;
                }
            } else {
                inquiryTypePosition = 0;
            }
            // nameError drives the name field's own background and error text here, and later the
            // second term of the error-summary OR chain.
            long nameErrorDirty = dirtyFlags & 0x6000002L;
            if (nameErrorDirty != 0L) {
                if (viewModel != null) {
                    nameErrorData = viewModel.nameError;
                } else {
                    nameErrorData = null;
                }
                m0(1, nameErrorData);
                if (nameErrorData != null) {
                    nameErrorValue = (Boolean) nameErrorData.d();
                } else {
                    nameErrorValue = null;
                }
                nameError = V1.i_2.j0(nameErrorValue);
                if (nameErrorDirty != 0L) {
                    if (nameError) {
                        dirtyFlags |= 0x40000000000000L;
                        dirtyFlagsExtra |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x20000000000000L;
                        dirtyFlagsExtra |= 0x8000L;
                    }
                }
                // The background is one of two drawables chosen by nameError, fetched with the
                // field's own context; it is written only when the same 0x6000002 mask holds at
                // the apply step.
                Context context = nameEditText.getContext();
                if (nameError) {
                    nameBackground = td.H_2.u(context, 2131231635);
                } else {
                    nameBackground = td.H_2.u(context, 2131231634);
                }
                // 8 is View.GONE and 0 is View.VISIBLE, so the name error text is shown only while
                // nameError is true.
                if (!nameError) {
                    nameErrorVisibility = 8;
                } else {
                    nameErrorVisibility = 0;
                }
            } else {
                // Placeholder values: no view receives them, because each apply block below tests
                // the same mask as the block that computed its value.
                nameErrorData = null;
                nameBackground = null;
                nameErrorValue = null;
                nameError = false;
                nameErrorVisibility = 0;
            }
            // The text sources (name, email, subject, emailConfirm, message, note) are all read
            // the same way: a null view model or null holder yields a null string for the matching
            // field.
            if ((dirtyFlags & 0x6000004L) != 0L) {
                androidx.lifecycle.F_2 nameData;
                if (viewModel != null) {
                    nameData = viewModel.name;
                } else {
                    nameData = null;
                }
                m0(2, nameData);
                if (nameData != null) {
                    nameText = (String) nameData.d();
                } else {
                    nameText = null;
                }
            } else {
                nameText = null;
            }
            if ((dirtyFlags & 0x6000008L) != 0L) {
                androidx.lifecycle.F_2 emailData;
                if (viewModel != null) {
                    emailData = viewModel.email;
                } else {
                    emailData = null;
                }
                m0(3, emailData);
                if (emailData != null) {
                    emailText = (String) emailData.d();
                } else {
                    emailText = null;
                }
            } else {
                emailText = null;
            }
            // agreementError sets both the agreement card's stroke colour and its error text
            // visibility; both are written together under 0x6000020.
            long agreementErrorDirty = dirtyFlags & 0x6000020L;
            if (agreementErrorDirty != 0L) {
                androidx.lifecycle.F_2 agreementErrorData;
                if (viewModel != null) {
                    agreementErrorData = viewModel.agreementError;
                } else {
                    agreementErrorData = null;
                }
                m0(5, agreementErrorData);
                boolean agreementError = V1.i_2.j0(agreementErrorData != null ? (Boolean) agreementErrorData.d() : null);
                if (agreementErrorDirty != 0L) {
                    long extraBits;
                    if (agreementError) {
                        dirtyFlags |= 0x4000000000L;
                        extraBits = 1048576L;
                    } else {
                        dirtyFlags |= 0x2000000000L;
                        extraBits = 524288L;
                    }
                    dirtyFlagsExtra |= extraBits;
                }
                if (agreementError) {
                    agreementErrorVisibility = 0;
                } else {
                    agreementErrorVisibility = 8;
                }
                // The stroke colour comes from V1.i_2.b0 with the card and one of two ids, chosen
                // by agreementError.
                agreementStrokeColor = agreementError ? V1.i_2.b0(this.agreementCard, 2131100615) : V1.i_2.b0(this.agreementCard, 2131099735);
            } else {
                agreementStrokeColor = 0;
                agreementErrorVisibility = 0;
            }
            // The mask also holds 0x1000, the mismatch source, because the email-confirm
            // background computed later ORs this flag with the mismatch flag; a mismatch change
            // alone therefore reruns this read.
            long emailConfirmEmptyDirty = dirtyFlags & 0x6001040L;
            if (emailConfirmEmptyDirty != 0L) {
                if (viewModel != null) {
                    emailConfirmEmptyData = viewModel.emailConfirmEmptyError;
                } else {
                    emailConfirmEmptyData = null;
                }
                m0(6, emailConfirmEmptyData);
                if (emailConfirmEmptyData != null) {
                    emailConfirmEmptyValue = (Boolean) emailConfirmEmptyData.d();
                } else {
                    emailConfirmEmptyValue = null;
                }
                emailConfirmEmpty = V1.i_2.j0(emailConfirmEmptyValue);
                // Extra bit 2 set on false asks for the mismatch read used by the confirm
                // background further down; on true that OR is already decided and the read is not
                // requested from here.
                if (emailConfirmEmptyDirty != 0L) {
                    if (emailConfirmEmpty) {
                        dirtyFlagsExtra |= 4L;
                    } else {
                        dirtyFlagsExtra |= 2L;
                    }
                }
            } else {
                emailConfirmEmptyValue = null;
                emailConfirmEmptyData = null;
                emailConfirmEmpty = false;
            }
            // The same emailConfirmEmptyError holder is read a second time, registered under index
            // 7; this copy feeds only the confirm note and error labels, which are applied under
            // 0x6001080.
            long emailConfirmLabelsDirty = dirtyFlags & 0x6001080L;
            if (emailConfirmLabelsDirty != 0L) {
                androidx.lifecycle.F_2 emailConfirmLabelsData;
                if (viewModel != null) {
                    emailConfirmLabelsData = viewModel.emailConfirmEmptyError;
                } else {
                    emailConfirmLabelsData = null;
                }
                m0(7, emailConfirmLabelsData);
                emailConfirmEmptyForLabels = V1.i_2.j0(emailConfirmLabelsData != null ? (Boolean) emailConfirmLabelsData.d() : null);
                // Extra bit 0x200 on false requests the mismatch read in the emailMismatchError
                // block below; a true value already settles both labels.
                if (emailConfirmLabelsDirty != 0L) {
                    if (emailConfirmEmptyForLabels) {
                        dirtyFlagsExtra |= 0x400L;
                    } else {
                        dirtyFlagsExtra |= 0x200L;
                    }
                }
            } else {
                emailConfirmEmptyForLabels = false;
            }
            // optionChecked falls back to false when the view model or holder is null, and is
            // compared with the checkbox before being applied.
            if ((dirtyFlags & 0x6000100L) != 0L) {
                androidx.lifecycle.F_2 optionCheckedData;
                if (viewModel != null) {
                    optionCheckedData = viewModel.optionChecked;
                } else {
                    optionCheckedData = null;
                }
                m0(8, optionCheckedData);
                optionChecked = V1.i_2.j0(optionCheckedData != null ? (Boolean) optionCheckedData.d() : null);
            } else {
                optionChecked = false;
            }
            // inquiryTypeError is read whenever any of the eight sources behind the error summary
            // changed (mask 0x6025a52), because it is the first operand of the summary's OR chain;
            // its own card stroke and error text are recomputed only under bit 0x200.
            if ((dirtyFlags & 0x6025a52L) != 0L) {
                androidx.lifecycle.F_2 inquiryTypeErrorData;
                if (viewModel != null) {
                    inquiryTypeErrorData = viewModel.inquiryTypeError;
                } else {
                    inquiryTypeErrorData = null;
                }
                m0(9, inquiryTypeErrorData);
                inquiryTypeError = V1.i_2.j0(inquiryTypeErrorData != null ? (Boolean) inquiryTypeErrorData.d() : null);
                if ((dirtyFlags & 0x6000200L) != 0L) {
                    long extraBits;
                    if (inquiryTypeError) {
                        dirtyFlags |= 0x400000000000L;
                        extraBits = 16L;
                    } else {
                        dirtyFlags |= 0x200000000000L;
                        extraBits = 8L;
                    }
                    dirtyFlagsExtra |= extraBits;
                }
                // Extra bit 0x20 on false makes the pass read nameError right after this section,
                // as the second summary operand; when true, nameError is not needed for the
                // summary.
                if ((dirtyFlags & 0x6025a52L) != 0L) {
                    if (inquiryTypeError) {
                        dirtyFlagsExtra |= 0x40L;
                    } else {
                        dirtyFlagsExtra |= 0x20L;
                    }
                }
                // Visibility and stroke colour share one boolean; outside mask 0x6000200 the zeros
                // are placeholders that the apply step skips.
                if ((dirtyFlags & 0x6000200L) != 0L) {
                    if (inquiryTypeError) {
                        inquiryTypeErrorVisibility = 0;
                    } else {
                        inquiryTypeErrorVisibility = 8;
                    }
                    inquiryTypeStrokeColor = V1.i_2.b0(inquiryTypeCard, inquiryTypeError ? 2131100615 : 2131099735);
                } else {
                    inquiryTypeErrorVisibility = 0;
                    inquiryTypeStrokeColor = 0;
                }
            } else {
                inquiryTypeStrokeColor = 0;
                inquiryTypeError = false;
                inquiryTypeErrorVisibility = 0;
            }
            if ((dirtyFlags & 0x6000400L) != 0L) {
                androidx.lifecycle.F_2 subjectData;
                if (viewModel != null) {
                    subjectData = viewModel.subject;
                } else {
                    subjectData = null;
                }
                m0(10, subjectData);
                if (subjectData != null) {
                    subjectText = (String) subjectData.d();
                } else {
                    subjectText = null;
                }
            } else {
                subjectText = null;
            }
            if ((dirtyFlags & 0x6002000L) != 0L) {
                androidx.lifecycle.F_2 emailConfirmData;
                if (viewModel != null) {
                    emailConfirmData = viewModel.emailConfirm;
                } else {
                    emailConfirmData = null;
                }
                m0(13, emailConfirmData);
                if (emailConfirmData != null) {
                    emailConfirmText = (String) emailConfirmData.d();
                } else {
                    emailConfirmText = null;
                }
            } else {
                emailConfirmText = null;
            }
            if ((dirtyFlags & 0x6008000L) != 0L) {
                androidx.lifecycle.F_2 agreedData;
                if (viewModel != null) {
                    agreedData = viewModel.agreed;
                } else {
                    agreedData = null;
                }
                m0(15, agreedData);
                agreed = V1.i_2.j0(agreedData != null ? (Boolean) agreedData.d() : null);
            } else {
                agreed = false;
            }
            // emailEmptyError feeds the email note (mask 0x6811000, together with mismatch and
            // invalid) and the email background and error text (mask 0x6810000, with invalid); the
            // summary reads it again separately under index 4.
            long emailEmptyDirty = dirtyFlags & 0x6811000L;
            if (emailEmptyDirty != 0L) {
                androidx.lifecycle.F_2 emailEmptyData;
                if (viewModel != null) {
                    emailEmptyData = viewModel.emailEmptyError;
                } else {
                    emailEmptyData = null;
                }
                m0(16, emailEmptyData);
                emailEmptyError = V1.i_2.j0(emailEmptyData != null ? (Boolean) emailEmptyData.d() : null);
                // On false, dirty bit 0x800000000000 asks for the mismatch read, since the note
                // needs emailEmpty || mismatch; on true the mismatch is not requested from here.
                if (emailEmptyDirty != 0L) {
                    if (emailEmptyError) {
                        dirtyFlags |= 0x1000000000000L;
                    } else {
                        dirtyFlags |= 0x800000000000L;
                    }
                }
                // Extra bit 0x80 on false asks for the emailInvalidError read that completes
                // emailEmpty || invalid for the email background and error text.
                if ((dirtyFlags & 0x6810000L) != 0L) {
                    if (emailEmptyError) {
                        dirtyFlagsExtra |= 0x100L;
                    } else {
                        dirtyFlagsExtra |= 0x80L;
                    }
                }
            } else {
                emailEmptyError = false;
            }
            // messageError picks the message field's background and error text; both are written
            // together under 0x6020000 and are derived before the summary chain later reuses this
            // variable.
            long messageErrorDirty = dirtyFlags & 0x6020000L;
            if (messageErrorDirty != 0L) {
                if (viewModel != null) {
                    messageErrorData = viewModel.messageError;
                } else {
                    messageErrorData = null;
                }
                m0(17, messageErrorData);
                if (messageErrorData != null) {
                    messageErrorValue = (Boolean) messageErrorData.d();
                } else {
                    messageErrorValue = null;
                }
                messageError = V1.i_2.j0(messageErrorValue);
                if (messageErrorDirty != 0L) {
                    if (messageError) {
                        dirtyFlags |= 0x10000000L;
                        dirtyFlagsExtra |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                        dirtyFlagsExtra |= 0x800L;
                    }
                }
                if (messageError) {
                    messageErrorVisibility = 0;
                } else {
                    messageErrorVisibility = 8;
                }
                messageBackground = td.H_2.u(messageEditText.getContext(), messageError ? 2131231635 : 2131231634);
            } else {
                messageErrorValue = null;
                messageErrorVisibility = 0;
                messageErrorData = null;
                messageBackground = null;
                messageError = false;
            }
            // One boolean sets the visibility of both the extra image button and the extra text,
            // written together under 0x6040000.
            long extraVisibleDirty = dirtyFlags & 0x6040000L;
            if (extraVisibleDirty != 0L) {
                androidx.lifecycle.F_2 extraVisibleData;
                if (viewModel != null) {
                    extraVisibleData = viewModel.extraVisible;
                } else {
                    extraVisibleData = null;
                }
                m0(18, extraVisibleData);
                boolean extraVisible = V1.i_2.j0(extraVisibleData != null ? (Boolean) extraVisibleData.d() : null);
                if (extraVisibleDirty != 0L) {
                    dirtyFlags |= extraVisible ? 4611686018427387904L : 2305843009213693952L;
                }
                if (!extraVisible) {
                    extraVisibility = 8;
                } else {
                    extraVisibility = 0;
                }
            } else {
                extraVisibility = 0;
            }
            if ((dirtyFlags & 0x6080000L) != 0L) {
                androidx.lifecycle.F_2 messageData;
                if (viewModel != null) {
                    messageData = viewModel.message;
                } else {
                    messageData = null;
                }
                m0(19, messageData);
                if (messageData != null) {
                    messageText = (String) messageData.d();
                } else {
                    messageText = null;
                }
            } else {
                messageText = null;
            }
            // submitEnabled is read here under index 20 for the enabled state, and again below
            // under index 21 for the background colour, so each use has its own bit and mask
            // (0x6100000 and 0x6200000).
            if ((dirtyFlags & 0x6100000L) != 0L) {
                androidx.lifecycle.F_2 submitEnabledData;
                if (viewModel != null) {
                    submitEnabledData = viewModel.submitEnabled;
                } else {
                    submitEnabledData = null;
                }
                m0(20, submitEnabledData);
                submitEnabled = V1.i_2.j0(submitEnabledData != null ? (Boolean) submitEnabledData.d() : null);
            } else {
                submitEnabled = false;
            }
            long submitColorDirty = dirtyFlags & 0x6200000L;
            if (submitColorDirty != 0L) {
                androidx.lifecycle.F_2 submitColorData;
                if (viewModel != null) {
                    submitColorData = viewModel.submitEnabled;
                } else {
                    submitColorData = null;
                }
                m0(21, submitColorData);
                boolean submitColorEnabled = V1.i_2.j0(submitColorData != null ? (Boolean) submitColorData.d() : null);
                if (submitColorDirty != 0L) {
                    dirtyFlags |= submitColorEnabled ? 68719476736L : 34359738368L;
                }
                AppCompatButton button;
                int colorRes;
                if (submitColorEnabled) {
                    button = this.submitButton;
                    colorRes = 2131100636;
                } else {
                    button = this.submitButton;
                    colorRes = 2131099872;
                }
                // The colour resolves through V1.i_2.b0 on the button from one of two ids chosen
                // by the flag; it is applied as a new ColorDrawable at the apply step.
                submitColor = V1.i_2.b0(button, colorRes);
            } else {
                submitColor = 0;
            }
            // The progress bar is visible (0) only while loading is true and gone (8) otherwise.
            long loadingDirty = 0x6400000L & dirtyFlags;
            if (loadingDirty != 0L) {
                androidx.lifecycle.F_2 loadingData;
                if (viewModel != null) {
                    loadingData = viewModel.loading;
                } else {
                    loadingData = null;
                }
                m0(22, loadingData);
                boolean loading = V1.i_2.j0(loadingData != null ? (Boolean) loadingData.d() : null);
                if (loadingDirty != 0L) {
                    dirtyFlags |= loading ? 4398046511104L : 2199023255552L;
                }
                if (!loading) {
                    progressVisibility = 8;
                } else {
                    progressVisibility = 0;
                }
            } else {
                progressVisibility = 0;
            }
            // Mask 0x7000000 is bit 24 of the note source plus bits 25 and 26, built the same way
            // as the other section masks.
            if ((0x7000000L & dirtyFlags) != 0L) {
                androidx.lifecycle.F_2 noteData;
                if (viewModel != null) {
                    noteData = viewModel.note;
                } else {
                    noteData = null;
                }
                m0(24, noteData);
                if (noteData != null) {
                    noteText = (String) noteData.d();
                } else {
                    noteText = null;
                }
            } else {
                noteText = null;
            }
        } else {
            emailEmptyError = false;
            submitEnabled = false;
            extraVisibility = 0;
            agreementStrokeColor = 0;
            submitColor = 0;
            agreed = false;
            emailConfirmText = null;
            messageText = null;
            messageBackground = null;
            messageErrorVisibility = 0;
            optionChecked = false;
            agreementErrorVisibility = 0;
            progressVisibility = 0;
            subjectText = null;
            inquiryTypeStrokeColor = 0;
            nameErrorData = null;
            nameErrorValue = null;
            emailConfirmEmptyData = null;
            emailConfirmEmptyForLabels = false;
            emailConfirmEmptyValue = null;
            messageErrorData = null;
            nameError = false;
            emailConfirmEmpty = false;
            emailText = null;
            messageError = false;
            messageErrorValue = null;
            inquiryTypeError = false;
            noteText = null;
            inquiryTypePosition = 0;
            nameText = null;
            inquiryTypeErrorVisibility = 0;
            nameBackground = null;
            nameErrorVisibility = 0;
        }
        // Reads nameError as the second summary operand only when extra bit 0x20 says
        // inquiryTypeError was false. If the holder is null, the earlier nameErrorValue is reused,
        // which is itself null unless the name block read it.
        if ((dirtyFlagsExtra & 0x20L) != 0L) {
            if (viewModel != null) {
                nameErrorData = viewModel.nameError;
            }
            m0(1, nameErrorData);
            nameError = V1.i_2.j0(nameErrorData != null ? (Boolean) nameErrorData.d() : nameErrorValue);
            if ((dirtyFlags & 0x6000002L) != 0L) {
                if (nameError) {
                    dirtyFlags |= 0x40000000000000L;
                    dirtyFlagsExtra |= 0x10000L;
                } else {
                    dirtyFlags |= 0x20000000000000L;
                    dirtyFlagsExtra |= 0x8000L;
                }
            }
        }
        // The mismatch source is read if the email note needs it (dirty bit 0x800000000000,
        // emailEmpty false) or the confirm labels need it (extra bit 0x200, their empty flag
        // false). Example: both empty flags true leave both bits clear, so nothing is read and the
        // flag stays false.
        Boolean emailMismatchValue;
        boolean emailMismatchError;
        androidx.lifecycle.F_2 emailMismatchData;
        if ((dirtyFlags & 0x800000000000L) == 0L && (dirtyFlagsExtra & 0x200L) == 0L) {
            emailMismatchData = null;
            emailMismatchValue = null;
            emailMismatchError = false;
        } else {
            if (viewModel != null) {
                emailMismatchData = viewModel.emailMismatchError;
            } else {
                emailMismatchData = null;
            }
            m0(12, emailMismatchData);
            if (emailMismatchData != null) {
                emailMismatchValue = (Boolean) emailMismatchData.d();
            } else {
                emailMismatchValue = null;
            }
            emailMismatchError = V1.i_2.j0(emailMismatchValue);
        }
        boolean emailInvalidError;
        Boolean emailInvalidValue;
        androidx.lifecycle.F_2 emailInvalidData;
        // Example: emailEmptyError false sets extra bit 0x80, so emailInvalidError is read; if
        // that is true, the email field gets the error drawable and its error text is shown.
        if ((dirtyFlagsExtra & 0x80L) != 0L) {
            if (viewModel != null) {
                emailInvalidData = viewModel.emailInvalidError;
            } else {
                emailInvalidData = null;
            }
            m0(23, emailInvalidData);
            if (emailInvalidData != null) {
                emailInvalidValue = (Boolean) emailInvalidData.d();
            } else {
                emailInvalidValue = null;
            }
            emailInvalidError = V1.i_2.j0(emailInvalidValue);
        } else {
            emailInvalidValue = null;
            emailInvalidData = null;
            emailInvalidError = false;
        }
        // emailEmptyOrMismatch holds the first two terms of the email note's OR; extra bit 0x2000
        // on false requests the second invalid-email read further down.
        long emailLabelsDirty = dirtyFlags & 0x6811000L;
        boolean emailEmptyOrMismatch;
        if (emailLabelsDirty != 0L) {
            if (emailEmptyError) {
                emailEmptyOrMismatch = true;
            } else {
                emailEmptyOrMismatch = emailMismatchError;
            }
            if (emailLabelsDirty != 0L) {
                dirtyFlagsExtra |= emailEmptyOrMismatch ? 16384L : 8192L;
            }
        } else {
            emailEmptyOrMismatch = false;
        }
        // From here nameError means inquiryTypeError || nameError, for the summary only; the name
        // field's own visuals were fixed earlier, so overwriting the variable does not change
        // them.
        long nameSummaryDirty = dirtyFlags & 0x6025a52L;
        if (nameSummaryDirty != 0L) {
            if (inquiryTypeError) {
                nameError = true;
            }
            // Bit 0x80000000000 set on false asks for the next summary operand, emailEmptyError
            // read under index 4; on true that read is skipped.
            if (nameSummaryDirty != 0L) {
                dirtyFlags |= nameError ? 17592186044416L : 8796093022208L;
            }
        } else {
            // Reset so the summary chain starts from false when its mask is not met; nothing is
            // applied in that case.
            nameError = false;
        }
        // The email background and error text use emailEmpty || invalid; with both false the field
        // gets the normal drawable and the error text is gone.
        long emailBackgroundDirty = dirtyFlags & 0x6810000L;
        int emailErrorVisibility;
        Drawable emailBackground;
        if (emailBackgroundDirty != 0L) {
            boolean emailHasError;
            if (emailEmptyError) {
                emailHasError = true;
            } else {
                emailHasError = emailInvalidError;
            }
            if (emailBackgroundDirty != 0L) {
                dirtyFlags |= emailHasError ? 1152922604118474752L : 576461302059237376L;
            }
            emailErrorVisibility = emailHasError ? 0 : 8;
            if (emailHasError) {
                emailBackground = td.H_2.u(emailEditText.getContext(), 2131231635);
            } else {
                emailBackground = td.H_2.u(emailEditText.getContext(), 2131231634);
            }
        } else {
            emailBackground = null;
            emailErrorVisibility = 0;
        }
        // The confirm error text is shown and the confirm note hidden when the field is empty or
        // mismatched, and the reverse otherwise, so exactly one of the two labels is visible.
        long emailConfirmLabelsFlags = dirtyFlags & 0x6001080L;
        int emailConfirmErrorVisibility;
        int emailConfirmNoteVisibility;
        if (emailConfirmLabelsFlags != 0L) {
            boolean emailConfirmHasError;
            if (emailConfirmEmptyForLabels) {
                emailConfirmHasError = true;
            } else {
                emailConfirmHasError = emailMismatchError;
            }
            if (emailConfirmLabelsFlags != 0L) {
                dirtyFlags |= emailConfirmHasError ? 360287970189639680L : 180143985094819840L;
            }
            emailConfirmErrorVisibility = emailConfirmHasError ? 0 : 8;
            emailConfirmNoteVisibility = emailConfirmHasError ? 8 : 0;
        } else {
            emailConfirmErrorVisibility = 0;
            emailConfirmNoteVisibility = 0;
        }
        boolean emailEmptyErrorAny;
        // Reads emailEmptyError under index 4 only when the summary so far is false, giving it a
        // bit separate from the email section's index 16.
        if ((dirtyFlags & 0x80000000000L) != 0L) {
            androidx.lifecycle.F_2 emailEmptyAnyData;
            if (viewModel != null) {
                emailEmptyAnyData = viewModel.emailEmptyError;
            } else {
                emailEmptyAnyData = null;
            }
            m0(4, emailEmptyAnyData);
            emailEmptyErrorAny = V1.i_2.j0(emailEmptyAnyData != null ? (Boolean) emailEmptyAnyData.d() : null);
        } else {
            emailEmptyErrorAny = false;
        }
        // Second read of emailInvalidError, for the email note, requested when
        // emailEmptyOrMismatch was false; a null holder keeps the value from the earlier read.
        if ((dirtyFlagsExtra & 0x2000L) != 0L) {
            if (viewModel != null) {
                emailInvalidData = viewModel.emailInvalidError;
            }
            m0(23, emailInvalidData);
            emailInvalidError = V1.i_2.j0(emailInvalidData != null ? (Boolean) emailInvalidData.d() : emailInvalidValue);
        }
        // Summary so far becomes (inquiryType || name) || emailEmpty; on false, bit 0x200000000
        // requests the emailConfirmEmptyError read below.
        long emailSummaryDirty = dirtyFlags & 0x6025a52L;
        if (emailSummaryDirty != 0L) {
            if (nameError) {
                emailEmptyErrorAny = true;
            }
            if (emailSummaryDirty != 0L) {
                dirtyFlags |= emailEmptyErrorAny ? 17179869184L : 8589934592L;
            }
        } else {
            emailEmptyErrorAny = false;
        }
        // The note is hidden when any of emailEmpty, mismatch or invalid is true. Worked case:
        // empty false and mismatch false set extra 0x2000, invalid is read as true, so
        // emailInvalidError ends true and visibility 8.
        long emailNoteDirty = dirtyFlags & 0x6811000L;
        int emailNoteVisibility;
        if (emailNoteDirty != 0L) {
            if (emailEmptyOrMismatch) {
                emailInvalidError = true;
            }
            if (emailNoteDirty != 0L) {
                dirtyFlags |= emailInvalidError ? 1125899906842624L : 562949953421312L;
            }
            if (emailInvalidError) {
                emailNoteVisibility = 8;
            } else {
                emailNoteVisibility = 0;
            }
        } else {
            emailNoteVisibility = 0;
        }
        // Reads emailConfirmEmptyError for the summary only when every earlier term was false,
        // reusing the earlier value if the holder is null.
        if ((dirtyFlags & 0x200000000L) != 0L) {
            if (viewModel != null) {
                emailConfirmEmptyData = viewModel.emailConfirmEmptyError;
            }
            m0(6, emailConfirmEmptyData);
            emailConfirmEmpty = V1.i_2.j0(emailConfirmEmptyData != null ? (Boolean) emailConfirmEmptyData.d() : emailConfirmEmptyValue);
            if ((dirtyFlags & 0x6001040L) != 0L) {
                if (emailConfirmEmpty) {
                    dirtyFlagsExtra |= 4L;
                } else {
                    dirtyFlagsExtra |= 2L;
                }
            }
        }
        // Adds emailConfirmEmpty to the summary; bit 0x80000000 set on false requests the
        // messageError read below.
        long emailConfirmSummaryDirty = dirtyFlags & 0x6025a52L;
        boolean anyErrorBeforeMessage;
        if (emailConfirmSummaryDirty != 0L) {
            if (emailEmptyErrorAny) {
                anyErrorBeforeMessage = true;
            } else {
                anyErrorBeforeMessage = emailConfirmEmpty;
            }
            if (emailConfirmSummaryDirty != 0L) {
                dirtyFlags |= anyErrorBeforeMessage ? 4294967296L : 2147483648L;
            }
        } else {
            anyErrorBeforeMessage = false;
        }
        if ((dirtyFlagsExtra & 2L) != 0L) {
            if (viewModel != null) {
                emailMismatchData = viewModel.emailMismatchError;
            }
            m0(12, emailMismatchData);
            if (emailMismatchData != null) {
                emailMismatchValue = (Boolean) emailMismatchData.d();
            }
            emailMismatchError = V1.i_2.j0(emailMismatchValue);
        }
        // Read only when all earlier summary terms were false; a null holder reuses the value from
        // the message section.
        if ((dirtyFlags & 0x80000000L) != 0L) {
            if (viewModel != null) {
                messageErrorData = viewModel.messageError;
            }
            m0(17, messageErrorData);
            messageError = V1.i_2.j0(messageErrorData != null ? (Boolean) messageErrorData.d() : messageErrorValue);
            if ((dirtyFlags & 0x6020000L) != 0L) {
                long extraBits;
                if (messageError) {
                    dirtyFlags |= 0x10000000L;
                    extraBits = 4096L;
                } else {
                    dirtyFlags |= 0x8000000L;
                    extraBits = 2048L;
                }
                dirtyFlagsExtra |= extraBits;
            }
        }
        // messageError now holds the summary up to the message term; extra bit 0x20000 on false
        // requests the mismatch read for the next term.
        long messageSummaryDirty = dirtyFlags & 0x6025a52L;
        if (messageSummaryDirty != 0L) {
            if (anyErrorBeforeMessage) {
                messageError = true;
            }
            if (messageSummaryDirty != 0L) {
                dirtyFlagsExtra |= messageError ? 262144L : 131072L;
            }
        } else {
            messageError = false;
        }
        // emailConfirmEmpty || mismatch picks the confirm field's background. It has to run before
        // the summary block below overwrites emailMismatchError, or an error elsewhere in the form
        // would mark this field as an error.
        long emailConfirmBackgroundDirty = dirtyFlags & 0x6001040L;
        Drawable emailConfirmBackground;
        if (emailConfirmBackgroundDirty != 0L) {
            boolean emailConfirmFlagged;
            if (emailConfirmEmpty) {
                emailConfirmFlagged = true;
            } else {
                emailConfirmFlagged = emailMismatchError;
            }
            if (emailConfirmBackgroundDirty != 0L) {
                dirtyFlags |= emailConfirmFlagged ? 1073741824L : 536870912L;
            }
            emailConfirmBackground = td.H_2.u(emailConfirmEditText.getContext(), emailConfirmFlagged ? 2131231635 : 2131231634);
        } else {
            emailConfirmBackground = null;
        }
        // Mismatch read for the summary term, requested only when every earlier term was false.
        if ((dirtyFlagsExtra & 0x20000L) != 0L) {
            if (viewModel != null) {
                emailMismatchData = viewModel.emailMismatchError;
            }
            m0(12, emailMismatchData);
            emailMismatchError = V1.i_2.j0(emailMismatchData != null ? (Boolean) emailMismatchData.d() : emailMismatchValue);
        }
        // Adds the mismatch term; bit 0x8000000000000 set on false asks for emailInvalidError
        // under index 14.
        long mismatchSummaryDirty = dirtyFlags & 0x6025a52L;
        if (mismatchSummaryDirty != 0L) {
            if (messageError) {
                emailMismatchError = true;
            }
            if (mismatchSummaryDirty != 0L) {
                dirtyFlags |= emailMismatchError ? 4503599627370496L : 2251799813685248L;
            }
        } else {
            emailMismatchError = false;
        }
        boolean emailInvalidErrorAny;
        // Index 14 gives this summary read its own bit 0x4000, which appears only in the summary
        // mask.
        if ((0x8000000000000L & dirtyFlags) != 0L) {
            androidx.lifecycle.F_2 emailInvalidAnyData;
            if (viewModel != null) {
                emailInvalidAnyData = viewModel.emailInvalidError;
            } else {
                emailInvalidAnyData = null;
            }
            m0(14, emailInvalidAnyData);
            emailInvalidErrorAny = V1.i_2.j0(emailInvalidAnyData != null ? (Boolean) emailInvalidAnyData.d() : null);
        } else {
            emailInvalidErrorAny = false;
        }
        // Adds the invalid-email term; extra bit 0x200000 on false asks for agreementError under
        // index 11, the last term.
        long errorSummaryDirty = dirtyFlags & 0x6025a52L;
        if (errorSummaryDirty != 0L) {
            if (emailMismatchError) {
                emailInvalidErrorAny = true;
            }
            if (errorSummaryDirty != 0L) {
                dirtyFlagsExtra |= emailInvalidErrorAny ? 4194304L : 2097152L;
            }
        } else {
            emailInvalidErrorAny = false;
        }
        boolean agreementErrorAny;
        if ((dirtyFlagsExtra & 0x200000L) != 0L) {
            androidx.lifecycle.F_2 agreementErrorAnyData;
            if (viewModel != null) {
                agreementErrorAnyData = viewModel.agreementError;
            } else {
                agreementErrorAnyData = null;
            }
            m0(11, agreementErrorAnyData);
            agreementErrorAny = V1.i_2.j0(agreementErrorAnyData != null ? (Boolean) agreementErrorAnyData.d() : null);
        } else {
            agreementErrorAny = false;
        }
        int errorSummaryVisibility;
        // The summary text shows when any of inquiryType, name, emailEmpty, emailConfirmEmpty,
        // message, mismatch, emailInvalid or agreement is true. Worked case: with only
        // agreementError true, every false branch runs, all eight sources are read, and visibility
        // ends at 0.
        if (errorSummaryDirty != 0L) {
            if (emailInvalidErrorAny) {
                agreementErrorAny = true;
            }
            if (errorSummaryDirty != 0L && !agreementErrorAny) {
                dirtyFlags |= 0x8000000000000000L;
            }
            if (!agreementErrorAny) {
                errorSummaryVisibility = 8;
            } else {
                errorSummaryVisibility = 0;
            }
        } else {
            errorSummaryVisibility = 0;
        }
        // Apply step: each block tests the same mask as the value it writes, so only views whose
        // inputs changed, or all of them on a full refresh, are touched.
        if ((dirtyFlags & 0x6000020L) != 0L) {
            this.agreementCard.setStrokeColor(agreementStrokeColor);
            agreementErrorText.setVisibility(agreementErrorVisibility);
        }
        if ((0x6040000L & dirtyFlags) != 0L) {
            this.extraImageButton.setVisibility(extraVisibility);
            this.extraText.setVisibility(extraVisibility);
        }
        // A new ColorDrawable is built on every colour change rather than reusing one.
        if ((0x6200000L & dirtyFlags) != 0L) {
            this.submitButton.setBackground(new ColorDrawable(submitColor));
        }
        if ((0x6100000L & dirtyFlags) != 0L) {
            this.submitButton.setEnabled(submitEnabled);
        }
        // The checkbox is only set when its state differs from the model value, so a value that
        // came from the user's own tap is not written back.
        if ((dirtyFlags & 0x6008000L) != 0L) {
            CompoundButton checkBox = this.agreementCheckBox;
            if (checkBox.isChecked() != agreed) {
                checkBox.setChecked(agreed);
            }
        }
        if ((dirtyFlags & 0x6000100L) != 0L) {
            CompoundButton checkBox = optionCheckBox;
            if (checkBox.isChecked() != optionChecked) {
                checkBox.setChecked(optionChecked);
            }
        }
        // Bit 0x4000000 alone guards this block; this file sets it only in the constructor, so the
        // listener fields are attached on the first pass.
        if ((0x4000000L & dirtyFlags) != 0L) {
            CompoundButton checkBox = optionCheckBox;
            CheckedChangeListener checkedListener = checkedListener0;
            if (checkedListener == null) {
                checkBox.setOnCheckedChangeListener(null);
            } else {
                checkBox.setOnCheckedChangeListener(new W1.b_2(checkedListener));
            }
            // Each helper call pairs one listener field with one view: textListener0 with the
            // email-confirm field, focusListener0 with message, clickListener0 with email,
            // checkedListener1 with note, and later focusListener1 with subject and clickListener1
            // with name.
            a.a_2.O(emailConfirmEditText, textListener0);
            a.a_2.O(messageEditText, focusListener0);
            a.a_2.O(emailEditText, clickListener0);
            a.a_2.O(noteEditText, checkedListener1);
            // The spinner's listener is itemSelectedListener1 wrapped in W1.a_2; the checkbox
            // above uses W1.b_2 around checkedListener0.
            AdapterView spinner = this.inquiryTypeSpinner;
            TextChangeListener selectionListener = itemSelectedListener1;
            if (selectionListener == null) {
                spinner.setOnItemSelectedListener(null);
            } else {
                spinner.setOnItemSelectedListener(new W1.a_2(selectionListener));
            }
            a.a_2.O(subjectEditText, focusListener1);
            a.a_2.O(nameEditText, clickListener1);
        }
        if ((dirtyFlags & 0x6001040L) != 0L) {
            emailConfirmEditText.setBackground(emailConfirmBackground);
        }
        if ((dirtyFlags & 0x6002000L) != 0L) {
            a.a_2.N(emailConfirmEditText, emailConfirmText);
        }
        if ((dirtyFlags & 0x6001080L) != 0L) {
            emailConfirmNoteText.setVisibility(emailConfirmNoteVisibility);
            emailConfirmErrorText.setVisibility(emailConfirmErrorVisibility);
        }
        // Written whenever any of the eight summary sources changed, even if the final visibility
        // is the same as before.
        if ((dirtyFlags & 0x6025a52L) != 0L) {
            errorSummaryText.setVisibility(errorSummaryVisibility);
        }
        if ((dirtyFlags & 0x6020000L) != 0L) {
            messageEditText.setBackground(messageBackground);
            messageErrorText.setVisibility(messageErrorVisibility);
        }
        if ((0x6080000L & dirtyFlags) != 0L) {
            a.a_2.N(messageEditText, messageText);
        }
        if ((dirtyFlags & 0x6810000L) != 0L) {
            emailEditText.setBackground(emailBackground);
            emailErrorText.setVisibility(emailErrorVisibility);
        }
        if ((dirtyFlags & 0x6000008L) != 0L) {
            a.a_2.N(emailEditText, emailText);
        }
        if ((dirtyFlags & 0x6811000L) != 0L) {
            emailNoteText.setVisibility(emailNoteVisibility);
        }
        if ((dirtyFlags & 0x6000200L) != 0L) {
            inquiryTypeErrorText.setVisibility(inquiryTypeErrorVisibility);
            inquiryTypeCard.setStrokeColor(inquiryTypeStrokeColor);
        }
        if ((dirtyFlags & 0x6000002L) != 0L) {
            nameErrorText.setVisibility(nameErrorVisibility);
            nameEditText.setBackground(nameBackground);
        }
        if ((0x7000000L & dirtyFlags) != 0L) {
            a.a_2.N(noteEditText, noteText);
        }
        // As with the checkboxes, the spinner is moved only when its selection differs from the
        // model position.
        if ((dirtyFlags & 0x6000001L) != 0L) {
            AdapterView spinner = this.inquiryTypeSpinner;
            if (spinner.getSelectedItemPosition() != inquiryTypePosition) {
                spinner.setSelection(inquiryTypePosition);
            }
        }
        if ((dirtyFlags & 0x6000400L) != 0L) {
            a.a_2.N(subjectEditText, subjectText);
        }
        if ((0x6400000L & dirtyFlags) != 0L) {
            progressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x6000004L) != 0L) {
            a.a_2.N(nameEditText, nameText);
        }
    }

    /**
     * Reports whether a pass is pending: true if either flag word has any bit set, read under the
     * same lock that a0 uses when it takes the bits.
     */
    @Override
    public final boolean c0() {
        synchronized (this) {
            if (dirtyFlags != 0L || dirtyFlagsExtra != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Receives a change from observed source localFieldId. For ids 0 to 24 with fieldId 0 it sets
     * bit 1<<localFieldId under the lock and returns true; any other fieldId returns false without
     * marking. Example: id 17 sets 0x20000, which meets mask 0x6020000 (message background and
     * error text) and 0x6025a52 (error summary) on the next a0 pass.
     */
    @Override
    public final boolean g0(int localFieldId, int fieldId, Object object) {
        boolean handled = true;
        switch (localFieldId) {
            case 0:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 1L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 1:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 2L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 2:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 4L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 3:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 8L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            // Cases 4, 11 and 14 set bits that appear only in the summary mask 0x6025a52, so they
            // refresh the error summary and nothing else.
            case 4:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 0x10L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 5:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 0x20L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 6:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 0x40L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 7:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 0x80L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 8:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 0x100L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 9:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 0x200L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 10:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 0x400L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 11:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 0x800L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 12:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 0x1000L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 13:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 0x2000L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 14:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 0x4000L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 15:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 0x8000L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 16:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 0x10000L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 17:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 0x20000L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 18:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 0x40000L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 19:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 0x80000L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 20:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 0x100000L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 21:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 0x200000L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 22:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 0x400000L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 23:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 0x800000L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 24:
                {
                    androidx.lifecycle.F_2 liveData = (androidx.lifecycle.F_2) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 0x1000000L;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            // Ids 25 and above are not observed here, so they report false and mark nothing.
            default:
                return false;
        }
    }
}
