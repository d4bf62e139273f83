/*
 * Edits an NT domain server host in an AAA server group through an NtDomainParamsPanel view, with
 * createServer supplying NtAuthServer models. initialize fills the port and domain controller
 * fields from the original server, or from a new server's defaults. isActive validates both
 * fields, and reset then copies them onto editedServer.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.pdmdata.aaa.NtAuthServer;
import com.cisco.pdm.ui.InputValidator;

class NamedPortServerPanel extends AaaServerEditor 		
{
	NamedPortServerPanel(AaaServerGroup serverGroup) {
		super(serverGroup, new NtDomainParamsPanel());
	}
	
	@Override
	public boolean isActive() {
		if (!super.isActive()) return false;
		
		NtDomainParamsPanel view = (NtDomainParamsPanel) this.panel;
		
		// The default port is looked up from the group's protocol and given to the port validator.
		int defaultPort = AuthServerGroups.getDefaultPort(serverGroup.getProtocol());
		if (!InputValidator.validateIntField(view, view.serverPortField, defaultPort))
			return false;

		if (!InputValidator.validateInputFieldDefault(view, view.domainControllerField, 15))
			return false;
		
		return true;
	}
	
	@Override
	public void reset() {
		super.reset();

		NtDomainParamsPanel view = (NtDomainParamsPanel) this.panel;
		NtAuthServer newServer = (NtAuthServer) this.editedServer;
		// The port is parsed without any handling, so it relies on isActive having accepted it.
		newServer.setPort(Integer.parseInt(view.serverPortField.getText()));
		// The domain is stored exactly as typed, untrimmed.
		newServer.setDomain(view.domainControllerField.getText());
	}
	
	@Override
	public void initialize(int serverIndex, Object server, Object group) {
		// The group argument is not passed on; the base initialize receives null.
		super.initialize(serverIndex, server, null);
		
		NtDomainParamsPanel view = (NtDomainParamsPanel) this.panel;
		
		// without an existing server, show the defaults of a new one
		NtAuthServer serverHost;
		if (this.originalServer != null)
			serverHost = (NtAuthServer) this.originalServer;
		else
			serverHost = new NtAuthServer("1.1.1.1", "dummy");
		view.serverPortField.setText("" + serverHost.getPort());
		view.domainControllerField.setText(serverHost.getDomain());
	}

	@Override
	protected AaaServerHost createServer(String ip, String iface) {
		return new NtAuthServer(ip, iface);
	}
}
