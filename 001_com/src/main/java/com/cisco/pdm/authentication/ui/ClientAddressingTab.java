/*
 * Configuration page that shows a ClientAddressingPanel and edits its IPv4 and IPv6 address pools
 * through two row editors that share the page's context.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.panel.TreePanel;

public class ClientAddressingTab extends AbstractConfigPage
{

	public ClientAddressingTab(TreePanel tp)
	{
		this(tp, false);
	}

	public ClientAddressingTab(TreePanel treePanel, boolean addNameDns)
	{
		super(treePanel, new ClientAddressingPanel(addNameDns));
		ClientAddressingPanel cap = (ClientAddressingPanel)component;
		// Both editors use the same pool editor class; the trailing true puts the second one in
		// its IPv6 form.
		pages = new AbstractComponentRowEditor[] {
			new AddressPoolPanel2(cap.ipv4Pools, cap.addIpv4Button, cap.editIpv4Button, cap.deleteIpv4Button, getContext()),
			new AddressPoolPanel2(cap.ipv6Pools, cap.addIpv6Button, cap.editIpv6Button, cap.deleteIpv6Button, getContext(), true)
		};
	}

	@Override
	public String getHelpTopic()
	{
		return "ae_conn_client_addressing";
	}
}
