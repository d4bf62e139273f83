/*
 * Edits how VPN client addresses are assigned: flags for AAA, DHCP and IPv6 AAA assignment plus
 * IPv4 and IPv6 local pool panels, all read from and written to the current device's
 * VpnAddressAssignConfig. onOpen loads every control, onUpdate saves them back, and isValid checks
 * the reuse delay of both pools. The checkboxes enable Apply through itemStateChanged, while the
 * pool panels are given the Apply button directly.
 */
package com.cisco.pdm.ipsec;

import com.cisco.pdm.pdmdata.crypto.VpnAddressAssignConfig;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class ReuseDelayPage
extends PanelController
implements ItemListener {
    AddressPolicyPanel form;

    public ReuseDelayPage(TabPage tabPage, ManagerApplet context) {
        // Builds its own AddressPolicyPanel; the other constructor accepts one supplied by the
        // caller.
        this(tabPage, context, new AddressPolicyPanel());
    }

    public ReuseDelayPage(TabPage tabPage, ManagerApplet context,
                          AddressPolicyPanel panel) {
	super(tabPage, context);
        form = panel;

        form.useAuthServerCheck.addItemListener(this);
        form.useAuthServerV6Check.addItemListener(this);
        form.useDhcpCheck.addItemListener(this);
        form.ipv4PoolPanel.bindChangeListeners(getApplyButton());
        form.ipv6PoolPanel.bindChangeListeners(getApplyButton());
    }

    /**
     * Static so that callers outside the page reach the same settings object that onOpen and
     * onUpdate use.
     */
    public static VpnAddressAssignConfig currentSettings() {
        return MainFrameController.currentDevice().getVpnOptions().getVpnAddressAssignConfig();
    }


    @Override
    public void onUpdate() {
        VpnAddressAssignConfig options = currentSettings();
        options.getAaaAssign().
            setValue(form.useAuthServerCheck.isSelected());
        options.getDhcpAssign().
            setValue(form.useDhcpCheck.isSelected());
        form.ipv4PoolPanel.saveTo(options.getLocalAssign());
        options.getAaaIpv6Assign().
            setValue(form.useAuthServerV6Check.isSelected());
        form.ipv6PoolPanel.saveTo(options.getLocalIpv6Assign());
    }

    @Override
    public void onOpen() {
        VpnAddressAssignConfig options = currentSettings();
        form.useAuthServerCheck.setSelected(options.getAaaAssign().getValue());
        form.useDhcpCheck.setSelected(options.getDhcpAssign().getValue());
        form.ipv4PoolPanel.loadFrom(options.getLocalAssign());
        form.useAuthServerV6Check.setSelected(options.getAaaIpv6Assign().getValue());
        form.ipv6PoolPanel.loadFrom(options.getLocalIpv6Assign());
    }

    @Override
    public Container createContent() {
        return form;
    }

    @Override
    public boolean isValid() {
        // The && short-circuits, so once the IPv4 field fails, the IPv6 field is not checked and
        // no second dialog appears.
        return validateReuseDelay(form.ipv4PoolPanel.reuseMinutesField) &&
            validateReuseDelay(form.ipv6PoolPanel.reuseMinutesField);
    }


    public static boolean validateReuseDelay(JTextField reuseDelayField) {
        // A hidden or disabled field passes without being parsed, so an empty disabled field does
        // not block Apply.
        if (!reuseDelayField.isDisplayable() || !reuseDelayField.isEnabled()) {
            return true;
        }

        // -1 remains when the text is not an integer, for example "abc" or empty, and then fails
        // the range check like an out-of-range value.
        int minutes = -1;

        try {
            minutes = Integer.parseInt(reuseDelayField.getText());
        } catch (Exception e) {
        }

        // Accepts 1 to 480 inclusive, so 0 and 481 both fail. Focus and selection move to the
        // field before the modal error dialog opens.
        if (minutes > 480 || minutes < 1) {
            reuseDelayField.requestFocus();
            reuseDelayField.selectAll();

            JOptionPane.
                showMessageDialog(
                    reuseDelayField,
                    "The value of the reuse delay is between 1 and 480.",
                    "Error",
                    JOptionPane.ERROR_MESSAGE
                    );
            return false;
        }
        return true;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
	// Each of the three checkboxes routes here, and any change to one enables Apply.
	getApplyButton().setEnabled(true);
    }
}
