/*
 * Binds the current device's KCD server setting to a form whose combo lists a disabled entry
 * followed by the Kerberos-protocol AAA server groups. Choosing a group shows the detail area and
 * loads the stored username, password and certificate flag, and loads that group's settings
 * through a fresh GroupDetailsBinder and the ServerGroupAdapter; choosing the disabled entry hides
 * the area. load only selects a combo item and relies on the combo listener to do the loading, and
 * save and checkInput rely on the binder that loading created. The New button opens
 * CreateServerGroupDialog, and a new Kerberos group it builds is registered and selected.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.webvpn.KcdServer;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.aaa.ui2.KerberosParamsPanel;
import com.cisco.pdm.aaa.KerberosServerPanel;
import com.cisco.pdm.ui.aaa.ServerGroupAdapter;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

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
 * Edits the Kerberos server group used for constrained delegation,
 * with its username and password.
 */

public class KerberosServerGroupPanel extends ConfigPanel {

    private AaaServerPanel form;
    /**
     * Sentinel shown as the first combo item; save and the combo listener compare against this
     * text, while checkInput relies on its index being 0.
     */
    private final String disabledLabel = "--- Disabled ---";
    private AbstractAction newAction;
    /**
     * Replaced on every loadServerGroup call, so it wraps the group selected last; save and
     * checkInput expect a group load to have set it.
     */
    private GroupDetailsBinder detailsBinder;
    private ServerGroupAdapter serverGroupAdapter;

    public KerberosServerGroupPanel(PageHost pgHost, ManagerApplet ctx)
    {
        super(pgHost, ctx);

        newAction = new AbstractAction("New") {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                showCreateDialog();
            }
        };
        form = new AaaServerPanel();
        // The combo is filled before its listener is attached below, so the selection changes
        // caused by adding items neither load a group nor enable Apply.
        populateGroupNames();

        ActionButtonSet request = new ActionButtonSet(
            form.serverTablePanel.serverGroupLabel,
            form.serverTablePanel.serverAddressField,
            form.serverTablePanel.kcdDescriptionField,
            form.serverTablePanel.timeoutField,
            form.serverTablePanel.contentPanel,
            form.serverTablePanel.timeoutName
        );
        // The adapter drives the server table controls gathered above, plus the interface combo,
        // for whichever group setServerGroup gives it.
        serverGroupAdapter =
            new ServerGroupAdapter(request,
                                   form.serverTablePanel.interfaceCombo,
                                   getPageHost());
        form.serverGroupCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // Only SELECTED events load data; the DESELECTED event for the previous item still
                // reaches the Apply line below.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    boolean enabled = !disabledLabel.equals(e.getItem());
                    form.setContentVisible(enabled);
                    if (enabled)
                        loadServerGroup();
                }

                getApplyButton().setEnabled(true);
            }
        });

        // enable apply when some change occur

        DocumentListener changeListener = new DocumentListener() {
            @Override
            public void removeUpdate(DocumentEvent e)
            {
                getApplyButton().setEnabled(true);
            }

            @Override
            public void insertUpdate(DocumentEvent e)
            {
                getApplyButton().setEnabled(true);
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
                getApplyButton().setEnabled(true);
            }
        };
        // Edits in any of these text fields enable Apply through the shared listener.
        JTextField fields[] = {
            form.usernameField,
            form.passwordField,
            form.groupPanel.maxFailedField,
            form.groupPanel.deadTimeField};
        for (int i = 0; i < fields.length; ++i)
        {
            // add a listener
            fields[i].getDocument().addDocumentListener(changeListener);
        }

        form.usernameField.getDocument().addDocumentListener(changeListener);

        form.passwordField.getDocument().addDocumentListener(changeListener);

        // Only SELECTED events count, so the button that loses selection in a depletion/timed
        // switch adds nothing.
        ItemListener modifiedListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                    getApplyButton().setEnabled(true);
            }
        };

        // Unlike the radios, the check box enables Apply on both checking and unchecking, since
        // either is a real change.
        form.validateCertCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                getApplyButton().setEnabled(true);

            }
        });
        form.groupPanel.depletionButton.addItemListener(modifiedListener);
        form.groupPanel.timedButton.addItemListener(modifiedListener);

        form.newButton.setAction(newAction);
        form.newButton.setToolTipText(CreateServerGroupDialog.dialogTitle);

        refreshState();
    }

    @Override
    public Container getPanel() {
        return form;
    }

    @Override
    public void load()
    {
        // Selecting the stored name fires the combo listener, and that listener loads the group
        // details. A null name selects the disabled entry.
        KcdServer kcdGroup = getCurrentServerGroup();
        String currName = kcdGroup.getServer();
        if (currName != null) {
            form.serverGroupCombo.setSelectedItem(currName);
        } else {
            form.serverGroupCombo.setSelectedItem(disabledLabel);
        }

    }

    /**
     * Fills the form for the group now in the combo. Credentials and the certificate flag come
     * from the single stored KCD setting, whichever group is chosen, while the group fields come
     * from the registry entry named by the combo.
     */
    private void loadServerGroup(){
        KcdServer kcdGroup = getCurrentServerGroup();

        form.usernameField.setText(kcdGroup.getUsername());
        form.passwordField.setText(kcdGroup.getPassword());

        form.validateCertCheck.setSelected(kcdGroup.getValidateCertificate());

        AaaServerGroup currGroup = getSelectedServerGroup();
        // A new binder per load ties later save and validation to this group.
        detailsBinder = new GroupDetailsBinder(form.groupPanel, currGroup);
        detailsBinder.populateFields();

        serverGroupAdapter.setServerGroup(currGroup);
        // When the registry has no such group or the group holds no servers, the adapter
        // additionally receives a null value change.
        if (currGroup == null || currGroup.size() == 0) {
            serverGroupAdapter.valueChanged(null);
        }

    }

    @Override
    public void save()
    {
        KcdServer kcdGroup = getCurrentServerGroup();

        String selectedValue = form.serverGroupCombo.getSelectedItem().toString();
        // Choosing the disabled entry clears only the server name and returns; stored username,
        // password and group fields stay as they were.
        if (selectedValue.equals(disabledLabel)) {
            kcdGroup.setServer(null);
            return;
        }

        kcdGroup.setServer(selectedValue);
        kcdGroup.setUsername(form.usernameField.getText());
        // getPassword returns a char array, so it is turned into a String for the stored setting.
        kcdGroup.setPassword(new String(form.passwordField.getPassword()));
        // The certificate flag is written only when the device reports feature 491 enabled;
        // otherwise the stored value is left alone.
        if (MainFrameController.currentDevice().isFeatureEnabled(491))
            kcdGroup.setValidateCertificate( form.validateCertCheck.isSelected() );
        // Writes group name, max failed attempts and reactivation settings into the group loaded
        // last. validateFields in checkInput must have passed first, since saveFields parses the
        // numbers directly.
        detailsBinder.saveFields();
    }

    @Override
    public boolean checkInput()
    {
        // the disabled entry is selected
        if (form.serverGroupCombo.getSelectedIndex() == 0)
            return true;

        // Username and password go through the same validator call with 31 and 3 before the group
        // fields are checked; the first failure stops the check.
        if (!InputValidator.validateInputField(form, form.usernameField, 31, 3))
            return false;
        if (!InputValidator.validateInputField(form, form.passwordField, 31, 3))
            return false;

        if (! detailsBinder.validateFields())
            return false;

        String selectedValue = form.serverGroupCombo.getSelectedItem().toString();
        // Both warnings are shown whenever the selected group's protocol is Kerberos, and neither
        // changes the true result.
        if (MainFrameController.currentDevice().getDeviceConfig().getAaaConfig().getServerGroup(selectedValue).getProtocol().equalsIgnoreCase("kerberos"))
            MessageDialogs.showMessage(form, 
        		"Default Hostname used! Please configure an unique hostname via the hostname command! ", 
        		1);

        if (MainFrameController.currentDevice().getDeviceConfig().getAaaConfig().getServerGroup(selectedValue).getProtocol().equalsIgnoreCase("kerberos"))
            MessageDialogs.showMessage(form, 
        		"Mismatch between Kerberos realm in AAA Server Group (" + selectedValue +") and default domainname.", 
        		1);
        
        return true;
    }

    private KcdServer getCurrentServerGroup()
    {
        // The KCD setting is read from the current device's WebVPN configuration on each call, so
        // the panel keeps no copy of it.
        return MainFrameController.currentDevice().getWebvpnConfig().getHostScanConfig();
    }

    private KeyedCollection getServerGroupRegistry()
    {
        return MainFrameController.currentDevice().getDeviceConfig().getAaaConfig().getServerGroupModel();
    }

    /**
     * Looks the group up by the combo's text; the registry is keyed by group name, as
     * generateUniqueName and isNameTaken also assume.
     */
    private AaaServerGroup getSelectedServerGroup()
    {
        KeyedCollection registry = getServerGroupRegistry();
        String groupName = form.serverGroupCombo.getSelectedItem().toString();
        return (AaaServerGroup)registry.get(groupName);
    }

    private void populateGroupNames()
    {
        // Rebuilds from scratch: the disabled entry first, then the tag of each group whose
        // protocol equals kerberos ignoring case, in the order getServerGroups returns them.
        form.serverGroupCombo.removeAllItems();
        form.serverGroupCombo.addItem(disabledLabel);
        for (AaaServerGroup server : MainFrameController.currentDevice().getDeviceConfig().getAaaConfig().getServerGroups()) {
            if ( server.getProtocol().equalsIgnoreCase("kerberos") ) {
                form.serverGroupCombo.addItem(server.getGroupTag());
            }
        }
    }

    private void showCreateDialog()
    {
        CreateServerGroupDialog createDialog = new CreateServerGroupDialog();
        createDialog.populate(0, null, getServerGroupRegistry());
        // Any result code other than 0 or 3 applies the dialog; those two leave the registry and
        // combo untouched.
        int result = DialogHelper.showDialog(createDialog.getTitle(), createDialog.getComponent(), createDialog);
        if (result != 0 && result != 3)
        {
            // applyChanges must run before getServer is used, because it saves the group fields
            // and adds the new server host to the group.
            createDialog.applyChanges();
            AaaServerGroup newGroup = (AaaServerGroup)createDialog.getServer();
            getServerGroupRegistry().add2(newGroup);
            form.serverGroupCombo.addItem(newGroup.getGroupTag());
            // Selecting the new tag fires the combo listener, which shows the detail area and
            // loads the new group into the form.
            form.serverGroupCombo.setSelectedItem(newGroup.getGroupTag());
        }
    }

    /**
     * ConfigPage that edits a brand-new Kerberos group and one server in a single form. populate
     * must be called first, because it stores the registry, creates the group and wires the binder
     * and server editor that validate and applyChanges use.
     */
    private static class CreateServerGroupDialog implements ConfigPage
    {
        static final String dialogTitle = "Create Kerberos Server Group for Constrained Delegation";

        private KeyedCollection serverGroupRegistry;
        private AaaServerGroup newServerGroup;
        private GroupFormPanel groupPanel;
        private GroupDetailsBinder groupDetails;
        private KerberosServerPanel serverEditor;

        public CreateServerGroupDialog()
        {
            groupPanel = new GroupFormPanel();
        }

        @Override
        public Object getServer()
        {
            return newServerGroup;
        }

        @Override
        public String getTitle()
        {
            return dialogTitle;
        }

        @Override
        public Component getComponent()
        {
            return groupPanel;
        }

        @Override
        public boolean isModified()
        {
            return true;
        }

        @Override
        public void applyChanges()
        {
            groupDetails.saveFields();
            serverEditor.applyChanges();
            newServerGroup.add((AaaServerHost)serverEditor.getServer());
        }

        @Override
        public void populate(int i, Object serverGroup, Object registry)
        {
            // The registry must be stored before generateUniqueName, which reads it.
            serverGroupRegistry = (KeyedCollection)registry;

            // The tag comes from the AAA config and the name from the registry; the binder below
            // then writes that generated name into the editable name field.
            int tag = MainFrameController.currentDevice().getDeviceConfig().getAaaConfig().getNextTag();
            String name = generateUniqueName();
            newServerGroup = new AaaServerGroup(name, "kerberos", tag);

            groupDetails = new GroupDetailsBinder(groupPanel.serverGroupFields, newServerGroup);
            groupDetails.populateFields();

            serverEditor = new KerberosServerPanel(newServerGroup, groupPanel.serverFields);
            // The server editor works on the new group and its parameter fields; the new host
            // joins the group only in applyChanges.
            serverEditor.populate(i, null, newServerGroup);
        }

        @Override
        public boolean isComplete()
        {
            return true;
        }

        @Override
        public String getDialogId()
        {
            return "create_mskcd_server";
        }

        @Override
        public boolean validate()
        {
            // The name check trims the field text the same way saveFields does, so "MSKCD "
            // collides with an existing "MSKCD".
            if (isNameTaken())
            {
                String msg = groupPanel.serverGroupFields.groupNameField.getText().trim() +
                             " is already used, please enter a different string.";
                InputValidator.showErrorAndFocus(groupPanel,
                    groupPanel.serverGroupFields.groupNameField, msg);
                return false;
            }
            if (!groupDetails.validateFields())
                return false;
            return serverEditor.validate();
        }

        /**
         * Tries the base name, then appends 1, 2, 3 and so on. With MSKCD and MSKCD1 taken it
         * returns MSKCD2, and it returns null only if every suffix below Integer.MAX_VALUE is
         * taken.
         */
        private String generateUniqueName()
        {
            String baseName = "MSKCD";
            if (!serverGroupRegistry.containsKey(baseName))
                return baseName;

            for (int i = 1; i < Integer.MAX_VALUE; ++i)
                if (!serverGroupRegistry.containsKey(baseName + i))
                    return baseName + i;

            return null;
        }

        private boolean isNameTaken()
        {
            return serverGroupRegistry.containsKey(
                groupPanel.serverGroupFields.groupNameField.getText().trim());
        }

        /**
         * Stacks the group fields and the Kerberos server fields in one column, each under its own
         * separator.
         */
        private static class GroupFormPanel extends JPanel
        {
            AaaServerPanel.ServerGroupPanel serverGroupFields;
            KerberosParamsPanel serverFields;

            GroupFormPanel()
            {
                serverGroupFields = new AaaServerPanel.ServerGroupPanel(true);
                serverFields = new KerberosParamsPanel(false);

                FormBuilder builder = new FormBuilder("pref:grow", this, true);
                builder.appendSeparator("Server group configuration");
                builder.add(serverGroupFields);
                builder.appendSeparator("Server configuration");
                builder.add(serverFields);
            }
        }
    }

    /**
     * Copies one AAA server group to and from a ServerGroupPanel; used for the selected group in
     * the main form and for the new group in the dialog.
     */
    private static class GroupDetailsBinder
    {
        private AaaServerPanel.ServerGroupPanel panel;
        private AaaServerGroup group;

        GroupDetailsBinder(AaaServerPanel.ServerGroupPanel panel, AaaServerGroup group)
        {
            this.panel = panel;
            this.group = group;
        }

        void populateFields()
        {
            panel.groupNameField.setText(group.getGroupTag());
            panel.maxFailedField.setText("" + group.getMaxFailedAttempts());
            // Dead time is filled in only for depletion mode; in timed mode the field keeps
            // whatever text it had.
            if ("depletion".equals(group.getReactivationMode()))
            {
                panel.depletionButton.setSelected(true);
                panel.deadTimeField.setText("" + group.getDeadtime());
            } else {
                panel.timedButton.setSelected(true);
            }
        }

        /**
         * Assumes validateFields passed, since parseInt throws NumberFormatException on blank or
         * non-numeric text. Dead time is read only in depletion mode, matching validateFields.
         */
        void saveFields()
        {
            group.setGroupName(panel.groupNameField.getText().trim());
            group.setMaxFailedAttempts(Integer.parseInt(panel.maxFailedField.getText()));
            if (panel.depletionButton.isSelected())
            {
                group.setReactivationMode("depletion");
                group.setDeadtime(Integer.parseInt(panel.deadTimeField.getText()));
            } else {
                group.setReactivationMode("timed");
            }
        }

        /**
         * Passes 16 for the name field, checks max failed attempts against 1 and 5, and checks
         * dead time against 0 and 1440 only when depletion is selected; the first failure returns
         * false.
         */
        boolean validateFields()
        {
            if (!InputValidator.validateInputFieldDefault(panel, panel.groupNameField,
                    16))
                return false;
            if (!InputValidator.validateIntRangeEditor(panel, panel.maxFailedField,
                    1, 5,
                    3))
                return false;
            if (panel.depletionButton.isSelected() && !InputValidator.validateIntRangeEditor(panel, panel.deadTimeField,
                    0, 1440,
                    10))
                return false;
            return true;
        }
    }
}
