package app.launcher.tasks;

import androidx.recyclerview.widget.RecyclerView;

import app.info.AddServerFragment;

import mobile.leakapk.launcher.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AdapterRefreshTask implements Runnable {
    public final RecyclerView recyclerView;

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
                RecyclerView recyclerView = this.recyclerView;
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // The RecyclerView must already have an adapter, or checkNotNull fails.
                Intrinsics.checkNotNull(adapter);
                adapter.notifyDataSetChanged();
                return;
            case 1:
                recyclerView = this.recyclerView;
                adapter = recyclerView.getAdapter();
                Intrinsics.checkNotNull(adapter);
                adapter.notifyDataSetChanged();
                return;
            case 2:
                recyclerView = this.recyclerView;
                adapter = recyclerView.getAdapter();
                Intrinsics.checkNotNull(adapter);
                adapter.notifyDataSetChanged();
                return;
            case 3:
                recyclerView = this.recyclerView;
                adapter = recyclerView.getAdapter();
                Intrinsics.checkNotNull(adapter);
                adapter.notifyDataSetChanged();
                return;
            default:
                recyclerView = this.recyclerView;
                int DEFAULT_STATE = AddServerFragment.DEFAULT_STATE;
                adapter = recyclerView.getAdapter();
                Intrinsics.checkNotNull(adapter);
                adapter.notifyDataSetChanged();
        }
    }
}
