package com.selrelin;

/**
 * Listener for the SDK's status answers; the SDK holds one and calls nothing on it yet.
 */
public interface StatusCallback {
}
