package hzy.app.chatlibrary.chat

import hzy.app.networklibrary.basbean.PersonInfoBean

/**
 * An action for the chat screen tagged with eventType: type 6 inserts a mention (ateValue, then
 * ateName with ateId), type 7 sends personInfoBean as a business card.
 */
class PublishEvent {
    var eventType = ""
    var type = 0
    var ateName = ""
    var ateId = 0
    var ateValue = ""
    var personInfoBean = PersonInfoBean()
}
