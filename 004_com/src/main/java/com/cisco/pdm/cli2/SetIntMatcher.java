/*
 * ArgMatcher that always matches, writing secondValue into the reader's int slot firstValue as its
 * side effect.
 */
package com.cisco.pdm.cli2;

public class SetIntMatcher implements ArgMatcher {
	int firstValue;
	int secondValue;

	public SetIntMatcher (int first, int second) {
		firstValue = first;
		secondValue = second;
	}

	public boolean matches(TokenReader reader) {
		reader.setInt(firstValue, secondValue);
		return true;
	}
}
