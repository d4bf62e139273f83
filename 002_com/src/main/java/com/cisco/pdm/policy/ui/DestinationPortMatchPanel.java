/*
 * Shows a destination port match editor as a wizard tab for a policy's class default entry, backed
 * by a ServicePortPanel. load reads the port from the rule editor's rule when one is open,
 * otherwise from the current policy, and sets the protocol radio buttons and the service field
 * from it. apply range-checks a numeric service value for the chosen protocol and then reads the
 * port. populate writes that port into the current policy's entry and sets changed, while
 * onDeactivate clears it.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.policy.ClassDefaultEntry;
import com.cisco.pdm.ui.ManagerApplet;

import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import com.cisco.pdm.policy.ui.ServicePortPanel;
import com.cisco.pdm.policy.ui.AbstractRulePanel;

public class DestinationPortMatchPanel extends AbstractRulePanel
{
    /**
     * Returned by getComponent; load, apply and populate all read or write its protocol buttons
     * and service panel.
     */
    private ServicePortPanel matchPanel;

	public DestinationPortMatchPanel(ManagerApplet context)
	{
	    super(context);
        matchPanel = new ServicePortPanel(context);
		title = "Traffic Match - Destination Port";
		helpKey = "spr_wiz_traffic_match_destination_port";
		tabType = 4;
	}

    @Override
    public JComponent getComponent()
    {
        return matchPanel;
    }

	@Override
	public void load()
	{
		super.load();
		PortMatch port;
		// The open rule editor's rule takes precedence over the current policy, so editing an
		// existing rule shows that rule's port.
		if(parentContext != null && parentContext.getRuleEditor() != null)
			port = parentContext.getRuleEditor().getRule().getClassDefaultEntry().getDestinationPort();
		else
			port = currentPolicy.getClassDefaultEntry().getDestinationPort();
		// With no stored port the panel keeps its current selection; any protocol other than 6 or
		// 17 selects the SCTP button.
		if(port != null)
		{
			// IP protocol numbers: 6 = TCP, 17 = UDP
			if(port.getProtocol() == 6)
				matchPanel.tcpButton.setSelected(true);
			else
			if(port.getProtocol() == 17)
				matchPanel.udpButton.setSelected(true);
			else
                matchPanel.sctpButton.setSelected(true);
			// The protocol button is set before the port is handed to the service panel.
			matchPanel.servicePanel.setPort(port);
		}
	}

	@Override
	public boolean apply()
	{
		try
		{
			// Check the port range when a numeric service value is entered.
			Pattern p1 = Pattern.compile("-?\\d+(\\.\\d+)?");
			// TCP accepts 1 to 65535, while UDP and SCTP below accept 0 to 65535, so a service
			// text of "0" shows an error and returns false for TCP but passes for UDP. Text that
			// does not match the pattern, such as a service name, skips the range check and is
			// left to readPortValue.
			if (matchPanel.tcpButton.isSelected())
			{
				if (p1.matcher(matchPanel.servicePanel.getServiceText()).matches())
				{
					if (Integer.parseInt(matchPanel.servicePanel.getServiceText().trim().toString()) < 1
							|| Integer.parseInt(matchPanel.servicePanel.getServiceText().trim().toString()) > 65535)
					{
						JOptionPane.showMessageDialog(matchPanel, "The Service field must be in the range between 1 to 65535.", "Error", JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
			else
			{
				if ((matchPanel.udpButton.isSelected() || matchPanel.sctpButton.isSelected()))
				{
					if (p1.matcher(matchPanel.servicePanel.getServiceText()).matches())
					{
						if (Integer.parseInt(matchPanel.servicePanel.getServiceText().trim().toString()) < 0
								|| Integer.parseInt(matchPanel.servicePanel.getServiceText().trim().toString()) > 65535)
						{
							JOptionPane.showMessageDialog(matchPanel, "The Service field must be in the range between 0 to 65535.", "Error", JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// An exception raised during the range check is only printed, and apply goes on to
			// read the port.
			e.printStackTrace();
		}
		try
		{
			// An IllegalArgumentException while reading the port makes apply return false; its
			// message is shown only when it is non-null.
			readPortValue();
			return true;
		}
		catch(IllegalArgumentException e)
		{
			if(e.getMessage() != null)
			    JOptionPane.showMessageDialog(matchPanel, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	@Override
	public void populate()
	{
		// changed is reset first so that it reflects only this call.
		changed = false;
		ClassDefaultEntry rule = currentPolicy.getClassDefaultEntry();
		PortMatch oldPort = rule.getDestinationPort();
		PortMatch newPort = readPortValue();
		// The port is stored when none was stored before or when it differs by equals; an equal
		// port leaves both the entry and changed untouched.
		if(oldPort == null || !oldPort.equals(newPort))
		{
			rule.setDestinationPort(newPort);
			changed = true;
		}
	}

    @Override
    public void onDeactivate()
    {
        // Leaving the tab drops any destination port from the current policy's entry.
        currentPolicy.getClassDefaultEntry().setDestinationPort(null);
    }

    private PortMatch readPortValue()
	{
        // Any IllegalArgumentException from the service panel propagates to apply and populate.
        return (PortMatch)matchPanel.servicePanel.getPort(1);
	}
}
