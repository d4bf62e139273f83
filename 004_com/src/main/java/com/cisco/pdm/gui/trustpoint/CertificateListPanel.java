/*
 * Lays out a static certificate list view: a description label on top, a five-column table below
 * it, and a column of four buttons to the right of the table. No listeners are attached here, and
 * the package-private fields leave the controls reachable from other classes in the package.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;

public class CertificateListPanel extends java.awt.Panel {

    SimpleWidget certificateTable = new SimpleWidget();
    GridBagLayout layout1 = new GridBagLayout();
    Label descriptionLabel = new Label();
    Panel buttonPanel = new Panel();
    Button addButton = new Button();
    Button deleteButton = new Button();
    Button showDetailsButton = new Button();
    Button refreshButton = new Button();

    /**
     * A failure while building components is printed, and the panel keeps whatever was built up to
     * that point.
     */
    public CertificateListPanel() {
        try {
            initComponents();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        setSize(580, 380);
        setLayout(layout1);
        // Alignments pair with the headings by position: Subject and Trustpoint are left-aligned,
        // and the other three are centered.
        certificateTable.setColumnAlignments(new String[]{"Left", "Center", "Left", "Center", "Center"});
        certificateTable.setHeadings(
                new String[]{"Subject", "Type", "Trustpoint", "Status", "Usage"});
        certificateTable.setCellBackground(SystemColor.controlLtHighlight);
        descriptionLabel.setText("Manage the Certificates associated"
                + " with trustpoints.");
        // With a null layout each button sits at its setBounds rectangle, 28 high and spaced 37
        // apart: Add at y 0, Show Details at 37, Refresh at 74 and Delete at 111.
        buttonPanel.setLayout(null);
        buttonPanel.setSize(120, 160);
        addButton.setBounds(new Rectangle(9, 0, 108, 28));
        addButton.setLabel("Add");
        addButton.setActionCommand("Add");
        deleteButton.setBounds(new Rectangle(9, 111, 108, 28));
        deleteButton.setLabel("Delete");
        deleteButton.setActionCommand("Add");
        showDetailsButton.setActionCommand("Add");
        showDetailsButton.setLabel("Show Details");
        showDetailsButton.setBounds(new Rectangle(9, 37, 108, 28));
        refreshButton.setActionCommand("Add");
        refreshButton.setLabel("Refresh");
        refreshButton.setBounds(new Rectangle(9, 74, 108, 28));
        add(descriptionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 20, 0), 0, 0));
        // Only the table has nonzero weights and BOTH fill, so it takes all extra space while the
        // label and the button column keep their size at the top left of their cells.
        add(certificateTable, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 12, 20, 10), 0, 0));
        add(buttonPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 12), 0, 0));
        // Under the null layout the order of adding does not set position; the bounds above do.
        buttonPanel.add(deleteButton, null);
        buttonPanel.add(addButton, null);
        buttonPanel.add(showDetailsButton, null);
        buttonPanel.add(refreshButton, null);
    }
}
