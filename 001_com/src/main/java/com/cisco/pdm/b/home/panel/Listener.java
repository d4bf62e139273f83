/*
 * Receives poller updates: a flag naming the data kind, a time text and the data.
 */
package com.cisco.pdm.b.home.panel;

interface Listener {
	void onUpdate(int type, String timestamp, Object data);
}
