/*
 * Persists the modify-mode switch state and, when it is turned on, shows a warning dialog that the
 * user must close with its OK button. The owning settings fragment supplies the context and string
 * resources for that dialog.
 */
package app.info;

import android.app.AlertDialog;
import android.widget.CompoundButton;

import app.settings.AppSettings;
import app.util.Logger;

import mobile.leakapk.launcher.R;

/**
 * Toggle modify mode and warn when it gets enabled.
 */
public final class ModifyModeListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment owner;

    public ModifyModeListener(final SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        Logger.info("Modify Mode: " + isChecked);

        // Saved on every toggle, on and off; only turning it on shows the dialog below.
        AppSettings.modifyMode = isChecked;
        AppSettings.Companion.save();

        if (isChecked) {
            final var builder = new AlertDialog.Builder(owner.requireContext());
            builder.setMessage(owner.getResources().getText(R.string.modifymode_alert_text));
            builder.setPositiveButton(owner.getResources().getText(R.string.ok), null);
            final AlertDialog dialog = builder.create();
            // Neither outside touches nor the back key close it, so OK is the only way out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
