/*
 * Supplies pages and tab titles to a FragmentPagerAdapter in one of two modes set by pageType. A
 * pageType of 1 gives three pages (information, servers, settings), and any other value gives two
 * server-list pages (favorites and public hosts). The page count follows the title array, so
 * getItem has to cover each index in it.
 */
package app.info;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import mobile.leakapk.launcher.R;

public final class ServersPagerAdapter extends FragmentPagerAdapter {
    public final int pageType;
    public final Context context;
    public final Integer[] titleIds;

    public ServersPagerAdapter(final FragmentManager fm, final Context context, final int pageType) {
        super(fm);
        this.pageType = pageType;

        // Title order has to match the positions that getItem handles.
        titleIds = pageType != 1 ?
                new Integer[]{
                        R.string.favorite,
                        R.string.public_hosts
                } :
                new Integer[]{
                        R.string.information,
                        R.string.servers,
                        R.string.settings
                };
        this.context = context;
    }

    @Override
    public int getCount() {
        return titleIds.length;
    }

    @Override
    public Fragment getItem(final int position) {
        // Page type 1: information, servers and settings. Otherwise one server list per page,
        // which reads its position to pick favorites (0) or public hosts (1).
        if (pageType == 1) {
            switch (position) {
                case 1: return new ServersPageFragment();
                case 2: return new SettingsFragment();
                // Position 0, and any position outside 1 and 2, falls back to the information
                // page.
                default: return new InfoFragment();
            }
        }
        final ServerListFragment fragment = new ServerListFragment();
        final Bundle args = new Bundle();
        // Read back in ServerListFragment.onCreate, where position 0 selects the favorites layout.
        args.putInt("page_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return pageType == 0 ?
                context.getResources().getText(titleIds[position]) :
                context.getResources().getText(titleIds[position]);
    }
}
