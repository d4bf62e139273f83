/*
 * Lays out a table page for IPv6 DHCP relay bindings. The inherited scroll pane is sized to a
 * 300-pixel-high area starting at y 70, and two labels with no text are placed on a row at y 380
 * below it.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;
import com.cisco.common.swing.components.table.ListTable;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class Ipv6DhcpBindingPanel extends TablePage {
    
    public static final String TITLE = "IPV6 DHCP Relay Binding";
    private static String DESCRIPTION = "Each row represents one DHCP bind information.";
    
    JLabel label1;
    JLabel label2;
        
    public String[] columnNames = {"IP Address", "Interface", "DUID", " Timeout"};

    /**
     * Indexes into columnNames, in the same order as the headings.
     */
    public static final int COL_IP_ADDRESS = 0;
    public static final int COL_INTERFACE = 1;
    public static final int COL_DUID = 2;
    public static final int COL_TIMEOUT = 3;

    public static final int[] columnWidths = { 100 , 100, 100, 100 };

    ListTable bindingTable;
    JScrollPane bindingScroll;
    
    private static final int PANE_HEIGHT = 300;
    
    public Ipv6DhcpBindingPanel() {
        super(TITLE, DESCRIPTION);
        label1 = new JLabel();
        label2 = new JLabel();
        
        bindingTable = new ListTable();
        bindingScroll = new JScrollPane(bindingTable);
        
        // PANE_HEIGHT puts the bottom of the table area at y 370, which leaves 10 pixels above the
        // labels at y 380.
        scrollPane.setBounds(32, 70, 545, PANE_HEIGHT);
        
        add(label1);
        label1.setBounds(32, 380, 272, 28);
        add(label2);
        label2.setBounds(168, 380, 272, 28);
        
    }
}
