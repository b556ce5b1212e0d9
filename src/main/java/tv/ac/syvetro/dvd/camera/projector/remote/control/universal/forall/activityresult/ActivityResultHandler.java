/*
 * Declares a handler that takes an activity result's request code, result code and data Intent.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activityresult;

import android.content.Intent;

public class ActivityResultHandler {
    public boolean onResult(int requestCode, int resultCode, Intent data) {
        throw null;
    }
}
