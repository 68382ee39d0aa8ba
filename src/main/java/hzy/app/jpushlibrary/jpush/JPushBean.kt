package hzy.app.jpushlibrary.jpush

import java.io.Serializable

/**
 * The action of a tapped push notification, handed to MainActivity as the Serializable extra
 * "action"; type says which screen it leads to.
 */
class JPushBean : Serializable {
    var type = 0
}
