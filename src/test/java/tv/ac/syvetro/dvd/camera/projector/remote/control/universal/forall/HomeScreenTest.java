/*
 * Covers MainActivity's storage-permission flow and the home grid it builds once storage is
 * granted. Without permission the screen asks for both storage permissions with request code 1 and
 * builds no grid. A denial without a rationale raises a dialog whose negative button opens this
 * app's settings page. A denial with a rationale asks again with no dialog. With permission, the
 * grid holds nine seeded kinds saved through ListPreferenceStore under AppUtils.REMOTES_KEY, or
 * the list already saved in that store.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.MainActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.SelectCompanyActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.extra.AppUtils;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.extra.ListPreferenceStore;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.model.RemoteEntry;

/** The storage permission gate and the home grid. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The order matters, because assertArrayEquals compares the requested array element by
     * element.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * One denial for each requested permission.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    @Test
    public void withoutStorageItAsksAndAPermanentDenialOpensSettings() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Code 1 is also the code the tests pass back to onRequestPermissionsResult.
        assertEquals(1, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // No grid exists while storage is not granted.
        assertNull(home.findViewById(R.id.remote_list));

        // No rationale flag is set, which leads to the dialog; the third test sets the flag and
        // sees no dialog.
        home.onRequestPermissionsResult(1, STORAGE, DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permissions Required", shadowOf(dialog).getTitle().toString());
        // Clears earlier starts, so the next started intent read below can only come from the
        // dialog button.
        shadowOf(home).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the click queued before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = TestSupport.nextStarted(home);
        // The settings intent names this package through a package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
    }

    @Test
    public void grantingStorageBuildsTheHomeScreen() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(home.get().findViewById(R.id.remote_list));
        // Storage is granted before the callback, so the real permission state and the results
        // array agree.
        TestSupport.grantStorage();
        home.get().onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = home.get().findViewById(R.id.remote_list);
        assertNotNull(grid);
        // Nine entries, the same count the seeding test loads from the store.
        assertEquals(9, grid.getAdapter().getItemCount());
    }

    @Test
    public void aDenialWithRationaleAsksAgainWithoutTheDialog() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only WRITE is flagged for a rationale, and that alone is enough for the screen to ask
        // again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ShadowActivity.PermissionsRequest first = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest again = shadowOf(home).getLastRequestedPermission();
        // A different request object shows that a second request was made, and it again asks for
        // both permissions.
        assertNotSame(first, again);
        assertArrayEquals(STORAGE, again.requestedPermissions);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void homeSeedsNineKindsAndOpensBrandsShareAndBack() {
        TestSupport.grantStorage();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<RemoteEntry> stored = new ListPreferenceStore(home).loadList(AppUtils.REMOTES_KEY);
        // Index 1 is TV with brand ic_tv; the row click below opens the brand list for that entry.
        assertEquals(9, stored.size());
        assertEquals("TV", stored.get(1).getName());
        assertEquals("ic_tv", stored.get(1).getBrand());

        RecyclerView grid = home.findViewById(R.id.remote_list);
        // Layout is needed first so that the view holder at position 1 exists.
        TestSupport.layout(grid);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent brands = TestSupport.nextStarted(home);
        assertEquals(SelectCompanyActivity.class.getName(), brands.getComponent().getClassName());
        // The id extra is the lower-case tv while the stored name is TV.
        assertEquals("tv", brands.getStringExtra("id"));
        assertEquals("ic_tv", brands.getStringExtra("imagename"));
        // Home finishes as it opens the brand list.
        assertTrue(home.isFinishing());

        // A new activity is used because the first one is already finishing.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The A/V row below the grid (the grid's own rows carry the same id).
        ViewGroup root = (ViewGroup) again.findViewById(R.id.bannerAdLayout).getParent();
        // Child index 2 of the banner's parent is the A/V row, so reordering those children breaks
        // this lookup.
        root.getChildAt(2).performClick();
        Intent av = TestSupport.nextStarted(again);
        assertEquals("av", av.getStringExtra("id"));
        assertEquals("ic_speaker", av.getStringExtra("imagename"));

        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Despite its id, this control starts a chooser that wraps an ACTION_SEND whose text
        // contains the package name.
        third.findViewById(R.id.ivRemoveAds).performClick();
        Intent chooser = TestSupport.nextStarted(third);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(third.getPackageName()));
        third.findViewById(R.id.id_back).performClick();
        // Tapping id_back finishes the home screen.
        assertTrue(third.isFinishing());
    }

    @Test
    public void aStoredListIsReloadedNotSeededAgain() {
        TestSupport.grantStorage();
        ArrayList<RemoteEntry> one = new ArrayList<>();
        RemoteEntry tv = new RemoteEntry();
        tv.setName("TV");
        tv.setBrand("ic_tv");
        tv.setImageUrl("tv");
        // The entry is saved as selected, so the reload's change to unselected can be seen.
        tv.setSelected(true);
        one.add(tv);
        // The list is saved before MainActivity starts, so it already exists when the screen first
        // loads.
        new ListPreferenceStore(RuntimeEnvironment.getApplication()).saveList(AppUtils.REMOTES_KEY, one);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One row rather than nine: a list already in the store stops the seeding.
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.remote_list)).getAdapter().getItemCount());
        ArrayList<RemoteEntry> stored = new ListPreferenceStore(home).loadList(AppUtils.REMOTES_KEY);
        assertEquals(1, stored.size());
        // No downloaded tv remote file exists, so the reload marks it unselected.
        assertEquals(false, stored.get(0).getSelected());
    }
}
