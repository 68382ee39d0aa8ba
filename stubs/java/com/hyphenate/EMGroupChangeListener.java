// Part of the stand-in for the Hyphenate (Easemob) IM client and its server, which are not served
// here: an in-memory message store (see EMChatManager).
package com.hyphenate;

/** Registered with the group manager; the in-memory store has no group changes to report. */
public interface EMGroupChangeListener {
}
