package mobile.leakapk.launcher.activity;

import androidx.appcompat.app.AppCompatActivity;

public final class UpdateActivity extends AppCompatActivity {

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

    /**
     * UpdateService's own progress; it is sent by name and its code is ordinal + 1.
     */
    public enum ServiceStatus {
        Undefined,
        CheckUpdate,
        CheckFiles,
        DownloadGame,
        DownloadGameData,
        DownloadServerGameData
    }
}
