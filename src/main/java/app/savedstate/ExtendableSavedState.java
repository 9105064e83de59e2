/*
 * Saved view state that carries, on top of its parent state, a map from string keys to Bundles.
 * The Parcel constructor reads exactly the layout writeToParcel writes: the parent state, an int
 * count, a String array of keys, then a typed Bundle array. Pairing works by position, so the i-th
 * key goes with the i-th Bundle.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import collection.ArrayMap;

import viewstate.AbsSavedState;

public final class ExtendableSavedState extends AbsSavedState {
    public final ArrayMap<String, Bundle> states;

    public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
            new SavedStateCreator(0);

    public ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);

        int size = source.readInt();

        String[] keys = new String[size];
        source.readStringArray(keys);
        Bundle[] states = new Bundle[size];
        source.readTypedArray(states, Bundle.CREATOR);

        // Sizing the map to the count avoids regrowth; with a count of 0 both arrays are empty and
        // the map stays empty.
        this.states = new ArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            this.states.put(keys[i], states[i]);
        }
    }

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new ArrayMap<>(0);
    }

    @Override
    public final String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + states + "}";
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        ArrayMap<String, Bundle> states = this.states;
        // For a map holding "a" to A and "b" to B this writes 2, then ["a","b"], then [A,B]; the
        // reading constructor depends on this exact order.
        int size = states.size;
        dest.writeInt(size);

        String[] keys = new String[size];
        Bundle[] bundles = new Bundle[size];
        for (int i = 0; i < size; i++) {
            keys[i] = states.keyAt(i);
            bundles[i] = states.valueAt(i);
        }

        dest.writeStringArray(keys);
        dest.writeTypedArray(bundles, 0);
    }
}
