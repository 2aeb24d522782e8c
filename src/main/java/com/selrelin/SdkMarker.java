package com.selrelin;

/**
 * Marker-only interface.
 */
public interface SdkMarker {
    // marker-only interface
}
