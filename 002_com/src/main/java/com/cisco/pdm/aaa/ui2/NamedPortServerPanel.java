package com.cisco.pdm.aaa.ui2;
import com.cisco.pdm.aaa.AaaServerEditor;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.aaa.ui2.TacacsParametersPanel;
import com.cisco.pdm.pdmdata.aaa.TacacsServer;
import com.cisco.pdm.ui.InputValidator;

/**
 * Editor for NT domain servers; its view is always an NtDomainPanel and its model an NtServerHost.
 */
class NamedPortServerPanel extends AaaServerEditor 		
{
	NamedPortServerPanel(AaaServerGroup serverGroup) {
		super(serverGroup, new TacacsParametersPanel());
	}
	
	@Override
	public boolean validate() {
		if (!super.validate()) return false;
		
		TacacsParametersPanel view = (TacacsParametersPanel) this.view;
		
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

		TacacsParametersPanel view = (TacacsParametersPanel) this.view;
		TacacsServer newServer = (TacacsServer) this.newServer;
		newServer.setPort(Integer.parseInt(view.serverPortField.getText()));
		newServer.setDomainName(view.domainNameField.getText());
	}
	
	@Override
	public void populate(int serverIndex, Object server, Object group) {
		super.populate(serverIndex, server, null);
		
		TacacsParametersPanel view = (TacacsParametersPanel) this.view;
		
		// without an existing server, show the defaults of a new one
		TacacsServer serverHost;
		if (this.oldServer != null)
			serverHost = (TacacsServer) this.oldServer;
		else
			serverHost = new TacacsServer("1.1.1.1", "dummy");
		view.serverPortField.setText("" + serverHost.getPort());
		view.domainNameField.setText(serverHost.getDomainName());
	}

	@Override
	protected AaaServerHost createModel(String ip, String iface) {
		return new TacacsServer(ip, iface);
	}
}
