/*
 * Handles the response to a PK info request and redraws the fragment's PK bar from it. next stores
 * the returned info on the fragment, stops the fragment's PK timer and hides every result hint.
 * When data is present, it then works out two scores, asks the fragment for the person lists of
 * both rooms, sizes the two bar halves by weight, and sets the centre text and win/lose images
 * from pkStatus. The timer is started again only while a PK with a future end time is running, so
 * each response decides anew whether the countdown keeps refreshing. Failures go to the shared
 * error handler.
 */
package lorvato.hzy.app.zhibo

import android.view.View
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

/**
 * pkId is only passed through to each requestPkPersonList call, and every view lookup goes through
 * fragment.mView.
 */
class PkInfoObserver(
    private val fragment: ZhiboRoomListFragmentCustom,
    private val pkId: Int,
    activity: BaseActivity
) : HttpObserver<ZhiboRoomInfo>(activity) {

    override fun next(t: BaseResponse<ZhiboRoomInfo>) {
        val zhiboPkInfo = t.data
        fragment.zhiboPkInfoByPkId = zhiboPkInfo
        // Reset comes first so a result from an earlier response never lingers: the timer is
        // cancelled and the three hint views are hidden. With null data this reset is all that
        // happens, and zhiboPkInfoByPkId becomes null.
        fragment.cancelTimerZhiboPKInfo()
        fragment.mView.findViewById<TextViewApp>(R.id.pk_pingju_tip_text).visibility = View.GONE
        fragment.mView.findViewById<ImageView>(R.id.pk_shengli_shibai_tip_img_left).visibility = View.GONE
        fragment.mView.findViewById<ImageView>(R.id.pk_shengli_shibai_tip_img_right).visibility = View.GONE
        if (zhiboPkInfo != null) {

            // Left side is the current host's room score, right side the opponent's
            var me = 0
            var pkTarget = 0
            // If fragment.zhiboInfo is null, both scores stay 0 and no person list is requested.
            // Otherwise me takes targetRoomTotalMmb when targetUserId equals userInfo.userId, and
            // pkTarget does the same when userId matches; both fall back to roomTotalMmb. The
            // boolean sent with each room id is that same match.
            fragment.zhiboInfo?.apply {
                if (zhiboPkInfo.targetUserId == userInfo.userId) {
                    me = zhiboPkInfo.targetRoomTotalMmb.toInt()
                    fragment.requestPkPersonList(zhiboPkInfo.targetRoomId, pkId, true)
                } else {
                    me = zhiboPkInfo.roomTotalMmb.toInt()
                    fragment.requestPkPersonList(zhiboPkInfo.targetRoomId, pkId, false)
                }
                if (zhiboPkInfo.userId == userInfo.userId) {
                    pkTarget = zhiboPkInfo.targetRoomTotalMmb.toInt()
                    fragment.requestPkPersonList(zhiboPkInfo.roomId, pkId, true)
                } else {
                    pkTarget = zhiboPkInfo.roomTotalMmb.toInt()
                    fragment.requestPkPersonList(zhiboPkInfo.roomId, pkId, false)
                }
            }
            fragment.mView.findViewById<TextViewApp>(R.id.pk_jindu_text_left).text = me.toString()
            fragment.mView.findViewById<TextViewApp>(R.id.pk_jindu_text_right).text = pkTarget.toString()

            // Weights are the scores floored at 1, so a side at zero still gets a visible share: 0
            // and 0 give a 1:1 split, and 30 and 10 give 3:1. The bar layout and the tip view on a
            // side share one weight so they stay aligned. Params of any other type are put back
            // unchanged.
            var mLayoutParams = fragment.mView.findViewById<FrameLayout>(R.id.pk_jindu_layout_left).layoutParams
            if (mLayoutParams is LinearLayout.LayoutParams) {
                mLayoutParams = mLayoutParams.apply {
                    weight = Math.max(1, me).toFloat()
                }
            }
            // Reassigning layoutParams is what makes the view lay out again with the new weight;
            // changing the object alone does not request that.
            fragment.mView.findViewById<FrameLayout>(R.id.pk_jindu_layout_left).layoutParams = mLayoutParams
            var view1LayoutParams = fragment.mView.findViewById<View>(R.id.pk_tip_img_view_left).layoutParams
            if (view1LayoutParams is LinearLayout.LayoutParams) {
                view1LayoutParams = view1LayoutParams.apply {
                    weight = Math.max(1, me).toFloat()
                }
            }
            fragment.mView.findViewById<View>(R.id.pk_tip_img_view_left).layoutParams = view1LayoutParams

            var muLayoutParams2 =
                fragment.mView.findViewById<FrameLayout>(R.id.pk_jindu_layout_right).layoutParams
            if (muLayoutParams2 is LinearLayout.LayoutParams) {
                muLayoutParams2 = muLayoutParams2.apply {
                    weight = Math.max(1, pkTarget).toFloat()
                }
            }
            fragment.mView.findViewById<FrameLayout>(R.id.pk_jindu_layout_right).layoutParams = muLayoutParams2
            var view2LayoutParams = fragment.mView.findViewById<View>(R.id.pk_tip_img_view_right).layoutParams
            if (view2LayoutParams is LinearLayout.LayoutParams) {
                view2LayoutParams = view2LayoutParams.apply {
                    weight = Math.max(1, pkTarget).toFloat()
                }
            }
            fragment.mView.findViewById<View>(R.id.pk_tip_img_view_right).layoutParams = view2LayoutParams


            // For pkStatus 1, an endTime of 0 or below shows 准备. Otherwise the remaining time,
            // endTime minus now, is shown: an endTime 65,000 ms ahead passes 65000 to the
            // formatter, and only then is the timer restarted. A past endTime shows 00:00 with no
            // timer.
            if (zhiboPkInfo.pkStatus == 1) {
                if (zhiboPkInfo.endTime <= 0) {
                    fragment.mView.findViewById<TextViewApp>(R.id.pk_chengfa_text).text = "准备"
                } else {
                    val canCha = zhiboPkInfo.endTime - System.currentTimeMillis()
                    if (canCha > 0) {
                        fragment.mView.findViewById<TextViewApp>(R.id.pk_chengfa_text).text =
                            FormatTimeUtil.formatTimeMsToHmsmEn(Math.max(0L, canCha))
                        fragment.startTimerZhiboPKInfo()
                    } else {
                        fragment.mView.findViewById<TextViewApp>(R.id.pk_chengfa_text).text = "00:00"
                    }
                }
            } else if (zhiboPkInfo.pkStatus == 2 || zhiboPkInfo.pkStatus == 3) {
                // Statuses 2 and 3 compare the Int scores. A tie shows the pingju tip. Otherwise
                // the left image gets pk_shengli when me is larger and pk_shibai when it is
                // smaller, and the right image the opposite.
                if (me == pkTarget) {
                    fragment.mView.findViewById<TextViewApp>(R.id.pk_pingju_tip_text).visibility = View.VISIBLE
                    fragment.mView.findViewById<TextViewApp>(R.id.pk_chengfa_text).text = "00:00"
                } else if (me > pkTarget) {
                    fragment.mView.findViewById<TextViewApp>(R.id.pk_chengfa_text).text = "惩罚"
                    fragment.mView.findViewById<ImageView>(R.id.pk_shengli_shibai_tip_img_left).visibility =
                        View.VISIBLE
                    fragment.mView.findViewById<ImageView>(R.id.pk_shengli_shibai_tip_img_left)
                        .setImageResource(R.drawable.pk_shengli)
                    fragment.mView.findViewById<ImageView>(R.id.pk_shengli_shibai_tip_img_right).visibility =
                        View.VISIBLE
                    fragment.mView.findViewById<ImageView>(R.id.pk_shengli_shibai_tip_img_right)
                        .setImageResource(R.drawable.pk_shibai)
                } else {
                    fragment.mView.findViewById<TextViewApp>(R.id.pk_chengfa_text).text = "惩罚"
                    fragment.mView.findViewById<ImageView>(R.id.pk_shengli_shibai_tip_img_left).visibility =
                        View.VISIBLE
                    fragment.mView.findViewById<ImageView>(R.id.pk_shengli_shibai_tip_img_left)
                        .setImageResource(R.drawable.pk_shibai)
                    fragment.mView.findViewById<ImageView>(R.id.pk_shengli_shibai_tip_img_right).visibility =
                        View.VISIBLE
                    fragment.mView.findViewById<ImageView>(R.id.pk_shengli_shibai_tip_img_right)
                        .setImageResource(R.drawable.pk_shengli)
                }
            } else {
                // Any other pkStatus, including 0, falls back to 准备 and leaves the timer stopped.
                fragment.mView.findViewById<TextViewApp>(R.id.pk_chengfa_text).text = "准备"
            }

        }


    }

    override fun error(errorInfo: String) {
        // Hands the message to BaseRequestUtil.errorInfoCommon with this observer's mContext and
        // the fragment; the bar and timer are left as they were.
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
