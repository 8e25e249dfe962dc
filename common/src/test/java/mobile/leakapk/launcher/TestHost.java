package mobile.leakapk.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import mobile.leakapk.launcher.service.UpdateService;
import org.robolectric.Robolectric;
import standin.LauncherStandIn;

/** What the phone does around the apps under Robolectric: the servers' stand-in, service binding, time. */
public final class TestHost
{
    private static LauncherStandIn server;

    /** Starts the servers' stand-in once per JVM and points the apps' `launcher.url` at it. */
    public static synchronized String server() throws IOException
    {
        if (server == null)
            server = LauncherStandIn.start(new File("../stubs/server/data"), 0);
        System.setProperty("launcher.url", server.url());
        return server.url();
    }

    /**
     * As on a phone: the app is signed, a bindService to UpdateService reaches a created service,
     * and starting an activity that is not installed fails.
     */
    public static Application phone()
    {
        Application app = RuntimeEnvironment.getApplication();
        SigningInfo signed = new SigningInfo();
        shadowOf(signed).setSignatures(new Signature[]{new Signature("0123456789abcdef")});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signed;
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        ComponentName name = new ComponentName(app, UpdateService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent(app, UpdateService.class)));
        shadowOf(app).checkActivities(true);
        return app;
    }

    /** Runs the main looper until the condition holds, giving background threads time, up to the timeout. */
    public static boolean idleUntil(long timeoutMs, BooleanSupplier condition) throws InterruptedException
    {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return true;
    }
}
