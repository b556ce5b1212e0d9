/*
 * Lists RemoteEntry items, showing each with its name and an icon whose drawable is found by the
 * entry's brand string. A tap stores the row's position in the shared static
 * AppUtils.selectedPosition. The entry itself is then passed to the ItemClickListener supplied at
 * construction.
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
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.extra.AppUtils;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.model.RemoteEntry;

public class RemoteAdapter extends RecyclerView.Adapter<RemoteAdapter.ViewHolder> {

    Context context;
    ArrayList<RemoteEntry> remotes;
    ItemClickListener itemClickListener;

    public RemoteAdapter(Context context, ArrayList<RemoteEntry> remotes, ItemClickListener clickListener) {
        this.context = context;
        this.remotes = remotes;
        itemClickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        RemoteEntry currentRemote = remotes.get(position);

        if (currentRemote.getSelected())
            holder.downloadIcon.setVisibility(View.GONE);
        else
            holder.downloadIcon.setVisibility(View.GONE);

        holder.nameView.setText(currentRemote.getName());
        // getIdentifier returns 0 when no drawable matches the brand name, so the brand string
        // must be the name of a drawable resource in this package.
        int resID = context.getResources().getIdentifier(currentRemote.getBrand(), "drawable", context.getApplicationContext().getPackageName());

        holder.imageView.setImageResource(resID);

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bind-time position is stored before the callback runs, so the listener can
                // read AppUtils.selectedPosition while it handles the click.
                AppUtils.selectedPosition = position;
                itemClickListener.onItemClick(remotes.get(position));
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout_ attributes on the XML root are not applied;
        // RecyclerView gives the row default layout params instead.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.remote_item, null));
    }

    @Override
    public int getItemCount() {
        return remotes.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Receives the clicked entry itself rather than its position.
     */
    public interface ItemClickListener {
        void onItemClick(RemoteEntry remote);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView imageView, downloadIcon;
        LinearLayout rowLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.id_remotename);
            imageView = itemView.findViewById(R.id.id_image);
            downloadIcon = itemView.findViewById(R.id.id_download);
            rowLayout = itemView.findViewById(R.id.rc_row);
        }
    }
}
