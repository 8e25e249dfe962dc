/*
 * Selects tab 0 of the TabLayout when mode is 0, and tab 1 for any other mode. If getTabAt returns
 * null because the tab does not exist, nothing happens.
 */
package app.launcher.tasks;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectTask implements Runnable {
    public final TabLayout tabLayout;
    public final int mode;

    public TabSelectTask(TabLayout tabLayout, int mode) {
        this.mode = mode;
        this.tabLayout = tabLayout;
    }

    @Override
    public void run() {
        switch(mode){
            case 0:
                TabLayout.Tab tab = this.tabLayout.getTabAt(0);
                if (tab != null) tab.select();
                break;
            default:
                // This reuses the tab variable declared under case 0, since every case in the
                // switch shares one scope.
                tab = this.tabLayout.getTabAt(1);
                if (tab != null) tab.select();
        }
    }
}
