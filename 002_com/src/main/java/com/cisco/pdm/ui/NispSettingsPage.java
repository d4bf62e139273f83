/*
 * Dialog page for a DHCP pool that edits two string lists, addresses and domain names, plus two
 * checkboxes, each of which disables its own list's controls when checked. loadPage copies the
 * pool from the owning DhcpPoolDialog into the two list models and checkboxes. Button clicks then
 * edit the models, and savePage writes new vectors and the checkbox states back to that same pool
 * object. savePage does nothing until loadPage has run once, because the pool reference is set
 * only there. New entries go to the top of their list, and a value may appear only once across
 * both lists together.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.ConfigItemList;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.settings.DhcpPool;
import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.MessageDialogs;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NispSettingsPage
		implements ConfigPage, ActionListener, ListSelectionListener, KeyListener {
	private final NispPanel view;
	/**
	 * The dialog passed to the constructor must be a DhcpPoolDialog, or the cast there fails; the
	 * pool and the pool list are both read from it.
	 */
	private final DhcpPoolDialog controller;
	/**
	 * Backing models for the two lists; they hold the edited values until savePage copies them
	 * into the pool.
	 */
	DefaultListModel addressModel = new DefaultListModel();
	DefaultListModel domainModel = new DefaultListModel();

	/**
	 * Set by loadFromConfig and read by saveToConfig; it stays null until the first load.
	 */
	private DhcpPool config;
	private ConfigItemList profile;

	public NispSettingsPage(BaseDialog dialog) {
		view = new NispPanel();
		view.setName("NISP");
		view.setBorder(Borders.DIALOG_BORDER);
		controller = (DhcpPoolDialog) dialog;
		view.addAddressButton.addActionListener(this);
		view.removeAddressButton.addActionListener(this);
		view.addDomainButton.addActionListener(this);
		view.removeDomainButton.addActionListener(this);
		view.addressList.setModel(addressModel);
		view.addressList.getSelectionModel().addListSelectionListener(this);
		view.addressList.addKeyListener(this);
		view.addressCheckBox.addActionListener(this);
		view.domainCheckBox.addActionListener(this);
		view.domainList.setModel(domainModel);
		view.domainList.getSelectionModel().addListSelectionListener(this);
		view.domainField.addKeyListener(this);
		// Brings the controls in line with the initial checkbox states before any pool is loaded.
		updateDomainEnabledState();
		updateAddressEnabledState();
	}

	public Container getPanel() {
		return view;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Dispatches on the event source; checkbox clicks match no branch and only fall through to
		// the state updates below.
		if (source == view.addAddressButton) {
			addNispAddress(e);
		} else if (source == view.removeAddressButton) {
			removeNispAddress(e);
		} else if (source == view.removeDomainButton) {
			removeNispDomain(e);
		} else if (source == view.addDomainButton) {
			addNispDomain(e);
		}

		// Runs after every action, so toggling a checkbox immediately enables or disables that
		// list's controls.
		updateDomainEnabledState();
		updateAddressEnabledState();
	}

	@Override
	public void loadPage() {
		loadFromConfig();
	}

	@Override
	public void savePage() {
		saveToConfig();
	}

	@Override
	public boolean validatePage() {
		return isValid();
	}

	@Override
	public boolean isPageReady() {
		return true;
	}

	@Override
	public String getPageTitle() {
		return null;
	}

	@Override
	public Component getPageComponent() {
		return view;
	}

	@Override
	public ChildPage[] getChildPages() {
		return null;
	}

	public NavigationPanel getNavigationPanel() {
		return null;
	}

	/**
	 * Searches the address list first, then the domain list, with String.equals, so an address
	 * typed into the domain field, or the reverse, is also reported as a duplicate.
	 */
	public boolean containsEntry(String data) {
		Enumeration en = addressModel.elements();
		while (en.hasMoreElements()) {
			if (data.equals(en.nextElement())) {
				return true;
			}
		}
		en = domainModel.elements();
		while (en.hasMoreElements()) {
			if (data.equals(en.nextElement())) {
				return true;
			}
		}

		return false;
	}

	private void addNispAddress(ActionEvent e) {
		String input = view.addressField.getText().trim();

		// Input is trimmed first, and it must pass the IPv6 address check; anything else is
		// refused with a message, and focus returns to the field.
		if (!IPv6Utils.isIPv6Address(input) || (input.length() == 0)) {
			MessageDialogs.showMessage(this, "Enter a valid IP network address.", 2);
			view.addressField.requestFocus();
			return;
		}

		if (containsEntry(input)) {
			MessageDialogs.showMessage(this, input + " already exists in the list.", 2);
			view.addressField.requestFocus();
			return;
		}

		if ((input == "") || (input.isEmpty()) || (input == null)) {
			MessageDialogs.showMessage(this, input + " NISP Address cannot be empty.", 2);
			view.addressField.requestFocus();
			return;
		}
		// New addresses go to index 0 and are selected, so the list shows the newest entry first.
		addressModel.add(0, input);
		view.addressField.setText("");
		view.addressList.setSelectedIndex(0);
	}

	private void removeNispAddress(ActionEvent e) {
		int index = view.addressList.getSelectedIndex();
		// Requires a selected row. With none, the index is -1 and nothing is removed.
		if (index < 0) {
			return;
		}
		addressModel.removeElementAt(index);

		// After removal the selection keeps the same index, or moves up one when the last row was
		// removed; removing index 2 of 3 rows leaves 2, so 3 > 2 and index 1 is selected.
		if (addressModel.getSize() > 0) {
			if (index + 1 > addressModel.getSize()) {
				view.addressList.setSelectedIndex(index - 1);
			} else {
				view.addressList.setSelectedIndex(index);
			}
		}
	}

	private void addNispDomain(ActionEvent e) {
		String input = view.domainField.getText().trim();

		// Domain names get no format check; only duplicates, emptiness and a 232-character limit
		// are enforced, in that order.
		if (containsEntry(input)) {
			MessageDialogs.showMessage(this, input + " already exists in the list.", 2);
			view.domainField.requestFocus();
			return;
		}

		if ((input == "") || (input.isEmpty()) || (input == null)) {
			MessageDialogs.showMessage(this, input + "NISP Domain Name cannot be empty.", 2);
			view.domainField.requestFocus();
			return;
		}

		if (input.length() > 232) {
			MessageDialogs.showMessage(this, "NISP domain name cannot contain more than 232 characters.", 2);
			view.domainField.requestFocus();
			return;
		}
		// Same top-of-list insertion and selection as for addresses.
		domainModel.insertElementAt(input, 0);
		view.domainField.setText("");
		view.domainList.setSelectedIndex(0);
	}

	private void removeNispDomain(ActionEvent e) {
		int index = view.domainList.getSelectedIndex();
		if (index < 0) {
			return;
		}
		domainModel.removeElementAt(index);
		// Same selection rule as removeNispAddress: keep the index, or step back one when the
		// removed row was the last.
		if (domainModel.getSize() > 0) {
			if (index + 1 > domainModel.getSize()) {
				view.domainList.setSelectedIndex(index - 1);
			} else {
				view.domainList.setSelectedIndex(index);
			}
		}
	}

	public boolean isValid() {
		return true;
	}

	/**
	 * The dialog's current result is cast to DhcpPool, so it must be one when the page loads.
	 */
	private DhcpPool getConfig() {
		return (DhcpPool) controller.getResult();
	}

	/**
	 * Both models are cleared before being filled, so loading again does not duplicate entries;
	 * the first row of each non-empty list is then selected.
	 */
	public void loadFromConfig() {
		config = getConfig();
		profile = controller.getPoolList();

		addressModel.removeAllElements();
		for (int i = 0; i < config.getNispAddresses().size(); i++) {
			addressModel.addElement(config.getNispAddresses().elementAt(i));
		}
		if (addressModel.size() > 0) {
			view.addressList.setSelectedIndex(0);
		}
		domainModel.removeAllElements();
		for (int i = 0; i < config.getNispDomainNames().size(); i++) {
			domainModel.addElement(config.getNispDomainNames().elementAt(i));
		}
		if (domainModel.size() > 0) {
			view.domainList.setSelectedIndex(0);
		}

		view.addressCheckBox.setSelected(config.getImportNispAddress());
		view.domainCheckBox.setSelected(config.getImportNispDomainName());
		updateDomainEnabledState();
		updateAddressEnabledState();
	}

	/**
	 * Builds new vectors from the models in display order and passes them to the pool, so the pool
	 * never receives the list models themselves.
	 */
	public void saveToConfig() {
		if (config == null) {
			return;
		}
		Vector addresses = new Vector();
		Enumeration en = addressModel.elements();
		while (en.hasMoreElements()) {
			addresses.add((String) en.nextElement());
		}
		config.setNispAddresses(addresses);
		Vector domainNames = new Vector();
		en = domainModel.elements();
		while (en.hasMoreElements()) {
			domainNames.add((String) en.nextElement());
		}
		config.setNispDomainNames(domainNames);
		config.setImportNispAddress(view.addressCheckBox.isSelected());
		config.setImportNispDomainName(view.domainCheckBox.isSelected());
	}

	/**
	 * Enables every domain control when the checkbox is cleared and disables them all when it is
	 * set; the first block only resets them to disabled before that choice is made.
	 */
	public void updateDomainEnabledState() {
		view.domainList.setEnabled(false);
		view.addDomainButton.setEnabled(false);
		view.domainFieldLabel.setEnabled(false);
		view.removeDomainButton.setEnabled(false);
		view.domainField.setEnabled(false);
		view.domainListLabel.setEnabled(false);
		if (view.domainCheckBox.isSelected() == false) {
			view.domainList.setEnabled(true);
			view.addDomainButton.setEnabled(true);
			view.domainFieldLabel.setEnabled(true);
			view.removeDomainButton.setEnabled(true);
			view.domainField.setEnabled(true);
			view.domainListLabel.setEnabled(true);
		} else {
			view.domainList.setEnabled(false);
			view.addDomainButton.setEnabled(false);
			view.domainFieldLabel.setEnabled(false);
			view.removeDomainButton.setEnabled(false);
			view.domainField.setEnabled(false);
			view.domainListLabel.setEnabled(false);
		}
	}

	/**
	 * Same rule for the address controls, driven by the address checkbox.
	 */
	public void updateAddressEnabledState() {
		view.addressList.setEnabled(false);
		view.addAddressButton.setEnabled(false);
		view.addressFieldLabel.setEnabled(false);
		view.removeAddressButton.setEnabled(false);
		view.addressListLabel.setEnabled(false);
		view.addressField.setEnabled(false);
		if (view.addressCheckBox.isSelected() == false) {
			view.addressList.setEnabled(true);
			view.addAddressButton.setEnabled(true);
			view.addressFieldLabel.setEnabled(true);
			view.removeAddressButton.setEnabled(true);
			view.addressListLabel.setEnabled(true);
			view.addressField.setEnabled(true);
		} else {
			view.addressList.setEnabled(false);
			view.addAddressButton.setEnabled(false);
			view.addressFieldLabel.setEnabled(false);
			view.removeAddressButton.setEnabled(false);
			view.addressListLabel.setEnabled(false);
			view.addressField.setEnabled(false);
		}
	}

	/**
	 * Registered on the address list and the domain field, but this and the other two key
	 * callbacks have empty bodies.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
	}
}
