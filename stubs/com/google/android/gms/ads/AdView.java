// Stand-in for the ad service's banner (play-services-ads is not served here): a View that a
// layout holds, which only notes that a banner was asked for.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    /**
     * The layout's ad size and unit attributes are ignored here, unlike the real banner, which
     * reads them.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "banner requested");
    }
}
