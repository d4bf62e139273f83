/*
 * Binds two editable panels to a GtpInspectMap. GtpPolicyPanel moves the request and tunnel limits
 * and six optional enforce timeouts between a GtpTimeoutsPanel and the map: load fills the fields,
 * isValid checks them and save writes them back. Load or setResponse must run before save, and
 * isValid must pass before save, because save parses the limit fields without checking them. The
 * nested PermitResponseEditor lists from/to object-group pairs and changes the map's permit set at
 * once on add and remove, while its save writes only the permit-errors flag.
 */
package com.cisco.pdm.gtp;

import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.nat.ObjectGroupEditor;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.TimeSpan;
import com.cisco.pdm.pdmdata.policy.maps.gtp.GtpInspectMap;
import com.cisco.pdm.pdmdata.gtp.inspect.ObjectGroupPair;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JComponent;

public final class GtpPolicyPanel implements com.cisco.pdm.ui.trafficmatch.inspectmaps.common.EditablePanel {
    GtpTimeoutsPanel panel = new GtpTimeoutsPanel();
    /**
     * Null until load or setResponse runs; save dereferences it.
     */
    GtpInspectMap inspectMap;

    GtpPolicyPanel() {

        // timeout action listener
        ActionListener lsnr = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == panel.endpointTimeoutCheck) {
                    panel.endpointTimeoutEditor.setEnabled(panel.endpointTimeoutCheck.isSelected());
                }

                if (e.getSource() == panel.pdpContextTimeoutCheck) {
                    panel.pdpContextTimeoutEditor.setEnabled(panel.pdpContextTimeoutCheck.isSelected());
                }

                if (e.getSource() == panel.requestTimeoutCheck) {
                    panel.requestTimeoutEditor.setEnabled(panel.requestTimeoutCheck.isSelected());
                }

                if (e.getSource() == panel.signalingTimeoutCheck) {
                    panel.signalingTimeoutEditor.setEnabled(panel.signalingTimeoutCheck.isSelected());
                }

                if (e.getSource() == panel.tunnelTimeoutCheck) {
                    panel.tunnelTimeoutEditor.setEnabled(panel.tunnelTimeoutCheck.isSelected());
                }

                if (e.getSource() == panel.t3ResponseTimeoutCheck) {
                    panel.t3ResponseTimeoutEditor.setEnabled(panel.t3ResponseTimeoutCheck.isSelected());
                }        
            }
        };

        panel.endpointTimeoutCheck.addActionListener(lsnr);
        panel.pdpContextTimeoutCheck.addActionListener(lsnr);
        panel.requestTimeoutCheck.addActionListener(lsnr);
        panel.signalingTimeoutCheck.addActionListener(lsnr);
        panel.tunnelTimeoutCheck.addActionListener(lsnr);
        panel.t3ResponseTimeoutCheck.addActionListener(lsnr);
    }

    @Override
    public void save() {
        // Long.parseLong throws NumberFormatException on text that is not a whole number, so this
        // relies on isValid having accepted both limit fields first.
        inspectMap.setMaximumNumberOfRequests(Long.parseLong(panel.maxRequestsField.getText().trim()));
        inspectMap.setMaximumNumberOfTunnels(Long.parseLong(panel.maxTunnelsField.getText().trim()));

        // An unchecked box stores TimeSpan.NONE, which load reads back as an absent timeout;
        // whatever value the editor still holds is dropped in that case.
        if (panel.endpointTimeoutCheck.isSelected()) {
            inspectMap.setEndPointEnforceTimeout(panel.endpointTimeoutEditor.getTimeout());
        }
        else {
            inspectMap.setEndPointEnforceTimeout(TimeSpan.NONE);
        }

        if (panel.pdpContextTimeoutCheck.isSelected()) {
            inspectMap.setPdpContextEnforceTimeout(panel.pdpContextTimeoutEditor.getTimeout());
        }
        else {
            inspectMap.setPdpContextEnforceTimeout(TimeSpan.NONE);
        }

        if (panel.requestTimeoutCheck.isSelected()) {
            inspectMap.setRequestEnforceTimeout(panel.requestTimeoutEditor.getTimeout());
        }
        else {
            inspectMap.setRequestEnforceTimeout(TimeSpan.NONE);
        }

        if (panel.tunnelTimeoutCheck.isSelected()) {
            inspectMap.setTunnelEnforceTimeout(panel.tunnelTimeoutEditor.getTimeout());
        }
        else {
            inspectMap.setTunnelEnforceTimeout(TimeSpan.NONE);
        }

        if (panel.signalingTimeoutCheck.isSelected()) {
            inspectMap.setSignalingEnforceTimeout(panel.signalingTimeoutEditor.getTimeout());
        }
        else {
            inspectMap.setSignalingEnforceTimeout(TimeSpan.NONE);
        }

        if (panel.t3ResponseTimeoutCheck.isSelected()) {
            inspectMap.setT3ResponseEnforceTimeout(panel.t3ResponseTimeoutEditor.getTimeout());
        }
        else {
            inspectMap.setT3ResponseEnforceTimeout(TimeSpan.NONE);
        }

    }



    public String getTitle() {
        return "";
    }

    @Override
    public boolean isValid() {
        // Both limits must be whole numbers from 1 to 9,999,999, with 200 and 500 passed as the
        // default argument for the request and tunnel fields. Returning at the first failure
        // leaves the later fields unchecked.
        if (!InputValidator.validateLongFieldWithDefault(panel, panel.maxRequestsField, 1, 9999999, 200L)) {
            return false;
        }

        if (!InputValidator.validateLongFieldWithDefault(panel, panel.maxTunnelsField, 1, 9999999, 500L)) {
            return false;
        }

        // The request timeout is validated before the others because its value then becomes the
        // lower bound of the T3 response editor; with the box unchecked, the bound's second
        // argument is TimeSpan.NONE. isValid therefore changes editor state as well as checking
        // it.
        if (panel.requestTimeoutCheck.isSelected()) { // the request timeout sets the minimum of the T3 response timeout
            if (!panel.requestTimeoutEditor.validateTimeout()) {
                return false;
            }
            panel.t3ResponseTimeoutEditor.setMinimumTimeout(GtpInspectMap.MIN_TIMEOUT,  panel.requestTimeoutEditor.getTimeout());
        } else {
            panel.t3ResponseTimeoutEditor.setMinimumTimeout(GtpInspectMap.MIN_TIMEOUT,  TimeSpan.NONE);
        }


        // Unchecked timeouts pass without validation. The && chain stops at the first failing
        // editor, and the T3 check comes last so that it runs against the minimum set just above.
        // The request timeout is not repeated here because it was already checked.
        return (!panel.endpointTimeoutCheck.isSelected() || panel.endpointTimeoutEditor.validateTimeout())
            && (!panel.pdpContextTimeoutCheck.isSelected() || panel.pdpContextTimeoutEditor.validateTimeout())
            && (!panel.signalingTimeoutCheck.isSelected() || panel.signalingTimeoutEditor.validateTimeout())
            && (!panel.tunnelTimeoutCheck.isSelected() || panel.tunnelTimeoutEditor.validateTimeout())
            && (!panel.t3ResponseTimeoutCheck.isSelected() || panel.t3ResponseTimeoutEditor.validateTimeout());
    }

    @Override
    public void load(com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap aMap) {
        // Throws ClassCastException for any map that is not a GtpInspectMap; the cast map is kept
        // for the later save.
        inspectMap = (GtpInspectMap) aMap;
       
        panel.maxRequestsField.setText("" + inspectMap.getMaximumNumberOfRequests());
        panel.maxTunnelsField.setText("" + inspectMap.getMaximumNumberOfTunnels());

        // A stored timeout that matches TimeSpan.NONE counts as absent. The editor then gets the
        // map's default, so a value is ready if the user ticks the box, but the editor stays
        // disabled. Calling setSelected from code does not fire an ActionEvent, so the listener
        // does not run here and each editor's enabled state is set explicitly.
        boolean present = !inspectMap.getEndPointEnforceTimeout().matches(TimeSpan.NONE);
        if (present)  panel.endpointTimeoutEditor.setTimeout(inspectMap.getEndPointEnforceTimeout());
        else          panel.endpointTimeoutEditor.setTimeout(GtpInspectMap.DEFAULT_ENDPOINT_TIMEOUT);        
        panel.endpointTimeoutEditor.setEnabled(present);
        panel.endpointTimeoutCheck.setSelected(present);


        present = !inspectMap.getPdpContextEnforceTimeout().matches(TimeSpan.NONE);
        if (present)  panel.pdpContextTimeoutEditor.setTimeout(inspectMap.getPdpContextEnforceTimeout());
        else          panel.pdpContextTimeoutEditor.setTimeout(GtpInspectMap.DEFAULT_PDP_CONTEXT_TIMEOUT);        
        panel.pdpContextTimeoutEditor.setEnabled(present);
        panel.pdpContextTimeoutCheck.setSelected(present);


        present = !inspectMap.getRequestEnforceTimeout().matches(TimeSpan.NONE);
        if (present)  panel.requestTimeoutEditor.setTimeout(inspectMap.getRequestEnforceTimeout());
        else          panel.requestTimeoutEditor.setTimeout(GtpInspectMap.DEFAULT_REQUEST_TIMEOUT);         
        panel.requestTimeoutEditor.setEnabled(present);
        panel.requestTimeoutCheck.setSelected(present);



        present = !inspectMap.getSignalingEnforceTimeout().matches(TimeSpan.NONE);
        if (present)  panel.signalingTimeoutEditor.setTimeout(inspectMap.getSignalingEnforceTimeout());
        else          panel.signalingTimeoutEditor.setTimeout(GtpInspectMap.DEFAULT_SIGNALING_TIMEOUT);  
        panel.signalingTimeoutEditor.setEnabled(present);
        panel.signalingTimeoutCheck.setSelected(present);


        present = !inspectMap.getTunnelEnforceTimeout().matches(TimeSpan.NONE);
        if (present)  panel.tunnelTimeoutEditor.setTimeout(inspectMap.getTunnelEnforceTimeout());
        else          panel.tunnelTimeoutEditor.setTimeout(GtpInspectMap.DEFAULT_TUNNEL_TIMEOUT);  
        panel.tunnelTimeoutEditor.setEnabled(present);
        panel.tunnelTimeoutCheck.setSelected(present);


        present = !inspectMap.getT3ResponseEnforceTimeout().matches(TimeSpan.NONE);
        if (present)  panel.t3ResponseTimeoutEditor.setTimeout(inspectMap.getT3ResponseEnforceTimeout());
        else          panel.t3ResponseTimeoutEditor.setTimeout(GtpInspectMap.DEFAULT_T3_RESPONSE_TIMEOUT); 
        panel.t3ResponseTimeoutEditor.setEnabled(present);
        panel.t3ResponseTimeoutCheck.setSelected(present);

    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    /**
     * Sets the map that save writes to, without copying any of its values into the fields as load
     * does.
     */
    public void setResponse(GtpInspectMap inspectMap) {
        this.inspectMap = inspectMap;
    }

    /**
     * Edits the map's permit-response settings: a permit-errors flag and a list of from/to
     * object-group pairs shown in an entry table. It is its own ActionListener for the four
     * buttons.
     */
    static class PermitResponseEditor implements com.cisco.pdm.ui.trafficmatch.inspectmaps.common.EditablePanel, ActionListener {
        PermitResponsePanel panel = new PermitResponsePanel();
        GtpInspectMap inspectMap;

        public PermitResponseEditor() {
          
          panel.addButton.addActionListener(this);
           panel.removeButton.addActionListener(this);
            panel.fromGroupButton.addActionListener(this);
            panel.toGroupButton.addActionListener(this);
            // Fills both group combos from the device's object table before any map is loaded,
            // which also decides whether Add starts enabled.
            reloadGroups();
        }

        @Override
        public void save() {
            // The pair list is not written here; addEntry and removeEntry change the map's permit
            // set directly.
            inspectMap.setPermitParameterErrors(panel.permitErrorsCheck.isSelected());
        }

        public String getTitle() {
            return "";
        }

        @Override
        public JComponent getComponent() {
            return panel;
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public void load(com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap aMap) {
            inspectMap = (GtpInspectMap) aMap;
            panel.permitErrorsCheck.setSelected(inspectMap.getPermitParameterErrors());

            // The table is cleared before refilling so that a second load does not append to old
            // rows. Pairs are inserted at increasing indexes, which keeps the enumeration order.
            panel.entryTable.getEntryModel().removeAllEntries();
            Enumeration e = inspectMap.getPermitParameterSet().valueEnumeration();

            for (int i = 0; e.hasMoreElements(); i++) {
                ObjectGroupPair permitData = (ObjectGroupPair) e.nextElement();
                panel.entryTable.getEntryModel().insertEntry(i, permitData);
            }

            if (panel.entryTable.getEntryModel().getRowCount() > 0) {
                 panel.entryTable.selectRow(0);
            } else {
                panel.removeButton.setEnabled(false);
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();

            if (source == panel.addButton) {
                addEntry();
            } else if (source == panel.removeButton) {
                removeEntry();
            } else if (source == panel.fromGroupButton || source == panel.toGroupButton) {
                // Reloading after the dialog closes picks up any group just created. It empties
                // both combos first, so their previous selections are not kept.
                openAddGroupDialog();
                reloadGroups();
            }
        }

        public void addEntry() {
            // When reached through the Add button, both combos hold at least one name, since
            // reloadGroups disables Add when the object table is empty.
            String fromName = panel.fromGroupCombo.getSelectedItem().toString();
            String toName = panel.toGroupCombo.getSelectedItem().toString();

            ObjectGroupPair permitData
                    = new ObjectGroupPair(fromName, toName);

            //check duplicate entry
            if (inspectMap.getPermitParameterSet().containsValue(permitData)) {
                // A pair already in the map's permit set is rejected with an error on the from
                // combo, and the table and map are left unchanged.
                InputValidator.showErrorAndFocus(panel, panel.fromGroupCombo, "This permit response entry " + "already exists.");
                return;
            }

            //append to table and set the new entry selected
            int selIndex = panel.entryTable.getEntryModel().getRowCount();
            // Using the row count as the index appends: with three rows, the new pair goes to
            // index 3 and is then selected. The table and the map's permit set are updated
            // together so they stay in step.
            panel.entryTable.getEntryModel().insertEntry(selIndex, permitData);
            inspectMap.addPermitParameter(permitData);
            panel.entryTable.selectRow(selIndex);

            //reset fields            
            panel.fromGroupCombo.setSelectedIndex(0);
            panel.toGroupCombo.setSelectedIndex(0);

            //enable the remove button
            if (panel.entryTable.getRowCount() > 0) {
                panel.removeButton.setEnabled(true);
            }

            panel.fromGroupCombo.requestFocus();
        }

        /**
         * Removes the selected pair from both the map and the table, then selects the row that
         * took its place, or the new last row when the last one was removed. For example, with
         * rows 0 to 2 and row 2 removed, row 1 is selected. When no rows remain, Remove is
         * disabled and focus returns to the from combo.
         */
        public void removeEntry() {
            int selIndex = panel.entryTable.getSelectedRow();
            ObjectGroupPair permitData
                    = (ObjectGroupPair) panel.entryTable.getEntryModel().getEntry(selIndex);
            inspectMap.removePermitParameter(permitData);
            panel.entryTable.getEntryModel().deleteEntry(selIndex);

            //set new selection
            if (panel.entryTable.getRowCount() > selIndex) {
                panel.entryTable.selectRow(selIndex);
            } else if (panel.entryTable.getRowCount() != 0) {
                panel.entryTable.selectRow(selIndex - 1);
            } else {
                //the last entry is removed
                panel.removeButton.setEnabled(false);
                panel.fromGroupCombo.requestFocus();
            }
        }

        /**
         * Opens a network object group editor with no target in a modal-style dialog; it does not
         * touch the map, and the caller reloads the combos afterwards.
         */
        private void openAddGroupDialog() {
            ObjectGroupEditor addRuleEditor = new ObjectGroupEditor(1536);
            addRuleEditor.setTarget(null);
            DialogHelper.showDialog(panel,
                    "Add Network Object Group", addRuleEditor, addRuleEditor);
        }

        public void reloadGroups() {
            //delete old entries
            panel.toGroupCombo.removeAllItems();
            panel.fromGroupCombo.removeAllItems();
            // Group names come from the device's NAT object table. Each name is added to both
            // combos in the same order, so the two lists hold the same names.
            NatPolicy.ObjectTable objectTable = AsdmMainWindow.getFirePowerDevice().getNatConfig().getObjectTable();

            for (com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2 addr : objectTable) {
                panel.toGroupCombo.addValue(addr.getName2());
                panel.fromGroupCombo.addValue(addr.getName2());
            }

            panel.addButton.setEnabled(!objectTable.isEmpty());
        }
    }
}
