package hzy.app.networklibrary.base

import hzy.app.networklibrary.R

/**
 * The server address, the one setting that points the app at its backend: the system property
 * app.base_url when set (tests and the start command set it to the stubs server they start),
 * else the string resource base_url. Always ends with "/".
 */
fun getBaseUrl(): String {
    val url = System.getProperty("app.base_url")?.takeIf { it.isNotBlank() }
        ?: App.instance().getString(R.string.base_url)
    return if (url.endsWith("/")) url else "$url/"
}
