/*
 * Stand-in for the chat SDK (io.hyphenate:hyphenate-chat), whose classes can't run on the JVM under
 * Robolectric: what a message carries (only text here, EMTextMessageBody).
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
