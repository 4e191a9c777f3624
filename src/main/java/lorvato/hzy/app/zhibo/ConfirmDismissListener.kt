/*
 * A dialog listener that passes almost every BaseDialogFragment.OnDismissListener callback to the
 * interface's own default implementation. Each override except onConfirmClick(type: Int) only
 * calls super with its arguments unchanged and in the same order, so those callbacks behave
 * however the interface defines them. The class holds no state, so one instance can be given to
 * any number of dialogs.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment

import java.util.ArrayList

/**
 * 对话框回调监听：onConfirmClick(type) 不做处理，其余回调使用默认实现
 */
class ConfirmDismissListener : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        super.onConfirmClick()
    }

    /**
     * This is the only override with an empty body. A type-only confirm from the dialog stops here
     * instead of reaching the interface default, while the (type, info) and (type, objectData)
     * overloads below still defer to it.
     */
    override fun onConfirmClick(type: Int) {
    }

    override fun onConfirmClick(content: String) {
        super.onConfirmClick(content)
    }

    override fun onConfirmClick(info: BaseDataBean) {
        super.onConfirmClick(info)
    }

    override fun onConfirmClick(value: Long) {
        super.onConfirmClick(value)
    }

    override fun onConfirmClick(
        userCode: Int,
        diamond: Int,
        send_type: Int
    ) {
        super.onConfirmClick(userCode, diamond, send_type)
    }

    /**
     * This gift-send confirm carries the recipient's PersonInfoBean, which may be null, and passes
     * it on as is without a null check.
     */
    override fun onConfirmClick(
        userCode: Int,
        diamond: Int,
        giftName: String,
        giftId: String,
        sourcePk: Int,
        mBean: PersonInfoBean?
    ) {
        super.onConfirmClick(
            userCode,
            diamond,
            giftName,
            giftId,
            sourcePk,
            mBean
        )
    }

    override fun onConfirmClick(
        type: Int,
        info: BaseDataBean
    ) {
        super.onConfirmClick(
            type,
            info
        )
    }

    override fun onConfirmClick(
        type: Int,
        objectData: Any
    ) {
        super.onConfirmClick(
            type,
            objectData
        )
    }

    override fun onConfirmClick(
        diamond: Int,
        giftName: String
    ) {
        super.onConfirmClick(
            diamond,
            giftName
        )
    }

    override fun onConfirmClick(
        diamond: Int,
        giftName: String,
        giftId: String
    ) {
        super.onConfirmClick(
            diamond,
            giftName,
            giftId
        )
    }

    override fun onConfirmClick(
        content: String,
        sourcePk: Int
    ) {
        super.onConfirmClick(
            content,
            sourcePk
        )
    }

    override fun onConfirmClick(
        info: BaseDataBean,
        info2: BaseDataBean,
        content: String
    ) {
        super.onConfirmClick(
            info,
            info2,
            content
        )
    }

    override fun onConfirmClick(
        info: BaseDataBean,
        content: String
    ) {
        super.onConfirmClick(
            info,
            content
        )
    }

    override fun onConfirmClick(objectData: ArrayList<PersonInfoBean>) {
        super.onConfirmClick(objectData)
    }

    override fun onConfirmClick(
        content: String,
        contentNumber: String
    ) {
        super.onConfirmClick(
            content,
            contentNumber
        )
    }

    /**
     * This is the goods attribute and spec selection. All six values, including the price, arrive
     * as strings and are passed on without conversion.
     */
    override fun onConfirmClick(
        type: Int,
        goodsAttrId: String,
        goodsAttrName: String,
        goodsSpecId: String,
        goodsSpecName: String,
        goodsSpecPrice: String
    ) {
        super.onConfirmClick(
            type,
            goodsAttrId,
            goodsAttrName,
            goodsSpecId,
            goodsSpecName,
            goodsSpecPrice
        )
    }

    /**
     * The dismiss-click, dismiss and destroy hooks below likewise only defer to the interface
     * defaults.
     */
    override fun onDismissClick() {
        super.onDismissClick()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
