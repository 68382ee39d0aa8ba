package hzy.app.networklibrary.base

import android.app.Application
import cn.jpush.android.api.JPushInterface
import hzy.app.networklibrary.util.AppUtil
import org.litepal.LitePal

/**
 * The Application: keeps the one instance that code without a Context reaches through instance(),
 * and opens the local database (LitePal) and registers with the push service (JPush) at start.
 */
class App : Application() {

    companion object {
        private lateinit var app: App

        fun instance(): App = app
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        AppUtil.resetClick()
        LitePal.initialize(this)
        JPushInterface.init(this)
    }
}
