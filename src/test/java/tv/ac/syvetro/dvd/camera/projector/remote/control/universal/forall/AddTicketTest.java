/*
 * Checks the ticket screen's send button twice. A whitespace-only description must start nothing
 * and show the refusal toast. A real one must start a chooser that wraps a plain send intent
 * carrying the text, with the app name as subject.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.AddTicketActivity;

/** A ticket goes out through a share chooser; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class AddTicketTest {

    @Test
    public void aDescribedProblemIsSharedAndAnEmptyOneRefused() {
        AddTicketActivity ticket = Robolectric.buildActivity(AddTicketActivity.class).setup().get();
        EditText description = ticket.findViewById(R.id.ed_ticket);
        // Only spaces: the screen trims before checking, so this counts as empty.
        description.setText("   ");
        ticket.findViewById(R.id.btn_send).performClick();
        // Null means the refused click started no activity.
        assertNull(TestSupport.nextStarted(ticket));
        assertEquals("Please describe what does not work", ShadowToast.getTextOfLatestToast());

        description.setText("Volume keys do nothing");
        ticket.findViewById(R.id.btn_send).performClick();
        Intent chooser = TestSupport.nextStarted(ticket);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Volume keys do nothing", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(ticket.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
