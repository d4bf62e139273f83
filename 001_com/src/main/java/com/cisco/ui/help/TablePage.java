/*
 * Table form of BaseDialog that keeps the base null layout and places the content label and a
 * bevel-bordered, scrolling EnhancedTable at fixed pixel bounds, leaving the refresh button where
 * BaseDialog put it. TableCommand clears and refills this table through getTable.
 */
package com.cisco.ui.help;

import com.cisco.dnd.EnhancedTable;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

public class TablePage extends BaseDialog
{
    public static final int MARGIN_X = 32;
    public static final int SCROLL_Y = 70;
    public static final int SCROLL_HEIGHT = 320;
    public static final int SCROLL_WIDTH = 545;
    public static final int DIALOG_WIDTH = 577;
    public static final int TEXT_WIDTH = 545;

    public static final int FIRST_ROW = 0;
    public static final int ROW_STEP = 1;

    public EnhancedTable table = new EnhancedTable();
    public JScrollPane scrollPane = new JScrollPane(table);

    public TablePage(String callId, String callName)
    {
        super(callId, callName);
        getContent().setBounds(MARGIN_X, 30, TEXT_WIDTH,
                                              ROW_HEIGHT);

        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        // The table spans x 32 to 577 (32 + 545) and y 70 to 390 (70 + 320), above the refresh
        // button at y 465.
        scrollPane.setBounds(MARGIN_X, SCROLL_Y, SCROLL_WIDTH, SCROLL_HEIGHT); 
        add(scrollPane);
    }

    public EnhancedTable getTable()
    {
        return(table);
    }
}
