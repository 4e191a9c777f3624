/*
 * Lets the user pick a place from a map and a list of AMap points of interest, then posts the
 * choice on EventBus and closes. A typed keyword runs a POI search limited to the current city.
 * With no keyword, the map's center (or the cached location) is reverse geocoded, and the returned
 * address becomes the keyword for a POI search. Typing, the search key, camera moves, city changes
 * and load-more all go through requestData and poiSearch, and the callbacks write into mList,
 * which the adapter shares. Location arrives as a RefreshLocation event after the activity posts a
 * request, and the city list answers with a SelectCityEvent tagged with this instance's hash code.
 */
package hyz.app.gaodemaplibrary

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.RefreshLocation
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.model.IPickerViewData
import hzy.app.pickerview.wheelview.OptionsPickerView

import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.util.Collections

import kotlinx.android.synthetic.main.map_activity_search_address_gaode.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 添加地址搜索（高德地图）
 */
class SearchAddressActivity : BaseActivity() {
    /**
     * Assigned in initView before initData starts the first search. Its keyWord holds the active
     * search term, which poiSearch reads to choose between a POI search and reverse geocoding.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<PoiItem>
    /**
     * onCreate replaces this with the searchHint extra, or with an empty string when the extra is
     * absent, so this default never reaches the search box.
     */
    private var searchHint = "搜索"
    /**
     * City name that limits POI searches. It comes from the intent, then from the cached location,
     * the city list, the picker or a location update. Empty means no city is known yet, and
     * initView then shows the locating label.
     */
    private var city = ""
    /**
     * Copied onto each SearchAddressEvent so the receiver can match the result to its own request.
     */
    private var eventType = ""
    /**
     * When false the map container is hidden, but initMap still configures the map.
     */
    private var isShowMap = true
    /**
     * The same list instance is handed to the adapter, so the POI callback's clear and addAll show
     * up after notifyDataSetChanged.
     */
    private var mList: ArrayList<PoiItem> = arrayListOf()

    private var isRetryLocation = false//判断转过来的页面是否经纬度位置为空 重新定位

    override fun getLayoutId() = R.layout.map_activity_search_address_gaode

    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * The MapView must receive each lifecycle call from its host, so onPause, onResume,
     * onSaveInstanceState and onDestroy are forwarded to it.
     */
    override fun onPause() {
        super.onPause()
        mapview.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapview.onSaveInstanceState(outState)
    }

    /**
     * Handles a location update, and skips it when the latitude is 0.0. The position marker moves
     * on every update with a fix. Only when a retry was requested is the camera recentered at zoom
     * 16. After that isRetryLocation is cleared, so later updates only move the marker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshLocation) {//通知刷新数据
        if (event.latitude != 0.0) {
            addMarkerLocation(event.latitude, event.longitude)
            //更新当前位置
        }
        if (this.isRetryLocation && event.latitude != 0.0) {
            this.isRetryLocation = false
            this.gaodeMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        event.latitude,
                        event.longitude
                    ), 16f
                )
            )
            // The city is filled only while the label still shows the locating text, so a city set
            // by the intent, the list or the picker is not overwritten.
            if (address_area_text_top.text.toString() == "定位中") {
                city = mContext.getCityLocation()
                address_area_text_top.text = city
                requestData()
            }
        }
    }

    /**
     * The intent extras are read before super.onCreate, so the fields already hold them during
     * anything that call runs. mapview.onCreate then gets the saved state so the map can restore
     * itself.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        isShowMap = intent.getBooleanExtra("isShowMap", isShowMap)
        searchHint = intent.getStringExtra("searchHint") ?: ""
        eventType = intent.getStringExtra("eventType") ?: ""
        city = intent.getStringExtra("city") ?: ""
        super.onCreate(savedInstanceState)
        //获取地图控件引用
        mapview.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        //在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        mapview.onResume()
    }

    /**
     * Sets up the map, city, list and listeners, then starts the first search. The city falls back
     * to the cached location. If that is empty too, the label shows the locating text and a
     * RefreshLocation request is posted, and eventInfo fills the city once a fix arrives.
     */
    override fun initView() {
        if (!isShowMap) {
            map_parent_layout.visibility = View.GONE
        }

        initMap()

        if (city.isEmpty()) {
            city = mContext.getCityLocation()
        }
        initAddressOption(city)

        // Paging starts at page 0. poiSearch also resets the page for every first-page request.
        pageNum = 0

        //状态栏不占位
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            view_temp,
            true,
            true
        )

        search_edit.hint = searchHint
        // Limits the search text to 12 characters.
        search_edit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12))

        // The button, the keyboard search action and every text edit all copy the text into
        // mAdapter.keyWord and search. Empty text leads to reverse geocoding instead of a POI
        // search.
        search_imgbtn.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                AppUtil.hideInput(mContext)
                val s = search_edit.text.toString()
                mAdapter.keyWord = s

                requestData()
            }
        })
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Runs a new first-page search on each edit, so typing a word sends one request per
            // character. Responses to older POI queries are dropped by the identity check in
            // PoiSearchResultListener.
            override fun afterTextChanged(s: Editable) {
                val key = search_edit.text.toString()
                mAdapter.keyWord = key
                requestData()
            }
        })

        // Opens the city list with this activity's hash code as the event type.
        // eventInfo(SelectCityEvent) accepts only replies that carry that same value.
        address_area_text_top.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                AppUtil.hideInput(this@SearchAddressActivity)
                SelectCityListActivity.newInstance(mContext, mContext.hashCode().toString())
            }
        })
        address_area_text_top.text = city
        if (city.isEmpty()) {
            address_area_text_top.text = "定位中"
            isRetryLocation = true
            EventBus.getDefault().post(RefreshLocation())
        }
        // Requests the location again. Taps are ignored while the label shows the locating text,
        // so repeated taps don't stack requests. The answer arrives in eventInfo(RefreshLocation).
        chongxindingwei_address_top.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                if (address_area_text_top.text.toString() == "定位中") return
                isRetryLocation = true
                address_area_text_top.text = "定位中"
                EventBus.getDefault().post(RefreshLocation())
            }
        })

        //软键盘搜索按钮
        search_edit.setOnEditorActionListener(object : OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { // do search
                    AppUtil.hideInput(mContext)
                    val s = search_edit.text.toString()
                    mAdapter.keyWord = s
                    requestData()
                }
                // Returning false lets the editor's default handling continue after the search.
                return false
            }
        })


        // Must be assigned before initData, because requestData and poiSearch read
        // mAdapter.keyWord.
        mAdapter = initRecyclerAdapter(mContext, recycler_view, mList)

        // Pull-to-refresh stays off. Load-more is switched on only after a successful POI page
        // that is not the last.
        srl.setEnableRefresh(false)
        srl.setEnableLoadMore(false)
        initSrlScroll(srl, nest_scroll_view)
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                requestData()
            }
        })
        srl.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                requestData(isFirst = false)
            }
        })

        //自动请求数据
        initData()
    }

    /**
     * canLoadMore allows loading only when more than 10 items are listed and the NestedScrollView
     * is at its bottom. That holds when it can't scroll further down, or when scrollY equals child
     * height minus view height plus both paddings. Example: a 2000 px child in an 800 px view with
     * no padding is at the bottom at scrollY 1200. canRefresh always returns false.
     */
    private fun initSrlScroll(srl: SmartRefreshLayout, nest_scroll_view: NestedScrollView) {
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canLoadMore(content: View?): Boolean {
                if (mList.size > 10) {//如果有列表  必须滚动至底部
                    return if (!nest_scroll_view.canScrollVertically(1)) {//1表示向下
                        true
                    } else {
                        (nest_scroll_view.scrollY
                                ==(nest_scroll_view.getChildAt(0).measuredHeight
                                - nest_scroll_view.measuredHeight+nest_scroll_view.paddingBottom+nest_scroll_view.paddingTop))
                    }
                }
                return false
            }

            override fun canRefresh(content: View?): Boolean {
                return false
            }
        })
    }


    /**
     * Shows the loading view before the first search.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Overrides the base retry and repeats the search from the first page.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Single entry point for searches. isFirst true restarts at page 0 and replaces the list;
     * false appends the next page. showEmptyLoading is called only when emptyContentVisible()
     * returns false.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (!emptyContentVisible()) {
            showEmptyLoading()
        }
        poiSearch(isFirst)
    }

    //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
    override fun onDestroy() {
        super.onDestroy()
        mapview?.onDestroy()
    }

    //---------------------------------------------------------------------高德-------------------------------------------------------
    private var gaodeMap: AMap? = null

    /**
     * Identity token for the latest POI request. Each listener captures it and ignores its
     * response once a newer search or a reverse geocode has replaced it.
     */
    private var query: PoiSearch.Query? = null// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）

    /**
     * Configures the map once: normal map type, traffic shown, and gestures, compass and zoom
     * buttons set as below. The logo is moved off screen. The camera starts at zoom 16. Each
     * finished camera move then becomes a reverse-geocode search at the new center, and the saved
     * or live location is requested at the end.
     */
    private fun initMap() {
        gaodeMap = mapview.map
        gaodeMap?.mapType = AMap.MAP_TYPE_NORMAL//设置高德地图样式 普通地图
        //开启交通
        gaodeMap?.isTrafficEnabled = true//显示或隐藏交通路况信息,true表示显示，false表示关闭，

        val mUiSettings: UiSettings = gaodeMap!!.uiSettings//获取UiSettings对象
        mUiSettings.isCompassEnabled = false//设置指南针是否显示
        mUiSettings.isScrollGesturesEnabled = true//设置地图是否支持手势滚动
        mUiSettings.isZoomGesturesEnabled = true//设置地图是否支持手势缩放
        mUiSettings.isRotateGesturesEnabled = false//设置地图是否支持旋转
        gaodeMap!!.uiSettings.setAllGesturesEnabled(true)//是否允许所有手势
        gaodeMap!!.uiSettings.isZoomControlsEnabled = false//禁用右下角的加减按钮

        gaodeMap!!.uiSettings.logoPosition = AMapOptions.LOGO_POSITION_BOTTOM_LEFT//设置logo位置
        gaodeMap!!.uiSettings.setLogoLeftMargin(AppUtil.getDisplayW()) //把数值全部放置在右边看不到

        LogUtil.show(
            "gaodeMap.maxZoomLevel:${gaodeMap!!.maxZoomLevel}======gaodeMap.minZoomLevel：${gaodeMap!!.minZoomLevel}",
            "mapView"
        )

        // On touch down the map asks its parent not to intercept, so the surrounding scroll view
        // doesn't take drag gestures. Up or cancel hands them back.
        gaodeMap!!.setOnMapTouchListener(object : AMap.OnMapTouchListener {
            override fun onTouch(ev: MotionEvent) {
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> mapview.parent.requestDisallowInterceptTouchEvent(
                        true
                    )

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> mapview.parent.requestDisallowInterceptTouchEvent(
                        false
                    )
                }
            }
        })

        gaodeMap!!.moveCamera(
            CameraUpdateFactory.zoomTo(16f)
        )
        // When a camera move ends and isItemClickAction is false, the new center becomes
        // searchLatlonPoint and the keyword is cleared. A search then runs, which with an empty
        // keyword means reverse geocoding that center. The flag is reset after every finished
        // move, so it only covers one move.
        gaodeMap!!.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                if (cameraPosition != null) {
                    if (!isItemClickAction) {//列表条目点击的地址不是地图中心点
                        searchLatlonPoint = LatLonPoint(
                            cameraPosition.target.latitude,
                            cameraPosition.target.longitude
                        )
                        mAdapter.keyWord = ""
                        requestData()

                        startJumpAnimation()
                    }
                    isItemClickAction = false
                    LogUtil.show(
                        "onCameraChangeFinish:cameraPosition.zoom:${cameraPosition.zoom}===",
                        "mapView"
                    )
                }
            }

            override fun onCameraChange(p0: CameraPosition?) {
            }
        })
        gaodeMap!!.addOnMapLoadedListener(object : AMap.OnMapLoadedListener {
            override fun onMapLoaded() {
                //地图加载完成后调用
                addMarkerInScreenCenter()
            }
        })

        //重新定位 获取缓存位置
        showLocation()
    }

    /**
     * The single position marker. addMarkerLocation removes it before adding a new one.
     */
    private var locationMarker: Marker? = null

    /**
     * Both branches set isRetryLocation and post a RefreshLocation request, so eventInfo recenters
     * on the next fix. With a cached latitude the camera moves there at once. Without one, the
     * map's own location layer is switched on with a transparent icon, stroke and fill, updating
     * every 2000 ms.
     */
    private fun showLocation() {
        if (mContext.getLatitude() != 0.0) {
            gaodeMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        mContext.getLatitude(),
                        mContext.getLongitude()
                    ), 16f
                )
            )
            //重新定位 获取缓存位置
            LogUtil.show("SearchAddressAct====showLocation===重新定位一次", "address")
            isRetryLocation = true
            if (city.isEmpty()) {
                address_area_text_top.text = "定位中"
            }
            EventBus.getDefault().post(RefreshLocation())
        } else {
            //初始化定位蓝点样式类myLocationStyle
            val myLocationStyle = MyLocationStyle()
            myLocationStyle.myLocationType(1)//设置定位蓝点的类型
            myLocationStyle.interval(2000)//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
            myLocationStyle.strokeWidth(0f)//设置定位蓝点精度圆圈的边框宽度的方法。
            myLocationStyle.strokeColor(resources.getColor(R.color.transparent))
            myLocationStyle.radiusFillColor(resources.getColor(R.color.transparent))//设置定位蓝点精度范围的填充颜色的方法。
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.touming))
            myLocationStyle.showMyLocation(true)
            gaodeMap?.setMyLocationStyle(myLocationStyle)//设置定位蓝点的Style

            gaodeMap?.isMyLocationEnabled = true;// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

            //重新定位 获取缓存位置
            isRetryLocation = true
            if (city.isEmpty()) {
                address_area_text_top.text = "定位中"
            }
            EventBus.getDefault().post(RefreshLocation())
        }
    }

    /**
     * Skipped when either coordinate is 0.0. The icon is anchored at its center so it sits on the
     * point, and z-index 1 keeps it above markers with a lower z-index.
     */
    private fun addMarkerLocation(latitude: Double, longitude: Double) {
        if (latitude != 0.0 && longitude != 0.0) {
            gaodeMap?.run {
                locationMarker?.remove()

                //MarkerOptions：用来进行地图上的Marker设置，包括位置position和图标icon
                val bitmap = BitmapDescriptorFactory.fromResource(R.drawable.wodeweizhi)
                val latLng: LatLng = LatLng(latitude, longitude)
                locationMarker = addMarker(MarkerOptions().anchor(0.5f, 0.5f).position(latLng).icon(bitmap))

                locationMarker?.zIndex = 1f
            }
        }
    }

    private fun addMarkerInScreenCenter() {
    }

    /**
     * When true, the next finished camera move skips the center search. onCameraChangeFinish
     * clears it after each move.
     */
    private var isItemClickAction = false

    private fun startJumpAnimation() {
    }

    //**************************************************************************************************
    private var searchLatlonPoint: LatLonPoint? = null

    /**
     * A new PoiSearch replaces this for each keyword request.
     */
    private var poiSearch: PoiSearch? = null

    /**
     * With a keyword, this runs a POI search by that text, limited to the city (or the cached
     * location's city when empty), 20 per page at pageNum. With no keyword, query becomes null so
     * any pending POI response is ignored, and the point is reverse geocoded. GeoListener then
     * makes the address the keyword and calls requestData again, which runs the POI search.
     * Example: the first request asks page 0, success sets pageNum to 1, and load-more asks page
     * 1.
     */
    private fun poiSearch(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 0
        }

        LogUtil.show(
            "poiSearch:mAdapter.getKeyWord():" + mAdapter.keyWord + "===city:" + city,
            "mapview"
        )
        if (mAdapter.keyWord.isNotEmpty()) {
            val key = mAdapter.keyWord
            val cityStr = if (city.isEmpty()) mContext.getCityLocation() else city
            query = PoiSearch.Query(key, "", cityStr)// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            query!!.cityLimit = true//设置是否只返回指定城市数据
            query!!.pageSize = 20
            query!!.pageNum = pageNum

            poiSearch = PoiSearch(mContext, query)
            poiSearch!!.setOnPoiSearchListener(PoiSearchResultListener(this, isFirst))
            poiSearch!!.searchPOIAsyn()

        } else {
            //逆地理编码查询
            query = null
            // The geocoder and its listener are created once and reused for later reverse
            // geocodes.
            if (geocoder == null) {
                geocoder = GeocodeSearch(mContext)
                geocoder!!.setOnGeocodeSearchListener(GeoListener(this))
            }
            // The map center recorded by onCameraChangeFinish takes priority. The cached location
            // is used only while none has been recorded and its latitude is not 0.0.
            if (searchLatlonPoint == null && mContext.getLatitude() != 0.0) {
                searchLatlonPoint = LatLonPoint(
                    mContext.getLatitude(),
                    mContext.getLongitude()
                )
            }
            // Reverse geocodes within a radius of 1000 around the point, with GeocodeSearch.AMAP
            // as the coordinate type.
            val query = RegeocodeQuery(searchLatlonPoint, 1000f, GeocodeSearch.AMAP)
            geocoder!!.getFromLocationAsyn(query)
        }
    }

    private var geocoder: GeocodeSearch? = null

    //poi查询回调接口
    private class PoiSearchResultListener(
        activity: SearchAddressActivity,
        val isFirst: Boolean
    ) : OnPoiSearchListener {
        /**
         * Held weakly so a pending search does not keep a closed activity alive. If the activity
         * has been collected, the callback does nothing.
         */
        private val weakReference: WeakReference<SearchAddressActivity> = WeakReference(activity)
        /**
         * Captures the query that poiSearch set just before creating this listener. The callback
         * compares it by identity, so a response to any earlier query is dropped.
         */
        private val sentQuery: PoiSearch.Query? = activity.query

        /**
         * On success the page number advances and POIs without coordinates are dropped. Each kept
         * POI gets its distance from the cached location, and the page is sorted and added,
         * replacing the list for a first page. On failure a first-page request clears the list. An
         * empty list then shows the no-results view; otherwise a toast reports the failure.
         */
        override fun onPoiSearched(result: PoiResult?, rCode: Int) {
            val activity = weakReference.get()
            if (activity != null && activity.query === sentQuery) {
                activity.srl.finishLoadMore()
                activity.showEmptyContentView()

                if (AMapException.CODE_AMAP_SUCCESS == rCode && result != null) {//搜索成功回调
                    activity.pageNum = activity.pageNum + 1
                    val list: ArrayList<PoiItem> = arrayListOf()
                    //去掉没经纬度的数据
                    result.pois?.forEach {
                        if (it.latLonPoint != null) {
                            // The distance is truncated to an int and stored on the PoiItem for
                            // the adapter. For example 1534.7 becomes 1534, logged as metres and
                            // divided by 1000 for the kilometre figure.
                            val distance = MapNaviUtils.calculateDistance(
                                LatLng(
                                    activity.getLatitude(),
                                    activity.getLongitude()
                                ),
                                LatLng(
                                    it.latLonPoint.latitude,
                                    it.latLonPoint.longitude
                                )
                            ).toInt()
                            it.distance = distance

                            LogUtil.show(
                                "两点距离:${it.distance}m======${AppUtil.formatPrice(it.distance / 1000.0)}KM",
                                "distance"
                            )

                            list.add(it)//得到结果中符合搜索条件的poi，poiItems
                        }
                    }

                    // Fewer than 20 kept items marks the last page. The count is taken after items
                    // without coordinates are dropped, so a page of 20 with 2 such items gives 18
                    // and also ends paging.
                    activity.isLastPage = list.size < 20
                    activity.srl.setEnableLoadMore(!activity.isLastPage)

                    // Only the new page is sorted. Pages already in mList keep their place, so the
                    // order holds within each page.
                    Collections.sort(
                        list,
                        PoiSortComparator()
                    )

                    // A first page replaces the shared list, and later pages append to it.
                    if (isFirst) activity.mList.clear()
                    activity.mList.addAll(list)
                    activity.mAdapter.notifyDataSetChanged()

                    if (activity.mList.isEmpty()) {
                        activity.showEmptyNoDataView("无搜索结果")
                    }

                } else {
                    //搜索失败
                    if (isFirst) {
                        // Clearing happens only for a first page, so a failed load-more keeps the
                        // rows already shown.
                        activity.mList.clear()
                        activity.mAdapter.notifyDataSetChanged()
                    }

                    if (activity.mList.isEmpty()) {
                        activity.showEmptyNoDataView("无搜索结果")
                    } else {
                        activity.showToast("搜索失败")
                    }
                }
            }
        }

        override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
        }
    }


    //逆地理编码回调接口
    private class GeoListener(activity: SearchAddressActivity) : GeocodeSearch.OnGeocodeSearchListener {
        val weakReference: WeakReference<SearchAddressActivity> = WeakReference(activity)

        /**
         * Only rCode 1000 with a non-empty formatted address leads on: the address becomes the
         * keyword and requestData runs a POI search with it. Every other outcome ends the
         * load-more animation, leaves the loading state and shows the no-results view if the list
         * is empty.
         */
        override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
            val activity = weakReference.get()
            if (activity != null) {
                if (rCode == 1000) {
                    if (result?.regeocodeAddress != null) {
                        val address = result.regeocodeAddress.formatAddress// 逆转地里编码不是每次都可以得到对应地图上的opi
                        LogUtil.show(
                            "result.regeocodeAddress.formatAddress:$address",
                            "mapview"
                        )

                        if (address.isNullOrEmpty()) {
                            activity.srl.finishLoadMore()
                            activity.showEmptyContentView()

                            if (activity.mList.isEmpty()) {
                                activity.showEmptyNoDataView("无搜索结果")
                            }
                        } else {
                            // The search box is left unchanged. Only the adapter's keyword carries
                            // the address, and that keyword also feeds the row text formatting.
                            activity.mAdapter.keyWord = address
                            activity.requestData()
                        }
                    } else {
                        activity.srl.finishLoadMore()
                        activity.showEmptyContentView()

                        if (activity.mList.isEmpty()) {
                            activity.showEmptyNoDataView("无搜索结果")
                        }
                    }
                } else {
                    LogUtil.show("逆地理编码失败", "mapview")

                    activity.srl.finishLoadMore()
                    activity.showEmptyContentView()

                    if (activity.mList.isEmpty()) {
                        activity.showEmptyNoDataView("无搜索结果")
                    }
                }
            }
        }

        override fun onGeocodeSearched(geocodeResult: GeocodeResult, rCode: Int) {}
    }

    /**
     * Returns the chosen place. The event carries this activity's eventType so the receiver can
     * tell which request it answers. After posting, the keyboard is hidden and the activity
     * finishes, so this must be the last step of a selection.
     */
    fun postEvent(
        addressProvince: String,
        addressCity: String,
        addressArea: String,
        addressName: String,
        longitude: Double,
        latitude: Double,
        address: String
    ) {
        val event = SearchAddressEvent()

        event.addressProvince = addressProvince
        event.addressCity = addressCity
        event.addressArea = addressArea
        event.addressName = addressName
        event.longitude = longitude
        event.latitude = latitude
        event.address = address

        event.eventType = this.eventType

        EventBus.getDefault().post(event)
        AppUtil.hideInput(this)
        finish()
    }

    //?------------------------------------------------------------------------------------------
    private fun initRecyclerAdapter(
        baseActivity: BaseActivity,
        rv: RecyclerView,
        list: ArrayList<PoiItem>
    ): BaseRecyclerAdapter<PoiItem> {
        // Scrolling is left to the enclosing NestedScrollView, whose bottom position canLoadMore
        // checks.
        rv.isNestedScrollingEnabled = false

        // A lateinit local, so the anonymous adapter's bind code can read its own keyWord through
        // ref.
        lateinit var ref: BaseRecyclerAdapter<PoiItem>
        // Formats distances with two decimals. For example 1534 gives 1534/1000f = 1.534, shown as
        // "1.53KM".
        val format = DecimalFormat("0.00")
        ref = object : BaseRecyclerAdapter<PoiItem>(R.layout.map_item_address, list) {
            override fun getViewHolder(v: View): RecyclerView.ViewHolder {
                return MainViewHolder(v)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    // list is the same mList the callbacks fill, so position indexes the current
                    // results.
                    val poiItem = list[position]
                    val view = holder.itemView
                    // Title and address are passed, with the current keyword and main_color, to
                    // AppUtil.putStrSearch.
                    view.findViewById<TextViewApp>(R.id.name)!!.text =
                        AppUtil.putStrSearch(
                            baseActivity,
                            ref.keyWord,
                            poiItem.title,
                            R.color.main_color
                        )
                    view.findViewById<TextViewApp>(R.id.address)!!.text =
                        AppUtil.putStrSearch(
                            baseActivity,
                            ref.keyWord,
                            poiItem.snippet,
                            R.color.main_color
                        )
                    // The address line is hidden when the snippet is null or empty.
                    view.findViewById<TextViewApp>(R.id.address)!!.visibility = if (poiItem.snippet != null && poiItem.snippet.isNotEmpty()) View.VISIBLE else View.GONE

                    view.findViewById<TextViewApp>(R.id.distance)!!.visibility = View.GONE
                    view.findViewById<TextViewApp>(R.id.distance)!!.text =
                        "${format.format(poiItem.distance / 1000f)}KM"

                    //poi条目点击事件
                    view.findViewById<LinearLayout>(R.id.layout_address)!!.setOnClickListener(object : OnClickListener {
                        // Tapping a row returns its place through postEvent, which finishes the
                        // activity. A null snippet becomes an empty address.
                        override fun onClick(v: View) {
                            if (AppUtil.isFastClick()) return
                            AppUtil.hideInput(baseActivity)

                            //点击后返回到主界面
                            postEvent(
                                poiItem.provinceName,
                                poiItem.cityName,
                                poiItem.adName,
                                poiItem.title,
                                poiItem.latLonPoint.longitude,
                                poiItem.latLonPoint.latitude,
                                poiItem.snippet ?: ""
                            )
                            AppUtil.hideInput(baseActivity)
                        }
                    })
                }
            }
        }
        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = RecyclerView.VERTICAL
        // Divider lines with 12dp side padding and none after the last row.
        rv.addItemDecoration(
            LinearItemDecoration.Builder(baseActivity)
                .setColorResource(R.color.gray_e1)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setSpan(R.dimen.dp_05)
                .setShowLastLine(false)
                .build()
        )
        //取消条目刷新动画
        rv.itemAnimator?.changeDuration = 0
        rv.layoutManager = layoutManager
        rv.adapter = ref
        return ref
    }

    //---------------------------------------------------------------------------------
    //加载默认选的地址
    private var option1: Int = 0//第1个位置
    /**
     * Picker indices of the matching province and city. initAddressOption sets them, and
     * showChoose uses them as the initial selection. option3 changes only through the picker.
     */
    private var option2: Int = 0//第2个位置
    private var option3: Int = 0//第3个位置

    /**
     * Ids of the selected province, city and area, taken from OptionData entries.
     */
    private var option1Id = ""
    private var option2Id = ""
    private var option3Id = ""

    /**
     * Finds the indices and ids of the province and city named selectedCity, on a background
     * executor. The scan stops at the first match: forEachIndexed is inline, so the return leaves
     * run() itself. With no match the fields keep their previous values, and an empty name skips
     * the work.
     */
    private fun initAddressOption(selectedCity: String) {
        if (selectedCity.isNotEmpty()) {
            OptionData.getAreaList(mContext)
            ExecutorObj.newExecutorService().execute(object : Runnable {
                override fun run() {
                    //遍历省
                    OptionData.areaList1.forEachIndexed { index1, it1 ->
                        var flag = false
                        //遍历市
                        for (index2 in it1.child.indices) {
                            val it = it1.child[index2]
                            if (it.name == selectedCity) {
                                option1 = index1
                                option1Id = it1.id

                                option2 = index2
                                option2Id = it.id

                                flag = true
                                break
                            }
                        }
                        if (flag) {//如果找到 结束
                            return
                        }
                    }
                }
            })

        }
    }

    /**
     * Opens a province/city picker at the stored indices. Picking the city already in use does
     * nothing. Otherwise the ids and indices are stored, the city and label are updated, and a
     * first-page search runs.
     */
    private fun showChoose(textView: TextView) {
        AppUtil.hideInput(this)
        OptionData.getAreaList(mContext)
        PickerDialogUtil.initCityPickView(
            mContext,
            option1,
            option2,
            option3,
            OptionData.areaList1 as List<IPickerViewData>,
            OptionData.areaList2 as List<List<IPickerViewData>>,
            null,
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    options2: Int,
                    options3: Int,
                    options4: Int,
                    v: View
                ) {
                    // Here city is still the activity field; the local city declared below shadows
                    // it only from its declaration on.
                    if (city == OptionData.areaList2[options1][options2].name) {
                        return
                    }

                    val province =
                        OptionData.areaList1[options1].name
                    val city =
                        OptionData.areaList2[options1][options2].name
                    val area =
                        OptionData.areaList3[options1][options2][options3].name

                    this@SearchAddressActivity.option1Id = OptionData.areaList1[options1].id
                    this@SearchAddressActivity.option2Id =
                        OptionData.areaList2[options1][options2].id
                    this@SearchAddressActivity.option3Id =
                        OptionData.areaList3[options1][options2][options3].id

                    this@SearchAddressActivity.city = OptionData.areaList2[options1][options2].name
                    textView.text = this@SearchAddressActivity.city

                    this@SearchAddressActivity.option1 = options1
                    this@SearchAddressActivity.option2 = options2
                    this@SearchAddressActivity.option3 = options3

                    requestData()
                }
            },
            "选择城市",
            R.color.black
        ).show()
    }

    /**
     * Accepts a city from SelectCityListActivity only when the event carries this instance's hash
     * code and a non-null item. A null name gives an empty city, which poiSearch replaces with the
     * cached location's city.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SelectCityListFragment.SelectCityEvent) {//通知刷新数据
        val item = event.info
        if (event.eventType == mContext.hashCode().toString() && item != null) {
            city = item.name ?: ""
            address_area_text_top.text = city
            requestData()
        }
    }

    companion object {
        /**
         * Asks for coarse and fine location first, and starts the screen only when they are
         * granted. Either kind of denial shows a dialog pointing to the app's permission settings.
         * onCreate reads the extras set here.
         */
        fun newInstance(
            mContext: BaseActivity,
            city: String,
            eventType: String,
            searchHint: String = "搜索地址",
            isShowMap: Boolean = true
        ) {
            StringUtil.requestPermissionsWithDialog(
                mContext as FragmentActivity,
                object : BasePermission() {
                    override fun grantPermission(string: String) {
                        mContext.startActivity(
                            Intent(
                                mContext,
                                SearchAddressActivity::class.java
                            )
                                .putExtra("searchHint", searchHint)
                                .putExtra("city", city)
                                .putExtra("isShowMap", isShowMap)
                                .putExtra("eventType", eventType)
                        )
                    }

                    override fun deniedAskPermission(string: String) {
                        PermissionUtil.showPermissionDialog(
                            mContext,
                            "需要访问 \"定位权限\", 请到 \"应用信息 -> 权限\" 中设置！"
                        )
                    }

                    override fun deniedNoAskPermission(string: String) {
                        PermissionUtil.showPermissionDialog(
                            mContext,
                            "需要访问 \"定位权限\", 请到 \"应用信息 -> 权限\" 中设置！"
                        )
                    }
                },
                "选择位置，需要访问 \"位置权限\"",
                *arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
        }
    }
}
