/*
 * Hands navigation off to one of two installed map apps and separately computes a straight-line
 * distance between two points. The install checks ask the PackageManager for each package name.
 * Both open methods follow the same pattern: a fixed URI prefix, an optional origin, the
 * destination, then an ACTION_VIEW intent bound to that app's package.
 */
package hyz.app.gaodemaplibrary

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.amap.api.maps.model.LatLng
import hzy.app.networklibrary.base.App

/**
 * 导航：交给已安装的百度地图或高德地图 App，另算两点间距离
 */
object MapNaviUtils {
    private const val PN_BAIDU_MAP = "com.baidu.BaiduMap"
    private const val PN_GAODE_MAP = "com.autonavi.minimap"

    fun isBaiduMapInstalled(): Boolean = isInstalled(PN_BAIDU_MAP)

    fun isGdMapInstalled(): Boolean = isInstalled(PN_GAODE_MAP)

    /**
     * getPackageInfo with flags 0 either returns info or throws NameNotFoundException. Only that
     * exception maps to false, and the returned info is never used.
     */
    private fun isInstalled(packageName: String): Boolean {
        return try {
            App.instance().packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 起点经纬度为 0 时不传起点，由百度地图使用当前位置
     */
    fun openBaiDuNavi(context: Context, slat: Double, slon: Double, sname: String?, dlat: Double, dlon: Double, dname: String) {
        val uri = StringBuilder("baidumap://map/direction?mode=driving&coord_type=gcj02")
        // The origin is added only when both coordinates are non-zero, so slat=0.0 with slon=116.4
        // also drops it. A null sname becomes an empty name.
        if (slat != 0.0 && slon != 0.0) {
            uri.append("&origin=latlng:").append(slat).append(",").append(slon).append("|name:").append(sname.orEmpty())
        }
        uri.append("&destination=latlng:").append(dlat).append(",").append(dlon).append("|name:").append(dname)
        // setPackage limits the intent to that one package. If the package is absent,
        // startActivity throws ActivityNotFoundException, which is not caught here.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString())).setPackage(PN_BAIDU_MAP))
    }

    /**
     * 起点经纬度为 0 时不传起点，由高德地图使用当前位置
     */
    fun openGaoDeNavi(context: Context, slat: Double, slon: Double, sname: String?, dlat: Double, dlon: Double, dname: String) {
        // sourceApplication carries the package name of the given context.
        val uri = StringBuilder("amapuri://route/plan/?sourceApplication=").append(context.packageName)
        if (slat != 0.0 && slon != 0.0) {
            uri.append("&slat=").append(slat).append("&slon=").append(slon).append("&sname=").append(sname.orEmpty())
        }
        uri.append("&dlat=").append(dlat).append("&dlon=").append(dlon).append("&dname=").append(dname).append("&dev=0&t=0")
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString())).setPackage(PN_GAODE_MAP))
    }

    /**
     * 两点间的球面距离，单位米
     */
    fun calculateDistance(start: LatLng, end: LatLng): Double {
        val earthRadius = 6378137.0
        val lat1 = Math.toRadians(start.latitude)
        val lat2 = Math.toRadians(end.latitude)
        val dLat = lat2 - lat1
        val dLon = Math.toRadians(end.longitude - start.longitude)
        // This is the haversine form. For two points one degree of latitude apart on one meridian,
        // dLat is 0.0174533 and a is about 7.615e-5, giving 2 * 6378137 * asin(0.0087265), about
        // 111319 metres.
        val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2)
        return 2 * earthRadius * Math.asin(Math.sqrt(a))
    }
}
