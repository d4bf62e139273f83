/*
 * Binds three address-assignment checkboxes to the AAA, DHCP and local-pool flags of the
 * AddressAssignment returned by the device's crypto config. prepare copies the stored flags into
 * the checkboxes, and reset copies the checkboxes back into the config. Any checkbox change
 * enables the primary button.
 */
package com.cisco.pdm.gui.ipsec;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.pdmdata.vpn.AddressAssignment;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PoolOptionsPanel extends ChangeApplier implements ItemListener {

    AddressAssignmentPanel panel = new AddressAssignmentPanel();

    public PoolOptionsPanel(
            BasePanel2 basePanel2)
    {
        super(basePanel2);
        panel.authCheckbox.addItemListener(this);
        panel.dhcpCheckbox.addItemListener(this);
        panel.poolCheckbox.addItemListener(this);
    }

    /**
     * Each setter runs only when its checkbox differs from the stored flag, so unchanged flags are
     * never rewritten; if all three match, reset changes nothing.
     */
    public void reset() {
        AddressAssignment local_as = AppContext.getDevice().getDeviceConfig().getCryptoConfig();
        if(panel.authCheckbox.getState() != local_as.isAaa())local_as.setAaa(panel.authCheckbox.getState());
        if(panel.dhcpCheckbox.getState() != local_as.isDhcp())local_as.setDhcp(panel.dhcpCheckbox.getState());
        if(panel.poolCheckbox.getState() != local_as.isLocal())local_as.setLocal(panel.poolCheckbox.getState());
    }

    public void prepare() {
        AddressAssignment local_as = AppContext.getDevice().getDeviceConfig().getCryptoConfig();
        panel.authCheckbox.setState(local_as.isAaa());
        panel.dhcpCheckbox.setState(local_as.isDhcp());
        panel.poolCheckbox.setState(local_as.isLocal());
    }

    public Panel getView() {
      return panel;
    }

    public boolean isBusy() {
        return true;
    }

    public void itemStateChanged(ItemEvent e) {
        //enable apply button
        getPrimaryButton().setEnabled(true);
    }
}
