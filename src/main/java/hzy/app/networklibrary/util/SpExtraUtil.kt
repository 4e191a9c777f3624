/*
 * Persists this app's settings, session values and one-time prompt markers in one private
 * SharedPreferences file named "data", through Context extension functions that come in getter and
 * setter pairs. Every accessor opens the store again through sharedPreferences(), so any Context
 * of the app reads and writes the same values. Setters use apply(), which updates the in-memory
 * copy at once and writes to disk in the background, so a getter called right after its setter
 * already sees the new value. Each pair must agree on one key string and one value type; Doubles
 * are packed into Longs, and the last block re-exposes some accessors as plain functions that take
 * the Context as an argument.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

/**
 * Every accessor in this file goes through here. Android caches the SharedPreferences instance per
 * file name within a process, so these repeated calls reuse one loaded object. MODE_PRIVATE limits
 * the file to this app. If the name "data" changed, every getter would return its default, because
 * existing values would stay in the old file.
 */
fun Context.sharedPreferences(): SharedPreferences {
    return getSharedPreferences("data", Activity.MODE_PRIVATE)
}

fun Context.setRemeberPwd(flag: Boolean) {//记住密码
    sharedPreferences().edit().putBoolean("setRemeberPwd", flag).apply()
}
fun Context.getRemeberPwd(): Boolean {
    // Returns false until the setter has stored a value, so a fresh install reads this option as
    // off.
    return sharedPreferences().getBoolean("setRemeberPwd", false)
}

fun Context.setLastAccount(value: String) {
    // Each setter opens its own editor and applies a single key, so two related values are never
    // saved together atomically.
    sharedPreferences().edit().putString("setLastAccount", value).apply()
}

fun Context.getLastAccount(): String {
    // getString is declared nullable, so the elvis turns a null result into an empty string.
    // Callers get "" both when nothing was saved and when "" was saved, and cannot tell the two
    // apart.
    return sharedPreferences().getString("setLastAccount", "") ?:""
}

fun Context.setLastPwd(value: String) {
    sharedPreferences().edit().putString("setLastPwd", value).apply()
}

fun Context.getLastPwd(): String {
    return sharedPreferences().getString("setLastPwd", "") ?:""
}

/**
 * The key begins with "get" even though the setter writes it too. Both functions must keep exactly
 * this string; otherwise earlier values become unreachable and the getter returns 0.
 */
fun Context.getJujueQuxianTime(): Long {
    return sharedPreferences().getLong("getJujueQuxianTime", 0)
}
fun Context.setJujueQuxianTime(time: Long) {
    sharedPreferences().edit().putLong("getJujueQuxianTime", time).apply()
}
/**
 * Uses a key separate from getJujueQuxianTime, so the two timestamps are stored and updated
 * independently.
 */
fun Context.getJujueQuxianTimeLocation(): Long {
    return sharedPreferences().getLong("getJujueQuxianTimeLocation", 0)
}
fun Context.setJujueQuxianTimeLocation(time: Long) {
    sharedPreferences().edit().putLong("getJujueQuxianTimeLocation", time).apply()
}

//青少年弹窗提示
fun Context.getQianshaonianDialogTip(): Long {
    // Like the other Long markers here, this reads 0 when unset. SharedPreferences checks the
    // stored type, so reading this key with getInt or getString would throw ClassCastException
    // instead of converting.
    return sharedPreferences().getLong("getQianshaonianDialogTip", 0)
}

fun Context.setQianshaonianDialogTip(time: Long) {
    sharedPreferences().edit().putLong("getQianshaonianDialogTip", time).apply()
}

//每日签到,当前弹签到记录
fun Context.getQiandaoDialogTip(): Long {
    return sharedPreferences().getLong("getQiandaoDialogTip", 0)
}

fun Context.setQiandaoDialogTip(time: Long) {
    // Writes the same "getQiandaoDialogTip" key the getter reads, despite the set prefix on the
    // function name.
    sharedPreferences().edit().putLong("getQiandaoDialogTip", time).apply()
}

//今日缘分弹窗提示
fun Context.getJinriyuanfenTip(): Long {
    return sharedPreferences().getLong("getJinriyuanfenTip", 0)
}

fun Context.setJinriyuanfenTip(time: Long) {
    sharedPreferences().edit().putLong("getJinriyuanfenTip", time).apply()
}

//手机唯一id
fun Context.setPhoneIMEI(value: String) {
    // The key is "getPhoneIMEI" and getPhoneIMEI reads that same string; renaming either side
    // alone would orphan the stored value.
    sharedPreferences().edit().putString("getPhoneIMEI", value).apply()
}

fun Context.getPhoneIMEI(): String {
    return sharedPreferences().getString("getPhoneIMEI", "") ?:""
}

fun Context.setSplashUrl(value: String) {
    sharedPreferences().edit().putString("setSplashUrl", value).apply()
}

fun Context.getSplashUrl(): String {
    return sharedPreferences().getString("setSplashUrl", "") ?:""
}

fun Context.setSplashSkipHtml(value: String) {
    sharedPreferences().edit().putString("setSplashSkipHtml", value).apply()
}

fun Context.getSplashSkipHtml(): String {
    return sharedPreferences().getString("setSplashSkipHtml", "") ?:""
}


fun Context.setGroupIdMiandarao(groupId: String) {//免打扰群组id
    sharedPreferences().edit().putString("setGroupIdMiandarao", groupId).apply()
}

/**
 * The function name drops "Id", but it reads the "setGroupIdMiandarao" key that
 * setGroupIdMiandarao writes.
 */
fun Context.getGroupMiandarao(): String {
    return sharedPreferences().getString("setGroupIdMiandarao", "") ?:""
}

fun Context.setFirstApp() {//判断是否是首次进入app
    // This only ever writes false, and nothing in this file sets the flag back to true. Once it
    // has been called, getFirstApp returns false until the preferences are cleared.
    sharedPreferences().edit().putBoolean("firstApp", false).apply()
}

fun Context.getFirstApp(): Boolean {
    // Defaults to true, so a new install reports a first launch until setFirstApp is called.
    return sharedPreferences().getBoolean("firstApp", true)
}

fun Context.setFirstResumeApp() {
    // Follows the same one-way pattern as setFirstApp under its own key, so each first-time flag
    // clears independently of the others.
    sharedPreferences().edit().putBoolean("setFirstResumeApp", false).apply()
}

fun Context.getFirstResumeApp(): Boolean {
    return sharedPreferences().getBoolean("setFirstResumeApp", true)
}

fun Context.setFirstFabuYaoyueApp() {
    // Writes false only, under its own key; getFirstFabuYaoyueApp stays true until this runs.
    sharedPreferences().edit().putBoolean("setFirstFabuYaoyueApp", false).apply()
}

fun Context.getFirstFabuYaoyueApp(): Boolean {
    return sharedPreferences().getBoolean("setFirstFabuYaoyueApp", true)
}

fun Context.setFirstGuideApp() {
    // One-way flag like setFirstApp; clearing it does not affect the other first-time flags.
    sharedPreferences().edit().putBoolean("setFirstGuideApp", false).apply()
}

fun Context.getFirstGuideApp(): Boolean {
    return sharedPreferences().getBoolean("setFirstGuideApp", true)
}

fun Context.setFirstGongyueApp() {
    // One-way flag like setFirstApp, kept under its own key.
    sharedPreferences().edit().putBoolean("setFirstGongyueApp", false).apply()
}

fun Context.getFirstGongyueApp(): Boolean {
    return sharedPreferences().getBoolean("setFirstGongyueApp", true)
}

//app支持视频非wifi播放不提示
fun Context.setPlayNoWifi(noWifiPlay: Boolean) {
    // Stored separately from setPlayIsWifi, so both flags can be true or false at the same time.
    sharedPreferences().edit().putBoolean("setPlayNoWifi", noWifiPlay).apply()
}

fun Context.getPlayNoWifi(): Boolean {
    return sharedPreferences().getBoolean("setPlayNoWifi", false)
}

//app支持视频Wifi播放不提示
fun Context.setPlayIsWifi(isWifiPlay: Boolean) {
    sharedPreferences().edit().putBoolean("setPlayIsWifi", isWifiPlay).apply()
}

fun Context.getPlayIsWifi(): Boolean {
    return sharedPreferences().getBoolean("setPlayIsWifi", false)
}
//消息提醒
fun Context.setMessageNotify(value: Boolean) {
    // The key is the string "xiaoxitixing", not the function name; keep it unchanged if the
    // function is renamed, or saved choices are lost.
    sharedPreferences().edit().putBoolean("xiaoxitixing", value).apply()
}
fun Context.getMessageNotify(): Boolean {
    // Defaults to true, so this setting counts as on until false is explicitly stored.
    return sharedPreferences().getBoolean("xiaoxitixing", true)
}
//直播间礼物特效
fun Context.setZhiboLiwuTexiao(value: Boolean) {
    sharedPreferences().edit().putBoolean("setZhiboLiwuTexiao", value).apply()
}
fun Context.getZhiboLiwuTexiao(): Boolean {
    // Defaults to true, unlike most Boolean getters in this file, which default to false.
    return sharedPreferences().getBoolean("setZhiboLiwuTexiao", true)
}

fun Context.setVipStatus(value: Int) {
    sharedPreferences().edit().putInt("setVipStatus", value).apply()
}

fun Context.getVipStatus(): Int {
    // Reads 0 until setVipStatus has stored a value.
    return sharedPreferences().getInt("setVipStatus", 0)
}

fun Context.setZhenrenrenzheng(value: Int) {//是否在认证中
    sharedPreferences().edit().putInt("setZhenrenrenzheng", value).apply()
}

fun Context.getZhenrenrenzheng(): Int {
    return sharedPreferences().getInt("setZhenrenrenzheng", 0)
}
fun Context.setshimingrenzheng(value: Int) {//是否在认证中
    sharedPreferences().edit().putInt("setshimingrenzheng", value).apply()
}

fun Context.getshimingrenzheng(): Int {
    return sharedPreferences().getInt("setshimingrenzheng", 0)
}

fun Context.setHideZhenrenTipMsg(value: Int) {//隐藏真人提示
    // The key carries a "get" prefix and is shared with getHideZhenrenTipMsg.
    sharedPreferences().edit().putInt("getHideZhenrenTipMsg", value).apply()
}

fun Context.getHideZhenrenTipMsg(): Int {
    return sharedPreferences().getInt("getHideZhenrenTipMsg", 0)
}

fun Context.setIsHasTuijianren(value: Int) {
    sharedPreferences().edit().putInt("setIsHasTuijianren", value).apply()
}
fun Context.getIsHasTuijianren(): Int {
    return sharedPreferences().getInt("setIsHasTuijianren", 0)
}

fun Context.setHttpUrlLocal(value: Boolean) {//是否使用本地地址
    sharedPreferences().edit().putBoolean("setHttpUrlLocal", value).apply()
}

fun Context.getHttpUrlLocal(): Boolean {
    // Returns false until true is stored, so the non-local setting applies on a fresh install.
    return sharedPreferences().getBoolean("setHttpUrlLocal", false)
}

fun Context.setShowedVideoHuatiGuideTip(value: Boolean) {//是否显示过引导提示
    sharedPreferences().edit().putBoolean("setShowedVideoHuatiGuideTip", value).apply()
}

fun Context.getShowedVideoHuatiGuideTip(): Boolean {
    // Defaults to false, meaning the tip has not been shown yet; the caller must store true after
    // showing it.
    return sharedPreferences().getBoolean("setShowedVideoHuatiGuideTip", false)
}

fun Context.setShowedUnReadMsgGuideTip(value: Boolean) {//是否显示过引导提示
    sharedPreferences().edit().putBoolean("setShowedUnReadMsgGuideTip", value).apply()
}

fun Context.getShowedUnReadMsgGuideTip(): Boolean {
    // Same default-false pattern as getShowedVideoHuatiGuideTip, under its own key.
    return sharedPreferences().getBoolean("setShowedUnReadMsgGuideTip", false)
}

fun Context.setSingeInfoStatus(value: Int) {
    sharedPreferences().edit().putInt("setSingeInfoStatus", value).apply()
}

fun Context.getSingeInfoStatus(): Int {
    return sharedPreferences().getInt("setSingeInfoStatus", 0)
}

fun Context.setVodUploadTopicId(value: Int) {
    sharedPreferences().edit().putInt("setVodUploadTopicId", value).apply()
}

fun Context.getVodUploadTopicId(): Int {
    return sharedPreferences().getInt("setVodUploadTopicId", 0)
}

fun Context.setVodUploadYuluId(value: Int) {
    sharedPreferences().edit().putInt("setVodUploadYuluId", value).apply()
}

fun Context.getVodUploadYuluId(): Int {
    return sharedPreferences().getInt("setVodUploadYuluId", 0)
}

fun Context.setHongniangInfoStatus(value: Int) {
    sharedPreferences().edit().putInt("setHongniangInfoStatus", value).apply()
}

fun Context.getHongniangInfoStatus(): Int {
    return sharedPreferences().getInt("setHongniangInfoStatus", 0)
}

fun Context.setBindHongniangId(value: Int) {
    sharedPreferences().edit().putInt("setBindHongniangId", value).apply()
}

fun Context.getBindHongniangId(): Int {
    return sharedPreferences().getInt("setBindHongniangId", 0)
}

fun Context.setRenzhengStatus(value: Int) {
    // Stored as a plain Int; this code does not check the range of values.
    sharedPreferences().edit().putInt("setRenzhengStatus", value).apply()
}

fun Context.getRenzhengStatus(): Int {
    return sharedPreferences().getInt("setRenzhengStatus", 0)
}

fun Context.setIsAdmin(value: Int) {
    sharedPreferences().edit().putInt("setIsAdmin", value).apply()
}

fun Context.getIsAdmin(): Int {
    return sharedPreferences().getInt("setIsAdmin", 0)
}

fun Context.setCompanyId(value: Int) {
    sharedPreferences().edit().putInt("setCompanyId", value).apply()
}

fun Context.getCompanyId(): Int {
    // Unlike the other Int getters, which fall back to 0, this one returns -1 when nothing is
    // stored, so a caller can tell an unset value from a stored 0.
    return sharedPreferences().getInt("setCompanyId", -1)
}

fun Context.setKeyBoardHeight(value: Int) {
    sharedPreferences().edit().putInt("keyboardHeight", value).apply()
}

fun Context.getKeyBoardHeight(): Int {
    // Returns 802 until setKeyBoardHeight stores a value; after that, the stored value is
    // returned.
    return sharedPreferences().getInt("keyboardHeight", 802)
}

fun Context.setBanlance(longitude: Double) {
    // SharedPreferences has no Double type, so the value is stored as its 64 raw IEEE-754 bits in
    // a Long; putFloat would cut it to 32 bits. For example, 1.5 becomes 0x3FF8000000000000 and
    // decodes back to exactly 1.5.
    sharedPreferences().edit().putLong("setBanlance", java.lang.Double.doubleToRawLongBits(longitude)).apply()
}

fun Context.getBanlance(): Double {
    // The default Long 0 decodes to +0.0, so an unset balance reads as zero. If something else
    // wrote a Float or Int under this key, getLong would throw rather than convert.
    return java.lang.Double.longBitsToDouble(sharedPreferences().getLong("setBanlance", 0))
}

fun Context.setBanlanceMmb(longitude: Double) {
    // Uses the same raw-bits packing as setBanlance, under its own key.
    sharedPreferences().edit().putLong("setBanlanceMmb", java.lang.Double.doubleToRawLongBits(longitude)).apply()
}

fun Context.getBanlanceMmb(): Double {
    return java.lang.Double.longBitsToDouble(sharedPreferences().getLong("setBanlanceMmb", 0))
}

fun Context.setBanlanceAidou(longitude: Double) {
    // Uses the same raw-bits packing as setBanlance; getBanlanceAidou decodes it with
    // longBitsToDouble.
    sharedPreferences().edit().putLong("setBanlanceAidou", java.lang.Double.doubleToRawLongBits(longitude)).apply()
}

fun Context.getBanlanceAidou(): Double {
    return java.lang.Double.longBitsToDouble(sharedPreferences().getLong("setBanlanceAidou", 0))
}

fun Context.setBanlanceJifen(longitude: Double) {
    // The key is "setJifenyue", not derived from the function name, and getBanlanceJifen must read
    // that same string.
    sharedPreferences().edit().putLong("setJifenyue", java.lang.Double.doubleToRawLongBits(longitude)).apply()
}

fun Context.getBanlanceJifen(): Double {
    return java.lang.Double.longBitsToDouble(sharedPreferences().getLong("setJifenyue", 0))
}

fun Context.setLongitude(longitude: Double) {
    // Raw bits keep the coordinate exact. A Float would not: a longitude with six decimal places
    // has about nine significant digits, more than the Float mantissa holds.
    sharedPreferences().edit().putLong("setLongitude", java.lang.Double.doubleToRawLongBits(longitude)).apply()
}

fun Context.getLongitude(): Double {
    // An unset coordinate reads as 0.0, which is also a valid coordinate, so callers cannot tell
    // "never stored" from a stored zero.
    return java.lang.Double.longBitsToDouble(sharedPreferences().getLong("setLongitude", 0))
}

fun Context.setLatitude(latitude: Double) {
    // Same encoding as setLongitude, under a separate key.
    sharedPreferences().edit().putLong("setLatitude", java.lang.Double.doubleToRawLongBits(latitude)).apply()
}

fun Context.getLatitude(): Double {
    return java.lang.Double.longBitsToDouble(sharedPreferences().getLong("setLatitude", 0))
}

fun Context.setToken(token: String) {
    sharedPreferences().edit().putString("setToken", token).apply()
}

fun Context.getToken(): String {
    // Returns "" when no token has been stored.
    return sharedPreferences().getString("setToken", "") ?:""
}

fun Context.setVersionApp(value: String) {
    sharedPreferences().edit().putString("setVersionApp", value).apply()
}

fun Context.getVersionApp(): String {
    return sharedPreferences().getString("setVersionApp", "") ?:""
}

fun Context.setInputPhone(value: String) {
    sharedPreferences().edit().putString("setInputPhone", value).apply()
}

fun Context.getInputPhone(): String {//获取用户输入手机号，为空时取已保存的手机号
    // Reads the stored input phone first, with null normalised to "".
    val getInputPhoneStr = sharedPreferences().getString("setInputPhone", "") ?:""
    // An empty stored value, whether never set or set to "", falls through to getPhone. For
    // example, setInputPhone("") with setPhone("x") returns "x", while setInputPhone("y") returns
    // "y" whatever the phone is. The result is "" only when both are empty.
    if (getInputPhoneStr.isEmpty()) {
        // Resolves to the Context.getPhone extension on this receiver, not the getPhone(context)
        // wrapper at the end; both read the "setPhone" key.
        return getPhone()
    }
    return getInputPhoneStr
}

fun Context.setUserAccount(value: String) {
    sharedPreferences().edit().putString("setUserAccount", value).apply()
}

fun Context.getUserAccount(): String {
    return sharedPreferences().getString("setUserAccount", "") ?:""
}

fun Context.setOrderId(value: String) {
    sharedPreferences().edit().putString("setOrderId", value).apply()
}

fun Context.getOrderId(): String {
    return sharedPreferences().getString("setOrderId", "") ?:""
}

fun Context.setName(value: String) {
    sharedPreferences().edit().putString("setName", value).apply()
}

fun Context.getName(): String {
    return sharedPreferences().getString("setName", "") ?:""
}

fun Context.setYaoqingmaMine(value: String) {
    sharedPreferences().edit().putString("setYaoqingmaMine", value).apply()
}

fun Context.getYaoqingmaMine(): String {
    return sharedPreferences().getString("setYaoqingmaMine", "") ?:""
}

fun Context.setAppNo(value: String) {
    sharedPreferences().edit().putString("setAppNo", value).apply()
}

fun Context.getAppNo(): String {
    return sharedPreferences().getString("setAppNo", "") ?:""
}

fun Context.setWxNo(value: String) {
    sharedPreferences().edit().putString("setWxNo", value).apply()
}

fun Context.getWxNo(): String {
    return sharedPreferences().getString("setWxNo", "") ?:""
}

fun Context.setPayPassword(value: String) {
    sharedPreferences().edit().putString("setPayPassword", value).apply()
}

fun Context.getPayPassword(): String {
    return sharedPreferences().getString("setPayPassword", "") ?:""
}

fun Context.setAppOpenDate(value: String) {
    // The string is stored as given, with no date format checked here, so writers and readers must
    // agree on one format.
    sharedPreferences().edit().putString("setAppOpenDate", value).apply()
}

fun Context.getAppOpenDate(): String {
    return sharedPreferences().getString("setAppOpenDate", "") ?:""
}

fun Context.setUrl(value: String) {
    // setUrl and setLastUrl use separate keys; writing one never changes the other.
    sharedPreferences().edit().putString("setUrl", value).apply()
}

fun Context.getUrl(): String {
    return sharedPreferences().getString("setUrl", "") ?:""
}

fun Context.setLastUrl(value: String) {
    sharedPreferences().edit().putString("setLastUrl", value).apply()
}

fun Context.getLastUrl(): String {
    return sharedPreferences().getString("setLastUrl", "") ?:""
}

fun Context.setPhone(value: String) {
    // This key is also the fallback source for getInputPhone, so changing it changes that
    // function's result whenever no input phone is stored.
    sharedPreferences().edit().putString("setPhone", value).apply()
}

fun Context.getPhone(): String {
    return sharedPreferences().getString("setPhone", "") ?:""
}

fun Context.setLastPhone(value: String) {
    sharedPreferences().edit().putString("setLastPhone", value).apply()
}

fun Context.getLastPhone(): String {
    return sharedPreferences().getString("setLastPhone", "") ?:""
}

fun Context.setProvince(value: String) {
    sharedPreferences().edit().putString("setProvince", value).apply()
}

fun Context.getProvince(): String {
    return sharedPreferences().getString("setProvince", "") ?:""
}

fun Context.setCity(value: String) {
    sharedPreferences().edit().putString("setCity", value).apply()
}

fun Context.getCity(): String {
    return sharedPreferences().getString("setCity", "") ?:""
}

fun Context.setDistrict(value: String) {
    sharedPreferences().edit().putString("setDistrict", value).apply()
}

fun Context.getDistrict(): String {
    return sharedPreferences().getString("setDistrict", "") ?:""
}

//定位的省份、城市、地区
fun Context.setProvinceLocation(value: String) {
    // These Location keys are separate from setProvince, setCity and setDistrict, so both sets of
    // values are kept side by side and neither overwrites the other.
    sharedPreferences().edit().putString("setProvinceLocation", value).apply()
}
fun Context.getProvinceLocation(): String {
    return sharedPreferences().getString("setProvinceLocation", "") ?:""
}
fun Context.setCityLocation(value: String) {
    sharedPreferences().edit().putString("setCityLocation", value).apply()
}
fun Context.getCityLocation(): String {
    return sharedPreferences().getString("setCityLocation", "") ?:""
}
fun Context.setDistrictLocation(value: String) {
    sharedPreferences().edit().putString("setDistrictLocation", value).apply()
}
fun Context.getDistrictLocation(): String {
    return sharedPreferences().getString("setDistrictLocation", "") ?:""
}

fun Context.setLocationDesc(value: String) {
    sharedPreferences().edit().putString("setLocationDesc", value).apply()
}

fun Context.getLocationDesc(): String {
    return sharedPreferences().getString("setLocationDesc", "") ?:""
}

fun Context.setLocationPoiName(value: String) {
    sharedPreferences().edit().putString("setLocationPoiName", value).apply()
}

fun Context.getLocationPoiName(): String {
    return sharedPreferences().getString("setLocationPoiName", "") ?:""
}

fun Context.setLocationJsonStr(value: String) {
    // The JSON text is stored unparsed and unvalidated. A malformed value only shows up when a
    // caller parses the result of getLocationJsonStr.
    sharedPreferences().edit().putString("setLocationJsonStr", value).apply()
}

fun Context.getLocationJsonStr(): String {
    return sharedPreferences().getString("setLocationJsonStr", "") ?:""
}

fun Context.setUserInfoJsonStr(value: String) {
    // Stored as raw text like setLocationJsonStr; this code never parses it.
    sharedPreferences().edit().putString("setUserInfoJsonStr", value).apply()
}

fun Context.getUserInfoJsonStr(): String {
    return sharedPreferences().getString("setUserInfoJsonStr", "") ?:""
}

fun Context.setShaixuanInfoJsonStr(value: String) {
    // Stored as raw text; an empty result means nothing was saved or "" was saved.
    sharedPreferences().edit().putString("setShaixuanInfoJsonStr", value).apply()
}

fun Context.getShaixuanInfoJsonStr(): String {
    return sharedPreferences().getString("setShaixuanInfoJsonStr", "") ?:""
}

//自动筛选开关提示
fun Context.setAutoShaixuanTip(value: Boolean) {
    sharedPreferences().edit().putBoolean("setAutoShaixuanTip", value).apply()
}
fun Context.getAutoShaixuanTip(): Boolean {
    // Defaults to false until a value is stored.
    return sharedPreferences().getBoolean("setAutoShaixuanTip", false)
}

fun Context.setUserId(value: Int) {
    // The key is "setId", not "setUserId", and getUserId must keep reading "setId", or the stored
    // id is lost.
    sharedPreferences().edit().putInt("setId", value).apply()
}

fun Context.getUserId(): Int {
    // Returns 0 when no id has been stored.
    return sharedPreferences().getInt("setId", 0)
}

fun Context.setFamilyId(value: Int) {
    sharedPreferences().edit().putInt("setFamilyId", value).apply()
}

fun Context.getFamilyId(): Int {
    return sharedPreferences().getInt("setFamilyId", 0)
}

fun Context.setShopId(value: Int) {
    // Int ids in this file default to 0, except getCompanyId, which uses -1.
    sharedPreferences().edit().putInt("setShopId", value).apply()
}

fun Context.getShopId(): Int {
    return sharedPreferences().getInt("setShopId", 0)
}

fun Context.setHasBaseInfo(value: Int) {
    sharedPreferences().edit().putInt("setHasBaseInfo", value).apply()
}

fun Context.getHasBaseInfo(): Int {
    return sharedPreferences().getInt("setHasBaseInfo", 0)
}

fun Context.setHasSetPassword(value: Int) {
    sharedPreferences().edit().putInt("setHasSetPassword", value).apply()
}

fun Context.getHasSetPassword(): Int {
    return sharedPreferences().getInt("setHasSetPassword", 0)
}


fun Context.setUserSex(value: Int) {
    sharedPreferences().edit().putInt("setUserSex", value).apply()
}

fun Context.getUserSex(): Int {
    return sharedPreferences().getInt("setUserSex", 0)
}

fun Context.setBindZfbAccount(value: String) {
    sharedPreferences().edit().putString("setBindZfbAccount", value).apply()
}

fun Context.getBindZfbAccount(): String {
    return sharedPreferences().getString("setBindZfbAccount", "") ?:""
}

fun Context.setBindZfbName(value: String) {
    sharedPreferences().edit().putString("setBindZfbName", value).apply()
}

fun Context.getBindZfbName(): String {
    return sharedPreferences().getString("setBindZfbName", "") ?:""
}

fun Context.setRemeberZfb(flag: Boolean) {
    sharedPreferences().edit().putBoolean("setRemeberZfb", flag).apply()
}

fun Context.getRemeberZfb(): Boolean {
    // Defaults to true, unlike getRemeberPwd, which defaults to false.
    return sharedPreferences().getBoolean("setRemeberZfb", true)
}

fun Context.setBindWxName(value: String) {
    sharedPreferences().edit().putString("setBindWxName", value).apply()
}

fun Context.getBindWxName(): String {
    return sharedPreferences().getString("setBindWxName", "") ?:""
}

fun Context.setBindWxAccount(value: String) {
    sharedPreferences().edit().putString("setBindWxAccount", value).apply()
}

fun Context.getBindWxAccount(): String {
    return sharedPreferences().getString("setBindWxAccount", "") ?:""
}

fun Context.setBindWxOpenId(value: String) {
    sharedPreferences().edit().putString("setBindWxOpenId", value).apply()
}

fun Context.getBindWxOpenId(): String {
    return sharedPreferences().getString("setBindWxOpenId", "") ?:""
}

fun Context.setGexinghuaTuisongNofity(value: Boolean) {
    sharedPreferences().edit().putBoolean("setGexinghuaTuisongNofity", value).apply()
}

fun Context.getGexinghuaTuisongNofity(): Boolean {
    // Defaults to true, so this option reads as on until false is stored.
    return sharedPreferences().getBoolean("setGexinghuaTuisongNofity", true)
}

fun Context.setYincangPhone(value: Boolean) {
    sharedPreferences().edit().putBoolean("setYincangPhone", value).apply()
}

fun Context.getYincangPhone(): Boolean {
    return sharedPreferences().getBoolean("setYincangPhone", false)
}

fun Context.setZhiweiPayOn(value: Boolean) {
    sharedPreferences().edit().putBoolean("setZhiweiPayOn", value).apply()
}

fun Context.getZhiweiPayOn(): Boolean {
    return sharedPreferences().getBoolean("setZhiweiPayOn", false)
}

fun Context.setShualianPayOn(value: Boolean) {
    sharedPreferences().edit().putBoolean("setShualianPayOn", value).apply()
}

fun Context.getShualianPayOn(): Boolean {
    return sharedPreferences().getBoolean("setShualianPayOn", false)
}

fun Context.setXiaoxitongzhiNoOpen(value: Boolean) {
    sharedPreferences().edit().putBoolean("setXiaoxitongzhiNoOpen", value).apply()
}

fun Context.getXiaoxitongzhiNoOpen(): Boolean {
    return sharedPreferences().getBoolean("setXiaoxitongzhiNoOpen", false)
}

fun Context.setXiaoxitongzhiShengyin(value: Boolean) {
    sharedPreferences().edit().putBoolean("setXiaoxitongzhiShengyin", value).apply()
}

fun Context.getXiaoxitongzhiShengyin(): Boolean {
    return sharedPreferences().getBoolean("setXiaoxitongzhiShengyin", false)
}

fun Context.setXiaoxitongzhiZhendong(value: Boolean) {
    sharedPreferences().edit().putBoolean("setXiaoxitongzhiZhendong", value).apply()
}

fun Context.getXiaoxitongzhiZhendong(): Boolean {
    return sharedPreferences().getBoolean("setXiaoxitongzhiZhendong", false)
}

fun Context.setCloseWebSocketFromMainAct(value: Boolean) {
    // Uses a key separate from setCloseWebSocketChatRoomFromMainAct, so the two flags are set and
    // cleared independently.
    sharedPreferences().edit().putBoolean("setCloseWebSocketFromMainAct", value).apply()
}

fun Context.getCloseWebSocketFromMainAct(): Boolean {
    return sharedPreferences().getBoolean("setCloseWebSocketFromMainAct", false)
}

fun Context.setCloseWebSocketChatRoomFromMainAct(value: Boolean) {
    sharedPreferences().edit().putBoolean("setCloseWebSocketChatRoomFromMainAct", value).apply()
}

fun Context.getCloseWebSocketChatRoomFromMainAct(): Boolean {
    return sharedPreferences().getBoolean("setCloseWebSocketChatRoomFromMainAct", false)
}

fun Context.setLoginedAccount(value: String) {
    sharedPreferences().edit().putString("setLoginedAccount", value).apply()
}

fun Context.getLoginedAccount(): String {
    return sharedPreferences().getString("setLoginedAccount", "") ?:""
}

fun Context.setVodActionId(value: Int) {
    sharedPreferences().edit().putInt("setVodActionId", value).apply()
}

fun Context.getVodActionId(): Int {
    return sharedPreferences().getInt("setVodActionId", 0)
}

fun Context.setVodMusicId(value: Int) {
    sharedPreferences().edit().putInt("setVodMusicId", value).apply()
}

fun Context.getVodMusicId(): Int {
    return sharedPreferences().getInt("setVodMusicId", 0)
}

fun Context.setVodTopicId(value: Int) {
    sharedPreferences().edit().putInt("setVodTopicId", value).apply()
}

fun Context.getVodTopicId(): Int {
    return sharedPreferences().getInt("setVodTopicId", 0)
}

fun Context.setVodTopicName(value: String) {
    sharedPreferences().edit().putString("setVodTopicName", value).apply()
}

fun Context.getVodTopicName(): String {
    return sharedPreferences().getString("setVodTopicName", "") ?:""
}

fun Context.setShouciZhenggaoSelect(value: Int) {
    sharedPreferences().edit().putInt("setShouciZhenggaoSelect", value).apply()
}

fun Context.getShouciZhenggaoSelect(): Int {
    // This and the three select getters below default to 1 rather than 0, so each reads as 1 until
    // another value is stored.
    return sharedPreferences().getInt("setShouciZhenggaoSelect", 1)
}

fun Context.setXingbiefuheSelect(value: Int) {
    sharedPreferences().edit().putInt("setXingbiefuheSelect", value).apply()
}

fun Context.getXingbiefuheSelect(): Int {
    return sharedPreferences().getInt("setXingbiefuheSelect", 1)
}

fun Context.setNianlingFuheSelect(value: Int) {
    sharedPreferences().edit().putInt("setNianlingFuheSelect", value).apply()
}

fun Context.getNianlingFuheSelect(): Int {
    return sharedPreferences().getInt("setNianlingFuheSelect", 1)
}

fun Context.setQuyuFuheSelect(value: Int) {
    sharedPreferences().edit().putInt("setQuyuFuheSelect", value).apply()
}

fun Context.getQuyuFuheSelect(): Int {
    return sharedPreferences().getInt("setQuyuFuheSelect", 1)
}

fun Context.setGexinghuaXuanxiang(value: Boolean) {
    sharedPreferences().edit().putBoolean("setGexinghuaXuanxiang", value).apply()
}

fun Context.getGexinghuaXuanxiang(): Boolean {
    // Defaults to true until false is stored.
    return sharedPreferences().getBoolean("setGexinghuaXuanxiang", true)
}

// 以函数形式调用（context 作参数）的写法
@JvmName("getUserIdFn") fun getUserId(context: Context): Int = context.getUserId()
@JvmName("getPhoneFn") fun getPhone(context: Context): String = context.getPhone()
@JvmName("getGexinghuaXuanxiangFn") fun getGexinghuaXuanxiang(context: Context): Boolean = context.getGexinghuaXuanxiang()
@JvmName("getFamilyIdFn") fun getFamilyId(context: Context): Int = context.getFamilyId()
@JvmName("getCityFn") fun getCity(context: Context): String = context.getCity()
/**
 * Returns the decoded Double, so callers of this wrapper get the same 0.0 default as getBanlance.
 */
@JvmName("getBanlanceFn") fun getBanlance(context: Context): Double = context.getBanlance()
@JvmName("getUrlFn") fun getUrl(context: Context): String = context.getUrl()
@JvmName("getTokenFn") fun getToken(context: Context): String = context.getToken()
@JvmName("getMessageNotifyFn") fun getMessageNotify(context: Context): Boolean = context.getMessageNotify()
/**
 * Setter wrappers forward to the extensions and return their Unit, so they also write through
 * apply() with no result to check.
 */
@JvmName("setHttpUrlLocalFn") fun setHttpUrlLocal(context: Context, value: Boolean) = context.setHttpUrlLocal(value)
@JvmName("setVipStatusFn") fun setVipStatus(context: Context, value: Int) = context.setVipStatus(value)
@JvmName("setMessageNotifyFn") fun setMessageNotify(context: Context, value: Boolean) = context.setMessageNotify(value)
@JvmName("setGexinghuaXuanxiangFn") fun setGexinghuaXuanxiang(context: Context, value: Boolean) = context.setGexinghuaXuanxiang(value)
@JvmName("setFamilyIdFn") fun setFamilyId(context: Context, value: Int) = context.setFamilyId(value)
@JvmName("setCloseWebSocketFromMainActFn") fun setCloseWebSocketFromMainAct(context: Context, value: Boolean) = context.setCloseWebSocketFromMainAct(value)
/**
 * Forwards to getInputPhone, so the fallback to the stored phone applies here too.
 */
@JvmName("getInputPhoneFn") fun getInputPhone(context: Context): String = context.getInputPhone()
@JvmName("getBanlanceJifenFn") fun getBanlanceJifen(context: Context): Double = context.getBanlanceJifen()
@JvmName("getBanlanceAidouFn") fun getBanlanceAidou(context: Context): Double = context.getBanlanceAidou()
@JvmName("setBanlanceJifenFn") fun setBanlanceJifen(context: Context, value: Double) = context.setBanlanceJifen(value)
@JvmName("setHideZhenrenTipMsgFn") fun setHideZhenrenTipMsg(context: Context, value: Int) = context.setHideZhenrenTipMsg(value)
/**
 * Only some accessors have a wrapper. The rest are called as extensions from Kotlin, or from Java
 * as static methods with the Context as the first argument.
 */
@JvmName("getUserSexFn") fun getUserSex(context: Context): Int = context.getUserSex()
