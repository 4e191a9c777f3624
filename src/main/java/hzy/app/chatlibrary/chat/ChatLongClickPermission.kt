/*
 * Runs the storage action for a long-pressed chat message once the storage permission is granted.
 * A message of msgType 2 with content is saved to the gallery, and a message of msgType 3 with
 * content is downloaded as a video. Both denial callbacks show the same dialog pointing the user
 * to the app's permission settings.
 */
package hzy.app.chatlibrary.chat

import hzy.app.chatlibrary.util.DownloadUtil
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.basbean.ChatInfoBean

class ChatLongClickPermission(private val info:ChatInfoBean, private val mContext: BaseActivity):BasePermission() {
    override fun grantPermission(name: String) {
        if (!info.content.isNullOrEmpty() && info.msgType == 2) {
            //图片 保存到相册
            ImageDownloadUtil.saveImageToGallery(mContext, info.content)

        } else if (!info.content.isNullOrEmpty() && info.msgType == 3) {
            //视频 下载
            info.chatInfoExtBean = AppUtil.getChatExtBean(info.content)
            // If AppUtil.getChatExtBean returns null, a new bean is built holding the raw content,
            // so a plain URL still reaches the download. This also writes the bean onto info as a
            // side effect.
            if (info.chatInfoExtBean == null) {
                info.chatInfoExtBean = ChatInfoExtBean()
                info.chatInfoExtBean.content = info.content
            }

            if (!info.chatInfoExtBean.content.isNullOrEmpty())
                DownloadUtil.downloadVod(mContext, info.chatInfoExtBean.content)
        }
    }

    /**
     * Whether the user can be asked again or has refused for good, the response is the same dialog
     * text.
     */
    override fun deniedAskPermission(name: String) {
        //拒绝授权 可再次询问
        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")

    }

    override fun deniedNoAskPermission(name: String) {
        //永久拒绝授权
        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
    }
}
