/*
 * Callback given the clicked item view and its position.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.listener;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View itemView, int position);
}
