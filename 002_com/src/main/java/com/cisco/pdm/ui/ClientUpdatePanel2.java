/*
 * Lays out the client update page: an enable check box, a table of client software locations with
 * one button beside it, and a live-update row with a connection profile combo and an Update Now
 * button. As a ButtonTablePanel it exposes that table and its single button, which fills the edit
 * slot; the add and delete slots return null, so there is no add or delete button for a caller to
 * wire.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.widgets.ClearButton;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ClientUpdatePanel2 extends JPanel implements ButtonTablePanel {
    WrappedLabel liveUpdateNote = new WrappedLabel();
    ListTable clientTable = new ListTable();
    JScrollPane tableScroll = new JScrollPane(clientTable);
    JButton updateButton = new JButton();
    JCheckBox enableUpdateCheckBox = new JCheckBox("Enable Client Update");
    JComboBox tunnelGroupCombo = new JComboBox();
    ClearButton updateNowButton = new ClearButton("Update Now");

    public ClientUpdatePanel2() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        // Fixes the table area at 490 by 160 pixels before ButtonBar2 pairs it with the update
        // button.
        tableScroll.setPreferredSize(new Dimension(490, 160));
        ButtonBar2 bb = new ButtonBar2(tableScroll, new JButton[] {
                                       updateButton });

        // Columns for label, combo and Update Now button with gaps between; appendLabeledPair
        // fills one row of them.
        FormBuilder fb = new FormBuilder("pref lgap pref rgap pref");
        fb.appendLabeledPair("Connection Profile (Tunnnel Group):", tunnelGroupCombo,
               updateNowButton);

        WrappedLabel liveUpdateNote = new WrappedLabel();
        liveUpdateNote.setText("To update currently connected VPN clients select the desired connection (tunnel group)" +
                              " and click Update Now.");

        // The main form is built directly on this panel in one growing column, so rows appear top
        // to bottom in append order.
        FormBuilder fbmain = new FormBuilder("default:grow", this, true);
        fbmain.appendDescription(
            "Configure IPsec VPN client update functionality and, optionally, upgrade connected clients.");
        fbmain.appendFullRow(this.enableUpdateCheckBox);

        fbmain.appendSeparator("Client Software Locations");
        fbmain.appendFullRow(bb.getPanel());

        fbmain.appendSeparator("Live Client Update");
        fbmain.appendFullRow(liveUpdateNote);
        fbmain.appendFullRow(fb.getPanel());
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
        return updateButton;
    }

    @Override
    public ListTable getTable() {
        return clientTable;
    }
}
