/*
 * Stand-in for the Google Mobile Ads AdView. An ad network is not rebuilt here: every request is
 * answered as a network that has no ad for this place.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    // no ad to fill the request with
    private static final int ERROR_CODE_NO_FILL = 3;

    private AdListener mAdListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        mAdListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
    }
}
