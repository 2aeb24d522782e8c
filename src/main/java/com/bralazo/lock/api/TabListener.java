package com.bralazo.lock.api;

/** What a tab hands MainActivity to hear of tab switches; no tab sets one, MainActivity clears it on a switch. */
public interface TabListener {
}
