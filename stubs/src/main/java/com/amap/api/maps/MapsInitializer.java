/*
 * Stand-in for AMap's MapsInitializer: the privacy consent the app passes on before using maps, location and
 * search. The stand-ins need no consent to work, so the calls are accepted and change nothing.
 */
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
