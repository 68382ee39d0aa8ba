package hzy.app.networklibrary.db

import org.litepal.crud.LitePalSupport

/**
 * Cached profile of a user met in chat or lists (name, avatar, vip), one row per userId; a group
 * member row also carries its conversationId.
 */
class PersonInfoLitePal : LitePalSupport() {
    var userId: String? = null
    var headIcon: String? = null
    var nickname: String? = null
    var vipStatus: Int = 0
    var conversationId: String? = null

    /** Replaces the row of the same user, so the cache keeps one, current, row per user. */
    override fun saveOrUpdate(): Boolean = saveOrUpdate("userId = ?", userId ?: "")
}
