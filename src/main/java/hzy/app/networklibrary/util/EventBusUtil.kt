package hzy.app.networklibrary.util

import org.greenrobot.eventbus.EventBus

object EventBusUtil {

    /**
     * Registers the subscriber when it has @Subscribe methods; a class without any is skipped.
     */
    fun register(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (bus.isRegistered(subscriber)) return
        try {
            bus.register(subscriber)
        } catch (e: Exception) {
            // no @Subscribe method in the class and its superclasses
        }
    }

    fun unregister(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (bus.isRegistered(subscriber)) bus.unregister(subscriber)
    }

    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    fun postSticky(event: Any) {
        EventBus.getDefault().postSticky(event)
    }

    fun removeAllSticky() {
        EventBus.getDefault().removeAllStickyEvents()
    }
}
