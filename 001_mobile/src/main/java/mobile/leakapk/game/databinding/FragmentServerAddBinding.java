/*
 * Binds the fragment_server_add layout to five typed view fields plus its ConstraintLayout root.
 * inflate builds the tree and hands it to bind, which looks up each child in turn and throws a
 * NullPointerException naming the first missing ID. Only a complete set of views reaches the
 * private constructor.
 */
package mobile.leakapk.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mobile.leakapk.game.R;

public final class FragmentServerAddBinding implements ViewBinding {
    @NonNull
    public final Button addServerToFavorites;

    @NonNull
    public final ImageView close;

    @NonNull
    public final ImageView dividerTitle5;

    @NonNull
    public final EditText playerNickname;

    @NonNull
    public final TextView textView;

    /**
     * Arguments arrive from bind in declaration order. close and dividerTitle5 are both ImageView,
     * so swapping them would compile but wire the wrong view to each field.
     */
    private FragmentServerAddBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button addServerToFavorites, @NonNull ImageView close,
            @NonNull ImageView dividerTitle5, @NonNull EditText playerNickname,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.addServerToFavorites = addServerToFavorites;
        this.close = close;
        this.dividerTitle5 = dividerTitle5;
        this.playerNickname = playerNickname;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static FragmentServerAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentServerAddBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand below rather than by the inflater, so the returned
        // view is the layout's own root. If attachToParent is true and parent is null, addView
        // throws.
        View root = inflater.inflate(R.layout.fragment_server_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentServerAddBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookup order decides which ID the error names when several views are missing:
            // the first absent one in this sequence wins.
            id = R.id.add_server_to_favorites;
            Button addServerToFavorites = ViewBindings.findChildViewById(rootView, id);
            if (addServerToFavorites == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.divider_title5;
            ImageView dividerTitle5 = ViewBindings.findChildViewById(rootView, id);
            if (dividerTitle5 == null) {
                break missingId;
            }

            id = R.id.player_nickname;
            EditText playerNickname = ViewBindings.findChildViewById(rootView, id);
            if (playerNickname == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The root cast happens only after all five children are found; a root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new FragmentServerAddBinding((ConstraintLayout) rootView,
                    addServerToFavorites, close, dividerTitle5, playerNickname, textView);
        }
        // id still holds the ID of the failed lookup. For example, it is R.id.player_nickname when
        // only that view is absent, so the message ends in id/player_nickname.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
