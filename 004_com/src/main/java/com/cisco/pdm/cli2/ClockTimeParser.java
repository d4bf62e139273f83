package com.cisco.pdm.cli2;

import java.util.StringTokenizer;

/**
 * Matches a time of the form {@code <hour>:<min>:<sec>}, with the hour in [0, 1192]
 * and minutes and seconds in [0, 59].
 * <p>
 * The three values are stored as integers at {@code startIndex}, {@code startIndex + 1}
 * and {@code startIndex + 2}.
 */
public class ClockTimeParser implements ArgMatcher {

  String keyword;

  public ClockTimeParser(int startIndex, String keyword) {
    this.startIndex = startIndex;
    this.keyword = keyword;
  }

  int startIndex;


  public boolean matches(TokenReader reader) {
    String tok = reader.peekToken();
    if (tok == null) return false;

    StringTokenizer st = new StringTokenizer(tok, ":");
    if (!st.hasMoreTokens())
      return false;
    int hour, min, sec;
    try {
      hour = Integer.parseInt(st.nextToken(), 10);
      if (hour < 0 || hour > 1192) {
        return false;
      }
      if (!st.hasMoreTokens())
        return false;
      min = Integer.parseInt(st.nextToken(), 10);
      if (min < 0 || min > 59) {
        return false;
      }
      if (!st.hasMoreTokens())
        return false;
      sec = Integer.parseInt(st.nextToken(), 10);
      if (sec < 0 || sec > 59) {
        return false;
      }
      // A fourth field rejects the token, e.g. "1:2:3:4".
      if (st.hasMoreTokens())
        return false;
    }
    catch (NumberFormatException nfe) {
      return false;
    }

    // The reader is written and advanced only after all three fields pass.
    writeTime(reader, hour, min, sec);

    return true;
  }

  /**
   * For "12:05:30" with startIndex 3, int slots 3, 4 and 5 are set to 12, 5 and 30.
   */
  void writeTime(TokenReader reader, int hour, int min, int sec) {
    reader.setInt(startIndex, hour);
    reader.setInt(startIndex + 1, min);
    reader.setInt(startIndex + 2, sec);
    reader.advanceToken();
  }

}
