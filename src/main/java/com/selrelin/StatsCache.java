package com.selrelin;

/**
 * Holder of loaded offers; the SDK only keeps a reference to it.
 */
interface StatsCache {
}
