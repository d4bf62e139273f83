package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.MacAddress;

/** A CommandFilter that parses the next token as a MacAddress and
 * stores it in the given slot.
 */
public class IpAddressMatcher implements CommandFilter {
String label;
int  slot;

public IpAddressMatcher(int  slot, String label) {
  this.slot = slot;
  this.label = label;
}

@Override
public boolean matches(CommandArgs args) {
  String s = args.getNextToken();
  // A missing token fails without advancing.
  if (s == null) return false;
  MacAddress addr;
  try {
    addr = new MacAddress(s);
  } catch (NumberFormatException e) {
    return false ;
  }
  store(args, addr);
  return true;
}

/**
 * The token is consumed only after a successful parse.
 */
void store(CommandArgs args, MacAddress addr) {
  args.setAny(slot, addr);
  args.advanceNext();
}

}
