/*
 * Keeps the fixed table of chat emoji, each a bracketed text code with one drawable, and turns
 * those codes inside message text into inline images. mIcons is built once from mListEmoji, so a
 * code lookup is a map read rather than a list scan. getSmiledText runs mPattern over the text,
 * looks each bracketed run up in mIcons and lays an ImageSpan over the matched characters. The
 * characters themselves are never changed.
 */
package hzy.app.chatlibrary.emoji

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.support.v4.content.ContextCompat
import hzy.app.chatlibrary.R
import java.util.regex.Pattern

/**
 * The emoji of the chat: their list, and the turning of their texts ("[微笑]") into images.
 */
object EmojiUtils {

    /**
     * Every emoji in panel order; EmojiFragment shows it in pages of PAGE_SIZE (ChatConstant).
     */
    val mListEmoji: ArrayList<EmojiIconInfo> = arrayListOf(
            EmojiIconInfo("[微笑]", R.drawable.chat_emoji_01),
            EmojiIconInfo("[撇嘴]", R.drawable.chat_emoji_02),
            EmojiIconInfo("[色]", R.drawable.chat_emoji_03),
            EmojiIconInfo("[发呆]", R.drawable.chat_emoji_04),
            EmojiIconInfo("[得意]", R.drawable.chat_emoji_05),
            EmojiIconInfo("[流泪]", R.drawable.chat_emoji_06),
            EmojiIconInfo("[害羞]", R.drawable.chat_emoji_07),
            EmojiIconInfo("[闭嘴]", R.drawable.chat_emoji_08),
            EmojiIconInfo("[睡]", R.drawable.chat_emoji_09),
            EmojiIconInfo("[大哭]", R.drawable.chat_emoji_10),
            EmojiIconInfo("[尴尬]", R.drawable.chat_emoji_11),
            EmojiIconInfo("[发怒]", R.drawable.chat_emoji_12),
            EmojiIconInfo("[调皮]", R.drawable.chat_emoji_13),
            EmojiIconInfo("[呲牙]", R.drawable.chat_emoji_14),
            EmojiIconInfo("[惊讶]", R.drawable.chat_emoji_15),
            EmojiIconInfo("[难过]", R.drawable.chat_emoji_16),
            EmojiIconInfo("[酷]", R.drawable.chat_emoji_17),
            EmojiIconInfo("[冷汗]", R.drawable.chat_emoji_18),
            EmojiIconInfo("[抓狂]", R.drawable.chat_emoji_19),
            EmojiIconInfo("[吐]", R.drawable.chat_emoji_20),
            EmojiIconInfo("[偷笑]", R.drawable.chat_emoji_21),
            EmojiIconInfo("[愉快]", R.drawable.chat_emoji_22),
            EmojiIconInfo("[白眼]", R.drawable.chat_emoji_23),
            EmojiIconInfo("[傲慢]", R.drawable.chat_emoji_24),
            EmojiIconInfo("[饥饿]", R.drawable.chat_emoji_25),
            EmojiIconInfo("[困]", R.drawable.chat_emoji_26),
            EmojiIconInfo("[惊恐]", R.drawable.chat_emoji_27),
            EmojiIconInfo("[流汗]", R.drawable.chat_emoji_28),
            EmojiIconInfo("[憨笑]", R.drawable.chat_emoji_29),
            EmojiIconInfo("[悠闲]", R.drawable.chat_emoji_30),
            EmojiIconInfo("[奋斗]", R.drawable.chat_emoji_31),
            EmojiIconInfo("[咒骂]", R.drawable.chat_emoji_32),
            EmojiIconInfo("[疑问]", R.drawable.chat_emoji_33),
            EmojiIconInfo("[嘘]", R.drawable.chat_emoji_34),
            EmojiIconInfo("[晕]", R.drawable.chat_emoji_35),
            EmojiIconInfo("[疯了]", R.drawable.chat_emoji_36),
            EmojiIconInfo("[衰]", R.drawable.chat_emoji_37),
            EmojiIconInfo("[骷髅]", R.drawable.chat_emoji_38),
            EmojiIconInfo("[敲打]", R.drawable.chat_emoji_39),
            EmojiIconInfo("[再见]", R.drawable.chat_emoji_40),
            EmojiIconInfo("[擦汗]", R.drawable.chat_emoji_41),
            EmojiIconInfo("[抠鼻]", R.drawable.chat_emoji_42),
            EmojiIconInfo("[鼓掌]", R.drawable.chat_emoji_43),
            EmojiIconInfo("[坏笑]", R.drawable.chat_emoji_44),
            EmojiIconInfo("[左哼哼]", R.drawable.chat_emoji_45),
            EmojiIconInfo("[右哼哼]", R.drawable.chat_emoji_46),
            EmojiIconInfo("[哈欠]", R.drawable.chat_emoji_47),
            EmojiIconInfo("[鄙视]", R.drawable.chat_emoji_48),
            EmojiIconInfo("[委屈]", R.drawable.chat_emoji_49),
            EmojiIconInfo("[快哭了]", R.drawable.chat_emoji_50),
            EmojiIconInfo("[阴险]", R.drawable.chat_emoji_51),
            EmojiIconInfo("[亲亲]", R.drawable.chat_emoji_52),
            EmojiIconInfo("[可怜]", R.drawable.chat_emoji_53),
            EmojiIconInfo("[菜刀]", R.drawable.chat_emoji_54),
            EmojiIconInfo("[西瓜]", R.drawable.chat_emoji_55),
            EmojiIconInfo("[啤酒]", R.drawable.chat_emoji_56),
            EmojiIconInfo("[咖啡]", R.drawable.chat_emoji_57),
            EmojiIconInfo("[猪头]", R.drawable.chat_emoji_58),
            EmojiIconInfo("[玫瑰]", R.drawable.chat_emoji_59),
            EmojiIconInfo("[爱心]", R.drawable.chat_emoji_60)
    )

    /**
     * The table holds 60 entries, so 20 a page gives exactly 3 pages; a 61st emoji would start a
     * fourth page holding one.
     */
    const val PAGE_SIZE = 20

    /**
     * Declared below mListEmoji so that its initializer runs after the list is filled; moved above
     * it, the list would still be null here. associate keeps the last pair for a repeated key, so
     * a duplicated text code would map to the later drawable.
     */
    private val mIcons: Map<String, Int> = mListEmoji.associate { it.emojiText to it.icon }

    /**
     * Matches "[", then one or more characters that are neither "[" nor "]", then "]". In
     * "a[[微笑]b[x]" the matches are "[微笑]" and "[x]"; "[]" matches nothing, and matches never nest.
     */
    private val mPattern = Pattern.compile("\\[[^\\[\\]]+\\]")

    /**
     * The text with each known emoji text shown as its image, 20dp high; other bracketed words
     * stay text.
     */
    fun getSmiledText(context: Context, text: CharSequence?): Spannable {
        // A null text becomes an empty builder, so the result is never null. The spans of a
        // Spanned input are copied into the builder along with its characters.
        val spannable = SpannableStringBuilder(text ?: "")
        // 20dp in pixels, truncated: density 3.0 gives 60, and density 2.625 gives 52.5, which
        // becomes 52.
        val size = (20 * context.resources.displayMetrics.density).toInt()
        // setSpan adds no characters, so the match offsets stay valid while spans are added inside
        // the loop.
        val matcher = mPattern.matcher(spannable)
        while (matcher.find()) {
            // A bracketed run with no entry, such as "[x]", is skipped and stays as text.
            val icon = mIcons[matcher.group()] ?: continue
            val drawable = ContextCompat.getDrawable(context, icon) ?: continue
            // Without bounds the drawable keeps its empty default bounds, and ImageSpan would draw
            // nothing.
            drawable.setBounds(0, 0, size, size)
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the code outside the image
            // span.
            spannable.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }
}
