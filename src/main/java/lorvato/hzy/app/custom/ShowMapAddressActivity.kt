/*
 * Shows one shared location on an AMap map with a centred marker and, when address details are
 * supplied, lets the user open it in an external navigation app. Callers go through newInstance:
 * the coordinates travel as intent extras, while the optional SearchAddressEvent travels as a
 * sticky EventBus LocationEvent that eventInfo stores. onStart then clears every sticky event, so
 * the address has to arrive before that. initView sets up the map, places the marker and, if an
 * address is present, fills in its text and wires the picker for the navigation app. The MapView's
 * lifecycle calls are forwarded from the activity's own, and the address is re-posted when the
 * screen is recreated by a configuration change.
 */
package lorvato.hzy.app.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions

import hyz.app.gaodemaplibrary.MapNaviUtils
import hyz.app.gaodemaplibrary.MapSelectTipDialogFragment

import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.common.AppTipDialogFragment

import kotlinx.android.synthetic.main.custom_chat_activity_showmap_address.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 查看地图位置
 */
class ShowMapAddressActivity : AppBaseActivity() {
    /**
     * Null until initMap assigns mapview.map, so every use goes through a safe call.
     */
    private var gaodeMap: AMap? = null

    //位置坐标
    private var latitude: Double = 0.0
    /**
     * Both coordinates default to 0.0, which addMarkerLocation reads as "no position", so a
     * missing extra means no marker is drawn.
     */
    private var longitude: Double = 0.0

    /**
     * Holds the one marker on the map so a later call to addMarkerLocation can remove it before
     * adding a new one.
     */
    private var locationMarker: Marker? = null

    //搜索地址实体
    private var searchAddressEvent: SearchAddressEvent? = null

    override fun getLayoutId(): Int = R.layout.custom_chat_activity_showmap_address

    /**
     * Returns the root view of this screen's layout to the base class.
     */
    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    /**
     * 发送消息体
     */
    class LocationEvent {
        //搜索地址
        var searchAddressEvent: SearchAddressEvent? = null
    }

    /**
     * 订阅方法，当接收到事件的时候，会调用该方法
     * 1.方法的访问权限必须为public，否则会报错
     * 2.方法名称任意，但是必须传入一个参数，函数参数即为事件参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: LocationEvent) {
        // Stays null unless a sticky LocationEvent is delivered, so the address text and the
        // navigation click handler in initView are only set up when newInstance was given a
        // non-null address.
        searchAddressEvent = event.searchAddressEvent
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event on the bus, not just LocationEvent, so a later screen or a
        // later launch cannot receive a stale address; any event not yet delivered to eventInfo is
        // lost.
        EventBus.getDefault().removeAllStickyEvents()
    }

    /**
     * The MapView needs each activity lifecycle call forwarded to it, here and in onCreate,
     * onResume, onSaveInstanceState and onDestroy.
     */
    override fun onPause() {
        super.onPause()
        mapview.onPause()
    }

    /**
     * 初始化地图
     */
    private fun initMap() {
        //获取地图对象
        gaodeMap = mapview.map
        gaodeMap?.mapType = AMap.MAP_TYPE_NORMAL
        gaodeMap?.isTrafficEnabled = true
        //地图显示和用户交互控制，如是否显示罗盘等
        gaodeMap?.uiSettings?.isCompassEnabled = false
        //是否允许拖拽手势，默认true，设置为false则无法改变位置
        gaodeMap?.uiSettings?.isScrollGesturesEnabled = true
        //缩放手势，默认为true。设置为false则无法通过手势改变缩放级别
        gaodeMap?.uiSettings?.isZoomGesturesEnabled = true
        //旋转手势，默认为true。设置为false则无法通过手势旋转地图
        gaodeMap?.uiSettings?.isRotateGesturesEnabled = false
        //所有手势 默认为true,设置为false屏蔽所有手势，但方法调用不显示屏蔽
        gaodeMap?.uiSettings?.setAllGesturesEnabled(true)
        //右下角的缩放按钮是否显示
        gaodeMap?.uiSettings?.isZoomControlsEnabled = false
        //高德地图的Logo显示位置
        gaodeMap?.uiSettings?.logoPosition = 0
        //logo的左侧位置（严格来说是高德logo开始位置)
        gaodeMap?.uiSettings?.setLogoLeftMargin(AppUtil.getDisplayW())
        // Logs the zoom range the map supports, for debugging only.
        LogUtil.show(
            "gaodeMap.maxZoomLevel:" + gaodeMap?.maxZoomLevel + "======gaodeMap.minZoomLevel：" + gaodeMap?.minZoomLevel,
            "mapView"
        )
        //设置AMap地图的触摸监听回调
        gaodeMap?.setOnMapTouchListener(AMap.OnMapTouchListener { event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                //当手指按下的时候摇晃地图禁止父类即scrollview拦截触摸事件（把事件交给地图处理）
                mapview.parent.requestDisallowInterceptTouchEvent(true)
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                //当手指抬起的时候允许父类scrollview拦截触摸事件
                mapview.parent.requestDisallowInterceptTouchEvent(false)
            }
        })

        //更新地图属性
        gaodeMap?.moveCamera(
            //当前状态更新,地图缩放级别level
            CameraUpdateFactory.zoomTo(16f)
        )

        //把地图的默认位置填在中间
        addMarkerLocation(latitude, longitude)

    }

    /**
     * 添加location的marker
     */
    private fun addMarkerLocation(lat: Double, lon: Double) {
        // A coordinate that is exactly 0.0 counts as unset, so a point on the equator or the prime
        // meridian is skipped, as is any call made before the map exists.
        if (lat != 0.00 && lon != 0.00 && gaodeMap != null) {
            // Removing the old marker first keeps at most one location marker on the map.
            if (locationMarker != null) {
                locationMarker?.remove()
            }
            // The 0.5/0.5 anchor centres the icon on the point rather than placing its bottom edge
            // there.
            val locMarkOption = MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(LatLng(lat, lon))
                //设置loaction小蓝点的图标
                .icon(
                    BitmapDescriptorFactory.fromResource(
                        R.drawable.wodeweizhi
                    )
                )
            locationMarker = gaodeMap?.addMarker(locMarkOption)
            // zIndex 1 draws this marker above markers left at the default z-order.
            locationMarker?.zIndex = 1f
            //更改地图的中心点和缩放级别
            gaodeMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(lat, lon),
                    16f
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate runs, so any setup it triggers sees the real
        // coordinates rather than the 0.0 defaults; a missing extra keeps the current 0.0.
        latitude = intent.getDoubleExtra("latitude", latitude)
        longitude = intent.getDoubleExtra("longitude", longitude)
        super.onCreate(savedInstanceState)
        // Forwarded after super.onCreate, with the same bundle, so the MapView can restore its
        // saved state.
        mapview.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapview.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        mapview.onResume()
    }

    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(), mContext)
        // Shifts the back button down by the status-bar height because the screen is drawn
        // full-screen under the status bar.
        viewSetLayoutParamsMarginFrame(back_img_map,0, AppUtil.getStatusHeight(mContext),0,0)
        //初始化地图
        initMap()
        //假如是搜索的位置
        searchAddressEvent?.let { info ->
            location_chat_name.text = info.addressName
            location_chat_address.text = info.address
            //跳转到地图导航
            location_layout.setOnClickListener {
                // Repeated taps that isFastClick flags are dropped, so one burst of taps opens
                // only one picker.
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                //打开地图
                val mapSelectTipDialogFragment = MapSelectTipDialogFragment.newInstance()
                mapSelectTipDialogFragment.mOnDismissListener = object :
                    BaseDialogFragment.OnDismissListener {
                    // The picker reports the user's choice as an int: 1 opens Baidu Map, 2 opens
                    // AMap, and any other value does nothing.
                    override fun onConfirmClick(type: Int) {
                        when (type) {
                            1 -> {//百度地图
                                //判断是否已经安装百度地图
                                if (MapNaviUtils.isBaiduMapInstalled()) {
                                    // Passes 0.00, 0.00 and null as the origin, and this
                                    // activity's coordinates and the address name as the
                                    // destination.
                                    MapNaviUtils.openBaiDuNavi(
                                        mContext,
                                        0.00,
                                        0.00,
                                        null,
                                        latitude,
                                        longitude,
                                        info.addressName
                                    )
                                }else{
                                    //下载百度地图
                                    AppTipDialogFragment.newInstance("还未安装百度地图！\n是否下载百度地图？").let { dialog ->
                                        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
                                            // Opens the download page in a browser; if no activity
                                            // can handle the intent, the exception is caught and a
                                            // toast is shown instead of crashing.
                                            override fun onConfirmClick() {
                                                try {
                                                    val uri = Uri.parse("http://map.baidu.com/zt/client/index/")
                                                    val intent = Intent(Intent.ACTION_VIEW, uri)
                                                    mContext.startActivity(intent)
                                                    mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                                                } catch (e:Exception) {
                                                    e.printStackTrace()
                                                    mContext.showToast("链接地址错误")
                                                }
                                            }
                                        }
                                        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                                    }
                                }
                            }
                            // Same flow as the Baidu case: navigate if the app is installed,
                            // otherwise offer its download page.
                            2 -> {//高德地图
                                //判断是否已经安装高德地图
                                if (MapNaviUtils.isGdMapInstalled()) {
                                    MapNaviUtils.openGaoDeNavi(
                                        mContext,
                                        0.00,
                                        0.00,
                                        null,
                                        latitude,
                                        longitude,
                                        info.addressName
                                    )
                                } else {
                                    //下载高德地图
                                    AppTipDialogFragment.newInstance("还未安装高德地图！\n是否下载高德地图？").let { dialog ->
                                        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
                                            // Mirrors the Baidu download handler, with the AMap
                                            // download page as the target.
                                            override fun onConfirmClick() {
                                                try {
                                                    val uri = Uri.parse("http://www.autonavi.com/")
                                                    val intent = Intent(Intent.ACTION_VIEW, uri)
                                                    mContext.startActivity(intent)
                                                    mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                                                } catch (e:Exception) {
                                                    e.printStackTrace()
                                                    mContext.showToast("链接地址错误")
                                                }
                                            }
                                        }
                                        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                                    }
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
                // The picker is shown with its class name as the fragment tag, matching how the
                // install prompts are tagged.
                supportFragmentManager.let { mapSelectTipDialogFragment.show(it,MapSelectTipDialogFragment::class.java.name) }
            }
        }
        initData()
    }

    private fun initData() {

    }

    companion object {
        /**
         * Starts the screen instead of returning an instance. The address is posted as a sticky
         * event before startActivity, so it is already waiting when the new activity subscribes;
         * with a null address nothing is posted and only the coordinates are passed.
         */
        fun newInstance(
            mContext: Context,
            latitude: Double,
            longitude: Double,
            searchAddressEvent: SearchAddressEvent?
        ) {
            //发送EventBus
            searchAddressEvent?.let {
                val event = LocationEvent()
                event.searchAddressEvent = it
                //发布一个sticky类型的事件。
                EventBus.getDefault().postSticky(event)
            }
            // Coordinates always go through the intent and are read back in onCreate under the
            // same "latitude" and "longitude" keys.
            mContext.startActivity(
                Intent(
                    mContext,
                    ShowMapAddressActivity::class.java
                )
                    .putExtra("latitude", latitude)
                    .putExtra("longitude", longitude)
            )
        }
    }

    /**
     * On a normal finish nothing is re-posted, so no sticky LocationEvent is left behind.
     */
    override fun onDestroy() {
        super.onDestroy()
        // A recreated screen gets the address back through the same sticky event.
        if (isChangingConfigurations) {
            searchAddressEvent?.let {
                val event = LocationEvent()
                event.searchAddressEvent = it
                EventBus.getDefault().postSticky(event)
            }
        }
        // Safe call because the synthetic view reference may be null by the time the activity is
        // destroyed.
        mapview?.let {
            it.onDestroy()
        }
    }
}
