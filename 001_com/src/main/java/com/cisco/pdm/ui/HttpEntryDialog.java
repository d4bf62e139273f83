/*
 * Lets the user view and edit the HTTP server, Telnet, SSH and DH-group settings of the current
 * device, and choose which HTTP-rule interfaces have HTTP enabled. onOpen copies values from the
 * device into the form, and isValid checks them with confirmation dialogs and stores the chosen
 * port. onUpdate writes the form back to the device. The interface choice is kept either as
 * authentication certificates or as redirection port values, depending on whether certificate
 * authentication is supported. onUpdate relies on isValid having run first, because it writes the
 * port field, which only isValid sets.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.NameIndexedList;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.HttpRedirection;
import com.cisco.pdm.pdmdata.config.HttpAuthCertificate;
import com.cisco.pdm.pdmdata.config.ManagementAccess;
import com.cisco.pdm.pdmdata.config.MgmtAccessRule;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.panel.TabPage;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class creates a HTTP Entry dialog box.
 */
public class HttpEntryDialog extends AbstractInterfaceDialog implements
		ItemListener {
	/**
	 * Port chosen by the last isValid call; onUpdate writes it to the device without re-reading
	 * the text field.
	 */
	private int port;

	/**
	 * Shown only when the entered port differs from the device's current HTTP server port.
	 */
	private static final String PORT_CHANGE_WARNING = "Changing the "
			+ "http server port number will disconnect" + " the current "
			+ " session.\nDo you want to continue?";

	/**
	 * The same panel object passed to the superclass, kept with its concrete type so its fields
	 * can be reached.
	 */
	private final DeviceAccessPanel form;

	// features
	private final Firewall features = MainFrameController.currentDevice();

	/**
	 * Read once, when the dialog is built; it decides whether the idle and session timeout
	 * controls are wired, filled, validated and saved.
	 */
	private final boolean supportsIdleTimeout = features
			.isFeatureEnabled(140);

	/**
	 * Create a HTTP Mgmt Entry dialog based on a table.
	 */
	public HttpEntryDialog(TabPage page, ManagerApplet ctx) {
		super(page, ctx, new DeviceAccessPanel(), "ae_http_entry");
		// The cast holds because the superclass receives a new DeviceAccessPanel as its container.
		this.form = (DeviceAccessPanel) container;
		form.enableHttpCheckbox.addItemListener(this);
		form.interfaceList.addItemListener(this);
		form.portNumberField.bindApplyButton(getApplyButton());
		if (supportsIdleTimeout) {
			form.idleTimeoutField.bindApplyButton(getApplyButton());
			form.sessionTimeoutCheckbox.addItemListener(this);
			// Starts disabled; itemStateChanged enables it when the session timeout checkbox is
			// selected.
			form.sessionTimeoutField.setEnabled(false);
			form.sessionTimeoutField.bindApplyButton(getApplyButton());
		}
		form.telnetTimeoutField.bindApplyButton(getApplyButton());
		form.sshTimeoutField.bindApplyButton(getApplyButton());
		int idx;
		for (idx = 0; idx < ManagementAccess.SSH_VERSIONS.length; idx++) {
			form.sshVersionCombo.addItem(ManagementAccess.SSH_VERSIONS[idx]);
			form.sshVersionCombo.addItemListener(this);
		}

		// Without feature 85 the port field is hidden, but isValid and onUpdate still read and
		// write its value.
		if (!features.isFeatureEnabled(85)) {
			form.portNumberField.setVisible(false);
			form.portNumberLabel.setVisible(false);
		}
		/*
		 * Hide DH Group radio buttons if neither DH Group 1 nor 14 is
		 * supported.
		 */
		if (!(features
				.isFeatureEnabled(240) || features
				.isFeatureEnabled(241))) {
			form.group1Radio.setVisible(false);
			form.group14Radio.setVisible(false);
			form.dhKeyLabel.setVisible(false);
		} else {
			form.group1Radio.addItemListener(this);
			form.group14Radio.addItemListener(this);
		}
	}

	@Override
	protected ManagementAccess getModelData() {
		// Supplies the management access rules that getHttpInterfaces filters for HTTP entries.
		return features.getExtraSettings().getManagementAccessConfig();
	}

	/**
	 * Sets the initial values of all the fields in the dialog box.
	 */
	@Override
	public void onOpen() {
		form.enableHttpCheckbox.setSelected(features.isHttpServerEnabled());
		form.portNumberField.setValue(features.getHttpServerPort());
		if (supportsIdleTimeout) {
			form.idleTimeoutField.setValue(features.getHttpIdleTimeout());

			int time = features.getHttpSessionTimeout();
			// A stored session timeout below 1 counts as unset, so the checkbox stays clear and
			// the field keeps its old text.
			boolean isSet = time >= 1;
			form.sessionTimeoutCheckbox.setSelected(isSet);
			if (isSet) {
				form.sessionTimeoutField.setValue(time);
			}
		}
		form.telnetTimeoutField.setValue(features.getTelnetTimeout());
		form.sshTimeoutField.setValue(features.getSshTimeout());
		form.sshVersionCombo.setSelectedItem(features.getSshVersion());

		form.interfaceList.setItems(getHttpInterfaces().toArray());
		form.interfaceList.setSelectedObjects(getEnabledInterfaces().toArray());

		// The group 1 radio is visible only when the constructor found DH group support. Any
		// stored group other than 1 or 14 falls back to the group 1 radio.
		if (form.group1Radio.isVisible()) {
			int group = features.getDhGroup();
			if (group == 1)
				form.group1Radio.setSelected(true);
			else if (group == 14)
				form.group14Radio.setSelected(true);
			else
				form.group1Radio.setSelected(true);
			int virginGroup = features.getDhGroupOverride();
			if (virginGroup < 1)
				virginGroup = 14;

		}

		super.onOpen();
	}

	/**
	 * Checks whether the finish button should be enabled
	 * 
	 * @return true if the Finish button should be enabled
	 */
	@Override
	public boolean isValid() {
		// HTTP Server is Disabled
		if (!form.enableHttpCheckbox.isSelected()) {
			// A response of 0 re-selects the enable checkbox, and validation then goes on either
			// way.
			int response = FrameDialog.showConfirm(container,
					"HTTP Server Settings",
					ValidationMessages.disableHttpWarning, 1);
                                                                                   
			if (0 == response) {
				form.enableHttpCheckbox.setSelected(true); // reset to Enable
			}
		}

		// Check for correct range and Port Conflict for HttpServer and
		// WebVPN gateway
		if (form.portNumberField.getText().trim().equals("")) {
			// An empty port field counts as 443. Example: a blank field on a device already on 443
			// skips the range check and the warning below.
			port = 443;
		} else {
			port = form.portNumberField.getValue();
		}

		// The range check and disconnect warning apply only to a changed port, so an unchanged
		// value outside 1-65535 passes.
		if (features.getHttpServerPort() != port) {
			if (port < 1 || port > 65535) {
				FormValidator.showErrorAndFocus(container,
						form.portNumberField,
						"HTTP Server Port must be a number between"
								+ " 1 and 65535.");
				return false;
			}
			int resp = FrameDialog.showConfirm(container,
					"HTTP Server Port Settings", PORT_CHANGE_WARNING,
					1);
                                                                                         
			// A response of 0 puts the device's current port back into the field and keeps the
			// dialog open.
			if (0 == resp) {
				port = MainFrameController.currentDevice().getHttpServerPort();
				form.portNumberField.setText("" + port);
				form.portNumberField.requestFocusInWindow();
				return false;
			}
		}

		// Verify port selected does not conflict with WebVPN gateway port

		if (!HttpAuthCertificate.supportsCertAuth(features)) {
			// The WebVPN conflict check runs only when certificate authentication is not supported
			// and the port has changed.
			int newPort = port;
			int vpnPort = features.getWebVpnConfig().getPort();
			if (newPort != features.getHttpServerPort() && vpnPort == newPort) {
				String msg = AsdmDeviceUtils.getProductName() + " and "
						+ "WebVPN both are configured on the same port "
						+ newPort + "." + WebVpnPortPanel.portConflictWarning;
				int idx = FrameDialog.showConfirm(container,
						"Same Port Warning", msg, 1, "Yes",
						"No", null, null, null);

				// Only button index 1 lets saving go on; any other answer, including closing the
				// dialog, cancels.
				if (1 != idx) {
					return false;
				}
			}
		}

		if (supportsIdleTimeout) {
			String timeout = form.idleTimeoutField.getText();
			if (!ManagementAccess.isHttpIdleTimeText(timeout)) {
				FormValidator.showErrorAndFocus(container,
						form.idleTimeoutField,
						"The HTTP idle time must be"
								+ " between 1 and 1440 minutes.");
				return false;
			}

			// The session time is validated only when the checkbox is selected, since onUpdate
			// saves 0 otherwise.
			if (form.sessionTimeoutCheckbox.isSelected()) {
				timeout = form.sessionTimeoutField.getText();

				if (!ManagementAccess.isHttpSessionTimeText(timeout)) {
					FormValidator.showErrorAndFocus(container,
							form.sessionTimeoutField,
							"The HTTP session time must be"
									+ " between 1 and 1440 minutes.");
					return false;
				}
			}
		}

		// The error messages give 1-1440 minutes for Telnet and 1-60 for SSH; the checking itself
		// is done by the ManagementAccess helpers.
		String timeout = form.telnetTimeoutField.getText();
		if (!ManagementAccess.isTelnetTimeoutText(timeout)) {
			FormValidator.showErrorAndFocus(container,
					form.telnetTimeoutField, "The Telnet idle time must be"
							+ " between 1 and 1440 minutes.");
			return false;
		}

		timeout = form.sshTimeoutField.getText();
		if (!ManagementAccess.isSshTimeoutText(timeout)) {
			FormValidator.showErrorAndFocus(container, form.sshTimeoutField,
					"The SSH idle time must be"
							+ " between 1 and 60 minutes.");
			return false;
		}

		return true;
	}

	/**
	 * This method gets the data from the form and passes it to some form
	 * object.
	 */
	@Override
	public void onUpdate() {
		features.setHttpServerEnabled(form.enableHttpCheckbox.isSelected());
		// The port is written before applyEnabledInterfaces, which reads getHttpServerPort back to
		// set redirection ports. Swapping the two would leave newly enabled interfaces on the old
		// port.
		features.setHttpServerPort(port);
		features.getFeatureConfig().getContextManager().assignIndex(port);
		if (supportsIdleTimeout) {
			features.setHttpIdleTimeout(form.idleTimeoutField.getValue());
			int time = form.sessionTimeoutCheckbox.isSelected() ? form.sessionTimeoutField
					.getValue() : 0;
			features.setHttpSessionTimeout(time);
		}

		applyEnabledInterfaces(form.interfaceList.getSelectedObjects());
		// parseInt is safe here only because isValid has already accepted this text.
		int telnetTime = Integer.parseInt(form.telnetTimeoutField.getText());
		this.features.setTelnetTimeout(telnetTime);

		int sshTime = Integer.parseInt(form.sshTimeoutField.getText());
		this.features.setSshTimeout(sshTime);

		this.features.setSshVersion((String) form.sshVersionCombo
				.getSelectedItem());

		// If neither radio is selected, the device's DH group is left unchanged.
		if (form.group1Radio.isVisible()) {
			if (form.group1Radio.isSelected()) {
				features.setDhGroup(1);
			} else if (form.group14Radio.isSelected()) {
				features.setDhGroup(14);
			}
		}
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		Object src = evt.getSource();
		// Clearing the checkbox also blanks the field, so a stale value is not shown or saved
		// later.
		if (src == form.sessionTimeoutCheckbox) {
			boolean enabled = form.sessionTimeoutCheckbox.isSelected();
			if (!enabled) {
				form.sessionTimeoutField.setText(null);
			}
			form.sessionTimeoutField.setEnabled(enabled);
		} else if ((src == form.interfaceList)
				&& ((ItemEvent.DESELECTED == evt.getStateChange()) || getEnabledInterfaces()
						.equals(toStringSet(form.interfaceList
								.getSelectedObjects())))) {
			// A deselect event, or a selection equal to the interfaces already enabled on the
			// device, leaves the Apply button as it is.
			return; // no-op
		}

		getApplyButton().setEnabled(true);
	}

	@Override
	protected void addEntry() {
		super.addEntry();
		refreshInterfaceList();
	}

	@Override
	protected void deleteEntry() {
		// Only a row whose first column is "ASDM/HTTPS" asks for confirmation, and only answer 1
		// deletes it.
		if (table.getSelectedRow() >= 0
				&& table.getValueAt(table.getSelectedRow(), 0).equals(
						"ASDM/HTTPS")) {
			if (1 == FrameDialog.showConfirm(container,
					" Connection", ValidationMessages.deleteHttpEntryWarning,
					1)) {
				super.deleteEntry();
				refreshInterfaceList();
			}
		} else {
			super.deleteEntry();
			refreshInterfaceList();
		}

	}

	/**
	 * Rebuilds the list after a rule change and keeps only the selected names that still have an
	 * HTTP rule. Example: selection {inside, dmz}, where only inside still has one, leaves
	 * {inside} selected.
	 */
	private void refreshInterfaceList() {
		final Object[] selection = form.interfaceList.getSelectedObjects();
		final Set httpInterfaces = getHttpInterfaces();
		final ArrayList enabledInterfaces = new ArrayList();
		form.interfaceList.setItems(httpInterfaces.toArray());

		if (selection != null) {
			for (int i = 0; i < selection.length; i++) {
				if (httpInterfaces.contains(selection[i])) {
					enabledInterfaces.add(selection[i].toString());
				}
			}
		}
		form.interfaceList.setSelectedObjects(enabledInterfaces.toArray());
	}

	/**
	 * Collects the interface names of rules whose type is "http"; the set holds each name once,
	 * however many rules name it.
	 */
	private Set/* <String> */getHttpInterfaces() {
		final Set interfaces = new HashSet();
		final ManagementAccess access = getModelData();
		for (MgmtAccessRule rule : access) {
			if ("http".equals(rule.getType())) {
				interfaces.add(rule.getInterfaceName());
			}
		}
		return interfaces;
	}

	/**
	 * When certificate authentication is supported, an interface counts as enabled if it has a
	 * certificate or a redirection with a port other than -1. Otherwise only the redirection test
	 * applies.
	 */
	private Set/* <String> */getEnabledInterfaces() {
		final Set interfaces = new HashSet();
		final KeyedCollection authCertificates = features.getExtraSettings()
				.getAuthCertificates();
		final NameIndexedList contextManager = features.getFeatureConfig()
				.getContextManager();
		for (Iterator iterator = getHttpInterfaces().iterator(); iterator
				.hasNext();) {
			String intf = (String) iterator.next();
			HttpRedirection redir = contextManager.findByName(intf);
			if (HttpAuthCertificate.supportsCertAuth(features)) {
				if (authCertificates.get3(intf) != null
						|| (redir != null && redir.getPort() != -1)) {
					interfaces.add(intf);
				}
			} else {
				if (redir != null && redir.getPort() != -1) {
					interfaces.add(intf);
				}
			}
		}
		return interfaces;
	}

	private void applyEnabledInterfaces(final Object[] enabled) {
		final KeyedCollection authCertificates = features.getExtraSettings()
				.getAuthCertificates();
		final NameIndexedList contextManager = features.getFeatureConfig()
				.getContextManager();

		// Works on the difference between the old and new selections, so interfaces in both are
		// left alone. Example: old {a,b} and new {b,c} add c and remove a.
		final Set oldList = getEnabledInterfaces();
		final Set newList = toStringSet(enabled);

		for (Iterator iterator = newList.iterator(); iterator.hasNext();) {
			String intf = (String) iterator.next();
			if (oldList.contains(intf))
				continue; // skip unchanged

			HttpRedirection redir = contextManager.findByName(intf);

			// With certificate authentication, enabling adds a certificate and sets any
			// redirection to -1. Without it, a redirection is created if missing and pointed at
			// the server port.
			if (HttpAuthCertificate.supportsCertAuth(features)) {
				authCertificates.add2(new HttpAuthCertificate(intf.toString()));
				if (redir != null) {
					redir.setPort(-1);
				}
			} else {
				if (redir == null) {
					redir = new HttpRedirection(intf);
					contextManager.addEntry(redir);
				}
				redir.setPort(features.getHttpServerPort());
			}
		}

		// Disabling removes the certificate entry and sets any redirection port to -1 in both
		// modes.
		for (Iterator iterator = oldList.iterator(); iterator.hasNext();) {
			String intf = (String) iterator.next();
			if (newList.contains(intf))
				continue;

			HttpRedirection redir = contextManager.findByName(intf);
			authCertificates.remove2(intf.toString());
			if (redir != null)
				redir.setPort(-1);
		}
	}

	/**
	 * Uses toString on each object, so list selections compare equal to the String sets built by
	 * getEnabledInterfaces.
	 */
	private Set<String> toStringSet(final Object[] selection) {
		final Set strings = new HashSet();
		for (int i = 0; i < selection.length; i++) {
			strings.add(selection[i].toString());
		}
		return strings;
	}

}
