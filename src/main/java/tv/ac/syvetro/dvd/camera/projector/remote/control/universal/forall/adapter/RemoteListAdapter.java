/*
 * Lists plain name strings on the company selection screen. A tap hides the soft keyboard and
 * opens LetsStartActivity. It passes the category id and image name from SelectCompanyActivity's
 * static fields, along with the tapped name and an empty file name. setItems replaces the list
 * with a copy and switches SelectCompanyActivity's static list and empty views. Those statics must
 * therefore be set before setItems runs or a row is tapped, and the context must be an Activity
 * because the click handler casts it.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.R;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.LetsStartActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.SelectCompanyActivity;

public class RemoteListAdapter extends RecyclerView.Adapter<RemoteListAdapter.ViewHolder> {
    Context context;
    ArrayList<String> items;

    public RemoteListAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Creates a new unattached View when nothing has focus, so there is an object to call
     * getWindowToken on.
     */
    public static void hideKeyboard(Activity activity) {
        // "input_method" is the string value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) {
            currentFocus = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.company_name_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameText.setText(this.items.get(position));
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException if the adapter was built with a context that
                // is not an Activity.
                RemoteListAdapter.hideKeyboard((Activity) RemoteListAdapter.this.context);
                Intent updateIntent = new Intent(RemoteListAdapter.this.context, LetsStartActivity.class);
                // These values are read from static fields at click time, so they reflect what
                // SelectCompanyActivity holds when the row is tapped, not when it was bound.
                updateIntent.putExtra("id", SelectCompanyActivity.categoryId);
                updateIntent.putExtra("imagename", SelectCompanyActivity.imageName);
                updateIntent.putExtra("filename", "");
                updateIntent.putExtra("name", RemoteListAdapter.this.items.get(position));
                RemoteListAdapter.this.context.startActivity(updateIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Copies the given list so later changes by the caller do not affect the adapter; passing null
     * throws from addAll before any view changes.
     */
    public void setItems(ArrayList<String> items) {
        this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
        if (this.items.size() > 0) {
            // The list shows when non-empty, otherwise the empty view shows.
            SelectCompanyActivity.remoteList.setVisibility(View.VISIBLE);
            SelectCompanyActivity.noDataView.setVisibility(View.GONE);
            return;
        }
        SelectCompanyActivity.remoteList.setVisibility(View.GONE);
        SelectCompanyActivity.noDataView.setVisibility(View.VISIBLE);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        LinearLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.id_remotename);
            this.mainLayout = itemView.findViewById(R.id.mainlout);
        }
    }
}
