/*
 * Lays out a header label above a scrolling EnhancedTable with Add, Edit and Delete buttons. The
 * table and buttons are exposed through ToolbarButtons, so the table pane can wire them. A layout
 * failure in the constructor is printed, not thrown.
 */
package com.cisco.config.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel that contains the traffic selection table and its buttons.
 */
public class TrafficSelectionPanel extends JPanel implements ToolbarButtons {
    EnhancedTable table = new EnhancedTable();
    JScrollPane scrollPane = new JScrollPane(table);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");
    JLabel headerLabel = new JLabel();
    private WrappingLabel interfaceBar = new WrappingLabel();

    public TrafficSelectionPanel() {
        // A layout exception is only printed, so the panel is still created even when its layout
        // failed.
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        headerLabel.setText("  Traffic selection for CSC Scan");
        interfaceBar.setBounds(new Rectangle(12, 31, 456, 23));
        headerLabel.setBackground(new Color(64, 128, 128));
        headerLabel.setForeground(Color.white);
        headerLabel.setFont(UiConstants.BOLD_FONT);
        headerLabel.setBounds(2, 0, 526, 24);
        headerLabel.setForeground(Color.white);
        headerLabel.setVisible(true);
        headerLabel.setOpaque(true);
        // The preferred size gives the table area a height of 150 pixels.
        scrollPane.setPreferredSize(new Dimension(100, 150));
        // Edit starts disabled; TrafficRulesPanel enables Edit and Delete once rows exist.
        editButton.setEnabled(false);
        // Places the three buttons with the scroll pane in one panel.
        ScrollPaneFormBuilder scrollPaneFormBuilder = new ScrollPaneFormBuilder(scrollPane, new JButton[]{addButton, editButton, deleteButton}, true);
        // The header is appended first and the table panel second, so the header sits above the
        // table in the single growing column.
        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref:grow", this);
        formBuilder.append(headerLabel);
        formBuilder.append(scrollPaneFormBuilder.getPanel());

    }

    /** {@inheritDoc} */
    @Override
    public EnhancedTable getTable() {
        return table;
    }

    /** {@inheritDoc} */
    @Override
    public AbstractButton getAddButton() {
        return addButton;
    }

    /** {@inheritDoc} */
    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

    /** {@inheritDoc} */
    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton;
    }

    /**
     * TrafficRulesPanel.onOpen uses this to hide the header.
     */
    public void setHeaderVisible(boolean flag) {
        headerLabel.setVisible(flag);
    }

}
