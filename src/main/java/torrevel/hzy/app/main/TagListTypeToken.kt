/*
 * Subclassing TypeToken keeps ArrayList<String> at runtime, so Gson can deserialize string arrays.
 */
package torrevel.hzy.app.main

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class TagListTypeToken : TypeToken<ArrayList<String>>() {
}
