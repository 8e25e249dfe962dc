/*
 * Feeds each frame of a ValueAnimator into the interpolation of a bottom sheet's shape drawable,
 * which is reached through a private getter found by reflection. On every update the animated
 * Float is read, the drawable is fetched again, and its interpolation is set only when it differs
 * from the current one. If the reflective lookup fails, that frame leaves the sheet unchanged. The
 * listener keeps no state beyond the behavior it was built with.
 */
package app.sheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.lang.reflect.Method;

public final class SheetAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final BottomSheetBehavior behavior;

    public SheetAnimationListener(BottomSheetBehavior bottomSheetBehavior) {
        this.behavior = bottomSheetBehavior;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        BottomSheetBehavior sheetBehavior = this.behavior;
        // The cast assumes the animator produces Float values, as ofFloat does; an animator with
        // other value types would throw ClassCastException here.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        MaterialShapeDrawable drawable = shapeDrawable(sheetBehavior);
        if (drawable != null) {
            // Only redraw when the animated value actually changed
            if (drawable.getInterpolation() != floatValue) {
                // marks the path dirty before invalidating, so the redraw sees the new progress
                drawable.setInterpolation(floatValue);
            }
        }
    }

    // The behavior's drawable has no public getter.
    private static MaterialShapeDrawable shapeDrawable(BottomSheetBehavior sheetBehavior) {
        try {
            // The Method is resolved on every call, not cached; looking it up on
            // BottomSheetBehavior.class lets it work for subclass instances too.
            Method getter = BottomSheetBehavior.class.getDeclaredMethod("getMaterialShapeDrawable");
            getter.setAccessible(true);
            return (MaterialShapeDrawable) getter.invoke(sheetBehavior);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure gives null, including a missing method or an exception thrown
            // inside the getter, which arrives wrapped as InvocationTargetException.
            return null;
        }
    }
}
