package com.cisco.pdm.aaa;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.pdmdata.aaa.NtServerHost;
import com.cisco.pdm.ui.InputValidator;

/**
 * Editor for NT domain servers; its view is always an NtDomainPanel and its model an NtServerHost.
 */
class NamedPortServerPanel extends AaaServerEditor 		
{
	NamedPortServerPanel(AaaServerGroup serverGroup) {
		super(serverGroup, new NtDomainPanel());
	}
	
	@Override
	public boolean validate() {
		if (!super.validate()) return false;
		
		NtDomainPanel view = (NtDomainPanel) this.view;
		
		int defaultPort = AuthServerGroups.getDefaultPort(serverGroup.getProtocol());
		// The default port depends on the group's protocol rather than being fixed.
		if (!InputValidator.validateIntField(view, view.serverPortField, defaultPort))
			return false;

		if (!InputValidator.validateInputFieldDefault(view, view.domainNameField, 15))
			return false;
		
		return true;
	}
	
	@Override
	public void applyChanges() {
		super.applyChanges();

		NtDomainPanel view = (NtDomainPanel) this.view;
		NtServerHost newServer = (NtServerHost) this.newServer;
		newServer.setServerPort(Integer.parseInt(view.serverPortField.getText()));
		newServer.setDomainName(view.domainNameField.getText());
	}
	
	@Override
	public void populate(int serverIndex, Object server, Object group) {
		super.populate(serverIndex, server, null);
		
		NtDomainPanel view = (NtDomainPanel) this.view;
		
		// without an existing server, show the defaults of a new one
		NtServerHost serverHost;
		if (this.oldServer != null)
			serverHost = (NtServerHost) this.oldServer;
		else
			serverHost = new NtServerHost("1.1.1.1", "dummy");
		view.serverPortField.setText("" + serverHost.getServerPort());
		view.domainNameField.setText(serverHost.getDomainName());
	}

	@Override
	protected AaaServerHost createModel(String ip, String iface) {
		return new NtServerHost(ip, iface);
	}
}
