/*
 * Binds the intercept-DHCP inherit checkbox, its Yes/No radio pair and the optional subnet mask
 * combo to the group's InterceptDhcp setting. RadioPairBinding handles the checkbox and radios.
 * This class makes the mask label and combo follow whether the radios are enabled, stashes the
 * typed mask while they are disabled, and puts it back when they are re-enabled. load, save and
 * validate read and write the boolean through the base helpers and handle the mask text here.
 */
package com.cisco.pdm.gui.clientconfig;

import java.awt.event.ItemEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import com.cisco.pdm.gui.binding.RadioPairBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;
import com.cisco.pdm.pdmdata.grouppolicy.ClientConfigAttributes.InterceptDhcp;

class DhcpInterceptRow extends RadioPairBinding implements ValueBinding
{
    DhcpInterceptRow(ClientConfigPanel panel)
    {
	super("Intercept DHCP Configure Message", panel.interceptDhcpInherit,
	    panel.interceptDhcpYesButton, panel.interceptDhcpNoButton);
	subnetMaskCombo = panel.interceptSubnetMaskCombo;
	subnetMaskLabel = panel.subnetMaskLabel;
	interceptDhcpLabel = panel.interceptDhcpLabel;
	// The blank first item means no mask, and validate accepts a blank value.
	subnetMaskCombo.addItem("");
	subnetMaskCombo.addItem("255.255.255.255");
	subnetMaskCombo.addItem("255.255.255.0");
	subnetMaskCombo.addItem("255.255.0.0");
	subnetMaskCombo.addItem("255.0.0.0");
	subnetMaskCombo.addItem("0.0.0.0");
	// Seeds firstSelected from the intercept-DHCP value of the default group policy.
	firstSelected = DefaultGroupPolicy.DEFAULT_POLICY.getRequiredAttributes().getClientAttributes().getInterceptDhcp().getBoolean();
    }

    public void itemStateChanged(ItemEvent e)
    {
	super.itemStateChanged(e);
	// The base handler runs first, so the mask controls copy the radios' enabled state after it
	// has changed.
	boolean vis = firstRadio.isEnabled();
	subnetMaskLabel.setEnabled(vis);
	interceptDhcpLabel.setEnabled(vis);
	subnetMaskCombo.setEnabled(vis);
	subnetMaskCombo.setEditable(vis);
	if (!vis) {
	    // The editor text is saved before the combo is cleared, so re-enabling can restore it.
	    savedSubnetMask = subnetMaskCombo.getEditor().getItem().toString();
	    subnetMaskCombo.setSelectedItem("");
	} else {
	    subnetMaskCombo.getEditor().setItem(savedSubnetMask);
	}
    }

    public void load(GroupPolicyAttributeList group)
    {
	InterceptDhcp intercept = group.getClientAttributes().getInterceptDhcp();
	loadBoolean(intercept);
	// An inherited setting leaves the mask editor as it is.
	if (!intercept.isInherited()) {
	    savedSubnetMask = intercept.getDhcpServer();
	    subnetMaskCombo.getEditor().setItem(savedSubnetMask);
	}
    }

    public void save(GroupPolicyAttributeList group)
    {
	InterceptDhcp intercept = group.getClientAttributes().getInterceptDhcp();
	saveBoolean(intercept);
	// The mask is written only while the combo is enabled; otherwise only saveBoolean's update
	// applies.
	if (subnetMaskCombo.isEnabled()) {
	    intercept.setInterceptDhcp(firstRadio.isSelected(), subnetMaskCombo.getEditor().getItem().toString());
	}
    }

    public String validate(GroupPolicyAttributeList group)
    {
	// An inherited row has nothing of its own to check.
	if (checkBox.isSelected()) {
	    return null;
	}
	String base = super.validate(group);
	if (base != null) {
	    return base;
	}
	String subnet = subnetMaskCombo.getEditor().getItem().toString().trim();
	// A blank mask is allowed and skips the netmask check.
	if (subnet.length() == 0) {
	    return null;
	}
	if (!SubnetMask.isValidMask(subnet)) {
	    subnetMaskCombo.requestFocus();
	    return "Subnet Mask field has invalid netmask value.";
	}
	return null;
    }

    private JLabel subnetMaskLabel;
    private JLabel interceptDhcpLabel;
    private JComboBox subnetMaskCombo;
    private String savedSubnetMask = "";
}
