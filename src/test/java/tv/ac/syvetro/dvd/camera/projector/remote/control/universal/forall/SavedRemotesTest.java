/*
 * Robolectric tests of the My Remotes screen, SaveRemoteActivity, run against real files in the
 * app's Favourites folder. Each test first writes remote files through TestSupport.saveRemote,
 * then opens the screen with open() and drives its rows, dialogs and buttons. Intents the screen
 * starts are read back with TestSupport.nextStarted. The static AppUtils.fromSavedList and
 * SaveRemoteActivity.selectedRemote carry state between the screen and these checks.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.MainActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteACActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteAVActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteCAMERActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteDVDActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemotePROJActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteSTBActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteTVActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.SaveRemoteActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.extra.AppUtils;

/** My Remotes, and how a saved file's name gives its kind, icon and name. */
@RunWith(RobolectricTestRunner.class)
public class SavedRemotesTest {

    /**
     * Clears the static flag that a row click sets to true, so each test starts with it false.
     */
    @Before
    public void grant() {
        TestSupport.grantStorage();
        AppUtils.fromSavedList = false;
    }

    /**
     * setup() takes the activity through create, start and resume. The list is then laid out at
     * 480x800, because a RecyclerView binds no row views until it has been laid out.
     */
    static SaveRemoteActivity open() {
        SaveRemoteActivity saved = Robolectric.buildActivity(SaveRemoteActivity.class).setup().get();
        TestSupport.layout(saved.findViewById(R.id.listSavedRemote));
        return saved;
    }

    /**
     * The position must already have a bound view, or findViewHolderForAdapterPosition returns
     * null and reading itemView throws a NullPointerException.
     */
    static View row(SaveRemoteActivity saved, int position) {
        RecyclerView list = saved.findViewById(R.id.listSavedRemote);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void savedRemotesAreListedOpenedAndDeleted() throws Exception {
        // The text between the two '@' signs, "Samsung Remote 01", is the name the row is expected
        // to show.
        File tv = TestSupport.saveRemote("objects@Samsung Remote 01@samsung.json", "{\"power\":\"38000,38\"}");
        SaveRemoteActivity saved = open();
        assertEquals(View.VISIBLE, saved.findViewById(R.id.yes_remote).getVisibility());
        assertEquals("Samsung Remote 01", ((TextView) row(saved, 0).findViewById(R.id.id_remotename)).getText().toString());
        ImageView icon = row(saved, 0).findViewById(R.id.id_image);
        assertEquals(R.drawable.ic_tv, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Robolectric records started activities instead of launching them, and nextStarted takes
        // the oldest one not yet read.
        row(saved, 0).performClick();
        Intent remote = TestSupport.nextStarted(saved);
        assertEquals(RemoteTVActivity.class.getName(), remote.getComponent().getClassName());
        assertEquals("tv", remote.getStringExtra("id"));
        assertEquals("Samsung Remote 01", remote.getStringExtra("name"));
        assertEquals(tv.getName(), remote.getStringExtra("file"));
        assertEquals("ic_tv", remote.getStringExtra("imagename"));
        assertTrue(AppUtils.fromSavedList);
        assertEquals(tv.getName(), SaveRemoteActivity.selectedRemote.getUrl());

        row(saved, 0).performLongClick();
        // The confirmation is an androidx AlertDialog, which ShadowAlertDialog does not track, so
        // it is fetched through ShadowDialog and cast.
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button before the file and the empty
        // view are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tv.exists());
        assertEquals(View.VISIBLE, saved.findViewById(R.id.no_remote).getVisibility());

        saved.findViewById(R.id.layout_add_remote).performClick();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(saved).getComponent().getClassName());
    }

    @Test
    public void deleteAllEmptiesTheFolderInTheBackground() throws Exception {
        TestSupport.saveRemote("objects@LG Remote 01@lg.json", "{}");
        TestSupport.saveRemote("fonts@Daikin Remote 02@daikin.json", "{}");
        SaveRemoteActivity saved = open();
        // Both files must be listed before deletion, or the zero count checked later would prove
        // nothing.
        assertEquals(2, ((RecyclerView) saved.findViewById(R.id.listSavedRemote)).getAdapter().getItemCount());
        saved.findViewById(R.id.del).performClick();
        // This confirmation is a framework AlertDialog, so ShadowAlertDialog can return it.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // waitFor polls up to 100 times, 50 ms apart, idling the looper each time, for about 5 s
        // in all. It returns without failing if the toast never shows, and the asserts below then
        // report the failure.
        TestSupport.waitFor(() -> "All Remote Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, TestSupport.favourites().list().length);
        assertEquals(View.VISIBLE, saved.findViewById(R.id.no_remote).getVisibility());
        assertFalse(saved.findViewById(R.id.del).isEnabled());
    }

    @Test
    public void theFileNameGivesKindIconAndName() throws Exception {
        // Each row holds a file name, the activity class it should open, the "id" extra and the
        // "imagename" extra.
        String[][] cases = {
                {"animations@Yamaha Remote 01@yamaha.json", RemoteAVActivity.class.getName(), "av", "ic_speaker"},
                {"controls@Canon Remote 02@canon.json", RemoteCAMERActivity.class.getName(), "camera", "ic_camera"},
                {"fonts@Daikin Remote 01@daikin.json", RemoteACActivity.class.getName(), "ac", "ic_ac"},
                {"proj@Epson Remote 01@epson.json", RemotePROJActivity.class.getName(), "project", "ic_projector"},
                {"sounds@Humax Remote 01@humax.json", RemoteSTBActivity.class.getName(), "stb", "ic_set_top_box"},
                {"customs@Philips Remote 02@philips.json", RemoteDVDActivity.class.getName(), "dvd", "iv_dvd"},
        };
        // Every pass opens a new screen with only that case's file in the folder, so row 0 is
        // always that file.
        for (String[] c : cases) {
            TestSupport.saveRemote(c[0], "{}");
            SaveRemoteActivity saved = open();
            row(saved, 0).performClick();
            Intent remote = TestSupport.nextStarted(saved);
            // The file name is the assert message, so a failure names its case.
            assertEquals(c[0], c[1], remote.getComponent().getClassName());
            assertEquals(c[0], c[2], remote.getStringExtra("id"));
            assertEquals(c[0], c[3], remote.getStringExtra("imagename"));
            assertEquals(c[0], c[0].split("@")[1], remote.getStringExtra("name"));
            // Deleting the file keeps the next pass's folder down to its own single file.
            new File(TestSupport.favourites(), c[0]).delete();
        }
    }
}
