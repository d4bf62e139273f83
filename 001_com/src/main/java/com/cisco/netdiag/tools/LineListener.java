/*
 * Callback through which CommandRunner's stream pumps deliver each output line.
 */
package com.cisco.netdiag.tools;

public interface LineListener {
	void onLine(String line);
}
