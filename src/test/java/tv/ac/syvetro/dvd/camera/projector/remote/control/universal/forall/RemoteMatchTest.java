/*
 * Drives the remote-matching screen, the paired screen and the infrared codes they send, with
 * storage granted before each test. The matching screen walks a brand's data file one remote at a
 * time. Each test touch sends that remote's power code and opens a yes/no dialog. No moves on to
 * the next remote, and after the last one it shows a toast and returns to the first. Yes starts
 * the paired screen with the remote's zero-based index, and that screen's save writes the remote's
 * code object and opens My Remotes. A transmit string is a frequency in Hz followed by durations
 * in microseconds.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteMatchActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemotePairedActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.SaveRemoteActivity;

/** Matching by test codes, pairing (which saves the remote), and the codes matching sends. */
@RunWith(RobolectricTestRunner.class)
public class RemoteMatchTest {
    // Samsung remote 01's power code (cycles at 38000 Hz) as microseconds.
    static final String SAMSUNG_1 = "transmit 38000 9000 4500 553 553 553 553 553 553 553 553 553 553 553 1684 553 1684 553 1684"
            + " 553 1684 553 1684 553 1684 553 1684 553 1684 553 553 553 553 553 553 553 553 553 553 553 553 553 553 553 553 553"
            + " 553 553 1684 553 1684 553 1684 553 1684 553 1684 553 1684 553 1684 553 1684 553 553 553 553 553 40000";
    // Samsung remote 02's power code is Pronto (frequency word 006D).
    static final String SAMSUNG_2 = "transmit 38028 8993 4497 552 552 552 552 552 552 552 552 552 1683 552 1683 552 1683 552 552"
            + " 552 1683 552 1683 552 1683 552 1683 552 552 552 552 552 552 552 1683 552 552 552 552 552 552 552 552 552 552 552"
            + " 552 552 1683 552 1683 552 1683 552 1683 552 1683 552 1683 552 1683 552 1683 552 552 552 552 552 39971";

    @Before
    public void grant() {
        TestSupport.grantStorage();
    }

    static RemoteMatchActivity open(String id, String imageName, String name, String filename) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteMatchActivity.class)
                .putExtra("id", id).putExtra("imagename", imageName).putExtra("name", name).putExtra("filename", filename);
        // setup() completes the lifecycle, so the counter text for the first remote is already
        // shown.
        return Robolectric.buildActivity(RemoteMatchActivity.class, intent).setup().get();
    }

    private static String text(RemoteMatchActivity match, int id) {
        return ((TextView) match.findViewById(id)).getText().toString();
    }

    private static void test(RemoteMatchActivity match) {
        TestSupport.touchDown(match.findViewById(R.id.id_test_power));
    }

    @Test
    public void eachTestSendsTheNextRemotesPowerCodeAndYesPairsIt() {
        RemoteMatchActivity match = open("tv", "ic_tv", "Samsung", "samsung.json");
        // The counter reads current/total: Samsung has two tv remotes, and the kind is shown as
        // Tv.
        assertEquals("Test Tv Remote (01/02)", text(match, R.id.testbutton));
        assertEquals("Samsung Tv", text(match, R.id.id_header));

        test(match);
        // Each duration is a cycle count divided by 38000 Hz: 342 cycles give 9000 us, and 21
        // cycles give 552.6, rounded to 553.
        assertEquals(SAMSUNG_1, TestSupport.lastTransmit());
        assertEquals(View.VISIBLE, match.findViewById(R.id.layout_dailog).getVisibility());
        assertEquals("Samsung Remote 01 is working for your Tv ?", text(match, R.id.txt_dialog));
        match.findViewById(R.id.layout_dailog_no).performClick();
        assertEquals("Test Tv Remote (02/02)", text(match, R.id.testbutton));

        test(match);
        // The Pronto frequency word gives 38028 Hz, which is why every duration differs slightly
        // from code 1's, for example 8993 rather than 9000.
        assertEquals(SAMSUNG_2, TestSupport.lastTransmit());
        assertEquals("Samsung Remote 02 is working for your Tv ?", text(match, R.id.txt_dialog));
        match.findViewById(R.id.layout_dailog_no).performClick();
        // No on the last remote shows the toast and wraps the counter back to 01.
        assertEquals("Set device proper to sensor", ShadowToast.getTextOfLatestToast());
        assertEquals("Test Tv Remote (01/02)", text(match, R.id.testbutton));

        // The arrows step the counter without running a test.
        match.findViewById(R.id.id_rightArrow).performClick();
        assertEquals("Test Tv Remote (02/02)", text(match, R.id.testbutton));
        match.findViewById(R.id.id_leftArrow).performClick();
        assertEquals("Test Tv Remote (01/02)", text(match, R.id.testbutton));

        test(match);
        // Yes on remote 01 starts pairing with index 0.
        match.findViewById(R.id.layout_dailog_yes).performClick();
        Intent paired = TestSupport.nextStarted(match);
        assertEquals(RemotePairedActivity.class.getName(), paired.getComponent().getClassName());
        assertEquals(0, paired.getIntExtra("index", -1));
        assertEquals("tv", paired.getStringExtra("id"));
        assertEquals("ic_tv", paired.getStringExtra("imagename"));
        assertEquals("Samsung", paired.getStringExtra("name"));
        // type carries the display form Tv, while id keeps the lower-case tv.
        assertEquals("Tv", paired.getStringExtra("type"));
        assertEquals("samsung.json", paired.getStringExtra("filename"));
    }

    @Test
    public void pairingSavesTheRemotesCodesAndOpensMyRemotes() throws Exception {
        // Index 1 picks the second remote, which the header shows as Remote 02.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemotePairedActivity.class)
                .putExtra("index", 1).putExtra("id", "tv").putExtra("imagename", "ic_tv").putExtra("name", "Samsung")
                .putExtra("type", "Tv").putExtra("filename", "samsung.json");
        RemotePairedActivity paired = Robolectric.buildActivity(RemotePairedActivity.class, intent).setup().get();
        assertEquals("Samsung Remote 02", ((TextView) paired.findViewById(R.id.txt_paired)).getText().toString());
        paired.findViewById(R.id.btn_save).performClick();

        // The saved name has three @-separated parts: objects, the remote title and the data file.
        File saved = new File(TestSupport.favourites(), "objects@Samsung Remote 02@samsung.json");
        assertTrue(saved.exists());
        // The expected code object is element 1 of the asset array under key "1", the same index
        // that was passed in.
        JSONObject expected = new JSONArray(new String(Files.readAllBytes(Paths.get("src/main/assets/tv/samsung.json")),
                StandardCharsets.UTF_8)).getJSONObject(1).getJSONObject("1");
        JSONObject written = new JSONObject(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        // Both sides are parsed and serialized the same way before they are compared.
        assertEquals(expected.toString(), written.toString());
        assertEquals(SaveRemoteActivity.class.getName(), TestSupport.nextStarted(paired).getComponent().getClassName());
    }

    @Test
    public void kindsWithoutARemoteScreenAreNotSaved() {
        // A fan has no remote screen, so saving writes nothing but still moves on to My Remotes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemotePairedActivity.class)
                .putExtra("index", 0).putExtra("id", "fan").putExtra("imagename", "ic_fan").putExtra("name", "Usha")
                .putExtra("type", "Fan").putExtra("filename", "usha.json");
        RemotePairedActivity paired = Robolectric.buildActivity(RemotePairedActivity.class, intent).setup().get();
        paired.findViewById(R.id.btn_save).performClick();
        String[] files = TestSupport.favourites().list();
        // File.list returns null when the folder does not exist, so both null and empty count as
        // nothing saved.
        assertTrue(files == null || files.length == 0);
        assertEquals(SaveRemoteActivity.class.getName(), TestSupport.nextStarted(paired).getComponent().getClassName());
    }

    @Test
    public void protocolEntriesAreEncodedAsRc5Rc6AndNec() {
        RemoteMatchActivity philips = open("tv", "ic_tv", "Philips", "philips.json");
        // Philips has three remotes; the first is skipped with No, and the second and third are
        // protocol entries.
        assertEquals("Test Tv Remote (01/03)", text(philips, R.id.testbutton));
        test(philips);
        philips.findViewById(R.id.layout_dailog_no).performClick();
        // Each RC5 half-bit lasts 889 us, and two equal halves next to each other merge into one
        // 1778 us span.
        test(philips);
        // RC5, 12 bits 0x00C after two start bits: Manchester halves of 889 us at 36 kHz.
        assertEquals("transmit 36000 889 889 1778" + " 889".repeat(14) + " 1778 889 889 1778 889 889 889",
                TestSupport.lastTransmit());
        philips.findViewById(R.id.layout_dailog_no).performClick();
        // RC6 half-bits are 444 us, half the RC5 length, and the leader is 2667 followed by 889.
        test(philips);
        // RC6 mode 0, 20 bits 0x0000C: leader, start bit, double-width toggle bit.
        assertEquals("transmit 36000 2667 889 444 889 444 444 444 444 444 889 889 444 444 444 444 444 444 444 444 444 444"
                + " 444 444 444 444 444 444 444 444 444 444 444 444 444 889 444 444 889 444 444 444", TestSupport.lastTransmit());

        RemoteMatchActivity lg = open("tv", "ic_tv", "LG", "lg.json");
        // The first LG remote is skipped, and the second holds the protocol entry checked below.
        test(lg);
        lg.findViewById(R.id.layout_dailog_no).performClick();
        test(lg);
        // Any other type is NEC, 32 bits 0x20DF10EF at 38 kHz.
        assertEquals("transmit 38000 9000 4500 553 553 553 553 553 1684 553 553 553 553 553 553 553 553 553 553 553 1684 553 1684"
                + " 553 553 553 1684 553 1684 553 1684 553 1684 553 1684 553 553 553 553 553 553 553 1684 553 553 553 553 553 553"
                + " 553 553 553 1684 553 1684 553 1684 553 553 553 1684 553 1684 553 1684 553 1684 553", TestSupport.lastTransmit());
    }

    @Test
    public void acMatchingNamesTheKindAndSendsPowerOff() throws Exception {
        // Daikin has two AC remotes, and the kind is shown as AC.
        RemoteMatchActivity daikin = open("ac", "ic_ac", "Daikin", "daikin.json");
        assertEquals("Test AC Remote (01/02)", text(daikin, R.id.testbutton));
        test(daikin);
        // A "raw" entry's Power Off is a microsecond pulse list, sent at 40000 Hz as it is.
        String powerOff = new JSONArray(new String(Files.readAllBytes(Paths.get("src/main/assets/ac/daikin.json")),
                StandardCharsets.UTF_8)).getJSONObject(0).getJSONObject("0").getString("Power Off");
        // The commas in the stored list become spaces in the transmit string.
        assertEquals("transmit 40000 " + powerOff.replace(',', ' '), TestSupport.lastTransmit());
        assertEquals("Daikin Remote 01 is working for your AC ?", text(daikin, R.id.txt_dialog));

        RemoteMatchActivity carrier = open("ac", "ic_ac", "Carrier", "carrier.json");
        test(carrier);
        // Without "raw", Power Off is a cycle string.
        assertTrue(TestSupport.lastTransmit().startsWith("transmit 38000 9000 4500 553 "));
        // Carrier's code starts with 9000 4500 at 38000 Hz, so it was converted from cycles and
        // not sent raw at 40000.
        assertFalse(TestSupport.lastTransmit().startsWith("transmit 40000"));
    }
}
