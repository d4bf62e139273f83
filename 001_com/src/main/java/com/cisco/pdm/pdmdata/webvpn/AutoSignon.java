/*
 * Collects AutoSignonEntry items as a WebvpnEntryGroup under the keyword "auto-signon".
 */
package com.cisco.pdm.pdmdata.webvpn;

public class AutoSignon extends WebvpnEntryGroup<AutoSignonEntry> {
	public AutoSignon() {
		super("auto-signon");
	}

}
