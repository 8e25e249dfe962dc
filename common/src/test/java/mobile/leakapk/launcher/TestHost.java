package mobile.leakapk.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import mobile.leakapk.launcher.service.UpdateService;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import standin.LauncherStandIn;

/** What the phone does around the apps under Robolectric: the servers' stand-in, service binding, time. */
public final class TestHost
{
    private static LauncherStandIn server;
    /** The stand-in's data folder: a copy of stubs/server/data that tests may change. */
    public static Path data;

    /** Starts the servers' stand-in once per JVM and points the apps' `launcher.url` at it. */
    public static synchronized String server() throws IOException
    {
        if (server == null)
        {
            data = Files.createTempDirectory("stand-in");
            copy(Paths.get("../stubs/server/data"), data);
            server = LauncherStandIn.start(data.toFile(), 0);
        }
        System.setProperty("launcher.url", server.url());
        return server.url();
    }

    /**
     * As on a phone: the app is signed and online, and a bindService to UpdateService reaches a
     * created service.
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
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        ShadowAlertDialog.reset();
        // as on a phone, the app folders lie in external storage, which the providers' external-path names
        ShadowEnvironment.setExternalStorageDirectory(app.getExternalFilesDir(null).toPath().resolve("../../..").normalize());
        return app;
    }

    /** Copies a folder tree. */
    public static void copy(Path from, Path to) throws IOException
    {
        try (Stream<Path> files = Files.walk(from))
        {
            for (Path file : (Iterable<Path>) files::iterator)
                if (Files.isRegularFile(file))
                {
                    Path target = to.resolve(from.relativize(file).toString());
                    Files.createDirectories(target.getParent());
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
        }
    }

    /**
     * Runs the main looper task by task, and moves its clock on while it is idle, until the
     * condition holds, giving background threads time; false once the timeout has passed.
     */
    public static boolean idleUntil(long timeoutMs, BooleanSupplier condition) throws InterruptedException
    {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                return false;
            if (!main.isIdle())
                main.runOneTask();
            else
            {
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                Thread.sleep(5);
            }
        }
        return true;
    }
}
