/*
 * Gson type token that keeps the ArrayList<String> type for parsing.
 */
package hzy.app.chatlibrary.chat

import com.google.gson.reflect.TypeToken

class TagListTypeToken : TypeToken<ArrayList<String>>() {}
