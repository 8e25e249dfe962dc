package app.sheet;

import android.animation.ValueAnimator;

import app.drawable.StatefulDrawable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Copies each animated float into the progress of the behavior's drawable; updates are dropped
 * while no drawable is set.
 */
public final class SheetAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final BottomSheetBehavior behavior;

    public SheetAnimationListener(BottomSheetBehavior bottomSheetBehavior) {
        this.behavior = bottomSheetBehavior;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        BottomSheetBehavior sheetBehavior = this.behavior;
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        StatefulDrawable drawable = sheetBehavior.h;
        if (drawable != null) {
            StatefulDrawable.DrawableState drawableState = drawable.state;
            // Only redraw when the animated value actually changed
            if (drawableState.progress != floatValue) {
                drawableState.progress = floatValue;
                // Set before invalidating so the redraw sees the new progress.
                drawable.dirty = true;
                drawable.invalidateSelf();
            }
        }
    }
}
