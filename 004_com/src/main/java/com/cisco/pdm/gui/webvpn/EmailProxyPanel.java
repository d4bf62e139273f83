/*
 * Shows each device interface with whether SMTP, POP3 and IMAP proxy access is allowed, and edits
 * those three flags through a dialog. prepare rebuilds the table from AppContext's interface list
 * and stores an EmailProxyEntry as the value of each name cell. The edit button, which also
 * receives the table's forwarded button events, leads to editSelected, which runs an
 * EmailProxyEditor inside a FrameDialog. On OK, applyEditedEntry writes the flags onto the
 * selected interface or onto every interface, refreshes the table and enables the primary button.
 * editedInterface carries the selection across a full rebuild of the table.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.vpn.AaaServer;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

/**
 * Manages the e-mail proxy access settings of the interfaces.
 */
public class EmailProxyPanel extends ChangeApplier implements ActionListener {
	/**
	 * Column indexes of the interface table; the name column also holds the row's EmailProxyEntry
	 * as its cell value.
	 */
	private final int COLUMN_NAME = 0;
	private final int COLUMN_SMTP = 1;
	private final int COLUMN_POP3 = 2;
	private final int COLUMN_IMAP  = 3;
	public final String yesLabel = "Yes";
	public final String noLabel = "No";
	public static final String MGMT_ONLY_MESSAGE = 
	    "E-mail proxy is not supported on management-only interfaces.";
	public static final String SUBINTERFACE_MESSAGE = 
	    "E-mail proxy is not supported on subinterfaces.";

	private EmailProxyPanel2 panel = new EmailProxyPanel2();
	/**
	 * Set only while applying an edit to all interfaces, so the next prepare can reselect that
	 * interface; prepare clears it once matched.
	 */
	private Interface editedInterface = null;
	
	public EmailProxyPanel(BasePanel2 basePanel) {
		super(basePanel);
		initComponents();
	}
	
	protected void initComponents() {
		panel.interfaceTable.forwardButtonEvents(panel.editButton);
 
		panel.interfaceTable.sortByDefault(COLUMN_NAME);
		try {
			// One alignment per column, in the order name, SMTP, POP3, IMAP.
			panel.interfaceTable.setColumnAlignments(new String[] {"Left","Center","Center","Center"});
		}
		catch (PropertyVetoException e) {
			e.printStackTrace();
		}
		
	    panel.editButton.addActionListener(this);
	}
	
	protected EmailProxyEntry getSelectedEntry() {
		int rowIndex = panel.interfaceTable.getSelectedRow();

		// With no selection this returns null. applyEditedEntry dereferences the result without a
		// check, so it runs only after onEditRequested has confirmed a selection.
		if (rowIndex < 0) {
			return null;
		}

		return (EmailProxyEntry) panel.interfaceTable.cellValue(rowIndex, COLUMN_NAME);
	}

	/**
	 * Returns the device configuration's POP3S settings; the next two methods return its IMAP4S
	 * and SMTPS settings.
	 */
	protected AaaServer getDefaultProxyInterfaces() {
		return AppContext.getDevice().getDeviceConfig().getPop3sConfig();
	}
	
	protected AaaServer getFallbackProxies() {
		return AppContext.getDevice().getDeviceConfig().getImap4sConfig();
	}
	
	protected AaaServer getInterfaceSubset() {
		return AppContext.getDevice().getDeviceConfig().getSmtpsConfig();
	}
	
	public Panel getView() {
		return panel;
	}

    public void prepare() {
        // Initialize the list of interfaces
        Interface [] interfaces = AppContext.getDevice().copyInterfaces();
        
        panel.interfaceTable.clear();
        for (int i = 0; i < interfaces.length; ++i) {
        	addRow(i, new EmailProxyEntry(interfaces[i]));
        	
        	// If there was an interface that was edited, find it and set it to be selected
        	if (editedInterface == interfaces[i]) {
                editedInterface = null;
                panel.interfaceTable.addRowToSelection(i);
        	}
        }
		// If nothing was reselected, the first row is chosen, and editing is enabled only when the
		// table has at least one row.
		panel.interfaceTable.selectFirstIfNone();
		panel.editButton.setEnabled(panel.interfaceTable.rowCount() > 0);
    }
    
	/**
	 * Writes all four cells of one row, so the same method fills new rows in prepare and
	 * overwrites the selected row after a single-interface edit.
	 */
	private void addRow(int row, EmailProxyEntry entry) {
		SimpleWidget table = panel.interfaceTable;

		table.setCell(row, COLUMN_NAME, entry.interfaceObject.getNameIf(), entry);
		table.setCell(row, COLUMN_SMTP, (Object) (entry.smtpAllowed ? "Yes" : "No"));
		table.setCell(row, COLUMN_POP3, (Object) (entry.popAllowed ? "Yes" : "No"));
		table.setCell(row, COLUMN_IMAP, (Object) (entry.imapAllowed ? "Yes" : "No"));
	}

    public boolean isBusy() {
        return true;
    }

    public void reset() {
    }

	public void actionPerformed(ActionEvent evt) {
		onEditRequested(evt);
	}

	private void onEditRequested(ActionEvent e) {
		// Editing needs a selected row whose name cell has text; otherwise the event is ignored.
		if (panel.interfaceTable.getSelectedRow() >= 0 &&
			panel.interfaceTable.cellText(panel.interfaceTable.getSelectedRow(),0) != null)
		{
			editSelected();
		}
	}
	
	private void editSelected() {

		EmailProxyPanel3 dialogPanel = new EmailProxyPanel3();
		String dialogTitle = "Edit E-mail Proxy Access";
		int rowIndex = panel.interfaceTable.getSelectedRow();
		EmailProxyEntry originalEntry = (EmailProxyEntry)panel.interfaceTable.cellValue(rowIndex, COLUMN_NAME);

		EmailProxyEditor editor = new EmailProxyEditor(dialogPanel, originalEntry);

		int action = FrameDialog.showDefaultDialogNoParentNoHelp(dialogTitle, dialogPanel, editor);

		// With apply-to-all checked, the edit is applied even when the values equal the original,
		// because other interfaces may differ from this one.
		if ((action == FrameDialog.RESULT_OK) && (editor.isChanged() || dialogPanel.applyAllCheckBox.getState())) {
			applyEditedEntry(editor);
			getPrimaryButton().setEnabled(true);
		}
	}

	private void applyEditedEntry(EmailProxyEditor editor) {
		EmailProxyEntry newEntry = editor.getEditedEntry();
		Interface intf = getSelectedEntry().interfaceObject;
		
		if (editor.dialogPanel.applyAllCheckBox.getState()) {
			// If the apply to all checkbox is checked, then apply this changes
            // to all interfaces.
			applyToAllInterfaces(newEntry);
			// Remembered before prepare rebuilds every row, so the same interface stays selected
			// afterwards.
			editedInterface = intf;
			prepare();
		}
		else {
			// Otherwise only change the selected interface.

			intf.setIsakmp(newEntry.smtpAllowed);
			intf.setResetFlag(newEntry.popAllowed);
			intf.setSetRouteFlag(newEntry.imapAllowed);
			
			// Only the selected row is rewritten, from newEntry; all other rows are left as they
			// were.
			addRow(panel.interfaceTable.getSelectedRow(), newEntry);
		}
	}
	
	/**
	 * Takes an interface array from AppContext and sets all three flags on each element; the
	 * caller then rebuilds the rows through prepare.
	 */
	protected void applyToAllInterfaces(EmailProxyEntry newEntry) {
        Interface [] interfaces = AppContext.getDevice().copyInterfaces();

        for (int i = 0; i < interfaces.length; ++i) {
            // Each flag goes back through the setter paired with the getter that
            // EmailProxyEntry(Interface) reads, so rebuilding a row from the interface returns
            // newEntry's values.
            interfaces[i].setIsakmp(newEntry.smtpAllowed);
            interfaces[i].setResetFlag(newEntry.popAllowed);
            interfaces[i].setSetRouteFlag(newEntry.imapAllowed);
        }
	}
	
    /**
     * Snapshot of one interface's three proxy flags, used as the table row value and as the
     * dialog's before and after state.
     */
    class EmailProxyEntry {
    	public Interface interfaceObject;
    	boolean smtpAllowed;
    	boolean popAllowed;
    	boolean imapAllowed;
    	
    	EmailProxyEntry(Interface intf, boolean smtpAllowed, boolean popAllowed, boolean imapAllowed) {
    		this.interfaceObject = intf;
    		this.smtpAllowed = smtpAllowed;
    		this.popAllowed = popAllowed;
    		this.imapAllowed = imapAllowed;
    	}
    	
    	EmailProxyEntry(Interface intf) {
    		this.interfaceObject = intf;
    		this.smtpAllowed = intf.isIsakmp();
    		this.popAllowed = intf.isResetFlag();
    		this.imapAllowed = intf.isSetRouteFlag();
    	}
    	
		/**
		 * Entries match by interface name plus all three flags, so a new but unedited entry
		 * compares equal to its original.
		 */
		public boolean equals(Object other) {
			if (other == null || (other instanceof EmailProxyEntry) == false) {
				return false;
			}
			EmailProxyEntry otherEntry = (EmailProxyEntry)other;
			return interfaceObject.getNameIf().equals(otherEntry.interfaceObject.getNameIf()) &&
				smtpAllowed == otherEntry.smtpAllowed && 
				popAllowed == otherEntry.popAllowed && 
				imapAllowed == otherEntry.imapAllowed;
		}
    }
    
	public class EmailProxyEditor implements Labelled {
		private EmailProxyPanel3 dialogPanel;
		private EmailProxyEntry originalEntry;
		private EmailProxyEntry editedEntry;

		public EmailProxyEditor(EmailProxyPanel3 dialogPanel, EmailProxyEntry originalEntry) {
			this.dialogPanel = dialogPanel;
			this.dialogPanel.setInterfaceName(originalEntry.interfaceObject.getNameIf());
			this.originalEntry = originalEntry;
			loadFields();
		}

		public EmailProxyEntry getEditedEntry() {
			return editedEntry;
		}

		/**
		 * Before pdmValidate has succeeded, editedEntry is null and equals(null) returns false, so
		 * this reports a change.
		 */
		public boolean isChanged() {
			return !originalEntry.equals(editedEntry);
		}

		public boolean pdmValidate() {
			// Enabling any proxy is refused when the edited interface, or with "apply to all"
			// any interface, is management-only or a subinterface.
			boolean foundMgmtOnly = false;
			boolean foundNonMgmtOnly = false;
			boolean anyChecked = dialogPanel.pop3sCheckBox.getState() ||
				dialogPanel.imapsCheckBox.getState() || dialogPanel.smtpsCheckBox.getState();
			// The interface scan runs only when some box is checked and apply-to-all is set. It
			// stops once both kinds of interface have been seen, because later interfaces cannot
			// change either flag.
			if (anyChecked && dialogPanel.applyAllCheckBox.getState()) {
				Interface [] interfaces = AppContext.getDevice().copyInterfaces();
				for (int i = 0; i < interfaces.length; ++i) {
					Interface intf = interfaces[i];
					if (intf.isMgmtOnly()) {
						foundMgmtOnly = true;
					}
					if (intf.isNotManagementOnly()) {
						foundNonMgmtOnly = true;
					}
					
					if (foundMgmtOnly && foundNonMgmtOnly) {
						break;
					}
				}
			}
			
			// Unchecking every box always passes validation, because both rejections require
			// anyChecked.
			if (anyChecked && (foundMgmtOnly || originalEntry.interfaceObject.isMgmtOnly())) {
                PromptDialog.displayDialog("Edit E-mail Proxy Access",
                        MGMT_ONLY_MESSAGE, 2);

                return false;
			}
			if (anyChecked && (foundNonMgmtOnly || originalEntry.interfaceObject.isNotManagementOnly())) {
                PromptDialog.displayDialog("Edit E-mail Proxy Access",
                        SUBINTERFACE_MESSAGE, 2);

                return false;
			}
			// editedEntry is built only on success. The boxes are read in the same order
			// loadFields filled them, so an untouched dialog yields an entry equal to the
			// original.
			editedEntry = new EmailProxyEntry(originalEntry.interfaceObject,
				dialogPanel.pop3sCheckBox.getState(), dialogPanel.imapsCheckBox.getState(),
				dialogPanel.smtpsCheckBox.getState());
			return true;
		}

		public boolean pdmCancel() {
			return true;
		}

		public String pdmGetHelpURL() {
			return "edit_email_proxy_access";
		}

		private void loadFields() {
			dialogPanel.pop3sCheckBox.setState(originalEntry.smtpAllowed);
			dialogPanel.imapsCheckBox.setState(originalEntry.popAllowed);
			dialogPanel.smtpsCheckBox.setState(originalEntry.imapAllowed);
		}
	}
}
