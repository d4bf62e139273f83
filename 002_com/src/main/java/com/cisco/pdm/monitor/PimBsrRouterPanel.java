/*
 * Declares a two-column Attribute/Value table page titled PIM BSR Router, with equal column widths
 * and index constants that match columnNames.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;

public class PimBsrRouterPanel extends TablePage{
	

	public PimBsrRouterPanel() {
		super("PIM BSR Router", "PIM BSR Router configuration details.");
	}
	
	
	public String [] columnNames = { "Attribute",
			"Value" 
	};

	public static final int[] columnWidths={
		10,
		10
	};
	
	//Constants for columns
		public static final int ATTRIBUTE_COLUMN = 0;
		public static final int VALUE_COLUMN = 1;
}
