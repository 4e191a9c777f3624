/*
 * Stand-in for AMap's AMapOptions: the logo positions UiSettings.setLogoPosition takes (the stand-in map
 * draws no logo).
 */
package com.amap.api.maps;

public final class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
    public static final int LOGO_POSITION_BOTTOM_CENTER = 1;
    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;
}
