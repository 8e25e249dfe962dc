/*
 * Starts the SAMP activity with Robolectric from an intent that carries the game path, and records
 * everything printed during startup. Each test then calls SAMP's Java entry points by name through
 * reflection, idles the main looper so the posted UI work runs, and checks the printed lines or
 * the resulting views. printed redirects System.out for the length of one action, and click wraps
 * a view click in it.
 */
package mobile.leakapk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import mobile.leakapk.game.ui.CustomEditText;

/**
 * The game activity as the launcher starts it, on the engine and native client stand-ins. Each
 * entry point is called as the native client calls it; what reaches the native client is what its
 * stand-in prints.
 */
@RunWith(RobolectricTestRunner.class)
public class SAMPTest
{
    private SAMP samp;
    /**
     * Startup output, checked by the first test.
     */
    private String started;

    @Before
    public void start()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SAMP.class)
                .putExtra("immagodedes", "w5v4wa1awf14av4aw5v1agbhjrj")
                .putExtra("game_path", "/sdcard/games/files/");
        // setup runs the activity through create, start and resume, all while the output is
        // recorded.
        started = printed(() -> samp = Robolectric.buildActivity(SAMP.class, intent).setup().get());
    }

    /** The lines the native client's stand-in prints while r runs. */
    private static String printed(Runnable r)
    {
        // System.out is restored in finally, so a failing action does not leave output redirected
        // for later tests.
        PrintStream out = System.out;
        ByteArrayOutputStream lines = new ByteArrayOutputStream();
        System.setOut(new PrintStream(lines, true));
        try
        {
            r.run();
            // The looper is idled inside the redirect so output from work posted by r is captured
            // too.
            shadowOf(Looper.getMainLooper()).idle();
        } finally
        {
            System.setOut(out);
        }
        return lines.toString();
    }

    /** Calls one of SAMP's Java methods as the native client does, then runs the posted UI work. */
    private Object call(String name, Object... args) throws Exception
    {
        // Matches on the name only and takes the first non-native method found, so the arguments
        // must fit that method's parameters after unboxing.
        for (Method m : SAMP.class.getDeclaredMethods())
        {
            if (m.getName().equals(name) && !Modifier.isNative(m.getModifiers()))
            {
                m.setAccessible(true);
                Object result = m.invoke(samp, args);
                // Runs the UI work the method posted to the main thread before the test asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }

    private <T extends View> T view(int id)
    {
        return samp.findViewById(id);
    }

    private String text(int id)
    {
        return ((TextView) view(id)).getText().toString();
    }

    private String click(int id)
    {
        return printed(() -> view(id).performClick());
    }

    @Test
    public void startHandsTheClientInfoToTheNativeClient()
    {
        // Passing the full output as the message shows every line if a check fails.
        assertTrue(started, started.contains("setGameFilesPath /sdcard/games/files/\n"));
        assertTrue(started, started.contains("setClientAimMode 0\n"));
        assertTrue(started, started.contains(" MobileLauncher/1.21#54 version=1.21 code=54\n"));
        assertTrue(started, started.contains("setClientTheme 33 33 33 255 127 25 25 255 33 33 33 191\n"));
        // endsWith checks that initializeSAMP is the last call at startup.
        assertTrue(started, started.endsWith("initializeSAMP\n"));
    }

    @Test
    public void messageInputAndPasswordDialogsSendTheirButtonAndText() throws Exception
    {
        call("showDialog", 1, 0, "Info", "Welcome", "OK", "");
        assertEquals("Info", text(R.id.sd_dialog_caption));
        assertEquals("Welcome", text(R.id.sd_dialog_text));
        assertEquals("OK", text(R.id.sd_button_positive_text));
        // An empty right-button text hides the negative button.
        assertFalse(view(R.id.sd_button_negative).isShown());
        assertFalse(view(R.id.sd_dialog_input_layout).isShown());
        // Message style answers button 1, item -1 and empty text.
        assertEquals("sendDialogResponse id=1 button=1 item=-1 text=\n", click(R.id.sd_button_positive));
        assertFalse(view(R.id.sd_dialog_main).isShown());

        call("showDialog", 2, 1, "Name", "Your name?", "Send", "Cancel");
        assertTrue(view(R.id.sd_dialog_input).isShown());
        assertEquals("Cancel", text(R.id.sd_button_negative_text));
        ((EditText) view(R.id.sd_dialog_input)).setText("hello");
        // The right button answers 0 and still carries the typed text.
        assertEquals("sendDialogResponse id=2 button=0 item=-1 text=hello\n", click(R.id.sd_button_negative));

        call("showDialog", 3, 3, "Login", "Password", "Login", "Quit");
        assertTrue(view(R.id.sd_dialog_input_password).isShown());
        assertFalse(view(R.id.sd_dialog_input).isShown());
        ((EditText) view(R.id.sd_dialog_input_password)).setText("secret");
        assertEquals("sendDialogResponse id=3 button=1 item=-1 text=secret\n", click(R.id.sd_button_positive));
    }

    private RecyclerView.ViewHolder row(int position)
    {
        return ((RecyclerView) view(R.id.sd_dialog_list_recycler)).findViewHolderForAdapterPosition(position);
    }

    private static String field(RecyclerView.ViewHolder row, int id)
    {
        TextView field = row.itemView.findViewById(id);
        // Returns null for a hidden field, so a hidden column is told apart from an empty one.
        return field.getVisibility() == View.VISIBLE ? field.getText().toString() : null;
    }

    @Test
    public void listDialogsShowRowsAndColumnsAndSendTheSelectedRow() throws Exception
    {
        // The trailing newline adds no fourth row because split drops trailing empty strings.
        call("showDialog", 4, 2, "Pick", "Red\nGreen\nBlue\n", "Select", "Close");
        assertTrue(view(R.id.sd_dialog_list_layout).isShown());
        assertFalse(view(R.id.sd_dialog_text_layout).isShown());
        assertFalse(view(R.id.sd_dialog_tablist_row).isShown());
        assertEquals(3, ((RecyclerView) view(R.id.sd_dialog_list_recycler)).getAdapter().getItemCount());
        assertEquals("Green", field(row(1), R.id.sd_dialog_item_field1));
        // A style 2 row has one column, so the second field is hidden.
        assertNull(field(row(1), R.id.sd_dialog_item_field2));
        row(1).itemView.performClick();
        // Idles so the redraw after the tap runs before the response is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sendDialogResponse id=4 button=1 item=1 text=Green\n", click(R.id.sd_button_positive));

        call("showDialog", 5, 4, "Shop", "Pistol\t$100\t12\nRifle\t$900\t30", "Buy", "Close");
        assertEquals("$900", field(row(1), R.id.sd_dialog_item_field2));
        assertEquals("30", field(row(1), R.id.sd_dialog_item_field3));
        assertNull(field(row(1), R.id.sd_dialog_item_field4));
        // No row was tapped, so the preselected first row answers with item 0.
        assertEquals("sendDialogResponse id=5 button=0 item=0 text=Pistol\n", click(R.id.sd_button_negative));

        call("showDialog", 6, 5, "Players", "Name\tScore\nAnn\t5\nBob\t7", "OK", "");
        assertTrue(view(R.id.sd_dialog_tablist_row).isShown());
        assertEquals("Score", text(R.id.dialog_field2));
        assertFalse(view(R.id.dialog_field3).isShown());
        // Style 5's first line is the header, so two rows remain.
        assertEquals(2, ((RecyclerView) view(R.id.sd_dialog_list_recycler)).getAdapter().getItemCount());
        assertEquals("Bob", field(row(1), R.id.sd_dialog_item_field1));
        row(1).itemView.performClick();
        assertEquals("sendDialogResponse id=6 button=1 item=1 text=Bob\n", click(R.id.sd_button_positive));
    }

    @Test
    public void hiddenDialogKeepsItsContentOnlyWithoutReset() throws Exception
    {
        call("showDialog", 7, 1, "Note", "Type", "OK", "");
        ((EditText) view(R.id.sd_dialog_input)).setText("draft");
        // Hiding without reset keeps the draft text in the input.
        call("hideDialogWithoutReset");
        assertFalse(view(R.id.sd_dialog_main).isShown());
        call("showDialogWithOldContent");
        assertTrue(view(R.id.sd_dialog_main).isShown());
        assertEquals("draft", text(R.id.sd_dialog_input));
        call("hideDialog");
        assertFalse(view(R.id.sd_dialog_main).isShown());
        // A full hide clears the input.
        assertEquals("", text(R.id.sd_dialog_input));
    }

    @Test
    public void settingsWindowReadsAndWritesTheNativeClient() throws Exception
    {
        call("showClientSettings");
        DialogFragment settings = (DialogFragment) samp.getSupportFragmentManager().findFragmentByTag("test");
        assertTrue(settings.getDialog().isShowing());
        View window = settings.requireView();
        SeekBar fov = window.findViewById(R.id.FOV);
        int fovNative = samp.getNativeFOVSettings();
        assertEquals(fovNative, fov.getProgress());
        // Setting progress from code also reaches the native setter, because the listener does not
        // check fromUser.
        assertEquals("setNativeFOVSettings 40\n", printed(() -> fov.setProgress(40)));
        assertEquals(40, samp.getNativeFOVSettings());
        assertEquals("FOV 40", ((TextView) window.findViewById(R.id.textFOV)).getText().toString());
        boolean counter = samp.getNativeFpsCounterSettings();
        printed(() -> window.findViewById(R.id.switch_fps_counter).performClick());
        assertEquals(!counter, samp.getNativeFpsCounterSettings());
        // Defaults on tab 0 restores the FOV loaded before and rebuilds the page, so the next
        // lines look the bar up again in the new views.
        assertTrue(printed(() -> window.findViewById(R.id.settings_defaults).performClick()).contains("onSettingsWindowDefaults tab=0"));
        assertEquals(fovNative, samp.getNativeFOVSettings());
        assertEquals(fovNative, ((SeekBar) window.findViewById(R.id.FOV)).getProgress());

        TabLayout tabs = window.findViewById(R.id.settings_tabs);
        tabs.getTabAt(2).select();
        SeekBar height = window.findViewById(R.id.hud_element_scale_y_10);
        int width = samp.getNativeHudElementScale(10)[0];
        // The width is re-read from the native client, so only the height 33 is new.
        assertEquals("setNativeHudElementScale 10 " + width + " 33\n", printed(() -> height.setProgress(33)));

        tabs.getTabAt(3).select();
        // Money is the sixth colour button, so it edits HUD element 5.
        window.findViewById(R.id.button_color_money).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(255, ((SeekBar) picker.findViewById(R.id.color_a)).getProgress());
        ((SeekBar) picker.findViewById(R.id.color_g)).setProgress(128);
        printed(() -> picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        // Only green was changed; the other channels keep the 255 that was loaded.
        assertEquals("255 128 255 255", samp.getHudElementColor(5));

        assertEquals("onSettingsWindowSave\n", printed(() -> window.findViewById(R.id.settings_save).performClick()));
        // Save dismisses the fragment.
        assertFalse(settings.isAdded());
    }

    @Test
    public void pauseHidesTheUiLayer() throws Exception
    {
        call("setPauseState", true);
        assertEquals(View.GONE, view(R.id.ui_layout).getVisibility());
        call("setPauseState", false);
        assertEquals(View.VISIBLE, view(R.id.ui_layout).getVisibility());
    }

    @Test
    public void clipboardTextComesBackAsThaiBytes() throws Exception
    {
        // With nothing on the clipboard the bytes decode to a single space.
        assertEquals(" ", new String((byte[]) call("getClipboardText"), "ISO-8859-11"));
        ClipboardManager clipboard = (ClipboardManager) samp.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("chat", "สวัสดี hi"));
        byte[] bytes = (byte[]) call("getClipboardText");
        // Six Thai characters, a space and two Latin letters, each one byte in ISO-8859-11.
        assertEquals(9, bytes.length);
        assertEquals("สวัสดี hi", new String(bytes, "ISO-8859-11"));
    }

    @Test
    public void splashShowsItsProgressAndHides() throws Exception
    {
        View splash = view(R.id.splashprog);
        call("showSplashGame", true);
        call("updateSplashGameProg", 42);
        // Four seconds of clock time let delayed UI work run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isShown());
        assertEquals("42%", text(R.id.splashprog));
        call("showActivity", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(splash.isShown());
    }

    @Test
    public void inputBarSendsTheTypedTextAndCloses() throws Exception
    {
        call("toggleInputLayout", true);
        assertTrue(view(R.id.main_input).isShown());
        EditText input = view(R.id.main_et_input);
        input.setText("hello world");
        // Any editor action sends, and the listener's call is the only printed line.
        assertEquals("onInputEnd text=hello world\n", printed(() -> input.onEditorAction(EditorInfo.IME_ACTION_SEND)));
        assertFalse(view(R.id.main_input).isShown());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void inputBarStepsThroughTheSentLinesAndStartsCommands() throws Exception
    {
        EditText input = view(R.id.main_et_input);
        // The empty line is not stored, so history ends up as "one" and "/two".
        for (String line : new String[]{"one", "", "/two"})
        {
            call("toggleInputLayout", true);
            input.setText(line);
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        }
        call("toggleInputLayout", true);
        // The history position starts at 2. Previous goes to 1 and 0, then -1 is ignored; next
        // goes to 1 and 2, then 3 is ignored.
        String[] expected = {"/two", "one", "one", "/two", "", ""};
        int[] buttons = {R.id.main_but_input_prev, R.id.main_but_input_prev, R.id.main_but_input_prev,
                R.id.main_but_input_next, R.id.main_but_input_next, R.id.main_but_input_next};
        for (int i = 0; i < buttons.length; i++)
        {
            view(buttons[i]).performClick();
            assertEquals("step " + i, expected[i], input.getText().toString());
        }
        input.setText("me");
        view(R.id.main_but_input_slash).performClick();
        view(R.id.main_but_input_slash).performClick();
        // The second slash press adds nothing because the text already starts with one.
        assertEquals("/me", input.getText().toString());
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-mdpi")
    public void keyboardHeightLiftsTheInputBarAndTheDialog() throws Exception
    {
        call("showDialog", 8, 1, "Q", "A?", "OK", "");
        // A keyboard 200 px high leaves the windows that resize with it 280 px, and they are laid out again.
        RuntimeEnvironment.setQualifiers("+h280dp");
        Field heightProvider = SAMP.class.getDeclaredField("mHeightProvider");
        heightProvider.setAccessible(true);
        ((PopupWindow) heightProvider.get(samp)).getContentView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // The input bar is lifted by the whole keyboard height and the dialog by half of it.
        assertEquals(-200f, view(R.id.main_input).getTranslationY(), 0f);
        assertEquals(-100f, view(R.id.dialog).getTranslationY(), 0f);
    }

    @Test
    public void backReachesTheNativeClient()
    {
        // Back is checked both through the activity and through the input field's pre-IME key
        // handling.
        assertEquals("onEventBackPressed\n", printed(() -> samp.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
        CustomEditText input = view(R.id.main_et_input);
        assertEquals("onEventBackPressed\n", printed(() -> input.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
    }
}
