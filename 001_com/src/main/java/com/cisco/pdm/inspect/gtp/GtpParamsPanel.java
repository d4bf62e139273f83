/*
 * Provides two editor pages over a GtpInspectMap. GtpParamsPanel edits the request and tunnel
 * limits plus six optional timeouts. Its nested PermitResponseHandler edits a permit-errors flag
 * and a list of from/to object group pairs. In GtpParamsPanel, setData loads the map into a
 * GtpTimeoutPanel, and hasChanges validates the form, returning false at the first bad field.
 * reset then writes the form back into the same map, parsing the limit fields without a guard, so
 * it depends on hasChanges having passed. In the map, a zero TimeoutDuration marks a timeout whose
 * checkbox is off; PermitResponseHandler writes table edits straight into the map, and its reset
 * copies only the checkbox.
 */
package com.cisco.pdm.inspect.gtp;

import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.gtp.inspect.GtpInspectMap;
import com.cisco.pdm.pdmdata.gtp.inspect.ObjectGroupPair;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.nat.RuleSet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JComponent;

public final class GtpParamsPanel implements EditorPage {
    /**
     * form owns the Swing controls; params is the map last given to setData or setParams, and is
     * null until one of them runs.
     */
    GtpTimeoutPanel form = new GtpTimeoutPanel();
    GtpInspectMap params;

    GtpParamsPanel() {
        // A single shared listener keeps each timeout field enabled only while its own checkbox is
        // selected, matching the event source against each box in turn.
        ActionListener al = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == form.endpointCheck) 
                    form.gsnTimeout.setEnabled(form.endpointCheck.isSelected());
                if (e.getSource() == form.pdpContextCheck)
                    form.pdpContextTimeout.setEnabled(form.pdpContextCheck.isSelected());
                if (e.getSource() == form.requestCheck)
                    form.requestTimeout.setEnabled(form.requestCheck.isSelected());
                if (e.getSource() == form.signalingCheck)
                    form.signalingTimeout.setEnabled(form.signalingCheck.isSelected());
                if (e.getSource() == form.tunnelCheck)
                    form.tunnelTimeout.setEnabled(form.tunnelCheck.isSelected());
                if (e.getSource() == form.t3ResponseCheck)
                    form.t3ResponseTimeout.setEnabled(form.t3ResponseCheck.isSelected());
            }
        };
        form.endpointCheck.addActionListener(al);
        form.pdpContextCheck.addActionListener(al);
        form.requestCheck.addActionListener(al);
        form.signalingCheck.addActionListener(al);
        form.tunnelCheck.addActionListener(al);
        form.t3ResponseCheck.addActionListener(al);
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.classmap.ui.EditorPage#reset()
     */
    @Override
    public void reset() {
        // Long.parseLong throws on blank or non-numeric text; hasChanges range-checks both fields
        // before this point in normal use.
        params.setMaximumNumberOfRequests(Long.parseLong(form.maxRequestsField.getText().trim()));
        params.setMaximumNumberOfTunnels(Long.parseLong(form.maxTunnelsField.getText().trim()));
        
        // An unchecked box stores TimeoutDuration.ZERO, which setData reads back as an unchecked
        // box with a default value shown.
        if (form.endpointCheck.isSelected()) {
            params.setEndPointEnforceTimeout(form.gsnTimeout.getTimeout());
        } else {
            params.setEndPointEnforceTimeout(TimeoutDuration.ZERO);
        }
        
        if (form.pdpContextCheck.isSelected()) {
            params.setPdpContextEnforceTimeout(form.pdpContextTimeout.getTimeout());
        } else {
            params.setPdpContextEnforceTimeout(TimeoutDuration.ZERO);
        }
        
        if (form.requestCheck.isSelected()) {
            params.setRequestEnforceTimeout(form.requestTimeout.getTimeout());
        } else {
            params.setRequestEnforceTimeout(TimeoutDuration.ZERO);
        }
        
        if (form.tunnelCheck.isSelected()) {
            params.setTunnelEnforceTimeout(form.tunnelTimeout.getTimeout());
        } else {
            params.setTunnelEnforceTimeout(TimeoutDuration.ZERO);
        }
        
        if (form.signalingCheck.isSelected()) {
            params.setSignalingEnforceTimeout(form.signalingTimeout.getTimeout());
        } else {
            params.setSignalingEnforceTimeout(TimeoutDuration.ZERO);
        }
        
        if (form.t3ResponseCheck.isSelected()) {
            params.setT3ResponseEnforceTimeout(form.t3ResponseTimeout.getTimeout());
        } else {
            params.setT3ResponseEnforceTimeout(TimeoutDuration.ZERO);
        }
    }

    public String getTitle() {
        return "";
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.classmap.ui.EditorPage#hasChanges()
     */
    @Override
    public boolean hasChanges() {
        // Both limits must lie between 1 and 9999999; an invalid maximum-requests field stops the
        // check before the tunnels field is looked at.
        if (!MessageDialogs.validateLongRange(form, form.maxRequestsField, 1L, 9999999L, 200L)) return false;
        if (!MessageDialogs.validateLongRange(form, form.maxTunnelsField, 1L, 9999999L, 500L)) return false;
        
        // The T3 response minimum follows the request timeout: when the request box is on and
        // valid, its value becomes the second setMinimum argument, otherwise ZERO does. This
        // happens before the T3 field is validated below, so that check uses the updated minimum;
        // an invalid request timeout returns false without touching it.
        if (form.requestCheck.isSelected()) {
            if (!form.requestTimeout.isInputValid()) return false;
            form.t3ResponseTimeout.setMinimum(GtpInspectMap.MIN_TIMEOUT, form.requestTimeout.getTimeout());
        } else {
            form.t3ResponseTimeout.setMinimum(GtpInspectMap.MIN_TIMEOUT, TimeoutDuration.ZERO);
        }
        
        // Each unchecked box skips its field entirely, and && stops at the first invalid field, so
        // later fields are not checked in that pass.
        return (!form.endpointCheck.isSelected() || form.gsnTimeout.isInputValid()) &&
            (!form.pdpContextCheck.isSelected() || form.pdpContextTimeout.isInputValid()) &&
            (!form.signalingCheck.isSelected() || form.signalingTimeout.isInputValid()) &&
            (!form.tunnelCheck.isSelected() || form.tunnelTimeout.isInputValid()) &&
            (!form.t3ResponseCheck.isSelected() || form.t3ResponseTimeout.isInputValid());
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.classmap.ui.EditorPage#setData(com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap)
     */
    @Override
    public void setData(InspectPolicyMap map) {
        // The cast throws ClassCastException for any InspectPolicyMap that is not a GtpInspectMap.
        params = (GtpInspectMap)map;
        
        form.maxRequestsField.setText(""  + params.getMaximumNumberOfRequests());
        form.maxTunnelsField.setText("" + params.getMaximumNumberOfTunnels());
        
        // A nonzero stored timeout ticks the box and shows the stored value. Zero leaves the box
        // off and fills the disabled field with the map class default, so ticking the box later
        // starts from that default. The same pattern repeats for the five timeouts below.
        boolean lock = !params.getEndPointEnforceTimeout().sameAs(TimeoutDuration.ZERO);
        if (lock) {
            form.gsnTimeout.setTimeout(params.getEndPointEnforceTimeout());
        } else {
            form.gsnTimeout.setTimeout(GtpInspectMap.DEFAULT_ENDPOINT_TIMEOUT);
        }
        // Enabled state is set here directly because setSelected does not fire the action listener
        // registered in the constructor.
        form.gsnTimeout.setEnabled(lock);
        form.endpointCheck.setSelected(lock);
        
        lock = !params.getPdpContextEnforceTimeout().sameAs(TimeoutDuration.ZERO);
        if (lock) {
            form.pdpContextTimeout.setTimeout(params.getPdpContextEnforceTimeout());
        } else {
            form.pdpContextTimeout.setTimeout(GtpInspectMap.DEFAULT_PDP_CONTEXT_TIMEOUT);
        }
        form.pdpContextTimeout.setEnabled(lock);
        form.pdpContextCheck.setSelected(lock);
        
        lock = !params.getRequestEnforceTimeout().sameAs(TimeoutDuration.ZERO);
        if (lock) {
            form.requestTimeout.setTimeout(params.getRequestEnforceTimeout());
        } else {
            form.requestTimeout.setTimeout(GtpInspectMap.DEFAULT_REQUEST_TIMEOUT);
        }
        form.requestTimeout.setEnabled(lock);
        form.requestCheck.setSelected(lock);
        
        lock = !params.getSignalingEnforceTimeout().sameAs(TimeoutDuration.ZERO);
        if (lock) {
            form.signalingTimeout.setTimeout(params.getSignalingEnforceTimeout());
        } else {
            form.signalingTimeout.setTimeout(GtpInspectMap.DEFAULT_SIGNALING_TIMEOUT);
        }
        form.signalingTimeout.setEnabled(lock);
        form.signalingCheck.setSelected(lock);
        
        lock = !params.getTunnelEnforceTimeout().sameAs(TimeoutDuration.ZERO);
        if (lock) {
            form.tunnelTimeout.setTimeout(params.getTunnelEnforceTimeout());
        } else {
            form.tunnelTimeout.setTimeout(GtpInspectMap.DEFAULT_TUNNEL_TIMEOUT);
        }
        form.tunnelTimeout.setEnabled(lock);
        form.tunnelCheck.setSelected(lock);
        
        lock = !params.getT3ResponseEnforceTimeout().sameAs(TimeoutDuration.ZERO);
        if (lock) {
            form.t3ResponseTimeout.setTimeout(params.getT3ResponseEnforceTimeout());
        } else {
            form.t3ResponseTimeout.setTimeout(GtpInspectMap.DEFAULT_T3_RESPONSE_TIMEOUT);
        }
        form.t3ResponseTimeout.setEnabled(lock);
        form.t3ResponseCheck.setSelected(lock);
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.classmap.ui.EditorPage#getComponent()
     */
    @Override
    public JComponent getComponent() {
        return form;
    }

    /**
     * Only replaces the target map; unlike setData it does not refresh any form field.
     */
    public void setParams(GtpInspectMap params) {
        this.params = params;
        
    }
    
    /**
     * One listener serves its four buttons. Both group choices are filled from the current
     * device's network groups at construction and again after each browse dialog.
     */
    static class PermitResponseHandler implements EditorPage, ActionListener {
        PermitResponseView view = new PermitResponseView();
        GtpInspectMap params;
        
        public PermitResponseHandler() {
            view.addButton.addActionListener(this);
            view.deleteButton.addActionListener(this);
            view.fromBrowseButton.addActionListener(this);
            view.toBrowseButton.addActionListener(this);
            refreshObjectGroups();
        }
    
        /* (non-Javadoc)
         * @see com.cisco.pdm.classmap.ui.EditorPage#reset()
         */
        @Override
        public void reset() {
            params.setPermitErrors(view.permitErrorsBox.isSelected());
        }
    
        public String getTitle() {
            return "";
        }
    
        /* (non-Javadoc)
         * @see com.cisco.pdm.classmap.ui.EditorPage#getComponent()
         */
        @Override
        public JComponent getComponent() {
            return view;
        }
    
        /* (non-Javadoc)
         * @see com.cisco.pdm.classmap.ui.EditorPage#hasChanges()
         */
        @Override
        public boolean hasChanges() {
            // Returns true without checks; addEntry and removeEntry already apply their changes to
            // params directly.
            return true;
        }
    
        /* (non-Javadoc)
         * @see com.cisco.pdm.classmap.ui.EditorPage#setData(com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap)
         */
        @Override
        public void setData(InspectPolicyMap m) {
            params = (GtpInspectMap)m;
            // The table is cleared and refilled in the permit set's enumeration order, each row
            // appended at index i.
            view.permitErrorsBox.setSelected(params.getPermitErrors());
            view.table.getSortableModel().clearRows();
            Enumeration e = params.getPermitParameterSet().getValueEnumeration();
            int i = 0;
            while (e.hasMoreElements()) {
                ObjectGroupPair ent = (ObjectGroupPair)e.nextElement();
                view.table.getSortableModel().insertRow(i, ent);
                i++;
            }
            
            if (view.table.getSortableModel().getRowCount() > 0) { 
                view.table.scrollToRow(0);
            } else {
                view.deleteButton.setEnabled(false);
            }        
        }
    
        @Override
        public void actionPerformed(ActionEvent e) {
            Object src = e.getSource();
            if (src == view.addButton) {
                addEntry();
            } else if (src == view.deleteButton) {
                removeEntry();
            } else if (src == view.fromBrowseButton || src == view.toBrowseButton) {
                // Both choices are rebuilt after showDialog returns so that a group created in the
                // dialog becomes selectable.
                openObjectGroupDialog();
                refreshObjectGroups();
            }
        }
    
        public void addEntry() {
            String toSel = view.toGroup.getSelectedItem().toString();
            String fromSel = view.fromGroup.getSelectedItem().toString();
            // The pair is built with the to group first and the from group second.
            ObjectGroupPair pair = new ObjectGroupPair(toSel, fromSel);   
            
             // A pair that containsObject reports as present is refused with an error and focus on
             // toGroup, leaving both table and map unchanged.
             if (params.getPermitParameterSet().containsObject(pair)) {
                 MessageDialogs.showErrorAndFocus(view, view.toGroup, 
                         "This permit response entry already exists.");
                 return;
             }
             
            // Appending at the current row count keeps table order equal to insertion order, and
            // the pair goes into both the table model and params so they stay in step.
            int row = view.table.getSortableModel().getRowCount();
            view.table.getSortableModel().insertRow(row, pair);
            params.addPermitParameter(pair);
            view.table.scrollToRow(row);
            // Both choices return to their first item, ready for the next entry.
            view.toGroup.setSelectedIndex(0);
            view.fromGroup.setSelectedIndex(0);
            
            if (view.table.getRowCount() > 0)
                view.deleteButton.setEnabled(true);
            
            view.toGroup.requestFocus();
        }
        
        public void removeEntry() {
            // The pair is removed from params before its row is dropped, because getValue(sr)
            // reads that row.
            int sr = view.table.getSelectedRow();
            params.removePermitParameter((ObjectGroupPair)view.table.getSortableModel().getValue(sr));
            view.table.getSortableModel().removeRowAt(sr);
            // The view moves to the row that slid into sr, or to the new last row if the removed
            // row was last; for example, removing row 2 of 3 leaves two rows and scrolls to row 1.
            // An emptied table disables Delete.
            if (view.table.getRowCount() > sr) {
                view.table.scrollToRow(sr);
             } else if (view.table.getRowCount() != 0) {
                 view.table.scrollToRow(sr-1);
             } else {
                 view.deleteButton.setEnabled(false);
                 view.toGroup.requestFocus();
             }
        }
        
        private void openObjectGroupDialog() {
            RuleSet panel = new RuleSet(1536);
            panel.loadGroup(null);
            FrameDialog.showDialog(view, "Add Network Object Group", panel, panel);        
        }
        
        public void refreshObjectGroups() {
            view.fromGroup.removeAllItems();
            view.toGroup.removeAllItems();
            // Both choices are emptied and refilled with the same group names, so any earlier
            // selection is lost; Add is enabled only when at least one network group exists.
            NatPolicy.NetworkGroupSet nets = MainFrameController.currentDevice().getNatPolicy().getNetworkGroups();
            
            for (NetworkObjectGroup2 sel : nets) {
                view.fromGroup.addChoice(sel.getName2());
                view.toGroup.addChoice(sel.getName2());
            }
            
            view.addButton.setEnabled(!nets.isEmptyCollection());
        }
    }
}
