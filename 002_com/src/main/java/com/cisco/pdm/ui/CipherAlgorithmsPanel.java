/*
 * Shows the device's SSH cipher settings as a table with one row per cipher category, lets the
 * user edit a selected row in a dialog, and writes the rows back into the same settings object.
 * loadTable turns each category's level into a row, using UserCredentials as the row type:
 * username holds the category label, group name holds the level label, and password holds the
 * cipher string. saveTable maps those labels back to keys through SshCipherPanel2's labelToKey
 * table, so that table and keyToLabel must agree. Cell item changes and accepted edits enable the
 * Apply button.
 */
package com.cisco.pdm.ui;

import com.cisco.common.util.OptionMap;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.settings.SshCipherSettings;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CipherAlgorithmsPanel extends  ConfigPanel implements ItemListener, ActionListener, ListSelectionListener {
	private OptionMap primaryRegistry = null;
	private OptionMap secondaryRegistry = null;
	
	private Map displayNames = new HashMap();
	private Map reverseNames = new HashMap();
	
	private SshCipherPanel2 view;

	public CipherAlgorithmsPanel(PageHost pagehost, ManagerApplet connection) {
		super(pagehost, connection);

		view = new SshCipherPanel2();

		view.cipherTable.setModel(new CipherTableModel());
		
		// add comment to description.
 		view.description.setText(view.description.getDefaultText() + "both " + AsdmDeviceUtils.getProductName() + " and SSH VPN access.");

		view.cipherTable.setVisibleRowCount(8);
		view.cipherTable.setColumnAutoResizable(true);

		view.cipherTable.addCellItemListener(this);

		view.cipherTable.getSelectionModel().addListSelectionListener(this);
		view.editButton.addActionListener(this);

		// In read-only contexts the Edit button is hidden, so the user cannot open the edit dialog
		// from this panel.
		if (getConfigContext().isReadOnly())
			view.editButton.setVisible(false);
	}

	
	@Override
	public Container getView() {
		return view;
	}
	
	@Override
	public void loadTable() {
		SshCipherSettings cipherSettings = MainFrameController.currentDevice().getExtraSettings().getSshCipherSettings();

		Vector rows = new Vector();
		Iterator catIter = cipherSettings.getCategorySettings().entrySet().iterator();

		while (catIter.hasNext()) {
			Entry categorySettingEntry   = (Entry) catIter.next();
			String categoryDescription	 = categorySettingEntry.getKey().toString();
			String settingDescription	 = cipherSettings.getLevel(categoryDescription);
			
			// A category with no stored level is shown as "medium", so settingDescription is not
			// null from here on.
			if (settingDescription == null)
				settingDescription = "medium";

			String cipherNames;

			// Only the "custom" level shows the stored custom string; any other level shows the
			// algorithms that resolveAlgorithms derives from the category and the level.
			if (settingDescription != null && settingDescription.equals("custom")) 
				cipherNames = cipherSettings.getCustomValue(categoryDescription);
			else
				cipherNames = SshCipherSettings.resolveAlgorithms(categoryDescription, settingDescription);

	
			UserCredentials rowObj = new UserCredentials();
			rowObj.setUsername(SshCipherPanel2.keyToLabel.get(categoryDescription));
			rowObj.setGroupName( ( settingDescription != null )? SshCipherPanel2.keyToLabel.get(settingDescription): settingDescription);
			rowObj.setPassword(cipherNames);
			rows.add(rowObj);
		}

		view.cipherTable.getRowModel().setRows(rows);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
	
	@Override
	public void saveTable() {
		SshCipherSettings cipherSettings = MainFrameController.currentDevice().getExtraSettings().getSshCipherSettings();

		Vector rows = view.cipherTable.getRowModel().getRows();
		Iterator rowIter = rows.iterator();

		while (rowIter.hasNext()) {
			UserCredentials rowObj = (UserCredentials) rowIter.next();
			String categoryDescription = rowObj.getUsername();
			String settingDescription = rowObj.getGroupName();
			// An empty cipher string is passed on as null, so an empty field is written as no
			// custom value.
			String cipherNames = rowObj.password.isEmpty() ? null : rowObj.password;
			// Both labels are mapped back to keys. Every row writes its level and custom value,
			// whether or not that row was edited.
			cipherSettings.setLevel(SshCipherPanel2.labelToKey.get(categoryDescription), (settingDescription != null ? SshCipherPanel2.labelToKey.get(settingDescription):settingDescription));
			cipherSettings.setCustomValue(SshCipherPanel2.labelToKey.get(categoryDescription), cipherNames);
		}
	}


	

	protected void editSelectedCipher() {
		int selectedRow = view.cipherTable.getSelectedRow();

		// getSelectedRow returns -1 when nothing is selected, so there is no row to edit.
		if (selectedRow == -1) return;

		UserCredentials rowObj = (UserCredentials) view.cipherTable.getRowModel().getRow(selectedRow);

		CipherSuitePanel cipherPanel = new CipherSuitePanel(rowObj);

		// When showDialog returns 0, the method stops before refreshing the table or enabling
		// Apply. Any other result redraws all rows and enables Apply.
		if (DialogHelper.showDialog(
				"Configure Cipher Algorithms/Custom String",
				cipherPanel, cipherPanel, "configure_cipher_algorithms") == 0)
			return;

		view.cipherTable.getRowModel().fireTableDataChanged();
		getApplyButton().setEnabled(true);
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		// Edit stays enabled only while a row is selected.
		view.editButton.setEnabled(view.cipherTable.getSelectedRow() >= 0);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// This event only happens for the "Edit" button.
		editSelectedCipher();
	}


	@Override
	public void itemStateChanged(ItemEvent e) {
		getApplyButton().setEnabled(true);
	}
	
}
