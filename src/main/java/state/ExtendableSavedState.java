/*
 * AbsSavedState subclass that carries a string-keyed map of Bundles through a Parcel together with
 * the parent state. writeToParcel writes the parent state, the entry count, the key array and the
 * Bundle array in that order. The Parcel constructor, reached through CREATOR, reads them back in
 * the same order and rebuilds the map by pairing keys[i] with savedStates[i]. Any change to the
 * write order must be mirrored in the constructor.
 */
package state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

import androidx.customview.view.AbsSavedState;

/**
 * Saved state that keeps a {@link Bundle} per key next to the parent state.
 */
public final class ExtendableSavedState extends AbsSavedState {
    /**
     * Only the Parcel constructor assigns this; an empty parcel entry count gives an empty map.
     */
    public final SimpleArrayMap<String, Bundle> states;

    // Not supported: always throws.
    public ExtendableSavedState() {
        super(EMPTY_STATE);
        throw null;
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + states
                + "}";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(getSuperState(), flags);
        int size = states.size();
        out.writeInt(size);
        String[] keys = new String[size];
        Bundle[] savedStates = new Bundle[size];
        // Keys and values are copied by the same index, so each key stays paired with its Bundle
        // after reading.
        for (int i = 0; i < size; ++i) {
            keys[i] = states.keyAt(i);
            savedStates[i] = states.valueAt(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(savedStates, 0);
    }

    public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
            new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
                @Override
                public ExtendableSavedState createFromParcel(Parcel source) {
                    // Without a ClassLoader argument the constructor receives null.
                    return new ExtendableSavedState(source, null);
                }

                @Override
                public ExtendableSavedState createFromParcel(Parcel source, ClassLoader loader) {
                    return new ExtendableSavedState(source, loader);
                }

                @Override
                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }
            };

    public ExtendableSavedState(Parcel source, ClassLoader loader) {
        // The super constructor reads the parent state written first by writeToParcel, leaving the
        // parcel positioned at the count.
        super(source, loader);
        int size = source.readInt();
        String[] keys = new String[size];
        // Both arrays are sized from the count read just before, so their lengths match what was
        // written.
        source.readStringArray(keys);
        Bundle[] savedStates = new Bundle[size];
        source.readTypedArray(savedStates, Bundle.CREATOR);
        // Capacity is set to the entry count before the index-by-index inserts.
        states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; ++i) {
            states.put(keys[i], savedStates[i]);
        }
    }
}
