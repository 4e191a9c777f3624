package lorvato.hzy.app.custom

import android.app.Activity
import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.networklibrary.basbean.BaseBean
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import retrofit2.Response

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {
    internal var mAdapter: ChatRecyclerAdapterCustom? = null
    internal var conversationId = ""//会话id

    internal val mList = ArrayList<ChatInfoBean>()//消息列表

    /**
     * Sends a location message. The row is added to the list and shown before the request goes
     * out. The server reply only fills in the id or marks the row failed.
     */
    private fun requestSendLocation(lat: Double, lng: Double, addressInfo: SearchAddressEvent) {
        if (!isAllowSendMessage()) return
        // Read before mList.add, so pos is the index the new row will take. With 3 rows already,
        // pos is 3 and the new row sits at index 3.
        val pos = mList.size
        showEmptyContentView()
        val data = ChatInfoBean()
        data.msgType = 5
        data.sendUserId = mContext.getUserId()
        data.sendUserHeadIcon = getUrl()
        data.sendUserNickname = getName()
        val ext = ChatInfoExtBean()
        ext.addressInfo = addressInfo
        // This fixed placeholder text goes into the JSON. The real location travels in
        // addressInfo.
        ext.content = "[位置消息]"
        data.content = AppUtil.toJsonCustom(ext)
        // Local send time, formatted like "2024-01-05 09:30:00" in the device's clock.
        data.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        mList.add(data)
        notifyDataSetChanged()
        if (null != mAdapter) {
            // itemCount - 1 is the last adapter row. This assumes the new message is rendered
            // last.
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        val request = BaseRequestBody.DeleteChatInfo()
        request.receiveUserId = conversationId
        // The DeleteChatInfo body only carries values here. The call passes its three fields to
        // sendChatContent one by one, so msgType is turned back into an Int.
        request.msgType = data.msgType.toString()
        request.content = data.content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi
            .sendChatContent(request.receiveUserId, request.msgType.toInt(), request.content), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun onNextSuccess(beanResponse: Response<BaseBean<String?>>) {
                    try {
                        // The list may have shrunk or been replaced while the request was in
                        // flight. Writing only when pos is still a valid index avoids an
                        // IndexOutOfBoundsException.
                        if (pos >= 0 && pos <= mList.size - 1) {
                            // The server returns the new message id as a string in data. A null
                            // body, null data or a non-numeric value throws, and the catch just
                            // leaves the id unset.
                            mList[pos].id = beanResponse.body()!!.data!!.toLong()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onNextFailed(
                    beanResponse: Response<BaseBean<String?>?>?,
                    method: String?,
                    param: String?
                ) {
                    showToast("发送失败")
                    if (pos >= 0 && pos <= mList.size - 1) {
                        // Setting 1 marks this row as failed. Only that one row is redrawn.
                        mList[pos].messageStatus = 1
                        mAdapter?.notifyItemChanged(pos)
                    }
                }

                override fun onError(e: Throwable?) {
                    showToast("发送失败")
                    if (pos >= 0 && pos <= mList.size - 1) {
                        mList[pos].messageStatus = 1
                        mAdapter?.notifyItemChanged(pos)
                    }
                }
            })
        // Runs right after the request is queued, before any reply, so it does not mean the server
        // accepted the message.
        sendMsgSuccess()
    }

    /**
     * Sends an image. The row shows the local path at once, and the uploaded URL is sent to the
     * server afterwards. isYuantu is not read in this method.
     */
    private fun requestSendImg(imgPath: String, isYuantu: Boolean = true) {
        if (!isAllowSendMessage()) return
        if (!isAllowSendImgVod()) return
        showEmptyContentView()
        // Taken after showEmptyContentView but before the add, so it still equals the new row's
        // index.
        val pos = mList.size
        val data = ChatInfoBean()
        data.msgType = 2
        data.sendUserId = mContext.getUserId()
        data.sendUserHeadIcon = getUrl()
        data.sendUserNickname = getName()
        data.content = imgPath
        data.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        // Set to 2 only for image and video rows while their upload is pending. A failure later
        // sets it to 1.
        data.messageStatus = 2
        mList.add(data)
        notifyDataSetChanged()
        if (null != mAdapter) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        // Hands over the index of the row, so upload and send callbacks update that row and no
        // other.
        uploadPhotoChat(imgPath, pos)
        sendMsgSuccess()
    }

    private var uploadImgUrl = ""
    /**
     * Resolves the image to a remote URL before sending. An http/https path, compared
     * case-insensitively, is sent as-is. Any other path is first uploaded to OSS under DIR_IMG.
     */
    private fun uploadPhotoChat(imageUrl: String, position: Int) {
        // Cleared on each call so a URL left over from an earlier image is not sent again.
        uploadImgUrl = ""
        if (imageUrl.isNullOrEmpty()) {
            // With an empty path, uploadImgUrl stays empty and requestSendPhoto returns at once.
            // No request is made, and the row keeps status 2.
            requestSendPhoto(position)
            return
        }
        if (imageUrl.startsWith("http", true)) {
            uploadImgUrl = imageUrl
            requestSendPhoto(position)
        } else {
            // The cast assumes mContext is an Activity. Any other context throws
            // ClassCastException.
            OSSUploadUtil.uploadOss(mContext as Activity, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onUploading(
                    current: Int,
                    currentSize: String,
                    totalSize: String
                ) {
                    LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize=====", this@ChatActivityCustom)
                }

                override fun onSuccess(
                    fileName: String,
                    filePath: String
                ) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath=====", this@ChatActivityCustom)
                    // The OSS fileName, not the local filePath, is what gets sent as the message
                    // content.
                    uploadImgUrl = fileName
                    requestSendPhoto(position)
                }

                override fun onFail() {
                    showToast("上传图片失败")
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                }
            })
        }
    }

    /**
     * Reads the URL from the uploadImgUrl field rather than taking it as a parameter. It returns
     * without sending when that field is empty.
     */
    private fun requestSendPhoto(position: Int) {
        if (uploadImgUrl.isEmpty()) return
        val request = BaseRequestBody.DeleteChatInfo()
        request.receiveUserId = conversationId
        request.msgType = 2.toString()
        request.content = uploadImgUrl
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi
            .sendChatContent(request.receiveUserId, request.msgType.toInt(), request.content), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun onNextSuccess(beanResponse: Response<BaseBean<String?>>) {
                    try {
                        if (position >= 0 && position <= mList.size - 1) {
                            mList[position].id = beanResponse.body()!!.data!!.toLong()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onNextFailed(
                    beanResponse: Response<BaseBean<String?>?>?,
                    method: String?,
                    param: String?
                ) {
                    showToast("发送失败")
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                }

                override fun onError(e: Throwable?) {
                    showToast("发送失败")
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                }
            })
    }

    /**
     * Sends a video. The local row holds a JSON copy with the local path. The server receives a
     * second JSON built with the uploaded URL.
     */
    private fun requestSendVideo(videoPath: String, imgPath: String, videoLength: Int) {
        if (!isAllowSendMessage()) return
        if (!isAllowSendImgVod()) return
        showEmptyContentView()
        val pos = mList.size
        val data = ChatInfoBean()
        data.msgType = 3
        data.sendUserId = mContext.getUserId()
        data.sendUserHeadIcon = getUrl()
        data.sendUserNickname = getName()
        val bean = ChatInfoExtBean()
        bean.content = videoPath
        // Integer division turns milliseconds into whole seconds, truncated. For example, 2500 ms
        // becomes 2 and 999 ms becomes 0.
        bean.seconds = videoLength / 1000
        data.content = AppUtil.toJsonCustom(bean)
        data.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        data.messageStatus = 2
        mList.add(data)
        // Only logs the new row's index, which matches pos because the row was just appended.
        LogUtil.show("====mList.indexOf(data)======setMessageStatusCallback==" + mList.indexOf(data), "环信")
        notifyDataSetChanged()
        if (null != mAdapter) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        uploadVod(videoPath, pos, videoLength)
        sendMsgSuccess()
    }

    private var uploadVodUrl = ""
    /**
     * Same flow as uploadPhotoChat, but for video under DIR_VOD. imageUrl holds the video path
     * here.
     */
    private fun uploadVod(imageUrl: String, position: Int, videoLength: Int) {
        uploadVodUrl = ""
        if (imageUrl.isNullOrEmpty()) {
            requestSendVod(position, videoLength)
            return
        }
        if (imageUrl.startsWith("http", true)) {
            uploadVodUrl = imageUrl
            requestSendVod(position, videoLength)
        } else {
            // The cast assumes mContext is an Activity.
            OSSUploadUtil.uploadOss(mContext as Activity, imageUrl, Constant.DIR_VOD, object : OSSUploadProgressCallback {
                override fun onUploading(
                    current: Int,
                    currentSize: String,
                    totalSize: String
                ) {
                    LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize=====", this@ChatActivityCustom)
                }

                override fun onSuccess(
                    fileName: String,
                    filePath: String
                ) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath=====", this@ChatActivityCustom)
                    uploadVodUrl = fileName
                    requestSendVod(position, videoLength)
                }

                override fun onFail() {
                    showToast("上传视频失败")
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                }
            })
        }
    }

    /**
     * Returns without sending when uploadVodUrl is empty. videoLength is in milliseconds and is
     * converted again in the same way as in requestSendVideo.
     */
    private fun requestSendVod(position: Int, videoLength: Int) {
        if (uploadVodUrl.isEmpty()) return
        val bean = ChatInfoExtBean()
        bean.content = uploadVodUrl
        bean.seconds = videoLength / 1000
        val content = AppUtil.toJsonCustom(bean)

        val request = BaseRequestBody.DeleteChatInfo()
        request.receiveUserId = conversationId
        // Type 3 must match the msgType set on the local row in requestSendVideo.
        request.msgType = 3.toString()
        request.content = content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi
            .sendChatContent(request.receiveUserId, request.msgType.toInt(), request.content), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun onNextSuccess(beanResponse: Response<BaseBean<String?>>) {
                    try {
                        if (position >= 0 && position <= mList.size - 1) {
                            mList[position].id = beanResponse.body()!!.data!!.toLong()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onNextFailed(
                    beanResponse: Response<BaseBean<String?>?>?,
                    method: String?,
                    param: String?
                ) {
                    showToast("发送失败")
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                }

                override fun onError(e: Throwable?) {
                    showToast("发送失败")
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                }
            })
    }

    /**
     * Sends a voice message. Unlike image and video, it skips isAllowSendImgVod and does not set
     * messageStatus before the upload.
     */
    private fun requestSendVoice(voicePath: String, voiceSeconds: Int) {
        if (!isAllowSendMessage()) return
        showEmptyContentView()
        val pos = mList.size
        val data = ChatInfoBean()
        data.msgType = 4
        data.sendUserId = mContext.getUserId()
        data.sendUserHeadIcon = getUrl()
        data.sendUserNickname = getName()
        val bean = ChatInfoExtBean()
        bean.content = voicePath
        // voiceSeconds is already in seconds and is stored without conversion, unlike the video
        // length.
        bean.seconds = voiceSeconds
        data.content = AppUtil.toJsonCustom(bean)
        data.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        mList.add(data)
        LogUtil.show("====mList.indexOf(data)======setMessageStatusCallback==" + mList.indexOf(data), "环信")
        notifyDataSetChanged()
        if (null != mAdapter) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        uploadVoice(voicePath, pos, voiceSeconds)
        sendMsgSuccess()
    }

    private var uploadVoiceUrl = ""
    /**
     * Same flow for audio under DIR_AUDIO. imageUrl holds the voice file path.
     */
    private fun uploadVoice(imageUrl: String, position: Int, voiceSeconds: Int) {
        uploadVoiceUrl = ""
        if (imageUrl.isNullOrEmpty()) {
            // This call resolves to the (Int, Int) overload below, not to the sending entry point
            // above.
            requestSendVoice(position, voiceSeconds)
            return
        }
        if (imageUrl.startsWith("http", true)) {
            uploadVoiceUrl = imageUrl
            requestSendVoice(position, voiceSeconds)
        } else {
            // The cast assumes mContext is an Activity.
            OSSUploadUtil.uploadOss(mContext as Activity, imageUrl, Constant.DIR_AUDIO, object : OSSUploadProgressCallback {
                override fun onUploading(
                    current: Int,
                    currentSize: String,
                    totalSize: String
                ) {
                    LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize=====", this@ChatActivityCustom)
                }

                override fun onSuccess(
                    fileName: String,
                    filePath: String
                ) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath=====", this@ChatActivityCustom)
                    uploadVoiceUrl = fileName
                    requestSendVoice(position, voiceSeconds)
                }

                override fun onFail() {
                    showToast("上传语音失败")
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                }
            })
        }
    }

    /**
     * Overload of requestSendVoice that takes (position, seconds). It does the network send and
     * returns when uploadVoiceUrl is empty.
     */
    private fun requestSendVoice(position: Int, voiceSeconds: Int) {
        if (uploadVoiceUrl.isEmpty()) return
        val bean = ChatInfoExtBean()
        bean.content = uploadVoiceUrl
        bean.seconds = voiceSeconds
        val content = AppUtil.toJsonCustom(bean)

        val request = BaseRequestBody.DeleteChatInfo()
        request.receiveUserId = conversationId
        // Type 4 must match the local row's msgType in the other requestSendVoice.
        request.msgType = 4.toString()
        request.content = content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi
            .sendChatContent(request.receiveUserId, request.msgType.toInt(), request.content), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun onNextSuccess(beanResponse: Response<BaseBean<String?>>) {
                    try {
                        if (position >= 0 && position <= mList.size - 1) {
                            mList[position].id = beanResponse.body()!!.data!!.toLong()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onNextFailed(
                    beanResponse: Response<BaseBean<String?>?>?,
                    method: String?,
                    param: String?
                ) {
                    showToast("发送失败")
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                }

                override fun onError(e: Throwable?) {
                    showToast("发送失败")
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                }
            })
    }

    private var city = ""//当前城市
    /**
     * Delivered on the main thread by EventBus, so the list and adapter changes in
     * requestSendLocation run on the UI thread. Every SearchAddressEvent posted while this screen
     * is registered sends a location message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        val addressName = event.addressName//位置名
        val lat = event.latitude//纬度
        val lng = event.longitude//经度
        val address = event.address//地址
        val addressProvince = event.addressProvince//省份
        val addressCity = event.addressCity//城市
        // A null city is stored as an empty string.
        city = addressCity ?: ""
        val addressArea = event.addressArea//区县
        // lat and lng are passed along, but the message content is built only from the whole
        // event.
        requestSendLocation(lat, lng, event)
    }

    /**
     * Never returns normally. It always throws, even though the declared return type is Throwable.
     */
    private fun error(message: String): Throwable {
        throw Exception(message)
    }
}
