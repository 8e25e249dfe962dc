/*
 * Runs a bound service that answers Messenger requests on a background HandlerThread, tracking a
 * coarse update status and a numeric progress code. onCreate starts the thread, sets up shared app
 * objects and a temp file cleanup task, then builds the handler and the Messenger that onBind
 * returns. Every incoming message stores its replyTo as the client to notify. Message 0 runs a
 * check that moves the code to 2 and back to 1, message 4 replies with the current ServiceStatus
 * name, and message 5 with the UpdateStatus name. Replies reuse the request's what value and are
 * dropped when no client is known.
 */
package mobile.leakapk.launcher.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;

import app.util.Logger;

import app.cleanup.TempFileCleaner;
import app.compat.ContextProvider;
import app.executor.TaskHost;
import app.savedstate.SavedStateRegistryHolder;
import app.savedstate.SharedRegistry;
import app.startup.StartupInitializer;

import mobile.leakapk.launcher.activity.UpdateActivity;

public final class UpdateService extends Service {

    public UpdateActivity.UpdateStatus status;

    /**
     * A 1-based index into ServiceStatus, so 1 is Undefined and 6 is DownloadServerGameData.
     */
    public int statusCode;
    public IncomingHandler handler;

    /**
     * Replaced by every incoming message, so replies and pushed updates go to whoever sent last.
     */
    public Messenger clientMessenger;

    public Messenger messenger;

    public static final class IncomingHandler extends Handler {

        public final UpdateService service;

        public IncomingHandler(UpdateService service, Looper looper) {
            super(looper);
            this.service = service;
        }

        @Override // android.os.Handler
        public final void handleMessage(Message msg) {
            UpdateService updateService = this.service;
            // A message without replyTo clears the client, and later status pushes go nowhere
            // until a message with replyTo arrives.
            updateService.clientMessenger = msg.replyTo;
            Log.d("aktah", "UpdateService: " + msg.what);
            int what = msg.what;
            if (what == 0) {
                Logger.debug("checkUpdate()");
                // From the default code 1, the client receives CheckUpdate here and then Undefined
                // on the next call; if the code is already 2, this call sends nothing.
                updateService.updateStatusCode(2);
                updateService.status = UpdateActivity.UpdateStatus.GameNotExist;
                updateService.updateStatusCode(1);
                return;
            }
            if (what == 4) {
                Message message = Message.obtain(updateService.handler, 4);
                // The constructor and updateStatusCode keep the code within 1 to the enum size, so
                // the index stays in range; code 2 gives values()[1], CheckUpdate.
                message.getData().putString("status", UpdateActivity.ServiceStatus.values()[updateService.statusCode - 1].name());
                message.replyTo = updateService.messenger;
                Messenger client = updateService.clientMessenger;
                if (client != null) {
                    try {
                        client.send(message);
                        return;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            }
            // Other what values are ignored, though they have already replaced the stored client
            // above.
            if (what != 5) {
                return;
            }
            Message message = Message.obtain(updateService.handler, 5);
            message.getData().putString("status", updateService.status.name());
            message.replyTo = updateService.messenger;
            Messenger client = updateService.clientMessenger;
            if (client != null) {
                try {
                    client.send(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public UpdateService() {
        this.statusCode = 1;
        this.status = UpdateActivity.UpdateStatus.GameNotExist;
    }

    // Stores a new status code and reports it to the bound client when it is known and changed
    public final void updateStatusCode(int code) {
        // Codes without a ServiceStatus, and codes equal to the current one, send nothing.
        if (code >= 1 && code <= UpdateActivity.ServiceStatus.values().length && this.statusCode != code) {
            // With the current code 1, a call with 3 stores 3 and sends CheckFiles, while 0 or 7
            // changes nothing.
            this.statusCode = code;
            Message message = Message.obtain(this.handler, 4);
            message.getData().putString("status", UpdateActivity.ServiceStatus.values()[this.statusCode - 1].name());
            message.replyTo = this.messenger;
            Messenger client = this.clientMessenger;
            if (client != null) {
                try {
                    client.send(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        Messenger messenger = this.messenger;
        if (messenger == null) {
            // Without a messenger, binding gets a null binder.
            return null;
        }
        return messenger.getBinder();
    }

    @Override // android.app.Service
    public final void onCreate() {
        // All handleMessage calls run in order on this thread's looper, off the main thread.
        HandlerThread handlerThread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        Context applicationContext = getApplicationContext();
        // The instance is discarded at once, so any effect comes from its constructor alone.
        new StartupInitializer();
        SavedStateRegistryHolder holder = SavedStateRegistryHolder.INSTANCE;
        // The application context is wrapped, not the service, so the provider can outlive this
        // service.
        holder.savedStateRegistry = new ContextProvider(applicationContext);
        // Lazily create the shared task host before scheduling work on it
        if (TaskHost.instance == null) {
            // The second check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (TaskHost.class) {
                if (TaskHost.instance == null) {
                    TaskHost.instance = new TaskHost();
                }
            }
        }
        // The cleaner runs on the host's executor, so onCreate does not wait for it to finish.
        TaskHost.instance.taskExecutor.executor.execute(new TempFileCleaner());
        if (SharedRegistry.instance == null) {
            synchronized (SharedRegistry.class) {
                if (SharedRegistry.instance == null) {
                    SharedRegistry.instance = new SharedRegistry();
                }
            }
        }
        // The handler and messenger are created last, after all of the setup above.
        this.handler = new IncomingHandler(this, handlerThread.getLooper());
        this.messenger = new Messenger(this.handler);
    }

    @Override // android.app.Service
    public final void onDestroy() {
        // quitSafely lets messages already due finish, then stops the thread; anything posted
        // later is dropped.
        this.handler.getLooper().quitSafely();
        super.onDestroy();
    }
}
