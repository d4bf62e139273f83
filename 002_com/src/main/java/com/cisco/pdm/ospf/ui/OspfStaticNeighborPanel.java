/*
 * Fixed-position panel that shows static neighbors in a scrollable ListTable, with Add, Edit and
 * Delete buttons stacked to its right. It implements ButtonTablePanel by returning these
 * components from its getters, so code holding the interface can reach the table and buttons
 * without knowing this layout. No listeners are attached here.
 */
package com.cisco.pdm.ospf.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class OspfStaticNeighborPanel extends JPanel implements ButtonTablePanel
{
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();
    WrappedLabel descriptionLabel = new WrappedLabel();
    ListTable neighborTable = new ListTable();
    /**
     * The table is wrapped in its scroll pane at field initialization; the scroll pane, not the
     * table, is what gets added to the panel.
     */
    JScrollPane tableScroll = new JScrollPane(neighborTable);

    public OspfStaticNeighborPanel()
    {
        // Exceptions from layoutComponents are printed and swallowed, so a failure leaves a partly
        // built panel.
        try {
            layoutComponents();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
         
    }

    void layoutComponents() throws Exception
    {
        this.setLayout(null);
        this.setSize(new Dimension(580, 380));
        descriptionLabel.setText("Define static neighbors on the point-to-"
        		+"point non-broadcast interface. A static route must be "
				+"created to reach the statically defined neighbor.");
		descriptionLabel.setBounds(new Rectangle(35, 15, 528, 34));
		this.add(descriptionLabel, null);
		
		// The scroll pane spans x=50 to 471, which leaves the column from x=484 for the buttons.
		tableScroll.setBounds(50, 55, 421, 309);
		
		this.add(tableScroll, null);
        
        addButton.setText("Add");
        // The buttons stack at y=59, 93 and 128, each 24 pixels tall.
        addButton.setBounds(new Rectangle(484, 59, 70, 24));
        this.add(addButton, null);
        editButton.setText("Edit");
        editButton.setBounds(new Rectangle(484, 93, 70, 24));
        this.add(editButton, null);
        deleteButton.setText("Delete");
        this.add(deleteButton, null);
        deleteButton.setBounds(new Rectangle(484, 128, 70, 24));
    }

    @Override
    public AbstractButton getAddButton()
    {
        return addButton;
    }

    @Override
    public AbstractButton getDeleteButton()
    {
        return deleteButton;
    }

    @Override
    public AbstractButton getEditButton()
    {
        return editButton;
    }

    @Override
    public ListTable getTable()
    {
        return neighborTable;
    }

}
