/*
 * Binds the fragment_server_list_item layout: its root ConstraintLayout, exposed both as
 * linearLayout and through getRoot, plus nine descendant views. inflate builds the tree from the
 * layout and passes it to bind. bind casts the root first, then looks up each descendant in a
 * fixed order and throws a NullPointerException naming the first ID it cannot find. Only a
 * complete set reaches the private constructor, so every public field of an instance is non-null.
 */
package mobile.leakapk.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mobile.leakapk.game.R;

public final class FragmentServerListItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout linearLayout;

    @NonNull
    public final TextView server;

    @NonNull
    public final ConstraintLayout serverAboutLayout;

    @NonNull
    public final TextView serverAddress;

    @NonNull
    public final TextView serverMode;

    @NonNull
    public final ConstraintLayout serverParamsLayout;

    @NonNull
    public final TextView serverPlayerCount;

    @NonNull
    public final ConstraintLayout serverPlayerCountPingLayout;

    @NonNull
    public final ImageView serverPlayerIcon;

    /**
     * Declared as AppCompatImageView rather than plain ImageView, so the view with ID server_type
     * must be that class or a subclass; otherwise the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final AppCompatImageView serverType;

    /**
     * linearLayout and rootView receive the same object from bind, so either reference reaches the
     * item's root.
     */
    private FragmentServerListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout linearLayout, @NonNull TextView server,
            @NonNull ConstraintLayout serverAboutLayout, @NonNull TextView serverAddress,
            @NonNull TextView serverMode, @NonNull ConstraintLayout serverParamsLayout,
            @NonNull TextView serverPlayerCount,
            @NonNull ConstraintLayout serverPlayerCountPingLayout,
            @NonNull ImageView serverPlayerIcon, @NonNull AppCompatImageView serverType) {
        this.rootView = rootView;
        this.linearLayout = linearLayout;
        this.server = server;
        this.serverAboutLayout = serverAboutLayout;
        this.serverAddress = serverAddress;
        this.serverMode = serverMode;
        this.serverParamsLayout = serverParamsLayout;
        this.serverPlayerCount = serverPlayerCount;
        this.serverPlayerCountPingLayout = serverPlayerCountPingLayout;
        this.serverPlayerIcon = serverPlayerIcon;
        this.serverType = serverType;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static FragmentServerListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentServerListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflater can build layout parameters; the inflater never
        // attaches, so bind always gets the item root, and attaching happens below only when
        // requested.
        View root = inflater.inflate(R.layout.fragment_server_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentServerListItemBinding bind(@NonNull View rootView) {
        // Unlike the other files' checks, the root cast here comes first, so a root that is not a
        // ConstraintLayout throws ClassCastException before any ID is checked.
        ConstraintLayout linearLayout = (ConstraintLayout) rootView;

        int id;
        // At the first null lookup, control leaves this block with id naming that view. For
        // example, with server_mode absent, the five later lookups are never made.
        missingId: {
            id = R.id.server;
            // findChildViewById searches the root's descendants, not the root itself, so
            // R.id.server must belong to a view inside the item.
            TextView server = ViewBindings.findChildViewById(rootView, id);
            if (server == null) {
                break missingId;
            }

            id = R.id.server_about_layout;
            ConstraintLayout serverAboutLayout = ViewBindings.findChildViewById(rootView, id);
            if (serverAboutLayout == null) {
                break missingId;
            }

            id = R.id.server_address;
            TextView serverAddress = ViewBindings.findChildViewById(rootView, id);
            if (serverAddress == null) {
                break missingId;
            }

            id = R.id.server_mode;
            TextView serverMode = ViewBindings.findChildViewById(rootView, id);
            if (serverMode == null) {
                break missingId;
            }

            id = R.id.server_params_layout;
            ConstraintLayout serverParamsLayout = ViewBindings.findChildViewById(rootView, id);
            if (serverParamsLayout == null) {
                break missingId;
            }

            id = R.id.server_player_count;
            TextView serverPlayerCount = ViewBindings.findChildViewById(rootView, id);
            if (serverPlayerCount == null) {
                break missingId;
            }

            id = R.id.server_player_count_ping_layout;
            ConstraintLayout serverPlayerCountPingLayout = ViewBindings.findChildViewById(rootView, id);
            if (serverPlayerCountPingLayout == null) {
                break missingId;
            }

            id = R.id.server_player_icon;
            ImageView serverPlayerIcon = ViewBindings.findChildViewById(rootView, id);
            if (serverPlayerIcon == null) {
                break missingId;
            }

            id = R.id.server_type;
            AppCompatImageView serverType = ViewBindings.findChildViewById(rootView, id);
            if (serverType == null) {
                break missingId;
            }

            // rootView is cast again here even though linearLayout already holds it cast; both
            // constructor arguments are the same instance.
            return new FragmentServerListItemBinding((ConstraintLayout) rootView, linearLayout,
                    server, serverAboutLayout, serverAddress, serverMode, serverParamsLayout,
                    serverPlayerCount, serverPlayerCountPingLayout, serverPlayerIcon, serverType);
        }
        // getResourceName turns the failed ID into its full resource name, so the message ends in,
        // for example, id/server_type when that view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
