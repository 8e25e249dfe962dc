/*
 * Holds a bottom sheet behavior and a target state so the state change can run later, for example
 * after being posted to a thread; run() passes the stored state to setState.
 */
package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetSettleRunnable implements Runnable {

    public final BottomSheetBehavior behavior;

    public final View view;
    public final int state;

    public SheetSettleRunnable(BottomSheetBehavior bottomSheetBehavior, View view, int state) {
        this.behavior = bottomSheetBehavior;
        this.view = view;
        this.state = state;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.behavior.setState(this.state);
    }
}
