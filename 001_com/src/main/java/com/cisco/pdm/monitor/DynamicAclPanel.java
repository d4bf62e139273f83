/*
 * Lays out the dynamic ACL page: the inherited table sits at the top, and below it a read-only
 * text area colored like other controls sits in its own scroll pane. The column names, widths and
 * COL_* constants describe the three table columns, and each COL_* value indexes columnNames.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.ui.help.TablePage;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Dynamic Acl entries table */
public class DynamicAclPanel extends TablePage {
	public static final String TITLE                   = "Dynamic ACLs";
	private static String description                  =
		"Each row represents one Dynamic ACL.  Select an ACL in the table to " +
		"see the full contents in the box below.";
	
	JTextArea contentArea                              = new JTextArea();
	JScrollPane scrollPane4                            = new JScrollPane(contentArea);
	
	// column headers of the table
	public String[] columnNames =
		{ "ACL", "Element Count", "Hit Count"};
	public static final int    columnWidths[] = { 239, 152, 152 };
	
	public static final int    COL_ACL            = 0;
	public static final int    COL_ELEMENT_COUNT  = 1;
	public static final int    COL_HIT_COUNT      = 2;
		
    public DynamicAclPanel(){
        super(TITLE, description);
    	// The table spans y 70 to 270 and the text area starts at 280, leaving a 10-pixel gap.
    	scrollPane.setBounds(32, 70, 545, 200);
        scrollPane4.setBounds(32, 280, 545, 155);
        add(scrollPane4);
        contentArea.setBackground(AsdmConstants.controlColor);
        contentArea.setEditable(false);
    }

}
