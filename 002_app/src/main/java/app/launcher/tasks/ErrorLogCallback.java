package app.launcher.tasks;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mobile.leakapk.launcher.MainActivity;

import app.runtime.IntrinsicsKt;

import app.requests.NetQueue;
import app.requests.NetRequest;
import app.requests.RequestResult;

import app.encoding.Encodings;

public final class ErrorLogCallback implements RequestResult.FailureListener {
    public final MainActivity activity;
    public final NetQueue queue;

    public ErrorLogCallback(MainActivity activity, NetQueue queue) {
        this.activity = activity;
        this.queue = queue;
    }

    @Override
    public final void onFailure() {
        MainActivity activity = this.activity;
        NetQueue requestQueue = this.queue;
        int defaultValue = MainActivity.defaultValue;
        IntrinsicsKt.checkNotNullParameter(activity, "this$0");
        IntrinsicsKt.checkNotNullParameter(requestQueue, "$requestQueue");

        NetRequest request = activity.serverListener;
        // serverListener must already be set, or this check fails before anything is logged.
        IntrinsicsKt.checkNotNull(request);
        String message = IntrinsicsKt.stringPlus(request.url, "can't load info ");
        IntrinsicsKt.checkNotNullParameter(message, "text");
        Log.e("aktah", message);
        String logLine = IntrinsicsKt.stringPlus(message, " ERROR: ");

        try {
            File logFile = new File(androidx.savedstate.d.c0_3, "launcher_logs.txt");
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
            byte[] bytes = logLine.getBytes(Encodings.charset);
            IntrinsicsKt.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            stream.write(bytes);
            bytes = "\n".getBytes(Encodings.charset);
            IntrinsicsKt.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            stream.write(bytes);
            stream.close();
        } catch (Exception writeError) {
            writeError.printStackTrace();
        }

        // The same request is queued again after every failure. Each further failure logs another
        // line and queues it again.
        requestQueue.enqueue(activity.serverListener);
    }
}
