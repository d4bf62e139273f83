/*
 * Turns a list of MAC exemption rules into device commands appended to a caller's vector. It emits
 * either the base list's commands plus an "aaa mac-exempt match" binding or, when a rewrite is
 * needed, a full rebuild under the effective name.
 */
package com.cisco.pdm.pdmdata;

import java.util.Vector;

public class MacExemptList extends AccessControlList {
  public static final int NO_VALUE = 0x80000000;

  /**
   * Constructor for MacExemptList.
   */
  public MacExemptList(
      FirewallConfig fo, String name, int type) {
    super(fo, name, type);
  }

  /**
   * Returns only the number of commands appended here, counted from the vector's size on entry.
   */
  public int buildCommands(Vector commands) {
    int nCommands = commands.size();

    if (needsRewrite())
      return collectChangeCommands(commands);

    setPendingName(null);

    int len = super.buildCommands(commands);

    // The match line is added only when rules exist and the base class emitted at least one
    // command.
    if (getRuleCount() > 0 && len != 0)
      FirewallUtils.addEntry(commands, "aaa mac-exempt match "
          + name);

    return commands.size() - nCommands;
  }

  private int collectChangeCommands(Vector commands) {
    int nCommands = commands.size();

    setPendingName(getSwapName());

    // If the name changed, the old binding and list are cleared before every rule is re-emitted.
    if (!getName().equals(getEffectiveName())) {
      FirewallUtils.addEntry(commands, "no aaa mac-exempt match "
          + name);

      FirewallUtils.addEntry(commands, "clear configure mac-list "
          + name);
    }

    for (int i = 0; i < rules.size(); i++)
      ((Rule) rules.elementAt(i)).mkCommand(commands, true);

    if (getRuleCount() > 0)
      FirewallUtils.addEntry(commands, "aaa mac-exempt match "
          + getEffectiveName());

    return commands.size() - nCommands;
  }

  public boolean equals(Object o) {
    MacExemptList listObj = null;

    try {
      listObj = ((MacExemptList) o);
    } catch (ClassCastException cce) {
      return false;
    } // end of try-catch

    return listObj != null && name.equals(listObj.getName());
  }// end of equals()

  /**
   * indexOfRule
   * 
   * @param isPermit
   * @param srcMac
   * @param dstMac
   * @return index of the matching rule, or -1 if none matches
   */
  public int indexOfRule(
      boolean isPermit,
      MacAddress srcMac,
      MacAddress dstMac) {
    int count = getRuleCount();

    for (int i = 0; i < count; i++) {
      MacExemptRule curRule = (MacExemptRule) getRule(i);

      if (curRule.matchesRule(isPermit, srcMac, dstMac))
        return i;
    }

    return -1;
  }// end of indexOfRule()

  /**
   * Renames this list to its effective name before copying, so the original is changed as well as
   * the clone.
   */
  public Object clone() {
    setName(getEffectiveName());
    return super.clone();
  }
}
