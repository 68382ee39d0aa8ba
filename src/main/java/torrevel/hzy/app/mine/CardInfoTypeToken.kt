/*
 * Captures CardInfoBean as a generic type so Gson can deserialize JSON into it.
 */
package torrevel.hzy.app.mine

import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.bean.CardInfoBean

class CardInfoTypeToken : TypeToken<CardInfoBean>() {
}
