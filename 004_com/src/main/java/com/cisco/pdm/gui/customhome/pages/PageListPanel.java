/*
 * Lays out a page list with absolute positions: a description label, a table in a scroll pane, and
 * Add, Edit and Delete buttons stacked at the right. It implements TableButtonProvider, handing
 * its buttons and table to table code outside this class. getInsertButton returns the Add button,
 * getDeleteButton the Delete button, and getAddButton the Edit button. The no-argument constructor
 * builds the panel and prints any exception instead of throwing it.
 */
package com.cisco.pdm.gui.customhome.pages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import com.cisco.dmcommon.gui.widgets.table.DMTable;
import com.cisco.pdm.gui.m.table.TableButtonProvider;

public class PageListPanel extends JPanel implements TableButtonProvider {
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();
    JPanel previewPanel = new JPanel();
    JEditorPane previewEditor = new JEditorPane();
    DMTable pageTable = new DMTable();
    JScrollPane tableScroll = new JScrollPane(pageTable);
    JLabel descriptionLabel = new JLabel();
    TitledBorder previewBorder;

    public PageListPanel() {
        try {
            initComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        previewBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.
            white,
            new Color(148, 145, 140)), "Page Title Preview");
        // With a null layout, every child needs explicit bounds. A child added without setBounds
        // keeps zero size and does not appear.
        this.setLayout(null);
        this.setSize(new Dimension(597, 483));
        addButton.setText("Add");
        addButton.setBounds(new Rectangle(480, 53, 92, 28));
        previewPanel.setLayout(null);
        previewPanel.setBorder(previewBorder);
        // The preview panel has its own null layout, and the editor's bounds inside it are
        // relative to that panel.
        previewPanel.setBounds(new Rectangle(10, 280, 560, 185));
        // Setting the content type to text/html makes the editor render HTML markup rather than
        // plain text.
        previewEditor.setContentType("text/html");
        previewEditor.setBounds(new Rectangle(17, 22, 525, 153));
        // The table's scroll pane sits to the left of the buttons. Its right edge at x 443 stays
        // clear of the button column starting at x 480.
        tableScroll.setBounds(new Rectangle(12, 52, 431, 201));
        descriptionLabel.setText("Configure customization objects.");
        descriptionLabel.setBounds(new Rectangle(13, 16, 429, 30));
        editButton.setText("Edit");
        editButton.setBounds(new Rectangle(481, 93, 91, 30));
        deleteButton.setText("Delete");
        deleteButton.setBounds(new Rectangle(481, 135, 92, 32));
        previewPanel.add(previewEditor, null);
        this.add(tableScroll, null);
        this.add(addButton, null);
        this.add(descriptionLabel, null);
        this.add(editButton, null);
        this.add(deleteButton, null);
    }



    /**
     * Returns the Add button to the provider's insert accessor.
     */
    public JButton getInsertButton() {
        return addButton;
    }


    public JButton getDeleteButton() {
        return deleteButton;
    }


    public JButton getAddButton() {
        return editButton;
    }


    public DMTable getTable() {
        return pageTable;
    }

}
