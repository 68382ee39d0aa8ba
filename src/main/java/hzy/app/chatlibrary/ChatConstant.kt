/*
 * Cuts the shared emoji list into fixed-size pages once, when the object is first used.
 */
package hzy.app.chatlibrary

import hzy.app.chatlibrary.emoji.EmojiIconInfo
import hzy.app.chatlibrary.emoji.EmojiUtils

object ChatConstant {

    /**
     * The three pages of the emoji panel, cut in order from EmojiUtils.mListEmoji.
     */
    val mListEmoji1: ArrayList<EmojiIconInfo> = page(0)
    val mListEmoji2: ArrayList<EmojiIconInfo> = page(1)
    val mListEmoji3: ArrayList<EmojiIconInfo> = page(2)

    private fun page(index: Int): ArrayList<EmojiIconInfo> {
        val list = EmojiUtils.mListEmoji
        // Both ends are clamped to the size, so a short list gives shorter or empty pages.
        val from = minOf(index * EmojiUtils.PAGE_SIZE, list.size)
        return ArrayList(list.subList(from, minOf(from + EmojiUtils.PAGE_SIZE, list.size)))
    }
}
