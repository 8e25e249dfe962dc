package mobile.leakapk.game.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard over a game surface that never resizes: an invisible popup 0 px wide
 * and as high as the window resizes with the keyboard, and the height it loses is the keyboard's.
 */
public class HeightProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener
{
    public interface HeightListener
    {
        void onHeightChanged(int orientation, int height);
    }

    private final Activity activity;
    private final View rootView;
    private HeightListener listener;
    private int maxBottom = 0;
    private int height = 0;

    public HeightProvider(Activity activity)
    {
        super(activity);
        this.activity = activity;
        rootView = new View(activity);
        setContentView(rootView);
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Shows the popup over parent once parent is attached; again is harmless.
     */
    public HeightProvider init(View parent)
    {
        if (!isShowing())
        {
            if (parent.getWindowToken() != null)
            {
                showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
            } else
            {
                parent.post(() -> init(parent));
            }
        }
        return this;
    }

    public HeightProvider setHeightListener(HeightListener listener)
    {
        this.listener = listener;
        return this;
    }

    @Override
    public void onGlobalLayout()
    {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        maxBottom = Math.max(maxBottom, rect.bottom);
        int keyboard = maxBottom - rect.bottom;
        if (keyboard != height && listener != null)
        {
            height = keyboard;
            listener.onHeightChanged(activity.getResources().getConfiguration().orientation, keyboard);
        }
    }
}
