/*
 * Argument matcher that succeeds only when the reader has no current token.
 */
package com.cisco.pdm.cli2;

public class MissingIntCondition implements ArgMatcher {
  public boolean matches(TokenReader reader) {
    if (reader.getToken() == null)
      return true;
    return false;
  }
}
