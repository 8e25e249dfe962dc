package mobile.leakapk.game.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import mobile.leakapk.game.SAMP;

public class CustomEditText extends EditText {
    private Context context;

    public CustomEditText(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    /**
     * Replaces the context that receives back presses; it must also be a SAMP.
     */
    public void SetBackListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is consumed here, before the IME sees it, and reaches the game once, on its down
        // event; the context must be a SAMP or this cast throws.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN)
                ((SAMP) context).onEventBackPressed();
            return true;
        }
        // Other keys are left to normal IME handling.
        return false;
    }
}
