/*
 * Drives a SubInterfacePanel dialog form that either creates a new interface on the system device
 * or edits an existing InterfaceConfig. The constructor stores its collaborators and fills the
 * form at once: from iface when editing, or from the system device's hardware ports when creating.
 * When the dialog is confirmed, pdmValidate has readFormInto check the form and copy it into an
 * AllocationRecord, then has saveInterface create or update the InterfaceConfig and its row in the
 * parent's interfaceGrid. The apply button is enabled only when saveInterface reports a change,
 * and the hardware button opens a separate HardwarePortEditor dialog for the chosen port.
 */
package com.cisco.pdm.gui.context;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.InterfaceDetailsPanel;
import com.cisco.pdm.gui.InterfaceTrafficPanel;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.config.StaticRoute;
import com.cisco.pdm.pdmdata.context.ContextConfig;
import com.cisco.pdm.pdmdata.context.InterfaceAllocation;
import com.cisco.pdm.pdmdata.context.InterfaceConfig;
import com.cisco.pdm.pdmdata.context.SystemConf;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Acts as the dialog's OK/Cancel/help callback (Labelled) and as the listener for the form's
 * hardware button and port choice.
 */
class InterfaceEditor implements Labelled, ActionListener, ItemListener {
	/**
	 * Form whose widgets are read and filled; it is also the parent of the validation prompts.
	 */
	SubInterfacePanel form;
	/**
	 * True when changing iface, false when creating; it picks which port widget is shown and which
	 * branch of saveInterface runs.
	 */
	boolean editing;
	InterfaceConfig iface;
	/**
	 * Owner of interfaceGrid, whose rows saveInterface appends or refreshes.
	 */
	InterfaceTrafficPanel parentFrame;
	/**
	 * Enabled by pdmValidate after a real change, and handed on to the hardware port editor.
	 */
	Button applyButton;
	boolean enableFlag;
	/**
	 * Fills grid rows and gives the selected interface, which the duplicate checks exclude while
	 * editing.
	 */
	InterfacePanel controller;

	/**
	 * Calls populateForm as its last step, so the form's widgets must already exist when the
	 * editor is built.
	 */
	InterfaceEditor(InterfacePanel controller, 
		InterfaceConfig iface, InterfaceTrafficPanel parentFrame, SubInterfacePanel form,
		boolean editing, Button applyButton, boolean enableFlag) {
		this.controller = controller;
		this.form = form;
		this.editing = editing;
		this.parentFrame = parentFrame;
		this.applyButton = applyButton;
		this.iface = iface;
		this.enableFlag = enableFlag;
		populateForm();
	}

	// When editing an existing interface, iface is the object.
	// We also allow creating new interfaces through this mechanism.
	private void populateForm() {
		// In edit mode with no interface, nothing is wired: the hardware button gets no listener
		// and all visibility is left as it was.
		if (editing && iface == null) {
			return;
		}
		form.hardwareButton.addActionListener(this);
		form.hardwarePortChoice.setVisible(!editing);
		form.hardwarePortValue.setVisible(editing);
		form.hardwareButton.setVisible(true);
		if (editing) {
			// Only interfaces that are present and not forced get the hardware button.
			if (!iface.isForced() && iface.isPresent()) {
				form.hardwareButton.setVisible(true);
			} else {
				form.hardwareButton.setVisible(false);
			}
			// For a non-present interface the VLAN ID comes from its speed value and stays blank
			// when that is 0 or less; a speed value of 10 shows "10". The sub-interface ID can be
			// changed only when the interface is forced.
			if (!iface.isPresent()) {
				String vlanId = "";
				if (iface.getSpeedValue() > 0) {
					vlanId = "" + iface.getSpeedValue();
				}
				form.vlanIdField.setText(vlanId);
				form.subInterfaceIdField.setText(iface.getDescription());
				form.subInterfaceIdField.setEnabled(iface.isForced());
			} else {
				// Disabling matters as well as hiding: readFormInto decides by isEnabled whether
				// to read these fields at all.
				form.vlanIdField.setVisible(false);
				form.vlanIdField.setEnabled(false);
				form.vlanLabel.setVisible(false);
				form.subInterfaceIdField.setVisible(false);
				form.subInterfaceIdField.setEnabled(false);
				form.subInterfaceLabel.setVisible(false);
			}
			form.hardwarePortValue.setText(iface.getDuplex());
			form.enableCheckbox.setState(!iface.isShutdown());
			form.descriptionArea.setText(iface.getSpeedSetting());
		} else {
			// Create mode lists the system device's ports, starts with the interface enabled and
			// hides the hardware button until a port exists.
			FirewallUtils.populateComboBoxFrom(AppContext.getSystemDevice(),form.hardwarePortChoice);
			form.enableCheckbox.setState(true);
			form.hardwarePortChoice.setVisible(true);
			form.hardwareButton.setVisible(false);
		}
	}

	/**
	 * Opens a modal dialog on a fresh InterfaceDetailsPanel, with a HardwarePortEditor bound to
	 * the given port name.
	 */
	static void openHardwareProperties(String name,InterfaceTrafficPanel parent,Button applyButton) {
		InterfaceDetailsPanel detailsForm = new InterfaceDetailsPanel();
		HardwarePortEditor editor = new HardwarePortEditor(parent,detailsForm,name,applyButton);
		FrameDialog.showDialogNoHelp(CliContext.getFrame(),"Hardware Properties",true,detailsForm,"OK","Cancel","Help",editor);
	}

	// Action Listener Method
	public void actionPerformed(ActionEvent e) {
		// The port name is taken from whichever port widget is visible; when neither is visible or
		// nothing is selected, no dialog opens.
		if (e.getSource() == form.hardwareButton) {
			String interfaceName = null;
			// Try to get the interface name from either place.
			if (form.hardwarePortChoice.isVisible()) {
				interfaceName = (String)form.hardwarePortChoice.getSelectedItem();
			} else if (form.hardwarePortValue.isVisible()) {
				interfaceName = form.hardwarePortValue.getText();
			}
			if (interfaceName == null) {
				return;
			}
			openHardwareProperties(interfaceName,parentFrame,this.applyButton);
		}
	}
	
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == form.hardwarePortChoice) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				String interfaceName = (String)e.getItem();
				if (interfaceName == null) {
					return;
				}
			}
		}
	}

	/**
	 * Returns null when the ID is acceptable, otherwise a message. An empty value, a non-integer
	 * such as "1.5", or a checkIdRange result of 16 is rejected. Then "port.value" is looked up:
	 * port eth0 with value 5 gives "eth0.5". A match is accepted when it is marked deleted, or
	 * when it is the selected interface during an edit; any other match is reported as a
	 * duplicate.
	 */
	public String validateSubInterfaceId(String ifaceName, String value, boolean isEditing) {
		if ((value == null) || (value.length() == 0)) {
			return "The Sub-interface ID cannot be empty";
		}
		long subId = -1;
		try {
			subId = Long.parseLong(value);
		} catch (Exception e) {
			return "Incorrect Sub-interface ID. \n";
		}

		long didErrOccur = InterfaceConfig.checkIdRange(subId);
		if (didErrOccur == 16) {
			return "The value of Sub-interface ID must be between 1 and 4294967295.";
		}
		String name = ifaceName + '.' + value;
		InterfaceConfig ic = AppContext.getSystemDevice().findInterface(name);
		if (ic != null) {
			if (ic.isDeleted()) {
				return null;
			}
			if (ic != this.controller.getSelectedInterface() || !isEditing) {
				return "Sub-interface ID " + value + " already exists for " + ifaceName + ".";
			}
			// sub-interface id didn't change
		}
		return null;
	}

	/**
	 * Checks the form in a fixed order: port, sub-interface ID, VLAN ID, VLAN uniqueness,
	 * confirmation of a disable, connectivity warning, description length. On the first check that
	 * fails it shows a prompt and returns false, so ia may be left partly filled.
	 */
	private boolean readFormInto(AllocationRecord ia) {
		String errorMessage = null;
		if (form.hardwarePortChoice.isVisible()) {
			ia.name = (String)form.hardwarePortChoice.getSelectedItem();
			if ((ia.name == null) || (ia.name.length() == 0)) {
				PromptDialog.displayMessage(form, "Please select an interface from the drop-down list.", 2);
				return false;
			}
		} else {
			ia.name = form.hardwarePortValue.getText();
		}

		// sub-interface id
		if (form.subInterfaceIdField.isEnabled()) {
			String subIfId = form.subInterfaceIdField.getText();
			String errorMsg = validateSubInterfaceId(ia.name, subIfId, editing);
			if (errorMsg != null) {
				PromptDialog.displayMessage(form, errorMsg, 2);
				return false;
			}
			// Safe. validate id had to check this.
			ia.amount = Long.parseLong(subIfId);
		}

		if (form.vlanIdField.isEnabled() && form.vlanIdField.isEnabled()) {
			// A blank VLAN ID means 0. While editing, clearing it is refused if any context's
			// interface summary lists this interface.
			if (form.vlanIdField.getText().trim().length() == 0) {
				ia.vlanId = 0;
				if (editing) {
					ContextConfig cc = findContextUsingInterface(iface);
					if (cc != null) {
						errorMessage = "You cannot remove the VLAN ID because the interface "
							+ "is used by context " + cc.getContextName() + ".";
						PromptDialog.displayMessage(form, errorMessage, 2);
						form.vlanIdField.requestFocus();
						return false;
					}
				}
			} else {
				// A parse failure leaves ia.vlanId as it was, and checkVlanId then judges that
				// value.
				try {
					ia.vlanId = Integer.parseInt(form.vlanIdField.getText().trim());
				} catch (NumberFormatException e2) {
				}
				errorMessage = Interface.checkVlanId(ia.vlanId);
				if (errorMessage != null) {
					PromptDialog.displayMessage(form, errorMessage, 2);
					form.vlanIdField.requestFocus();
					return false;
				}
			}
		}

		// check to see if the VLAN ID is unique
		Vector vlanIntVector = AppContext.getSystemDevice().getInterfacesByVlan(ia.vlanId);
		InterfaceConfig vlanIf = null;
		// Any other interface that is not deleted and has the same positive VLAN ID blocks the
		// save, so VLAN 0 never conflicts. While editing, the interface being edited is skipped.
		for (int i = 0; i < vlanIntVector.size(); i++) {
			vlanIf = (InterfaceConfig)vlanIntVector.elementAt(i);
			if (!editing || vlanIf != this.controller.getSelectedInterface()) {
				if (!vlanIf.isDeleted() && vlanIf != null && vlanIf.getSpeedValue() == ia.vlanId && ia.vlanId > 0) {
					PromptDialog.displayMessage(form, 
						"VLAN ID " + ia.vlanId + " is already assigned to " + vlanIf.getName() + ".",
						2);
					return false;
				}
			}
		}

		// ia.selected means "disabled": it is true when the enable box is unchecked, and
		// saveInterface compares it with isShutdown.
		ia.selected = (!form.enableCheckbox.getState());
		// if the user is trying to disable it show a msg.
		// we checked shutdown only in case we're not just editing the description.
		if (ia.selected && !iface.isShutdown() && AppContext.getSystemDevice().hasNoShutdownInterface(ia.name)) {
			// The question is asked only when disabling a running interface whose port
			// hasNoShutdownInterface reports; a RESULT_CANCEL answer stops the save, and any other
			// answer goes on.
			String msg = "Disable this interface will disable the hardware port " + ia.name + 
				" which in turn disable all VLAN interfaces configured on this port. Are you sure you want to proceed?";
			int result = FrameDialog.showLevelMessageWithButtons(this.parentFrame,
				"Disable Fixed Interface", msg, 1,
				"Yes", "No", null, null, null);
			if (result == FrameDialog.RESULT_CANCEL) {
				return false;
			}
		}
		// this is only valid if vlan id or enable/disable state changed
		if (!iface.isShutdown() && (ia.selected || (form.vlanIdField.isEnabled() && ia.vlanId != iface.getSpeedValue()))) {  // not the same value that was in there
			// This is only a notice: after it the method still goes on and returns true.
			if (affectsConnectivity(iface.getDuplex(), iface.getDescription())) {
				errorMessage = "Changes to interface " + iface.getName() +
					" may cause a loss of " + FirewallUtils.getProductName() + " connectivity.";
				PromptDialog.displayMessage(AppContext.instance, errorMessage, 1);
			}
		}
		ia.description = form.descriptionArea.getText();
		// Text over 240 characters is cut to its first 240 after a notice, so 250 characters keep
		// 240.
		if (ia.description.length() > 240) {
			PromptDialog.displayMessage(form, 
				"The description text can not have more than 240 characters. Hence the text will be trimmed to 240 characters",
				1);
			ia.description = ia.description.substring(0, 240);
		}
		return true;
	}

	/**
	 * Returns true if changes to the given interface may cause a loss of connectivity.
	 */
	public static boolean affectsConnectivity(String ifName, String drop) {
		// A null name returns false. A missing admin context, or one that cannot be found, returns
		// true, since impact cannot be ruled out.
		if (ifName == null) {
			return false;
		} else {
			SystemConf dev = AppContext.getSystemDevice();
			String context = dev.getAdminContext();
			if (context == null) {
				return true;
			}
			ContextConfig cc = dev.findContext(context);
			if (cc == null) {
				return true;
			}
			Iterator it = cc.getInterfaces();
			String mappedInterface = null;
			// Each allocation of the admin context tries to map the port and drop value; the first
			// one that maps decides the answer, and if none maps the result is false.
			while (it.hasNext()) {
				InterfaceAllocation ia = (InterfaceAllocation)it.next();
				mappedInterface = ia.translate(ifName,drop);
				if (mappedInterface != null) {
					// If the admin context matches CliContext.getLastMessage(), the mapped
					// interface is checked in the current device; otherwise any mapping counts as
					// affecting connectivity.
					if (dev.getAdminContext() != null &&
							dev.getAdminContext().equals(CliContext.getLastMessage())) {
						FirewallConfig fc = AppContext.getDevice();
						Interface iface = fc.findInterfaceByName(mappedInterface);
						if (iface == null) {
							return false;
						}
						String nameif = iface.getNameIf();
						if (nameif == null ) {
							return false;
						}
						// check if exist static route for this interface
						for (Enumeration e = fc.getReferences().getFailover().valueEnumerator();e.hasMoreElements();) {
							StaticRoute sr = (StaticRoute)e.nextElement();
							if (nameif.equals(sr.getNextHop())) {
								return true;
							}
						}
						return false;
					} else {
						return true;
					}
				}
			}
			// nah, its ok then
			return false;
		}
	}


	/**
	 * Splits each context's interface summary on whitespace and matches names exactly, so "eth0
	 * eth0.5" matches eth0.5. The break leaves only the token loop, so the last matching context
	 * in the enumeration wins; null is returned when none matches.
	 */
	private static ContextConfig findContextUsingInterface(InterfaceConfig ic) {
		ContextConfig cc = null;
		for(Enumeration en = AppContext.getSystemDevice().getContexts().valueEnumerator();en.hasMoreElements(); ) {
			ContextConfig sc = (ContextConfig)en.nextElement();
			String interfaceSummary = sc.getInterfaceSummary();
			StringTokenizer tokenizer = new StringTokenizer(interfaceSummary);
			while (tokenizer.hasMoreTokens()) {
				String intName = tokenizer.nextToken();
				if (intName.equals(ic.getName())) {
					cc = sc;
					break;
				} 
			}
		}
		return cc;
	}

	// create a new interface from the form
	private boolean saveInterface(AllocationRecord ia) {
		// The name is the port plus ".amount" when amount is above 0, e.g. eth0 and 5 give eth0.5.
		// An existing interface of that name is revived rather than duplicated, and a new one is
		// marked forced. A grid row is appended and selected, and the result is always true.
		if (!editing) {                           // creating new
			String name = ia.name;
			if (ia.amount > 0) {
				name += "." + ia.amount;
			}
			InterfaceConfig ic = AppContext.getSystemDevice().findInterface(name);
			if (ic == null) {
				ic = new InterfaceConfig(AppContext.getSystemDevice(),name,ia.vlanId);
				ic.setForced(true);
			} else {
				ic.setDeleted(false);    // cause it not to be removed
			}
			ic.setAutoNegotiate(ia.selected);
			ic.setSpeedSetting(ia.description);

			this.parentFrame.interfaceGrid.addRow(1);
			controller.fillRow(this.parentFrame.interfaceGrid.getRowCount() - 1, ic);
			this.parentFrame.interfaceGrid.selectRow(this.parentFrame.interfaceGrid.getRowCount() - 1);
			return true;
		} 
		
		// regular interface edit
		boolean wereChanges = false;
		// Each value is written only when it differs, so the result tells pdmValidate whether the
		// apply button should be enabled.
		if (form.vlanIdField.isVisible() && form.vlanIdField.isEnabled()) {   // update existing before?
			if (iface.getSpeedValue() != ia.vlanId) {            // has it changed since before?
				iface.setSpeedValue(ia.vlanId);
				wereChanges = true;
			}
		}
		// Hold the existing value
		String oldValue = iface.getSpeedSetting();
		// The original value may be null.
		if (oldValue == null) {
			oldValue = "";
		}
		if (!ia.description.equals(oldValue)) {
			wereChanges = true;
			iface.setSpeedSetting(ia.description);
		}
		if (iface.isShutdown() != ia.selected) {
			iface.setAutoNegotiate(ia.selected);
			wereChanges = true;
		}
		// Saving an interface that is marked deleted restores it, which counts as a change.
		if (iface.isDeleted()) {
			iface.setDeleted(false);
			wereChanges = true;
		}
		if (wereChanges) {
			// Refresh the selected row with the changed values.
			controller.fillRow(this.parentFrame.interfaceGrid.getSelectedRow(),iface);
		}
		return wereChanges;
	}

	/**
	 * Returning false keeps the dialog open after a validation prompt; true lets it close even
	 * when nothing changed.
	 */
	public boolean pdmValidate() {
			AllocationRecord ia = new AllocationRecord();
			if (!readFormInto(ia)) {
				return false;
			}
			if (saveInterface(ia)) {
				// Enable the apply button.
				this.applyButton.setEnabled(true);
			}
			return true;
	}

	/**
	 * Cancel and close are always allowed, and no help URL is given.
	 */
	public boolean pdmCancel() {
		return true;
	}

	public String pdmGetHelpURL() {
		return null;
	}

	public boolean allowsClose() {
		return true;
	}
}
