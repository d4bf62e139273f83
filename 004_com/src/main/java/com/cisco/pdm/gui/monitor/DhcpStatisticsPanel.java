package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;
import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Label;
import java.beans.PropertyVetoException;

/**
 * DhcpStatisticsPanel displays DHCP statistics in a table,
 * two labels and a counter table
 *
 * @precondition None
 * @postcondition None
 */
public class DhcpStatisticsPanel extends TablePanel
{
    /********************************************************************
     * Private Constants
     ********************************************************************/
    private static String description = "Each row represents one DHCP message type.";
    private static String TOTAL_MESSAGES_LABEL = "Total messages";

    /********************************************************************
     * Data Members
     ********************************************************************/
    SimpleWidget counterTable = new SimpleWidget();
    Label rightLabel = new Label();
    Label leftLabel = new Label();


    public final static String DHCP_STATISTICS_TITLE = "DHCP Statistics";
    /**
     * Default Constructor
     * @precondition  None
     * @postcondition Views all created and initialized
     */
    public DhcpStatisticsPanel()
    {
        super( DHCP_STATISTICS_TITLE, description );

        // Create the table data
        this.setTableData( new String[] { "Message Type", "Count", "Direction" },
                      new String[] { "Left", "Right", "Center" },
                      new String[] { "238", "140", "165" } );

        // Apply show data formats for each column in the table
        this.applyRowAction( 1, 0 );

        // The table spans y = 40 to 230. The two labels below it sit side by side at y = 233, each
        // 272 wide (12 to 284, 284 to 556).
        table.setBounds( 12, 40, 545, 190 );

        add( leftLabel);
        leftLabel.setBounds( 12, 233, 272, 28 );
        add( rightLabel );
        rightLabel.setBounds( 284, 233, 272, 28 );

        try
        {
            // Declare the table headings
            String[] stLabels = new String[]{ "Counter", "Value" };
            String[] stAlign = new String[]{ "Left", "Right" };
            // 194 + 129 = 323 fits within the 325-pixel counter table width.
            String [] stWidths = new String[] { "194", "129" };

            counterTable.setHeaders( stLabels );
            counterTable.setColumnAlignments( stAlign );
            counterTable.setColumnNames( stWidths );
        }
        catch (PropertyVetoException pve )
        {
            // A vetoed heading is only printed. Construction goes on, and the counter table is
            // still added.
            pve.printStackTrace();
        }        
        // Set the selection mode
        counterTable.setSelectionMode( 1 );
        counterTable.setBounds( 12, 280, 325, 125 );
        add( counterTable );
    }
}
