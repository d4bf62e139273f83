/*
 * Lays out a statistics page with the inherited table on top, a status label below it and a
 * second, smaller table underneath, all at fixed coordinates. Two sets of column names, each with
 * its own index constants and widths, describe two-column tables for relay messages and relay
 * errors.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;
import com.cisco.dnd.EnhancedTable;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class Ipv6DhcpStatsPanel extends TablePage 
{

    public static final String TITLE = " IPV6 DHCP Statistics";
    
    private static String DESCRIPTION = "Each row represents one IPV6 DHCP message type.";

    JLabel statusLabel;
    public String columnNames[] = {"Relay Message",
                                   "Value"};

    public static final int COL_RELAY_MESSAGE = 0;
    public static final int COL_VALUE = 1;

    
    
    public static final int columnWidths[] = {200, 140};
    EnhancedTable messageTable;
    JScrollPane tableScroll;
    
    public String errorColumnNames[] = {" Relay Error",
    									"Value"};

    public static final int COL_RELAY_ERROR = 0;
    public static final int COL_ERROR_VALUE = 1;
    
    
    public static final int errorColumnWidths[] = {200, 130};


    public Ipv6DhcpStatsPanel()
    {
        super(TITLE, DESCRIPTION);
        statusLabel = new JLabel();
        messageTable = new EnhancedTable();
        tableScroll = new JScrollPane(messageTable);
        
        // With PANEL_HEIGHT at 190, the upper table spans y 70 to 260. The status label at y 263
        // sits just below it, and the lower table starts at y 300 and ends at 425.
        scrollPane.setBounds (32, 70, 545, PANEL_HEIGHT);
        
        add(statusLabel);
        statusLabel.setBounds(32, 263, 272, 28);
        
        tableScroll.setBounds(32, 300, 325,125);
        add(tableScroll);

    } //constructor 
 
    /**
     * As a static final int constant, its value is fixed at compile time, so the constructor above
     * sees 190 even though this declaration comes later.
     */
    private static final int PANEL_HEIGHT = 190;
    

}
