package hzy.app.networklibrary.db

import org.litepal.crud.LitePalSupport

/**
 * An account that logged in on this device, one row per userId.
 */
class LoginInfoLitePal : LitePalSupport() {
    var userId: String? = null
    var phone: String? = null
    var nickname: String? = null
    var headIcon: String? = null

    /** Replaces the row of the same user. */
    override fun saveOrUpdate(): Boolean = saveOrUpdate("userId = ?", userId ?: "")
}
