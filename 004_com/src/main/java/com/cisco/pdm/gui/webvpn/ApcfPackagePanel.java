/*
 * Builds a fixed 592 by 380 form for a list of APCF packages. It has a description line, a
 * scrolling table on the left, and a column of Add, Edit, Delete, Move Up and Move Down buttons on
 * the right. Every child is placed with absolute bounds, and no listeners are attached here. The
 * fields are package-private, so other classes in this package can reach the table and buttons.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.dmcommon.gui.widgets.table.DMTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * List of APCF packages.
 */
public class ApcfPackagePanel extends JPanel
{
    JLabel      descriptionLabel = new JLabel();
    DMTable     table = new DMTable();
    JScrollPane tableScroll = new JScrollPane(table);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");
    JButton moveUpButton = new JButton();
    JButton moveDownButton = new JButton();

    public ApcfPackagePanel()
    {
        try
        {
            layoutComponents();
        }
        catch (Exception ex)
        {
            // A layout failure is only printed, so the panel is still created but may be missing
            // components.
            ex.printStackTrace();
        }
    }

    private void layoutComponents() throws Exception
    {
        this.setSize(new Dimension(592, 380));
        descriptionLabel.setText("Configure Application Profile Customization Framework (APCF) package(s).");
        descriptionLabel.setBounds(new Rectangle(8, 4, 437, 28));
        // With no layout manager, each child needs the explicit bounds set below, or it keeps a
        // zero size and stays invisible.
        this.setLayout(null);
        tableScroll.setColumnHeader(null);
        this.add(descriptionLabel, null);
        this.add(tableScroll, null);
        this.add(addButton, null);
        this.add(moveUpButton, null);
        this.add(moveDownButton, null);
        this.add(editButton, null);
        this.add(deleteButton, null);
        tableScroll.setBounds(new Rectangle(8, 56, 455, 286));
        // The buttons share x 478 and width 99 and step down about 43 pixels each (56, 100, 143,
        // 187, 230), starting level with the top of the table.
        addButton.setBounds(new Rectangle(478, 56, 99, 27));
        editButton.setBounds(new Rectangle(478, 100, 99, 27));
        deleteButton.setBounds(new Rectangle(478, 143, 99, 27));
        moveUpButton.setBounds(new Rectangle(478, 187, 99, 27));
        moveUpButton.setText("Move Up");
        moveDownButton.setBounds(new Rectangle(478, 230, 99, 27));
        moveDownButton.setText("Move Down");
    }
}
