/*
 * Edits one CTL provider on a dialog page, either a new one or a copy of an existing one.
 * configure fills the form with defaults or with the given provider's values and keeps a working
 * CtlProvider. The button and table-selection listeners maintain the client address table and the
 * certificate list. validateInput checks the fields, and buildEntry then copies the form into the
 * working provider that getEntry returns. buildEntry reads the selected certificate without a null
 * check, so it relies on validateInput having passed first.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ca.CaCertificate;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.policy.InterfaceAddress;
import com.cisco.pdm.pdmdata.policy.CtlProvider;
import com.cisco.pdm.pdmdata.policy.PolicyObjectStore;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.certificate.ui.CertificateUtil;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CtlProviderEditor implements ConfigPage, ActionListener, ListSelectionListener {
	/**
	 * Set by configure: 0 creates a fresh provider, any other value loads one from the input, and
	 * getTitle treats 2 as editing.
	 */
	int mode = 0;
	/**
	 * provider is the working copy that the form writes into; originalProvider is assigned only
	 * outside mode 0 and is what isModified compares against.
	 */
	private CtlProvider provider, originalProvider;
	private CtlProviderForm form;

	private ManagerApplet parent;
	/**
	 * Shown by addEntry when the typed address is already in the client table.
	 */
	private static final String ENTRY_EXISTS_MESSAGE = "Entry already exists.";

	public CtlProviderEditor(ManagerApplet parent) {
		this.parent = parent;
		form = new CtlProviderForm();
		initListeners();
	}

	/**
	 * The table model is installed here because loadEntries and buildEntry later cast the table's
	 * actual model to InterfaceAddressTableModel.
	 */
	private void initListeners() {
		form.addButton.addActionListener(this);
		form.removeButton.addActionListener(this);
		form.certificateButton.addActionListener(this);
		form.clientTable.getSelectionModel().addListSelectionListener(this);
		form.clientTable.setModel(new InterfaceAddressTableModel());
		populateInterfaces();
		CertificateUtil.loadCertificates(255, form.certificateCombo);
	}

	private void populateInterfaces() {
		// Each interface is added by its toString text, and addEntry reads the selection back as a
		// String.
		FirewallInterface[] interfaces = AsdmMainWindow.getFirePowerDevice().getInterfaces();
		for (int i = 0; i < interfaces.length; i++) {
			form.interfaceCombo.addItem(interfaces[i].toString());
		}
	}

	@Override
	public boolean validateInput() {
		// Name checks run only outside mode 2, where configure disables the name field; the
		// trimmed name must be non-empty and not already among the device's CTL providers.
		if (mode != 2) {
			if (form.nameField.getInputText().trim().length() == 0) {
				MessageDialogs.showMessage(this, "CTL Provider Name cannot be empty.",
					2);
				return false;
			}
			String temp = form.nameField.getInputText().trim();
			if (AsdmMainWindow.getFirePowerDevice().getProxyConfig().getCtlProviders().containsName(temp)) {
				MessageDialogs.showMessage(this,
					"CTL Provider " + temp + " already exists.",
					2);
				return false;
			}
		}
		if (CertificateUtil.getSelectedCertificate(form.certificateCombo) == null) {
			MessageDialogs.showMessage(this, "Certificate cannot be empty.",
				2);
			return false;
		}
		// At least one client row must be present before the page can be accepted.
		if (form.clientTable.getRowCount() < 1) {
			MessageDialogs.showMessage(this,
				"There should be atleast one client to configure CTL controller.",
				2);
			return false;
		}

		// The port must lie in 2000..9999; 2444 is also the value configure puts in the field for
		// a new provider.
		if (!InputValidator.validateIntRangeEditor(this, form.portField, 2000, 9999, 2444)) {
			return false;
		}

		// The trimmed username must have 4 to 65 characters inclusive, so "abc" (3) is rejected.
		String username = form.usernameField.getText().trim();
		if (username.length() < 4
			|| username.length() > 65) {
			MessageDialogs.showMessage(
				form,
				MessageFormat.format(
					"The Username must contain between {0} and {1} characters.",
					Integer.toString(4),
					Integer.toString(65)),
				2);
			return false;
		}
		// Both entries are trimmed before checking, so "secret " and "secret" match; the password
		// must have 3 to 33 characters, and on a mismatch focus returns to the password field.
		String password = new String(form.passwordField.getPassword()).trim();
		String confirm = new String(form.confirmPasswordField.getPassword()).trim();
		if (password.length() < 3 || password.length() > 33) {
			MessageDialogs.showMessageDialog(null, "The Password should contain between 3 and 33 characters.", 2);
			return false;
		}
		if (!password.equals(confirm)) {
			MessageDialogs
				.showMessage(
					form,
					"Authenication passwords do not match. Please reenter the passwords.",
					1);
			form.passwordField.requestFocus();
			return false;
		}

		return true;
	}

	@Override
	public boolean isApplicable() {
		return true;
	}

	@Override
	public String getHelpTopic() {
		return "ae_ctl_provider";
	}

	@Override
	public String getTitle() {
		if (mode == 2) return "Edit CTL Provider";
		return "Add CTL Provider";
	}

	@Override
	public Component getComponent() {
		return form;
	}

	@Override
	public void configure(int mode, Object input, Object parent) {
		this.mode = mode;
		// The input is read only in the non-zero branch; mode 0 ignores it.
		CtlProvider captn = (CtlProvider) input;
		if (mode == 0) {
			// A new provider starts enabled, with port 2444 and its own empty client store in the
			// table.
			provider = new CtlProvider();
			form.nameField.setEnabled(true);
			form.enabledCheck.setSelected(true);
			form.portField.setText("2444");
			loadEntries(provider.getClients());
		} else {
			originalProvider = captn;
			// Edits go to a clone whose owner is cleared, while the input stays in
			// originalProvider so isModified can compare the two.
			provider = (CtlProvider) captn.clone();
			provider.setOwner(null);
			form.nameField.setEnabled(false);
			form.nameField.setInputText(captn.getName());
			CertificateUtil.selectCertificate(captn.getTrustpointName(), form.certificateCombo);
			form.usernameField.setText(captn.getUsername());
			form.passwordField.setText(captn.getPassword());
			form.confirmPasswordField.setText(captn.getPassword());
			form.enabledCheck.setSelected(captn.isEnabled());
			form.portField.setIntValue(captn.getPort());
			// The table is loaded from a clone of the original's client store, not from the store
			// itself.
			loadEntries((PolicyObjectStore) captn.getClients().clone());
		}
	}

	/**
	 * Loads the addresses into the table model, then selects the first row and enables Remove, or
	 * disables Remove when the store is empty.
	 */
	private void loadEntries(PolicyObjectStore interfaceStore) {

		((InterfaceAddressTableModel) form.clientTable.getListModel().getActualModel())
			.loadAddresses(interfaceStore);

		if (form.clientTable.getRowCount() > 0) {
			form.clientTable.selectRow(0);
			form.removeButton.setEnabled(true);
		} else
			form.removeButton.setEnabled(false);
	}

	@Override
	public void buildEntry() {
		provider.setName(form.nameField.getInputText());
		// The trustpoint is looked up from the selected certificate and dereferenced at once,
		// which is why validateInput rejects an empty certificate selection.
		CaTrustpoint trustpoint = CertificateUtil.getTrustpoint(
			(CaCertificate) form.certificateCombo.getSelectedItem(), 255);
		provider.setTrustpointName(trustpoint.getTrustpointName());
		provider.setPort(form.portField.getIntValue());
		provider.setUsername(form.usernameField.getText());
		// The password is stored trimmed, the same form that validateInput length-checked.
		provider.setPassword(new String(form.passwordField.getPassword()).trim());
		provider.setEnabled(form.enabledCheck.isSelected());
		// The table model's current address data replaces the provider's clients, so rows added or
		// removed on the page take effect here.
		PolicyObjectStore addressStore = ((InterfaceAddressTableModel) form.clientTable.getListModel()
			.getActualModel()).getAddressData();
		provider.setClients(addressStore);
	}

	@Override
	public Object getEntry() {
		return provider;
	}

	@Override
	public boolean isModified() {
		// A new provider always counts as modified; an edited one counts as modified only when it
		// no longer equals the original.
		return mode == 0 || !originalProvider.equals(provider);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == form.addButton) {
			addEntry();
		} else if (e.getSource() == form.removeButton) {
			removeSelectedEntry();
		} else if (e.getSource() == form.certificateButton) {
			CertificateUtil.manageCertificates(255, form.certificateCombo, parent);
		}
	}

	/**
	 * Adds the typed address under the selected interface. The address must pass
	 * IpAddress.isValidAddress and must not match the first column of any existing row. On success
	 * it appends a row, selects it and clears the inputs. The boolean result is not used by
	 * actionPerformed.
	 */
	private boolean addEntry() {
		ListTable table = form.clientTable;

		String interfaceName = (String) form.interfaceCombo.getSelectedItem();
		String input = form.addressField.getText().trim();
		IpAddress address = null;

		if (!IpAddress.isValidAddress(input)) {
			InputValidator.showErrorAndFocus(form, form.addressField, "Invalid IP Address");
			return false;
		}
		try {
			address = new IpAddress(input);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < table.getRowCount(); i++) {
			if (table.getListModel().getValueAt(i, 0).equals(input)) {
				table.selectRow(i);
				InputValidator.showErrorAndFocus(form, form.addressField, ENTRY_EXISTS_MESSAGE);
				return false;
			}
		}
		table.getListModel().insertRow(table.getRowCount(),
			new InterfaceAddress(interfaceName, address));
		// Selecting the new last row fires valueChanged, which enables Remove.
		table.selectRow(table.getRowCount() - 1);
		form.addressField.setText("");
		form.interfaceCombo.setSelectedIndex(0);

		return true;
	}

	protected void removeSelectedEntry() {
		// The selected index is a view row, and getActualRowAt maps it to the model row to remove.
		int index = form.clientTable.getSelectedRow();
		form.clientTable.getListModel().removeRow(form.clientTable.getActualRowAt(index));

		if (form.clientTable.getRowCount() != 0) {
			// Selection stays at the same position, or moves back one when the last row was
			// removed; with 3 rows, removing index 2 leaves 2 rows and selects index 1.
			if (index == form.clientTable.getRowCount()) {
				form.clientTable.selectRow(index - 1);
			} else {
				form.clientTable.selectRow(index);
			}
		} else {
			form.removeButton.setEnabled(false);
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getSource() == form.clientTable.getSelectionModel()) {
			// Remove is enabled exactly when some row is selected.
			form.removeButton.setEnabled(form.clientTable.getSelectedRow() != -1);
		}
	}
}
