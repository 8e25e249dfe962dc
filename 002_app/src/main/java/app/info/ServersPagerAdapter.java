package app.info;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.d0_2;

import mobile.leakapk.launcher.R;

public final class ServersPagerAdapter extends d0_2 {
    public final int pageType;
    public final Context context;
    public final Integer[] titleIds;

    public ServersPagerAdapter(final FragmentManager fm, final Context context, final int pageType) {
        super(fm);
        this.pageType = pageType;

        // Page type 1 gives three pages. Any other value gives two. getCount uses the array
        // length, so page count and titles always match.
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
    public CharSequence getPageTitle(final int position) {
        // position must lie in 0 to titleIds.length - 1, otherwise the array access throws.
        return pageType == 0 ?
                context.getResources().getText(titleIds[position]) :
                context.getResources().getText(titleIds[position]);
    }
}
