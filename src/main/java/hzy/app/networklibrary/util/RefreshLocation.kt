package hzy.app.networklibrary.util

/**
 * Event: a new location was found (latitude 0 means none yet, ask again); MainActivity uploads
 * it.
 */
class RefreshLocation(var latitude: Double = 0.0, var longitude: Double = 0.0)
