/*
 * Plays a shrink animation on a target view when a touch starts and a regain animation when the
 * touch ends or is cancelled. Both animator sets are loaded from resources once per listener.
 */
package ui.animation

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.View

import mobile.leakapk.launcher.R

class ShrinkTouchListener(
    context: Context?,
    private val targetView: View // Pass the target view to animate
) : View.OnTouchListener {
    /**
     * Each set is reused for every touch; onTouch calls setTarget before each start.
     */
    val shrinkAnimator: AnimatorSet = AnimatorInflater.loadAnimator(context, R.animator.reduce_size) as AnimatorSet
    val regainAnimator: AnimatorSet = AnimatorInflater.loadAnimator(context, R.animator.regain_size) as AnimatorSet


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Compares the raw action value, so ACTION_MOVE and multi-touch actions such as
        // ACTION_POINTER_DOWN fall through to the logging branch.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Shrink the view
                shrinkAnimator.setTarget(targetView)
                shrinkAnimator.start()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Animate back to original size
                regainAnimator.setTarget(targetView)
                regainAnimator.start()
            }
            else -> {
                Log.d("aktah", "Unhandled action: " + event.action)
            }
        }
        return false // Allow other listeners to process the event
    }
}
