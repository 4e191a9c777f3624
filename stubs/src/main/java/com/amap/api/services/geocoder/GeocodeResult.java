/*
 * Stand-in for AMap services' GeocodeResult (address to point). The app only reverse-geocodes, so the
 * stand-in GeocodeSearch never produces one; the type exists for the listener the app implements.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
