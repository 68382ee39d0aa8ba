// Part of the stand-in for the Hyphenate (Easemob) IM client and its server, which are not served
// here: an in-memory message store (see EMChatManager).
package com.hyphenate;

/** Registered with the contact manager; the in-memory store keeps no contact lists to report on. */
public interface EMContactListener {
}
