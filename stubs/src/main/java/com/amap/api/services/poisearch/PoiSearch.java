/*
 * Stand-in for AMap services' PoiSearch (keyword search for places, a remote AMap service that cannot be
 * reached here, DEPS.md). It searches the stand-in's own small list (LocalPlaces, amap_stub_places.txt):
 * a place matches when its whole address with its name (e.g. 北京市东城区东长安街天安门广场) contains the
 * keyword, or the keyword contains its name. With cityLimit, only places in the query's city count (北京 and
 * 北京市 are the same city). Pages are counted from 0, pageSize places each. searchPOIAsyn answers on the
 * main looper with CODE_AMAP_SUCCESS (also when nothing matches), or with CODE_AMAP_CLIENT_INVALID_PARAMETER
 * and no result when the keyword is empty.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private boolean cityLimit;
        private int pageSize = 20;
        private int pageNum;

        /** keyword, place type (unused here) and city ("" for all). */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final PoiResult result = search();
        final int code = result == null ? AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER : AMapException.CODE_AMAP_SUCCESS;
        handler.post(() -> {
            OnPoiSearchListener l = listener;
            if (l != null) {
                l.onPoiSearched(result, code);
            }
        });
    }

    private PoiResult search() {
        if (query == null || query.keyword == null || query.keyword.isEmpty()) {
            return null;
        }
        String city = cityName(query.city);
        ArrayList<PoiItem> matches = new ArrayList<>();
        for (LocalPlaces.Place place : LocalPlaces.all()) {
            boolean inCity = !query.cityLimit || city.isEmpty() || cityName(place.city).equals(city);
            boolean named = place.fullAddress().contains(query.keyword) || query.keyword.contains(place.title);
            if (inCity && named) {
                matches.add(item(place));
            }
        }
        int size = Math.max(1, query.pageSize);
        int from = Math.min(matches.size(), Math.max(0, query.pageNum) * size);
        int to = Math.min(matches.size(), from + size);
        return new PoiResult(new ArrayList<>(matches.subList(from, to)));
    }

    private static String cityName(String city) {
        String name = city == null ? "" : city.trim();
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    private static PoiItem item(LocalPlaces.Place place) {
        PoiItem item = new PoiItem(new LatLonPoint(place.latitude, place.longitude), place.title, place.address);
        item.setProvinceName(place.province);
        item.setCityName(place.city);
        item.setAdName(place.district);
        item.setAdCode(place.adCode);
        return item;
    }
}
