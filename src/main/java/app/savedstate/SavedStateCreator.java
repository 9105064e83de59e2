/*
 * Rebuilds saved-state objects from a Parcel, picking the type by a kind fixed at construction,
 * and makes typed arrays of that same type. Kind 0 is the CREATOR used by ExtendableSavedState,
 * and kinds 1 to 13 each map to one class. Any other value, including 14 and negatives, falls to
 * FieldSavedState. Both createFromParcel overloads and newArray follow the same kind numbering, so
 * a new kind has to be added to all three switches under the same number.
 */
package app.savedstate;

import app.ui.clicks.HomeViewModel;

import binding.ViewDataBinding;

import selection.SelectionSavedState;

import viewstate.AbsSavedState;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.e1_2;
import androidx.appcompat.widget.u1_2;
import androidx.fragment.app.H_2;

import com.google.android.material.bottomsheet.d_2;

import controls.ControlGroupSavedState;
import controls.ControlSavedState;

import fields.FieldSavedState;

import lists.ListSavedState;

import pages.PageSavedState;

import panels.PanelSavedState;

// One creator shared by several saved state types, chosen by kind
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    /**
     * Selects the branch in every switch; it is final, so one creator instance always builds one
     * type.
     */
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel source, ClassLoader loader) {
        switch (kind) {
            case 0:
                return new ExtendableSavedState(source, loader);
            case 1:
                return new HomeViewModel(source, loader);
            case 2:
                // Kind 2 expects the parcel to hold only a null parent state and returns the
                // shared EMPTY_STATE instance rather than a new object; a non-null parent makes it
                // throw IllegalStateException.
                Parcelable superState = source.readParcelable(loader);
                if (superState != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return AbsSavedState.EMPTY_STATE;
            case 3:
                return new ViewDataBinding(source, loader);
            case 4:
                // The constructor reads the parent part first, and because a Parcel is read
                // sequentially, the two ints and then the extra parcelable must be read in exactly
                // this order after it.
                SelectionSavedState savedState = new SelectionSavedState(source, loader);
                savedState.first = source.readInt();
                savedState.second = source.readInt();
                savedState.extra = source.readParcelable(loader);
                return savedState;
            case 5:
                return new e1_2(source, loader);
            case 6:
                return new u1_2(source, loader);
            case 7:
                return new H_2(source, loader);
            case 8:
                return new PanelSavedState(source, loader);
            case 9:
                return new d_2(source, loader);
            case 10:
                return new ControlSavedState(source, loader);
            case 11:
                return new ControlGroupSavedState(source, loader);
            case 12:
                return new ListSavedState(source, loader);
            case 13:
                return new PageSavedState(source, loader);
            default:
                // Kind 14 and every unlisted value, negative or above 14, land here.
                return new FieldSavedState(source, loader);
        }
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        switch (kind) {
            case 0:
                return new ExtendableSavedState(source, null);
            case 1:
                return new HomeViewModel(source, null);
            case 2:
                Parcelable superState = source.readParcelable(null);
                if (superState != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return AbsSavedState.EMPTY_STATE;
            case 3:
                return new ViewDataBinding(source, null);
            case 4:
                SelectionSavedState savedState = new SelectionSavedState(source, null);
                savedState.first = source.readInt();
                savedState.second = source.readInt();
                savedState.extra = source.readParcelable(null);
                return savedState;
            case 5:
                return new e1_2(source, null);
            case 6:
                return new u1_2(source, null);
            case 7:
                return new H_2(source, null);
            case 8:
                return new PanelSavedState(source, null);
            case 9:
                return new d_2(source, null);
            case 10:
                return new ControlSavedState(source, null);
            case 11:
                return new ControlGroupSavedState(source, null);
            case 12:
                return new ListSavedState(source, null);
            case 13:
                return new PageSavedState(source, null);
            default:
                return new FieldSavedState(source, null);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 0:
                return new ExtendableSavedState[size];
            case 1:
                return new HomeViewModel[size];
            case 2:
                // Kind 2 yields the shared EMPTY_STATE, so its array is typed to the base
                // AbsSavedState.
                return new AbsSavedState[size];
            case 3:
                return new ViewDataBinding[size];
            case 4:
                return new SelectionSavedState[size];
            case 5:
                return new e1_2[size];
            case 6:
                return new u1_2[size];
            case 7:
                return new H_2[size];
            case 8:
                return new PanelSavedState[size];
            case 9:
                return new d_2[size];
            case 10:
                return new ControlSavedState[size];
            case 11:
                return new ControlGroupSavedState[size];
            case 12:
                return new ListSavedState[size];
            case 13:
                return new PageSavedState[size];
            default:
                return new FieldSavedState[size];
        }
    }
}
