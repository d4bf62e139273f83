/*
 * Matches one token as a port. The token may be a name or number that PortMatch.parsePort accepts
 * for UDP (protocol 17), or a plain integer from 0 to 65535. The number goes into intSlot, and on
 * the parsePort path the token text also goes into stringSlot. The matcher then advances past the
 * token.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.acl.PortMatch;

/** A CommandFilter that recognizes transport protocol port numbers
 * and well-known service names.
 */
public class PortNumberMatcher implements CommandFilter {
int  stringSlot;
int  intSlot;
String keyword;

public PortNumberMatcher(int  stringSlot, int  intSlot, String keyword) {
  this.stringSlot = stringSlot;
  this.intSlot = intSlot;
  this.keyword = keyword;
}

@Override
public boolean matches(CommandArgs args) {
  String s = args.getNextToken();
  // 17 is the UDP protocol number
  int port = PortMatch.parsePort(17, s);
  if (port != -1 && port <= 65535) {
    args.setInt(intSlot, port);
    args.setString(stringSlot, s);
    finish(args);
    return true;
  }
  
  // This fallback takes tokens that parsePort rejects or that come out above 65535. Any parse
  // failure means no match, and the string slot is not written. For example, 70000 fails both
  // checks.
  int n = 0;
  try {
    n = Integer.parseInt(s);
  } catch (Throwable e) {
    return false ;
  }
  if (n < 0 || n > 65535) return false;
  args.setInt(intSlot, n);
  finish(args);
  return true;
  
}

void finish(CommandArgs args) {
  args.advanceNext();
}
}
