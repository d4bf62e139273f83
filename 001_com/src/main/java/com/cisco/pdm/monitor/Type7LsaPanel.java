/*
 * Table page for type 7 LSAs that declares eight column names, their widths and index constants.
 * Each constant gives a name's position in columnNames.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;

public final class Type7LsaPanel extends TablePage {
    public String[] columnNames = {"Process", "Area", "Network", "Advertiser", "Age", "Sequence #",
        "Checksum", "Tag"};
    /**
     * Widths pair with columnNames by position, so both arrays must change together.
     */
    public static final int[] columnWidths = {65, 86, 100, 100, 32, 80, 70, 72};

    public static final int processColumn = 0;
    public static final int areaColumn = 1;
    public static final int networkColumn = 2;
    public static final int advertiserColumn = 3;
    public static final int ageColumn = 4;
    public static final int sequenceColumn = 5;
    public static final int checksumColumn = 6;
    public static final int tagColumn = 7;

    public Type7LsaPanel() {
        super("OSPF LSA - Type 7",
              "Each row represents one type 7 link state advertisement (LSA).  "
              + "The table displays the IP address of the AS external network.");
    }
}
