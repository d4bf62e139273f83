package com.cisco.idscommon.gui.editors;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.util.AppletEnvironment;
import com.cisco.dmcommon.util.HelpUtil;
import com.cisco.idscommon.config.ValidationException;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.data.sigConfig.ConfigContainer;
import com.cisco.idscommon.data.sigConfig.ConfigEntry;
import com.cisco.idscommon.data.sigConfig.ConfigWriter;
import com.cisco.idscommon.data.sigConfig.ParamListConfig;
import com.cisco.idscommon.data.sigConfig.ValueListParser;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.config.dialogs.SigActionsDialog;
import com.cisco.idscommon.gui.config.dialogs.SigDetailsDialog;
import com.cisco.idscommon.gui.config.dialogs.SigDialogHost;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;
import com.cisco.idscommon.strings.TextUtils;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import tea.set.ActionObjectEvent;

/**
 * Panel for viewing and tuning the sensor signatures.
 */
public class SignaturePolicyPanel extends ConfigDeliveryTask implements
		ActionListener, ItemListener, KeyListener, SigDialogHost {
	public final static String ALL_SIGS_URL = "http://www.vendor.example/cgi-bin/front.x/ipsalerts/idsAllList.pl";
	public final static String SIG_INFO_URL = "http://www.vendor.example/cgi-bin/front.x/ipsalerts/getIDSInfo.pl?";

	public final static String SIG_POLICY_ROLE = "sigPolicySigConfig";
	public final static String ADD_EDIT_HELP_TOPIC = "aeSigDetails";
	public final static String CLONE_HELP_TOPIC = "cloneSigDetails";
	public final static String SET_ACTIONS_HELP_TOPIC = "setSigActions";
	public static final String ADD_DENIED_MESSAGE = "You do not have sufficient rights to add Signature.";
	public static final String CLONE_DENIED_MESSAGE = "You do not have sufficient rights to clone Signature.";
	public static final String EDIT_DENIED_MESSAGE = "You do not have sufficient rights to edit Signature.";
	public static final String DELETE_DENIED_MESSAGE = "You do not have sufficient rights to delete Signature.";
	public static final String ENABLE_DENIED_MESSAGE = "You do not have sufficient rights to enable Signature.";
	public static final String DISABLE_DENIED_MESSAGE = "You do not have sufficient rights to disable Signature.";
	public static final String ACTIVATE_DENIED_MESSAGE = "You do not have sufficient rights to active Signature.";
	public static final String RETIRE_DENIED_MESSAGE = "You do not have sufficient rights to retire Signature.";
	public static final String SEVERITY_DENIED_MESSAGE = "You do not have sufficient rights to set severity level for Signature.";
	public static final String RESTORE_DENIED_MESSAGE = "You do not have sufficient rights to restore defaults for Signature.";
	public static final String EVENT_ACTION_DENIED_MESSAGE = "You do not have sufficient rights to set event action(s) for Signature.";

	// main view
	private SignatureFilterPanel panel = null;

	// child dialog
	private SigDetailsDialog signatureDialog = null;

	// child dialog frame
	private CallbackDialog dialogFrame = null;

	private SigActionsDialog actionsDialog = null;
	private ActionDialog actionsFrame = null;

	private Frame frame = null;

	private IDMSetup screenSetup = null;

	/**
	 * Positions in the category and criteria choices, remembered so the same positions are
	 * reselected when the lists are rebuilt.
	 */
	private int categoryIndex = 0;
	private int criteriaIndex = 0;

	/**
	 * Defaults to true until updateAccess has checked the user's role.
	 */
	private boolean canEdit = true;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the gui context
	 * @param frame
	 *            the owning frame
	 */
	public SignaturePolicyPanel(GuiContext context, Frame frame) {
		super(context);
		this.frame = frame;

		// Order matters. Listeners are bound before the choices are filled, and categories are
		// filled before criteria, because populateCriteria reads the selected category.
		screenSetup = IDSHost.getScreenSetup();

		panel = new SignatureFilterPanel();

		bindListeners();
		populateCategories();
		populateCriteria();
	}

	public IDMSetup getSetup() {
		return screenSetup;
	}

	public Frame getFrame() {
		return frame;
	}

	public Button getActionButton() {
		// This task supplies no action button.
		return null;
	}

	public boolean hasAccess() {
		return this.canEdit;
	}

	public Panel getView() {
		return panel;
	}

	public void prepare() {
		// The table is rebuilt before access is checked. updateAccess sets button access but does
		// not change which buttons are enabled.
		applyFilter();
		updateAccess();
	}

	public void reset() {
	}

	public boolean isBusy() {
		// Every call resets the control library timeout to 18000 before reporting busy. The result
		// is always true.
		IDSHost.getSensorCTLib().setTimeout(18000);
		return true;
	}

	public void save() throws Exception {
		// check if there is anything being edited
		ConfigEntry entry = signatureDialog.getEdited();

		if (entry == null) {
			return;
		}

		ConfigContainer filter = IDSHost.getSensor().getSigConfigCollection();
		int count = panel.table.getRowCount();

		// apply the changes and update display
		if (signatureDialog.getMode() == 1) {
			// edit mode
			int index = panel.table.getSelectedRow();
			// In edit mode the row is the one selected when saving. With no selected row, the
			// edited entry is not applied to the filter or the table.
			if (index >= 0) {
				filter.diffEntries(getSignatureAtRow(index), entry);
				fillRow(index, entry);
				panel.table.refreshRow(index);
			}
		} else {
			// add or clone mode
			filter.buildDelta(entry);
			// The new row goes at the old row count, which is the end of the table. It becomes the
			// only selected row and gets the per-row styling that setDefaultColumnStyle gives rows
			// built by a filter run.
			panel.table.insertRow(count, 1);
			fillRow(count, entry);
			panel.table.deselect();
			panel.table.selectRow(count);
			panel.table.refreshRow(count);
			setRowAlignment(count);
		}

		// enable apply button
		getPrimaryButton().setEnabled(true);
	}

	public void finishEditing() {
		ConfigContainer filter = IDSHost.getSensor().getSigConfigCollection();

		// refresh all the selected rows
		int[] selected = panel.table.getSelectedRows();
		if (selected != null && selected.length > 0) {
			panel.table.setAutoRepaint(false);
			// Each selected row is refilled from its stored entry, so changes made to the entry
			// objects elsewhere show up in the table.
			for (int i = 0; i < selected.length; i++) {
				ConfigEntry entry = getSignatureAtRow(selected[i]);
				fillRow(selected[i], entry);
				panel.table.refreshRow(selected[i]);
			}

			panel.table.setAutoRepaint(true);
			panel.table.repaint();

			// re-enable button if needed
			if (filter.isModified()) {
				// enable apply button
				getPrimaryButton().setEnabled(true);
			}
		}
	}

	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		if (source == panel.selectAllButton) {
			selectAll(event);
		} else if (source == panel.findButton) {
			applyFilter();
		} else if (source == panel.editButton) {
			editSignature(event);
		} else if (source == panel.addButton) {
			addSignature(event);
		} else if (source == panel.cloneButton) {
			cloneSignature(event);
		} else if (source == panel.deleteButton) {
			deleteSelected(event);
		} else if (source == panel.enableButton) {
			enableSelected(event);
		} else if (source == panel.disableButton) {
			disableSelected(event);
		} else if (source == panel.retireButton) {
			retireSelected(event);
		} else if (source == panel.activateButton) {
			activateSelected(event);
		} else if (source == panel.highItem) {
			setSeverity(event, "high");
		} else if (source == panel.mediumItem) {
			setSeverity(event, "medium");
		} else if (source == panel.lowItem) {
			setSeverity(event, "low");
		} else if (source == panel.informationalItem) {
			setSeverity(event, "informational");
		} else if (source == panel.actionsButton
				|| source == panel.actionsItem) {
			assignActions(event);
		} else if (source == panel.restoreDefaultsButton
				|| source == panel.restoreDefaultsItem) {
			restoreDefaults(event);
		} else if (source == panel.nsdbLinkButton) {
			showDocumentation(event);
		}
	}

	/**
	 * Select all the rows in the filter.
	 */
	public void selectAll(ActionEvent event) {
		// select all the rows
		int rowCount = panel.table.getRowCount();
		if (rowCount > 0) {
			for (int i = 0; i < rowCount; i++) {
				panel.table.selectRow(i);
			}
			updateButtons();
		}
	}

	/**
	 * Enable the selected signatures in the filter.
	 */
	public void enableSelected(ActionEvent event) {
		ConfigContainer filter = IDSHost.getSensor().getSigConfigCollection();

		// enable the selected rows
		int[] selected = panel.table.getSelectedRows();
		if (selected != null && selected.length > 0) {
			panel.table.setAutoRepaint(false);

			// Any exception stops the loop at the failing row. Rows already processed keep their
			// new values, and the error is shown as a dialog.
			try {
				for (int i = 0; i < selected.length; i++) {
					ConfigEntry sig = getSignatureAtRow(selected[i]);
					filter.update(sig);

					// update the row
					panel.table.setObject(selected[i], 3, "Yes");
					// Column 8 is rewritten from the entry after the filter call so the shown type
					// follows it. isCustomRow and the delete button state depend on that column.
					panel.table.setObject(selected[i], 8, sig.getPriority());
				}

				// re-enable button if needed
				if (filter.isModified()) {
					// enable apply button
					getPrimaryButton().setEnabled(true);
				}
			} catch (Exception e) {
				MessageDialog.displayMessage(frame, e.getMessage(), 2);
			}

			// Auto-repaint is restored after the try, so the table repaints even when the loop
			// failed.
			panel.table.setAutoRepaint(true);
			panel.table.repaint();
		}
	}

	/**
	 * Disable the selected signatures in the filter.
	 */
	public void disableSelected(ActionEvent event) {
		ConfigContainer filter = IDSHost.getSensor().getSigConfigCollection();

		// disable the selected rows
		int[] selected = panel.table.getSelectedRows();
		if (selected != null && selected.length > 0) {
			panel.table.setAutoRepaint(false);

			try {
				for (int i = 0; i < selected.length; i++) {
					ConfigEntry sig = getSignatureAtRow(selected[i]);
					filter.validateEntry(sig);

					// update the row
					panel.table.setObject(selected[i], 3, "No");
					// Column 8 is rewritten after the filter call for the same reason as in
					// enableSelected, so isCustomRow sees the current type.
					panel.table.setObject(selected[i], 8, sig.getPriority());
				}

				// re-enable button if needed
				if (filter.isModified()) {
					// enable apply button
					getPrimaryButton().setEnabled(true);
				}
			} catch (Exception e) {
				MessageDialog.displayMessage(frame, e.getMessage(), 2);
			}

			panel.table.setAutoRepaint(true);
			panel.table.repaint();
		}
	}

	/**
	 * Retire the selected signatures in the filter.
	 */
	public void retireSelected(ActionEvent event) {
		ConfigContainer filter = IDSHost.getSensor().getSigConfigCollection();

		// retire the selected rows
		int[] selected = panel.table.getSelectedRows();
		if (selected != null && selected.length > 0) {
			panel.table.setAutoRepaint(false);

			try {
				for (int i = 0; i < selected.length; i++) {
					ConfigEntry sig = getSignatureAtRow(selected[i]);
					filter.remove(sig);

					// update the row
					panel.table.setObject(selected[i], 10, "Yes");
					// Column 8 is rewritten after the filter call so the type column and
					// isCustomRow follow the entry.
					panel.table.setObject(selected[i], 8, sig.getPriority());
				}

				// re-enable button if needed
				if (filter.isModified()) {
					// enable apply button
					getPrimaryButton().setEnabled(true);
				}
			} catch (Exception e) {
				MessageDialog.displayMessage(frame, e.getMessage(), 2);
			}

			panel.table.setAutoRepaint(true);
			panel.table.repaint();
		}
	}

	/**
	 * Activate the selected signatures in the filter.
	 */
	public void activateSelected(ActionEvent event) {
		ConfigContainer filter = IDSHost.getSensor().getSigConfigCollection();

		// activate the selected rows
		int[] selected = panel.table.getSelectedRows();
		if (selected != null && selected.length > 0) {
			panel.table.setAutoRepaint(false);

			try {
				for (int i = 0; i < selected.length; i++) {
					ConfigEntry sig = getSignatureAtRow(selected[i]);
					filter.enable(sig);

					// update the row
					panel.table.setObject(selected[i], 10, "No");
					// Column 8 is rewritten after the filter call so the type column and
					// isCustomRow follow the entry.
					panel.table.setObject(selected[i], 8, sig.getPriority());
				}

				// re-enable button if needed
				if (filter.isModified()) {
					// enable apply button
					getPrimaryButton().setEnabled(true);
				}
			} catch (Exception e) {
				MessageDialog.displayMessage(frame, e.getMessage(), 2);
			}

			panel.table.setAutoRepaint(true);
			panel.table.repaint();
		}
	}

	/**
	 * Restore the selected signatures to default in the filter.
	 */
	public void restoreDefaults(ActionEvent event) {
		// Events that are instances of as return at once, with no change to the filter or the
		// table.
		if (event instanceof ActionObjectEvent) {
			return;
		}

		ConfigContainer filter = IDSHost.getSensor().getSigConfigCollection();

		int[] selected = panel.table.getSelectedRows();
		if (selected != null && selected.length > 0) {
			panel.table.setAutoRepaint(false);

			try {
				for (int i = 0; i < selected.length; i++) {
					// Custom rows are skipped. Only non-custom rows are passed to filter.delete
					// and refilled from their entry.
					if (!isCustomRow(selected[i])) {
						ConfigEntry sig = getSignatureAtRow(selected[i]);
						filter.delete(sig);

						// update the row
						fillRow(selected[i], sig);
						panel.table.refreshRow(selected[i]);
					}
				}

				// re-enable button if needed
				if (filter.isModified()) {
					// enable apply button
					getPrimaryButton().setEnabled(true);
				}
			} catch (Exception e) {
				MessageDialog.displayMessage(frame, e.getMessage(), 2);
			}

			panel.table.setAutoRepaint(true);
			panel.table.repaint();
		}
	}

	/**
	 * Set severity of selected signatures in the filter.
	 */
	public void setSeverity(ActionEvent event, String severity) {
		// Events that are instances of as return at once, with no change to the filter or the
		// table.
		if (event instanceof ActionObjectEvent) {
			return;
		}

		ConfigContainer filter = IDSHost.getSensor().getSigConfigCollection();

		// set the severity for the selected rows
		int[] selected = panel.table.getSelectedRows();
		if (selected != null && selected.length > 0) {
			panel.table.setAutoRepaint(false);

			try {
				for (int i = 0; i < selected.length; i++) {
					ConfigEntry sig = getSignatureAtRow(selected[i]);
					filter.setEntryValue(sig, severity);

					// update the row
					fillRow(selected[i], sig);
				}

				// re-enable button if needed
				if (filter.isModified()) {
					// enable apply button
					getPrimaryButton().setEnabled(true);
				}
			} catch (Exception e) {
				MessageDialog.displayMessage(frame, e.getMessage(), 2);
			}
			panel.table.setAutoRepaint(true);
			panel.table.repaint();
		}
	}

	/**
	 * Adds a new signature to the filter.
	 * 
	 * @param event
	 *            the event that invoked this method.
	 */
	public void addSignature(ActionEvent event) {
		openSignatureDialog(0);
	}

	/**
	 * Edits the selected signature in the filter.
	 * 
	 * @param event
	 *            the event that invoked this method.
	 */
	public void editSignature(ActionEvent event) {
		// check that exactly 1 row is selected
		int[] selected = panel.table.getSelectedRows();
		if (selected != null && selected.length == 1) {
			openSignatureDialog(1);
		}
	}

	/**
	 * Clone the selected signature in the filter.
	 * 
	 * @param event
	 *            the event that invoked this method
	 * 
	 */
	public void cloneSignature(ActionEvent event) {
		// check that exactly 1 row is selected
		int[] selected = panel.table.getSelectedRows();
		if (selected != null && selected.length == 1) {
			openSignatureDialog(2);
		}
	}

	/**
	 * Deletes all the selected signatures in the filter.
	 * 
	 * @param event
	 *            - the event that invoked this method.
	 */
	public void deleteSelected(ActionEvent event) {
		ConfigContainer filter = IDSHost.getSensor().getSigConfigCollection();

		int[] selected = panel.table.getSelectedRows();
		if (selected == null || selected.length <= 0) {
			return;
		}

		// confirm the deletion
		if (ConfirmDialog.showLevelMessageWithButtons(frame,
				"Delete Custom Signature",
				"Do you really want to delete the selected custom signature(s)?",
				1, "Yes", "No", null, null, null) != ConfirmDialog.RESULT_OK) {
			return;
		}

		// remove the rows from the bottom up...all selected signatures
		panel.table.setAutoRepaint(false);
		try {
			// Walking from the end of the array means a removed row never shifts the index of a
			// row still to be processed. This holds as long as getSelectedRows returns indexes in
			// ascending order.
			for (int i = selected.length - 1; i >= 0; i--) {
				// Only custom rows are handed to filter.add and removed. Other selected rows are
				// left in the table untouched.
				if (isCustomRow(selected[i])) {
					ConfigEntry sig = getSignatureAtRow(selected[i]);
					filter.add(sig);

					// update the row
					panel.table.removeRow(selected[i], 1);
				}
			}

			// re-enable button if needed
			if (filter.isModified()) {
				// enable apply button
				getPrimaryButton().setEnabled(true);
				// Buttons are refreshed only when the filter reports changes after the removals.
				updateButtons();
			}
		} catch (Exception e) {
			MessageDialog.displayMessage(frame, e.getMessage(), 2);
		}

		panel.table.setAutoRepaint(true);
		panel.table.repaint();
	}

	/**
	 * Shows the event action dialog for the selected signatures.
	 * 
	 * @param event
	 *            the event that invoked this method.
	 */
	public void assignActions(ActionEvent event) {
		// Events that are instances of as return at once, and no dialog is shown.
		if (event instanceof ActionObjectEvent) {
			return;
		}

		// bring up the dialog
		showAssignActionsDialog();
	}

	/**
	 * Displays the signature detail information in an external browser
	 */
	public void showDocumentation(ActionEvent event) {
		// obtain the applet context
		StringBuffer sb = new StringBuffer();
		Applet applet = AppletEnvironment.getApplet();
		// Without an applet or an applet context there is no way to open a browser window, so the
		// request is dropped.
		if (applet == null) {
			return;
		}

		AppletContext context = applet.getAppletContext();
		if (context == null) {
			return;
		}

		int[] sel = panel.table.getSelectedRows();
		// Exactly one selected row is needed for a per-signature page. No selection or several
		// selected rows open the full list.
		if (sel != null && sel.length == 1) {
			ConfigEntry sig = getSignatureAtRow(sel[0]);

			// custom signature, show the signature list
			if (isCustomRow(sel[0])) {
				sb.append(ALL_SIGS_URL);

			} else
			// built-in signature, show its details
			{
				// Builds, for a first key of 1000 and a second key of 0, SIG_INFO_URL +
				// "SIG_ID=1000&SIG_SUB_ID=0". The sub id is the signature's second key.
				sb.append(SIG_INFO_URL).append("SIG_ID=")
						.append(sig.getFirstKey()).append("&").append(
								"SIG_SUB_ID=").append(sig.getSecondKey());
			}

		}
		// none or multiple, just show main page
		else {
			sb.append(ALL_SIGS_URL);
		}

		// show the url
		try {
			URL url = new URL(sb.toString());

			// show in a new window
			context.showDocument(url, "_blank");
		} catch (Exception e) {
			// A bad URL is only printed. No message reaches the user.
			e.printStackTrace();
		}
	}

	/** Invoked when an item has been selected or deselected by the user. */
	public void itemStateChanged(ItemEvent event) {
		// Deselection events are ignored. Only a new selection triggers a refresh.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			// table events
			if (event.getSource() == panel.table) {
				updateButtons();
			}

			// selectBy component updates
			else if (event.getSource() == panel.selectByChoice) {
				// The category position is stored before populateCriteria runs, because
				// populateCriteria rebuilds the criteria list for the newly selected category.
				categoryIndex = panel.selectByChoice.getSelectedIndex();
				populateCriteria();
				applyFilter();
			} else if (event.getSource() == panel.criteriaChoice) {
				// track the user selection
				criteriaIndex = panel.criteriaChoice.getSelectedIndex();

				// refresh the rows
				applyFilter();
			}
		}
	}

	/** Invoked when a key has been released. */
	public void keyReleased(KeyEvent event) {
		// Enter in the search field runs the filter, just like the find button.
		if (event.getKeyChar() == '\n') {
			applyFilter();
		}
	}

	/** Invoked when a key has been pressed. */
	public void keyPressed(KeyEvent event) {
	}

	/** Invoked when a key has been typed. */
	public void keyTyped(KeyEvent event) {
	}

	/**
	 * Show signatures matching the selection criteria.
	 */
	public void applyFilter() {
		try {
			// rebuild the table rows
			String value = panel.selectByChoice.getSelectedItem();
			if (value.equalsIgnoreCase("All Signatures")) {
				showAllSignatures();
			} else if (value.equalsIgnoreCase("Sig ID")
					|| value.equalsIgnoreCase("Sig Name")
					|| value.equalsIgnoreCase("Type")
					|| value.equalsIgnoreCase("Action")
					|| value.equalsIgnoreCase("Engine")) {
				// These labels must match the strings added in populateCategories and tested in
				// filterRows. Any label not listed here is treated as an other category and goes
				// to filterByOtherCategory.
				filterRows(value);
			} else {
				filterByOtherCategory();
			}

			// Rows are sorted on column 0 and the first row is selected, so after every filter run
			// exactly one row is selected when any rows exist. updateButtons then enables the
			// single-selection buttons.
			panel.table.sort(0);
			if (panel.table.getRowCount() > 0) {
				panel.table.selectRow(0);
			}
			panel.table.repaint();
			updateButtons();
		} catch (Exception e) {
			showError(e.getMessage());
		}
	}

	/**
	 * Show an error message.
	 * 
	 * @param error
	 *            the error message.
	 */
	public void showError(String error) {
		MessageDialog.displayMessage(this.frame, error, 2);
	}

	/**
	 * Show an error message from validation exceptions.
	 * 
	 * @param exception
	 *            the exception that has been thrown
	 */
	public void showError(Exception exception) {
		String errorMessage = exception.getMessage();

		if (exception instanceof ValidationException) {
			ValidationException ve = (ValidationException) exception;
			// For a hint "name" and a message "required", the text shown is "[name] required"
			// followed by a newline.
			String hint = ve.getHint();
			StringBuffer errBuffer = new StringBuffer();
			errBuffer.append("[").append(hint).append("] ").append(
					ve.getMessage()).append("\n");
			errorMessage = errBuffer.toString();
		}

		MessageDialog.displayMessage(this.frame, errorMessage, 2);
	}

	/**
	 * Show an warning message.
	 * 
	 * @param warning
	 *            the warning message.
	 */
	public void showWarning(String warning) {
		MessageDialog.displayMessage(this.frame, warning, 0);
	}

	/**
	 * Show a help message appropriate for the component passed in.
	 * 
	 * @param which
	 *            integer representing the calling component.
	 */
	public void showHelp(int which) {
		String help = null;
		IDMSetup setup = IDSHost.getScreenSetup();

		// signature details dialog
		if (which == 0) {
			// which 0 is the details dialog and reads its mode, so that dialog must already exist.
			// which 1 is the actions dialog. Any other value shows no help.
			int mode = signatureDialog.getMode();
			if (mode == 0) {
				help = setup.getDialogHelp(0, ADD_EDIT_HELP_TOPIC);
			} else if (mode == 2) {
				help = setup.getDialogHelp(0, CLONE_HELP_TOPIC);
			} else {
				// Edit mode (1) shares the add help topic. Only clone mode (2) has its own topic.
				help = setup.getDialogHelp(0, ADD_EDIT_HELP_TOPIC);
			}

		// signature actions dialog
		} else if (which == 1) {
			help = setup.getDialogHelp(0, SET_ACTIONS_HELP_TOPIC);
		}

		// show the help topic
		if (help != null) {
			// Display the page.
			HelpUtil.invokeBrowser("displayHelp", new Object[] { help });
		}

	}

	/* PRIVATE methods */
	/**
	 * Return the selected signature keys.
	 */
	private Vector getSelectedKeys() {
		Vector selected = new Vector();

		// get the keys for the selected signatures
		int[] indexes = panel.table.getSelectedRows();
		if (indexes != null && indexes.length > 0) {
			for (int i = 0; i < indexes.length; i++) {
				ConfigEntry sig = getSignatureAtRow(indexes[i]);
				// Keys are collected in selection order. The actions dialog is loaded with this
				// list.
				selected.addElement(sig.getObjectKey());
			}
		}

		return selected;
	}

	/**
	 * Shows the assign actions dialog.
	 * 
	 */
	private void showAssignActionsDialog() {
		// The actions frame and dialog are built once and reused. Each call reloads the dialog
		// with a fresh ParamListConfig for the current selection.
		if (actionsDialog == null) {
			// create the dialog hosted in a frame
			actionsFrame = new ActionDialog(frame);
			actionsDialog = new SigActionsDialog(actionsFrame, this);
			actionsDialog.setTitle("Assign Actions");

			// set host/frame relationship
			actionsFrame.setCallback(actionsDialog);
		}

		// set up the dialog
		ConfigContainer coll = IDSHost.getSensor().getSigConfigCollection();
		ParamListConfig config = new ParamListConfig(null, coll,
				getSelectedKeys());
		actionsDialog.load(config);

		actionsDialog.show();
	}

	/**
	 * Open the signature dialog on user request.
	 * 
	 * @param mode
	 *            what operation to perform: 0 add, 1 edit, otherwise clone
	 */
	private void openSignatureDialog(int mode) {
		String title = "";
		String id = "";
		ConfigEntry sig = null;

		// new signature
		if (mode == 0) {
			title = "Add Signature";
			id = "addSignature";
		}
		// update existing signature
		else if (mode == 1) {
			title = "Edit Signature";
			id = "editSignature";

			// grab the selected one
			sig = getSignatureAtRow(panel.table.getSelectedRow());
		}
		// clone a signature
		else {
			title = "Clone Signature";
			id = "cloneSignature";

			// grab the selected one
			sig = getSignatureAtRow(panel.table.getSelectedRow());
		}
		// create the dialog hosted in a frame
		if (signatureDialog == null) {

			// create the dialog frame and dialog
			dialogFrame = new CallbackDialog(frame);
			signatureDialog = new SigDetailsDialog(dialogFrame, this);

			// set host/frame relationship
			dialogFrame.setCallback(signatureDialog);
		}

		// set up the dialog
		ConfigContainer coll = IDSHost.getSensor().getSigConfigCollection();
		signatureDialog.setMode(mode);
		signatureDialog.setConfig(coll);
		signatureDialog.load(sig, null);
		signatureDialog.setTitle(title);

		// show the dialog
		signatureDialog.show();
	}

	/**
	 * Return the signature at the row specified.
	 */
	private ConfigEntry getSignatureAtRow(int index) {
		ConfigEntry returnSig = null;
		Object object = panel.table.getRowUserObject(index);
		// Returns null when the row has no user object or holds something other than a
		// ConfigEntry. Callers here use the result directly.
		if (object != null && (object instanceof ConfigEntry)) {
			returnSig = (ConfigEntry) object;
		}

		return returnSig;
	}

	/**
	 * Wire up listeners for the components.
	 */
	private void bindListeners() {
		// main buttons
		for (int i = 0; i < panel.buttons.length; i++) {
			// always enabled
			if (panel.buttons[i] == panel.selectAllButton
					|| panel.buttons[i] == panel.nsdbLinkButton
					|| panel.buttons[i] == panel.addButton) {
				// At start only select all, the documentation link and add are enabled. The rest
				// wait for updateButtons after a selection.
				panel.buttons[i].setEnabled(true);
			} else {
				panel.buttons[i].setEnabled(false);
			}

			// add listener
			panel.buttons[i].addActionListener(this);
		}
		// textfield to search
		panel.searchField.addKeyListener(this);

		// choice components
		panel.selectByChoice.addItemListener(this);
		panel.criteriaChoice.addItemListener(this);

		// table components
		panel.findButton.addActionListener(this);
		panel.table.addItemListener(this);
		panel.table.setDefaultButton(panel.editButton);

		// menu items
		panel.actionsItem.addActionListener(this);
		panel.restoreDefaultsItem.addActionListener(this);
		panel.highItem.addActionListener(this);
		panel.mediumItem.addActionListener(this);
		panel.lowItem.addActionListener(this);
		panel.informationalItem.addActionListener(this);
		panel.rowMenu.addActionListener(this);

		// set up access restrictions
		panel.addButton.setMessage(ADD_DENIED_MESSAGE);
		panel.cloneButton.setMessage(CLONE_DENIED_MESSAGE);
		panel.editButton.setMessage(EDIT_DENIED_MESSAGE);
		panel.deleteButton.setMessage(DELETE_DENIED_MESSAGE);
		panel.enableButton.setMessage(ENABLE_DENIED_MESSAGE);
		panel.disableButton.setMessage(DISABLE_DENIED_MESSAGE);
		panel.actionsButton.setMessage(EVENT_ACTION_DENIED_MESSAGE);
		panel.restoreDefaultsButton
				.setMessage(RESTORE_DENIED_MESSAGE);
		panel.activateButton.setMessage(ACTIVATE_DENIED_MESSAGE);
		panel.retireButton.setMessage(RETIRE_DENIED_MESSAGE);
		panel.informationalItem.setMessage(SEVERITY_DENIED_MESSAGE);
		panel.lowItem.setMessage(SEVERITY_DENIED_MESSAGE);
		panel.mediumItem.setMessage(SEVERITY_DENIED_MESSAGE);
		panel.highItem.setMessage(SEVERITY_DENIED_MESSAGE);
		panel.restoreDefaultsItem.setMessage(RESTORE_DENIED_MESSAGE);
		panel.actionsItem.setMessage(EVENT_ACTION_DENIED_MESSAGE);
	}

	/**
	 * Populate the select by choice component and set the currently selected
	 * category.
	 */
	private void populateCategories() {
		try {
			// clear existing entries
			panel.selectByChoice.removeAll();

			// add the stock values
			panel.selectByChoice.add("All Signatures");

			// add the other categories
			ConfigWriter cats = IDSHost.getSensor().getSigOtherCatHash();
			if (cats != null) {
				Enumeration e = cats.keys();
				while (e.hasMoreElements()) {
					// Other categories sit between "All Signatures" and the five fixed entries.
					// Their order is whatever the keys enumeration yields.
					panel.selectByChoice.addItem(e.nextElement().toString());
				}
			}

			// add the remaining values
			panel.selectByChoice.add("Sig ID");
			panel.selectByChoice.add("Sig Name");
			panel.selectByChoice.add("Type");
			panel.selectByChoice.add("Action");
			panel.selectByChoice.add("Engine");

			// sync up the selection
			if (panel.selectByChoice.getItemCount() > 1) {
				// categoryIndex is a position, not a label. If the number of other categories
				// changes between calls, the same index lands on a different entry. The six fixed
				// entries keep the item count above one.
				panel.selectByChoice.select(categoryIndex);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Populate the criteria choice component and set the currently selected
	 * criteria.
	 */
	private void populateCriteria() {
		try {
			// retrieve running config
			ConfigWriter cats = IDSHost.getSensor().getSigOtherCatHash();

			// clear existing entries
			panel.criteriaChoice.removeAll();

			// get the currently selected category
			if (panel.selectByChoice.getSelectedIndex() >= 0) {
				String category = panel.selectByChoice.getSelectedItem();

				if (category.equalsIgnoreCase("All Signatures")) {
					showAllCriteria();
				} else if (category.equalsIgnoreCase("Sig ID")
						|| category.equalsIgnoreCase("Sig Name")) {
					showTextCriteria(category);
				} else if (category.equalsIgnoreCase("Type")) {
					showTypeCriteria(category);
				} else if (category.equalsIgnoreCase("Action")) {
					showActionCriteria(category);
				} else if (category.equalsIgnoreCase("Engine")) {
					showEngineCriteria(category);
				} else if (cats != null) {
					showOtherCategoryCriteria(category);
				}

				// update the component
				panel.validate();
			}

			// sync up the selection
			if (panel.criteriaChoice.getItemCount() > 0) {
				// criteriaIndex is kept across category changes, so it may point past the end of
				// the new list. AWT Choice.select then throws IllegalArgumentException, and the
				// empty catch swallows it, leaving the selection the Choice already had.
				panel.criteriaChoice.select(criteriaIndex);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Show the criteria text field component.
	 * 
	 * @param category
	 *            the name of the category we are showing criteria for.
	 */
	private void showTextCriteria(String category) {
		// set up the textfield components
		panel.criteriaLabel.setText(new StringBuffer().append("Enter ").append(
				category).append(":").toString());
		// The search text is cleared each time Sig ID or Sig Name is chosen.
		panel.searchField.setText("");
		panel.searchField.setVisible(true);
		panel.findButton.setVisible(true);

		// hide the criteria choice
		panel.criteriaChoice.setVisible(false);
	}

	/**
	 * Show the criteria component for all signatures.
	 */
	private void showAllCriteria() {
		// set up the choice components
		panel.criteriaChoice.removeAll();
		// "All Signatures" has no real criteria. This placeholder keeps the choice non-empty so
		// applyFilter can still read a selected item.
		panel.criteriaChoice.addItem("--N/A--");
		panel.criteriaChoice.setVisible(true);

		panel.criteriaLabel.setText("Select Criteria:");
		panel.searchField.setVisible(false);
		panel.findButton.setVisible(false);
	}

	/**
	 * Show the type criteria component.
	 * 
	 * @param category
	 *            the name of the category we are showing criteria for.
	 */
	private void showTypeCriteria(String category) {
		// set up the choice components
		panel.criteriaChoice.removeAll();
		// These labels are compared with getPriority in filterRows. "Custom" is also the text
		// isCustomRow looks for in column 8.
		panel.criteriaChoice.addItem("Tuned");
		panel.criteriaChoice.addItem("Custom");
		panel.criteriaChoice.addItem("Default");
		panel.criteriaChoice.setVisible(true);
		panel.criteriaChoice.select(0);

		panel.criteriaLabel.setText(new StringBuffer().append("Select ")
				.append(category).append(":").toString());
		panel.searchField.setVisible(false);
		panel.findButton.setVisible(false);
	}

	/**
	 * Show the action criteria component.
	 * 
	 * @param category
	 *            the name of the category we are showing criteria for.
	 */
	private void showActionCriteria(String category) {
		// set up the choice components
		panel.criteriaChoice.removeAll();

		// retrieve running config
		ConfigContainer coll = IDSHost.getSensor().getSigConfigCollection();

		// fill in the action selections
		if (coll != null) {
			// The choices are the keys of getEntries, the same map fillRow uses to build the
			// action names in column 4, so each choice can be found in that text.
			Iterator iter = coll.getEntries().keySet().iterator();
			while (iter.hasNext()) {
				panel.criteriaChoice.addItem(iter.next().toString());
			}
		}
		panel.criteriaChoice.setVisible(true);

		panel.criteriaLabel.setText(new StringBuffer().append("Select ")
				.append(category).append(":").toString());
		panel.searchField.setVisible(false);
		panel.findButton.setVisible(false);
	}

	/**
	 * Show the engine criteria component.
	 * 
	 * @param category
	 *            the name of the category we are showing criteria for.
	 */
	private void showEngineCriteria(String category) {
		// set up the choice components
		panel.criteriaChoice.removeAll();

		// retrieve running config
		ConfigContainer coll = IDSHost.getSensor().getSigConfigCollection();

		// retrieve the aliases and fill in the selections
		if (coll != null) {
			// The choices are the keys of getAliases, the same map fillRow uses to build the
			// engine names in column 9.
			Iterator iter = coll.getAliases().keySet().iterator();
			while (iter.hasNext()) {
				panel.criteriaChoice.addItem(iter.next().toString());
			}
		}
		panel.criteriaChoice.setVisible(true);

		panel.criteriaLabel.setText(new StringBuffer().append("Select ")
				.append(category).append(":").toString());
		panel.searchField.setVisible(false);
		panel.findButton.setVisible(false);
	}

	/**
	 * Show the criteria component for the other categories.
	 * 
	 * @param category
	 *            the name of the category we are showing criteria for.
	 */
	private void showOtherCategoryCriteria(String category) {
		// set up the choice components
		panel.criteriaChoice.removeAll();

		// retrieve the sub object we need to populate our choices with
		ConfigWriter cats = IDSHost.getSensor().getSigOtherCatHash();
		if (cats != null) {
			Object subObject = cats.get(category);
			if (subObject != null && subObject instanceof ValueListParser) {
				Enumeration e = ((ValueListParser) subObject).keys();
				while (e.hasMoreElements()) {
					panel.criteriaChoice.addItem(e.nextElement().toString());
				}
			}
		}
		panel.criteriaChoice.setVisible(true);
		// This one category gets a shorter label than the generic "Select <category>:" form.
		if (category.equalsIgnoreCase("L2/L3/L4 Protocol")) {
			panel.criteriaLabel.setText("Select Protocol:");
		} else {
			panel.criteriaLabel.setText(new StringBuffer().append("Select ")
					.append(category).append(":").toString());
		}
		panel.searchField.setVisible(false);
		panel.findButton.setVisible(false);
	}

	/**
	 * Fill the given table row with the values of the signature.
	 */
	private void fillRow(int row, ConfigEntry sig) {
		// root signature config container
		ConfigContainer coll = IDSHost.getSensor().getSigConfigCollection();

		// fill in the columns for the row
		panel.table.setObject(row, 0, sig
				.getFirstKey());
		panel.table.setObject(row, 1, sig
				.getSecondKey());
		panel.table.setObject(row, 2, sig
				.getTypeName());
		panel.table.setObject(row, 6, sig
				.getCategory());
		panel.table.setObject(row, 7, this
				.computeRiskRating(sig));
		panel.table.setObject(row, 8, sig
				.getPriority());
		// enabled column
		if (sig.getDescription().equals("true")) {
			panel.table.setObject(row, 3, "Yes");
		} else {
			panel.table.setObject(row, 3, "No");
		}
		// retired column
		if (sig.getTag().equals("true")) {
			panel.table.setObject(row, 10, "Yes");
		} else {
			panel.table.setObject(row, 10, "No");
		}
		String actionNames = TextUtils.selectedKeysLines(sig.getValueType(),
				coll.getEntries());
		panel.table.setObject(row, 4,
				actionNames);
		String severityNames = TextUtils.selectedKeysLines(sig
				.getDefaultValue(), coll.getSortedEntries());
		panel.table.setObject(row, 5,
				severityNames);
		String engineNames = TextUtils.selectedKeysLines(sig.getStatus(), coll
				.getAliases());
		panel.table.setObject(row, 9, engineNames);

		// use this row as the backing store
		panel.table.setRowUserObject(row, sig);
	}

	/**
	 * Populate the signatures table with all signatures.
	 */
	private void showAllSignatures() {
		// reset the table content
		panel.table.setRowCount(0);
		panel.table.setAutoRepaint(false);

		ConfigContainer coll = IDSHost.getSensor().getSigConfigCollection();

		// add table data
		int index = 0;
		// The table was reset to zero rows, so index always equals the row just added.
		Enumeration list = coll.elements();
		while (list.hasMoreElements()) {
			// retrieve the instance
			ConfigEntry sig = (ConfigEntry) list.nextElement();

			// create the new row
			panel.table.addRow(1);
			fillRow(index, sig);
			index++;
		}

		panel.table.updateRows();
		setDefaultColumnStyle();

		// update the table
		panel.table.setAutoRepaint(true);
	}

	/**
	 * Clear out the table and filter items to match the selected category and
	 * criteria.
	 * 
	 * @param category
	 *            the category we are showing
	 */
	private void filterRows(String category) {
		// reset the table content
		panel.table.setRowCount(0);
		panel.table.setAutoRepaint(false);

		ConfigContainer coll = IDSHost.getSensor().getSigConfigCollection();

		// add table data
		int index = 0;
		if (category.equalsIgnoreCase("Sig ID")) {
			// iterate over the list and filter by id
			Enumeration list = coll.elements();
			while (list.hasMoreElements()) {
				// retrieve the instance
				ConfigEntry sig = (ConfigEntry) list.nextElement();

				// Sig ID is an exact, case-insensitive match on the first key. An empty search
				// field matches only entries whose first key is empty.
				if (sig.getFirstKey().equalsIgnoreCase(
						panel.searchField.getText())) {
					// create the new row
					panel.table.addRow(1);
					fillRow(index, sig);
					index++;
				}
			}
		} else if (category.equalsIgnoreCase("Sig Name")) {
			// iterate over the list and filter by name
			Enumeration list = coll.elements();
			while (list.hasMoreElements()) {
				// retrieve the instance
				ConfigEntry sig = (ConfigEntry) list.nextElement();

				// case-insensitive substring match on the name
				if (sig.getTypeName().toLowerCase().indexOf(
						panel.searchField.getText().toLowerCase()) >= 0) {
					// create the new row
					panel.table.addRow(1);
					fillRow(index, sig);
					index++;
				}
			}
		} else if (category.equalsIgnoreCase("Type")) {
			// iterate over the list and filter by type
			Enumeration list = coll.elements();
			while (list.hasMoreElements()) {
				// retrieve the instance
				ConfigEntry sig = (ConfigEntry) list.nextElement();

				// The type filter compares column 8's source, getPriority, with the Tuned, Custom
				// and Default labels offered by showTypeCriteria. The match is case-sensitive.
				if (sig.getPriority().equals(
						panel.criteriaChoice.getSelectedItem())) {
					// create the new row
					panel.table.addRow(1);
					fillRow(index, sig);
					index++;
				}
			}
		} else if (category.equalsIgnoreCase("Action")) {
			// iterate over the list and filter by action
			Enumeration list = coll.elements();
			while (list.hasMoreElements()) {
				// retrieve the instance
				ConfigEntry sig = (ConfigEntry) list.nextElement();

				// get the corresponding actions for this signature
				String actionNames = TextUtils.selectedKeysLines(sig
						.getValueType(), coll.getEntries());
				// This is a substring match on the joined action names. An item that is part of a
				// longer action name also matches rows that carry only the longer one.
				if (actionNames.indexOf(panel.criteriaChoice.getSelectedItem()) >= 0) {
					// create the new row
					panel.table.addRow(1);
					fillRow(index, sig);
					index++;
				}
			}
		} else if (category.equalsIgnoreCase("Engine")) {
			// iterate over the list and filter by engine
			Enumeration list = coll.elements();
			while (list.hasMoreElements()) {
				// retrieve the instance
				ConfigEntry sig = (ConfigEntry) list.nextElement();

				// get the corresponding engine names for this signature
				String engineNames = TextUtils.selectedKeysLines(sig
						.getStatus(), coll.getAliases());
				// The engine filter compares the whole engine text for the row with the item. It
				// does not look for the item inside that text.
				if (engineNames.equals(panel.criteriaChoice.getSelectedItem())) {
					// create the new row
					panel.table.addRow(1);
					fillRow(index, sig);
					index++;
				}
			}
		}

		panel.table.updateRows();
		setDefaultColumnStyle();

		// update the table
		panel.table.setAutoRepaint(true);
	}

	/**
	 * Clear out the table and filter items to match the selected category and
	 * criteria for the other categories.
	 */
	private void filterByOtherCategory() {
		// add table data
		int index = 0;

		ValueListParser l2ProtocolMap = null;

		// retrieve the running config based on category
		ConfigContainer coll = IDSHost.getSensor().getSigConfigCollection();

		ConfigWriter cats = IDSHost.getSensor().getSigOtherCatHash();

		// get the currently selected category item
		String category = panel.selectByChoice.getSelectedItem();
		String selected = panel.criteriaChoice.getSelectedItem();

		// retrieve the appropriate filter object
		Object subObject = cats.get(category);
		if (subObject != null && subObject instanceof ValueListParser) {
			l2ProtocolMap = (ValueListParser) subObject;
		}

		// reset the table content
		panel.table.setRowCount(0);
		panel.table.setAutoRepaint(false);

		// iterate over the list and filter by the selected criteria
		Enumeration list = coll.elements();
		while (list.hasMoreElements()) {
			// retrieve the instance
			ConfigEntry sig = (ConfigEntry) list.nextElement();

			// An other category whose value is not a ValueListParser leaves l2ProtocolMap null. In
			// that case the table is cleared and no rows are added.
			if (l2ProtocolMap != null && l2ProtocolMap.containsItem(selected, sig.getFirstKey(), sig
					.getSecondKey())) {
				// create the new row
				panel.table.addRow(1);
				fillRow(index, sig);
				index++;
			}
		}

		panel.table.updateRows();
		setDefaultColumnStyle();

		// update the table
		panel.table.setAutoRepaint(true);
	}

	/**
	 * Determine if the signature at the specified row is a custom signature.
	 * 
	 * @param index
	 *            the table row.
	 * 
	 * @return <code>true</code> if the signature is a custom one;<br>
	 *         <code>false</code> otherwise.
	 */
	private boolean isCustomRow(int index) {
		// check the type column
		if (panel.table.getObject(index, 8)
				.toString().equalsIgnoreCase("Custom")) {
			return true;
		}

		return false;
	}

	/**
	 * Compute the risk number based on the signature severity and weight.
	 * 
	 * @param sig
	 *            the signature to compute value for
	 * 
	 * @return the risk value for given signature
	 */
	private String computeRiskRating(ConfigEntry sig) {
		String severity = sig.getDefaultValue();
		String weight = sig.getCategory();

		try {
			int risk;

			// compute the risk value
			if (severity.equalsIgnoreCase("high")) {
				risk = 100;
			} else if (severity.equalsIgnoreCase("medium")) {
				risk = 75;
			} else if (severity.equalsIgnoreCase("low")) {
				risk = 50;
			} else
			{
				risk = 25;
			}

			// Integer math truncates. Severity medium with weight 90 gives 75 * 90 = 6750, then
			// 6750 / 100 = 67. Severity high with weight 100 gives 100. Any severity other than
			// high, medium or low counts as 25.
			return String.valueOf((risk * Integer.valueOf(weight).intValue()) / 100);

		} catch (Exception e) {
			// A weight that is not an integer falls back to a rating of "100", and so does a null
			// severity or weight (the exception is caught here).
			return "100";
		}
	}

	/**
	 * Update the button components in the panel based on the current row
	 * selection.
	 */
	private void updateButtons() {
		int selected[] = panel.table.getSelectedRows();

		// base buttons depend on a selection
		if ((selected == null || selected.length < 1)) {
			panel.enableButton.setEnabled(false);
			panel.disableButton.setEnabled(false);
			panel.actionsButton.setEnabled(false);
			panel.restoreDefaultsButton.setEnabled(false);
			panel.activateButton.setEnabled(false);
			panel.retireButton.setEnabled(false);
		} else {
			panel.enableButton.setEnabled(true);
			panel.disableButton.setEnabled(true);
			panel.actionsButton.setEnabled(true);
			panel.restoreDefaultsButton.setEnabled(true);
			panel.activateButton.setEnabled(true);
			panel.retireButton.setEnabled(true);
		}

		// many signature buttons depend on a single selection
		if (selected != null && selected.length != 1) {
			panel.editButton.setEnabled(false);
			panel.cloneButton.setEnabled(false);
		} else {
			panel.editButton.setEnabled(true);
			panel.cloneButton.setEnabled(true);
		}

		// some buttons depend on custom signatures selected
		boolean selectedCustom = false;
		// Delete is enabled as soon as any one selected row is custom, even when non-custom rows
		// are selected with it. deleteSelected skips the non-custom ones.
		if (selected != null) {
			for (int i = 0; i < selected.length; i++) {
				if (isCustomRow(selected[i])) {
					selectedCustom = true;
					break;
				}
			}
		}

		// enable button if custom selected
		if (selectedCustom) {
			panel.deleteButton.setEnabled(true);
		}
		// disable otherwise
		else {
			panel.deleteButton.setEnabled(false);
		}
	}

	/**
	 * Set the alignment and gap for the given row.
	 * 
	 * @param row
	 *            the row to align
	 */
	private void setRowAlignment(int row) {
		panel.table.setAlignment(row, 0, 20);
		panel.table.setGap(row, 0, new Insets(0, 0, 0,
				10));

		panel.table.setAlignment(row, 1, 20);
		panel.table.setGap(row, 1, new Insets(0,
				0, 0, 10));

		panel.table.setAlignment(row, 2, 17);
		panel.table.setGap(row, 2, new Insets(0, 10,
				0, 0));

		panel.table.setAlignment(row, 4, 17);
		panel.table.setGap(row, 4, new Insets(0,
				10, 0, 0));

		panel.table.setAlignment(row, 6, 20);
		panel.table.setGap(row, 6, new Insets(0, 0,
				0, 10));

		// specify margin for columns
		panel.table.setGap(row, 3, new Insets(0,
				5, 0, 5));
		panel.table.setGap(row, 4, new Insets(0, 5,
				0, 5));
		panel.table.setGap(row, 5, new Insets(0,
				5, 0, 5));
		panel.table.setGap(row, 8, new Insets(0, 5,
				0, 5));
		panel.table.setGap(row, 9, new Insets(0,
				5, 0, 5));
		panel.table.setGap(row, 10, new Insets(0,
				5, 0, 5));
	}

	/**
	 * Set the default alignment and gap for the table columns.
	 */
	private void setDefaultColumnStyle() {
		// row index used for the default style
		int row = -99;

		// specify alignment for columns
		panel.table.setAlignment(row, 0, 20);
		panel.table.setGap(row, 0, new Insets(0, 0, 0,
				10));

		panel.table.setAlignment(row, 1, 20);
		panel.table.setGap(row, 1, new Insets(0,
				0, 0, 10));

		panel.table.setAlignment(row, 2, 17);
		panel.table.setGap(row, 2, new Insets(0, 10,
				0, 0));

		panel.table.setAlignment(row, 4, 17);
		panel.table.setGap(row, 4, new Insets(0,
				10, 0, 0));

		panel.table.setAlignment(row, 6, 20);
		panel.table.setGap(row, 6, new Insets(0, 0,
				0, 10));

		// specify margin for columns
		panel.table.setGap(row, 3, new Insets(0,
				5, 0, 5));
		panel.table.setGap(row, 4, new Insets(0, 5,
				0, 5));
		panel.table.setGap(row, 5, new Insets(0,
				5, 0, 5));
		panel.table.setGap(row, 8, new Insets(0, 5,
				0, 5));
		panel.table.setGap(row, 9, new Insets(0,
				5, 0, 5));
		panel.table.setGap(row, 10, new Insets(0,
				5, 0, 5));
	}

	/**
	 * Set appropriate button access for the current user
	 */
	private void updateAccess() {
		IDMSetup setup = IDSHost.getScreenSetup();

		// check user for read/write access
		String role = IDSHost.getUserRole();
		// canEdit is cached here and returned by hasAccess. It stays at its initial true until
		// prepare has run once.
		canEdit = setup.userHasAccessPrivilege(setup
				.getControlAccessRole(0, SIG_POLICY_ROLE,
						null), role);

		// set up access restrictions
		panel.addButton.setActionEnabled(canEdit);
		panel.cloneButton.setActionEnabled(canEdit);
		// edit button becomes a view button without access
		if (canEdit) {
			panel.editButton.setLabel("Edit");
		} else {
			panel.editButton.setLabel("View");
		}
		panel.deleteButton.setActionEnabled(canEdit);
		panel.enableButton.setActionEnabled(canEdit);
		panel.disableButton.setActionEnabled(canEdit);
		panel.actionsButton.setActionEnabled(canEdit);
		panel.restoreDefaultsButton.setActionEnabled(canEdit);
		panel.activateButton.setActionEnabled(canEdit);
		panel.retireButton.setActionEnabled(canEdit);
		panel.informationalItem.setActionEnabled(canEdit);
		panel.lowItem.setActionEnabled(canEdit);
		panel.mediumItem.setActionEnabled(canEdit);
		panel.highItem.setActionEnabled(canEdit);
		panel.actionsItem.setActionEnabled(canEdit);
		panel.restoreDefaultsItem.setActionEnabled(canEdit);
	}
}
