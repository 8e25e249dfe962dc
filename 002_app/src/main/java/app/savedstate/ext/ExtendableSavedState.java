/*
 * Parcelable view saved state that carries a map from string keys to Bundles alongside its super
 * state. writeToParcel writes the super state, then the entry count, a key array and a typed
 * Bundle array in matching order. The parcel constructor reads them back in that same order and
 * rebuilds the map. CREATOR routes both parcel entry points to that constructor, passing the class
 * loader when one is given.
 */
package app.savedstate.ext;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * Saved state that carries a map of named bundles.
 */
public final class ExtendableSavedState extends AbsSavedState
{
    public final SimpleArrayMap<String, Bundle> states;

    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>()
    {
        @Override
        public final ExtendableSavedState createFromParcel(Parcel in)
        {
            return new ExtendableSavedState(in, null);
        }

        @Override
        public final ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader)
        {
            return new ExtendableSavedState(in, loader);
        }

        @Override
        public final ExtendableSavedState[] newArray(int size)
        {
            return new ExtendableSavedState[size];
        }
    };

    public ExtendableSavedState(Parcel source, ClassLoader loader)
    {
        // AbsSavedState reads the super state first, which matches writeToParcel writing
        // getSuperState() first.
        super(source, loader);
        int size = source.readInt();
        String[] keys = new String[size];
        // readStringArray fills the pre-sized array, so the count read above must equal the length
        // that writeStringArray wrote.
        source.readStringArray(keys);
        Bundle[] values = new Bundle[size];
        source.readTypedArray(values, Bundle.CREATOR);
        // Sized to the count so the puts never grow the map; a repeated key keeps its last Bundle.
        states = new SimpleArrayMap<>(size);

        for(int i = 0; i < size; ++i)
            states.put(keys[i], values[i]);
    }

    public String toString()
    {
        final StringBuilder sb = new StringBuilder("ExtendableSavedState{");
        // The identity hash in hex tells apart instances whose maps print the same.
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" states=").append(states).append("}");
        return sb.toString();
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(getSuperState(), flags);
        // Keys and values are copied at the same index, so keys[i] and values[i] always form a
        // pair when read back.
        int size = states.size();
        dest.writeInt(size);
        String[] keys = new String[size];
        Bundle[] values = new Bundle[size];

        for(int i = 0; i < size; ++i)
        {
            keys[i] = states.keyAt(i);
            values[i] = states.valueAt(i);
        }

        dest.writeStringArray(keys);
        dest.writeTypedArray(values, 0);
    }

    public ExtendableSavedState()
    {
        super(AbsSavedState.EMPTY_STATE);
        // This no-argument constructor always throws after calling super, so usable instances come
        // only from a parcel.
        throw new NullPointerException();
    }
}
