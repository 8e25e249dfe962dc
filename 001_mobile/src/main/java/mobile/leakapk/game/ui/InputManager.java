/*
 * Drives the chat input bar: the editor action and the bar's buttons all work on one text field,
 * and each sent non-empty line is added to a history list that the previous and next buttons step
 * through by index. The listener is the activity itself, cast in the constructor, so that activity
 * must implement InputListener. ToggleInputLayout puts the history position back at the end
 * whenever the bar opens or closes, and onHeightChanged lifts the bar by the keyboard height.
 */
package mobile.leakapk.game.ui;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import mobile.leakapk.game.R;

/**
 * The chat input bar of main_render_screen. Send hands the text to the listener and closes the
 * bar; the / button starts a command; previous and next step through the sent lines.
 */
public class InputManager
{
    public interface InputListener
    {
        void OnInputEnd(String text);
    }

    private final Activity activity;
    private final InputListener listener;
    private final LinearLayout inputLayout;
    private final CustomEditText inputText;
    private final List<String> history = new ArrayList<>();
    private int historyPos = 0;

    public InputManager(Activity activity)
    {
        this.activity = activity;
        // The cast throws ClassCastException if the activity does not implement InputListener.
        listener = (InputListener) activity;
        inputLayout = activity.findViewById(R.id.main_input);
        inputText = activity.findViewById(R.id.main_et_input);
        // Any editor action sends; actionId and event are not checked, and returning true consumes
        // the action.
        inputText.setOnEditorActionListener((v, actionId, event) ->
        {
            send();
            return true;
        });
        activity.findViewById(R.id.main_but_input_slash).setOnClickListener(v ->
        {
            // The slash is only added when it is missing, so pressing twice on "me" gives "/me",
            // not "//me".
            if (!inputText.getText().toString().startsWith("/"))
            {
                inputText.getText().insert(0, "/");
            }
        });
        activity.findViewById(R.id.main_but_input_prev).setOnClickListener(v -> showHistory(historyPos - 1));
        activity.findViewById(R.id.main_but_input_next).setOnClickListener(v -> showHistory(historyPos + 1));
    }

    private void send()
    {
        String text = inputText.getText().toString();
        // An empty line still goes to the listener but is not stored in history.
        if (!text.isEmpty())
        {
            history.add(text);
        }
        inputText.setText("");
        // The bar is closed and the keyboard hidden before the listener runs.
        ToggleInputLayout(false);
        listener.OnInputEnd(text);
    }

    /**
     * Shows the sent line at pos; one past the last line is an empty field.
     */
    private void showHistory(int pos)
    {
        // Valid positions run from 0 to history.size(). With two lines, previous at 0 and next at
        // 2 are both ignored, and the field keeps its text.
        if (pos < 0 || pos > history.size())
        {
            return;
        }
        historyPos = pos;
        inputText.setText((pos < history.size()) ? history.get(pos) : "");
        // Puts the caret at the end of the recalled line.
        inputText.setSelection(inputText.length());
    }

    public void ToggleInputLayout(boolean show)
    {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // One past the last line, so the first press of previous recalls the newest line.
        historyPos = history.size();
        inputLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show)
        {
            inputText.requestFocus();
            imm.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
        } else
        {
            imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        }
    }

    public boolean IsShowing()
    {
        return inputLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Keeps the bar just above the keyboard.
     */
    public void onHeightChanged(int height)
    {
        // A negative translation moves the bar up by the whole keyboard height.
        inputLayout.setTranslationY(-height);
    }
}
