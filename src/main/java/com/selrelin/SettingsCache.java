package com.selrelin;

/**
 * Holder of loaded ad settings; the SDK only keeps a reference to it.
 */
interface SettingsCache {
}
