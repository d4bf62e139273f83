/*
 * Dialog editor for one CTL provider, built on a CtlClientPanel whose interface combo is filled
 * from the current device's active units and whose certificate combo is filled from the identity
 * trustpoints. initialize must run first: in add mode it creates a fresh CtlProvider, and in edit
 * mode it keeps the given provider as original and edits a clone. The host then calls isActive to
 * validate the form, reset to copy every view value into the working copy, and getEditedValue and
 * isModified3 to collect the result. Button and selection listeners add or remove client interface
 * rows in the table and keep the delete button in step with the table.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.policy.ClientInterfaceAddress;
import com.cisco.pdm.pdmdata.policy.CtlProvider;
import com.cisco.pdm.pdmdata.policy.ObjectRegistry;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CtlProviderEditor implements EditableItem, ActionListener, ListSelectionListener{
	
	/**
	 * Shown by addEntry when the typed IP address already appears in the first column of the
	 * client table.
	 */
	private static final String  duplicateEntryMessage = "Entry already exists.";
	// 0 = add, 2 = edit
	int mode = 0;
	private CtlClientPanel view;
	/**
	 * Copy that receives the edits and is returned by getEditedValue; it is created in add mode
	 * and is a clone of original, with its owner cleared, in edit mode.
	 */
	private CtlProvider working;
	/**
	 * Set only in edit mode, where isModified3 compares it with working.
	 */
	private CtlProvider original;
	private ManagerApplet context;
	
	public CtlProviderEditor(ManagerApplet context) {
		this.context = context;
		this.view = new CtlClientPanel();
		bindListeners();
	}
	
	private void bindListeners() {
		 view.addButton.addActionListener(this);
		 view.deleteButton.addActionListener(this);
		 view.manageButton.addActionListener(this);
		 view.clientTable.getSelectionModel().addListSelectionListener(this);
		 // The table model must be installed here, before initialize runs, because loadEntries and
		 // reset cast the table's actual model to InterfaceTableModel.
		 view.clientTable.setModel(new InterfaceTableModel());
		 populateProviders();
		 // The same 255 argument is passed in refreshIdentityCombo and findBestTrustpoint, so all
		 // three use the same trustpoint set.
		 CertTrustPoints.fillIdentityCombo(255, view.certificateCombo);
	}

	private void populateProviders() {
		// Each active unit is added as its toString text, and addEntry reads the selected item
		// back as a String.
		FirewallInterface[] pdmInterfaces = MainFrameController.currentDevice().getActiveUnits();
		for (int i = 0; i < pdmInterfaces.length; i++) {
			view.interfaceCombo.addItem(pdmInterfaces[i].toString());
		}
	}

	@Override
	public boolean isActive() {
		// The name is checked only outside edit mode; in edit mode initialize disables the field
		// and fills it with the existing provider's name.
		if(mode != 2){
			if(view.ctlProviderField.getTrimmedText().trim().length() == 0) {
				StandardDialog2.showMessage(this, "CTL Provider Name cannot be empty.", 2);
				return false;
			}
			String CtlProviderName = view.ctlProviderField.getTrimmedText().trim();
			// The duplicate test is an exact key lookup of the trimmed name in the device's
			// provider map.
			if (MainFrameController.currentDevice().getExtraSettings().getCtlProviders().containsKey(CtlProviderName)) {
				StandardDialog2.showMessage(this, "CTL Provider "+ CtlProviderName +" already exists.", 2);
				return false;
			}
		}
		if(CertTrustPoints.getSelectedEntry(view.certificateCombo) == null) {
			StandardDialog2.showMessage(this,"Certificate cannot be empty.", 2);
			return false;
		}
		if(view.clientTable.getRowCount() < 1) {
			StandardDialog2.showMessage(this,"There should be atleast one client to configure CTL controller.", 2);
			return false;
		}		
		// The port must lie between 2000 and 9999; 2444 is also the default that initialize writes
		// in add mode, so 1999 is rejected and 2444 passes.
		if (!FormValidator.validatePortField(
				this, view.portNumberField, 
				2000, 9999,
				2444)) {
			return false;
		}
		String userName 			= view.usernameField.getText().trim();
		// The limits are inclusive after trimming: "abc" (3 characters) fails, and "abcd" passes.
		if(userName.length()<4 || userName.length()>65) 
		{
			StandardDialog2.showMessage(view, MessageFormat.format("The Username must contain between {0} and {1} characters.", Integer.toString(4), Integer.toString(65)), 2);
			return false;
		}
		
		String pass 				= new String(view.passwordField.getPassword()).trim();
		String cnfPass 				= new String(view.confirmPasswordField.getPassword()).trim();
		
		// The password is trimmed before its length is checked, so " ab " counts as 2 characters
		// and is rejected.
		if(pass.length()<3 || pass.length()>33) 
		{
			StandardDialog2.showError(null, "The Password should contain between 3 and 33 characters.",	2);
			return false;
		}
		
		// Both fields are compared after trimming, the same way reset stores the password.
		if(!pass.equals(cnfPass)) 
		{
			StandardDialog2.showMessage(view, "Authenication passwords do not match. Please reenter the passwords.", 1);
			view.passwordField.requestFocus();  	
			return false;
		}
		return true;
		
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return "ae_ctl_provider";
	}

	@Override
	public String getTitle() {
		if(mode == 2)
			return "Edit CTL Provider";
		else
			return "Add CTL Provider";
	}

	@Override
	public Component getComponent2() {
		return view;
	}

	@Override
	public void initialize(int mode, Object object, Object someObject) {
		this.mode = mode;
		CtlProvider ctlProvider = (CtlProvider)object;
		if (mode == 0) {
			working = new CtlProvider();
			view.ctlProviderField.setEnabled(true);
			view.parseCtlCheck.setSelected(true);
			view.portNumberField.setText("2444");
			// A new provider's own registry is loaded, so the table reflects whatever clients the
			// new CtlProvider starts with.
			loadEntries(working.getCtlConfig());
		}
		else {
			original = ctlProvider;
			// Editing a clone leaves original as it was, and isModified3 relies on that to tell
			// whether anything changed.
			working = (CtlProvider)ctlProvider.clone();
			working.setOwner(null);
			view.ctlProviderField.setEnabled(false);
			view.ctlProviderField.setInitialText(ctlProvider.getProviderName());
			CertTrustPoints.selectBestEntry(ctlProvider.getExportCertificate(), view.certificateCombo);
			view.usernameField.setText(ctlProvider.getUsername());
			view.passwordField.setText(ctlProvider.getPassword());
			view.confirmPasswordField.setText(ctlProvider.getPassword());
			view.parseCtlCheck.setSelected(ctlProvider.isInstallCtl());
			view.portNumberField.setNumericValue(ctlProvider.getServicePort());
			// The table receives a clone of the registry rather than the provider's own instance;
			// reset writes the table's registry back into working.
			loadEntries((ObjectRegistry)ctlProvider.getCtlConfig().clone());
		}
	}
	
	/**
	 * Hands the registry to the table model, then scrolls to the first row and enables delete only
	 * when at least one row exists.
	 */
	private void loadEntries(ObjectRegistry ctlProvider) {
		((InterfaceTableModel) view.clientTable.getSortableModel().getActualModel()).setInterfaces(ctlProvider);
		if (view.clientTable.getRowCount() > 0) {
			view.clientTable.scrollToRow(0);
			view.deleteButton.setEnabled(true);
			}
		else
			view.deleteButton.setEnabled(false);
	}

	@Override
	public void reset() {
		// Copies every view value into working; it stores the name of the trustpoint matched to
		// the selected enrollment, not the enrollment itself.
		working.setProviderName(view.ctlProviderField.getTrimmedText());
		Trustpoint trustpointCombo = CertTrustPoints.findBestTrustpoint((CertificateEnrollment)view.certificateCombo.getSelectedItem(), 255);
		working.setExportCertificate(trustpointCombo.getTrustpointName());
		working.setServicePort(view.portNumberField.getNumericValue());
		working.setUsername(view.usernameField.getText().trim());
		// The password is trimmed here too, so the stored value is exactly the one isActive
		// validated.
		working.setPassword(new String(view.passwordField.getPassword()).trim());
		working.setInstallCtl(view.parseCtlCheck.isSelected());
		ObjectRegistry ctlClient = ((InterfaceTableModel) view.clientTable.getSortableModel().getActualModel()).getInterfaces();
		working.setCtlConfig(ctlClient);
	}

	@Override
	public Object getEditedValue() {
		return working;
	}

	@Override
	public boolean isModified3() {
		// Add mode always counts as modified; in edit mode the result depends on equals, so reset
		// must already have copied the view into working.
		return mode == 0 || !original.equals(working);
	}

	@Override
	public void actionPerformed(ActionEvent action) {
		if(action.getSource() == view.addButton)
			addEntry();
		else
			if(action.getSource() == view.deleteButton) {
				removeEntry();
			}
		else
			if(action.getSource() == view.manageButton)
				CertTrustPoints.refreshIdentityCombo(255, view.certificateCombo, context);
	}

	 /**
	  * Rejects an invalid address or one already in the table, otherwise appends a
	  * ClientInterfaceAddress row at the end, scrolls to it and clears the inputs; false means
	  * nothing was added.
	  */
	 private boolean addEntry() {
		 EnhancedTable table = view.clientTable;
		 String interfaceValue = ((String)view.interfaceCombo.getSelectedItem());
		 String ipAddress 	= view.ipAddressField.getText().trim();
		 IpAddress ipAdd = null;
		 if (!IpAddress.isValidAddress(ipAddress)) {
			 FormValidator.showErrorAndFocus(
				 	view,
				 	view.ipAddressField,
				 	"Invalid IP Address");
		 return false;
		 }
		 try { 
			 ipAdd = new IpAddress(ipAddress); 
		 } catch (NumberFormatException nfe) {
			 nfe.printStackTrace();
		 }
		 for (int i = 0; i < table.getRowCount(); i++) {
			 if (table.getSortableModel().getValueAt(i,0).equals(ipAddress)) {
				 table.scrollToRow(i);
				 FormValidator.showErrorAndFocus(view, view.ipAddressField, duplicateEntryMessage);
				 return false;	
			 } 
		 }
		 table.getSortableModel().addRow(table.getRowCount(), new ClientInterfaceAddress(interfaceValue, ipAdd));
		 table.scrollToRow(table.getRowCount()-1);
		 //refresh
		 view.ipAddressField.setText("");
		 // The combo goes back to the first interface for the next entry.
		 view.interfaceCombo.setSelectedIndex(0);
		 return true;
	 }

	 /**
	  * The selected view row is mapped to its model row because the table is sortable; afterwards
	  * the view keeps a nearby row in sight, or disables delete once the table is empty.
	  */
	 protected void removeEntry() {
		 int row = view.clientTable.getSelectedRow();
		 view.clientTable.getSortableModel().removeRow(view.clientTable.getActualRowAt(row));
		 if (view.clientTable.getRowCount() != 0) {
			 // When the last row was removed, its index now equals the row count: with 3 rows,
			 // removing row 2 leaves 2 rows, so the view scrolls to row 1.
			 if (row == view.clientTable.getRowCount()) {
				 view.clientTable.scrollToRow(row - 1);		
			 } else {
				 view.clientTable.scrollToRow(row);
			 }
		 } else {
			 view.deleteButton.setEnabled(false);
		 }
	 }
	 

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Delete is enabled exactly when a table row is selected.
		if(e.getSource() == view.clientTable.getSelectionModel()) {
			view.deleteButton.setEnabled(view.clientTable.getSelectedRow() != -1);
		}
	}
}
