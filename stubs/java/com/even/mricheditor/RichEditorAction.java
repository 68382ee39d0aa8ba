// Stand-in for the MRichEditor rich-text editor, which is not served here. The real editor is a
// script page in the WebView; no script runs here, so this keeps the document's HTML on the Java
// side: the insert actions append to it, bold and fontSize set the style of what is inserted next,
// and refreshHtml hands the HTML back through the callback. There is no typing in the WebView, so
// enable and disable have nothing to allow or block.
package com.even.mricheditor;

import android.webkit.WebView;

public class RichEditorAction {
    private final StringBuilder html = new StringBuilder();
    private boolean bold;
    private int fontSize;

    public RichEditorAction(WebView webView) {
    }

    public synchronized void insertHtml(String content) {
        String styled = content;
        if (bold) styled = "<b>" + styled + "</b>";
        if (fontSize > 0) styled = "<span style=\"font-size:" + fontSize + "px;\">" + styled + "</span>";
        html.append(styled);
    }

    public synchronized void insertImageUrl(String url) {
        html.append("<img src=\"").append(url.replace("\"", "&quot;")).append("\"/>");
    }

    /** Turns bold on or off for what is inserted next. */
    public synchronized void bold() {
        bold = !bold;
    }

    /** The size in px of what is inserted next. */
    public synchronized void fontSize(int size) {
        fontSize = size;
    }

    public void enable() {
    }

    public void disable() {
    }

    public void refreshHtml(RichEditorCallback callback, RichEditorCallback.OnGetHtmlListener listener) {
        String current;
        synchronized (this) {
            current = html.toString();
        }
        callback.setOnGetHtmlListener(listener);
        callback.returnHtml(current);
    }
}
