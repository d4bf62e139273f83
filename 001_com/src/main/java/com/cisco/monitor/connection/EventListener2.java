/*
 * Callback contract for connection state changes and for each line received.
 */
package com.cisco.monitor.connection;

public interface EventListener2
{
	public void onConnectionEvent(int state, String message);
	public void onLine(String line);
	public String getListenerName();
}
