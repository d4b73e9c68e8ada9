/*
 * Stand-in for AdMob's banner AdView (an ad service, served by no registry here): an empty view;
 * no ad network answers its requests, so it never shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
