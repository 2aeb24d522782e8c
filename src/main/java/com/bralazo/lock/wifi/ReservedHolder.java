/*
 * Declares an empty final class with no fields or methods.
 */
package com.bralazo.lock.wifi;

public final class ReservedHolder {
}
