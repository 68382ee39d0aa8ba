/*
 * Captures the generic type ArrayList<String> so Gson can deserialize string lists.
 */
package torrevel.hzy.app.fabu

import com.google.gson.reflect.TypeToken

class TagListTypeToken : TypeToken<ArrayList<String>>()
