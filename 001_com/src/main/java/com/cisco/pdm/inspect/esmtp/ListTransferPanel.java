/*
 * Lays out a two-list transfer control: an available table and a selected table, both allowing
 * selection of several row ranges, with Add and Remove buttons stacked between them.
 */
package com.cisco.pdm.inspect.esmtp;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ListTransferPanel extends JPanel {
	EnhancedTable availableList = new EnhancedTable();
	EnhancedTable selectedList = new EnhancedTable();

	JButton addButton = new JButton("Add >>");
	JButton removeButton = new JButton("<< Remove");

	/**
	 * The tables are wrapped in scroll panes, and the layout holds the panes rather than the
	 * tables.
	 */
	JScrollPane selectedScroll = new JScrollPane(selectedList);
	JScrollPane availableScroll = new JScrollPane(availableList);

	public ListTransferPanel() {
		// Layout errors are printed and swallowed, which leaves a partly built panel instead of
		// the constructor throwing.
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {
		availableList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		selectedList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		availableList.setVisibleRows(10);
		selectedList.setVisibleRows(10);

		ButtonStackBuilder buttonsBuilder = new ButtonStackBuilder();
		buttonsBuilder.addButtons(new JButton[] { addButton , removeButton });
		
		// Available table on the left, buttons in the middle, selected table on the right; only
		// the outer columns grow.
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow, rgap, pref, rgap, pref:grow", 
				this);
		builder.append(availableScroll, buttonsBuilder.getPanel(), selectedScroll);
	}

}
