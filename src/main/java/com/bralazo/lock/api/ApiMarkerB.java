/*
 * Empty interface with no members; implementing it adds no behaviour.
 */
package com.bralazo.lock.api;

public interface ApiMarkerB {
}
