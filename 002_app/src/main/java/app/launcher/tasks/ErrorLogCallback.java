/*
 * Handles a failed Volley request. It logs the server listener's URL to Logcat, appends the same
 * message as one line to launcher_logs.txt under Logger.externalDir, and then adds the same
 * listener request back to the queue. As long as the request keeps failing, this runs again after
 * each retry.
 */
package app.launcher.tasks;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.util.Logger;

import mobile.leakapk.launcher.MainActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorLogCallback implements Response.ErrorListener {
    public final MainActivity activity;
    public final RequestQueue queue;

    public ErrorLogCallback(MainActivity activity, RequestQueue queue) {
        this.activity = activity;
        this.queue = queue;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // serverListener must already be set, or this fails before anything is logged.
        String message = "can't load info " + activity.getServerListener().getUrl();
        Log.e("aktah", message);
        String logLine = " ERROR: " + message;

        try {
            File logFile = new File(Logger.externalDir, "launcher_logs.txt");
            // If creating the file fails, the failure is only printed. Opening the stream below
            // will still try to create the file.
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException createError) {
                    createError.printStackTrace();
                }
            }

            // Passing true opens the file in append mode, so earlier lines are kept and each error
            // adds one more.
            FileOutputStream stream = new FileOutputStream(logFile, true);
            stream.write(logLine.getBytes(StandardCharsets.UTF_8));
            stream.write("\n".getBytes(StandardCharsets.UTF_8));
            stream.close();
        } catch (Exception writeError) {
            writeError.printStackTrace();
        }

        // The request is queued again even when logging failed, because the catch above swallows
        // every exception.
        queue.add(activity.getServerListener());
    }
}
