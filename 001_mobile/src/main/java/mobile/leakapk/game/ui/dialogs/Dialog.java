/*
 * Shows a server dialog in one panel that is inflated into ui_layout at construction and kept
 * hidden until show is called. show sets the caption and buttons, picks which of the text, input,
 * password and list sections are visible by style, and fills rows for list styles. Tapping a row
 * stores it in selected and redraws the list. A button builds the response from the style, the
 * selected row and the typed text, hides the panel, and hands SAMP the id, the button, the item
 * and the text encoded as ISO-8859-11 bytes. hide also clears the inputs and the selection, while
 * hideWithoutReset and showWithOldContent only change visibility, so typed text survives.
 */
package mobile.leakapk.game.ui.dialogs;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobile.leakapk.game.R;
import mobile.leakapk.game.SAMP;
import mobile.leakapk.game.databinding.SdDialogBinding;
import mobile.leakapk.game.databinding.SdDialogItemBinding;

/**
 * The server's dialog, drawn in ui_layout. Styles: 0 message, 1 input, 2 list, 3 password, 4 tab
 * list, 5 tab list whose first line is the header. The left button answers 1, the right one 0.
 */
public class Dialog
{
    /**
     * Exactly six hex digits in braces; any other brace text is left as plain text.
     */
    private static final Pattern COLOR_CODE = Pattern.compile("\\{([0-9a-fA-F]{6})\\}");
    private final Activity activity;
    private final SdDialogBinding binding;
    /**
     * Used both for the caption background and for the highlight of the selected row.
     */
    private final int secondary;
    /**
     * Shared with RowAdapter; each entry holds the columns of one row.
     */
    private final List<String[]> rows = new ArrayList<>();
    private final RowAdapter adapter = new RowAdapter();
    private int dialogId = -1;
    private int style = 0;
    /**
     * Index of the highlighted row, -1 when there is none; the adapter reads it to paint the
     * highlight and sendResponse reads it for the answer.
     */
    private int selected = -1;

    public Dialog(Activity activity, Integer[] primaryColor, Integer[] secondaryColor, Integer[] buttonColor)
    {
        this.activity = activity;
        secondary = color(secondaryColor);
        FrameLayout uiLayout = activity.findViewById(R.id.ui_layout);
        // Attached to ui_layout at once and hidden, so the panel exists before the first show.
        binding = SdDialogBinding.inflate(LayoutInflater.from(activity), uiLayout, true);
        binding.getRoot().setVisibility(View.GONE);
        binding.dialog.setBackgroundColor(color(primaryColor));
        binding.sdDialogCaption.setBackgroundColor(secondary);
        binding.sdButtonPositive.setBackgroundColor(color(buttonColor));
        binding.sdButtonNegative.setBackgroundColor(color(buttonColor));
        binding.sdButtonPositive.setOnClickListener(v -> sendResponse(1));
        binding.sdButtonNegative.setOnClickListener(v -> sendResponse(0));
        binding.sdDialogListRecycler.setLayoutManager(new LinearLayoutManager(activity));
        binding.sdDialogListRecycler.setAdapter(adapter);
    }

    private static int color(Integer[] rgba)
    {
        // The arrays are r, g, b, a and Color.argb takes alpha first; {33, 33, 33, 255} gives
        // opaque dark grey.
        return Color.argb(rgba[3], rgba[0], rgba[1], rgba[2]);
    }

    /**
     * The text with each {RRGGBB} code taken out and the text after it drawn in that colour.
     */
    static CharSequence colored(String text)
    {
        SpannableStringBuilder out = new SpannableStringBuilder();
        Matcher m = COLOR_CODE.matcher(text);
        int start = 0;
        // 0 means no code seen yet, so text before the first code keeps the view's own colour.
        int color = 0;
        while (true)
        {
            boolean found = m.find();
            // Each pass appends the text between the previous code and the next one, or the end of
            // the string.
            int end = found ? m.start() : text.length();
            int from = out.length();
            out.append(text, start, end);
            // Only non-empty segments that follow a code get a span. "a{FF0000}b" appends "a"
            // unstyled, then "b" in opaque red.
            if (color != 0 && out.length() > from)
            {
                out.setSpan(new ForegroundColorSpan(color), from, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!found)
            {
                return out;
            }
            // OR-ing in full alpha makes every code opaque, and means color is never 0 after a
            // code, so {000000} still paints black.
            color = 0xFF000000 | Integer.parseInt(m.group(1), 16);
            start = m.end();
        }
    }

    /**
     * The rows of a list style: one per line, split into columns on tabs for styles 4 and 5.
     * Style 5's first line is the header, not a row.
     */
    static List<String[]> parseRows(int style, String content)
    {
        List<String[]> out = new ArrayList<>();
        // String.split drops trailing empty strings, so "Red\nGreen\nBlue\n" gives three rows.
        // Empty content gives one empty row, or none for style 5.
        String[] lines = content.split("\n");
        for (int i = (style == 5) ? 1 : 0; i < lines.length; i++)
        {
            // Style 2 keeps tabs inside its single column; only styles 4 and 5 split into columns.
            out.add((style == 2) ? new String[]{lines[i]} : lines[i].split("\t"));
        }
        return out;
    }

    private static boolean isList(int style)
    {
        return style == 2 || style == 4 || style == 5;
    }

    public void show(int id, int style, String caption, String content, String leftBtn, String rightBtn)
    {
        dialogId = id;
        this.style = style;
        binding.sdDialogCaption.setText(colored(caption));
        binding.sdButtonPositiveText.setText(colored(leftBtn));
        binding.sdButtonNegativeText.setText(colored(rightBtn));
        // The right button is hidden when its text is empty; the left button is always shown.
        binding.sdButtonNegative.setVisibility(rightBtn.isEmpty() ? View.GONE : View.VISIBLE);
        binding.sdDialogTextLayout.setVisibility(isList(style) ? View.GONE : View.VISIBLE);
        binding.sdDialogInputLayout.setVisibility((style == 1) ? View.VISIBLE : View.GONE);
        binding.sdDialogInputPasswordLayout.setVisibility((style == 3) ? View.VISIBLE : View.GONE);
        binding.sdDialogListLayout.setVisibility(isList(style) ? View.VISIBLE : View.GONE);
        binding.sdDialogTablistRow.setVisibility((style == 5) ? View.VISIBLE : View.GONE);
        binding.sdDialogInput.setText("");
        binding.sdDialogInputPassword.setText("");
        // Cleared for every style, so a non-list dialog leaves no rows from the last one in the
        // adapter.
        rows.clear();
        if (isList(style))
        {
            rows.addAll(parseRows(style, content));
            // The header is taken from the raw first line, which parseRows skips. At most four
            // header fields are shown; more columns are dropped.
            String[] header = (style == 5) ? content.split("\n")[0].split("\t") : new String[0];
            TextView[] fields = {binding.dialogField1, binding.dialogField2, binding.dialogField3, binding.dialogField4};
            for (int i = 0; i < fields.length; i++)
            {
                fields[i].setText((i < header.length) ? colored(header[i]) : "");
                fields[i].setVisibility((i < header.length) ? View.VISIBLE : View.GONE);
            }
            // The first row is preselected, so a button pressed without tapping a row answers with
            // item 0.
            selected = rows.isEmpty() ? -1 : 0;
        } else
        {
            binding.sdDialogText.setText(colored(content));
            selected = -1;
        }
        adapter.notifyDataSetChanged();
        binding.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * Button 1 or 0, the selected row for list styles (else -1), and the typed text for the input
     * styles or the selected row's first column for list styles (else empty).
     */
    private void sendResponse(int button)
    {
        String text = "";
        int item = -1;
        if (style == 1)
        {
            text = binding.sdDialogInput.getText().toString();
        } else if (style == 3)
        {
            text = binding.sdDialogInputPassword.getText().toString();
        } else if (isList(style) && selected >= 0)
        {
            item = selected;
            text = rows.get(selected)[0];
        }
        int id = dialogId;
        // hide clears the typed text and selected, so both are read above before this call.
        hide();
        byte[] data = null;
        try
        {
            // A single-byte Thai charset, one byte per character. If it were unavailable, data
            // would stay null and be passed on as null.
            data = text.getBytes("ISO-8859-11");
        } catch (UnsupportedEncodingException ignored)
        {

        }
        SAMP.getInstance().sendDialogResponse(id, button, item, data);
    }

    public void hide()
    {
        hideWithoutReset();
        binding.sdDialogInput.setText("");
        binding.sdDialogInputPassword.setText("");
        selected = -1;
        adapter.notifyDataSetChanged();
    }

    public void hideWithoutReset()
    {
        // Leaves the inputs, rows and selection as they are, so showWithOldContent brings back the
        // same state.
        binding.getRoot().setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), 0);
    }

    public void showWithOldContent()
    {
        binding.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the panel in the middle of the space above the keyboard.
     */
    public void onHeightChanged(int height)
    {
        // The panel is centred, so moving it up by half the keyboard keeps it centred in the space
        // left above: 200 px gives -100.
        binding.dialog.setTranslationY(-height / 2f);
    }

    private class RowAdapter extends RecyclerView.Adapter<RowAdapter.Row>
    {
        class Row extends RecyclerView.ViewHolder
        {
            final SdDialogItemBinding item;

            Row(SdDialogItemBinding item)
            {
                super(item.getRoot());
                this.item = item;
            }
        }

        @NonNull
        @Override
        public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            return new Row(SdDialogItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Row holder, int position)
        {
            String[] columns = rows.get(position);
            TextView[] fields = {holder.item.sdDialogItemField1, holder.item.sdDialogItemField2, holder.item.sdDialogItemField3, holder.item.sdDialogItemField4};
            for (int i = 0; i < fields.length; i++)
            {
                // Up to four columns are shown; missing columns are hidden rather than shown
                // empty.
                fields[i].setText((i < columns.length) ? colored(columns[i]) : "");
                fields[i].setVisibility((i < columns.length) ? View.VISIBLE : View.GONE);
            }
            holder.item.sdDialogItemBg.setBackgroundColor((position == selected) ? secondary : Color.TRANSPARENT);
            holder.itemView.setOnClickListener(v ->
            {
                // The click reads the holder's current position rather than the one it was bound
                // with, then redraws every row so the old highlight clears.
                selected = holder.getAdapterPosition();
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount()
        {
            return rows.size();
        }
    }
}
