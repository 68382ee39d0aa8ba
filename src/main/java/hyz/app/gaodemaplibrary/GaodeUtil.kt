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

/**
 * The device location through AMap: one fix per start of the client.
 */
class GaodeUtil {

    /** A client that reports one fix to listener, started at once. */
    fun initLocation(listener: AMapLocationListener?): AMapLocationClient {
        val client = AMapLocationClient(App.instance())
        client.setLocationOption(AMapLocationClientOption().setOnceLocation(true))
        client.setLocationListener(listener)
        client.startLocation()
        return client
    }

    /**
     * Keeps a fix's city and district (getCityLocation, getDistrictLocation) and reports it with a
     * RefreshLocation event; a failed fix is only logged.
     */
    class LocationListener(private val mContext: Context) : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation?) {
            if (location == null || location.errorCode != 0) {
                LogUtil.show("定位失败：${location?.errorInfo}", "location")
                return
            }
            setCityLocation(mContext, location.city ?: "")
            setDistrictLocation(mContext, location.district ?: "")
            EventBusUtil.post(RefreshLocation(location.latitude, location.longitude))
        }
    }
}
