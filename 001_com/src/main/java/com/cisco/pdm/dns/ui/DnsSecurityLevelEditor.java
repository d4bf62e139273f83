/*
 * Shows a DNS inspection map's settings as summary text. getOptions casts the inherited setting to
 * DnsInspectMap and turns it into eight labelled lines, and isCustomizable returns false.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;
import com.cisco.pdm.pdmdata.dns.DnsInspectMap;

/**
 * <p>DnsSecurityLevelEditor</p>
 */
public class DnsSecurityLevelEditor extends SecurityLevelEditor {

  /**
   * <p>Constructor for DnsSecurityLevelEditor.</p>
   *
   * @param defaultMap a boolean.
   * @param context a {@link com.cisco.pdm.ui.ManagerApplet} object.
   */
  public DnsSecurityLevelEditor(boolean defaultMap, ManagerApplet context) {
    super("dns", defaultMap, false, context);
  }

  /** {@inheritDoc} */
  @Override
  public String[] getOptions() {
    String[] options = new String[8];
    DnsInspectMap map = (DnsInspectMap) setting;
    // Slots are filled by index, not in source order, so the list reads: DNS Guard, Nat-rewrite,
    // Protocol Enforcement, ID Randomization, Tcp-inspection, message length, mismatch logging,
    // TSIG. A maximum length of -1 is shown as Disabled. A length of 512 yields one entry holding
    // two lines, split by the newline.
    if (map.getDnsMaxLength() != -1) {
      options[5] = "Message Length Check: Enabled.\nMessage Length Maximum: " + map.getDnsMaxLength();
    } else {
      options[5] = "Message Length Check: Disabled";
    }
    options[0] = "DNS Guard: " + (map.isDnsGuard() ? "Enabled" : "Disabled");
    options[2] = "Protocol Enforcement: " +(map.isProtocolEnforcement() ? "Enabled" : "Disabled");
    options[1] = "Nat-rewrite: " +(map.isNatReWrite() ? "Enabled" : "Disabled");
    options[3] = "ID Randomization: " +(map.isIdRandomization() ? "Enabled" : "Disabled");
    options[4] = "Tcp-inspection: " +(map.isTcpInspection() ? "Enabled" : "Disabled");
    options[6] = "Mismatch Rate Logging: " +(map.isMismatchRateLog() ? "Enabled" : "Disabled");
    // TSIG reads as enforced when either the enforced flag or the logged flag is set.
    if (!map.isTsigEnforced() && !map.isTsigLogged()) {
      options[7] = "TSIG Resource Record: Not Enforced";
    } else {
      options[7] = "TSIG Resource Record: Enforced";
    }

    return options;
  }

  /** {@inheritDoc} */
  @Override
  public boolean isCustomizable() {
    return false;
  }

}
