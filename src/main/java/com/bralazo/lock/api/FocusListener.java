package com.bralazo.lock.api;

/** What a tab hands MainActivity to hear of window focus; no tab sets one, MainActivity clears it on a tab switch. */
public interface FocusListener {
}
