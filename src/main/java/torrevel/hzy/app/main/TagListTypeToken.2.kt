package torrevel.hzy.app.main

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

/**
 * Subclass keeps ArrayList<String> at runtime so Gson can parse generic lists.
 */
internal class TagListTypeToken : TypeToken<ArrayList<String>>()
