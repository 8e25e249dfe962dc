/*
 * Checks two static helpers of Dialog under Robolectric, which supplies the Android classes that
 * Spanned and ForegroundColorSpan need: colour-code parsing in colored and row splitting in
 * parseRows.
 */
package mobile.leakapk.game.ui.dialogs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the server dialog: colour codes, and the rows of each list style. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest
{
    @Test
    public void colourCodesColourTheTextAfterThem()
    {
        // A six-digit hex code in braces is dropped from the text and colours everything up to the
        // next code; "{XYZ}" is not hex, so it stays as text inside the green span, and each
        // colour gets full alpha, so 00ff00 becomes 0xFF00FF00.
        Spanned text = (Spanned) Dialog.colored("Hi {FF0000}red{00ff00} green {XYZ}");
        assertEquals("Hi red green {XYZ}", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(0xFFFF0000, spans[0].getForegroundColor());
        assertEquals("red", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals(0xFF00FF00, spans[1].getForegroundColor());
        assertEquals(" green {XYZ}", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
    }

    @Test
    public void aPlainListKeepsTabsAndAHeaderAloneGivesNoRows()
    {
        // Style 2 gives one row per line, keeps the tab inside a single cell and makes no row for
        // the trailing newline; style 5 takes its first line as a header, so a header alone yields
        // no rows.
        List<String[]> list = Dialog.parseRows(2, "a\tb\nc\n");
        assertEquals(2, list.size());
        assertArrayEquals(new String[]{"a\tb"}, list.get(0));
        assertEquals(0, Dialog.parseRows(5, "H1\tH2").size());
    }
}
