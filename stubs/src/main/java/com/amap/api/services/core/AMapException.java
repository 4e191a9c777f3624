/*
 * Stand-in for AMap services' AMapException: the result codes the stand-in POI search and geocoder report
 * (AMap cannot run here, DEPS.md).
 */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** A search without its keyword or point. */
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;

    public AMapException(String message) {
        super(message);
    }
}
