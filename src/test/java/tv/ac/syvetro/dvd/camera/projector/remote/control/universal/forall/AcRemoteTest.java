/*
 * Each test saves a code file, opens RemoteACActivity on it under Robolectric and presses
 * controls. It then compares the recorded transmits, each written as "transmit <frequency>
 * <values...>", and the labels shown.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteACActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.extra.AppUtils;

/** The AC remote's controls in each of the four data layouts it reads. */
@RunWith(RobolectricTestRunner.class)
public class AcRemoteTest {
    // "raw" with "type": option lists and limits; "swing middle" is empty, so it is left out.
    static final String LIST_LAYOUT = "{\"raw\":\"1\",\"type\":\"list\",\"min Temp\":24,\"max Temp\":28,"
            + "\"Power On\":\"1,2\",\"Power Off\":\"3,4\",\"Fan Auto\":\"11\",\"Fan Low\":\"12\",\"Fan Medium\":\"13\","
            + "\"Fan High\":\"14\",\"swing auto\":\"21\",\"swing up\":\"22\",\"swing middle\":\"\",\"swing down\":\"24\","
            + "\"Cool\":\"31\",\"Heat\":\"32\",\"Auto\":\"33\",\"Temp 24\":\"124\",\"Temp 25\":\"125\",\"Temp 26\":\"126\","
            + "\"Temp 27\":\"127\",\"Temp 28\":\"128\"}";

    @Before
    public void grant() {
        TestSupport.grantStorage();
        // fromSavedList is static, so it is reset before each test to keep one test's value from
        // leaking into the next.
        AppUtils.fromSavedList = false;
    }

    private static RemoteACActivity open(String codes) throws Exception {
        // The name follows the Favourites pattern word@remote name@asset file, using "fonts", the
        // word RemotePairedActivity stores for the ac kind.
        String file = "fonts@Daikin Remote 01@daikin.json";
        TestSupport.saveRemote(file, codes);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteACActivity.class)
                .putExtra("index", 0).putExtra("id", "ac").putExtra("name", "Daikin Remote 01").putExtra("file", file);
        return Robolectric.buildActivity(RemoteACActivity.class, intent).setup().get();
    }

    private static void touch(RemoteACActivity ac, int id) {
        TestSupport.touchDown(ac.findViewById(id));
    }

    private static String text(RemoteACActivity ac, int id) {
        return ((TextView) ac.findViewById(id)).getText().toString();
    }

    @Test
    public void powerModeFanSwingAndTemperatureSendTheirCodes() throws Exception {
        RemoteACActivity ac = open(LIST_LAYOUT);
        // Before power is on, the temperature label reads "Off" and mode presses send nothing.
        assertEquals("Off", text(ac, R.id.id_tempture));
        touch(ac, R.id.id_mode);
        assertEquals(0, TestSupport.transmits().size());

        touch(ac, R.id.id_power);
        // In this layout power goes out at 38000 Hz and every other key at 40000 Hz, with code
        // values passed through unchanged. Power-on also shows the starting temperature of 26.
        assertEquals("transmit 38000 1 2", TestSupport.lastTransmit());
        assertEquals("26", text(ac, R.id.id_tempture));
        // The expected codes show the starting options: mode is Cool, so the first press gives
        // Heat. The first fan press gives Fan High and the first swing press gives swing up.
        touch(ac, R.id.id_mode);
        assertEquals("transmit 40000 32", TestSupport.lastTransmit());
        assertEquals("Heat", text(ac, R.id.id_mode_view));
        touch(ac, R.id.id_speed);
        assertEquals("transmit 40000 14", TestSupport.lastTransmit());
        assertEquals("Fan High", text(ac, R.id.id_speed_view));
        touch(ac, R.id.id_swing);
        assertEquals("transmit 40000 22", TestSupport.lastTransmit());
        touch(ac, R.id.id_tempture_up);
        assertEquals("transmit 40000 127", TestSupport.lastTransmit());
        assertEquals("27", text(ac, R.id.id_tempture));
        touch(ac, R.id.id_tempture_down);
        assertEquals("transmit 40000 126", TestSupport.lastTransmit());
        assertEquals("26", text(ac, R.id.id_tempture));
        touch(ac, R.id.id_power);
        assertEquals("transmit 38000 3 4", TestSupport.lastTransmit());
        assertEquals("Off", text(ac, R.id.id_tempture));
    }

    @Test
    public void listLayoutCyclesOptionsAndClampsToItsLimits() throws Exception {
        RemoteACActivity ac = open(LIST_LAYOUT);
        touch(ac, R.id.id_power);
        // From 26, three up presses give 27, 28, then 28 again: at max Temp the code is resent but
        // the value stays.
        for (int i = 0; i < 3; i++) {
            touch(ac, R.id.id_tempture_up);
        }
        assertEquals("28", text(ac, R.id.id_tempture));
        // Five down presses from 28 give 27, 26, 25, 24 and 24 again at min Temp.
        for (int i = 0; i < 5; i++) {
            touch(ac, R.id.id_tempture_down);
        }
        assertEquals("24", text(ac, R.id.id_tempture));
        // Mode cycles Cool, Heat, Auto and wraps to Cool; fan wraps from Fan High to Fan Auto.
        for (int i = 0; i < 3; i++) {
            touch(ac, R.id.id_mode);
        }
        touch(ac, R.id.id_speed);
        touch(ac, R.id.id_speed);
        // Swing goes up, down, then auto, because the empty swing middle entry is skipped.
        touch(ac, R.id.id_swing);
        touch(ac, R.id.id_swing);
        touch(ac, R.id.id_swing);
        List<String> sent = TestSupport.transmits();
        assertEquals(List.of("transmit 38000 1 2",
                "transmit 40000 127", "transmit 40000 128", "transmit 40000 128",
                "transmit 40000 127", "transmit 40000 126", "transmit 40000 125", "transmit 40000 124", "transmit 40000 124",
                "transmit 40000 32", "transmit 40000 33", "transmit 40000 31",
                "transmit 40000 14", "transmit 40000 11",
                "transmit 40000 22", "transmit 40000 24", "transmit 40000 21"), sent);
    }

    @Test
    public void rawLayoutWithoutTypeSendsNamedKeysAsMicroseconds() throws Exception {
        // Without type, the named keys are sent directly at 38000 Hz; the temperature still steps
        // from 26 to 27.
        RemoteACActivity ac = open("{\"raw\":\"1\",\"Power On\":\"1\",\"Temp Up\":\"5\",\"Temp Down\":\"6\",\"Heat\":\"8\","
                + "\"Fan Low\":\"10\",\"Swing Off\":\"15\"}");
        touch(ac, R.id.id_power);
        touch(ac, R.id.id_tempture_up);
        assertEquals("27", text(ac, R.id.id_tempture));
        touch(ac, R.id.id_mode);
        touch(ac, R.id.id_speed);
        touch(ac, R.id.id_swing);
        assertEquals(List.of("transmit 38000 1", "transmit 38000 5", "transmit 38000 8", "transmit 38000 10", "transmit 38000 15"),
                TestSupport.transmits());
    }

    @Test
    public void jsonLayoutBuildsKeysFromModeTemperatureAndFan() throws Exception {
        // Expected durations are cycles over frequency in microseconds: 38 cycles at 38000 Hz is
        // 1000, 76 is 2000, 114 is 3000 and 152 is 4000.
        RemoteACActivity ac = open("{\"json\":\"1\",\"Power On\":\"38000,38\",\"C27F1\":\"38000,76\",\"C27F2\":\"38000,114\","
                + "\"H27F2\":\"38000,152\"}");
        touch(ac, R.id.id_power);
        // Keys join the mode letter, temperature and fan number. After power, temp up sends C27F1,
        // the two fan presses send C27F1 then C27F2, and Heat sends H27F2.
        touch(ac, R.id.id_tempture_up);
        touch(ac, R.id.id_speed);
        touch(ac, R.id.id_speed);
        touch(ac, R.id.id_mode);
        assertEquals("Heat", text(ac, R.id.id_mode_view));
        assertEquals(List.of("transmit 38000 1000", "transmit 38000 2000", "transmit 38000 2000", "transmit 38000 3000",
                "transmit 38000 4000"), TestSupport.transmits());
    }

    @Test
    public void plainLayoutSendsNamedCycleAndProntoKeys() throws Exception {
        // The Cool Temp 25 hex matches the convertPronto example "38028,342,171"; 342 and 171
        // cycles at 38028 Hz are about 8993 and 4497 microseconds.
        RemoteACActivity ac = open("{\"Power On\":\"38000,38\",\"Cool Temp 27\":\"38000,76\",\"Dry\":\"38000,114\","
                + "\"Swing 1\":\"38000,152\",\"Cool Temp 25\":\"0000 006D 0001 0000 0156 00AB\"}");
        touch(ac, R.id.id_power);
        touch(ac, R.id.id_tempture_up);
        // Mode moves from Cool to Dry, and swing selects the Swing 1 key.
        touch(ac, R.id.id_mode);
        touch(ac, R.id.id_swing);
        // The step to 26 finds no key and sends nothing; the step to 25 sends the Cool Temp 25
        // code.
        touch(ac, R.id.id_tempture_down);
        touch(ac, R.id.id_tempture_down);
        assertEquals("25", text(ac, R.id.id_tempture));
        assertEquals(List.of("transmit 38000 1000", "transmit 38000 2000", "transmit 38000 3000", "transmit 38000 4000",
                "transmit 38028 8993 4497"), TestSupport.transmits());
    }
}
