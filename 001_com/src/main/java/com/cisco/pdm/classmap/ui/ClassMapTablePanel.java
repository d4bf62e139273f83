/*
 * Swing panel holding a class-map table with Add, Edit and Delete buttons, exposed through the
 * ToolbarButtons getters so a controller can wire them. The table's scroll pane spans grid columns
 * 0 to 2 and rows 1 to 3 and takes all extra space, the buttons stack in column 3 beside it, an
 * optional title fills row 0 and a legend of match and no-match icons fills row 4.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.ui.widgets.HyperlinkLabel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ClassMapTablePanel extends JPanel implements ToolbarButtons {
    /**
     * Shown only when the constructor gets non-null text; GridBagLayout skips it while hidden.
     */
    HyperlinkLabel titleLabel = new HyperlinkLabel();
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();
    EnhancedTable table = new EnhancedTable();
    JScrollPane tableScroll = new JScrollPane(table);
    JLabel matchLabel = new JLabel();
    JLabel noMatchLabel = new JLabel();
    JLabel matchTypeLabel = new JLabel();

    public ClassMapTablePanel() {
        this(null);
    }
    public ClassMapTablePanel(String text) {
        // A layout failure is printed and swallowed, so the panel is still constructed, possibly
        // partly filled.
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (text != null) {
            titleLabel.setText(text);
        } else {
            titleLabel.setVisible(false);
        }
    }

    void buildLayout() throws Exception {
        // Default size only; ClassMapManagePanel resizes it to 700 by 550.
        this.setSize(new Dimension(580, 380));
        this.setLayout(new GridBagLayout());
        addButton.setText("Add");
        editButton.setText("Edit");
        deleteButton.setText("Delete");
        matchLabel.setIcon(ImageResources.tableMatchIcon);
        matchLabel.setText("Match");
        noMatchLabel.setIcon(ImageResources.tableMatchDoNotIcon);
        noMatchLabel.setText("No match");
        matchTypeLabel.setText("Match Type:");
        this.add(deleteButton, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
        this.add(editButton, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
        // Weights of 1.0 give the scroll pane all extra width and height; every other cell has
        // weight 0.
        this.add(tableScroll, new GridBagConstraints(0, 1, 3, 3, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(addButton, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
        // The title spans all four grid columns, with 15 pixels of space below it.
        this.add(titleLabel, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 10), 0, 0));
        this.add(noMatchLabel, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));
        // Legend row under the table: "Match Type:" in column 0, then the match and no-match icons
        // with their captions in columns 1 and 2.
        this.add(matchTypeLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        this.add(matchLabel, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
    }

    @Override
    public EnhancedTable getTable() {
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
