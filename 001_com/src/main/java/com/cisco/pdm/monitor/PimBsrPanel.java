/*
 * A TablePage titled "PIM BSR Router" that declares names, widths and indexes for a two-column
 * attribute and value table.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;

public class PimBsrPanel extends TablePage {
    public String[] columnNames = {"Attribute", "Value"};

    public static final int[] columnWidths = {10, 10};
    public static final int ATTRIBUTE_COLUMN=0;
    public static final int VALUE_COLUMN=1;
    
    
    public PimBsrPanel() {
        super("PIM BSR Router", "PIM BSR Router configuration details.");
    }
}
