package hyz.app.gaodemaplibrary

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.RefreshLocation
import hzy.app.networklibrary.util.setCityLocation
import hzy.app.networklibrary.util.setDistrictLocation
import java.lang.ref.WeakReference

/**
 * Locating the device through the AMap location client.
 */
class GaodeUtil {

    /**
     * Starts one location report to listener; the returned client locates again on
     * startLocation.
     */
    fun initLocation(listener: AMapLocationListener?): AMapLocationClient {
        val client = AMapLocationClient(App.instance())
        client.setLocationOption(AMapLocationClientOption().setOnceLocation(true))
        client.setLocationListener(listener)
        client.startLocation()
        return client
    }

    /**
     * Keeps the located city and district as the user's location and posts RefreshLocation with
     * the position; a failed report only logs.
     */
    class LocationListener(context: Context) : AMapLocationListener {
        private val weakReference = WeakReference(context)

        override fun onLocationChanged(location: AMapLocation?) {
            val context = weakReference.get() ?: return
            if (location == null || location.errorCode != 0) {
                LogUtil.show("====定位失败====" + location?.errorCode + "====" + location?.errorInfo, "location")
                return
            }
            if (!location.city.isNullOrEmpty()) {
                setCityLocation(context, location.city)
            }
            setDistrictLocation(context, location.district ?: "")
            val event = RefreshLocation()
            event.latitude = location.latitude
            event.longitude = location.longitude
            EventBusUtil.post(event)
        }
    }
}
