package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;

/**
 * 
 * MacAddressTablePanel extends TablePanel and shows the MAC table
 * information.
 * 
 */
public final class MacAddressTablePanel extends TablePanel {

  /**
   * Constructor for MacAddressTablePanel. 
   */
  public MacAddressTablePanel() {

    // Columns and alignments pair by index.
    super("MAC Address Table", "Each row represents one MAC address table " +
        "entry.");
    setTableRows(new String[] {"Interface", "MAC Address", "Type", "Age"},
		     new String[] {"Left","Left","Center","Right"});
  }

}
