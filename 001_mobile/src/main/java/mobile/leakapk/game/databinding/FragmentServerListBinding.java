/*
 * Wraps the fragment_server_list layout, whose root is itself the RecyclerView exposed as list, so
 * no child lookups take place and inflate only builds the view and casts its root.
 */
package mobile.leakapk.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import mobile.leakapk.game.R;

public final class FragmentServerListBinding implements ViewBinding {
    @NonNull
    public final RecyclerView list;

    private FragmentServerListBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public static FragmentServerListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentServerListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_server_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentServerListBinding bind(@NonNull View rootView) {
        // Casting null succeeds in Java, so without this check a null root would be stored in both
        // fields instead of failing here.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // list and rootView are the same object; a root of any other class throws
        // ClassCastException here.
        RecyclerView list = (RecyclerView) rootView;

        return new FragmentServerListBinding((RecyclerView) rootView, list);
    }
}
