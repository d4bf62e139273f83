/*
 * Runs the dialog that creates or edits an alert subscription profile. initialize copies the given
 * profile, or a new one with a generated name, into a working copy and fills a
 * SubscriptionProfilePanel from it. validateInput checks the panel, and applyChanges writes the
 * panel back into the working copy, which getProfile returns. HTTP and email subscribers are kept
 * in two vectors handed to two list tables. The buttons and tables report through actionPerformed
 * and valueChanged, which route to per-transport helpers and keep edit and delete enabled only
 * while a row is selected. Alert groups are handled by a separate AlertGroupPanel loaded with the
 * profile's subscriptions.
 */
package com.cisco.pdm.subscription;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.gui.components.table.VectorTableModel;
import com.cisco.pdm.pdmdata.callhome.CallHomeConfig;
import com.cisco.pdm.pdmdata.callhome.CallHomeDestination;
import com.cisco.pdm.pdmdata.callhome.CallHomeProfile;
import com.cisco.pdm.pdmdata.model.IntRange;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.StringArrayAttribute;
import com.cisco.pdm.pdmdata.model.StringSetAttribute;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.InspectRequest;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SubscriptionProfileDialog implements ConfigPage, ActionListener, ListSelectionListener {

	/**
	 * Widths for the subscriber, message format and reference identity columns, in that order.
	 */
	private static final int[] COLUMN_WIDTHS = new int[] { 120, 10, 50 };
	private SubscriptionProfilePanel panel;

	/**
	 * 2 selects edit behaviour in the title and in the name check, and 0 preselects email in
	 * loadSubscribers; any other value behaves as create in the title and name check.
	 */
	private int mode; // ADD/EDIT Mode
	private ManagerApplet context;
	/**
	 * editedProfile is the working copy; originalProfile stays null when creating and is used by
	 * isModified and validateName.
	 */
	private CallHomeProfile originalProfile, editedProfile;
	private ModelContainer<CallHomeProfile> profileRegistry;
	/**
	 * True only when editing a profile for which CallHomeConfig.isTacProfile returns true; it
	 * locks the name field and requires the default subscribers.
	 */
	private boolean licenseProfile = false;
	/**
	 * Set in loadSubscribers before the tables are built, because setupSubscriberTable and the
	 * subscriber dialogs read it.
	 */
	private boolean hasSubscriberLimit;
	/**
	 * Working subscriber lists, filled from the profile per transport and copied back into it by
	 * collectSubscribers.
	 */
	private Vector<CallHomeDestination> httpSubscribers, emailSubscribers;

	SubscriptionProfileDialog(ManagerApplet context) {
		this.context = context;
	}

	@Override
	public Object getProfile() {
		return editedProfile;
	}

	@Override
	public String getTitle() {
		String s = (mode == 2) ? "Edit" : "Create";
		String profileTitle = s + " alert subscription profile";

		if (mode == 2) {
			profileTitle = profileTitle + " " + editedProfile.getProfileName();
		}

		return profileTitle;
	}

	@Override
	public Component getComponent() {
		return panel;
	}

	@Override
	public boolean isModified() {
		return !editedProfile.equals(originalProfile);
	}

	@Override
	public void applyChanges() {
		// The name is trimmed the same way validateName checks it.
		editedProfile.setProfileName(panel.nameField.getText().trim());
		editedProfile.getActive().setValue(panel.enabledCheckBox.isSelected());
		editedProfile.getMessageFormat().setValue(panel.formatCombo.getSelectedItem().toString());

		int n = 0;
		// An unparsable size leaves n at 0; validateLimits checks this field against the limit's
		// range.
		try {
			n = Integer.parseInt(panel.maxSizeField.getText());
		} catch (NumberFormatException e) {
		}
		editedProfile.getMessageSizeLimit().setValue(n);
		// Transports and destinations are rebuilt last, after the name is set, because each
		// destination is given the profile name.
		collectSubscribers();
	}

	@Override
	public void initialize(int mode, Object p, Object r) {
		this.mode = mode;
		originalProfile = (CallHomeProfile) p;
		profileRegistry = (ModelContainer<CallHomeProfile>) r;
		// A null profile means create, and the working copy gets the first free generated name.
		// That name is null if profile0 through profile99 are all taken.
		if (originalProfile == null)
			editedProfile = new CallHomeProfile(generateProfileName());
		else {
			// Changes go to a clone whose owner is cleared, while originalProfile is kept for
			// isModified and the name check.
			editedProfile = (CallHomeProfile) originalProfile.clone();
			editedProfile.setOwner(null);
			if (mode == 2) {
				licenseProfile = CallHomeConfig.isTacProfile(editedProfile.getProfileName());
			}
		}
		// The panel is created here, so every panel access in this class requires initialize to
		// have run first.
		panel = new SubscriptionProfilePanel(licenseProfile);
		if (licenseProfile) {
			panel.nameField.setEditable(!licenseProfile);
			panel.nameField.setEnabled(!licenseProfile);
		}
		panel.nameField.setText(editedProfile.getProfileName());
		panel.enabledCheckBox.setSelected(editedProfile.getActive().getValue());
		panel.maxSizeField.setText("" + editedProfile.getMessageSizeLimit().getValue());
		StringArrayAttribute a = editedProfile.getMessageFormat();
		// The combo is filled with the format attribute's values before the current value is
		// selected.
		for (String s : a.getArgs())
			panel.formatCombo.addItem(s);
		panel.formatCombo.setSelectedItem(a.getValue());
		// Subscribers load before alert groups, and both read from the working copy.
		loadSubscribers();
		loadAlertGroupPanel();
	}

	@Override
	public boolean isResizable() {
		return true;
	}

	@Override
	public String getHelpKey() {
		return "subscript_profiles_dialog";
	}

	@Override
	public boolean validateInput() {
		// The checks run in this order and stop at the first failure, so later checks, such as the
		// size range, are skipped until the earlier ones pass.
		return validateName() && validateSubscribers() && validateAlertGroups() && validateLimits();
	}

	/*
	 * Validate the profile name. It must be unique.
	 */
	private boolean validateName() {
		if (!InputValidator
				.validateInputField(panel, panel.nameField, 23, 5))
			return false;
		// The registry is searched with the trimmed, lower-cased name.
		String name = panel.nameField.getText().trim().toLowerCase();
		boolean present = profileRegistry.containsKey(name);
		if (!present)
			return true;

		String msg = null;
		// When creating, any match fails. When editing, a match passes only if it is the profile's
		// own original name ignoring case, so renaming "Foo" to "foo" is accepted.
		if (mode != 2)
			msg = "The name is already used by some other profile. Please enter a different name.";
		else if (!name.equalsIgnoreCase(originalProfile.getProfileName()))
			msg = "The name is already used by some other profile. Please enter a different name.";

		if (msg == null)
			return true;

		InputValidator.showErrorAndFocus(panel, panel.nameField, msg);
		return false;
	}

	private void collectSubscribers() {
		StringSetAttribute transports = editedProfile.getTransportMethods();
		// The transport set is rebuilt from the radio buttons on every apply.
		transports.clear();
		if (panel.httpRadio.isSelected())
			transports.add(CallHomeProfile.TransportMethod.HTTP);
		if (panel.emailRadio.isSelected())
			transports.add(CallHomeProfile.TransportMethod.EMAIL);

		// Destinations for a transport are replaced only while its table has a parent component;
		// otherwise that transport's destinations are left untouched.
		if (panel.httpSubscriberList.getParent() != null) {
			editedProfile.getDestinations(CallHomeProfile.TransportMethod.HTTP).clear();
			for (CallHomeDestination dest : httpSubscribers) {
				// Each destination gets the current profile name, so a renamed profile passes its
				// new name to all of them.
				dest.setProfileName(editedProfile.getProfileName());
				editedProfile.getDestinations(CallHomeProfile.TransportMethod.HTTP).add(dest);
			}
		}
		if (panel.emailSubscriberList.getParent() != null) {
			editedProfile.getDestinations(CallHomeProfile.TransportMethod.EMAIL).clear();
			for (CallHomeDestination dest : emailSubscribers) {
				dest.setProfileName(editedProfile.getProfileName());
				editedProfile.getDestinations(CallHomeProfile.TransportMethod.EMAIL).add(dest);
			}
		}
	}

	private void loadSubscribers() {
		StringSetAttribute transports = editedProfile.getTransportMethods();
		// Email is added to the profile's transports before the radios are set, so a new profile
		// starts with email selected.
		if (mode == 0)
			transports.add(CallHomeProfile.TransportMethod.EMAIL); // select email by default
		if (transports.contains(CallHomeProfile.TransportMethod.HTTP))
			panel.httpRadio.setSelected(true);
		if (transports.contains(CallHomeProfile.TransportMethod.EMAIL))
			panel.emailRadio.setSelected(true);

		// This must run before the tables are set up, because setupSubscriberTable uses it to
		// decide whether to show the reference identity column.
		hasSubscriberLimit = AsdmMainWindow.getFirePowerDevice().supportsFeature(342);

		// load subscribers
		httpSubscribers = new Vector<CallHomeDestination>();
		emailSubscribers = new Vector<CallHomeDestination>();
		setupSubscriberTable(CallHomeProfile.TransportMethod.HTTP, httpSubscribers,
				panel.httpSubscriberList, panel.httpAddButton, panel.httpEditButton, panel.httpDeleteButton);
		// Sets the initial edit and delete state from the current selection; a selection of -1
		// disables both buttons.
		updateButtons(panel.httpSubscriberList.getSelectedRow(), CallHomeProfile.TransportMethod.HTTP);
		setupSubscriberTable(CallHomeProfile.TransportMethod.EMAIL, emailSubscribers,
				panel.emailSubscriberList, panel.emailAddButton, panel.emailEditButton, panel.emailDeleteButton);
		updateButtons(panel.emailSubscriberList.getSelectedRow(), CallHomeProfile.TransportMethod.EMAIL);
	}

	/**
	 * Set up subscriber table based on the transport type.
	 *
	 * @param type
	 *            transport type.
	 * @param subList
	 *            subscriber list
	 * @param list
	 *            subscribers table
	 * @param add
	 *            add button
	 * @param edit
	 *            edit button
	 * @param delete
	 *            delete button
	 */
	private void setupSubscriberTable(CallHomeProfile.TransportMethod type, Vector<CallHomeDestination> subList,
			ListTable list, JButton add, JButton edit, JButton delete) {
		// Each call builds a fresh model, so the HTTP and email tables never share one.
		EntryTableModel model = new SubscriberTableModel();
		list.setModel(model);
		list.setVisibleRowCount(5);
		list.setColumnAutoResizable(true);
		list.setColumnWidths(COLUMN_WIDTHS);

		// the reference identity column is shown only for HTTP subscribers, when supported
		if (hasSubscriberLimit && !type.equals(CallHomeProfile.TransportMethod.EMAIL))
			;
		else
			list.hideColumn(SubscriberTableModel.COL_REFERENCE);
		// Copies the profile's destinations for this transport into the given vector, which then
		// becomes the model's entries.
		for (CallHomeDestination dest : editedProfile.getDestinations(type))
			subList.add(dest);

		model.setEntries(subList);
		// Registering here makes the table an event source, and actionPerformed treats that source
		// like the edit button.
		list.setChangeListener(this);
		list.getSelectionModel().addListSelectionListener(this);

		add.addActionListener(this);
		edit.addActionListener(this);
		delete.addActionListener(this);
	}

	private boolean validateSubscribers() {
		// The first failing rule shows its message and stops validation. The rules are checked in
		// this order: a delivery method is chosen, each chosen method has a subscriber, there are
		// at most ten in all, a license profile has no email, and the default subscribers are
		// present.
		if (!panel.httpRadio.isSelected() && !panel.emailRadio.isSelected()) {
			InputValidator.showErrorAndFocus(panel, panel.emailRadio,
					"Please select a subscription delivery method.");
			panel.emailRadio.requestFocus();
			return false;
		}

		if (panel.httpRadio.isSelected() && httpSubscribers.size() == 0) {
			InputValidator.showErrorAndFocus(panel, panel.httpSubscriberList,
					"There is no http subscriber specified.");
			return false;
		}
		if (panel.emailRadio.isSelected() && emailSubscribers.size() == 0) {
			InputValidator.showErrorAndFocus(panel, panel.emailSubscriberList,
					"There is no email subscriber specified.");
			return false;
		}

		int numberOfSubscribers = httpSubscribers.size() + emailSubscribers.size();
		// The limit counts both vectors even when one method is unselected; for example, 6 HTTP
		// and 5 email subscribers give 11 and fail.
		if (numberOfSubscribers > 10) {
			String msg = "The maximum number of subscribers, email and http combined,  is 10. You have entered a total of "
					+ numberOfSubscribers + " subscribers.";
			InputValidator.showErrorAndFocus(panel, panel.httpSubscriberList, msg);
			return false;
		}

		// License profile should not support transport-method email
		if (editedProfile.isLicenseProfile() && panel.emailRadio.isSelected()) {
			InputValidator.showErrorAndFocus(panel, panel.emailRadio,
					"License profile does not support transport-method email");
			return false;
		}

		// Only a profile flagged as license in initialize must keep its default subscribers.
		if (!licenseProfile)
			return true;
		// A restored default makes validation fail, so the user sees the list change before the
		// changes are applied.
		if (ensureDefaultSubscriber(emailSubscribers, "callhome@vendor.example",
				panel.emailSubscriberList, CallHomeProfile.TransportMethod.EMAIL))
			return false;
		if (ensureDefaultSubscriber(httpSubscribers,
				"https://tools.vendor.example/its/service/oddce/services/DDCEService", panel.httpSubscriberList,
				CallHomeProfile.TransportMethod.HTTP))
			return false;
		return true;
	}

	// Puts the default address back into the list if missing; returns true when it had to.
	private boolean ensureDefaultSubscriber(Vector<CallHomeDestination> list, String address,
			ListTable table, CallHomeProfile.TransportMethod t) {
		// Matching is exact and case-sensitive on the address, and one match is enough.
		for (CallHomeDestination dest : list) {
			if (dest.getAddress().equals(address))
				return false;
		}
		// The restored destination is built with a fixed profile name and the transport's string
		// form.
		CallHomeDestination dest = new CallHomeDestination("CiscoTAC-1", t.toString());
		dest.setAddress(address);
		list.add(dest);

		String msg = "\"" + address
				+ "\" cannot be deleted from system default subscription profile. It is placed back into the subscriber list.";

		InputValidator.showErrorAndFocus(panel, table, msg);
		// Refreshes the table so the appended entry becomes visible.
		VectorTableModel tm = (VectorTableModel) table.getModel();
		tm.fireTableDataChanged();
		return true;
	}

	/**
	 * Validate subscribed alert groups.
	 *
	 * @return validation result
	 */
	private boolean validateAlertGroups() {
		// An empty alert list triggers a confirm dialog. A result of 1 fails validation and
		// focuses the add button, and any other result lets this check pass.
		if (panel.alertList.getRowCount() == 0) {
			int result = DialogHelper.showConfirm(panel, "No Alert Group Confirmation",
					"There is no alert groups specified. Do you want to specify some alert group?",
					1, "Yes", "No", null, null, null);
			if (result == 1) {
				panel.alertAddButton.requestFocus();
				return false;
			}
		}
		return true;
	}

	private boolean validateLimits() {
		IntRange limit = editedProfile.getMessageSizeLimit();
		// The size field must lie within the range carried by the message size limit attribute.
		return InputValidator.validateIntFieldDefault(panel, panel.maxSizeField, limit.getMin(),
				limit.getMax());
	}

	/**
	 * Initialize the alert group panel.
	 */
	private void loadAlertGroupPanel() {
		InspectRequest req = new InspectRequest(panel.alertList, panel.alertAddButton, panel.alertEditButton,
				panel.alertDeleteButton);
		// The panel is not kept in a field; it is bound to the alert table and buttons through the
		// request and loaded with the working copy's subscriptions.
		new AlertGroupPanel(req, context).load(editedProfile.getSubscriptions());
	}

	/**
	 * Generate a unique name for the profile.
	 *
	 * @return a unique profile name
	 */
	private String generateProfileName() {
		// Tries profile0 through profile99 in order; for example, with profile0 and profile1 taken
		// it returns profile2.
		for (int i = 0; i < 100; i++) {
			String s = "profile" + i;
			if (!profileRegistry.containsKey(s))
				return s;
		}
		// Reached only when all hundred names are in use.
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Both the edit button and an event from the table itself open the edit dialog for that
		// transport.
		if (e.getSource().equals(panel.httpAddButton)) {
			addSubscriber(CallHomeProfile.TransportMethod.HTTP);
		} else if (e.getSource().equals(panel.httpEditButton)
				|| e.getSource().equals(panel.httpSubscriberList)) {
			editSubscriber(CallHomeProfile.TransportMethod.HTTP);
		} else if (e.getSource().equals(panel.httpDeleteButton)) {
			removeSubscriber(panel.httpSubscriberList, CallHomeProfile.TransportMethod.HTTP);
		} else if (e.getSource().equals(panel.emailAddButton)) {
			addSubscriber(CallHomeProfile.TransportMethod.EMAIL);
		} else if (e.getSource().equals(panel.emailEditButton)
				|| e.getSource().equals(panel.emailSubscriberList)) {
			editSubscriber(CallHomeProfile.TransportMethod.EMAIL);
		} else if (e.getSource().equals(panel.emailDeleteButton)) {
			removeSubscriber(panel.emailSubscriberList, CallHomeProfile.TransportMethod.EMAIL);
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Both tables are refreshed, because this listener serves both selection models and does
		// not check the event source.
		updateButtons(panel.httpSubscriberList.getSelectedRow(), CallHomeProfile.TransportMethod.HTTP);
		updateButtons(panel.emailSubscriberList.getSelectedRow(), CallHomeProfile.TransportMethod.EMAIL);
	}
	private void addSubscriber(CallHomeProfile.TransportMethod type) {
		ListTable table = type.equals(CallHomeProfile.TransportMethod.HTTP) ? panel.httpSubscriberList : panel.emailSubscriberList;
		// A profile named exactly "License" may have only one HTTP subscriber, so a second add is
		// refused before any dialog opens.
		if (editedProfile.getProfileName() != null && editedProfile.getProfileName().equals("License") && type.equals(CallHomeProfile.TransportMethod.HTTP) && httpSubscribers.size() == 1) {
			InputValidator.showErrorAndFocus(panel, panel.alertList, "Only one HTTP subscriber can be added for the "+editedProfile.getProfileName()+" profile");
			return;
		}
		// The new destination has no profile name yet; collectSubscribers sets it on apply.
		CallHomeDestination dest = new CallHomeDestination(null, type.toString());
		// The reference identity choice is offered only for HTTP subscribers when
		// hasSubscriberLimit is set.
		SubscriptionProfileController controller = new SubscriptionProfileController(context, dest, hasSubscriberLimit && type.equals(CallHomeProfile.TransportMethod.HTTP), type);
		int answer = DialogHelper.showDialog("Add " + type.toString() + " subscriber",
				controller.getPanel(), controller);

		// Only an answer of 1 copies the subscriber panel into the destination and stores it; any
		// other answer drops it.
		if (answer == 1) {
			SubscribersPanel p = controller.getPanel();
			dest.setAddress(p.subscriberField.getText().trim());
			// The "-- None --" choice is stored as an empty string, and the same applies to the
			// reference identity below.
			dest.setMsgFormatName(p.messageFormatBox.getSelectedItem().equals("-- None --") ? ""
					: p.messageFormatBox.getSelectedItem().toString());
			dest.setReferenceIdentity(p.referenceIdentityBox.getSelectedItem().equals("-- None --") ? ""
					: p.referenceIdentityBox.getSelectedItem().toString());
			if (type.equals(CallHomeProfile.TransportMethod.HTTP))
				httpSubscribers.add(dest);
			else
				emailSubscribers.add(dest);
			VectorTableModel tm = (VectorTableModel) table.getModel();
			tm.fireTableDataChanged();
		}
	}

	private void editSubscriber(CallHomeProfile.TransportMethod type) {
		ListTable table = type.equals(CallHomeProfile.TransportMethod.HTTP) ? panel.httpSubscriberList : panel.emailSubscriberList;
		// A row must be selected here; updateButtons enables the edit button only when one is.
		int index = table.getSelectedRow();
		CallHomeDestination dest = (CallHomeDestination) ((VectorTableModel) table.getModel()).getEntries().get(index);
		// The destination from the table itself is passed to the controller, and its fields are
		// overwritten from the panel once the dialog is accepted.
		SubscriptionProfileController controller = new SubscriptionProfileController(context, dest, hasSubscriberLimit && type.equals(CallHomeProfile.TransportMethod.HTTP), type);
		int answer = DialogHelper.showDialog("Edit " + type.toString() + " subscriber", controller.getPanel(), controller);

		// For example, editing row 2 removes it, which selects row 1. The same object is then
		// updated, reinserted at index 2 and row 2 is reselected, so the list order is kept.
		if (answer == 1) {
			// Remove the old row in the model and the underlying vector.
			removeSubscriber(table, type);

			// Replace the previous profile with the one generated after edit.
			// and put it back into the profile list in the previous location.
			SubscribersPanel p = controller.getPanel();
			dest.setAddress(p.subscriberField.getText().trim());
			dest.setMsgFormatName(p.messageFormatBox.getSelectedItem().equals("-- None --") ? ""
					: p.messageFormatBox.getSelectedItem().toString());
			dest.setReferenceIdentity(p.referenceIdentityBox.getSelectedItem().equals("-- None --") ? ""
					: p.referenceIdentityBox.getSelectedItem().toString());
			((VectorTableModel) table.getModel()).getEntries().insertElementAt(dest, index);

			VectorTableModel tm = (VectorTableModel) table.getModel();
			tm.fireTableDataChanged();

			table.selectRow(index); // after row removal, a new row still occupies this location
			updateButtons(index, type);
		}
	}

	private void removeSubscriber(ListTable table, CallHomeProfile.TransportMethod type) {
		int index = table.getSelectedRow();
		// Removes the entry from the model's entry vector, so a row must be selected.
		Vector<?> list = ((VectorTableModel) table.getModel()).getEntries();
		list.remove(index);

		VectorTableModel tm = (VectorTableModel) table.getModel();
		tm.fireTableDataChanged();

		// Moves the selection to the row above. Deleting row 0 leaves index -1, so nothing is
		// selected and updateButtons disables edit and delete.
		index--;
		if (index >= 0)
			table.selectRow(index);
		updateButtons(index, type);
	}

	private void updateButtons(int index, CallHomeProfile.TransportMethod type) {
		// Edit and delete are enabled only for a valid row index, and -1 disables both.
		if (type.equals(CallHomeProfile.TransportMethod.HTTP)) {
			panel.httpEditButton.setEnabled(index > -1);
			panel.httpDeleteButton.setEnabled(index > -1);
		} else if (type.equals(CallHomeProfile.TransportMethod.EMAIL)) {
			panel.emailEditButton.setEnabled(index > -1);
			panel.emailDeleteButton.setEnabled(index > -1);
		}
	}

	/**
	 * The column indices follow the header order passed to the constructor; COL_REFERENCE is the
	 * column that setupSubscriberTable hides when it does not apply.
	 */
	class SubscriberTableModel extends EntryTableModel<CallHomeDestination> {

		public static final int COL_SUBSCRIBER = 0;
		public static final int COL_FORMAT = 1;
		public static final int COL_REFERENCE = 2;

		public SubscriberTableModel() {
			super("Subscriber", "Message Format", "Reference Identity");
		}

		@Override
		public Object getValueAt(int rowIndex, int colIndex) {
			CallHomeDestination dest = (CallHomeDestination) getRowObject(rowIndex);
			// Unknown columns yield null.
			switch (colIndex) {
			case COL_SUBSCRIBER:
				return dest.getAddress();
			case COL_FORMAT:
				return dest.getMsgFormatName();
			case COL_REFERENCE:
				return dest.getReferenceIdentity();
			default:
				return null;
			}
		}
	}

}
