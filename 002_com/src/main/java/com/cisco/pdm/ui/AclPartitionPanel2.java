/*
 * Builds a panel for configuring ACL partitions. It holds a table with a single Edit button, a
 * line showing partition sizes read from the device's SystemConfig, and a row for entering the
 * partition count with its range and a reboot note. The constructor runs layoutComponents once.
 * Through the ButtonTablePanel methods, other code gets the table and the Edit button, while Add
 * and Delete are reported as absent.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class AclPartitionPanel2 extends JPanel implements ButtonTablePanel  {
    JButton editButton = new JButton("Edit");
    ListTable aclTable = new ListTable();
    JScrollPane tableScroll = new JScrollPane(this.aclTable);
    JLabel totalLabel = new JLabel();
    JLabel countLabel = new JLabel();
    JTextField countField = new JTextField();
    JLabel rangeLabel = new JLabel();
    JLabel noteLabel = new JLabel();

    /**
     * Any exception thrown during layout is printed and swallowed, so construction does not throw
     * for it, but the panel may be left partly built.
     */
    public AclPartitionPanel2() {
        try {
            this.layoutComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    void layoutComponents() throws Exception {
        // The main window and its device must exist when the panel is built, and this class reads
        // the partition sizes only here.
        SystemConfig aclPartition = AsdmMainWindow.getMainWindow().getOldDevice();
        String totalLabelText = "<html><b color=BLACK><font size=4>";
        totalLabelText = totalLabelText + " Total Partition size (" + aclPartition.getTotalSize() + ")";
        totalLabelText = totalLabelText + " - Configured size (" + aclPartition.getConfiguredSize() + ")";
        // Available space is total minus configured: for example, a total of 12 and a configured
        // size of 5 shows Available to allocate (7).
        totalLabelText = totalLabelText + " = Available to allocate (" + (aclPartition.getTotalSize() - aclPartition.getConfiguredSize()) + ")";
        totalLabelText = totalLabelText + "</font></b></html>";
        this.totalLabel.setText(totalLabelText);
        JButton[] buttons = new JButton[]{this.editButton};
        // The button bar combines the table's scroll pane and the Edit button, so the form places
        // them as one row.
        ButtonBar2 btnbar = new ButtonBar2(this.tableScroll, buttons, true);
        // The form has a single growing column laid directly onto this panel, and rows appear top
        // to bottom in call order.
        FormBuilder formBuilder = new FormBuilder("pref:grow", this);
        formBuilder.appendSeparator("Configurable ACL Partitions.");
        formBuilder.appendRow(btnbar.getPanel());
        formBuilder.nextLine();
        formBuilder.nextLine();
        formBuilder.appendRow(this.totalLabel);
        formBuilder.nextLine();
        formBuilder.nextLine();
        formBuilder.nextLine();
        formBuilder.append(this.createCountPanel());
    }

    private JPanel createCountPanel() {
        this.countLabel.setText("Number of ACL Partitions:");
        this.rangeLabel.setText("(1 - 12)");
        this.noteLabel.setText("Note: Changing the number of ACL partitions causes repartitioning of the ACL memory.  This change will take effect only after a reboot.");
        // A null layout cannot work out a size from its children, so the fixed 500 by 60 preferred
        // and minimum sizes tell the form how much room to reserve.
        JPanel panel = new JPanel() {
            @Override
            public Dimension getPreferredSize() {
                return new Dimension(500, 60);
            }

            @Override
            public Dimension getMinimumSize() {
                return new Dimension(500, 60);
            }
        };
        // Children are placed by absolute bounds: the label, field and range sit on one line at x
        // 0, 155 and 200, and the note sits below at y 35.
        panel.setLayout(null);
        this.countLabel.setBounds(0, 0, 150, 28);
        panel.add(this.countLabel);
        this.countField.setBounds(155, 0, 40, 26);
        panel.add(this.countField);
        this.rangeLabel.setBounds(200, 0, 50, 28);
        panel.add(this.rangeLabel);
        this.noteLabel.setBounds(0, 35, 700, 25);
        panel.add(this.noteLabel);
        return panel;
    }

    @Override
    public ListTable getTable() {
        return this.aclTable;
    }

    @Override
    public AbstractButton getAddButton() {
        // No Add button is provided for this table, and Delete below is likewise null.
        return null;
    }

    @Override
    public AbstractButton getEditButton() {
        return this.editButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return null;
    }
}
