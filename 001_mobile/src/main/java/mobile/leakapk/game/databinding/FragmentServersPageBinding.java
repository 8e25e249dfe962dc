/*
 * Binds the fragment_servers_page layout: its ConstraintLayout root, exposed as linearLayout2 and
 * through getRoot, plus a TabLayout and a ViewPager found beneath it. inflate builds the tree and
 * hands it to bind. bind casts the root, then looks up the two children in order and throws a
 * NullPointerException naming the first missing ID.
 */
package mobile.leakapk.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import mobile.leakapk.game.R;

public final class FragmentServersPageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout linearLayout2;

    @NonNull
    public final TabLayout slidingTabs;

    @NonNull
    public final ViewPager viewpager;

    private FragmentServersPageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout linearLayout2, @NonNull TabLayout slidingTabs,
            @NonNull ViewPager viewpager) {
        this.rootView = rootView;
        this.linearLayout2 = linearLayout2;
        this.slidingTabs = slidingTabs;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static FragmentServersPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentServersPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_servers_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentServersPageBinding bind(@NonNull View rootView) {
        // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException even if both children exist.
        ConstraintLayout linearLayout2 = (ConstraintLayout) rootView;

        int id;
        // If sliding_tabs is missing, control leaves at the first check with id still set to
        // R.id.sliding_tabs, and the viewpager lookup is skipped.
        missingId: {
            id = R.id.sliding_tabs;
            TabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
            if (slidingTabs == null) {
                break missingId;
            }

            id = R.id.viewpager;
            ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpager == null) {
                break missingId;
            }

            return new FragmentServersPageBinding((ConstraintLayout) rootView, linearLayout2,
                    slidingTabs, viewpager);
        }
        // The message gives the full resource name of the ID held in id, so it ends in
        // id/viewpager when only the pager is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
