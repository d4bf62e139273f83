package com.cisco.pdm.aaa;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.TacacsServer;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.aaa.ui2.KerberosParamsPanel;

/**
 * Editor for Kerberos servers. The public constructor takes any KerberosParamsPanel, and every
 * method casts the view to that type.
 */
public class KerberosServerPanel extends AaaServerEditor 		
{
	public KerberosServerPanel(AaaServerGroup serverGroup, KerberosParamsPanel view) {
		super(serverGroup, view);
		
		// Must fill the combo before populate selects a secondsLabel entry in it.
		populateSecondsCombo(((KerberosParamsPanel) this.view).retryIntervalBox);
	}
	
	KerberosServerPanel(AaaServerGroup serverGroup) {
		this(serverGroup, new KerberosParamsPanel());
	}
	
	@Override
	public boolean validate() {
		if (!super.validate()) return false;
		
		KerberosParamsPanel view = (KerberosParamsPanel) this.view;
		
		// 88 is the default Kerberos port.
		if (!InputValidator.validateIntField(view, view.serverPortField, 88))
			return false;

		if (!InputValidator.validateInputFieldDefault(view, view.realmField, 64))
			return false;
		
		String realm = view.realmField.getText().trim();
		// Only a warning: a mixed-case realm is still accepted and saved as typed, trimmed.
		if (!realm.equals(realm.toUpperCase())) {
			MessageDialogs.showMessage(view, "The Kerberos realm name is not all uppercase. Most kerberos servers require the realm to be in all uppercase. Authentication might fail if the realm name is not in all uppercase.", 1);
		}
		
		return true;
	}
	
	@Override
	public void applyChanges() {
		super.applyChanges();

		KerberosParamsPanel view = (KerberosParamsPanel) this.view;
		TacacsServer newServer = (TacacsServer) this.newServer;
		newServer.setPort(Integer.parseInt(view.serverPortField.getText()));
		newServer.setRetryInterval(getSelectedSeconds(view.retryIntervalBox));
		newServer.setRealm(view.realmField.getText().trim());
	}
	
	@Override
	public void populate(int serverIndex, Object server, Object group) {
		super.populate(serverIndex, server, null);
		
		KerberosParamsPanel view = (KerberosParamsPanel) this.view;
		
		// without an existing server, show the defaults of a new one
		TacacsServer serverHost;
		if (this.oldServer != null)
			serverHost = (TacacsServer) this.oldServer;
		else
			serverHost = new TacacsServer("1.1.1.1", "dummy");
		view.serverPortField.setText("" + serverHost.getPort());
		view.retryIntervalBox.setSelectedItem(secondsLabel(serverHost.getRetryInterval()));
		view.realmField.setText(serverHost.getRealm());
	}

	@Override
	protected AaaServerHost createModel(String ip, String iface) {
		return new TacacsServer(ip, iface);
	}
}
