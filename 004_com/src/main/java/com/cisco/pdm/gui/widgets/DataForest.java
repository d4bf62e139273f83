/*
 * A tea.set Forest filled from a NetworkTreeModel; on each action event from that model it clears
 * and repopulates itself, then reselects the node that fired the event.
 */
package com.cisco.pdm.gui.widgets;

import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.NetworkTreeModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tea.set.Forest;

public class DataForest extends Forest
	implements ActionListener
{
	NetworkTreeModel dataSource;
	
	public DataForest() {
	}
	
	public DataForest(NetworkTreeModel source) {
		super(2);
		dataSource = source;
		setStyle(3);
		setLineStyle(2);
		setImage(null, 1);
                setImage(null, 2);
		setSeparator('!');
                setIconOnly(true);
		// Populating comes last, so the separator and display settings are in place when the model
		// adds nodes.
		source.populateTree(this);
	}
	
	public void detach() {
		if (dataSource != null)
			dataSource.addActionListener(this);
	}
	
	public void attach() {
		if (dataSource != null)
			dataSource.removeActionListener(this);
	}
	
	public void actionPerformed(ActionEvent ae) {
		String nodePath = "";
		
		// The event source must be a NetworkObjectNode; its path is kept so the same node can be
		// reselected after the rebuild.
		nodePath = ((NetworkObjectNode)ae.getSource()).getPathName();
		
		removeAll();
		
		// Using the removeAll() causes the tree to rebuild from scratch.
		//
		dataSource.populateTree(this);
		invalidate();
		validate();
		select(nodePath);
	}	
	
}
