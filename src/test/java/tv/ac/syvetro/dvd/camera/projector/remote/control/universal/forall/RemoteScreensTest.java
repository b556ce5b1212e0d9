/*
 * Exercises the remote screens with saved code files. The open helper stores a file's JSON through
 * TestSupport.saveRemote and launches the screen with index, id, name and file extras; press
 * clicks the view tagged with a code key. Before each test, storage is granted and the static
 * AppUtils.fromSavedList flag is reset, because the last test sets it and expects each screen to
 * clear it. A code is a frequency followed by cycle counts, or Pronto hex, and each press is
 * expected to produce one transmit of microsecond durations.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.AddTicketActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteACActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteAVActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteCAMERActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteDVDActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteMatchActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemotePROJActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteSTBActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteTVActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.SaveRemoteActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.SelectCompanyActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.extra.AppUtils;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.model.ListItem;

/**
 * The TV, set-top-box, A/V, DVD, camera and projector screens send their buttons' codes; the parts
 * all of them share.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteScreensTest {

    @Before
    public void grant() {
        TestSupport.grantStorage();
        // The flag is static and outlives a test, so it is reset here; otherwise a screen would
        // behave as if opened from My Remotes.
        AppUtils.fromSavedList = false;
    }

    /** Opens a saved remote the way its launcher shortcut does. */
    private static <T extends Activity> T open(Class<T> screen, String file, String codes) throws Exception {
        // The file is written before the screen is built, so setup can read it.
        TestSupport.saveRemote(file, codes);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("index", 0).putExtra("id", "x").putExtra("name", file.split("@")[1]).putExtra("file", file);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void press(Activity screen, String tag) {
        // Searches the whole decor view by tag, so buttons are found by their code key and not by
        // id.
        screen.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    @Test
    public void tvAndSetTopBoxSendTheTaggedButtonsCodes() throws Exception {
        RemoteTVActivity tv = open(RemoteTVActivity.class, "objects@Samsung Remote 01@samsung.json",
                "{\"power\":\"38000,342,171,21,64\",\"mute\":\"0000 006D 0001 0000 0156 00AB\",\"menu\":\"\"}");
        assertEquals("Samsung Remote 01", ((TextView) tv.findViewById(R.id.id_header)).getText().toString());
        press(tv, "power");
        // At 38000 Hz, 342 cycles give 9000 us, 171 give 4500, 21 give 553 and 64 give 1684.
        assertEquals("transmit 38000 9000 4500 553 1684", TestSupport.lastTransmit());
        press(tv, "mute");
        // A Pronto code reaches the emitter at the frequency its word gives.
        assertEquals("transmit 38028 8993 4497", TestSupport.lastTransmit());
        press(tv, "menu");
        press(tv, "volume_up");
        // Two transmits in all: power and mute.
        assertEquals(2, TestSupport.transmits().size());

        RemoteSTBActivity stb = open(RemoteSTBActivity.class, "sounds@Humax Remote 01@humax.json",
                "{\"channel_up\":\"38000,76,38\"}");
        press(stb, "channel_up");
        // At 38000 Hz, 76 and 38 cycles are 2000 and 1000 us.
        assertEquals("transmit 38000 2000 1000", TestSupport.lastTransmit());
    }

    @Test
    public void avModeButtonCyclesDspProSelectSurround() throws Exception {
        RemoteAVActivity av = open(RemoteAVActivity.class, "animations@Yamaha Remote 01@yamaha.json",
                "{\"volume_up\":\"38000,38\",\"mode_DSP\":\"38000,76\",\"mode_PRO\":\"38000,114\","
                        + "\"mode_SELECT\":\"38000,152\",\"mode_SURROUND\":\"38000,190\"}");
        // volume_up sends 1000 us first; the mode calls then send DSP, PRO, SELECT and SURROUND in
        // that order.
        press(av, "volume_up");
        View mode = av.getWindow().getDecorView().findViewById(android.R.id.content);
        // Five calls for four modes: the fifth wraps to mode_DSP, which is why 2000 appears twice.
        for (int i = 0; i < 5; i++) {
            av.chngeMode(mode);
        }
        assertEquals(List.of("transmit 38000 1000", "transmit 38000 2000", "transmit 38000 3000", "transmit 38000 4000",
                "transmit 38000 5000", "transmit 38000 2000"), TestSupport.transmits());

        // A remote whose file is gone: the mode button sends nothing and the screen stays.
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), RemoteAVActivity.class).putExtra("file", "animations@Gone@gone.json");
        // No file was saved under this name, so the screen has no codes, yet setup still
        // completes.
        RemoteAVActivity empty = Robolectric.buildActivity(RemoteAVActivity.class, gone).setup().get();
        empty.chngeMode(mode);
        // Still six transmits: the mode call on a remote with no codes sends nothing.
        assertEquals(6, TestSupport.transmits().size());
    }

    @Test
    public void comingBackToAScreenKeepsOneBanner() throws Exception {
        String file = "objects@Samsung Remote 01@samsung.json";
        // An empty code object is enough, because only the banner is checked.
        TestSupport.saveRemote(file, "{}");
        Context app = RuntimeEnvironment.getApplication();
        Intent[] screens = {
                new Intent(app, SelectCompanyActivity.class).putExtra("id", "tv"),
                new Intent(app, RemoteMatchActivity.class).putExtra("id", "tv").putExtra("name", "Samsung").putExtra("filename", "samsung.json"),
                new Intent(app, RemoteTVActivity.class).putExtra("file", file),
                new Intent(app, RemoteAVActivity.class).putExtra("file", file),
                new Intent(app, RemoteDVDActivity.class).putExtra("file", file),
                new Intent(app, RemoteCAMERActivity.class).putExtra("file", file),
                new Intent(app, RemotePROJActivity.class).putExtra("file", file),
        };
        for (Intent intent : screens) {
            String name = intent.getComponent().getClassName();
            // The class is rebuilt from the intent's component name, so one loop covers all seven
            // screens.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent);
            // Pause then resume runs the resume path again; a banner added on each resume would
            // leave two children.
            screen.setup().pause().resume();
            assertEquals(name, 1, ((ViewGroup) screen.get().findViewById(R.id.fl_adplaceholder)).getChildCount());
        }
    }

    @Test
    public void cameraDvdAndProjectorSendTheirButtons() throws Exception {
        // A shortcut's intent carries no kind: the camera remote shows its power button.
        RemoteCAMERActivity power = open(RemoteCAMERActivity.class, "controls@Canon Remote 01@canon.json",
                "{\"power\":\"38000,38\",\"camera\":\"38000,76\"}");
        assertEquals(View.VISIBLE, power.findViewById(R.id.power_btn).getVisibility());
        // Only one of the two buttons is visible at a time.
        assertEquals(View.GONE, power.findViewById(R.id.camera_btn).getVisibility());
        // 38 cycles at 38000 Hz are 1000 us.
        power.findViewById(R.id.power_btn).performClick();
        assertEquals("transmit 38000 1000", TestSupport.lastTransmit());

        // Opened from My Remotes, it shows the camera button.
        SaveRemoteActivity saved = SavedRemotesTest.open();
        SavedRemotesTest.row(saved, 0).performClick();
        // The intent the My Remotes row started is used to build the screen, so that intent's
        // extras decide which button shows.
        RemoteCAMERActivity camera = Robolectric.buildActivity(RemoteCAMERActivity.class, TestSupport.nextStarted(saved)).setup().get();
        assertEquals(View.GONE, camera.findViewById(R.id.power_btn).getVisibility());
        camera.findViewById(R.id.camera_btn).performClick();
        // The camera code's 76 cycles become 2000 us.
        assertEquals("transmit 38000 2000", TestSupport.lastTransmit());

        RemoteDVDActivity dvd = open(RemoteDVDActivity.class, "customs@Philips Remote 01@philips.json",
                "{\"play\":\"38000,38,76\"}");
        press(dvd, "play");
        // 38 and 76 cycles at 38000 Hz give 1000 and 2000 us.
        assertEquals("transmit 38000 1000 2000", TestSupport.lastTransmit());

        RemotePROJActivity projector = open(RemotePROJActivity.class, "proj@Epson Remote 01@epson.json",
                "{\"source\":\"40000,40,80\"}");
        press(projector, "source");
        // At 40000 Hz, 40 and 80 cycles also give 1000 and 2000 us, so each code's own frequency
        // is used in the conversion.
        assertEquals("transmit 40000 1000 2000", TestSupport.lastTransmit());
    }

    @Test
    public void everyScreenReportsProblemsPinsShortcutsFromMyRemotesAndGoesBack() throws Exception {
        // Each row holds the screen class, the saved file name, and the id the pinned shortcut
        // should carry.
        Object[][] screens = {
                {RemoteTVActivity.class, "objects@Samsung Remote 01@samsung.json", "tv"},
                {RemoteSTBActivity.class, "sounds@Humax Remote 01@humax.json", "stb"},
                {RemoteACActivity.class, "fonts@Daikin Remote 01@daikin.json", "ac"},
                {RemoteAVActivity.class, "animations@Yamaha Remote 01@yamaha.json", "av"},
                {RemoteDVDActivity.class, "customs@Philips Remote 01@philips.json", "dvd"},
                {RemoteCAMERActivity.class, "controls@Canon Remote 01@canon.json", "camera"},
                {RemotePROJActivity.class, "proj@Epson Remote 01@epson.json", "project"},
        };
        // Pinned shortcuts pile up across iterations, so each one is found by its id, the remote
        // title.
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screenClass = (Class<? extends Activity>) s[0];
            String file = (String) s[1];
            Activity screen = open(screenClass, file, "{}");
            // Both txt_notworking and id_more open AddTicketActivity.
            screen.findViewById(R.id.txt_notworking).performClick();
            assertEquals(file, AddTicketActivity.class.getName(), TestSupport.nextStarted(screen).getComponent().getClassName());
            screen.findViewById(R.id.id_more).performClick();
            assertEquals(file, AddTicketActivity.class.getName(), TestSupport.nextStarted(screen).getComponent().getClassName());
            // When opened the way a shortcut opens it, the pin control is hidden.
            assertEquals(View.GONE, screen.findViewById(R.id.switch_button).getVisibility());

            // Fills the selection read when fromSavedList is set: the title is the kind, the
            // subtitle the remote title, and the url the file.
            ListItem item = new ListItem();
            item.setTitle((String) s[2]);
            item.setId("ic_tv");
            item.setSubtitle(file.split("@")[1]);
            item.setUrl(file);
            SaveRemoteActivity.selectedRemote = item;
            // The screen clears this flag, so each iteration must set it again before launching.
            AppUtils.fromSavedList = true;
            Activity fromMyRemotes = open(screenClass, file, "{}");
            assertFalse(AppUtils.fromSavedList);
            assertEquals(View.GONE, fromMyRemotes.findViewById(R.id.id_more).getVisibility());
            assertEquals(View.VISIBLE, fromMyRemotes.findViewById(R.id.switch_button).getVisibility());
            fromMyRemotes.findViewById(R.id.switch_button).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs any work queued by the positive button before the pinned shortcuts are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            // This stays null if no pinned shortcut matches, and the assertions below then throw a
            // NullPointerException.
            Intent reopens = null;
            for (ShortcutInfo shortcut : shortcuts.getPinnedShortcuts()) {
                if (shortcut.getId().equals(file.split("@")[1])) {
                    reopens = shortcut.getIntent();
                }
            }
            // The shortcut reopens the same file, with the kind as id and the remote title as
            // name.
            assertEquals(file, file, reopens.getStringExtra("file"));
            assertEquals(file, s[2], reopens.getStringExtra("id"));
            assertEquals(file, file.split("@")[1], reopens.getStringExtra("name"));
            // Only the package is checked, because the target class differs for each kind.
            assertTrue(file, reopens.getComponent().getClassName().startsWith(RemoteTVActivity.class.getPackage().getName()));

            fromMyRemotes.findViewById(R.id.id_back).performClick();
            // Tapping id_back finishes the screen opened from My Remotes.
            assertTrue(file, fromMyRemotes.isFinishing());
        }
    }
}
