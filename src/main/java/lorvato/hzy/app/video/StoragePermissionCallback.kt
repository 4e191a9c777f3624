package lorvato.hzy.app.video

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.DownloadUtil
import hzy.app.networklibrary.util.PermissionUtil

/**
 * Runs after the storage permission request; grant starts the video download.
 */
class StoragePermissionCallback(
    private val fragment: TxVideoPlayFragment,
    private val info: BaseDataBean
) : BasePermission {

    /**
     * Casts to DataInfoBean, so any other bean type throws here.
     */
    override fun grantPermission(name: String) {
        DownloadUtil.downloadVodWithListener(
            fragment.mContext,
            (info as DataInfoBean).url,
            true,
            null
        )
    }

    /**
     * Denied with or without asking again shows the same settings prompt.
     */
    override fun deniedAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(
            fragment.mContext,
            "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！"
        )
    }

    override fun deniedNoAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(
            fragment.mContext,
            "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！"
        )
    }
}
