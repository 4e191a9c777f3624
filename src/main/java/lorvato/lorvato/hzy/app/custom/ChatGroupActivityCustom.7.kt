package lorvato.hzy.app.custom

import android.app.Activity
import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// Sending location, image, video and voice messages: builds the local chat
// item, adds it to the list, uploads media to OSS when needed, and posts the
// message to the server.
class ChatGroupActivityCustom : AppBaseActivity(),
    KeyboardHeightProvider.KeyboardHeightObserver {

    /**
     * Can be null until it is set up. Every use here either checks it or goes through a safe call.
     */
    var mAdapter: ChatRecyclerAdapterCustom? = null
    private var conversationId: String = ""
    val mList = ArrayList<ChatInfoBean>()

    /**
     * Each of these three fields holds at most one pending address per media type. Each is reset
     * at the start of its own upload step.
     */
    private var uploadImgUrl = ""
    private var uploadVodUrl = ""
    private var uploadVoiceUrl = ""

    /**
     * Location messages need no upload and post straight away. latitude and longitude are not
     * written into the request separately, because the address event embedded in the content
     * already holds them.
     */
    private fun requestSendLocation(
        latitude: Double,
        longitude: Double,
        addressInfo: SearchAddressEvent
    ) {
        if (!isAllowSendMessage()) {
            return
        }

        // Taken before mList.add, so it equals the index the new item gets. The callbacks below
        // use this index to find and update the item later. For example, with 7 items already
        // shown, the new item sits at index 7.
        val position = mList.size


        showEmptyContentView()
        val data = ChatInfoBean()
        data.msgType = 5
        data.sendUserId = mContext.getUserId()
        data.sendUserHeadIcon = getUrl()
        data.sendUserNickname = getName()

        val ext = ChatInfoExtBean()
        ext.addressInfo = addressInfo
        // Placeholder text carried inside the location extension alongside the full address event.
        ext.content = "[位置消息]"

        // The list item stores the extension serialized as JSON, not plain text. The server body
        // reuses the same string through data.content.
        data.content = AppUtil.toJsonCustom(ext)
        data.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        mList.add(data)

        // The list is refreshed before scrolling so the adapter's itemCount already includes the
        // new item. itemCount - 1 is then the new item's row.
        notifyDataSetChanged()
        if (mAdapter != null) {
            // Skipped when no adapter is attached yet. The item still stays in mList and the
            // request is still sent.
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }


        val body = BaseRequestBody.DeleteChatInfo()
        // Every send from this screen goes out as a family message whose familyId is
        // conversationId.
        body.isFamily = "1"
        body.familyId = conversationId
        body.msgType = data.msgType.toString()
        body.content = data.content

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().sendChatContent(body),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun success(t: BaseResponse<String>) {
                    // Status 0 is written once the server accepts the message and 1 if the request
                    // fails. Both are applied only while the index is still inside the list.
                    if (position in 0..mList.size - 1) {
                        mList.get(position).messageStatus = 0
                        mAdapter?.notifyItemChanged(position)
                    }
                }

                override fun error(errorInfo: String?) {
                    if (position in 0..mList.size - 1) {
                        mList.get(position).messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                }
            }
        )

        // Called right after the request is queued, not after the server replies. The server
        // result is reflected only through messageStatus.
        sendMsgSuccess()
    }

    /**
     * isYuantu is accepted but does not change what is uploaded or sent.
     */
    private fun requestSendImg(imgPath: String, isYuantu: Boolean = true) {
        if (!isAllowSendMessage()) {
            return
        }

        if (!isAllowSendImgVod()) {
            return
        }

        showEmptyContentView()

        val position = mList.size

        val data = ChatInfoBean()
        data.msgType = 2
        data.sendUserId = mContext.getUserId()
        data.sendUserHeadIcon = getUrl()
        data.sendUserNickname = getName()
        data.content = imgPath
        data.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        // Set to 2 before the upload starts. It stays 2 until the upload or the post callback
        // overwrites it with 0 or 1. The location and voice items never set this field here.
        data.messageStatus = 2
        mList.add(data)

        notifyDataSetChanged()
        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }

        uploadPhotoChat(imgPath, position)
        sendMsgSuccess()
    }

    /**
     * Resets uploadImgUrl before each send so a previous image's address is not reused. Paths
     * beginning with "http" (case-insensitive) skip the upload. Otherwise the file goes to OSS
     * under Constant.DIR_IMG, and the post happens from onSuccess after the upload completes.
     */
    private fun uploadPhotoChat(imageUrl: String, position: Int) {
        uploadImgUrl = ""

        if (imageUrl.isNullOrEmpty()) {
            requestSendPhoto(position)
        } else {
            if (imageUrl.startsWith("http", true)) {
                uploadImgUrl = imageUrl
                requestSendPhoto(position)
            } else {
                OSSUploadUtil.uploadOss(
                    mContext as Activity,
                    imageUrl,
                    Constant.DIR_IMG,
                    object : OSSUploadProgressCallback {
                        // Progress is only logged, and the list item is not updated while the
                        // upload runs.
                        override fun onUploading(
                            current: Int,
                            currentSize: String,
                            totalSize: String
                        ) {
                            LogUtil.show(
                                "=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize=====",
                                this@ChatGroupActivityCustom
                            )
                        }

                        // fileName, not filePath, is the value posted to the server as the message
                        // content.
                        override fun onSuccess(fileName: String, filePath: String) {
                            LogUtil.show(
                                "====fileName=====$fileName=======filePath=======$filePath=====",
                                this@ChatGroupActivityCustom
                            )
                            uploadImgUrl = fileName
                            requestSendPhoto(position)
                        }

                        override fun onFail() {
                            this@ChatGroupActivityCustom.showToast("上传图片失败")

                            // The range check guards against the list having shrunk since this
                            // message was added, so a late callback cannot index past the end.
                            if (position in 0..mList.size - 1) {
                                mList.get(position).messageStatus = 1
                                mAdapter?.notifyItemChanged(position)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Posts only once uploadImgUrl holds a remote address. It returns silently when the field is
     * empty, which happens when uploadPhotoChat was given an empty path.
     */
    private fun requestSendPhoto(position: Int) {

        if (uploadImgUrl.length == 0) {
            return
        }

        val body = BaseRequestBody.DeleteChatInfo()
        body.isFamily = "1"
        body.familyId = conversationId
        body.msgType = 2.toString()
        body.content = uploadImgUrl

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().sendChatContent(body),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun success(t: BaseResponse<String>) {
                    if (position in 0..mList.size - 1) {
                        mList.get(position).messageStatus = 0
                        mAdapter?.notifyItemChanged(position)
                    }
                }

                override fun error(errorInfo: String?) {
                    if (position in 0..mList.size - 1) {
                        mList.get(position).messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                }
            }
        )
    }

    /**
     * videoPath is what gets uploaded and sent. imgPath is accepted but not used anywhere in this
     * method.
     */
    private fun requestSendVideo(videoPath: String, imgPath: String, videoLength: Int) {
        if (!isAllowSendMessage()) {
            return
        }

        if (!isAllowSendImgVod()) {
            return
        }

        showEmptyContentView()

        val position = mList.size

        val data = ChatInfoBean()
        data.msgType = 3
        data.sendUserId = mContext.getUserId()
        data.sendUserHeadIcon = getUrl()
        data.sendUserNickname = getName()

        val ext = ChatInfoExtBean()
        ext.content = videoPath
        // Integer division truncates. For example, 15500 gives 15 and 999 gives 0. The same
        // division is repeated in requestSendVod so the local item and the posted body carry the
        // same value.
        ext.seconds = videoLength / 1000

        data.content = AppUtil.toJsonCustom(ext)
        data.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        data.messageStatus = 2
        mList.add(data)

        LogUtil.show("====mList.indexOf(data)======setMessageStatusCallback==" + mList.indexOf(data), "环信")

        notifyDataSetChanged()

        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }

        uploadVod(videoPath, position, videoLength)
        sendMsgSuccess()
    }

    /**
     * Same flow as uploadPhotoChat, using uploadVodUrl and Constant.DIR_VOD. An empty path clears
     * the field, and requestSendVod then returns without posting anything.
     */
    private fun uploadVod(imageUrl: String, position: Int, videoLength: Int) {
        uploadVodUrl = ""

        if (imageUrl.isNullOrEmpty()) {
            requestSendVod(position, videoLength)
        } else {
            if (imageUrl.startsWith("http", true)) {
                uploadVodUrl = imageUrl
                requestSendVod(position, videoLength)
            } else {
                OSSUploadUtil.uploadOss(
                    mContext as Activity,
                    imageUrl,
                    Constant.DIR_VOD,
                    object : OSSUploadProgressCallback {
                        override fun onUploading(
                            current: Int,
                            currentSize: String,
                            totalSize: String
                        ) {
                            LogUtil.show(
                                "=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize=====",
                                this@ChatGroupActivityCustom
                            )
                        }

                        override fun onSuccess(fileName: String, filePath: String) {
                            LogUtil.show(
                                "====fileName=====$fileName=======filePath=======$filePath=====",
                                this@ChatGroupActivityCustom
                            )
                            uploadVodUrl = fileName
                            requestSendVod(position, videoLength)
                        }

                        override fun onFail() {
                            this@ChatGroupActivityCustom.showToast("上传视频失败")

                            if (position in 0..mList.size - 1) {
                                mList.get(position).messageStatus = 1
                                mAdapter?.notifyItemChanged(position)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Rebuilds the JSON content from the uploaded address rather than reusing the local item's
     * content, because the local item holds the device path. Seconds is the same integer division
     * as in requestSendVideo.
     */
    private fun requestSendVod(position: Int, videoLength: Int) {

        if (uploadVodUrl.length == 0) {
            return
        }

        val ext = ChatInfoExtBean()
        ext.content = uploadVodUrl
        ext.seconds = videoLength / 1000
        val content = AppUtil.toJsonCustom(ext)

        val body = BaseRequestBody.DeleteChatInfo()
        body.isFamily = "1"
        body.familyId = conversationId
        body.msgType = 3.toString()
        body.content = content

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().sendChatContent(body),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun success(t: BaseResponse<String>) {
                    if (position in 0..mList.size - 1) {
                        mList.get(position).messageStatus = 0
                        mAdapter?.notifyItemChanged(position)
                    }
                }

                override fun error(errorInfo: String?) {
                    if (position in 0..mList.size - 1) {
                        mList.get(position).messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                }
            }
        )
    }

    /**
     * Unlike the image and video sends, only isAllowSendMessage is checked here, not
     * isAllowSendImgVod.
     */
    private fun requestSendVoice(voicePath: String, voiceSeconds: Int) {
        if (!isAllowSendMessage()) {
            return
        }

        showEmptyContentView()

        val position = mList.size

        val data = ChatInfoBean()
        data.msgType = 4
        data.sendUserId = mContext.getUserId()
        data.sendUserHeadIcon = getUrl()
        data.sendUserNickname = getName()

        val ext = ChatInfoExtBean()
        ext.content = voicePath
        ext.seconds = voiceSeconds

        data.content = AppUtil.toJsonCustom(ext)
        data.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))

        mList.add(data)

        LogUtil.show("====mList.indexOf(data)======setMessageStatusCallback==" + mList.indexOf(data), "环信")

        notifyDataSetChanged()

        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }

        uploadVoice(voicePath, position, voiceSeconds)
        sendMsgSuccess()
    }

    /**
     * Clears uploadVoiceUrl first so a value left from an earlier send cannot be posted again. A
     * path starting with "http" (any case) counts as already uploaded and is posted unchanged. Any
     * other non-empty path is uploaded to OSS under Constant.DIR_AUDIO, and the returned fileName
     * is what gets posted.
     */
    private fun uploadVoice(imageUrl: String, position: Int, voiceSeconds: Int) {
        uploadVoiceUrl = ""

        if (imageUrl.isNullOrEmpty()) {
            requestSendVoice(position, voiceSeconds)
        } else {
            if (imageUrl.startsWith("http", true)) {
                uploadVoiceUrl = imageUrl
                requestSendVoice(position, voiceSeconds)
            } else {
                OSSUploadUtil.uploadOss(
                    mContext as Activity,
                    imageUrl,
                    Constant.DIR_AUDIO,
                    object : OSSUploadProgressCallback {
                        override fun onUploading(
                            current: Int,
                            currentSize: String,
                            totalSize: String
                        ) {
                            LogUtil.show(
                                "=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize=====",
                                this@ChatGroupActivityCustom
                            )
                        }

                        override fun onSuccess(fileName: String, filePath: String) {
                            LogUtil.show(
                                "====fileName=====$fileName=======filePath=======$filePath=====",
                                this@ChatGroupActivityCustom
                            )
                            uploadVoiceUrl = fileName
                            requestSendVoice(position, voiceSeconds)
                        }

                        override fun onFail() {
                            this@ChatGroupActivityCustom.showToast("上传语音失败")

                            if (position in 0..mList.size - 1) {
                                mList.get(position).messageStatus = 1
                                mAdapter?.notifyItemChanged(position)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Second stage of a voice send, overloaded by parameter types with the user-facing
     * requestSendVoice(String, Int). It returns early unless uploadVoiceUrl is non-empty, so an
     * empty voice path never reaches the server and the list item keeps whatever status it was
     * added with.
     */
    private fun requestSendVoice(position: Int, voiceSeconds: Int) {

        if (uploadVoiceUrl.length == 0) {
            return
        }

        val ext = ChatInfoExtBean()
        ext.content = uploadVoiceUrl
        ext.seconds = voiceSeconds
        val content = AppUtil.toJsonCustom(ext)

        val body = BaseRequestBody.DeleteChatInfo()
        body.isFamily = "1"
        body.familyId = conversationId
        body.msgType = 4.toString()
        body.content = content

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().sendChatContent(body),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun success(t: BaseResponse<String>) {
                    if (position in 0..mList.size - 1) {
                        mList.get(position).messageStatus = 0
                        mAdapter?.notifyItemChanged(position)
                    }
                }

                override fun error(errorInfo: String?) {
                    if (position in 0..mList.size - 1) {
                        mList.get(position).messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                }
            }
        )
    }

    private var city = ""

    /**
     * Delivered on the main thread, so it is safe to change mList and the adapter directly. Only
     * city is kept in a field. The whole event is passed on as the address info of a location
     * message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        val addressName = event.addressName
        val latitude = event.latitude
        val longitude = event.longitude
        val address = event.address
        val province = event.addressProvince
        // A null city from the event is stored as an empty string.
        city = event.addressCity ?: ""
        val area = event.addressArea

        requestSendLocation(latitude, longitude, event)
    }

    // Always throws an exception carrying the given message.
    private fun error(message: String): Throwable {
        throw Exception(message)
    }
}
