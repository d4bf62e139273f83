/*
 * Drives the PPPoE form as a dialog page: ReorderableItems supplies isActive, isCancelAllowed and
 * getCaption, and the listener interfaces react to radio, checkbox and button events. loadConfig
 * copies the settings' TrackConfig into the form and then registers listeners, so setting the
 * initial values fires no handlers. itemStateChanged keeps field enablement in line with the
 * radios and tracking check. isActive validates address, metric and tracking before the dialog
 * accepts, and saveConfig writes the form back. loadConfig must run before isActive, saveConfig or
 * the monitoring dialog, because those use routeConfig.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.KeyEntry;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.PartitionIndex;
import com.cisco.pdm.pdmdata.TrackConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.PingOptionsPanel;
import com.cisco.pdm.ui.TrackingHelper;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

public class PppoeInterfacePage implements ReorderableItems, ItemListener, ActionListener {

    private PppoeInterfaceForm form = new PppoeInterfaceForm();
    private FirewallInterface device = null;
    /**
     * Only when creating does isActive run the route-conflict check.
     */
    private boolean creating = false;
    private String interfaceName = "";
    /**
     * A private clone of the settings' SLA entry. The monitoring dialog edits it, and it reaches
     * the settings only through saveConfig's copyFrom.
     */
    private KeyEntry routeConfig = null;
    /**
     * Set as soon as the monitoring dialog opens, even if it is cancelled; from then on the
     * conflict check is skipped.
     */
    private boolean monitoringEdited = false;

	public PppoeInterfacePage(FirewallInterface device, boolean creating, String interfaceName) {
        this.device = device;
        this.interfaceName = interfaceName;
        this.creating = creating;
        // Editing preselects the PPPoE radio; loadConfig later sets both radios from the settings.
        if (!creating) {
            form.pppoeRadio.setSelected(true);
        }
	}

    public void loadConfig(InterfaceSettings data) {

        // data.trackConfig must be non-null, and so must its SLA entry, which is cloned below.
        TrackConfig obj = data.trackConfig;
        this.form.pppoeRadio.setSelected(obj.isPppoe());
        this.form.staticIpRadio.setSelected(!obj.isPppoe());
        this.form.ipField.setEditable(!obj.isPppoe());
        this.form.netmaskBox.setEnabled(!obj.isPppoe());

        // A null address or mask leaves the field's current text in place.
        if(data.ipAddress!=null)
        this.form.ipField.setText(data.ipAddress.toString());
        if(data.netmask!=null)
        this.form.netmaskBox.setText(data.netmask.toString());
        this.form.defaultRouteCheck.setSelected(obj.isDefaultRoute());
        this.form.metricField.setIntValue(obj.getMetric());
        this.form.trackCheck.setSelected(obj.isTrackingEnabled());
        // For example, with tracking on and secondary track set, the route fields are disabled,
        // the secondary ID is enabled and both mode radios are enabled.
        setRouteFieldsEnabled(obj.isTrackingEnabled() && !obj.isSecondaryTrack());
        setSecondaryTrackEnabled(obj.isTrackingEnabled() && obj.isSecondaryTrack());
        setTrackModeEnabled(obj.isTrackingEnabled());
        int trackId = obj.getTrackId();
        this.form.trackIdField.setIntValue(trackId);
        routeConfig = (KeyEntry)obj.getSlaEntry().clone();
        form.slaIdField.setLongValue(routeConfig.getSlaId());
        form.trackIpField.setText(routeConfig.getTrackedIp());

        if (obj.isSecondaryTrack()) {
            form.secondaryTrackRadio.setSelected(true);
            form.secondaryTrackIdField.setIntValue(obj.getSecondTrackId());
        } else {
            form.primaryTrackRadio.setSelected(true);
        }

        // Listeners are added only after the values are set. Calling loadConfig again would
        // register them twice and double each event.
        this.form.pppoeRadio.addItemListener(this);
        this.form.staticIpRadio.addItemListener(this);
        this.form.trackCheck.addItemListener(this);
        this.form.monitorButton.addActionListener(this);
        this.form.primaryTrackRadio.addItemListener(this);
        this.form.secondaryTrackRadio.addItemListener(this);
    }

    public JPanel getPanel() {
        return form;
    }

    @Override
    public boolean isActive() {
        if (this.form.staticIpRadio.isSelected()) {
            String address = this.form.ipField.getText();
            String netmask = (String) this.form.netmaskBox.getSelectedItem();
            // Checks run in order and the first failure shows a message and keeps the page open;
            // the address checks apply only to a static address.
            if (address.length() == 0) {
                MessageDialogs.showErrorAndFocus(this, this.form.ipField, "The IP Address is not valid. ");
                return false;
            }
            if (netmask.length() == 0) {
                MessageDialogs.showErrorAndFocus(this, this.form.netmaskBox, "The Netmask is not valid. ");
                return false;
            }

            // Full address validation is delegated, with the device's display name, or null when
            // no device is set.
            if (!InterfacesPanel.validateIpAddress(this.form, address, netmask,
                    device == null ? null : device.getDisplayName(), device)) {
                form.ipField.requestFocus();
                return false;
            }
        }
        int metric = form.metricField.getIntValue();
        // -1 passes and is saved as 1 by saveConfig. For example, 0 and 256 are rejected and 255
        // passes.
        if ((metric != -1 && metric<1)||metric>255) {
            MessageDialogs.showErrorAndFocus(this,this.form.metricField,"Metric must be between 1 and 255.");
            return false;
        }

        int trackId;
        // The device's stored track ID, or -1 without a device, is passed to validation;
        // partitionId stays -1 unless a device is present.
        if (null != device) {
            trackId = device.getPppoeSettings().getTrackId();
        } else {
            trackId = -1;
        }
        PartitionIndex partitionDb = MainFrameController.currentDevice().getPartitionIndex();
        KeyEntry route = null;
        long partitionId = -1;
        if (device != null) {
            partitionId = partitionDb.getPartitionId(trackId);
        }
        if (form.trackCheck.isSelected()) {
            if (form.primaryTrackRadio.isSelected()) {
                // validate fields
                if (MessageDialogs
                        .validatePrimaryTrack(form, form.trackIdField, trackId, form.trackIpField, form.slaIdField,
                                partitionId, interfaceName) == false) {
                    return false;
                }
                // Conflict lookup runs only when creating and before the monitoring dialog has
                // been opened.
                if (!monitoringEdited && creating) {// skipped once the monitoring options were edited
                    route = partitionDb.getPartitionSize(trackId);
                    if (MessageDialogs.checkRouteConflict(form, trackId, form.trackIdField.getIntValue(), partitionId,
                            form.slaIdField.getIntValue(), route)) {
                        return false;
                    }
                }
            } else {
                if (MessageDialogs.validateSecondaryTrack(form, form.secondaryTrackIdField) == false) { return false; }
                // Looks up the secondary ID as its decimal string. When no entry exists, a dialog
                // result of 0 keeps the page open.
                if (null == partitionDb.getEntryByKey(Integer.toString(form.secondaryTrackIdField
                        .getIntValue()))) {
                    if (0 == FrameDialog.showOptionDialog(form, "Primary track Id missing",
                            "Primary routes/interfaces with given track Id is not defined. "
                                    + "Do you want to continue using this id ?", 1, "OK",
                            "Cancel", null, null, null)) { return false; }
                }
            }
        }

        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "config_ae_interface_pppoe";
    }

    @Override
    public void itemStateChanged(ItemEvent event) {

        // The address radios act only on their selected event. Each track radio handler sets
        // complementary states, so the final state matches whichever radio ends up selected.
        if (event.getSource() == form.staticIpRadio && form.staticIpRadio.isSelected()) {
            this.form.ipField.setEditable(true);
            this.form.netmaskBox.setEnabled(true);
        } else if (event.getSource() == form.pppoeRadio && form.pppoeRadio.isSelected()) {
            this.form.ipField.setEditable(false);
            this.form.netmaskBox.setEnabled(false);
        } else if (event.getSource() == form.trackCheck) {
            boolean selected = form.trackCheck.isSelected();
            setTrackModeEnabled(selected);
            setRouteFieldsEnabled(selected && form.primaryTrackRadio.isSelected());
            setSecondaryTrackEnabled(selected && form.secondaryTrackRadio.isSelected());
        } else if (event.getSource() == form.primaryTrackRadio) {
            boolean selected = form.primaryTrackRadio.isSelected();
            setRouteFieldsEnabled(selected);
            setSecondaryTrackEnabled(!selected);
        } else if (event.getSource() == form.secondaryTrackRadio) {
            boolean selected = form.secondaryTrackRadio.isSelected();
            setRouteFieldsEnabled(!selected);
            setSecondaryTrackEnabled(selected);
        }
    }

    public void saveConfig(InterfaceSettings obj) {
        // The PPPoE path leaves the settings' existing address and mask untouched.
        if (this.form.staticIpRadio.isSelected()) {
            obj.trackConfig.setPppoe(false);
            obj.ipAddress = new IpAddress(this.form.ipField.getText());
            obj.netmask = new NetworkMask((String) this.form.netmaskBox.getSelectedItem());
        } else {
            obj.trackConfig.setPppoe(true);
        }
        
        obj.trackConfig.setDefaultRoute(form.defaultRouteCheck.isSelected());
        int metric = form.metricField.getIntValue();
        // An unset metric of -1 is stored as 1.
        if(metric==-1)  metric=1; //default = 1
        obj.trackConfig.setMetric(metric);
        obj.trackConfig.setTrackingEnabled(form.trackCheck.isSelected());
        // With tracking off, the stored track IDs and SLA entry keep their earlier values.
        if (form.trackCheck.isSelected()) {
            if (form.primaryTrackRadio.isSelected()) {
                obj.trackConfig.setTrackId(form.trackIdField.getIntValue());
                // routeConfig is copied first so the tracked IP and SLA ID typed in the form
                // override the values from the monitoring dialog.
                obj.trackConfig.getSlaEntry().copyFrom(routeConfig);
                obj.trackConfig.getSlaEntry().setTrackedIp(form.trackIpField.getText());
                obj.trackConfig.getSlaEntry().setSlaId(form.slaIdField.getIntValue());
                obj.trackConfig.setSecondaryTrack(false);
            } else {
                obj.trackConfig.setSecondaryTrack(true);
                obj.trackConfig.setSecondTrackId(form.secondaryTrackIdField.getIntValue());
            }

        }
    }
    /**
     * Enables the primary-track group, including the monitoring button, as one unit.
     */
    private void setRouteFieldsEnabled(boolean selected) {
        this.form.trackIdLabel.setEnabled(selected);
        this.form.trackIdField.setEnabled(selected);
        this.form.slaIdLabel.setEnabled(selected);
        this.form.slaIdField.setEnabled(selected);
        this.form.trackIpLabel.setEnabled(selected);
        this.form.trackIpField.setEnabled(selected);
        this.form.monitorButton.setEnabled(selected);

    }
    private void setSecondaryTrackEnabled(boolean selected) {
        this.form.secondaryTrackIdField.setEnabled(selected);
        this.form.secondaryTrackIdLabel.setEnabled(selected);
    }
    private void setTrackModeEnabled(boolean enabled) {
        form.secondaryTrackRadio.setEnabled(enabled);
        form.primaryTrackRadio.setEnabled(enabled);
    }
    /**
     * Only a dialog result of 1 writes the edits into routeConfig; the settings change later in
     * saveConfig.
     */
    private void openMonitoringOptions() {
        monitoringEdited = true;
        TrackingHelper tracking = new TrackingHelper();
        PingOptionsPanel options = (PingOptionsPanel) tracking.getPanel();
        tracking.loadData(routeConfig);
        int result = FrameDialog.showPanelDialog("Route Monitoring Options", options, tracking);
        if (1 == result) {
            tracking.saveData(routeConfig);
        }
    }
    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == form.monitorButton) {
            openMonitoringOptions();
        }
    }
}

