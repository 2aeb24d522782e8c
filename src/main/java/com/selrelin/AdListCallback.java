package com.selrelin;

/**
 * Marker-only interface.
 */
public interface AdListCallback {
    // marker-only interface
}
