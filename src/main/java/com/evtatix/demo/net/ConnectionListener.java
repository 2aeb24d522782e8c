/*
 * Declares an empty package-private interface with no methods to implement.
 */
package com.evtatix.demo.net;

interface ConnectionListener {
}
