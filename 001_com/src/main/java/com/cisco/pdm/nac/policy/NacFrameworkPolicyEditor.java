/*
 * Edits a NAC Framework policy: a status query period, a revalidation period, a default ACL, a
 * RADIUS authentication server group, and a posture validation exemption list managed by a
 * GroupPolicyEditorPanel. initialize passes the policy to loadPolicy, which refills both combo
 * boxes from the current device and then fills the form from the policy or from default values.
 * reset builds a new NacFrameworkPolicy from the form and the exemption list editor. In both
 * combos, the "-- None --" entry stands for an empty string in the model. The Manage button opens
 * the ACL manager and then refreshes the ACL list, keeping the previous selection if it still
 * exists.
 */
package com.cisco.pdm.nac.policy;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.nac.NacFrameworkPolicy;
import com.cisco.pdm.pdmdata.nac.NacPolicy;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.nat.AclManagerDialog;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class NacFrameworkPolicyEditor implements EditableItem, ActionListener {
    private int mode;
    private NacFrameworkPolicy original = null;
    private NacFrameworkPolicy edited = null;
    private NacFrameworkPolicyPanel panel = new NacFrameworkPolicyPanel();
    /**
     * Built on the same panel; the entry it holds becomes the edited policy's exemption lists in
     * reset.
     */
    private GroupPolicyEditorPanel attributeEditor;
    private ManagerApplet context;
    /**
     * The text of the no-selection entry in both combo boxes; that entry is stored as an empty
     * string.
     */
    protected static final String NONE_ITEM = "-- None --";

    public NacFrameworkPolicyEditor(ManagerApplet context) {
        this.context = context;
        this.attributeEditor = new GroupPolicyEditorPanel(this.panel, context);
        // The Manage button is the only source registered here, so actionPerformed does not check
        // the event source.
        this.panel.manageButton.addActionListener(this);

    }

    @Override
    public String getTitle() {
        return this.mode != 2 ? "Add NAC Framework Policy" : "Edit NAC Framework Policy";
    }

    @Override
    public Component getComponent2() {
        return this.panel;
    }

    @Override
    public void reset() {
        this.edited = new NacFrameworkPolicy(this.panel.policyName.getText().trim());
        // Empty period fields fall back to 300 and 36000 seconds, the same values loadPolicy puts
        // into a new form and isActive uses as defaults.
        String sqPeriodStr = this.panel.statusQueryField.getTrimmedText();
        if (sqPeriodStr.length() > 0) {
            this.edited.setSqPeriod(new Integer(sqPeriodStr));
        } else {
            this.edited.setSqPeriod(300);
        }

        String revalPeriodStr = this.panel.revalidationField.getTrimmedText();
        if (revalPeriodStr.length() > 0) {
            this.edited.setRevalPeriod(new Integer(revalPeriodStr));
        } else {
            this.edited.setRevalPeriod(36000);
        }

        // populateDefaultAclBox always adds the None entry first, so the box has a selection and
        // "-- None --" maps to an empty ACL name.
        String defaultAcl = (String) this.panel.defaultAclBox.getSelectedItem();
        if (defaultAcl.equals("-- None --")) {
            this.edited.setDefaultAcl("");
        } else {
            this.edited.setDefaultAcl(defaultAcl);
        }

        String selectedServerGroup = (String) this.panel.authServerBox.getSelectedItem();
        if ("-- None --".equals(selectedServerGroup)) {
            selectedServerGroup = "";
        }

        this.edited.setAuthServerGroup(selectedServerGroup);
        // The exemption list comes from the attribute editor, not from the original policy.
        KeyedCollection group = (KeyedCollection) this.attributeEditor.getCurrentEntry();
        this.edited.setExemptLists(group);
    }

    @Override
    public void initialize(int mode, Object editObject, Object createObject) {
        this.mode = mode;
        this.loadPolicy((NacFrameworkPolicy) editObject);
    }

    public void loadPolicy(NacFrameworkPolicy data) {
        // Clears any result from a previously loaded policy; edited stays null until the next
        // reset.
        this.edited = null;
        this.original = data;
        // Both combos are refilled before any selection is made, so the saved ACL and server group
        // names can match entries.
        this.populateDefaultAclBox();
        populateRadiusServerBox(this.panel.authServerBox);
        if (null == this.original) {
            // A new policy starts with an empty exemption list and the default periods of 300 and
            // 36000 seconds.
            this.attributeEditor.showEntry(new KeyedCollection<>());
            this.panel.statusQueryField.setText("300");
            this.panel.revalidationField.setText("36000");
        } else {
            this.panel.policyName.setEditable(false);
            this.panel.policyName.setEnabled(false);
            this.panel.policyName.setText(this.original.getPolicyName());
            this.panel.statusQueryField.setText(this.original.getSqPeriod() + "");
            this.panel.revalidationField.setText(this.original.getRevalPeriod() + "");
            String daclName = this.original.getDefaultAcl();
            // A null or empty default ACL selects the None entry.
            if (daclName == null || "".equals(daclName)) {
                this.panel.defaultAclBox.setSelectedItem("-- None --");
            } else {
                this.panel.defaultAclBox.setSelectedItem(this.original.getDefaultAcl());
            }

            String asgName = this.original.getAuthServerGroup();
            if (asgName != null && !"".equals(asgName)) {
                this.panel.authServerBox.setSelectedItem(asgName);
            } else {
                this.panel.authServerBox.setSelectedItem("-- None --");
            }

            this.loadAttributeList();
        }

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Reads the selection after the ACL manager closes, refills the list and selects that name
        // again; if the ACL no longer exists, the refill leaves "-- None --" selected.
        AclManagerDialog.showDialog(this.panel.defaultAclBox, this.context);
        String val = (String) this.panel.defaultAclBox.getSelectedItem();
        this.populateDefaultAclBox();
        this.panel.defaultAclBox.setSelectedItem(val);
    }

    private void populateDefaultAclBox() {
        this.panel.defaultAclBox.removeAllItems();
        this.panel.defaultAclBox.addItem("-- None --");
        for (ExtendedAccessList acl : MainFrameController.currentDevice().getExtendedAccessLists().getPrimaryArray()) {
            this.panel.defaultAclBox.addItem(acl.getName());
        }

    }

    private static void populateRadiusServerBox(JComboBox box) {
        Object result = null;
        Object selection = null;
        // Server groups are read from the current device's configuration on every call.
        AaaServerGroup[] serverGroups = MainFrameController.currentDevice().getConfiguration().getAuthServerGroups().toArray();
        box.removeAllItems();
        box.addItem("-- None --");

        // only RADIUS server groups can authenticate NAC policies
        for (int i = 0; i < serverGroups.length; ++i) {
            String serverGroupName = serverGroups[i].getName();
            if (serverGroups[i].getProtocol().equals("radius")) {
                box.addItem(serverGroupName);
            }
        }

    }

    private void loadAttributeList() {
        // The attribute editor gets a clone of the policy's exemption list rather than the list
        // held by original.
        KeyedCollection list = (KeyedCollection) this.original.getExemptLists().clone();
        this.attributeEditor.setPolicy(list);
        this.attributeEditor.showEntry(list);
    }

    @Override
    public boolean isModified3() {
        return !this.edited.equals(this.original);
    }

    @Override
    public Object getEditedValue() {
        return this.edited;
    }

    @Override
    public boolean isActive() {
        String msg;
        // When adding, the name must pass NacPolicy.validatePolicyName and must not already be in
        // the device's NAC policy table.
        if (this.mode == 0) {
            msg = NacPolicy.validatePolicyName(this.panel.policyName.getText().trim());
            if (msg != null) {
                MessageDialogs.showErrorAndFocus(this, this.panel.policyName, msg);
                return false;
            }

            if (MainFrameController.currentDevice().getVpnOptions().getNacPolicyTable().findByName(this.panel.policyName.getText().trim()) != null) {
                msg = "NAC policy with the name " + this.panel.policyName.getText().trim() + " already exists.";
                MessageDialogs.showErrorAndFocus(this, this.panel.policyName, msg);
                return false;
            }
        }

        // The status query period must be 30 to 1800 seconds (default 300) and revalidation 300 to
        // 86400 (default 36000); for example, a status query of 20 stops the check here.
        if (!MessageDialogs.validateIntegerRangeWithDefault(this, this.panel.statusQueryField, 30, 1800, 300)) {
            return false;
        } else if (!MessageDialogs.validateIntegerRangeWithDefault(this, this.panel.revalidationField, 300, 86400, 36000)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_legacynac";
    }
}
