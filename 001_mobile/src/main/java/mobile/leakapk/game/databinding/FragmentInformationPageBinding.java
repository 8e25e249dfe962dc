/*
 * Resolves the six required views of the fragment_information_page layout (two images, two text
 * views, a nested constraint layout and a button) into typed fields under a ConstraintLayout root.
 * Callers create the tree through inflate or pass an existing root to bind. bind looks up each
 * view in a set order, aborts with the resource name of the first one it cannot find, and
 * otherwise constructs the binding. Every field is final and is assigned once in the private
 * constructor.
 */
package mobile.leakapk.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mobile.leakapk.game.R;

/**
 * Creation is limited to bind, because the constructor is private, so no instance can hold a null
 * view.
 */
public final class FragmentInformationPageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView launcherStateText;

    @NonNull
    public final ImageView statusImage;

    @NonNull
    public final ConstraintLayout statusLayout;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final Button updateClient;

    private FragmentInformationPageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView icon, @NonNull TextView launcherStateText,
            @NonNull ImageView statusImage, @NonNull ConstraintLayout statusLayout,
            @NonNull TextView statusText, @NonNull Button updateClient) {
        this.rootView = rootView;
        this.icon = icon;
        this.launcherStateText = launcherStateText;
        this.statusImage = statusImage;
        this.statusLayout = statusLayout;
        this.statusText = statusText;
        this.updateClient = updateClient;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentInformationPageBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment: the caller receives a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentInformationPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so bind gets the layout's own root instead of the parent.
        View root = inflater.inflate(R.layout.fragment_information_page, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentInformationPageBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Each assignment to id comes before its lookup, so after a break id names the view
            // that failed. If status_layout and update_client are both missing, status_layout is
            // reported, because it is checked earlier.
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.launcher_state_text;
            TextView launcherStateText = ViewBindings.findChildViewById(rootView, id);
            if (launcherStateText == null) {
                break missingId;
            }

            id = R.id.status_image;
            ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
            if (statusImage == null) {
                break missingId;
            }

            id = R.id.status_layout;
            // statusLayout is a nested ConstraintLayout found by id, unlike the root, which is
            // cast directly.
            ConstraintLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
            if (statusLayout == null) {
                break missingId;
            }

            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.update_client;
            Button updateClient = ViewBindings.findChildViewById(rootView, id);
            if (updateClient == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only once all six lookups have passed; a root
            // of another type throws ClassCastException here.
            return new FragmentInformationPageBinding((ConstraintLayout) rootView, icon,
                    launcherStateText, statusImage, statusLayout, statusText, updateClient);
        }
        // Reached only after a break. getResourceName maps the id to its package:type/entry name,
        // which is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
