package app.launcher.tasks;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.util.Logger;

import mobile.leakapk.launcher.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import com.android.volley.Request;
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
        MainActivity activity = this.activity;
        RequestQueue requestQueue = this.queue;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(requestQueue, "$requestQueue");

        Request<String> request = activity.serverListener;
        // serverListener must already be set, or this check fails before anything is logged.
        Intrinsics.checkNotNull(request);
        String message = Intrinsics.stringPlus("can't load info ", request.getUrl());
        Intrinsics.checkNotNullParameter(message, "text");
        Log.e("aktah", message);
        String logLine = Intrinsics.stringPlus(" ERROR: ", message);

        try {
            File logFile = new File(Logger.externalDir, "launcher_logs.txt");
            // A createNewFile failure is only printed. The FileOutputStream below creates the file
            // itself, or throws into the catch below.
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException createError) {
                    createError.printStackTrace();
                }
            }

            // Append mode, so each failure adds one line to the log.
            FileOutputStream stream = new FileOutputStream(logFile, true);
            byte[] bytes = logLine.getBytes(StandardCharsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            stream.write(bytes);
            bytes = "\n".getBytes(StandardCharsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            stream.write(bytes);
            stream.close();
        } catch (Exception writeError) {
            writeError.printStackTrace();
        }

        // The same request is queued again after every failure. Each further failure logs another
        // line and queues it again.
        requestQueue.add(activity.serverListener);
    }
}
