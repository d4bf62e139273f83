/*
 * MAC exemption rule holding a permit flag and two MAC addresses, plus a saved copy of all three
 * taken by nowOnPIXSaveState. mkCommand writes a "mac-list" line from either the current or the
 * saved values, and the saved form is prefixed with "no" to remove it. Rules compare equal by flag
 * and addresses, not by identity.
 */
package com.cisco.pdm.pdmdata;

import java.util.Vector;

public class MacExemptRule extends Rule {
  public static final boolean TRUE_FLAG  = true;

  public static final boolean FALSE_FLAG = false;

  boolean                     permit;

  MacAddress                  source2;

  MacAddress                  destination;

  boolean                     savedPermit;

  MacAddress                  savedSource;

  MacAddress                  savedDestination;

  /**
   * Constructor for MacExemptRule.
   */
  public MacExemptRule(
      boolean permit, MacAddress src, MacAddress dst) {
    super(null, null);
    this.permit = permit;
    source2 = src;
    destination = dst;
  }

  public boolean isRootState() {
    return false;
  }

  public boolean isReadOnly() {
    return false;
  }

  public void reconstruct() {
  }

  public boolean isPermit() {
    return permit;
  }

  public void setPermit(boolean permit) {
    this.permit = permit;
  }

  public MacAddress getSource() {
    return source2;
  }

  public void setSource(MacAddress source) {
    this.source2 = source;
  }

  public MacAddress getDestination() {
    return destination;
  }

  public void setDestination(MacAddress destination) {
    this.destination = destination;
  }

  public String describeSrc() {
    String src = getSource().toString();

    // The destination is appended on a new line only when it is not ffff.ffff.ffff; for example,
    // source 0011.2233.4455 with that destination describes as just "0011.2233.4455".
    if (!getDestination().toString().equals("ffff.ffff.ffff"))
      src = src + "/\n  " + getDestination();

    return src;
  }

  public String describeDst() {
    return "any";
  }

  public void mkCommand(Vector result, boolean current) {
    // Casts the container to MacExemptList, so the rule must sit in such a list when commands are
    // built.
    String name = ((MacExemptList) getRuleContainer()).getEffectiveName();
    boolean permit;
    MacAddress src;
    MacAddress dst;

    if (current) {
      permit = this.permit;
      src = source2;
      dst = destination;
    } else {
      permit = savedPermit;
      src = savedSource;
      dst = savedDestination;
    }

    // For example, list L, permit, source a and destination b give "mac-list L permit a b"; from
    // the saved values the same line becomes "no mac-list L permit a b".
    String s = "mac-list "
        + name
        + " "
        + (permit ? "permit" : "deny")
        + " "
        + src
        + " "
        + dst;

    if (!current)
      s = "no " + s;

    FirewallUtils.addEntry(result, s);
  }

  /**
   * The snapshot taken here is what mkCommand(result, false) later turns into the removal line.
   */
  public void nowOnPIXSaveState() {
    super.nowOnPIXSaveState();
    savedPermit = permit;
    savedSource = source2;
    savedDestination = destination;
  }

  public boolean equals(Object o) {
    if (this == o)
      return true;

    if (o == null)
      return false;

    MacExemptRule ruleObj = null;

    try {
      ruleObj = ((MacExemptRule) o);
    } catch (ClassCastException cce) {
      return false;
    } // end of try-catch

    // Compares by content through matchesRule, which uses equalsAddress for both addresses.
    return matchesRule(ruleObj.isPermit(), ruleObj.getSource(), ruleObj
        .getDestination());
  }// end of equals()

  public boolean matchesRule(
      boolean permit, MacAddress src, MacAddress dst) {
    return (isPermit() == permit && getSource().equalsAddress(src) && getDestination()
        .equalsAddress(dst));
  }// end of matchesRule()

  public String okayToDisableRow() {
    return "Rule Disable feature is not available for the MAC Exempt Rules";
  }
}
