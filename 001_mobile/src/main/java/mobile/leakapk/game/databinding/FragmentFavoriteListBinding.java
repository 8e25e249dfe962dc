/*
 * Gives typed access to the three required children of the fragment_favorite_list layout (a
 * button, a constraint layout and a recycler view) under a RelativeLayout root. Inflation goes
 * through one of the inflate overloads, which hand the root to bind. bind checks each child in
 * turn and throws on the first one missing before any binding is built.
 */
package mobile.leakapk.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mobile.leakapk.game.R;

public final class FragmentFavoriteListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button addServer;

    @NonNull
    public final ConstraintLayout layoutButton;

    @NonNull
    public final RecyclerView list;

    private FragmentFavoriteListBinding(@NonNull RelativeLayout rootView,
            @NonNull Button addServer, @NonNull ConstraintLayout layoutButton,
            @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.addServer = addServer;
        this.layoutButton = layoutButton;
        this.list = list;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFavoriteListBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: no parent, so no parent layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFavoriteListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root; the parent only supplies
        // layout params.
        View root = inflater.inflate(R.layout.fragment_favorite_list, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFavoriteListBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The lookup order is add_server, layout_button, then list, and the first of these
            // missing is the one the exception names.
            id = R.id.add_server;
            Button addServer = ViewBindings.findChildViewById(rootView, id);
            if (addServer == null) {
                break missingId;
            }

            id = R.id.layout_button;
            ConstraintLayout layoutButton = ViewBindings.findChildViewById(rootView, id);
            if (layoutButton == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The root is cast only here, after all three lookups succeed, so a non-RelativeLayout
            // root with all children present throws ClassCastException at this point.
            return new FragmentFavoriteListBinding((RelativeLayout) rootView, addServer,
                    layoutButton, list);
        }
        // Converts the stored id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
