/*
 * Handles the reply to a PK info request for a live room by storing the returned ZhiboRoomInfo on
 * zhiboActivity and redrawing the PK bar from it. On each reply the activity's PK timer is
 * cancelled and the tip views are reset first, so the later branches only need to turn on what
 * applies. When data is present, it takes one total for each side and asks the activity for each
 * room's person list. It then shows both totals as text and as LinearLayout weights, and sets the
 * countdown, result or idle labels by pkStatus. The timer is restarted only when a PK with an end
 * time is in progress.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class RequestZhiboPkInfoObserver(val zhiboActivity: ZhiboActivityCustom, val pkId: Int, activity: BaseActivity) : HttpObserver<ZhiboRoomInfo>(activity) {
    override fun next(t: BaseResponse<ZhiboRoomInfo>) {
        // This is assigned before the null check, so a reply without data also clears the
        // activity's stored PK info.
        zhiboActivity.zhiboPkInfoByPkId = t.data
        // The timer is always cancelled here; only the timed in-progress branch below starts it
        // again, so finished or untimed PKs leave it stopped.
        zhiboActivity.cancelTimerZhiboPKInfo()

        // These views are reset on every reply: the draw and win/lose tips and the start view are
        // hidden, and the exit view is shown; each branch below shows only what its case needs.
        zhiboActivity.findViewById<TextViewApp>(R.id.pk_pingju_tip_text).visibility = View.GONE
        zhiboActivity.findViewById<ImageView>(R.id.pk_shengli_shibai_tip_img_left).visibility = View.GONE
        zhiboActivity.findViewById<ImageView>(R.id.pk_shengli_shibai_tip_img_right).visibility = View.GONE
        zhiboActivity.findViewById<TextViewApp>(R.id.pk_start_img).visibility = View.GONE
        zhiboActivity.findViewById<TextViewApp>(R.id.pk_tuichu_img).visibility = View.VISIBLE
        zhiboActivity.findViewById<TextViewApp>(R.id.pk_tuichu_img).text = "结束PK"

        if (t.data != null) {
            var jinduLeft = 0
            var jinduRight = 0
            // If zhiboInfo is null this block is skipped, so both totals stay 0. That gives both
            // bars weight 1 and, for status 2 or 3, shows a draw.
            zhiboActivity.zhiboInfo?.apply {
                // The left side compares the data's targetUserId with this room's userInfo.userId.
                // A match takes targetRoomTotalMmb and requests targetRoomId's person list with
                // true; otherwise it takes roomTotalMmb and passes false.
                jinduLeft = if (t.data!!.targetUserId == userInfo.userId) {
                    zhiboActivity.requestPkPersonList(t.data!!.targetRoomId, pkId, true)
                    t.data!!.targetRoomTotalMmb
                } else {
                    zhiboActivity.requestPkPersonList(t.data!!.targetRoomId, pkId, false)
                    t.data!!.roomTotalMmb
                }.toInt()
                // The right side compares the data's userId instead and requests roomId's list,
                // using the same true/false and total choice as the left side.
                jinduRight = if (t.data!!.userId == userInfo.userId) {
                    zhiboActivity.requestPkPersonList(t.data!!.roomId, pkId, true)
                    t.data!!.targetRoomTotalMmb
                } else {
                    zhiboActivity.requestPkPersonList(t.data!!.roomId, pkId, false)
                    t.data!!.roomTotalMmb
                }.toInt()
            }

            zhiboActivity.findViewById<TextViewApp>(R.id.pk_jindu_text_left).text = jinduLeft.toString()
            zhiboActivity.findViewById<TextViewApp>(R.id.pk_jindu_text_right).text = jinduRight.toString()

            // Weights are clamped to at least 1 so that a zero total still keeps a visible share;
            // for example, totals 0 and 30 give weights 1 and 30. The weight is only changed when
            // the parent is a LinearLayout, and assigning layoutParams back makes the view lay out
            // again.
            val layoutParams = zhiboActivity.findViewById<FrameLayout>(R.id.pk_jindu_layout_left).layoutParams
            if (layoutParams is LinearLayout.LayoutParams) {
                layoutParams.weight = Math.max(1, jinduLeft).toFloat()
            }
            zhiboActivity.findViewById<FrameLayout>(R.id.pk_jindu_layout_left).layoutParams = layoutParams
            // The left tip view gets the same weight as the left bar.
            val layoutParamsTipLeft = zhiboActivity.findViewById<View>(R.id.pk_tip_img_view_left).layoutParams
            if (layoutParamsTipLeft is LinearLayout.LayoutParams) {
                layoutParamsTipLeft.weight = Math.max(1, jinduLeft).toFloat()
            }
            zhiboActivity.findViewById<View>(R.id.pk_tip_img_view_left).layoutParams = layoutParamsTipLeft

            val layoutParamsRight = zhiboActivity.findViewById<FrameLayout>(R.id.pk_jindu_layout_right).layoutParams
            if (layoutParamsRight is LinearLayout.LayoutParams) {
                layoutParamsRight.weight = Math.max(1, jinduRight).toFloat()
            }
            zhiboActivity.findViewById<FrameLayout>(R.id.pk_jindu_layout_right).layoutParams = layoutParamsRight
            // The right tip view gets the same weight as the right bar.
            val layoutParamsTipRight = zhiboActivity.findViewById<View>(R.id.pk_tip_img_view_right).layoutParams
            if (layoutParamsTipRight is LinearLayout.LayoutParams) {
                layoutParamsTipRight.weight = Math.max(1, jinduRight).toFloat()
            }
            zhiboActivity.findViewById<View>(R.id.pk_tip_img_view_right).layoutParams = layoutParamsTipRight

            if (t.data!!.pkStatus == 1) {// 1 PK中，2、3 PK结束
                // An endTime of zero or less means no countdown is running: the start view and the
                // ready label are shown, and the timer stays cancelled.
                if (t.data!!.endTime <= 0) {
                    zhiboActivity.findViewById<TextViewApp>(R.id.pk_start_img).visibility = View.VISIBLE
                    zhiboActivity.findViewById<TextViewApp>(R.id.pk_chengfa_text).text = "准备"
                } else {
                    // This is the remaining time in milliseconds. For example, an endTime 90000 ms
                    // ahead of now gives 90000, which is passed to the formatter.
                    val time = t.data!!.endTime - System.currentTimeMillis()
                    if (time > 0) {
                        zhiboActivity.findViewById<TextViewApp>(R.id.pk_chengfa_text).text = FormatTimeUtil.formatTimeMsToHmsmEn(Math.max(0L, time))
                    } else {
                        // Once the end time has passed, the label is fixed at 00:00 and the start
                        // view is shown, but the timer below is still restarted.
                        zhiboActivity.findViewById<TextViewApp>(R.id.pk_start_img).visibility = View.VISIBLE
                        zhiboActivity.findViewById<TextViewApp>(R.id.pk_chengfa_text).text = "00:00"
                    }
                    zhiboActivity.startTimerZhiboPKInfo()
                    zhiboActivity.findViewById<TextViewApp>(R.id.pk_tuichu_img).text = "结束PK"
                }
            } else if (t.data!!.pkStatus == 2 || t.data!!.pkStatus == 3) {
                zhiboActivity.findViewById<TextViewApp>(R.id.pk_start_img).visibility = View.VISIBLE
                // Equal totals, for example 50 and 50, count as a draw: only the draw tip is
                // shown, with no win/lose images.
                if (jinduRight == jinduLeft) {
                    zhiboActivity.findViewById<TextViewApp>(R.id.pk_pingju_tip_text).visibility = View.VISIBLE
                    zhiboActivity.findViewById<TextViewApp>(R.id.pk_chengfa_text).text = "00:00"
                } else {
                    zhiboActivity.findViewById<TextViewApp>(R.id.pk_chengfa_text).text = "惩罚"
                    zhiboActivity.findViewById<ImageView>(R.id.pk_shengli_shibai_tip_img_left).visibility = View.VISIBLE
                    // Ties are handled above, so the else branch here means the left side is
                    // strictly ahead. For example, left 20 and right 35 put pk_shibai on the left
                    // and pk_shengli on the right.
                    if (jinduRight > jinduLeft) {
                        zhiboActivity.findViewById<ImageView>(R.id.pk_shengli_shibai_tip_img_left).setImageResource(R.drawable.pk_shibai)
                    } else {
                        zhiboActivity.findViewById<ImageView>(R.id.pk_shengli_shibai_tip_img_left).setImageResource(R.drawable.pk_shengli)
                    }
                    zhiboActivity.findViewById<ImageView>(R.id.pk_shengli_shibai_tip_img_right).visibility = View.VISIBLE
                    if (jinduRight > jinduLeft) {
                        zhiboActivity.findViewById<ImageView>(R.id.pk_shengli_shibai_tip_img_right).setImageResource(R.drawable.pk_shengli)
                    } else {
                        zhiboActivity.findViewById<ImageView>(R.id.pk_shengli_shibai_tip_img_right).setImageResource(R.drawable.pk_shibai)
                    }
                }
            } else {
                // Any other status only sets the ready label; the start view stays hidden from the
                // reset above.
                zhiboActivity.findViewById<TextViewApp>(R.id.pk_chengfa_text).text = "准备"
            }
        }
    }

    override fun error(errorInfo: String) {
        // Failures go to the shared error handler with zhiboActivity and the same flag 1 that the
        // sibling observers use.
        BaseRequestUtil.errorInfoCommon(mContext, zhiboActivity, errorInfo, null, 1)
    }


}
