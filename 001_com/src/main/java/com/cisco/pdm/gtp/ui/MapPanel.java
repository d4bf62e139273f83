/*
 * Builds the GTP map page with a null layout: a help text across the top, the map list table above
 * a detail table, and a column of Add, Edit and Delete buttons on the right. The ToolbarButtons
 * getters hand out the upper table and the three buttons, while the detail table is reached only
 * through its package-private field.
 */
package com.cisco.pdm.gtp.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * GTP Maps Configuration dialog panel.
 */
public class MapPanel extends JPanel implements ToolbarButtons {
    private static final String DESCRIPTION = "Define GTP maps and configure "
	    + "various inspection rules for each map.  The bottom table shows the details "
	    + "of the map selected.";

    WrappingLabel helpLabel = new WrappingLabel();

    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();

    /**
     * The upper table lists the maps; the detail table shows the settings of the one selected,
     * filled in by MapController.
     */
    EnhancedTable table = new EnhancedTable();
    EnhancedTable detailTable = new EnhancedTable();
    JScrollPane tableScroll = new JScrollPane(table);

    JScrollPane detailScroll = new JScrollPane(detailTable);

    public MapPanel() {
	// Any exception from layout is printed and swallowed, so the panel may come up partly built
	// instead of the constructor failing.
	try {
	    initComponents();
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    private void initComponents() throws Exception {
	this.setSize(580, 380);
	// Every component needs explicit bounds: the list spans y 43 to 174 and the details y 179 to
	// 376 in the 380-pixel-high panel, with the buttons at x 500 beside them.
	this.setLayout(null);

	helpLabel.setText(DESCRIPTION);
	helpLabel.setBounds(20, 0, 462, 35);

	addButton.setText("Add");
	addButton.setBounds(500, 43, 75, 28);
	editButton.setText("Edit");
	editButton.setBounds(500, 78, 75, 28);
	deleteButton.setText("Delete");
	deleteButton.setBounds(500, 112, 75, 29);

	tableScroll.setBounds(13, 43, 474, 131);
	detailScroll.setBounds(13, 179, 474, 197);

	this.add(helpLabel, null);

	this.add(tableScroll, null);

	this.add(addButton, null);
	this.add(editButton, null);
	this.add(deleteButton, null);

	this.add(detailScroll, null);
    }

    @Override
    public EnhancedTable getTable() {
	// Returns the map list, not the detail table.
	return table;
    }

    @Override
    public AbstractButton getAddButton() {
	return addButton;
    }

    @Override
    public AbstractButton getEditButton() {
	return editButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
	return deleteButton;
    }

}
