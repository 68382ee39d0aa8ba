package hzy.app.chatlibrary.chat

/**
 * The local extras of a conversation, kept as JSON in its ext field: pinned, the remark shown in
 * place of the name, and for groups whether it was looked at (and when) and whether someone
 * mentioned the user.
 */
class ConversationExtBean {
    var top = false
    var nameAlias: String? = null
    var isLooked = false
    var isAte = false
    var lookedTime = 0L
}
