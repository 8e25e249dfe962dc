/*
 * Lays a full-screen splash overlay over an activity's content and fades it in or out. The
 * constructor inflates the layout, adds it with addContentView and starts a three-second fade-in.
 * show fades it in again, or fades it out and takes it out of layout. updateProg writes a
 * percentage into its text view.
 */
package mobile.leakapk.game.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import mobile.leakapk.game.R;

public class Splashgame {
    private final Activity activity;
    /**
     * Static, so it holds the Handler of the most recently constructed instance. getHandler
     * returns null before any instance exists.
     */
    private static Handler handler;
    private final ConstraintLayout splashgame_layout;
    private final TextView splashprog;

    public Splashgame(Activity act) {
        activity = act;
        splashgame_layout = (ConstraintLayout) activity.getLayoutInflater()
                .inflate(R.layout.activity_splashgame, null, false);
        activity.addContentView(splashgame_layout,
                new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        splashprog = splashgame_layout.findViewById(R.id.splashprog);

        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one, such as the UI thread.
        handler = new Handler();
        handler.post(() -> {
        });
        splashgame_layout.setAlpha(0f);
        splashgame_layout.animate().alpha(1f).setDuration(3000).setListener(new AnimatorListenerAdapter() {

        });
    }

    public static Handler getHandler() {
        return handler;
    }

    public void show(boolean visible) {
        if (!visible) {
            // Alpha is reset to 1 first, so the fade-out always starts from fully opaque, even if
            // a fade-in was still running.
            splashgame_layout.setAlpha(1f);
            splashgame_layout.animate().alpha(0f).setDuration(3000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // visible is false on this path, so the overlay ends as GONE once the fade-out
                    // finishes and no longer takes touches.
                    splashgame_layout.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });
            return;
        }
        // The overlay is made visible before the fade starts, because a GONE view left by an
        // earlier hide would not be drawn.
        splashgame_layout.setVisibility(View.VISIBLE);
        splashgame_layout.setAlpha(0f);
        splashgame_layout.animate().alpha(1f).setDuration(3000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                splashgame_layout.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void updateProg(int prog) {
        // A prog of 42 is shown as "42%". The doubled percent sign in the format is the literal
        // symbol.
        splashprog.setText(String.format("%d%%", prog));
    }
}
