package com.selrelin;

/**
 * Holder of ad updates; the SDK only keeps a reference to it.
 */
interface ProfileCache {
}
