/*
 * Drives the brand picker and the let's-start screen, with storage granted before each test. The
 * open helper fully sets up the picker for one device kind. The shown helper forces a layout and
 * then reads the name from every bound row. The type helper appends one character at a time, so
 * every keystroke passes through the field's input filters. The tests check the sorted list, how
 * search narrows and clears it, which characters the field drops, its length cap, the no-data
 * state, and the extras each screen forwards to the next.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.LetsStartActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.MainActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.RemoteMatchActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.SelectCompanyActivity;

/** The brand list with search, and the let's-start screen. */
@RunWith(RobolectricTestRunner.class)
public class BrandListTest {

    @Before
    public void grant() {
        TestSupport.grantStorage();
    }

    /**
     * setup() runs the full create, start and resume sequence and makes the screen visible, so the
     * list is filled before the test acts on it.
     */
    private SelectCompanyActivity open(String id, String imageName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCompanyActivity.class)
                .putExtra("id", id).putExtra("imagename", imageName);
        return Robolectric.buildActivity(SelectCompanyActivity.class, intent).setup().get();
    }

    private static List<String> shown(SelectCompanyActivity brands) {
        RecyclerView list = brands.findViewById(R.id.remote_list);
        // A RecyclerView creates view holders only during layout; without this call
        // findViewHolderForAdapterPosition returns null and the loop would throw.
        TestSupport.layout(list);
        List<String> names = new ArrayList<>();
        // The adapter count reflects the current search, so the result is the visible list in
        // display order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.id_remotename)).getText().toString());
        }
        return names;
    }

    private static void type(EditText field, String text) {
        // Appending goes through the Editable's InputFilters, and the blocked-character and length
        // checks in the second test rely on those filters.
        for (char c : text.toCharArray()) {
            field.getText().append(c);
        }
    }

    @Test
    public void brandsAreTitledSortedSearchableAndOpenLetsStart() {
        SelectCompanyActivity brands = open("tv", "ic_tv");
        assertEquals("Select TV", ((TextView) brands.findViewById(R.id.id_header)).getText().toString());
        // The tv brands are expected in alphabetical order.
        assertEquals(List.of("LG", "Philips", "Samsung"), shown(brands));

        EditText search = brands.findViewById(R.id.ed_search);
        // Uppercase SA still matches Samsung and matches neither LG nor Philips, so the search
        // ignores case.
        type(search, "SA");
        assertEquals(List.of("Samsung"), shown(brands));
        // The cross control clears the search and brings back all three brands.
        brands.findViewById(R.id.id_cross).performClick();
        assertEquals(List.of("LG", "Philips", "Samsung"), shown(brands));

        RecyclerView list = brands.findViewById(R.id.remote_list);
        // Position 2 is Samsung in the sorted list of three.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent letsStart = TestSupport.nextStarted(brands);
        assertEquals(LetsStartActivity.class.getName(), letsStart.getComponent().getClassName());
        assertEquals("tv", letsStart.getStringExtra("id"));
        assertEquals("ic_tv", letsStart.getStringExtra("imagename"));
        assertEquals("Samsung", letsStart.getStringExtra("name"));
        // The picker forwards an empty filename; the let's-start screen fills it in, as the last
        // test shows.
        assertEquals("", letsStart.getStringExtra("filename"));

        // Back starts MainActivity and finishes the picker rather than just closing it.
        brands.onBackPressed();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(brands).getComponent().getClassName());
        assertTrue(brands.isFinishing());
    }

    @Test
    public void searchDropsBlockedCharactersCapsLengthAndShowsNoData() {
        SelectCompanyActivity brands = open("ac", "ic_ac");
        EditText search = brands.findViewById(R.id.ed_search);
        // All four characters, the space included, are dropped, so the field stays empty.
        type(search, "@#$ ");
        assertEquals("", search.getText().toString());
        // Twenty-five characters go in and twenty remain, so the field caps its length at 20; no
        // ac brand matches that text, so nodata shows and the list hides.
        type(search, "zzzzzzzzzzzzzzzzzzzzzzzzz");
        assertEquals(20, search.getText().length());
        assertEquals(View.VISIBLE, brands.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, brands.findViewById(R.id.remote_list).getVisibility());
    }

    @Test
    public void letsStartShowsTheBrandAndOpensMatchingWithItsDataFile() {
        // The empty filename is what the picker sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LetsStartActivity.class)
                .putExtra("id", "project").putExtra("imagename", "ic_projector").putExtra("name", "BenQ").putExtra("filename", "");
        LetsStartActivity start = Robolectric.buildActivity(LetsStartActivity.class, intent).setup().get();
        assertEquals("BenQ", ((TextView) start.findViewById(R.id.id_header)).getText().toString());
        ImageView icon = start.findViewById(R.id.id_remote_icon);
        // The icon is the drawable whose resource name is the imagename extra.
        assertEquals(R.drawable.ic_projector, shadowOf(icon.getDrawable()).getCreatedFromResId());
        start.findViewById(R.id.btn_lets_start).performClick();
        Intent match = TestSupport.nextStarted(start);
        assertEquals(RemoteMatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("project", match.getStringExtra("id"));
        assertEquals("ic_projector", match.getStringExtra("imagename"));
        assertEquals("BenQ", match.getStringExtra("name"));
        // The filename comes from the brand name: BenQ is lower-cased and given .json, which gives
        // benq.json.
        assertEquals("benq.json", match.getStringExtra("filename"));
    }
}
