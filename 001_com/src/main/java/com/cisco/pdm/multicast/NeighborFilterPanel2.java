/*
 * Lays out the PIM neighbor filter form with fixed positions: a one-line description above a
 * scrolling table, and a column of Insert, Add, Edit and Delete buttons to the table's right. Only
 * Add starts enabled; Insert, Edit and Delete start disabled. The fields have package access, so
 * other code in this package can reach the table and buttons.
 */
package com.cisco.pdm.multicast;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

public class NeighborFilterPanel2 extends JPanel
{
    WrappingLabel description = new WrappingLabel();
    EnhancedTable table = new EnhancedTable();
    JScrollPane scrollPane = new JScrollPane( table );
    JButton insertButton = new JButton();
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();

	public NeighborFilterPanel2()
	{
		// Any exception from building the layout is printed instead of thrown, so construction
		// always completes.
		try {
			buildUi();
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}

	void buildUi() throws Exception
	{
        // With a null layout, the setBounds calls below fix each component's position and size
        // inside the 580 by 380 panel.
        this.setLayout(null);
        this.setSize(new Dimension(580, 380));
        scrollPane.setBounds(11, 40, 445, 300);
        description.setText("Configure PIM neighbor filter serviced by an interface.");
        description.setBounds(new Rectangle(11, 9, 528, 24));
        insertButton.setText("Insert");
        insertButton.setBounds(new Rectangle(465, 41, 110, 28));
        insertButton.setEnabled(false);
        addButton.setText("Add");
        addButton.setBounds(new Rectangle(465, 81, 110, 28));
        editButton.setText("Edit");
        editButton.setBounds(new Rectangle(465, 122, 110, 28));
        editButton.setEnabled(false);
        deleteButton.setText("Delete");
        deleteButton.setBounds(new Rectangle(465, 163, 110, 28));
        deleteButton.setEnabled(false);
		this.add( scrollPane );
        this.add(description);
        this.add(insertButton);
        this.add(addButton);
        this.add(editButton);
        this.add(deleteButton);
	}
}
