/*
 * Checks under Robolectric how screens stop on a device whose build fingerprint looks like an
 * emulator, and how they stop when storage permission is missing. Both tests use one create helper
 * that passes the same id, name and filename extras to every screen and runs only onCreate. The
 * emulator test grants storage first, so the fingerprint is the only thing that can stop a screen.
 * The other test never grants storage.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.MainActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteACActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteAVActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteCAMERActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteDVDActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteMatchActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemotePROJActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteTVActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.SaveRemoteActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.SelectCompanyActivity;

/** The emulator block stays in force, and the missing-permission paths end a screen. */
@RunWith(RobolectricTestRunner.class)
public class BlockedDeviceTest {
    /**
     * These screens must finish during onCreate on an emulator, and id_back must never be inflated
     * for them.
     */
    @SuppressWarnings("unchecked")
    private static final Class<? extends Activity>[] GATED = new Class[]{
            SelectCompanyActivity.class, RemoteMatchActivity.class, SaveRemoteActivity.class};
    /**
     * On an emulator each of these must fail with an UnsatisfiedLinkError somewhere in its cause
     * chain, and without storage each must finish.
     */
    @SuppressWarnings("unchecked")
    private static final Class<? extends Activity>[] REMOTES = new Class[]{
            RemoteTVActivity.class, RemoteACActivity.class, RemoteAVActivity.class, RemoteDVDActivity.class,
            RemoteCAMERActivity.class, RemotePROJActivity.class};

    /**
     * Only create() runs, so each assertion sees the state right after onCreate; every screen gets
     * the same Samsung tv extras whether or not it reads them.
     */
    private static Activity create(Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("id", "tv").putExtra("name", "Samsung").putExtra("filename", "samsung.json");
        return Robolectric.buildActivity(screen, intent).create().get();
    }

    @Test
    public void onAnEmulatorEveryCheckingScreenStops() {
        TestSupport.grantStorage();
        // This is set after storage is granted, so the permission check passes and only this
        // emulator-style fingerprint can stop the screens.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:15/AE3A/1:userdebug/dev-keys");
        for (Class<? extends Activity> screen : GATED) {
            Activity stopped = create(screen);
            assertTrue(screen.getSimpleName(), stopped.isFinishing());
            // A null lookup means no layout holding id_back was set, so the screen stopped before
            // building its views.
            assertNull(screen.getSimpleName(), stopped.findViewById(R.id.id_back));
        }
        // Home is not expected to finish; it builds no grid, and its last permission request still
        // uses code 1 even though storage was granted above.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).create().get();
        assertNull(home.findViewById(R.id.remote_list));
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        // The remote screens call their unimplemented natives first, which throws.
        for (Class<? extends Activity> screen : REMOTES) {
            // A screen that creates normally reaches fail(), and the catch below also receives
            // that AssertionError; it then fails the assertTrue because its chain holds no
            // UnsatisfiedLinkError.
            try {
                create(screen);
                fail(screen.getSimpleName() + " opened on an emulator");
            } catch (Throwable e) {
                Throwable cause = e;
                // Walks down the cause chain and stops at the first UnsatisfiedLinkError or at the
                // innermost cause, so the error is found even when it arrives wrapped.
                while (cause.getCause() != null && !(cause instanceof UnsatisfiedLinkError)) {
                    cause = cause.getCause();
                }
                assertTrue(screen.getSimpleName() + ": " + e, cause instanceof UnsatisfiedLinkError);
            }
        }
    }

    @Test
    public void withoutStorageTheScreensEnd() {
        // grantStorage is not called in this test, so every screen runs without storage
        // permission.
        for (Class<? extends Activity> screen : GATED) {
            assertTrue(screen.getSimpleName(), create(screen).isFinishing());
        }
        for (Class<? extends Activity> screen : REMOTES) {
            Activity stopped = create(screen);
            assertTrue(screen.getSimpleName(), stopped.isFinishing());
            // A null txt_notworking shows that the remote screen ended before its layout was set.
            assertNull(screen.getSimpleName(), stopped.findViewById(R.id.txt_notworking));
        }
    }
}
