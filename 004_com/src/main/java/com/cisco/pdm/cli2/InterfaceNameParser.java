/*
 * Matches the next token only when the configuration's NAT-rule lookup finds it, then stores it in
 * a string slot, writes the fixed flag into an int slot and consumes the token.
 */
package com.cisco.pdm.cli2;

public class InterfaceNameParser implements ArgMatcher {

	String keyword;
	int keywordId;
	int valueId;
	int flag;

	public InterfaceNameParser(int keywordId, int valueId, int flag, String cmd) {
		this.keywordId = keywordId;
		this.valueId = valueId;
		this.flag=flag;
		keyword = cmd;
	}

	public boolean matches(TokenReader s) {
		String token = s.peekToken();
		if (token == null) {
			// can't match anything on an empty line
			return false;
		}

		// must be known to the configuration
		if (s.getConfig().findNatRule(token) == null) {
			return false;
		}
		store(s, token);
		return true;
	}

	void store(TokenReader s, String value) {
		s.setString(keywordId, value);
		s.setInt(valueId,flag);
		s.advanceToken();

	}

}
