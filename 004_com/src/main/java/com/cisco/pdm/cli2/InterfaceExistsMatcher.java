/*
 * Matches when the token from peekToken names an interface found in the reader's config; a null
 * token never matches.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

public class InterfaceExistsMatcher implements ArgMatcher {
	public boolean matches(TokenReader reader) {
		String str = reader.peekToken();
		if (str == null) {
			return false;
		}
		FirewallConfig config = reader.getConfig();
		if (config.findInterfaceByNameliteral(str) != null) {
			return true;
		}
		return false;
	}
}
