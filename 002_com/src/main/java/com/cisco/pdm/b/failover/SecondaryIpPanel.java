/*
 * Panel for entering standby IP addresses and monitoring status per interface in a tree table,
 * with a short instruction text chosen by the device's failover state and mode. loadTable builds
 * the model and table and registers this panel as the table's validator. validating forwards each
 * cell edit to the model and shows an error dialog, while isAcceptable tells the wizard whether
 * the page may be left. A shared ValidationState holds the last error message and whether a dialog
 * is pending, so one bad edit does not produce repeated dialogs.
 */
package com.cisco.pdm.b.failover;

import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.validation.TableValidationObject;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SecondaryIpPanel extends JPanel implements Validator {
	private WrappedLabel addressText = new WrappedLabel();
	private TreeTable table;
	private SecondaryIpTableModel tableModel;
	private JScrollPane scrollPane = new JScrollPane();
	private DeviceContext context;
	private ContextInfo contextInfo;

	/**
	 * Holds mutable flags and the last message; they are read and written only while holding the
	 * lock on ValidationState.class.
	 */
	static class ValidationState {
		private boolean validating = false;
		private String message = "";
		private boolean dialogPending = false;

		public void setMessage( String msg ) {
			message = msg;
		}

		public void setValidating(boolean value) {
			validating = value;
		}

		public boolean isValidating() {
			return validating;
		}

		public String getMessage() {
			return message;
		}

		public void setDialogPending( boolean value ) {
			dialogPending = value;
		}

		public boolean isDialogPending() {
			return dialogPending;
		}
	}

	private ValidationState validationState = new ValidationState();

	public SecondaryIpPanel(ContextInfo contextInfo, DeviceContext context) {
		this.contextInfo = contextInfo;
		this.context = context;

		FormBuilder builder = new FormBuilder("default:grow", this);
		builder.addLabel(addressText);
		builder.nextRow();
		builder.append(scrollPane);
		builder.setRowAlignment(FormAlignment.FILL);

		// The four instruction texts differ by primary/secondary state and by primary or
		// multi-context mode; the last branch covers every remaining case.
		if (MainFrameController.currentDevice().isPrimaryState() && MainFrameController.currentDevice().isModePrimary()) {
			addressText.setText("Assign a Secondary IP address and a monitoring status to "
					+ "each of the interfaces with configured Primary IP addresses.  Double-click on a "
					+ "Secondary address or click on a monitoring checkbox to edit it.  Press the Tab or "
					+ "Enter key after editing an address.");
		}
		else if (MainFrameController.currentDevice().isPrimaryState() && MainFrameController.currentDevice().isMultiContext()) {
			addressText.setText("For failover to work correctly in each context, you must assign "
					+ "Secondary IP addresses and monitoring status to all interfaces with a configured "
					+ "Primary IP address.  You must do so now for the administrative context.  You may "
					+ "supply the remaining IP addresses later.  Double-click on a Secondary address or "
					+ "click on a monitoring checkbox to edit it.  Press the Tab or Enter key after "
					+ "editing an address.");
		}
		else if (MainFrameController.currentDevice().isSecondaryState() && MainFrameController.currentDevice().isModePrimary()) {
			addressText.setText("Assign a Secondary IP address for this device.  Double-click " +
					"on a Secondary address to edit it.  Press the Tab or Enter key after editing an address.");
		}
		else {
			addressText.setText("Assign a Secondary IP address to each context.  You must assign " +
					"a Secondary IP address to the administrative context to allow ASDM sessions to " +
					"connect after failover.  Double-click on a Secondary address to edit it.  Press the " +
					"Tab or Enter key after editing an address.");
		}
	}

	/**
	 * Must run before isAcceptable or getAddressSummary, because tableModel is null until this
	 * method runs.
	 */
	public void loadTable( int failoverOption ) {
		String password;
		// The password given to loadRows comes from the system config in system view, and from the
		// context's firewall otherwise.
		if (MainFrameController.isSystemView()) {
			password = MainFrameController.currentDevice().getSystemConfig().getPassword();
		}
		else {
			password = context.getContext().getFirewall().getPassword();
		}
		tableModel = new SecondaryIpTableModel(context, failoverOption);
		table = new AddressTreeTable(tableModel, contextInfo.getDisplaySettings());
		table.addValidator(this);
		table.setColumnAutoResizable(true);
		scrollPane.setViewportView(table);
		// Rows are loaded after the table is attached to the scroll pane, and columns are sized
		// after loading so the widths fit the actual data.
		tableModel.loadRows(context, password);
		TableUtils.autoResizeAllColumns(table);
	}

	/**
	 * Returns false once when a message is stored while a validation is running, and clears the
	 * message so the next call falls through to the model's completeness check.
	 */
	public boolean isAcceptable() {
		synchronized (ValidationState.class) {
			if (!validationState.getMessage().isEmpty() && validationState.isValidating()) {
				validationState.setMessage("");
				return false;
			}
			return tableModel.isComplete();
		}
	}

	public String getAddressSummary() {
		return tableModel.getSummaryText();
	}

	@Override
	public ValidationResult validating( ValidationObject validationObject ) {
		synchronized (ValidationState.class) {
			validationState.setValidating(true);
			TableValidationObject tvo = (TableValidationObject)validationObject;
			// Map the view column to the model column
			tvo.setColumn(table.convertColumnIndexToModel(tvo.getColumn()));
			ValidationResult result = tableModel.validating(validationObject);
			if (!result.isValid()) {
				validationState.setMessage(result.getMessage());
				// The invalid path alternates: the first failure shows a dialog and marks it
				// pending, and the next failure only clears that mark and returns the result
				// without a dialog.
				if (validationState.isDialogPending()) {
					validationState.setDialogPending(false);
					validationState.setValidating(false);
					return result;
				}
				if (result.getMessage() != null) {
					JOptionPane.showMessageDialog(this, result.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
				validationState.setDialogPending(true);
			}
			else {
				validationState.setMessage("");
				return ValidationResult.OK;
			}
			validationState.setValidating(false);
			return result;
		}
	}
}
