/*
 * Edits one server host of an AAA server group through a RestParamsPanel view, storing the values
 * in an SdiServerHost that createModel supplies. populate fills the port, retry interval, key and
 * path fields from the existing server, or from a fresh host's defaults when there is none.
 * validate checks the port and the lengths of the trimmed key and path. applyChanges parses the
 * port with no check of its own, so it depends on validate having passed first.
 */
package com.cisco.pdm.aaa;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.SdiServerHost;
import com.cisco.pdm.ui.InputValidator;

class RestServerPanel extends AaaServerEditor
{
	RestServerPanel(AaaServerGroup serverGroup) {
		super(serverGroup, new RestParamsPanel());
		// The retry combo is filled here so that populate can later select an entry produced by
		// secondsLabel.
		populateSecondsCombo(((RestParamsPanel)view).retryIntervalBox);
	}

	@Override
	public boolean validate() {
		if (!super.validate()) return false;

		RestParamsPanel view = (RestParamsPanel)this.view;
		if (!InputValidator.validateIntField(view, view.serverPortField, 5500)) return false;

		final int maxKeyLength = 128;
		String key = view.restKeyField.getText().trim();
		// Length is measured after trimming, so 128 characters pass and 129 fail, as the message
		// says; "  abc  " counts as 3.
		if(key.length()> maxKeyLength) {
			InputValidator.showErrorAndFocus(view, view.restKeyField, "Rest Key should be less than 129 characters");
			return false;
		}
		final int maxPathLength = 127;
		String path = view.restPathField.getText().trim();
		// The path limit is one lower: 127 characters pass, 128 fail.
		if(path.length()> maxPathLength) {
			InputValidator.showErrorAndFocus(view, view.restPathField, "Rest URL Path should be less than 128 characters");
			return false;
		}
		return true;
	}

	@Override
	public void applyChanges() {
		super.applyChanges();

		RestParamsPanel view = (RestParamsPanel)this.view;
		SdiServerHost newServer = (SdiServerHost)this.newServer;
		newServer.setPort(Integer.parseInt(view.serverPortField.getText()));
		newServer.setRetryInterval(getSelectedSeconds(view.retryIntervalBox));
		// Key and path are stored trimmed, as measured in validate().
		newServer.setRestKey(view.restKeyField.getText().trim());
		newServer.setRestPath(view.restPathField.getText().trim());
	}

	@Override
	public void populate(int serverIndex, Object server, Object group) {
		// The group argument is not passed on; the base populate receives null.
		super.populate(serverIndex, server, null);

		RestParamsPanel view = (RestParamsPanel)this.view;

		// without an existing server, show the defaults of a new one
		SdiServerHost serverHost;
		if (this.oldServer != null)
			serverHost = (SdiServerHost)this.oldServer;
		else
			serverHost = new SdiServerHost("1.1.1.1", "dummy");
		// Concatenating with an empty string turns the int port into the field's text.
		view.serverPortField.setText("" + serverHost.getPort());
		view.retryIntervalBox.setSelectedItem(secondsLabel(serverHost.getRetryInterval()));
		view.restKeyField.setText(serverHost.getRestKey());
		view.restPathField.setText(serverHost.getRestPath());
	}

	@Override
	protected AaaServerHost createModel(String ip, String iface) {
		return new SdiServerHost(ip, iface);
	}
}
