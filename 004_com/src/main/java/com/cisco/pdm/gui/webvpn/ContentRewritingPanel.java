/*
 * Lays out a fixed-size panel with a caption, a scrolling table, and three buttons stacked to its
 * right. The table and buttons are exposed through the TableButtonProvider getters, so other code
 * can fill the table and attach actions. A failure during setup is printed and swallowed, which
 * leaves a partly built panel.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.dmcommon.gui.widgets.table.DMTable;
import com.cisco.pdm.gui.m.table.TableButtonProvider;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ContentRewritingPanel extends JPanel implements TableButtonProvider
{
    JLabel messageLabel = new JLabel();
    DMTable table = new DMTable();
    JScrollPane tableScrollPane = new JScrollPane(table);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");

    public ContentRewritingPanel() { try { initComponents(); } catch (Exception e) { e.printStackTrace(); } }
    private void initComponents() throws Exception {
        this.setSize(new java.awt.Dimension(592, 380));
        messageLabel.setText("Configure content rewriting.");
        messageLabel.setBounds(new java.awt.Rectangle(8, 0, 282, 28));
        this.setLayout(null);
        // The scroll pane is given a null column header, so the table's header row is not shown
        // above it.
        tableScrollPane.setColumnHeader(null);
        this.add(tableScrollPane, null);
        this.add(addButton, null);
        this.add(editButton, null);
        this.add(deleteButton, null);
        this.add(messageLabel, null);
        tableScrollPane.setBounds(new java.awt.Rectangle(8, 39, 468, 304));
        addButton.setBounds(new java.awt.Rectangle(496, 49, 76, 28));
        // Edit and Delete start disabled, so only Add can be used until other code enables them.
        editButton.setEnabled(false);
        editButton.setBounds(new java.awt.Rectangle(496, 94, 76, 28));
        deleteButton.setEnabled(false);
        deleteButton.setBounds(new java.awt.Rectangle(496, 140, 76, 28));
    }

    /**
     * The provider getters map insert to the Add button, delete to the Delete button, and
     * getAddButton to the Edit button.
     */
    public JButton getInsertButton() { return addButton; }
    public JButton getDeleteButton() { return deleteButton; }
    public JButton getAddButton() { return editButton; }
    public DMTable getTable() { return table; }
}
