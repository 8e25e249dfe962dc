/*
 * A Runnable that tells a RecyclerView's adapter that its whole data set changed, so every visible
 * item is bound again. Because adapter notifications touch views, it belongs on the main thread.
 */
package app.launcher.tasks;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterRefreshTask implements Runnable {
    public final RecyclerView recyclerView;

    /**
     * Stored but never used to choose a different action.
     */
    public final int mode;
    public AdapterRefreshTask(RecyclerView recyclerView, int mode) {
        this.mode = mode;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        // Every mode makes the same notifyDataSetChanged() call on the adapter.
        switch (mode) {
            case 0:
                // The RecyclerView must already have an adapter.
                this.recyclerView.getAdapter().notifyDataSetChanged();
                return;
            case 1:
                this.recyclerView.getAdapter().notifyDataSetChanged();
                return;
            case 2:
                this.recyclerView.getAdapter().notifyDataSetChanged();
                return;
            case 3:
                this.recyclerView.getAdapter().notifyDataSetChanged();
                return;
            // Values outside 0 to 3, including negative ones, end up here.
            default:
                this.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
