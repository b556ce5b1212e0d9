/*
 * Callback given the selected item view and its position.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.listener;

import android.view.View;

public interface OnItemSelectedListener {
    public void onItemSelected(View itemView, int position);
}
