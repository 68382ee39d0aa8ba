/*
 * Turns HTML from a server into styled text for a TextView and controls whether links can be
 * tapped. When links are clickable, the HTML's own link spans are replaced with spans that open
 * WebViewActivity. Plain web addresses in the text that are not already links are then given the
 * same span.
 */
package torrevel.hzy.app.html

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Patterns
import android.view.View
import android.widget.TextView
import torrevel.hzy.app.common.WebViewActivity

/**
 * Rich text of posts and news in a TextView.
 */
object HtmlUtil {

    /**
     * The HTML as styled text; with isClick its links (<a> and bare web addresses) open in
     * WebViewActivity when tapped.
     */
    @Suppress("DEPRECATION")
    fun setTextLinkOpenByWebView(mContext: Context, content: String?, textView: TextView, isClick: Boolean = true): CharSequence {
        val html = content ?: ""
        // On API 24 and above, the legacy mode is requested explicitly. Older versions use the
        // one-argument form.
        val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        else Html.fromHtml(html)
        val text = SpannableStringBuilder(spanned)
        // a trailing paragraph leaves empty lines behind
        while (text.isNotEmpty() && text[text.length - 1] == '\n') text.delete(text.length - 1, text.length)
        if (!isClick) {
            // Removing the spans keeps the link text but stops it from acting as a link.
            text.getSpans(0, text.length, URLSpan::class.java).forEach { text.removeSpan(it) }
            return text
        }
        text.getSpans(0, text.length, URLSpan::class.java).forEach {
            val start = text.getSpanStart(it)
            val end = text.getSpanEnd(it)
            text.removeSpan(it)
            // The replacement span covers the same range as the link it replaces.
            text.setSpan(OpenUrlSpan(it.url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val matcher = Patterns.WEB_URL.matcher(text)
        while (matcher.find()) {
            // Any range already covered by a clickable span is skipped, so the existing link span
            // is left as it is.
            if (text.getSpans(matcher.start(), matcher.end(), ClickableSpan::class.java).isEmpty()) {
                text.setSpan(OpenUrlSpan(matcher.group()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // Without this movement method, taps on the spans are not delivered.
        textView.movementMethod = LinkMovementMethod.getInstance()
        return text
    }

    private class OpenUrlSpan(private val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            WebViewActivity.newInstance(widget.context, if (url.contains("://")) url else "http://$url")
        }
    }
}
