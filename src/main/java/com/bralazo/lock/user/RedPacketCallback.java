/*
 * Marker interface with no methods; RedPacketPopup only requires a non-null instance and keeps it
 * as its listener.
 */
package com.bralazo.lock.user;

public abstract interface RedPacketCallback
{
}
