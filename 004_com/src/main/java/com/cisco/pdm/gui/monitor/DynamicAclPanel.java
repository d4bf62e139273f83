/*
 * Lays out the dynamic ACL page: a three-column table of ACL name with right-aligned element and
 * hit counts, above a read-only text area of the same 545-pixel width, both at fixed positions.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;

import java.awt.TextArea;

public class DynamicAclPanel extends TablePanel 
{
		public static final String TITLE = "Dynamic ACLs";
	  private static String DESCRIPTION = "Each row represents one Dynamic ACL.  Select an ACL in the table to see the full contents in the box below.";
	
		TextArea contentArea = new TextArea();
	
		public DynamicAclPanel() 
		{
			super(TITLE,DESCRIPTION);
			setTableData(new String[]{"ACL", "Element Count", "Hit Count"}, new String[]{"Left", "Right", "Right"}, new String[] {"239", "152","152"});
			applyRowAction(2,0);
			add(contentArea);
			table.setBounds(12, 40, 545, 200);
			contentArea.setBounds(12, 250, 545, 155);
			contentArea.setEditable(false);
		}
}
