/*
 * Shows saved ListItem entries, each with its subtitle and a drawable found by the item's id
 * string. Taps and long presses are forwarded, with the view and position, to listeners set
 * through setOnItemClickListener and setOnItemSelectedListener. Both listeners must be set before
 * the user interacts, because the handlers call them without a null check. A long press returns
 * true, which consumes the event so no plain click follows.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.R;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.listener.OnItemClickListener;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.listener.OnItemSelectedListener;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.model.ListItem;

public class SavedRemoteAdapter extends RecyclerView.Adapter<SavedRemoteAdapter.ViewHolder> {
    OnItemClickListener itemClickListener;
    OnItemSelectedListener itemSelectedListener;

    Context context;
    /**
     * Held by reference rather than copied, so changes the caller makes to this list show up in
     * getItemCount and in binds once the adapter is notified.
     */
    private ArrayList<ListItem> items;


    public SavedRemoteAdapter(Context context, ArrayList<ListItem> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ListItem item = items.get(position);
        holder.title.setText(item.getSubtitle());
        // The resource id is 0 when no drawable is named by item.getId().
        int resID = context.getResources().getIdentifier(item.getId(), "drawable", context.getPackageName());
        holder.image.setImageResource(resID);


        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index captured at bind time; if items changes without a rebind,
                // it can point at a different entry.
                itemClickListener.onItemClick(view, position);
            }
        });


        holder.rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemSelectedListener.onItemSelected(v, position);
                return true;
            }
        });
    }


    /**
     * Inflates with the parent but attachToRoot set to false, so the XML layout params resolve
     * against the RecyclerView while the RecyclerView itself adds the row.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Your List item view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.remote_item, parent, false);
        return new ViewHolder(view); // View holder object return
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    // See onItemClick() in above onBindViewHolder() method
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    // See onItemSelected() in above onBindViewHolder() method
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        LinearLayout rowLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            // Init view
            image = itemView.findViewById(R.id.id_image);
            title = itemView.findViewById(R.id.id_remotename);
            rowLayout = itemView.findViewById(R.id.rc_row);
        }

    }
}
