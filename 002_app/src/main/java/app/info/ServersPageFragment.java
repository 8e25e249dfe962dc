/*
 * Hosts a tabbed pager of server lists. onCreateView inflates the layout and checks that both the
 * tab strip and the pager exist. onViewCreated then attaches a ServersPagerAdapter of page type 0
 * through the child fragment manager, links the tabs to the pager and posts a TabSelectTask with
 * index 1 to the tab layout.
 */
package app.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import app.launcher.tasks.TabSelectTask;

import com.google.android.material.tabs.TabLayout;

import mobile.leakapk.launcher.R;

/**
 * Fragment contain ViewPager, manage server list pages.
 */
public final class ServersPageFragment extends Fragment {
    public static final int COMPANION = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_servers_page, container, false);
        final ConstraintLayout root = (ConstraintLayout) view;
        // Both the tabs and the pager have to be present in the layout
        int missingId = R.id.sliding_tabs;
        if (ViewBindings.findChildViewById(view, R.id.sliding_tabs) != null) {
            missingId = R.id.viewpager;
            if (ViewBindings.findChildViewById(view, R.id.viewpager) != null) {
                return root;
            }
        }
        final String resourceName = view.getResources().getResourceName(missingId);
        // Fails here instead of returning a partial layout, since onViewCreated looks both views up by id and
        // uses them without null checks.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final ViewPager viewPager = view.findViewById(R.id.viewpager);
        final TabLayout tabLayout = view.findViewById(R.id.sliding_tabs);

        // Child fragment manager, since the pages live inside this fragment rather than the
        // activity.
        final FragmentManager fm = getChildFragmentManager();
        final FragmentPagerAdapter serversPagerAdapter = new ServersPagerAdapter(fm, requireContext(), 0);
        viewPager.setAdapter(serversPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Posted, so it runs on a later turn of the UI thread and not during this call.
        tabLayout.post(new TabSelectTask(tabLayout, 1));
    }
}
