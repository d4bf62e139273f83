/*
 * Lays out the MAC address table page with absolute coordinates. The page holds a description, a
 * scrolled table with Add, Edit and Delete buttons beside it, a dynamic-entry timeout field with
 * its unit label and a default-value note. A global aging row is added below only when the current
 * device reports support for both checked features. The table and buttons are exposed through the
 * ButtonTablePanel getters; the panel adds no listeners itself.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MacAgingPanel extends JPanel implements ButtonTablePanel {

    JButton addButton = new JButton();

    JButton editButton = new JButton();

    JButton deleteButton = new JButton();

    JLabel timeoutLabel = new JLabel();

    NumericField timeoutField = new NumericField();

    JLabel minutesLabel = new JLabel();

    WrappedLabel descriptionText = new WrappedLabel();

    ListTable macTable = new ListTable();

    JScrollPane macTableScroll = new JScrollPane(macTable);

    JLabel defaultTimeoutNote = new JLabel();

    JLabel agingLabel = new JLabel("Global aging time for Switch MAC table");

    NumericField agingField = new NumericField();

    /**
     * Any exception from layout is printed and swallowed, so the constructor still returns a
     * panel, possibly only partly built.
     */
    public MacAgingPanel() {
        try {
            this.initComponents();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        // With a null layout every child needs explicit bounds. The 580 by 380 size fits the
        // lowest row: the note at y 354 with height 18 ends at 372.
        setLayout(null);
        setSize(new Dimension(580, 380));
        descriptionText
                .setText("Configure static MAC addresses and set timeout value for dynamic entries in the MAC address table.");
        defaultTimeoutNote.setText("The default timeout value for dynamic entries is 5 minutes.");
        defaultTimeoutNote.setBounds(new Rectangle(100, 354, 473, 18));
        add(descriptionText);
        descriptionText.setBounds(14, 9, 528, 44);

        add(macTableScroll);
        macTableScroll.setBounds(100, 55, 320, 250);

        addButton.setText("Add");
        add(addButton);
        addButton.setBounds(430, 60, 70, 24);

        editButton.setText("Edit");
        add(editButton);
        editButton.setBounds(430, 110, 70, 24);
        // Edit and Delete start disabled, leaving only Add usable when the panel is first shown.
        editButton.setEnabled(false);

        deleteButton.setText("Delete");
        add(deleteButton);
        deleteButton.setBounds(430, 160, 70, 24);
        deleteButton.setEnabled(false);

        timeoutLabel.setText("Dynamic Entry Timeout:");
        add(timeoutLabel);
        timeoutLabel.setBounds(new Rectangle(100, 317, 130, 28));

        add(timeoutField);
        timeoutField.setBounds(240, 317, 40, 28);

        minutesLabel.setText("minutes");
        add(minutesLabel);
        add(defaultTimeoutNote, null);
        minutesLabel.setBounds(305, 317, 100, 28);
        // The global aging time is only offered when the device supports both features
        if (MainFrameController.currentDevice().supports(450)
                && MainFrameController.currentDevice().supports(460)) {

            // The device is queried once, at construction, so the row is fixed for the panel's
            // life. Height grows to 420 so that the aging row at y 390 with height 28 (bottom 418)
            // fits.
            setSize(new Dimension(580, 420));
            add(agingLabel);
            agingLabel.setBounds(new Rectangle(100, 390, 200, 28));
            agingField.setName("Global aging time for Switch MAC table");
            add(agingField);
            agingField.setBounds(310, 390, 40, 24);
        }

    }

    /**
     * Each getter returns the same instance created at field initialization.
     */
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

    @Override
    public ListTable getMacTable() {
        return macTable;
    }

}
