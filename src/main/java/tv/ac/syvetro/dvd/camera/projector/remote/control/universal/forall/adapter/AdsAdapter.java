/*
 * Displays promoted items from AdsModel entries in a RecyclerView. Each row shows a name, a square
 * image loaded by Picasso, and responds to a tap by opening the item's play URL through an
 * ACTION_VIEW intent. The side of the square is the measured width of the first container that
 * completes layout. That width is cached in the static itemWidth and reused on every later bind,
 * so all rows share one size. Rows are marked non-recyclable, and the image area stays hidden
 * until Picasso reports success.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.R;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.model.AdsModel;

public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.AdViewHolder> {

    /**
     * Shared by every adapter instance; 0 means the width has not been measured yet, which makes
     * onBindViewHolder wait for a layout pass.
     */
    public static int itemWidth = 0;
    List<AdsModel> ads = new ArrayList<>();
    Context context;

    public AdsAdapter(Context context, List<AdsModel> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public void onBindViewHolder(final AdViewHolder holder, final int position) {

        // Keeping holders out of the recycled pool means a late image callback or layout listener
        // cannot land on a row that is now showing another position.
        holder.setIsRecyclable(false);
        // INVISIBLE rather than GONE keeps the image area's space reserved in the layout while the
        // image loads.
        holder.adImageLayout.setVisibility(View.INVISIBLE);

        holder.appNameView.setText(ads.get(position).getName());
        // On the first bind before measurement, the code waits for the container's layout, reads
        // its measured width, and then sizes the row; later binds size the row at once from the
        // cached value.
        if (itemWidth == 0) {
            holder.adContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            // The listener removes itself on its first call so the width is read
                            // only once; the removal method has a different name below API 16.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                holder.adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(
                                        this);
                            } else {
                                holder.adContainer.getViewTreeObserver().removeGlobalOnLayoutListener(
                                        this);
                            }

                            itemWidth = holder.adContainer.getMeasuredWidth();
                            setLayoutSize(holder);
                        }
                    });
        } else {
            setLayoutSize(holder);
        }

        // On success the image area and the name become visible and the spinner is hidden; on
        // error nothing changes, so the spinner stays and the image area remains invisible.
        Picasso.with(context).load(ads.get(position).getImgurl()).into(holder.adImage, new Callback() {
            @Override
            public void onSuccess() {
                System.gc();
                holder.adImageLayout.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.appNameView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {

            }
        });
        holder.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
                // Activity.
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(ads.get(position).getPlayurl())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.splash_row_ad_data, parent, false);
        return new AdViewHolder(view); // View holder object return
    }

    // Square ad image; the corner badge is scaled from the measured item width
    private void setLayoutSize(AdViewHolder holder) {
        holder.adImageLayout.getLayoutParams().height = itemWidth;
        holder.adImageLayout.getLayoutParams().width = itemWidth;
        // Example: an itemWidth of 360 gives a badge 100 wide and (int)(360 / 3.6 * 90 / 87) =
        // (int)103.45 = 103 high, keeping a width-to-height ratio of 87:90.
        holder.cornerImage.getLayoutParams().height = (int) (itemWidth / 3.6 * 90 / 87);
        holder.cornerImage.getLayoutParams().width = (int) (itemWidth / 3.6);
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    /**
     * Holds one row's views, each looked up once by id; adContainer is the view whose measured
     * width sets the square size.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView adImage;
        RelativeLayout adImageLayout;
        RelativeLayout adContainer;
        TextView appNameView;
        ProgressBar progressBar;
        ImageView cornerImage;

        public AdViewHolder(View itemView) {
            super(itemView);
            adImage = itemView.findViewById(R.id.iv_ad_image);
            adImageLayout = itemView.findViewById(R.id.fl_ad_image);
            cornerImage = itemView.findViewById(R.id.iv_corner_ad);
            progressBar = itemView.findViewById(R.id.progressBar);
            appNameView = itemView.findViewById(R.id.tv_app_name);
            adContainer = itemView.findViewById(R.id.rll_ad_image);
        }
    }
}
