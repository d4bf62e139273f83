/*
 * Edits a Kerberos server host inside an AAA server group through a KerberosParamsPanel view, with
 * createServer supplying KerberosServer models. initialize fills the port, retry interval and
 * realm from the original server, or from a new server's defaults. isActive checks the port and
 * realm and warns about a realm that is not upper case. reset copies the fields onto editedServer,
 * parsing the port directly, so it relies on isActive having accepted it.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.KerberosServer;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;

public class KerberosServerPanel extends AaaServerEditor 		
{
	public KerberosServerPanel(AaaServerGroup serverGroup, KerberosParamsPanel view) {
		super(serverGroup, view);
		
		// The retry combo is filled before initialize selects the entry that formatSeconds
		// produces.
		fillSecondsCombo(((KerberosParamsPanel) this.panel).retryIntervalBox);
	}
	
	KerberosServerPanel(AaaServerGroup serverGroup) {
		this(serverGroup, new KerberosParamsPanel());
	}
	
	@Override
	public boolean isActive() {
		if (!super.isActive()) return false;
		
		KerberosParamsPanel view = (KerberosParamsPanel) this.panel;
		
		if (!InputValidator.validateIntField(view, view.portField, 88))
			return false;

		if (!InputValidator.validateInputFieldDefault(view, view.realmField, 64))
			return false;
		
		// The realm is trimmed before the case check, matching the trimmed value that reset
		// stores.
		String realm = view.realmField.getText().trim();
		// Only a warning: for "Example.COM" the upper-case form differs, so the message is shown,
		// but validation still returns true.
		if (!realm.equals(realm.toUpperCase())) {
			MessageDialogs.showMessage(view, "The Kerberos realm name is not all uppercase. Most kerberos servers require the realm to be in all uppercase. Authentication might fail if the realm name is not in all uppercase.", 1);
		}
		
		return true;
	}
	
	@Override
	public void reset() {
		super.reset();

		KerberosParamsPanel view = (KerberosParamsPanel) this.panel;
		KerberosServer newServer = (KerberosServer) this.editedServer;
		// The text is parsed without any handling, so a non-numeric port would throw here unless
		// validation has already rejected it.
		newServer.setPort(Integer.parseInt(view.portField.getText()));
		newServer.setRetryInterval(getSelectedSeconds(view.retryIntervalBox));
		newServer.setRealm(view.realmField.getText().trim());
	}
	
	@Override
	public void initialize(int serverIndex, Object server, Object group) {
		// The group argument is not passed on; the base initialize receives null.
		super.initialize(serverIndex, server, null);
		
		KerberosParamsPanel view = (KerberosParamsPanel) this.panel;
		
		// without an existing server, show the defaults of a new one
		KerberosServer serverHost;
		if (this.originalServer != null)
			serverHost = (KerberosServer) this.originalServer;
		else
			serverHost = new KerberosServer("1.1.1.1", "dummy");
		view.portField.setText("" + serverHost.getPort());
		view.retryIntervalBox.setSelectedItem(formatSeconds(serverHost.getRetryInterval()));
		view.realmField.setText(serverHost.getRealm());
	}

	@Override
	protected AaaServerHost createServer(String ip, String iface) {
		return new KerberosServer(ip, iface);
	}
}
