/*
 * Holds the text of one ticker line and nothing else.
 */
package com.bralazo.lock.bean;

/** One line of the broadcast ticker (/v1/broadcast/, field "t"). */
public class BroadcastItem {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
