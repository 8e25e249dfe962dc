/*
 * Binds a switch to one of four boolean app settings by a fixed index, logging the new value and
 * saving the settings on every change.
 */
package app.info;

import android.widget.CompoundButton;

import app.settings.AppSettings;
import app.util.Logger;

/**
 * Toggle setting value.
 */
public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Index of the setting this switch controls, fixed at construction.
     */
    public final int settingIndex;

    public SettingsToggleListener(final int settingIndex) {
        this.settingIndex = settingIndex;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        switch (settingIndex) {
            case 0: {
                Logger.info("Timestamp: " + isChecked);
                AppSettings.timestamp = isChecked;
                AppSettings.Companion.save();
                break;
            }
            case 1: {
                Logger.info("Display FPS: " + isChecked);
                AppSettings.displayFps = isChecked;
                AppSettings.Companion.save();
                break;
            }
            case 2: {
                Logger.info("Voice: " + isChecked);
                AppSettings.voice = isChecked;
                AppSettings.Companion.save();
                break;
            }
            // Reached by index 3 and by any value outside 0 to 2, which is not rejected.
            default: {
                Logger.info("System Keyboard: " + isChecked);
                AppSettings.systemKeyboard = isChecked;
                AppSettings.Companion.save();
                break;
            }
        }
    }
}
