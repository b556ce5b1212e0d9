package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/* Stand-in for the Facebook Audience Network SDK (not served): no ad ever loads. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        // A banner takes the full width and its size's height.
        int height = (int) (adSize.height * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
