package com.cisco.pdm.cli2;

/**
 * Tests the token at the reader's position. Implementations may store what they match in the
 * reader and advance it.
 */
public interface ArgMatcher {
  /**
   * @return true if matcher succeeded
   */
  public boolean matches(TokenReader reader);
}
