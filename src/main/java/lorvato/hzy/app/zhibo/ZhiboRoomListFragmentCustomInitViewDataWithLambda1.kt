/*
 * Turns a horizontal swipe on the room layout into qingping mode changes through state shared on
 * custom. ACTION_DOWN records rawX in custom.downX; ACTION_UP or ACTION_CANCEL measures the move
 * against a quarter of the display width and calls loadQingping, tuichuQingping or openDraw. Every
 * event then goes to gestureDetector.
 */
package lorvato.hzy.app.zhibo

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class ZhiboRoomListFragmentCustomInitViewDataWithLambda1(private val thisWith:FrameLayout,private val gestureDetector:GestureDetector,private val custom:ZhiboRoomListFragmentCustom,private val info:ZhiboRoomInfo,private val isAuto:Boolean):
    View.OnTouchListener{
    override fun onTouch( v:View,event:MotionEvent):Boolean {
        when(event.action){
            MotionEvent.ACTION_DOWN->{
                // Cleared at the start of each gesture; openDraw below runs only while it is
                // false.
                custom.isScrollQingping=false
                custom.downX =event.rawX
                // Keeps the parent of zhibo_root_layout from intercepting the rest of this
                // gesture; the ?. skips this when there is no parent.
                thisWith.findViewById<FrameLayout>(R.id.zhibo_root_layout).parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_CANCEL,MotionEvent.ACTION_UP->{
                // Lets the parent intercept again; CANCEL is handled like UP, so a cancelled
                // gesture is still evaluated.
                thisWith.findViewById<FrameLayout>(R.id.zhibo_root_layout).parent?.requestDisallowInterceptTouchEvent(false)
                // No mode change is started while custom.isQingpingAniming is true.
                if (!custom.isQingpingAniming){
                    // Horizontal swipes wider than a quarter of the screen switch the clear-screen mode
                    val distance = AppUtil.getDisplayW()/4
                    LogUtil.show("${MotionEvent.actionToString(event.action)}  distance："+distance+"  downX:"+custom.downX+"  event.x ："+event.rawX+"  (event.rawX - downEvent.rawX):"+ (event.rawX -custom.downX)+" ","GestureDetector")

                    when{
                        // Example: a display 1080 px wide gives distance 270; moving from rawX 100
                        // to 400 is +300 > 270, so loadQingping runs if tuichu_qingping_text is
                        // not visible.
                        event.rawX-custom.downX>distance->{
                            if (custom.mView.findViewById<TextViewApp>(R.id.tuichu_qingping_text).visibility!=View.VISIBLE){
                                custom.loadQingping()
                            }
                        }
                        // Leftward moves past -distance call tuichuQingping if
                        // tuichu_qingping_text shows, else openDraw on a ZhiboRoomListActivity.
                        event.rawX-custom.downX<-distance->{
                            if (custom.mView.findViewById<TextViewApp>(R.id.tuichu_qingping_text).visibility==View.VISIBLE){
                                custom.isScrollQingping=true
                                custom.tuichuQingping()

                            }else{
                                val mContext = custom.mContext
                                if (!custom.isScrollQingping&&mContext is ZhiboRoomListActivity){
                                    mContext.openDraw()
                                }
                            }
                        }
                        else->{
                            // A move within ±distance, such as a tap, snaps the layout back to the
                            // mode it was dragged from: tuichuQingping when the exit text is hidden,
                            // loadQingping when it is shown.
                            if (custom.mView.findViewById<TextViewApp>(R.id.tuichu_qingping_text).visibility!=View.VISIBLE){
                                custom.tuichuQingping()
                            }else if(custom.mView.findViewById<TextViewApp>(R.id.tuichu_qingping_text).visibility==View.VISIBLE){
                                custom.loadQingping()
                            }
                        }

                    }
                }

            }
        }
        // Every action reaches gestureDetector; returning true consumes the event, so the rest of
        // the gesture keeps arriving here.
        gestureDetector.onTouchEvent(event)
        return true
    }
}
