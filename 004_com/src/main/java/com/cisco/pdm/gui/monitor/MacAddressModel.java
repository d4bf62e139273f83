package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;

/**
 * 
 * MacAddressModel extends TablePanel and shows the MAC table
 * information.
 * 
 */
public final class MacAddressModel extends TablePanel {

  /**
   * Constructor for MacAddressModel. 
   */
  public MacAddressModel() {

    // Columns and alignments pair by index.
    super("MAC Address Table", "Each row represents one MAC address table " +
        "entry.");
    setTableRows(new String[] {"Interface", "MAC Address", "Type", "Age"},
		     new String[] {"Left","Left","Center","Right"});
  }

}
