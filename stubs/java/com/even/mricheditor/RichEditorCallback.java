// Part of the stand-in for the MRichEditor rich-text editor, which is not served here (see
// RichEditorAction): the screen's callback, which hands the document's HTML back.
package com.even.mricheditor;

public abstract class RichEditorCallback {
    public interface OnGetHtmlListener {
        void getHtml(String html);
    }

    /** Set by RichEditorAction.refreshHtml, which then hands the HTML in through returnHtml. */
    private OnGetHtmlListener onGetHtmlListener;

    void setOnGetHtmlListener(OnGetHtmlListener listener) {
        onGetHtmlListener = listener;
    }

    void returnHtml(String html) {
        if (onGetHtmlListener != null) onGetHtmlListener.getHtml(html);
    }

    /** Called by the editor page when a style at the cursor changes (this editor has no page). */
    public abstract void notifyFontStyleChange(ActionType type, String value);

    /** Called by the editor page when the user taps in it, true on an image (this editor has no page). */
    public abstract void clickImg(boolean current);
}
