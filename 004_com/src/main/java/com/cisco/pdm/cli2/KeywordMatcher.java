/*
 * Matches one token as a port. The token may be a name known to ServiceNameTables.getTcpPortNumber
 * or a number from 0 to 65535. On success it stores the number in the configured int slot and
 * consumes the token.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ServiceNameTables;

public class KeywordMatcher implements ArgMatcher {
  String label;
  int stringIndex;
  int intIndex;

  public KeywordMatcher(int stringIndex, int intIndex, String label) {
    this.stringIndex = stringIndex;
    this.intIndex = intIndex;
    this.label = label;
  }

  public boolean matches(TokenReader reader) {
    String s = reader.peekToken();
    int i = ServiceNameTables.getTcpPortNumber(s);

    if (i != -1) {
      reader.setInt(intIndex, i);
      // A known name also records its text in the string slot; a plain number stores only the int.
      reader.setString(stringIndex, s);
      finish(reader);
      return true;
    }

    int i1;
    try {
      i1 = Integer.parseInt(s);
    } catch ( Throwable t) {
      return false;
    }
    if (i1 >= 0 && i1 <= 65535) {
      reader.setInt(intIndex, i1);
      finish(reader);
      return true;
    }

    return false;
  }

  void finish(TokenReader reader) {
    reader.advanceToken();
  }
}
