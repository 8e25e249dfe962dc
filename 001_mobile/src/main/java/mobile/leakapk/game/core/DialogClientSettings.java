/*
 * Builds a tabbed settings dialog with a single page area, which showPage empties and refills each
 * time a tab is selected. Every seek bar and switch on a page is loaded from a SAMP getter and
 * wired to the matching setter, so each change reaches the native client at once. The defaults
 * button asks SAMP to reset the current tab and then rebuilds that page so it shows the reset
 * values; save calls SAMP and dismisses. The helpers seek, seekWithText, check, position and scale
 * all set the starting value before attaching the listener, so building a page writes nothing
 * back.
 */
package mobile.leakapk.game.core;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;

import mobile.leakapk.game.R;
import mobile.leakapk.game.SAMP;
import mobile.leakapk.game.databinding.DialogSettingsColorBinding;
import mobile.leakapk.game.databinding.DialogSettingsCommonBinding;
import mobile.leakapk.game.databinding.DialogSettingsFpsBinding;
import mobile.leakapk.game.databinding.DialogSettingsHudBinding;

/**
 * The client settings window: tabs 0 common, 1 HUD, 2 FPS and 3 colour. Each control is loaded
 * from the native client and written back to it when it changes.
 */
public class DialogClientSettings extends DialogFragment
{
    /**
     * Titles in tab order; showPage's index is a tab's position in this array, so reordering it
     * changes which page each tab opens.
     */
    private static final int[] TITLES = {R.string.settings_common, R.string.settings_hud, R.string.settings_fps, R.string.settings_color};
    /**
     * Filled in onCreateView before the first showPage call, which needs it to hold the page.
     */
    private FrameLayout page;
    /**
     * Index of the page now shown; the defaults button passes it so only that page is reset on the
     * native side.
     */
    private int tab = 0;

    /**
     * Receives a seek bar's progress, so one helper can feed any native int setter given as a
     * method reference.
     */
    private interface Setter
    {
        void set(int value);
    }

    /**
     * The switch counterpart of Setter, taking the new checked state.
     */
    private interface Toggle
    {
        void set(boolean on);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.dialog_client_settings, container, false);
        page = root.findViewById(R.id.settings_page);
        TabLayout tabs = root.findViewById(R.id.settings_tabs);
        for (int title : TITLES)
        {
            tabs.addTab(tabs.newTab().setText(title));
        }
        // Only a new selection rebuilds the page; reselecting the current tab keeps its controls
        // as they are.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab t)
            {
                showPage(t.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab t)
            {
            }

            @Override
            public void onTabReselected(TabLayout.Tab t)
            {
            }
        });
        root.findViewById(R.id.settings_defaults).setOnClickListener(v ->
        {
            // The native reset runs first so the rebuild on the next line reads the restored
            // values.
            SAMP.getInstance().onSettingsWindowDefaults(tab);
            showPage(tab);
        });
        root.findViewById(R.id.settings_save).setOnClickListener(v ->
        {
            SAMP.getInstance().onSettingsWindowSave();
            dismiss();
        });
        root.findViewById(R.id.settings_close).setOnClickListener(v -> dismiss());
        // The tab listener is attached after the tabs are added, so it does not build the first
        // page; this call does.
        showPage(0);
        return root;
    }

    /**
     * Progress is set before the listener is attached, so the loaded value is not sent back. After
     * that every change calls the setter, including changes made by code through setProgress,
     * because fromUser is not checked.
     */
    private static void seek(SeekBar bar, int value, Setter setter)
    {
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                setter.set(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
    }

    /** A bar whose label shows its name and value, e.g. "FOV 70". */
    private static void seekWithText(SeekBar bar, TextView text, int value, Setter setter)
    {
        // The label is read once from the layout's text, so each update writes name plus new value
        // instead of appending to the old number: "FOV" shows "FOV 70", then "FOV 40".
        String label = text.getText() + " ";
        text.setText(label + value);
        seek(bar, value, v ->
        {
            text.setText(label + v);
            setter.set(v);
        });
    }

    private void showPage(int index)
    {
        tab = index;
        // Only one page's views stay attached; the old controls and their listeners go with them.
        page.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        SAMP samp = SAMP.getInstance();
        if (index == 0)
        {
            DialogSettingsCommonBinding c = DialogSettingsCommonBinding.inflate(inflater, page, true);
            seekWithText(c.FOV, c.textFOV, samp.getNativeFOVSettings(), samp::setNativeFOVSettings);
            seekWithText(c.FPS, c.textFPS, samp.getNativeFPSSettings(), samp::setNativeFPSSettings);
            // Both voice bars share one native setter that takes both values. Each bar's listener
            // reads the other bar's current progress, so moving the first bar to 30 while the
            // second is at 80 sends (30, 80).
            int[] voice = samp.getSAMPVoiceSettings();
            seek(c.MicroVolume, voice[0], v -> samp.setSAMPVoiceSettings(v, c.SpeakerVolume.getProgress()));
            seek(c.SpeakerVolume, voice[1], v -> samp.setSAMPVoiceSettings(c.MicroVolume.getProgress(), v));
            check(c.switchAndroidKeyboard, samp.getNativeKeyboardSettings(), samp::setNativeKeyboardSettings);
            check(c.switchCutout, samp.getNativeCutoutSettings(), samp::setNativeCutoutSettings);
            check(c.switchDialog, samp.getNativeDialog(), samp::setNativeDialog);
            check(c.switchFpsCounter, samp.getNativeFpsCounterSettings(), samp::setNativeFpsCounterSettings);
            check(c.switchSpeechradio, samp.getNativePedSpeechAndRadio(), samp::setNativePedSpeechAndRadio);
        } else if (index == 1)
        {
            DialogSettingsHudBinding h = DialogSettingsHudBinding.inflate(inflater, page, true);
            // One row of x, y and size bars for each custom widget; the row index is the widget id
            // passed to the native calls.
            SeekBar[][] widgets = {{h.customWidgetPosX0, h.customWidgetPosY0, h.customWidgetSize0},
                    {h.customWidgetPosX1, h.customWidgetPosY1, h.customWidgetSize1},
                    {h.customWidgetPosX2, h.customWidgetPosY2, h.customWidgetSize2}};
            for (int id = 0; id < widgets.length; id++)
            {
                int w = id;
                SeekBar[] bars = widgets[id];
                int[] value = samp.getNativeWidgetPositionAndScale(id);
                // One setter per widget sends all three bars, whichever one moved, because the
                // native call takes position and scale together.
                Setter setter = v -> samp.setNativeWidgetPositionAndScale(w, bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
                for (int i = 0; i < bars.length; i++)
                {
                    // The native values come in the same x, y, size order as the bars.
                    seek(bars[i], value[i], setter);
                }
            }
            position(samp, 7, h.hudElementPosX7, h.hudElementPosY7);
        } else if (index == 2)
        {
            DialogSettingsFpsBinding f = DialogSettingsFpsBinding.inflate(inflater, page, true);
            position(samp, 10, f.hudElementPosX10, f.hudElementPosY10);
            position(samp, 11, f.hudElementPosX11, f.hudElementPosY11);
            scale(samp, 10, f.hudElementScaleY10);
            scale(samp, 11, f.hudElementScaleY11);
        } else
        {
            // Reached for index 3 and for any index above 2.
            DialogSettingsColorBinding k = DialogSettingsColorBinding.inflate(inflater, page, true);
            // The HUD element id of each colour is its place here.
            View[] buttons = {k.buttonColorHp, k.buttonColorHpText, k.buttonColorArmour, k.buttonColorArmourText,
                    k.buttonColorAmmos, k.buttonColorMoney, k.buttonColorWanted, k.buttonColorRadar};
            for (int i = 0; i < buttons.length; i++)
            {
                int id = i;
                buttons[i].setOnClickListener(v -> pickColor(samp, id));
            }
        }
    }

    /**
     * Same order as seek: the loaded state is set before the listener, so loading does not toggle
     * the native value.
     */
    private static void check(SwitchCompat view, boolean value, Toggle setter)
    {
        view.setChecked(value);
        view.setOnCheckedChangeListener((b, on) -> setter.set(on));
    }

    /**
     * Both bars share one setter, so moving either one sends the current x and y together.
     */
    private static void position(SAMP samp, int id, SeekBar x, SeekBar y)
    {
        int[] value = samp.getNativeHudElementPosition(id);
        Setter setter = v -> samp.setNativeHudElementPosition(id, x.getProgress(), y.getProgress());
        seek(x, value[0], setter);
        seek(y, value[1], setter);
    }

    /** Only the height is on the page; the width stays as the native client has it. */
    private static void scale(SAMP samp, int id, SeekBar y)
    {
        // The width is read from the native client again on every change rather than kept from
        // page build, so only the height is replaced.
        seek(y, samp.getNativeHudElementScale(id)[1], v -> samp.setNativeHudElementScale(id, samp.getNativeHudElementScale(id)[0], v));
    }

    /**
     * The colour picker for one HUD element; the native colour is the text "r g b a".
     */
    private void pickColor(SAMP samp, int id)
    {
        // Inflated without a parent because the AlertDialog below hosts it.
        View view = getLayoutInflater().inflate(R.layout.dialog_color_picker, null);
        View preview = view.findViewById(R.id.color_preview);
        SeekBar[] bars = {view.findViewById(R.id.color_r), view.findViewById(R.id.color_g), view.findViewById(R.id.color_b), view.findViewById(R.id.color_a)};
        // Needs at least four whitespace-separated integers, in r g b a order, to match the four
        // bars by index. Trimming first keeps leading spaces from producing an empty first field.
        String[] rgba = samp.getHudElementColor(id).trim().split("\\s+");
        // Color.argb takes alpha first, so bars[3] leads. This only repaints the preview; the
        // native colour is not touched here.
        Setter update = v -> preview.setBackgroundColor(Color.argb(bars[3].getProgress(), bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress()));
        for (int i = 0; i < bars.length; i++)
        {
            seek(bars[i], Integer.parseInt(rgba[i]), update);
        }
        // The bars were set before their listeners, so update has not run yet; this call paints
        // the preview with the loaded colour. The argument is ignored.
        update.set(0);
        // Only OK writes the colour to the native client; Cancel leaves it as it was, however far
        // the bars moved.
        new AlertDialog.Builder(requireContext())
                .setView(view)
                .setPositiveButton(android.R.string.ok, (d, w) -> samp.setNativeHudElementColor(id, bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress(), bars[3].getProgress()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
