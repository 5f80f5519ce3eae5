// Stand-in for Google Mobile Ads' MobileAds (play-services-ads): there is no ad server here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
