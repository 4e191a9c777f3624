/*
 * Part of the AMap stand-ins (no such class in AMap): the few named places the stand-ins know, read once from
 * the class-path resource amap_stub_places.txt (stubs/src/main/resources; one place a line:
 * title|province|city|district|adCode|address|latitude|longitude, '#' starts a comment). POI search,
 * reverse geocoding and the location client's address answer from this list instead of AMap's servers.
 * Without the resource the list is empty.
 */
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocalPlaces {
    public static final String RESOURCE = "amap_stub_places.txt";
    /** A point this far from every place has no known district. */
    public static final double DISTRICT_RANGE_METERS = 50_000;

    private static List<Place> places;

    private LocalPlaces() {
    }

    public static final class Place {
        public final String title;
        public final String province;
        public final String city;
        public final String district;
        public final String adCode;
        public final String address;
        public final double latitude;
        public final double longitude;

        Place(String[] f) {
            title = f[0];
            province = f[1];
            city = f[2];
            district = f[3];
            adCode = f[4];
            address = f[5];
            latitude = Double.parseDouble(f[6]);
            longitude = Double.parseDouble(f[7]);
        }

        /** Province, city (once, for cities that are provinces) and district, e.g. 北京市东城区. */
        public String region() {
            return province + (city.equals(province) ? "" : city) + district;
        }

        /** The whole address with the place's name, e.g. 北京市东城区东长安街天安门广场. */
        public String fullAddress() {
            return region() + address + title;
        }

        public double distanceTo(double lat, double lng) {
            return distanceMeters(latitude, longitude, lat, lng);
        }
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            InputStream in = LocalPlaces.class.getClassLoader().getResourceAsStream(RESOURCE);
            if (in != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String[] fields = line.trim().split("\\|");
                        if (!line.trim().startsWith("#") && fields.length == 8) {
                            list.add(new Place(fields));
                        }
                    }
                } catch (IOException | NumberFormatException e) {
                    list.clear();
                }
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** The place nearest to the point, or null when there is none. */
    public static Place nearest(double lat, double lng) {
        Place best = null;
        for (Place place : all()) {
            if (best == null || place.distanceTo(lat, lng) < best.distanceTo(lat, lng)) {
                best = place;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6_371_000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
