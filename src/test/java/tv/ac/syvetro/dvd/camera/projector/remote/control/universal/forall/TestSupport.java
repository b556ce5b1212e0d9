package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: permissions, saved remotes, touches and the IR stand-in's log. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static File favourites() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "Favourites");
    }

    /** Writes a saved remote the way RemotePairedActivity does. */
    public static File saveRemote(String fileName, String codes) throws IOException {
        File dir = favourites();
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(codes.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** The "transmit <frequency> <pattern>" lines the IR stand-in logged, oldest first. */
    public static List<String> transmits() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IrController")) {
            if (item.msg.startsWith("transmit ")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    public static String lastTransmit() {
        List<String> lines = transmits();
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    /** A finger down on the view, as onTouch listeners see it. */
    public static void touchDown(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lays a view out at phone size, so a RecyclerView binds its rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Runs the main looper until the condition holds (background tasks post back to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
