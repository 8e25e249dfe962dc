/*
 * Holds the settings page's root FrameLayout and its controls, all passed in already found: two
 * seek bars with the text views that show their values, five switches and the delete button. The
 * constructor only stores them and getRoot returns the root.
 */
package databinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

/**
 * The controls of fragment_settings_page that SettingsFragment reads and writes.
 */
public final class SettingsBinding implements ViewBinding {
    private final FrameLayout rootView;
    /**
     * Bar progress is a step index, not the setting itself: the tests pair fpslimit progress 4
     * with the text 144.
     */
    public final SeekBar chatStringsBar;
    public final TextView chatStringsText;
    public final Button deleteButton;
    public final SwitchCompat displayfpsSwitch;
    public final SeekBar fpslimitBar;
    public final TextView fpslimitText;
    public final SwitchCompat modifymodeSwitch;
    public final SwitchCompat systemkeyboardSwitch;
    public final SwitchCompat timestampSwitch;
    public final SwitchCompat voiceSwitch;

    /**
     * Five SwitchCompat, two SeekBar and two TextView parameters share types, so passing them out
     * of order compiles but wires a control to the wrong setting.
     */
    public SettingsBinding(FrameLayout rootView, SeekBar chatStringsBar, TextView chatStringsText,
            Button deleteButton, SwitchCompat displayfpsSwitch, SeekBar fpslimitBar,
            TextView fpslimitText, SwitchCompat modifymodeSwitch, SwitchCompat systemkeyboardSwitch,
            SwitchCompat timestampSwitch, SwitchCompat voiceSwitch) {
        this.rootView = rootView;
        this.chatStringsBar = chatStringsBar;
        this.chatStringsText = chatStringsText;
        this.deleteButton = deleteButton;
        this.displayfpsSwitch = displayfpsSwitch;
        this.fpslimitBar = fpslimitBar;
        this.fpslimitText = fpslimitText;
        this.modifymodeSwitch = modifymodeSwitch;
        this.systemkeyboardSwitch = systemkeyboardSwitch;
        this.timestampSwitch = timestampSwitch;
        this.voiceSwitch = voiceSwitch;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
