/*
 * Tabbed add/edit editor for an internal group policy. setEntry must run first. It decides whether
 * this is an add (no entry, or one with no owner) or an edit, builds a working copy in attributes,
 * creates the tabs with a shared mode and builds the tab pane. The tabs then read and write that
 * copy. pdmValidate checks the name only when adding, and applyChanges puts the typed name into
 * the copy before the inherited apply.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.webvpn.forms.WebvpnFormPanel;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JTextField;

class InternalGroupPolicyEditor
                extends TabbedPageController
    implements EntryEditorControl
{
    /**
     * The entry being edited. It stays null when adding.
     */
    private GroupPolicy currentPolicy = null;

    private NamedPolicyPanel form = new NamedPolicyPanel();

    public void setEntry(Object entry)
    {
        GroupPolicy policy = (GroupPolicy)entry; //get the entry that has been edited
        this.container = form;
        this.tabPane = form.tabs;
        // ready marks the edit of an owned policy. isReady later chooses between add and edit
        // behavior.
        if (policy == null || policy.getOwner()==null) {
            this.ready = false;
        } else {
            this.currentPolicy = policy;
            this.ready = true;
        }

        //create a working copy of edited entry
        if (policy == null) {
            // A new policy starts with a name generated by the policy collection.
            String name = AppContext.getDevice()
                            .getDeviceConfig()
                            .getCertificateConfig()
                            .generateName();
            this.attributes = new GroupPolicy(name);
        } else {
            // The tabs work on this clone, with its owner cleared, instead of on the listed entry.
            attributes = policy.clone();

            ((GroupPolicy)attributes).setOwner(null);
        }


        //throw exceptions if attributes as selected is not Internal
        if (!((GroupPolicy)attributes).isInternal()) {
            // A non-internal policy is rejected with an error here instead of being edited.
            throw new IllegalAccessError(
                            "Doesn't work with internal group policy.");
        }

        // Mode 1 is used only when editing DfltGrpPolicy, and it is handed to every tab.
        int mode = 0;
        if (this.ready
                        && policy.getName().equals("DfltGrpPolicy")) {
            mode = 1;
        }
        Vector tabs = new Vector();
        tabs.add(new GeneralTab(this, mode));
        tabs.add(new IpsecTab(this, mode));
        tabs.add(new ClientConfigTab(this, mode));
        tabs.add(new ClientFirewallTab(this, mode));
        tabs.add(new HardwareClientTab(this, mode ));
        // The WebVPN tab is added only when FirewallConfig.isDetectedAsa() returns true.
        if (FirewallConfig.isDetectedAsa()) {
           tabs.add(new WebvpnFormPanel(this, mode));
        }

        this.pages = new TabPage[tabs.size()];

        tabs.toArray(this.pages); //add the tabs into pages


        // In mode 1 every page is set to 515 pixels wide, keeping its height.
        if (this.ready
                        && policy.getName().equals("DfltGrpPolicy")) {
            for (int i = 0; i < this.pages.length; i++) {
                Component c = this.pages[i].getComponent();
                Dimension d = c.getSize();
                d.width = 515;
                c.setSize(d);
            } //for
        } //if

        //name panel
        this.form.nameField.setText(((GroupPolicy)this.attributes).getName());
        // An existing policy keeps its name; only a new one can be named in the field.
        if (this.ready) {
            this.form.nameField.setEditable(false);
        }

        //add the tabs of pages to tabPane
        buildTabs();

    } //setEntry()

    public boolean isValid()
    {
        // True when the working copy differs from the edited entry. When adding, currentPolicy is
        // null, so the result depends on how equals treats null.
        return !this.attributes.equals(this.currentPolicy);
    }

    public String getTitle()
    {

        GroupPolicy policy = this.currentPolicy;
        // Uses the same add-or-edit test as setEntry.
        if (policy == null || policy.getOwner() == null) {
            return "Add Internal Group Policy";
        } else {
            return "Edit Internal Group Policy: "
                            + currentPolicy.getName();
        }

    } //getTitle

    public void afterApply() {
        //do nothing
    } //afterApply()

    public void applyChanges() {
        // Only a new policy takes its name from the field, trimmed.
        if (!isReady()) {
            String name = this.form.nameField.getText().trim();
            ((GroupPolicy)this.attributes).setName(name);
        } //if

        super.applyChanges();
    } //applyChanges()

    public boolean pdmValidate() {
        if (isReady()) {
            return super.pdmValidate();
        }

        // When adding, the name is checked before the tabs run their own validation.
        if (!validateName(this.form.nameField.getText().trim(), form.nameField)) {
            return false;
        }

        return super.pdmValidate();
    } //pdmValidate()

    ////////////////////////////////////////////////////////////////////////////

    static boolean policyExists(String name)
    {
        return AppContext.getDevice()
                        .getDeviceConfig()
                        .getCertificateConfig()
                        .get(name) != null;
    } //policyExists()

    static boolean validateName(String name, JTextField field)
    {
        String msg = null;

        // Each code from GroupPolicy.validateName selects a message, and unlisted codes pass. For
        // code 16 a name over 64 characters gets a message with the excess: a 70-character name is
        // 6 over. Otherwise the too-short message stands.
        int n = GroupPolicy.validateName(name);
        switch (n) {
            case 1:
                msg = "Group policy name cannot contain spaces.";
                break;
            case 2:
                msg = "Group policy name may not be empty.";
                break;
            case 16:
                msg = "Group policy name must contain at least " + 1
                                + " characters.";
                if (name.length() > 64) {
                    msg =
                                    "Group policy name cannot contain more than 64 characters. "
                                    + "Your input exceeds the maximum length by "
                                    + (name.length() - 64)
                                    + " characters.";
                }
                break;
            default:
                break;
        } //switch

        // The duplicate check runs only after the name has passed the format checks.
        if (msg == null && policyExists(name))
            msg =
                            "The specified group policy already exists, please enter a different name.";

        // On failure the message is shown and the field's text is selected and focused so the user
        // can retype it.
        if (msg != null) {
            PromptDialog.displayMessage(field, msg,
                                     2);
            field.selectAll();
            field.requestFocus();
            return false;
        } //if

        return true;
    } //validateName()

} //class InternalGroupPolicyEditor
