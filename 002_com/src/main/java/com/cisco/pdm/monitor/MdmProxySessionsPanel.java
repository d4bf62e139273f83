/*
 * A table page titled "MDM Proxy Sessions" that sets eight column headers, a width for each and
 * index constants in the same order, and moves the inherited table pane to fixed bounds.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.panels.TablePage;

public class MdmProxySessionsPanel
        extends TablePage
{
    public static final String TITLE = "MDM Proxy Sessions";
    static final String DESCRIPTION = "Each row represents one MDM Proxy Session type.";
    public String[] columnNames = { "Type", "Duration", "User", "Device", "UDID", "OS", "Bytes from client", "Bytes to client" };
    /**
     * The UDID column gets 230 pixels and every other column gets 75.
     */
    public static final int[] columnWidths = { 75, 75, 75, 75, 230, 75, 75, 75 };
    public static final int COL_TYPE = 0;
    public static final int COL_DURATION = 1;
    public static final int COL_USER = 2;
    public static final int COL_DEVICE = 3;
    public static final int COL_UDID = 4;
    public static final int COL_OS = 5;
    public static final int COL_BYTES_FROM_CLIENT = 6;
    public static final int COL_BYTES_TO_CLIENT = 7;
    
    public MdmProxySessionsPanel()
    {
        super("MDM Proxy Sessions", "Each row represents one MDM Proxy Session type.");
        
        layoutComponents();
    }
    
    private void layoutComponents()
    {
        // Places the table 32 pixels from the left and 100 from the top, 750 wide and 320 tall.
        this.tablePane.setBounds(32, 100, 750, 320);
    }
}
