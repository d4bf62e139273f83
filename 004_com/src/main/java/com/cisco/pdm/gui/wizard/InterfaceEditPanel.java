/*
 * Dialog body that edits one row of the interface table on an InterfacesPage, or adds a new row
 * when it is built with editing false. The constructor lays out the AWT controls and then fills
 * them from the parent's selected table row through loadValues. pdmValidate runs validateInput
 * and, only if every check passes, runs saveValues, which writes the field text back into the
 * table cells rather than into the Interface objects. The hasName flag is captured at load time
 * and later decides which limit and name-removal checks run. In system context the IP, mask and
 * enable controls are hidden at load and skipped on save.
 */
package com.cisco.pdm.gui.wizard;

import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.interfaces2.InterfaceConfig;
import com.cisco.pdm.gui.NetmaskChoice;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;

public final class InterfaceEditPanel extends ConfigPage implements com.cisco.pdm.gui.widgets.Labelled
{
	// ======================================================================
	// Data Members
	// ======================================================================

	Checkbox enableCheckbox = new Checkbox();
	Label interfaceLabel = new Label();
	/**
	 * Shown only when editing; it holds the selected row's Interface column text.
	 */
	Label interfaceValueLabel = new Label();
	/**
	 * Shown only when adding; its selected item becomes the Interface column of the new row and is
	 * looked up by name in the firewall config.
	 */
	Choice interfaceChoice = new Choice();
	Label nameLabel = new Label();
	TextField nameField = new TextField();
	Label ipLabel = new Label();
	TextField ipField = new TextField();
	Label maskLabel = new Label();
	/**
	 * The constructor sets this to the zero mask and removes its host-mask entry before loadValues
	 * runs.
	 */
	NetmaskChoice maskField = new NetmaskChoice();
	Label securityLabel = new Label();
	IntegerField securityField = new IntegerField();
	/**
	 * Supplies the table whose selected row is read and written, and is used for the
	 * duplicate-name lookup through findRowByName.
	 */
	private InterfacesPage parentPage;
	private boolean editing;

	/**
	 * Set by loadValues: true only when editing and the selected Interface has a non-empty nameIf;
	 * validateInput reads it for the interface-limit check and the removal warning.
	 */
	private boolean hasName;

	// ======================================================================
	// Constructors
	// ======================================================================

	/**
	 * @param parent
	 *            the interface table page
	 * @param editing
	 *            true when editing, false when adding
	 */
	public InterfaceEditPanel(InterfacesPage parent, boolean editing)
	{
		this.parentPage = parent;
		this.editing = editing;
		// A layout failure is only printed, so the dialog still opens with whatever controls were
		// added before it.
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The mask defaults are set before loadValues so that, when editing, the row's own mask
		// selected there replaces the zero-mask default.
		maskField.selectZeroMask();
		maskField.removeHostMask();
		loadValues();
	}

	// ======================================================================
	// Methods
	// ======================================================================

	/**
	 * Initialize the GUI components
	 */
	void initComponents() throws Exception
	{
		// Absolute layout: every control is placed by the pixel rectangles below, with field rows
		// 40 pixels apart (50, 90, 130, 170, 210).
		setLayout(null);
		setSize(350, 300);

		enableCheckbox.setBounds(40, 12, 156, 24);
		interfaceLabel.setBounds(new Rectangle(40, 50, 100, 28));
		interfaceValueLabel.setBounds(new Rectangle(150, 50, 200, 28));
		// The choice and the value label share the same slot; loadValues hides whichever one does
		// not apply.
		interfaceChoice.setBounds(new Rectangle(150, 52, 130, 24));
		nameLabel.setBounds(new Rectangle(40, 90, 100, 28));
		nameField.setBounds(new Rectangle(150, 90, 130, 28));
		securityLabel.setBounds(new Rectangle(40, 130, 100, 28));
		securityField.setBounds(new Rectangle(150, 130, 130, 28));
		ipLabel.setBounds(new Rectangle(40, 170, 100, 28));
		ipField.setBounds(new Rectangle(150, 170, 130, 28));
		maskLabel.setBounds(new Rectangle(40, 210, 100, 28));
		maskField.setBounds(new Rectangle(150, 212, 130, 24));

		enableCheckbox.setLabel("Enable interface");
		interfaceLabel.setText("Interface:");
		interfaceValueLabel.setFont(UiConstants.labelFont);
		nameLabel.setText("Interface Name:");
		securityLabel.setText("Security Level:");
		ipLabel.setText("IP Address:");
		maskLabel.setText("Subnet Mask:");
		add(enableCheckbox);
		add(interfaceLabel);
		add(interfaceValueLabel);
		add(interfaceChoice);
		add(nameLabel);
		add(nameField);
		add(securityLabel);
		add(securityField);
		add(ipLabel);
		add(ipField);
		add(maskLabel);
		add(maskField);
		enableCheckbox.requestFocus();
	}

	/**
	 * Returns the Interface stored as the value of the Name cell in the selected row, which is
	 * where fillRow on the parent page puts it.
	 */
	private Interface getSelectedInterface()
	{
                SimpleWidget table = parentPage.getTable();
		return (Interface) table.cellValue(table.getSelectedRow(),
				InterfacesPage.colName);
	}

	/**
	 * Loads data into the appropriate fields
	 */
	public void loadValues()
	{
                SimpleWidget table = parentPage.getTable();
		int selectedRow = table.getSelectedRow();
		Interface iface = null;
		if (editing) {
			iface = getSelectedInterface();
		}
		if ((iface == null) || (iface.getNameIf() == null)
				|| (iface.getNameIf().length() <= 0)) {
			hasName = false;
		} else {
			hasName = true;
		}
		// When editing, the box is checked only if the row's Enabled cell is exactly YES; a new
		// interface starts checked.
		if (currentConfig.isSystemContext()) {
			enableCheckbox.setVisible(false);
		} else {
			enableCheckbox.setState(editing ? table.getCellText(
					selectedRow, InterfacesPage.colEnabled).equals(
					InterfacesPage.YES) : true);
		}
		if (editing) {
			interfaceChoice.setVisible(false);
			interfaceValueLabel.setText(table.getCellText(
					selectedRow, InterfacesPage.colInterface));
		} else {
			interfaceValueLabel.setVisible(false);
			FirewallUtils.populateChoiceFrom(AppContext.getDevice(), interfaceChoice);
		}
		if (editing) {
			nameField.setText(table.getCellText(selectedRow,
					InterfacesPage.colName));
			// Unless iface.isUnnamed() is true, the name field is locked, so only those interfaces
			// can take a new name here, and saveValues writes the Name cell only for them.
			if (!iface.isUnnamed()) {
				nameField.setEnabled(false);
			}
		}
		if (currentConfig.isSystemContext()) {
			ipLabel.setVisible(false);
			ipField.setVisible(false);
			maskLabel.setVisible(false);
			maskField.setVisible(false);
		} else if (editing) {
			ipField.setText(table.getCellText(selectedRow, InterfacesPage.colIp));
			// A mask text that the choice cannot select is ignored, which leaves the zero-mask
			// default set by the constructor.
			try {
				maskField.selectNetmask(table.getCellText(
						selectedRow, InterfacesPage.colMask));
			} catch (Exception e) {
			}
			// A DHCP client's address is locked here, and validateInput skips the IP and mask
			// checks for it.
			if (iface.isDhcpClient()) {
				ipField.setEnabled(false);
				ipField.setEditable(false);
				maskField.setEnabled(false);
				maskField.setEditable(false);
			}
		}
		if (editing) {
			// -1 marks a blank Security cell, which is shown as an empty field; for example, a
			// cell of "50" parses to 50 and is shown as "50".
			int security = -1;
			String securityTxt = table.getCellText(selectedRow,
					InterfacesPage.colSecurity);
			if ((securityTxt != null) && (securityTxt.length() > 0)) {
				security = Integer.parseInt(table.getCellText(
						selectedRow, InterfacesPage.colSecurity));
			}
			if (security >= 0) {
				securityField.setText(String.valueOf(security));
			} else {
				securityField.setText("");
			}
		}
	}

	/**
	 * Save the control values into the appropriate fields
	 */
	public void saveValues()
	{
                SimpleWidget table = parentPage.getTable();
		int selectedRow = table.getSelectedRow();
		Interface iface = null;
		String nameIf;

		if (editing) {
			iface = getSelectedInterface();
		}
		nameIf = getFieldText(nameField);
		// When adding, an existing Interface with the chosen name is reused, or a new one is
		// created, and then a row holding it is added at the end of the table.
		if (!editing) { // adding a new one
			FirewallConfig fw = currentConfig.getParentNode();
			String interfaceValue = interfaceChoice.getSelectedItem();
			// first, see if one already exists
			iface = fw.findInterfaceByName(interfaceValue);
			if (iface == null) {
				iface = new Interface(fw, interfaceValue, nameIf);
			}
			// The object stays flagged deleted until InterfacesPage.saveSettings clears the flag
			// for the rows it saves.
			iface.setDeleted(true);
			// add a new row in this dialog
			selectedRow = table.getRowCount();
			table.setCell(selectedRow, InterfacesPage.colName,
					iface.getNameIf(), iface);
			table.setCell(
					selectedRow,
					InterfacesPage.colInterface,
					(Object) interfaceValue);
			table.selectRow(selectedRow); // make it selected
		}
		// This replaces the Name cell set above with the typed name whenever the interface is
		// unnamed.
		if (iface.isUnnamed()) { // was no name, so user can set new one
			table.setCell(selectedRow, InterfacesPage.colName,
					nameIf, iface);
		}
		table.setCell(selectedRow, InterfacesPage.colSecurity,
				(Object) getFieldText(securityField));
		if (!currentConfig.isSystemContext()) {
			String ip = getFieldText(ipField);
			String mask = getFieldText(maskField);

			// A blank IP clears both the IP and mask cells, so a mask is never stored without an
			// address.
			if (ip.length() > 0) {
				table.setCell(selectedRow, InterfacesPage.colIp, (Object) ip);
				table.setCell(selectedRow,
						InterfacesPage.colMask, (Object) mask);
			} else {
				table.setCell(selectedRow, InterfacesPage.colIp, (Object) "");
				table.setCell(selectedRow,
						InterfacesPage.colMask, (Object) "");
			}
			table.setCell(selectedRow, InterfacesPage.colEnabled,
					(Object) (enableCheckbox.getState() ? InterfacesPage.YES
							: InterfacesPage.NO));
		}
	}

	/**
	 * Validate the input fields, showing an error popup when needed
	 * 
	 * @return true if all the fields are valid
	 */
	public boolean validateInput()
	{
		FirewallConfig fw = currentConfig.getParentNode();
                SimpleWidget table = parentPage.getTable();
		int selectedRow = table.getSelectedRow();
		Interface iface = null;
		String nameIf;

		if (editing) {
			iface = getSelectedInterface();
		}
		nameIf = getFieldText(nameField);

		// The limit check runs only when an interface with no name at load time is given a name.
		if (!hasName && nameIf.length() > 0) {
			String msg = null;
			if (fw.isRoutedMode()) {
				if (fw.isInterfaceLimitReached()) {
					msg = "You cannot have more than 100 named interfaces in your system.";
				}
			} else { // transparent mode
				if (fw.isInterfaceLimitReached()) {
					if (fw.isPixPlatform()) {
						msg = "You cannot have more than 2 named interfaces in your system.";
					} else {
						msg = "You cannot have more than 2 named non-management interfaces in your system.";
					}
				}
			}
			if (msg != null) {
				FeatureFlags.showErrorAndFocus(this, nameField, msg);
				return false;
			}
		}

		Object statusObject = null;
		// The typed name is always passed to InterfaceConfig.validateInterfaceName, and any
		// non-null message it returns blocks the save.
		String msg = InterfaceConfig.validateInterfaceName(nameIf, null);
		if (msg != null) {
			FeatureFlags.showErrorAndFocus(this, nameField, msg);
			return false;
		}

		// if nameif == "", and original was not "", warn user
		if (editing && hasName && iface.isUnnamed()
				&& ((nameIf == null) || (nameIf.trim().length() == 0))) {
			int result = FrameDialog.showLevelMessageWithButtons(parentPage,
					"Interface Name Removal",
					"Removing the name of an interface will remove other"
							+ " sub-commands under"
							+ " the interface, as well as other commands"
							+ " referencing the interface.\nAny"
							+ " network connection to the interface will be"
							+ " disconnected!\n"
							+ "Do you still want to continue?",
					1, "OK", "Cancel", null,
					null, null);
			if (result == 0) {
				nameField.requestFocus();
				return false;
			}
		}

		// only new items and existing unnamed items need the duplicate name check
		if (!editing || (iface != null && iface.isUnnamed())) {
			int existingRow = parentPage.findRowByName(nameIf);
			if (existingRow != -1) {
				if (editing && (selectedRow == existingRow)) {
					// else: the same row, so it's OK
				} else {
					// the given name is a duplicate
					FeatureFlags
							.showErrorAndFocus(
									this,
									nameField,
									"You already have an interface of the same name."
											+ "  Please enter a different name.");
					return false;
				}
			} // else: not found: OK
		}

		// now security level
		int oldSecurity = -1;
		if (editing) {
			try {
				String str = table.getCellText(selectedRow,
						InterfacesPage.colSecurity);
				if ((str != null) && (str.length() > 0)) {
					oldSecurity = Integer.parseInt(str);
				}
			} catch (NumberFormatException nfe) {
			}
		}
		// -100 stands for an empty or non-numeric entry and is passed to
		// Interface.checkSecurityLevel like any other value.
		int security = -100;
		try {
			String str = getFieldText(securityField);
			if ((str != null) && (str.length() > 0)) {
				security = Integer.parseInt(str);
			}
		} catch (NumberFormatException e) {
			// do nothing: just set to bogus value
		}
		String typeLocation;
		typeLocation = "";
		msg = Interface.checkSecurityLevel(security, nameIf, false);
		if (msg != null) {
			FeatureFlags.showErrorAndFocus(this, securityField, msg);
			return false;
		} // else: all sec. level checks OK
		// The warning appears only when the level differs from both the Interface's stored level
		// and the table cell. For example, with 50 stored and 60 in the cell, typing 60 gives no
		// warning but typing 70 does.
		if (editing && (iface != null) && (iface.getSecurityLevel() != security)
				&& (security != oldSecurity)) {
			// warn only if security is different from both
			if (FrameDialog.showLevelMessageWithButtons(this,
					"Security Level Change", MessageStrings
							.securityLevelChangeWarning, 1, "OK",
					"Cancel", null, null, null) == FrameDialog.RESULT_CANCEL) {
				return false;
			}
		}
		if (!currentConfig.isSystemContext()) {
			if (iface.isDhcpClient()) {
				// Nothing to validate for the IP
			} else {
				if (!validateIpField(ipField, ipLabel, false)) {
					return false;
				}
				if (!validateNetmaskField(maskField, maskLabel, false)) {
					return false;
				}
				// The all-ones mask is rejected explicitly, after the general netmask validation.
				if (getFieldText(maskField).equals(
						"255.255.255.255")) {
					FeatureFlags
							.showErrorAndFocus(
									this,
									maskField,
									"255.255.255.255 is not a valid"
											+ " subnet mask"
											+ " for an interface. The IP"
											+ " address and subnet mask are"
											+ " usually provided by your"
											+ " ISP or network administrator."
											+ " Please contact them for the"
											+ " correct values.");
					return false;
				}
				// enableUpdated is true only when the checkbox is cleared while the interface is
				// admin up; ipUpdated is true when the typed IP differs from the effective
				// address. Either one asks for confirmation, and RESULT_CANCEL fails validation.
				if (editing && currentConfig.isActiveInterface(iface)) {
					boolean enabled=true;
					boolean enableUpdated = !(enabled = 
                                                enableCheckbox.getState())
                                                && iface != null
						        && enabled != iface.isAdminUp();
					boolean ipUpdated = iface != null
							&& iface.getEffectiveAddress() != null
							&& !iface.getEffectiveAddress().hasText(
									ipField.getText().trim());
					if (enableUpdated || ipUpdated) {
						if (FrameDialog.showLevelMessageWithButtons(this,
								"Edit Interface Settings",
								MessageStrings.disableInterfaceWarning,
								1, "Yes", "No", null, null, null) == FrameDialog.RESULT_CANCEL) {
							return false;
						}
					}
				}
			}
		}
		// Outside transparent mode, renaming the interface returned by getDefaultRoute asks for
		// confirmation; cancel fails validation and any other answer passes.
		if (!currentConfig.isTransparentMode() && iface == currentConfig.getDefaultRoute()
				&& !nameIf.equals(iface.getNameIf())) {
			// Changing name on outside or inside should result in a warning
			if (FrameDialog
					.showLevelMessageWithButtons(
							this,
							"Interface Name Change",
							"Changing the names of the default outside or inside interface"
									+ " may cause a variety of problems. Do you still wish"
									+ " to proceed?", 1, "OK", "Cancel",
							null, null, null) == FrameDialog.RESULT_CANCEL) {
				return false;
			} else {
				return true;
			}
		} else {
			return (true);
		}
	}

	/**
	 * The table is written only after every check and confirmation succeeds, so a rejected OK
	 * leaves the row unchanged.
	 */
	public boolean pdmValidate()
	{
		if (validateInput()) {
			saveValues();
			return true;
		}
		return false;
	}

	/**
	 * Cancel always closes the dialog without touching the table.
	 */
	public boolean pdmCancel()
	{
		return true;
	}

	public String pdmGetHelpURL()
	{
		return "config_ae_interface";
	}
}
