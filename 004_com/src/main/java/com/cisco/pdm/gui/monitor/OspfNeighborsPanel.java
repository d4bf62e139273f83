package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;

/**
 * 
 * OspfNeighborsPanel extends TablePanel and defines the table that shows the 
 * list of OSPF neighbors.
 * 
 */
public final class OspfNeighborsPanel extends TablePanel {

    /**
     * Constructor for OspfNeighborsPanel. 
     */
    public OspfNeighborsPanel() {
	super("OSPF Neighbors", "Each row represents one OSPF Neighbor.  " +
	      "Please click the help button for a description of the states.");
	// The names, alignments and widths arrays pair by index, so all three must stay the same
	// length.
	setTableData(new String[] { "Neighbor", "Priority", "State", 
				    "Dead Time", "Address", "Interface" },
		     new String[] { "Left", "Right", "Left", "Right", "Left", "Left" },
		     new String[] { "100", "65", "100", "80", "100", "100" });
	applyRowAction(1, 0);
	applyRowAction(0, 1);
	applyRowAction(4, 1);
    }
}
