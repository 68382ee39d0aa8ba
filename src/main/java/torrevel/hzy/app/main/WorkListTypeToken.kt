/*
 * Gson type token that keeps the ArrayList<JianliJsonBean> element type at runtime for parsing.
 */
package torrevel.hzy.app.main

import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.bean.JianliJsonBean

class WorkListTypeToken : TypeToken<ArrayList<JianliJsonBean>>()
