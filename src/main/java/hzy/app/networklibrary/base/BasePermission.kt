package hzy.app.networklibrary.base

/**
 * Result of StringUtil.requestPermissions: granted, denied (may be asked again) or denied with
 * "don't ask again".
 */
interface BasePermission {
    fun grantPermission(name: String)

    fun deniedAskPermission(name: String)

    fun deniedNoAskPermission(name: String)
}
