// Part of the stand-in for the MRichEditor rich-text editor, which is not served here (see
// RichEditorAction).
package com.even.mricheditor;

/** A style that RichEditorCallback.notifyFontStyleChange reports. */
public enum ActionType {
    BOLD
}
