/*
 * Shrinks a view while it is pressed and restores its size when the touch ends or is cancelled,
 * using two animator sets loaded from resources once, when the listener is built.
 */
package mobile.leakapk.launcher.ui

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.View
import mobile.leakapk.game.R

class TouchAnimator(private val context: Context, private val view: View) : View.OnTouchListener {

    private val reduceSizeAnimator = AnimatorInflater.loadAnimator(context, R.animator.reduce_size) as AnimatorSet
    private val regainSizeAnimator = AnimatorInflater.loadAnimator(context, R.animator.regain_size) as AnimatorSet

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The target is always the view given to the constructor, not the touched view v,
                // so this listener only ever animates that one view.
                reduceSizeAnimator.setTarget(view)
                reduceSizeAnimator.start()
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                regainSizeAnimator.setTarget(view)
                regainSizeAnimator.start()
            }
            else -> Log.d("aktah", "Unhandled action: ${event.action}")
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false
    }

}
