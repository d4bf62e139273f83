/*
 * Configures the Kerberos server group used for constrained delegation on the current device. A
 * combo lists a disabled entry followed by each auth server group whose protocol is kerberos.
 * Picking a group shows the configuration section and loads the delegation username and password,
 * the group's settings through ServerGroupBinder and its servers through AaaServerGroupPanel.
 * onUpdate stores the chosen group name, or null for the disabled entry, in the KcdServer returned
 * by currentGroupConfig. The New button runs KerberosGroupStep in a dialog to build a group with
 * one server, then adds it to the device's group store and selects it.
 */
package com.cisco.pdm.ipsec;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.webvpn.KcdServer;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.aaa.ui2.AaaServerGroupPanel;
import com.cisco.pdm.aaa.ui2.KerberosParamsPanel;
import com.cisco.pdm.aaa.ui2.KerberosServerPanel;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Kerberos server group used for constrained delegation.
 */

public class KerberosPage extends PanelController {

    private KerberosDelegationPanel form;
    /**
     * populateGroupList always adds this label as the first combo item, which is why isValid
     * treats index 0 as disabled.
     */
    private final String DISABLED_LABEL = "--- Disabled ---";
    private AbstractAction newAction = new AbstractAction("New") {
	@Override
	public void actionPerformed(ActionEvent e) {
	    createGroup();
	}
    };
    /**
     * Replaced on every loadSelectedGroup; onUpdate and isValid use the binder built for the most
     * recently loaded group.
     */
    private ServerGroupBinder serverGroupBinder;
    private AaaServerGroupPanel serverBinder;

    public KerberosPage(TabPage tabPage, ManagerApplet context) {
	super(tabPage, context);

	this.form = new KerberosDelegationPanel();

	// populate the combo.
	populateGroupList();

	// Server configuration.
	ActionButtonSet buttons = new ActionButtonSet(
	    form.serverTablePanel.serverTable,
	    form.serverTablePanel.addButton,
	    form.serverTablePanel.editButton,
	    form.serverTablePanel.deleteButton,
	    form.serverTablePanel.moveUpButton,
	    form.serverTablePanel.moveDownButton
	);
	// Binds the server table and its add, edit, delete, move and test buttons to the selected
	// group's server list.
	serverBinder = new AaaServerGroupPanel(buttons, form.serverTablePanel.testButton, getContext());

	form.serverGroupCombo.addItemListener(
	    new ItemListener() {
		@Override
		public void itemStateChanged(ItemEvent e) {
		    // Only a SELECTED event shows or hides the section, but Apply is enabled for every
		    // event, including the DESELECTED event of the previous item.
		    if (e.getStateChange() == ItemEvent.SELECTED) {
			// For example, choosing "MSKCD" shows the section and loads that group, while choosing
			// the disabled entry only hides the section.
			boolean enabled = !DISABLED_LABEL.equals(e.getItem());
			form.setConfigVisible(enabled);
			if (enabled) {
			    loadSelectedGroup();
			}
		    }
		    getApplyButton().setEnabled(true);
		}
	    }
	    );

	DocumentListener documentListener = new DocumentListener() {
	    @Override
	    public void removeUpdate(DocumentEvent e) {
		getApplyButton().setEnabled(true);
	    }

	    @Override
	    public void insertUpdate(DocumentEvent e) {
		getApplyButton().setEnabled(true);
	    }
	    @Override
	    public void changedUpdate(DocumentEvent e) {
		getApplyButton().setEnabled(true);
	    }
	};

	// These text fields enable Apply on any insert, removal or attribute change of their
	// documents.
	JTextField[] fields = {
	    form.usernameField,
	    form.passwordField,
	    form.serverGroupPanel.maxFailedAttemptsField,
	    form.serverGroupPanel.deadTimeField,
	};
	for (JTextField f : fields) {
	    f.getDocument().addDocumentListener(documentListener);
	}

	form.usernameField.getDocument().addDocumentListener(documentListener);

	form.passwordField.getDocument().addDocumentListener(documentListener);

	// Unlike the combo listener, this one enables Apply only on SELECTED events.
	ItemListener il = new ItemListener() {
	    @Override
	    public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
		    getApplyButton().setEnabled(true);
		}
	    }
	};

	// reactivation mode buttons of the server group panel.
	form.serverGroupPanel.depletionButton.addItemListener(il);
	form.serverGroupPanel.timedButton.addItemListener(il);

	// action for creating a new Kerberos Server Group.
	form.newServerGroupButton.setAction(newAction);
	form.newServerGroupButton.setToolTipText("Create Kerberos Server Group for Constrained Delegation");

	enableOnCompletion();
    }

    @Override
    public Container createContent() {
	return form;
    }

    @Override
    public void onOpen() {
	// With no configured server, the disabled entry is selected.
	KcdServer kcd = currentGroupConfig();
	// A stored server name selects that combo item and null selects the disabled entry. When the
	// selection actually changes, the combo listener then loads the group or hides the section.
	String selectedGroupName = kcd.getServer();
	if (selectedGroupName != null) {
	    form.serverGroupCombo.setSelectedItem(selectedGroupName);
	} else {
	    form.serverGroupCombo.setSelectedItem(DISABLED_LABEL);
	}
    }

    private void loadSelectedGroup() {
	// populate the required fields.
	KcdServer kcd = currentGroupConfig();
	// The username and password come from the device's KcdServer, not from the group, so switching
	// groups shows the same credentials.
	form.usernameField.setText(kcd.getUsername());
	form.passwordField.setText(kcd.getPassword());

	// Looked up in the store by the combo text; the null check below covers a name the store does
	// not contain.
	AaaServerGroup aaaSvrGrp = selectedServerGroup();
	serverGroupBinder = new ServerGroupBinder(form.serverGroupPanel, aaaSvrGrp);
	serverGroupBinder.populate();

	serverBinder.showEntry(aaaSvrGrp);

	// No servers in the group: reset the server table's selection state.
	if (aaaSvrGrp == null || aaaSvrGrp.getServerCount() == 0) {
	    // With no servers to show, the server table's selection state is reset through
	    // valueChanged(null).
	    serverBinder.valueChanged(null);
	}
    }

    @Override
    public void onUpdate() {
	KcdServer kcd = currentGroupConfig();
	// For the disabled entry, only the server name is cleared, and the method returns before the
	// credentials or group fields are written.
	String selectedItem = form.serverGroupCombo.getSelectedItem().toString();
	if (selectedItem.equals(DISABLED_LABEL)) {
	    kcd.setServer(null);
	    return;
	}

	// Otherwise the group name, credentials and group fields are all saved, the last of these
	// through the binder built for the most recently loaded group.
	kcd.setServer(selectedItem);
	kcd.setUsername(form.usernameField.getText());
	kcd.setPassword(new String(form.passwordField.getPassword()));

	serverGroupBinder.save();
    }

    @Override
    public boolean isValid() {
	// Nothing is checked when the disabled entry is selected. Otherwise the checks stop at the
	// first failure: username, then password, then the group fields.
	if (form.serverGroupCombo.getSelectedIndex() == 0) {
	    return true;
	}
	if (!MessageDialogs.validateInputField(form, form.usernameField, 30, 3)) {
	    return false;
	}
	if (!MessageDialogs.validateInputField(form, form.passwordField, 30, 3)) {
	    return false;
	}
	if (!serverGroupBinder.validate()) {
	    return false;
	}
	return true;
    }

    private KcdServer currentGroupConfig() {
	return MainFrameController.currentDevice().getWebVpnConfig().getHostScanConfig(); // the KcdServer section WebvpnConfig builds
    }

    private KeyedCollection serverGroupStore() {
	return MainFrameController.currentDevice().getConfiguration().getAuthServerGroups().asCollection();
    }

    private AaaServerGroup selectedServerGroup() {
	String selectedItem = form.serverGroupCombo.getSelectedItem().toString();
	// The store is keyed by group name, so the combo text serves directly as the key.
	return (AaaServerGroup) serverGroupStore().get(selectedItem);
    }

    private void populateGroupList() {
	// Rebuilds the list with the disabled entry first, then every kerberos group in store order,
	// matching the protocol without regard to case.
	form.serverGroupCombo.removeAllItems();
	form.serverGroupCombo.addItem(DISABLED_LABEL);

	for (AaaServerGroup aaaSrvGrp: MainFrameController.currentDevice().getConfiguration().getAuthServerGroups().toArray()) {
	    if (aaaSrvGrp.getProtocol().equalsIgnoreCase("kerberos")) {
		form.serverGroupCombo.addItem(aaaSrvGrp.getGroupName());
	    }
	}
    }

    private void createGroup() {
	KerberosGroupStep step = new KerberosGroupStep();
	// Passes mode 0 and a null value; the step uses the store to pick an unused default name.
	step.initialize(0, null, serverGroupStore());

	int save = FrameDialog.showDialog(step.getTitle(), step.getComponent2(), step);
	// Any result other than cancel saves: step.reset writes the form into the new group and adds
	// its server before the group is put into the store.
	if (save == FrameDialog.RESULT_CANCEL) {
	    return;
	}
	step.reset();
	AaaServerGroup aaaSrvGrp = (AaaServerGroup)(step.getEditedValue());
	serverGroupStore().addEntry(aaaSrvGrp);

	// update the group combo, and make the selection.
	form.serverGroupCombo.addItem(aaaSrvGrp.getGroupName());
	form.serverGroupCombo.setSelectedItem(aaaSrvGrp.getGroupName());
    }

    //#####################################################################################################################
    //#                                                     ServerGroupBinder                                             #
    //#####################################################################################################################

    private static class ServerGroupBinder {
	private KerberosDelegationPanel.ServerGroupConfigPanel form;
	private AaaServerGroup server;

	ServerGroupBinder(KerberosDelegationPanel.ServerGroupConfigPanel panel, AaaServerGroup server) {
	    this.form = panel;
	    this.server = server;
	}

	/**
	 * The dead time is filled only for depletion mode; any other mode string, including null,
	 * selects the timed button.
	 */
	void populate() {
	    form.serverGroupNameField.setText(server.getGroupName());
	    form.maxFailedAttemptsField.setText("" + server.getMaxFailedAttempts());
	    if ("depletion".equals(server.getReactivationMode())) {
		form.depletionButton.setSelected(true);
		form.deadTimeField.setText("" + server.getDeadtime());
	    } else {
		form.timedButton.setSelected(true);
	    }
	}

	/**
	 * The reverse of populate. Integer.parseInt would throw NumberFormatException on non-numeric
	 * text, and validate range-checks both numeric fields.
	 */
	void save() {
	    server.setGroupName(form.serverGroupNameField.getText().trim());
	    server.setMaxFailedAttempts(Integer.parseInt(form.maxFailedAttemptsField.getText()));
	    if (form.depletionButton.isSelected()) {
		server.setReactivationMode("depletion");
		server.setDeadtime(Integer.parseInt(form.deadTimeField.getText()));
	    } else {
		server.setReactivationMode("timed");
	    }
	}

	/**
	 * Checks stop at the first failure: a name of at most 16 characters, failed attempts in 1 to
	 * 5, and, only in depletion mode, a dead time in 0 to 1440.
	 */
	boolean validate() {
	    if (!MessageDialogs.validateInputFieldMaxLength(form, form.serverGroupNameField, 16)) {
		return false;
	    }
	    if (!MessageDialogs.validateRange(form, form.maxFailedAttemptsField, 1, 5, 3)) {
		return false;
	    }
	    if (form.depletionButton.isSelected()) {
		if (!MessageDialogs.validateRange(form, form.deadTimeField, 0, 1440, 10)) {
		    return false;
		}
	    }
	    return true;
	}
    }

    /**
     * Dialog content for creating a new Kerberos server group together with its first server.
     */

    private static class KerberosGroupStep implements EditableItem {
	static final String DEFAULT_TITLE = "Create Kerberos Server Group for Constrained Delegation";

	private KeyedCollection<AaaServerGroup> existingGroups;
	private AaaServerGroup group;

	// UI Elements.
	private GroupFormPanel stepPanel = new GroupFormPanel();
	private ServerGroupBinder groupBinder;
	private KerberosServerPanel serverStep;

	@Override
	public Object getEditedValue() {
	    return group;
	}

	@Override
	public String getTitle() {
	    return DEFAULT_TITLE;
	}

	@Override
	public Component getComponent2() {
	    return stepPanel;
	}

	@Override
	public boolean isModified3() {
	    // Always reports a change, so the dialog treats the new group as edited.
	    return true;
	}

	/**
	 * Copies the group form into group, then has the server step finish its own edit and adds the
	 * resulting server to the group; createGroup calls this only when the dialog closes without
	 * cancel.
	 */
	@Override
	public void reset() {
	    // update the model.
	    groupBinder.save();

	    serverStep.reset();
	    group.add((AaaServerHost)(serverStep.getEditedValue()));
	}

	@Override
	public void initialize(int mode, Object value, Object groupStore) {
	    existingGroups = (KeyedCollection)groupStore;
	    int id = MainFrameController.currentDevice().getConfiguration().getAuthServerGroups().getMaxEntriesForGroup(); // the group's server limit (AaaServerGroup's third argument)
	    // Builds a fresh kerberos group under an unused default name, which populate then shows in
	    // the name field.
	    String groupName = nextUniqueName();
	    group = new AaaServerGroup(groupName, "kerberos", id);

	    groupBinder = new ServerGroupBinder(stepPanel.groupForm, group);
	    groupBinder.populate();

	    // The server step edits into the lower half of the dialog, bound to the same new group.
	    serverStep = new KerberosServerPanel(group, stepPanel.serverForm);
	    serverStep.initialize(mode, null, group);

	}

	@Override
	public boolean isCancelAllowed() {
	    return true;
	}

	@Override
	public String getCaption() {
	    return "create_mskcd_server";
	}

	/**
	 * The name must not already be in existingGroups, then the group fields and then the server
	 * fields must pass, stopping at the first failure. The message shows the entered name.
	 */
	@Override
	public boolean isActive() {
	    // The name is checked first, then the group fields, then the server fields, so only the
	    // first problem is reported. For example, entering "MSKCD" when it exists shows "MSKCD is
	    // already used, please enter a different string."
	    if (nameExists()) {
		String msg = stepPanel.groupForm.serverGroupNameField.
		    getText().trim() + " is already used, please enter a different string.";
		MessageDialogs.showErrorAndFocus(
		    stepPanel,
		    stepPanel.groupForm.serverGroupNameField,
		    msg
		    );
		return false;
	    }

		// validate the Server Group.
	    if (!groupBinder.validate()) {
		return false;
	    }

	    // Validate the required fields.
	    return serverStep.isActive();
	}

	/**
	 * Tries MSKCD, then MSKCD1, MSKCD2 and so on; for example, with MSKCD and MSKCD1 taken it
	 * returns MSKCD2. It returns null only if every suffix up to Integer.MAX_VALUE - 1 is taken.
	 */
	private String nextUniqueName() {
	    String baseName = "MSKCD";
	    if (!existingGroups.containsKey(baseName)) {
		return baseName;
	    }

	    for (int i = 1; i < Integer.MAX_VALUE; i++) {
		if (!existingGroups.containsKey(baseName + i)) {
		    return baseName + i;
		}
	    }
	    return null;
	}

	private boolean nameExists() {
	    // Compares the trimmed text, the same form that save stores as the group name.
	    String name = stepPanel.groupForm.serverGroupNameField.getText().trim();
	    return existingGroups.containsKey(name);
	}

	private static class GroupFormPanel extends JPanel {
	    KerberosDelegationPanel.ServerGroupConfigPanel groupForm;
	    KerberosParamsPanel serverForm;

	    /**
	     * Stacks the group form above the server form in one column, each under its own separator.
	     */
	    GroupFormPanel() {
		groupForm = new KerberosDelegationPanel.ServerGroupConfigPanel(true);
		serverForm = new KerberosParamsPanel(false);

		ExtendedFormBuilder b = new ExtendedFormBuilder("pref:grow", this, true);

		b.appendSeparator("Server group configuration");
		b.appendLine(groupForm);

		b.appendSeparator("Server configuration");
		b.appendLine(serverForm);
	    }
	}
    }
}
