/*
 * Holds fixed choice lists, the current selection for several filter and publish forms, and
 * server-loaded category lists cached per type. Each init group clears and refills its ArrayLists
 * with KindInfoBean entries and usually replaces the matching option bean with a fresh one.
 * changeKindData shows a picker over one list and writes the chosen row's fields and index back
 * into the option bean it was given, so the next picker opens on that row. requestKindList fetches
 * a category list only while it is empty and passes it to the listener only when isClick is set.
 * initAddressOption searches OptionData's area tree on a background executor and fills the three
 * location beans.
 */
package lorvato.hzy.app.common

import android.widget.TextView
import hyz.app.gaodemaplibrary.OptionData
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.showToast
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.model.IPickerViewData
import hzy.app.pickerview.wheelview.OptionsPickerView
import lorvato.hzy.app.R

/**
 * Everything except the type constants belongs to the instance, so separate KindData instances
 * never share lists, selections or cached server data.
 */
class KindData {

    /**
     * Each option bean stays null until its init function runs, and changeKindData shows a toast
     * and returns when given null, so the init must run before the picker opens.
     */
    var optionBiansux: KindInfoBean? = null//变速箱
    var optionPaifangl: KindInfoBean? = null//排放量
    var optionRanyoulx: KindInfoBean? = null//燃油类型
    var optionGuobie: KindInfoBean? = null//国别
    var optionYanse: KindInfoBean? = null//颜色
    /**
     * These lists start empty and are filled only by the private init functions below. Their
     * entries carry only a name, so id, min and max copied on selection keep KindInfoBean's
     * defaults.
     */
    val mListBiansux = ArrayList<KindInfoBean>()
    val mListPaifangl = ArrayList<KindInfoBean>()
    val mListRanyoulx = ArrayList<KindInfoBean>()
    val mListGuobie = ArrayList<KindInfoBean>()
    val mListYanse = ArrayList<KindInfoBean>()
    /**
     * Calling this again rebuilds all five lists and replaces all five option beans, so selections
     * held in the old beans are dropped from this instance.
     */
    fun initMaichuzucheData() {
        initBiansuxData()
        initPaifanglData()
        initRanyoulxData()
        initGuobieData()
        initYanseData()
    }


    private fun initBiansuxData() {
        optionBiansux = KindInfoBean()
        // Clearing first keeps repeated init calls from appending duplicate entries.
        mListBiansux.clear()
        // The array order is the picker order, and a stored option index points into this order,
        // so reordering changes what a saved index means.
        for (i in arrayOf("手动", "自动", "不限")) {
            val bean = KindInfoBean().apply { name = i }
            mListBiansux.add(bean)
        }
    }

    private fun initPaifanglData() {
        optionPaifangl = KindInfoBean()
        mListPaifangl.clear()
        for (i in arrayOf("不限", "1.0以下(含)", "1.0-1.6(含)", "1.6-2.0(含)", "2.0-2.5(含)", "2.5-3.0(含)", "3.0-4.0(含)", "4.0以上")) {
            val bean = KindInfoBean().apply { name = i }
            mListPaifangl.add(bean)
        }
    }

    private fun initRanyoulxData() {
        optionRanyoulx = KindInfoBean()
        mListRanyoulx.clear()
        for (i in arrayOf("汽油", "柴油", "电动", "油电混合", "不限")) {
            val bean = KindInfoBean().apply { name = i }
            mListRanyoulx.add(bean)
        }
    }

    private fun initGuobieData() {
        optionGuobie = KindInfoBean()
        mListGuobie.clear()
        for (i in arrayOf("德系", "日系", "美系", "法系", "韩系", "国产", "不限")) {
            val bean = KindInfoBean().apply { name = i }
            mListGuobie.add(bean)
        }
    }

    private fun initYanseData() {
        optionYanse = KindInfoBean()
        mListYanse.clear()
        for (i in arrayOf("黑色", "白色", "银灰色", "深灰色", "红色", "橙色", "绿色", "蓝色", "咖啡色", "紫色", "香槟色", "多彩色", "黄色", "不限")) {
            val bean = KindInfoBean().apply { name = i }
            mListYanse.add(bean)
        }
    }

    /**
     * These three lists have no option bean of their own, so callers pass their own KindInfoBean
     * to changeKindData.
     */
    val mListDunwei = ArrayList<KindInfoBean>()
    val mListTiji = ArrayList<KindInfoBean>()
    val mListSuichers = ArrayList<KindInfoBean>()

    fun initChezhaohuoData() {
        initDunweiData()
        initTijiData()
        initSuichersData()
    }


    private fun initDunweiData() {
        mListDunwei.clear()
        // Ids are 1-based: "不限" at index 0 gets id 1 and "30以上" at index 7 gets id 8. This id is
        // what changeKindData copies into optionData.id.
        for ((i, str) in arrayOf("不限", "1-5（含）", "5-10（含）", "10-15（含）", "15-20（含）", "20-25（含）", "25-30（含）", "30以上").withIndex()) {
            val bean = KindInfoBean().apply {
                id = (i + 1)
                name = str
            }
            mListDunwei.add(bean)
        }
    }

    private fun initTijiData() {
        mListTiji.clear()
        // These labels match mListDunwei, but each list gets its own bean instances, so editing
        // one list's beans leaves the other unchanged.
        for ((i, str) in arrayOf("不限", "1-5（含）", "5-10（含）", "10-15（含）", "15-20（含）", "20-25（含）", "25-30（含）", "30以上").withIndex()) {
            val bean = KindInfoBean().apply {
                id = (i + 1)
                name = str
            }
            mListTiji.add(bean)
        }
    }

    private fun initSuichersData() {
        mListSuichers.clear()
        // Only three entries, with ids 1 to 3.
        for ((i, str) in arrayOf("不限", "1-5（含）", "5-10（含）").withIndex()) {
            val bean = KindInfoBean().apply {
                id = (i + 1)
                name = str
            }
            mListSuichers.add(bean)
        }
    }


    var optionGongzidaiyu: KindInfoBean? = null//工资待遇
    var optionAgeYaoqiu: KindInfoBean? = null//年纪要求
    val mListGongzidaiyu = ArrayList<KindInfoBean>()
    val mListAgeYaoqiu = ArrayList<KindInfoBean>()

    fun initSijizhaopData() {
        initGongzidaiyu()
        initAgeYaoqiu()
    }


    /**
     * The bands keep numeric bounds as strings in min and max, and changeKindData copies them into
     * the selected option bean.
     */
    private fun initGongzidaiyu() {
        optionGongzidaiyu = KindInfoBean()
        mListGongzidaiyu.clear()
        val tmpNames = arrayOf("3千-5千", "5千-8千", "8千-1万", "1万以上")
        val tmpMins = arrayOf(3000, 5000, 8000, 10000)
        // -1 marks the open upper end of the last band: "1万以上" gets min "10000" and max "-1".
        val tmpMaxs = arrayOf(5000, 8000, 10000, -1)
        // The names, mins and maxs arrays are read in parallel by index i, so they must stay the
        // same length, or tmpMins[i] or tmpMaxs[i] throws.
        for ((i, str) in tmpNames.withIndex()) {
            val bean = KindInfoBean().apply {
                name = str
                min = tmpMins[i].toString()
                max = tmpMaxs[i].toString()
            }
            mListGongzidaiyu.add(bean)
        }
    }

    private fun initAgeYaoqiu() {
        optionAgeYaoqiu = KindInfoBean()
        mListAgeYaoqiu.clear()
        val tmpNames = arrayOf("20-29岁", "30-39岁", "40-49岁", "50-60岁", "60岁以上")
        val tmpMins = arrayOf(20, 30, 40, 50, 60)
        // The last band uses max -1 in the same way, so "60岁以上" stores min "60" and max "-1".
        val tmpMaxs = arrayOf(29, 39, 49, 60, -1)
        for ((i, str) in tmpNames.withIndex()) {
            val bean = KindInfoBean().apply {
                name = str
                min = tmpMins[i].toString()
                max = tmpMaxs[i].toString()
            }
            mListAgeYaoqiu.add(bean)
        }
    }


    /**
     * These beans are vals that are never replaced. initAddressOption changes their fields in
     * place, and they are its default targets.
     */
    val option1Location = KindInfoBean()
    val option2Location = KindInfoBean()
    val option3Location = KindInfoBean()

    /**
     * Loading is delegated to OptionData. initAddressOption later reads OptionData.areaList1 as it
     * is at that moment.
     */
    fun initAddressDataHasCurrent(mContext: BaseActivity){
        OptionData.getAreaListHasCurrent(mContext)
    }

    fun initAddressData(mContext: BaseActivity) {
        OptionData.getAreaList(mContext)
    }

    fun initAddressOption(
        mContext: BaseActivity,
        city: String,
        isCity: Boolean = false,
        option1: KindInfoBean = option1Location,
        option2: KindInfoBean = option2Location,
        option3: KindInfoBean = option3Location
    ) {
        // An empty city does nothing, and the target beans keep their earlier values.
        if (city.isNotEmpty()) {
            //在省市区数据中查找与 city 同名的市（isCity）或区县，记录各级下标和 id
            ExecutorObj.newExecutorService().execute(object : Runnable {
                // The search runs on an executor thread and the method returns before it ends, so
                // a caller that reads the option beans right away may still see old values.
                override fun run() {
                    // A plain break leaves only the innermost loop. isBreak also stops the outer
                    // loops: a district match breaks the i3 loop, the flag makes the i2 loop skip
                    // its remaining cities, and the i loop skips the remaining provinces.
                    var isBreak = false
                    // The first match in tree order wins, and later areas with the same name are
                    // never reached.
                    for ((i, area1) in OptionData.areaList1.withIndex()) {
                        if (!isBreak)
                            for ((i2, area2) in area1.child.withIndex()) {
                                if (!isBreak) {
                                    // In city mode only second-level names are compared, and
                                    // option3 is left unchanged.
                                    if (isCity) {
                                        if (area2.name == city) {
                                            // option holds the index within the parent's child
                                            // list, which is what a cascading picker needs, and
                                            // idStr takes the area's id.
                                            option1.option = i
                                            option1.idStr = area1.id
                                            option2.option = i2
                                            option2.idStr = area2.id
                                            isBreak = true
                                            break
                                        }
                                    }
                                    // Otherwise only third-level names are compared, and all three
                                    // beans are set when one matches.
                                    if (!isCity) {
                                        for ((i3, area3) in area2.child.withIndex()) {
                                            if (area3.name == city) {
                                                option1.option = i
                                                option1.idStr = area1.id
                                                option2.option = i2
                                                option2.idStr = area2.id
                                                option3.option = i3
                                                option3.idStr = area3.id
                                                isBreak = true
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                    }
                }
            })
        }
    }

    //修改各种分类的数据
    fun changeKindData(
        mContext: BaseActivity,
        textView: TextView?,
        list: ArrayList<KindInfoBean>,
        optionData: KindInfoBean?,
        title: String = "请选择",
        color: Int = R.color.black
    ) {
        // The soft keyboard is hidden first, so it does not cover the picker.
        AppUtil.hideInput(mContext)
        if (null == optionData) {
            mContext.showToast("数据索引不能为空")
            return
        }
        if (list.isEmpty()) {
            mContext.showToast("暂无数据")
            return
        }
        // The picker opens at optionData.option, the index saved by the last selection made
        // through this bean.
        PickerDialogUtil.initKindInfoPickerView(
            mContext,
            optionData.option,
            list as List<IPickerViewData>,
            OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, option4, v ->
                textView?.text = list[options1].name
                // Only the first-column index options1 is used. textView may be null, and then
                // only optionData is updated.
                optionData.id = list[options1].id
                optionData.min = list[options1].min
                optionData.max = list[options1].max
                // Storing the index lets the next changeKindData call with this bean open on the
                // same row.
                optionData.option = options1
            },
            title, color
        )
            .show()
    }

    /**
     * The method has an empty default body, so implementers need not override it.
     */
    interface SelectInfoListener {
        fun selectInfo(selectStr: String) {}
    }

    /**
     * This overload also copies position and type and then notifies the listener. A call that
     * passes a listener resolves here, because this parameter has no default.
     */
    fun changeKindData(
        mContext: BaseActivity,
        textView: TextView?,
        list: ArrayList<KindInfoBean>,
        optionData: KindInfoBean?,
        listener: SelectInfoListener,
        title: String = "请选择",
        color: Int = R.color.black
    ) {
        AppUtil.hideInput(mContext)
        if (null == optionData) {
            mContext.showToast("数据索引不能为空")
            return
        }
        if (list.isEmpty()) {
            mContext.showToast("暂无数据")
            return
        }
        PickerDialogUtil.initKindInfoPickerView(
            mContext,
            optionData.option,
            list as List<IPickerViewData>,
            OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, option4, v ->
                textView?.text = list[options1].name
                optionData.id = list[options1].id
                optionData.min = list[options1].min
                optionData.max = list[options1].max
                optionData.position = list[options1].position
                optionData.type = list[options1].type
                optionData.option = options1
                // The listener runs after optionData is updated, so it can read the new id, min,
                // max and option, and it receives the row's name.
                listener.selectInfo(list[options1].name)
            },
            title, color
        )
            .show()
    }

    interface LocationSelectListener {
        fun showLocationStr(name: String)
    }


    /**
     * 发布页，需求分类、经验要求、学历要求、薪资要求、职位、企业类型
     */
    var optionXuqiufl: KindInfoBean? = null
    /**
     * These lists are filled by initFabuData. mListQiyelx is declared here, and its option bean is
     * declared further down.
     */
    val mListXuqiufl = ArrayList<KindInfoBean>()
    var optionJingyanyq: KindInfoBean? = null
    val mListJingyanyq = ArrayList<KindInfoBean>()
    var optionXueliyq: KindInfoBean? = null
    val mListXueliyq = ArrayList<KindInfoBean>()
    var optionXinZiyq: KindInfoBean? = null
    val mListXinZiyq = ArrayList<KindInfoBean>()
    val mListQiyelx = ArrayList<KindInfoBean>()

    /**
     * initZhiweiData fills mListZhiwei but creates no option bean. initJiaoyjlXueliData,
     * initQiwangXinziData and initXiangmulxData are not called here and must be called on their
     * own.
     */
    fun initFabuData() {
        initXuqiuflData()
        initJingyanyqData()
        initXueliyqData()
        initXinziyqData()
        initZhiweiData()
        initQiyelxData()
    }

    private fun initXuqiuflData() {
        optionXuqiufl = KindInfoBean()
        mListXuqiufl.clear()
        // The index from withIndex is not used, and only name is set.
        for ((i, str) in arrayOf("设计", "材料供应", "施工", "监理", "咨询", "其他").withIndex()) {
            val bean = KindInfoBean().apply { name = str }
            mListXuqiufl.add(bean)
        }
    }

    private fun initJingyanyqData() {
        optionJingyanyq = KindInfoBean()
        mListJingyanyq.clear()
        for ((i, str) in arrayOf("不限", "在校生", "应届生", "1年以内", "1-3年", "3-5年", "5-10年", "10年以上").withIndex()) {
            val bean = KindInfoBean().apply { name = str }
            mListJingyanyq.add(bean)
        }
    }

    private fun initXueliyqData() {
        optionXueliyq = KindInfoBean()
        mListXueliyq.clear()
        for ((i, str) in arrayOf("不限", "初中及以下", "中专/中技", "高中", "大专", "本科", "硕士", "博士").withIndex()) {
            val bean = KindInfoBean().apply { name = str }
            mListXueliyq.add(bean)
        }
    }

    var optionJiaoyujl: KindInfoBean? = null
    val mListJiaoyujl = ArrayList<KindInfoBean>()
    /**
     * This list has no "不限" entry, so its indices differ from mListXueliyq: "高中" is index 2 here
     * and index 3 there.
     */
    fun initJiaoyjlXueliData() {
        optionJiaoyujl = KindInfoBean()
        mListJiaoyujl.clear()
        for ((i, str) in arrayOf("初中", "中专/中技", "高中", "大专", "本科", "硕士", "博士").withIndex()) {
            val bean = KindInfoBean().apply { name = str }
            mListJiaoyujl.add(bean)
        }
    }


    private fun initXinziyqData() {
        optionXinZiyq = KindInfoBean()
        mListXinZiyq.clear()
        for ((i, str) in arrayOf("不限", "10K以下", "10K-15K", "15-25K", "25-35K", "35K以上").withIndex()) {
            val bean = KindInfoBean().apply { name = str }
            mListXinZiyq.add(bean)
        }
    }

    var optionQiwangXinzi: KindInfoBean? = null
    val mListQiwangXinZi = ArrayList<KindInfoBean>()
    fun initQiwangXinziData() {
        optionQiwangXinzi = KindInfoBean()
        mListQiwangXinZi.clear()
        // Without the leading "不限", each band sits one index lower than in mListXinZiyq: "10K以下"
        // is 0 here and 1 there.
        for ((i, str) in arrayOf("10K以下", "10K-15K", "15-25K", "25-35K", "35K以上").withIndex()) {
            val bean = KindInfoBean().apply { name = str }
            mListQiwangXinZi.add(bean)
        }
    }


    var optionQiyelx: KindInfoBean? = null
    private fun initQiyelxData() {
        optionQiyelx = KindInfoBean()
        mListQiyelx.clear()
        for ((i, str) in arrayOf("不限", "建设方", "供应商", "劳务").withIndex()) {
            val bean = KindInfoBean().apply { name = str }
            mListQiyelx.add(bean)
        }
    }


    val mListZhiwei = ArrayList<KindInfoBean>()
    /**
     * Builds a three-level tree. Every top-level item gets the same five second-level children,
     * and every one of those gets the same seven third-level children, which makes 19 × 5 × 7 =
     * 665 leaves.
     */
    private fun initZhiweiData() {
        val sArr = arrayOf(
            "人事/财务/行政",
            "高级管理",
            "销售",
            "运营",
            "市场",
            "技术",
            "教育培训",
            "金融",
            "设计",
            "传媒",
            "房地产/建筑",
            "服务业",
            "产品",
            "医疗健康 ",
            "供应链/物流",
            "生产制造",
            "采购/贸易",
            "旅游",
            "其他"
        )
        val sArr1 = arrayOf("人力资源", "行政", "财务", "法务", "其他职能职位")
        val sArr2 = arrayOf("行政专员/助理", "前台", "行政主管", "经理助理", "后勤", "行政经理", "行政总监")
        // i1 is incremented as each top-level bean is named, so the nested names use i1-1 to refer
        // to the current top-level index.
        var i1 = 0
        mListZhiwei.clear()
        for ((i, str) in sArr.withIndex()) {
            val bean = KindInfoBean().apply { name = (str + " " + (i1++)) }
            var i2 = 0
            for ((i, str) in sArr1.withIndex()) {
                // Names carry their path: the second child of the first top item becomes "行政 0-1".
                val bean1 = KindInfoBean().apply { name = (str + " " + (i1-1) + ("-" + (i2++))) }
                var i3 = 0
                for ((i, str) in sArr2.withIndex()) {
                    // Third-level names extend that path: the sixth entry under "行政 0-1" becomes
                    // "行政经理 0-1-5".
                    val bean2 = KindInfoBean().apply { name = (str + " " + (i1-1) + ("-" + (i2-1) + ("-" + (i3++)))) }
                    bean1.items.add(bean2)
                }
                bean.items.add(bean1)
            }
            mListZhiwei.add(bean)
        }

    }

    var optionXiangmulx: KindInfoBean? = null
    val mListXiangmulx = ArrayList<KindInfoBean>()
    fun initXiangmulxData() {
        optionXiangmulx = KindInfoBean()
        mListXiangmulx.clear()
        // The nested loops run 16 times but add a bean only where both indices match, so the list
        // gets four beans in array order, each with id equal to its position: "住宅" 0, "商业" 1, "酒店"
        // 2, "别墅" 3.
        for ((i, b) in arrayOf(0, 1, 2, 3).withIndex())
            for ((i2, str) in arrayOf("住宅", "商业", "酒店", "别墅").withIndex()) {
                if (i == i2) {
                    val bean = KindInfoBean().apply {
                        name = str
                        id = b
                    }
                    mListXiangmulx.add(bean)
                }
            }
    }


    /**
     * These lists and the six below are filled only from the server by requestKindList, one list
     * for each type constant.
     */
    val mListXiangmufenlei = ArrayList<KindInfoBean>()
    val mListXueli = ArrayList<KindInfoBean>()
    val mListXinzidaiyu = ArrayList<KindInfoBean>()
    val mListGongzuojingyan = ArrayList<KindInfoBean>()
    val mListLaodonggongz = ArrayList<KindInfoBean>()
    val mListGongziJiesuanfs = ArrayList<KindInfoBean>()

    /**
     * 服务分类（0）//解决方案（1）//需求分类（2）//职位分类（3）//项目分类（4）//学历（5）//薪资待遇（6）//工作经验（7）//劳动工种（8）//工资结算方式（9）//直播（10）//禁言（11）
     */
    companion object {
        // Each constant is both the type sent to the kindList API and the key that picks the cache
        // list in requestKindList.
        const val TYPE_FUWU_FENLEI = 0//服务分类
        const val TYPE_JIEJUEFANGAN = 1//解决方案
        const val TYPE_XUQIUFENLEI = 2//需求分类
        const val TYPE_ZHIWEIFENLEI = 3//职位分类
        const val TYPE_XIANGMUFENLEI = 4//项目分类
        const val TYPE_XUELI = 5//学历
        const val TYPE_XINZAIDAIYU = 6//薪资待遇
        const val TYPE_GONGZUOJINGYAN = 7//工作经验
        const val TYPE_LAODONGGONGZHONG = 8//劳动工种
        const val TYPE_GONGZI_JIESUAN_FS = 9//工资结算方式
        const val TYPE_ZHIBO_FELEI = 10//直播分类
        const val TYPE_JINYAN_FELEI = 11//禁言分类
    }

    val mListFuwufenlei = ArrayList<KindInfoBean>()
    val mListJiejuefangan = ArrayList<KindInfoBean>()
    val mListXuqiufenlei = ArrayList<KindInfoBean>()
    val mListZhiweifenlei = ArrayList<KindInfoBean>()
    val mListZhibo = ArrayList<KindInfoBean>()
    val mListJinyan = ArrayList<KindInfoBean>()

    /**
     * Called with the type that was asked for and the cached list itself, not a copy made here, so
     * a change to it changes the cache.
     */
    interface KindListListener {
        fun kindList(type: Int, list: ArrayList<KindInfoBean>)
    }


    fun requestKindList(
        mContext: BaseActivity,
        isShowDialog: Boolean,
        isClick: Boolean,
        type: Int,
        listener: KindListListener?,
        isContainChildren: Int? = 1,
        parentId: Int? = 0,
        isZhibo: Int = 0
    ) {
        // An unknown type falls back to mListFuwufenlei, but the original type is still sent to
        // the API, so its results are stored in that list.
        val list = when (type) {
            TYPE_FUWU_FENLEI -> mListFuwufenlei//0
            TYPE_JIEJUEFANGAN -> mListJiejuefangan//1
            TYPE_XUQIUFENLEI -> mListXuqiufenlei//2
            TYPE_ZHIWEIFENLEI -> mListZhiweifenlei//3
            TYPE_XIANGMUFENLEI -> mListXiangmufenlei//4
            TYPE_XUELI -> mListXueli//5
            TYPE_XINZAIDAIYU -> mListXinzidaiyu//6
            TYPE_GONGZUOJINGYAN -> mListGongzuojingyan//7
            TYPE_LAODONGGONGZHONG -> mListLaodonggongz//8
            TYPE_GONGZI_JIESUAN_FS -> mListGongziJiesuanfs//9

            TYPE_ZHIBO_FELEI -> mListZhibo//10
            TYPE_JINYAN_FELEI -> mListJinyan//11
            else -> mListFuwufenlei
        }
        // The cache counts as filled only when the list is not empty, so a list that came back
        // empty is requested again on the next call.
        if (list.isEmpty()) {
            if (isShowDialog)
                mContext.showDialogLoading(true)
            // A nonzero isZhibo uses zhiboKindList, which ignores isContainChildren and parentId.
            if (isZhibo != 0) {
                //禁言分类请求 1，其余请求 0
                val observable = BaseRequestUtil.getHttpApi().zhiboKindList(if (type == TYPE_JINYAN_FELEI) 1 else 0)
                BaseRequestUtil.requestApiList(
                    observable,
                    mContext,
                    mContext,
                    object : HttpObserver<List<KindInfoBean>>(mContext) {
                        override fun next(t: BaseResponse<List<KindInfoBean>>) {
                            BaseRequestUtil.nextInfoCommon(mContext, mContext, null, 1)
                            val dataList = t.data
                            // Null data leaves the list as it was, but the listener is still
                            // called when isClick is set, possibly with an empty list.
                            if (dataList != null) {
                                // Clearing before addAll replaces the content, so two requests
                                // started before the first reply does not leave doubled entries.
                                list.clear()
                                list.addAll(dataList!!)
                            }
                            // With isClick false the call only loads the cache and notifies no
                            // one.
                            if (isClick) {
                                listener?.kindList(type, list)
                            }
                        }

                        override fun error(errorInfo: String) {
                            BaseRequestUtil.errorInfoCommon(mContext, mContext, errorInfo, null, 1)
                        }
                    }
                )
            } else {
                // By default isContainChildren is 1 and parentId is 0.
                val observable = BaseRequestUtil.getHttpApi().kindList(type, isContainChildren, parentId)
                BaseRequestUtil.requestApiPageList(
                    observable,
                    mContext,
                    mContext,
                    object : HttpObserver<BasePageInfoBean<KindInfoBean>>(mContext) {
                        override fun next(t: BaseResponse<BasePageInfoBean<KindInfoBean>>) {
                            BaseRequestUtil.nextInfoCommon(mContext, mContext, null, 1)
                            val data = t.data
                            if (data != null) {
                                list.clear()
                                // The response is paged, and only its list field is stored.
                                list.addAll(data!!.list)
                            }
                            if (isClick) {
                                listener?.kindList(type, list)
                            }
                        }

                        override fun error(errorInfo: String) {
                            BaseRequestUtil.errorInfoCommon(mContext, mContext, errorInfo, null, 1)
                        }
                    }
                )
            }
        } else {
            // When the list is cached the listener is called at once on the calling thread;
            // otherwise it is called later, when the reply arrives.
            if (isClick)
                listener?.kindList(type, list)
        }
    }
}
