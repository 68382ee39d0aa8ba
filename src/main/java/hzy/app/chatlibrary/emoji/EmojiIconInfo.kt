package hzy.app.chatlibrary.emoji

/**
 * One emoji of the panel: the text that stands for it in a message, such as "[微笑]", and its
 * image.
 */
class EmojiIconInfo(val emojiText: String, val icon: Int)
