/*
 * Shows a description of ARP inspection above a command table that has a single Edit button, and
 * hands those pieces out through ButtonTablePanel. The constructor creates the table and its
 * scroll pane, then lays out the note, a gap row and the button bar built around the scroll pane.
 * Only the Edit button and the table are handed out, and the add and delete getters return null,
 * so this panel offers no add or delete button.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ArpInspectionPanel extends JPanel implements ButtonTablePanel
{
    JButton editButton = new JButton("Edit");

    WrappedLabel descriptionNote = new WrappedLabel();

    ListTable commandTable;
    JScrollPane tableScroll;


    /**
     * The table and scroll pane must exist before buildLayout runs, because the button bar is
     * built around tableScroll. A layout exception is only printed, so a failure leaves the panel
     * partly built instead of failing construction.
     */
    public ArpInspectionPanel() {

        commandTable = new ListTable();
        tableScroll = new JScrollPane(commandTable);
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        descriptionNote.setText("Configure ARP inspection on one or more interfaces.  If ARP inspection is enabled, all ARP packets will be inspected against static ARP table.  When there is a miss in the static ARP table, you can choose to flood or not to flood the ARP packets on the rest of the interfaces.");
        ButtonBar2 bar = new ButtonBar2(tableScroll, new JButton[] { editButton });
        bar.build();

        // Two columns: the first is 350 dialog units wide, or its preferred width if that is
        // larger, and the note spans both.
        FormBuilder f = new FormBuilder("max(350dlu;pref), filler", this);
        f.appendSpanned(descriptionNote, 2);
        f.appendGapRow();
        f.append(bar.getPanel());
        f.setAlignment(FormAlignment.DEFAULT);
    }

    @Override
    public AbstractButton getAddButton() {
        return null;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return null;
    }

    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

    @Override
    public ListTable getTable() {
        return commandTable;
    }

}
