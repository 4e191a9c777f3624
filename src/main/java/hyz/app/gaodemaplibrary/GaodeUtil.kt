/*
 * Turns AMap location fixes into RefreshLocation events posted on the default EventBus.
 * initLocation creates an AMapLocationClient on the App instance, attaches the given listener,
 * configures and starts it, then returns the client to the caller. LocationListener stores each
 * successful fix's coordinates, description, POI name and string form through extension setters on
 * the activity. It then reads the stored values back to fill the event. A failed fix still posts
 * an event, with zero coordinates and failure text, so subscribers hear about every callback.
 */
package hyz.app.gaodemaplibrary

import android.app.Activity
import android.content.Context

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener

import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.RefreshLocation
import hzy.app.networklibrary.util.getCity
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getDistrict
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.getProvince
import hzy.app.networklibrary.util.setCity
import hzy.app.networklibrary.util.setCityLocation
import hzy.app.networklibrary.util.setDistrict
import hzy.app.networklibrary.util.setDistrictLocation
import hzy.app.networklibrary.util.setLatitude
import hzy.app.networklibrary.util.setLocationDesc
import hzy.app.networklibrary.util.setLocationJsonStr
import hzy.app.networklibrary.util.setLocationPoiName
import hzy.app.networklibrary.util.setLongitude
import hzy.app.networklibrary.util.setProvince
import hzy.app.networklibrary.util.setProvinceLocation

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus

class GaodeUtil {
    /**
     * Holds the activity only weakly, so a pending location callback does not keep a finished
     * activity alive. Once the activity is collected, callbacks return without storing or posting
     * anything.
     */
    class LocationListener(activity: Activity) : AMapLocationListener {
        private val weakReference: WeakReference<Activity> = WeakReference(activity)
        override fun onLocationChanged(location: AMapLocation?) {
            val activity = weakReference.get() ?: return
            if (location == null) {
                return
            }
            LogUtil.show(
                "高德地图----" + activity.getString(R.string.app_name) +
                        "===返回码===========" + location.errorCode, "请求address"
            )
            if (location.errorCode == 0) { //errCode等于0代表定位成功，其他的为定位失败

                val lat: Double = location.latitude // 获取纬度
                val lng = location.longitude // 获取经度
                val locationType = location.locationType // 获取当前定位结果来源，如网络定位结果
                val address = location.address // 获取地址信息
                LogUtil.show(
                    "高德地图----" + activity.getString(R.string.app_name) +
                            "======纬度====" + lat +
                            "==============经度====" + lng + "========定位类型===========" + locationType + "====address:" + address +
                            "===adCode:" + location.adCode +
                            "===aoiName:" + location.aoiName +
                            "===description:" + location.description +
                            "====poiName:" + location.poiName +
                            "===toStr:" + location.toStr() +
                            "province:" + location.province + "---city:" + location.city + "--district:" + location.district + "-street:" + location.street, "请求address"
                )

                activity.setLatitude(lat)
                activity.setLongitude(lng)
                activity.setLocationDesc(location.description ?: "")
                activity.setLocationPoiName(location.poiName ?: "")
                activity.setLocationJsonStr(location.toStr() ?: "")
                // A fix missing any of province, city or district does not persist any of the
                // three. The coordinates and descriptions above are already saved either way.
                if (location.province.isNullOrEmpty() || location.city.isNullOrEmpty() || location.district.isNullOrEmpty()) {
                    //有的定位没有省市区 暂时不存

                } else {
                    activity.setProvinceLocation(location.province)
                    activity.setCityLocation(location.city)
                    activity.setDistrictLocation(location.district)

                    // The plain province, city and district are filled only while any of them is
                    // empty. So the first complete fix seeds them and later fixes leave them
                    // alone, while the "Location" variants above are overwritten on every complete
                    // fix.
                    if (activity.getProvince().isEmpty() || activity.getCity().isEmpty() || activity.getDistrict().isEmpty()) {
                        activity.setProvince(location.province)
                        activity.setCity(location.city)
                        activity.setDistrict(location.district)
                    }
                }


                // The address is the concatenation of province, city, district and street, and
                // only when the first three are all present. Otherwise the event carries an empty
                // address.
                val emptyStr = StringBuilder()
                if (!location.province.isNullOrEmpty() && !location.city.isNullOrEmpty() && !location.district.isNullOrEmpty()) {
                    emptyStr.append(location.province)
                        .append(location.city)
                        .append(location.district)
                        .append(location.street)
                }

                val refreshLocation = RefreshLocation()

                // The coordinates come back through the activity getters rather than from the lat
                // and lng locals, so the event reflects what was just stored.
                refreshLocation.latitude = activity.getLatitude()
                refreshLocation.longitude = activity.getLongitude()
                refreshLocation.address = emptyStr.toString()
                // Both fields take the stored city location. When this fix lacked a region, it and
                // area carry whatever a previous complete fix stored.
                refreshLocation.addressCity = (activity.getCityLocation())
                refreshLocation.city = (activity.getCityLocation())
                refreshLocation.area = (activity.getDistrictLocation())
                refreshLocation.addressDesc = (address)
                EventBus.getDefault().post(refreshLocation)
            } else { //定位失败
                LogUtil.show("高德地图-定位失败---errorCode:" + location.errorCode + "======errorInfo:" + location.errorInfo, "请求address")
                // The failure event uses 0.0 coordinates and an empty address as markers, but city
                // and area still hold the last stored region.
                val refreshLocation = RefreshLocation()
                refreshLocation.latitude = 0.0
                refreshLocation.longitude = 0.0
                refreshLocation.address = ""
                refreshLocation.addressDesc = "定位失败"
                refreshLocation.addressCity = "定位失败"
                refreshLocation.city = activity.getCityLocation()
                refreshLocation.area = activity.getDistrictLocation()
                EventBus.getDefault().post(refreshLocation)
            }
        }

    }


    /**
     * Returns the started client so the caller can keep it and later stop or release it. The
     * listener is attached before the option is set and the client is started.
     */
    fun initLocation(listener: AMapLocationListener): AMapLocationClient {
        val locationClient = AMapLocationClient(App.instance()).also {
            it.setLocationListener(listener);
        }

        AMapLocationClientOption().apply {
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            // One hour between fixes (1000 * 60 * 60 = 3,600,000 ms). The HTTP timeout below is
            // 10,000 ms.
            interval = 1000 * 60 * 60L
            isNeedAddress = true
            isMockEnable = true
            httpTimeOut = 1000 * 10L
            isLocationCacheEnable = false
        }.let {
            locationClient.setLocationOption(it)
            // Stopping first means a client that was somehow already running restarts cleanly with
            // the new option.
            locationClient.stopLocation()
            //开始定位
            locationClient.startLocation()
        }
        return locationClient
    }
}
