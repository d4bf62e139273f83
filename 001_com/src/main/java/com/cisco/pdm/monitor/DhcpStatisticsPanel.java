/*
 * Lays out a DHCP statistics page with fixed pixel bounds: the inherited table scroll pane at the
 * top, a total label and a summary label side by side below it, and a message-type table
 * underneath. Column names, column indexes and widths for the message and counter tables are
 * exposed as fields for other code to apply.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;
import com.cisco.dnd.EnhancedTable;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class DhcpStatisticsPanel extends TablePage
{
    public static final String TITLE = "DHCP Statistics";
    private static String DESCRIPTION = "Each row represents one DHCP message type.";

    JLabel summaryLabel = new JLabel();
    JLabel totalLabel   = new JLabel();

    public String[] messageColumns  = 
        {
            "Message Type",
            "Count",
            "Direction",
        };

    public static final int COL_TYPE = 0;
    public static final int COL_COUNT = 1;
    public static final int COL_DIRECTION = 2;
    
    public static final int[] messageColumnWidths = { 238, 140, 165 };

    EnhancedTable    messageTable      = new EnhancedTable();
    JScrollPane      messageScrollPane = new JScrollPane( messageTable );

    public String[] counterColumns  = 
        {
            "Counter",
            "Value",
        };

    public static final int[] counterColumnWidths = { 200, 130 };
    
    private static final int PANEL_HEIGHT = 190;

    public DhcpStatisticsPanel()
    {
        super( TITLE, DESCRIPTION );
        
        // The top pane spans y 70 to 260 (70 plus PANEL_HEIGHT 190), so the labels placed at y 263
        // start 3 pixels below it.
        scrollPane.setBounds( 32, 70, 545, PANEL_HEIGHT );

        add( totalLabel );
        // The two 272-pixel labels abut: the total label ends at x 304, which is exactly where the
        // summary label begins.
        totalLabel.setBounds( 32, 263, 272, 28 );
        
        add( summaryLabel );
        summaryLabel.setBounds( 304, 263, 272, 28 );
        
        // Placed at y 300, 9 pixels below the labels' bottom edge at 263 plus 28, which is 291.
        messageScrollPane.setBounds( 32, 300, 325, 125 );
        add( messageScrollPane );
    }
}
