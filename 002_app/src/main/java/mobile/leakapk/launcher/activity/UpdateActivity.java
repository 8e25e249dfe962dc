package mobile.leakapk.launcher.activity;

import app.compat.CompatActivity;

public final class UpdateActivity extends CompatActivity {

    /**
     * Sent to clients by name(), so renaming a constant changes the message.
     */
    public enum UpdateStatus {
        Unknown,
        GameNotExist,
        DataUpdateRequired,
        GameUpdateRequired,
        Updated
    }
}
