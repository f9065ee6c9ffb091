/*
 * Stand-in for Google Mobile Ads' banner AdView (an ad service, not rebuilt here):
 * loadAd shows a plain "Ad" placeholder where the banner would be.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        setGravity(Gravity.CENTER);
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.parseColor("#DDDDDD"));
        setTextColor(Color.BLACK);
        setText("Ad");
    }
}
