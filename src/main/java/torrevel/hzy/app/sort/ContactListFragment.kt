package torrevel.hzy.app.sort

import hzy.app.networklibrary.basbean.PersonInfoBean

/**
 * 联系人列表: the people a group chat picks from. No screen here opens the list, so only its
 * selection, which ChatActivity takes, is written.
 */
class ContactListFragment {

    /**
     * The people picked in the list, for the screen whose hashCode is eventType; selectType 2 is a
     * pick of people to mention (@) in a group chat.
     */
    class SelectListEvent {
        var eventType: String = ""
        var selectType: Int = 0
        var list: ArrayList<PersonInfoBean>? = null
    }
}
