/*
 * Shows a prize wheel. initView builds a seven-slot WheelSurfView from matching arrays of colours,
 * labels and icons, then attaches a rotate listener. Before each spin, the listener asks for
 * confirmation in a dialog. Confirming picks a random position and starts the rotation, and when
 * the wheel stops, its reported position and label are shown in a toast. All spin state lives
 * inside the wheel view.
 */
package lorvato.hzy.app.chatroom

import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.cretin.www.wheelsruflibrary.listener.RotateListener
import com.cretin.www.wheelsruflibrary.view.WheelSurfView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import java.util.Random
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity

/**
 *
 * 描述：转盘
 *
 */
class ZhuanpanActivity : AppBaseActivity() {
    companion object {

        fun newInstance(mContext: Context) {
            mContext.startActivity(
                Intent(mContext, ZhuanpanActivity::class.java)
            )
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.chatroom_activity_zhuanpan
    }

    override fun getEmptyLayout(): View {
        return (findViewById(R.id.root_layout) as LinearLayout)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById(R.id.layout_header),
            true,
            true
        )

        findViewById<LayoutHeader>(R.id.layout_header).setTitle("幸运大转盘")


        // Colours, labels and icons are matched per slot, so each array holds one entry for each
        // of the 7 slots set by setmTypeNum. Slot 0 has its own colour, while slots 1 to 6
        // alternate between two colours.
        val integers = arrayOfNulls<Int>(7)
        integers[0] = Color.parseColor("#fef9f7")
        integers[1] = Color.parseColor("#fbc6a9")
        integers[2] = Color.parseColor("#ffdecc")
        integers[3] = Color.parseColor("#fbc6a9")
        integers[4] = Color.parseColor("#ffdecc")
        integers[5] = Color.parseColor("#fbc6a9")
        integers[6] = Color.parseColor("#ffdecc")

        val ss = arrayOf("王 者 皮 肤", "1 8 0 积 分", "L O L 皮 肤", "谢 谢 参 与", "2 8 积 分", "微 信 红 包", "5 Q 币")
        // Each slot uses the same drawable. The list is passed through WheelSurfView.rotateBitmaps
        // before being handed to the builder.
        val list = ArrayList<Bitmap>()
        list.add(BitmapFactory.decodeResource(resources, R.drawable.iphone))
        list.add(BitmapFactory.decodeResource(resources, R.drawable.iphone))
        list.add(BitmapFactory.decodeResource(resources, R.drawable.iphone))
        list.add(BitmapFactory.decodeResource(resources, R.drawable.iphone))
        list.add(BitmapFactory.decodeResource(resources, R.drawable.iphone))
        list.add(BitmapFactory.decodeResource(resources, R.drawable.iphone))
        list.add(BitmapFactory.decodeResource(resources, R.drawable.iphone))


        // The text size is given in dp and converted to pixels with AppUtil.dp2px before it
        // reaches the wheel.
        val builder = WheelSurfView.Builder()
            .setmColors(integers)
            .setmDeses(ss)
            .setmIcons(WheelSurfView.rotateBitmaps(list))
            .setmType(1)
            .setmTypeNum(7)
            .setmTextColor(resources.getColor(R.color.main_color))
            .setmTextSize(AppUtil.dp2px(12f))
            .setmGoImgRes(R.drawable.node)
            .setmHuanImgRes(R.drawable.yuanhuan)
            .build()
        findViewById<WheelSurfView>(R.id.zhuanpanView).setConfig(builder)
        findViewById<WheelSurfView>(R.id.zhuanpanView).setRotateListener(object : RotateListener {
            // Per-frame rotation callback, intentionally left empty.
            override fun rotating(valueAnimator: ValueAnimator) {

            }

            override fun rotateEnd(position: Int, des: String) {
                // Shows the position and label exactly as the wheel reports them when rotation
                // ends.
                mContext.showToast("结束了 位置：" + position + "   描述：" + des)
            }

            // Called by the wheel before a spin. Here the spin only starts if the user confirms
            // the dialog.
            override fun rotateBefore(goImg: ImageView) {
                val builder = AlertDialog.Builder(mContext)
                builder.setTitle("温馨提示")
                builder.setMessage("确定要花费100积分抽奖？")
                // The confirm handler draws a 1-based position: nextInt(7) returns 0 to 6, and
                // adding 1 gives 1 to 7. A draw of 0 spins to 1, and a draw of 6 spins to 7.
                builder.setPositiveButton("确定",
                    DialogInterface.OnClickListener{ di:DialogInterface,i:Int->
                        var position: Int = Random().nextInt(7) + 1
                        findViewById<WheelSurfView>(R.id.zhuanpanView).startRotate(position)
                    })
                // Cancel does nothing beyond the dialog's default dismissal, so startRotate is
                // never called and the wheel stays still.
                builder.setNegativeButton("取消", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {
                        return
                    }
                })
                builder.show()
            }

        })
    }

    override fun onResume() {
            super.onResume()
    }
}
