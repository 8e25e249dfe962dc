package app.launcher.tasks;

import androidx.recyclerview.widget.RecyclerView;

import app.info.AddServerFragment;

import mobile.leakapk.launcher.MainActivity;

import app.runtime.IntrinsicsKt;

public final class AdapterRefreshTask implements Runnable {
    public final RecyclerView recyclerView;

    public final int mode;
    public AdapterRefreshTask(RecyclerView recyclerView, int mode) {
        this.mode = mode;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        // Every mode makes the same c() call on the adapter. The modes differ only in which static
        // field is read first.
        switch (mode) {
            case 0:
                RecyclerView recyclerView = this.recyclerView;
                int defaultValue = MainActivity.defaultValue;
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // The RecyclerView must already have an adapter, or checkNotNull fails.
                IntrinsicsKt.checkNotNull(adapter);
                adapter.c();
                return;
            case 1:
                recyclerView = this.recyclerView;
                defaultValue = MainActivity.defaultValue;
                adapter = recyclerView.getAdapter();
                IntrinsicsKt.checkNotNull(adapter);
                adapter.c();
                return;
            case 2:
                recyclerView = this.recyclerView;
                defaultValue = MainActivity.defaultValue;
                adapter = recyclerView.getAdapter();
                IntrinsicsKt.checkNotNull(adapter);
                adapter.c();
                return;
            case 3:
                recyclerView = this.recyclerView;
                defaultValue = MainActivity.ServerRefreshTask.defaultValue;
                adapter = recyclerView.getAdapter();
                IntrinsicsKt.checkNotNull(adapter);
                adapter.c();
                return;
            default:
                recyclerView = this.recyclerView;
                int DEFAULT_STATE = AddServerFragment.DEFAULT_STATE;
                adapter = recyclerView.getAdapter();
                IntrinsicsKt.checkNotNull(adapter);
                adapter.c();
        }
    }
}
