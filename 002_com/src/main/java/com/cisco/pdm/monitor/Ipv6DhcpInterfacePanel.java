/*
 * Lays out a dialog for IPv6 DHCP interface statistics: an interface label and combo box on a row
 * at the top, and four table scroll panes beneath them in a two-by-two grid. The fields hold the
 * margins, the column headings, the column index constants and the column widths for the
 * type-and-value tables. The constructor only creates, positions and adds the components and fills
 * no data into them.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.BaseDialog;
import com.cisco.common.swing.components.table.ListTable;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class Ipv6DhcpInterfacePanel extends BaseDialog {
    public static final String TITLE = " IPV6 DHCP Interface Statistics";
    private static String DESCRIPTION = "Each row represents one IPV6 DHCP Interface message type.";
    
    /**
     * TOP_MARGIN is the y of the label and combo row, and LEFT_MARGIN is the x of both that row
     * and the left column of tables.
     */
    public final int LEFT_MARGIN = 32;
    public final int TOP_MARGIN = 40;

    public final int LEFT_PANE_WIDTH = 320;
    public final int PANEL_WIDTH = 545;

    public final int RIGHT_PANE_X = 577;

    public final int TABLE_WIDTH = 545;

    public String[] leftColumnNames = {"Protocol Exchange", "Value"};
    public String[] rightColumnNames = {"Protocol Exchange", "Value"};

    /**
     * Column indexes into leftColumnNames and rightColumnNames, which both hold a type column
     * followed by a value column.
     */
    public static final int LEFT_COL_TYPE = 0;
    public static final int LEFT_COL_VALUE = 1;

    public static final int RIGHT_COL_TYPE = 0;
    public static final int RIGHT_COL_VALUE = 1;

    /**
     * Each pair sums to 275, which is well inside the 500-pixel width the panes are given.
     */
    public static final int[] leftColumnWidths = { 200, 75 };
    public static final int[] rightColumnWidths = { 200, 75 };

    ListTable leftTable;
    JScrollPane leftScroll;

    ListTable centerTable;
    JScrollPane centerScroll;

    ListTable rightTable;
    JScrollPane rightScroll;
    
    ListTable topTable;
    JScrollPane topScroll;

    JComboBox interfaceCombo;
    JLabel  interfaceLabel;

    // Error and failure table columns
    public String[] errorColumnNames = {" Error and Failure", "Value"};
    public String[] errorValueColumnNames = {" Error and Failure", "Value"};
    
    /**
     * Column indexes for the error and failure tables, laid out in the same type-then-value order
     * as the protocol exchange tables.
     */
    public static final int ERR_COL_TYPE = 0;
    public static final int ERR_COL_VALUE = 1;

    public static final int ERR_COL_TYPE_RIGHT = 0;
    public static final int ERR_COL_VALUE_RIGHT = 1;
    
    public static final int[] errorColumnWidths = {200, 75};
    public static final int[] errorValueColumnWidths = {200, 75};
    
    private static final int SPLIT_Y = 190;

    public Ipv6DhcpInterfacePanel() {
        
        super(TITLE, DESCRIPTION);
       
        // Tables
        interfaceLabel = new JLabel("Interface :");
        
        leftTable = new ListTable();
        leftScroll = new JScrollPane(leftTable);
        
        centerTable = new ListTable();
        centerScroll = new JScrollPane(centerTable);
        
        rightTable = new ListTable();
        rightScroll = new JScrollPane(rightTable);
        
        topTable = new ListTable();
        topScroll = new JScrollPane(topTable);
        
        interfaceCombo = new JComboBox();
        
        // Set positions
        interfaceLabel.setBounds(LEFT_MARGIN, TOP_MARGIN, 136, 20);
        interfaceCombo.setBounds(100, TOP_MARGIN, 136, 20);
         
        // The four panes form a grid. Columns at x 32 and x 582 leave a 50-pixel gap between
        // 500-wide panes. The top row spans y 80 to 330, and the 65-high bottom row starts 30
        // pixels lower, at y 360. By position, centerScroll is top-left, leftScroll bottom-left,
        // topScroll top-right and rightScroll bottom-right.
        centerScroll.setBounds(LEFT_MARGIN, 80, 500, 250);
        leftScroll.setBounds(LEFT_MARGIN, 360, 500, 65);
        topScroll.setBounds(582, 80, 500, 250);
        rightScroll.setBounds(582,360, 500, 65);
        
        // Components appear only once added. The label and combo are added first, followed by the
        // four table panes.
        add(interfaceLabel);
        add(interfaceCombo);
      
       add(centerScroll);
       add(leftScroll);
       add(topScroll);
       add(rightScroll);
       
    }
}
