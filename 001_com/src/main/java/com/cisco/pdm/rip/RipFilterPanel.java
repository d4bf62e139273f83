/*
 * Lays out the RIP filter page as a fixed-position panel: a description label, a scrolling rules
 * table, and Add, Edit and Delete buttons to its right. The ToolbarButtons getters return these
 * buttons and the table, and RipFilterEditor reads rulesTable directly for selection and row
 * lookup. Edit and Delete start disabled and Add starts enabled.
 */
package com.cisco.pdm.rip;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

//
// RipFilterPanel - Panel listing the RIP filter rules.
//

public class RipFilterPanel extends JPanel implements ToolbarButtons {

    WrappingLabel descriptionLabel = new WrappingLabel();
    /**
     * This table is package-visible because RipFilterEditor reads its selected row and sortable
     * model directly.
     */
    EnhancedTable rulesTable = new EnhancedTable();
    JScrollPane scrollPane = new JScrollPane(rulesTable);
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();

    /**
     * Layout errors are printed and swallowed, so construction always finishes.
     */
    public RipFilterPanel() {
        try {
            buildLayout();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // A null layout means each child needs explicit bounds; the 460-wide table starts at x=6,
        // and the 78-wide buttons sit at x=480 to its right in a column starting at y=50.
        setSize(new Dimension(580, 380));
        setLayout(null);
        descriptionLabel.setText("Configure filter rules for RIP (Routing Information Protocol) updates.");
        descriptionLabel.setBounds(new Rectangle(6, 15, 572, 30));
        scrollPane.setBounds(new Rectangle(6, 50, 460, 303));
        addButton.setBounds(new Rectangle(480, 50, 78, 28));
        addButton.setText("Add");
        editButton.setBounds(new Rectangle(480, 88, 78, 28));
        editButton.setText("Edit");
        deleteButton.setBounds(new Rectangle(480, 129, 78, 28));
        deleteButton.setText("Delete");

        // Nothing in this class enables these buttons again; that depends on whoever uses the
        // panel.
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);

        // Only the scroll pane is added, because it already holds the table as its view.
        add(scrollPane);
        add(descriptionLabel, null);
        add(addButton);
        add(editButton);
        add(deleteButton);
    }

    @Override
    public AbstractButton getAddButton() {
        return addButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

    @Override
    public EnhancedTable getTable() {
        return rulesTable;
    }
}

