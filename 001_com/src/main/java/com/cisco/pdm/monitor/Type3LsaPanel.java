package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;

/**
 * Page for type 3 LSAs (summary net link states), filled by OspfDatabaseCtrl from "show ospf
 * database". Names and widths describe the same seven columns, in the order of the controller's
 * row model: process, area, link ID (the summarized network), advertising router, age, sequence,
 * checksum.
 */
public final class Type3LsaPanel extends TablePage {
    public String[] columnNames = {"Process", "Area", "Network", "Advertiser", "Age", "Sequence #",
        "Checksum"};
    public static final int[] columnWidths = {65, 86, 100, 100, 32, 80, 70};

    public Type3LsaPanel() {
        super("OSPF LSA - Type 3",
              "Each row represents one type 3 link state advertisement (LSA).  "
              + "The table displays the IP address of the network summarized by an area border router.");
    }
}
