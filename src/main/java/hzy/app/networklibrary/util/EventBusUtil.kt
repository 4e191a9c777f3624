/*
 * Thin wrappers around the default EventBus for registering, plain and sticky posting, and
 * clearing sticky events. Registration and unregistration check isRegistered first, so repeated
 * calls do nothing extra.
 */
package hzy.app.networklibrary.util

import org.greenrobot.eventbus.EventBus

/**
 * EventBus 注册、发送
 */
object EventBusUtil {

    const val TYPE_COMMENT = "TYPE_COMMENT"

    @JvmStatic
    fun register(subscriber: Any) {
        // 没有 @Subscribe 方法的对象注册会抛异常，已注册的不重复注册
        try {
            if (!EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().register(subscriber)
            }
        } catch (e: Exception) {
            // The failure is only printed, so a subscriber that the bus rejects stays unregistered
            // instead of crashing the caller.
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun unRegister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    @JvmStatic
    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    @JvmStatic
    fun postSticky(event: Any) {
        // A sticky event stays held by the bus for later subscribers until removeAllSticky clears
        // it.
        EventBus.getDefault().postSticky(event)
    }

    @JvmStatic
    fun removeAllSticky() {
        EventBus.getDefault().removeAllStickyEvents()
    }
}
