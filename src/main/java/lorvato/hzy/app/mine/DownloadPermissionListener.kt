package lorvato.hzy.app.mine

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.DownloadUtil
import hzy.app.networklibrary.util.PermissionUtil

/**
 *  保存权限监听
 */
internal class DownloadPermissionListener(
    private val dismissListener: ShareDismissListener,
    private val info: BaseDataBean
) : BasePermission {

    override fun grantPermission(permissionName: String) {
        // 保存视频
        DownloadUtil.downloadVodWithListener(
            dismissListener.shareListener.adapter.fragment.mContext,
            (info as DataInfoBean).url, true, null
        )
    }

    /**
     * A plain denial and a "don't ask again" denial both show the same settings hint.
     */
    override fun deniedAskPermission(permissionName: String) {
        // 拒绝权限
        PermissionUtil.showPermissionDialog(
            dismissListener.shareListener.adapter.fragment.mContext,
            "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！"
        )
    }

    override fun deniedNoAskPermission(permissionName: String) {
        // 拒绝并勾选不再询问
        PermissionUtil.showPermissionDialog(
            dismissListener.shareListener.adapter.fragment.mContext,
            "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！"
        )

    }
}
