/*
 * Edits the AAA settings of the POP3S, IMAP4S and SMTPS e-mail proxies in one tabbed AWT form,
 * where each tab has the same set of group, policy, must-exist and DN controls. prepare() refills
 * the choices from the device's server groups and pending change names, then selects the values
 * held in each proxy's AaaServer object; reset() writes the form back into those objects. A tab
 * click first brings the old tab back to the front and runs isBusy(), which hands that tab's
 * controls to validateGroups(). The new tab is shown and remembered in currentTab only if that
 * check returns true. The warnedGroups set is shared by all three tabs, so an empty group is
 * reported once between prepare() calls.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.dmcommon.util.TranslationTable;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.UiConstants;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.auth.AuthManager;
import com.cisco.pdm.pdmdata.vpn.AaaServer;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Panel that lets the user change the AAA server group information of the
 * e-mail proxies (POP3S, IMAP4S and SMTPS server groups).
 */
public class AaaServerGroupPanel extends ChangeApplier implements ItemListener,
        ActionListener {

    /**
     * MessageFormat fills {0} with a single group name in validateGroups().
     */
    private static final String singleGroupEmptyMessage = "Server group {0}"
            + " does not contain any servers.  To add servers, go to"
            + " Configuration > Properties > AAA Setup > AAA Servers.\n";

    /**
     * {0} receives a joined list built in validateGroups(), such as "a and b" or "a, b, and c".
     */
    private static final String multipleGroupsEmptyMessage = "Server groups {0}"
            + " do not contain any servers.  To add servers, go to"
            + " Configuration > Properties > AAA Setup > AAA Servers.\n";

    /**
     * Not formatted: validateGroups() appends it after any server-group message when LOCAL is
     * selected but the device has no local users.
     */
    private static final String localUsersEmptyMessage = "Server group LOCAL"
            + " does not contain any users.  To add users, go to"
            + " Configuration > Properties > Device Administration"
            + " > User Accounts.\n";

    private static final String emptyServerGroupTitle = "Empty Server Group";

    /**
     * Appended to every warning, so the user's answer to the dialog decides whether
     * validateGroups() passes.
     */
    private static final String continueQuestion = "Do you want to continue?";

    /**
     * Shown before any group is checked, and validation then ends with false.
     */
    private static final String sameDnMessage = "Primary and Secondary DN cannot"
            + " be the same.";

    // the AWT form shown by this panel

    private EmailProxyAaaPanel form = new EmailProxyAaaPanel();

    /**
     * Title of the tab last accepted by validation, which is not necessarily the one in front;
     * isBusy() compares it with "POP3S", "IMAP4S" and "SMTPS" to pick the controls to check.
     */
    private String currentTab;

    // the groups that we've already warned about as empty.  A group that has
    // been warned about is not reported again until the next prepare().
    // This set is passed to validateGroups().
    private HashSet warnedGroups = new HashSet(3);

    // option tables shared by the choices of all tabs

    public static final TranslationTable optionsWithNone =
            new TranslationTable(new String[][]{{"-- None --", ""}});

    /**
     * Built from UiConstants.DN_ATTRIBUTES alone, so unlike the secondary DN choices the primary
     * DN choices have no "-- None --" entry.
     */
    public static final TranslationTable serverGroupOptions = new TranslationTable(UiConstants.DN_ATTRIBUTES);

    /**
     * Starts with the same single "-- None --" entry as optionsWithNone; the DN attributes are
     * appended after it below.
     */
    public static final TranslationTable secondaryOptionsWithNone =
            new TranslationTable(new String[][]{{"-- None --", ""}});

    static {
        // Runs once at class load, before any constructor fills a choice from this table, so every
        // secondary DN choice lists "-- None --" ahead of the attributes.
        secondaryOptionsWithNone.addEntries(UiConstants.DN_ATTRIBUTES);
    }

    /**
     * Creates the panel and registers the listeners of the form.
     *
     * @param basePanel the owning base panel
     */
    public AaaServerGroupPanel(BasePanel2 basePanel) {
        super(basePanel);
        // Field initializers have already created the form by this point, so its controls exist
        // when the listeners are attached.
        initComponents();
    }

    /**
     * Registers the listeners and fills the DN choices of each tab.
     */
    private void initComponents() {
        // we need to add the listeners to the help link, the tab folder,
        // the choices and the checkboxes
        form.helpText.addActionListener(this);
        // Tab clicks arrive in actionPerformed(), which validates the old tab before allowing the
        // switch.
        form.tabFolder.addActionListener(this);

        // Every choice, checkbox and radio button registered here reports to itemStateChanged(),
        // which enables the primary button on any change.
        form.pop3sAuthenticationField.addItemListener(this);
        form.pop3sAuthorizationField.addItemListener(this);
        form.pop3sAccountingField.addItemListener(this);
        form.pop3sPolicyField.addItemListener(this);
        form.pop3sMustExistCheck.addItemListener(this);
        form.pop3sPrimaryDnField.addItemListener(this);
        form.pop3sSecondaryDnField.addItemListener(this);
        // fill the DN choices from the shared option tables
        serverGroupOptions.populateChoice(form.pop3sPrimaryDnField);
        // The DN choices are filled only once, here, because their entries come from fixed tables;
        // prepare() later changes only their selection.
        secondaryOptionsWithNone.populateChoice(form.pop3sSecondaryDnField);
        form.pop3sUseEntireDn.addItemListener(this);
        form.pop3sUseIndividualDn.addItemListener(this);

        form.imapAuthenticationField.addItemListener(this);
        form.imapAuthorizationField.addItemListener(this);
        form.imapAccountingField.addItemListener(this);
        form.imapPolicyField.addItemListener(this);
        form.imapMustExistCheck.addItemListener(this);
        form.imapPrimaryDnField.addItemListener(this);
        form.imapSecondaryDnField.addItemListener(this);
        // fill the DN choices from the shared option tables
        serverGroupOptions.populateChoice(form.imapPrimaryDnField);
        secondaryOptionsWithNone.populateChoice(form.imapSecondaryDnField);
        form.imapUseEntireDn.addItemListener(this);
        form.imapUseIndividualDn.addItemListener(this);

        form.smtpsAuthenticationField.addItemListener(this);
        form.smtpsAuthorizationField.addItemListener(this);
        form.smtpsAccountingField.addItemListener(this);
        form.smtpsPolicyField.addItemListener(this);
        form.smtpsMustExistCheck.addItemListener(this);
        form.smtpsPrimaryDnField.addItemListener(this);
        form.smtpsSecondaryDnField.addItemListener(this);
        // fill the DN choices from the shared option tables
        serverGroupOptions.populateChoice(form.smtpsPrimaryDnField);
        secondaryOptionsWithNone.populateChoice(form.smtpsSecondaryDnField);
        form.smtpsUseEntireDn.addItemListener(this);
        form.smtpsUseIndividualDn.addItemListener(this);

        // show the first tab and remember it
        form.tabFolder.toFront(0);
        // isBusy() throws unless this title is one of the three it recognizes, so the folder's
        // first tab must carry one of those titles.
        currentTab = form.tabFolder.getTitle(0);
    }

    /*
     * These methods below return the data objects
     */

    /**
     * @return AaaServer - the POP3S configuration
     */
    protected AaaServer getPop3Config() {
        // Each call reads the current device configuration through AppContext instead of caching
        // it, so reset() and prepare() act on whatever object the device holds at that moment.
        return AppContext.getDevice().getDeviceConfig().getPop3sConfig();
    }

    /**
     * @return AaaServer - the IMAP4S configuration
     */
    protected AaaServer getImapConfig() {
        return AppContext.getDevice().getDeviceConfig().getImap4sConfig();
    }

    /**
     * @return AaaServer - the SMTPS configuration
     */
    protected AaaServer getSmtpConfig() {
        return AppContext.getDevice().getDeviceConfig().getSmtpsConfig();
    }

    /**
     * Writes the values shown in the form of all tabs back into the
     * configuration data objects.  The "must exist" flag is only stored as
     * true when its checkbox is enabled and selected.
     */
    public void reset() {

        // POP3S

        getPop3Config().setAuthenticationGroup
                (optionsWithNone.getChoiceValue(form.pop3sAuthenticationField));
        getPop3Config().setAuthorizationGroup
                (optionsWithNone.getChoiceValue(form.pop3sAuthorizationField));
        getPop3Config().setAccountingGroup
                (optionsWithNone.getChoiceValue(form.pop3sAccountingField));
        getPop3Config().setDefaultGroupPolicy
                (optionsWithNone.getChoiceValue(form.pop3sPolicyField));
        getPop3Config().setAuthorizationRequired
                (form.pop3sMustExistCheck.isEnabled() &&
                        form.pop3sMustExistCheck.getState());
        // The DN choices are read even when updateControls() has disabled them, so the last
        // selection is kept while entire DNs are in use.
        getPop3Config().setAuthorizationAttr1
                (serverGroupOptions.getChoiceValue(form.pop3sPrimaryDnField));
        getPop3Config().setAuthorizationAttr2
                (secondaryOptionsWithNone.getChoiceValue(form.pop3sSecondaryDnField));
        getPop3Config().setUseEntireName(form.pop3sUseEntireDn.getState(), true);

        // IMAP4S

        getImapConfig().setAuthenticationGroup
                (optionsWithNone.getChoiceValue(form.imapAuthenticationField));
        getImapConfig().setAuthorizationGroup
                (optionsWithNone.getChoiceValue(form.imapAuthorizationField));
        getImapConfig().setAccountingGroup
                (optionsWithNone.getChoiceValue(form.imapAccountingField));
        getImapConfig().setDefaultGroupPolicy
                (optionsWithNone.getChoiceValue(form.imapPolicyField));
        getImapConfig().setAuthorizationRequired
                (form.imapMustExistCheck.isEnabled() &&
                        form.imapMustExistCheck.getState());
        getImapConfig().setAuthorizationAttr1
                (serverGroupOptions.getChoiceValue(form.imapPrimaryDnField));
        getImapConfig().setAuthorizationAttr2
                (secondaryOptionsWithNone.getChoiceValue(form.imapSecondaryDnField));
        getImapConfig().setUseEntireName(form.imapUseEntireDn.getState(), true);

        // SMTPS

        getSmtpConfig().setAuthenticationGroup
                (optionsWithNone.getChoiceValue(form.smtpsAuthenticationField));
        getSmtpConfig().setAuthorizationGroup
                (optionsWithNone.getChoiceValue(form.smtpsAuthorizationField));
        getSmtpConfig().setAccountingGroup
                (optionsWithNone.getChoiceValue(form.smtpsAccountingField));
        getSmtpConfig().setDefaultGroupPolicy
                (optionsWithNone.getChoiceValue(form.smtpsPolicyField));
        getSmtpConfig().setAuthorizationRequired
                (form.smtpsMustExistCheck.isEnabled() &&
                        form.smtpsMustExistCheck.getState());
        getSmtpConfig().setAuthorizationAttr1
                (serverGroupOptions.getChoiceValue(form.smtpsPrimaryDnField));
        getSmtpConfig().setAuthorizationAttr2
                (secondaryOptionsWithNone.getChoiceValue(form.smtpsSecondaryDnField));
        getSmtpConfig().setUseEntireName(form.smtpsUseEntireDn.getState(), true);
    }

    /**
     * Refills the choices with the server groups and group policies of the
     * device and shows the values stored in the configuration data objects.
     */
    public void prepare() {

        // clear the choices; the group choices start with the "-- None --"
        // option

        // POP3S

        form.pop3sAuthenticationField.removeAll();
        form.pop3sAuthorizationField.removeAll();
        form.pop3sAccountingField.removeAll();
        form.pop3sPolicyField.removeAll();

        // Added before any server group so "-- None --" heads each group choice;
        // updateServerChoice() compares the selected text against it.
        optionsWithNone.populateChoice(form.pop3sAuthenticationField);
        optionsWithNone.populateChoice(form.pop3sAuthorizationField);
        optionsWithNone.populateChoice(form.pop3sAccountingField);

        // IMAP4S

        form.imapAuthenticationField.removeAll();
        form.imapAuthorizationField.removeAll();
        form.imapAccountingField.removeAll();
        form.imapPolicyField.removeAll();

        optionsWithNone.populateChoice(form.imapAuthenticationField);
        optionsWithNone.populateChoice(form.imapAuthorizationField);
        optionsWithNone.populateChoice(form.imapAccountingField);

        // SMTPS

        form.smtpsAuthenticationField.removeAll();
        form.smtpsAuthorizationField.removeAll();
        form.smtpsAccountingField.removeAll();
        form.smtpsPolicyField.removeAll();

        optionsWithNone.populateChoice(form.smtpsAuthenticationField);
        optionsWithNone.populateChoice(form.smtpsAuthorizationField);
        optionsWithNone.populateChoice(form.smtpsAccountingField);

        // add each server group to the choices that accept its protocol

        AaaServerGroup[] servers =
                AppContext.getDevice().getReferences().getAuthManager().getServers();

        // Groups are added in the order getServers() returns them, and the protocol is compared
        // exactly, case included. radius groups go to all three choices, tacacs+ to authentication
        // and accounting, LOCAL to authentication and authorization, ldap to authorization only,
        // and any other protocol to authentication only. For example, a tacacs+ group never
        // appears in an authorization choice.
        for (int o = 0; o < servers.length; o++) {
            String serverGroup = servers[o].getServerGroup();
            String protocol = servers[o].getProtocol();
            if (protocol.equals("radius")) {
                form.pop3sAuthenticationField.add(serverGroup);
                form.pop3sAuthorizationField.add(serverGroup);
                form.pop3sAccountingField.add(serverGroup);
                form.imapAuthenticationField.add(serverGroup);
                form.imapAuthorizationField.add(serverGroup);
                form.imapAccountingField.add(serverGroup);
                form.smtpsAuthenticationField.add(serverGroup);
                form.smtpsAuthorizationField.add(serverGroup);
                form.smtpsAccountingField.add(serverGroup);
            } else if (protocol.equals("tacacs+")) {
                form.pop3sAuthenticationField.add(serverGroup);
                form.pop3sAccountingField.add(serverGroup);
                form.imapAuthenticationField.add(serverGroup);
                form.imapAccountingField.add(serverGroup);
                form.smtpsAuthenticationField.add(serverGroup);
                form.smtpsAccountingField.add(serverGroup);
            } else if (protocol.equals("LOCAL")) {
                form.pop3sAuthenticationField.add(serverGroup);
                form.pop3sAuthorizationField.add(serverGroup);
                form.imapAuthenticationField.add(serverGroup);
                form.imapAuthorizationField.add(serverGroup);
                form.smtpsAuthenticationField.add(serverGroup);
                form.smtpsAuthorizationField.add(serverGroup);
            } else if (protocol.equals("ldap")) {
                form.pop3sAuthorizationField.add(serverGroup);
                form.imapAuthorizationField.add(serverGroup);
                form.smtpsAuthorizationField.add(serverGroup);
            } else {
                // other protocols are only offered for authentication
                form.pop3sAuthenticationField.add(serverGroup);
                form.imapAuthenticationField.add(serverGroup);
                form.smtpsAuthenticationField.add(serverGroup);
            }
        }
        // Each name from the device's pending change names goes into all three policy choices,
        // after the groups and before any stored value is selected.
        Iterator policies = AppContext.getDevice().getPendingChangeNames();
        while (policies.hasNext()) {
            String policyName = (String) policies.next();
            form.pop3sPolicyField.add(policyName);
            form.imapPolicyField.add(policyName);
            form.smtpsPolicyField.add(policyName);
        }

        // POP3S

        optionsWithNone.selectChoice
                (form.pop3sAuthenticationField, getPop3Config().getAuthenticationGroup());
        optionsWithNone.selectChoice
                (form.pop3sAuthorizationField, getPop3Config().getAuthorizationGroup());
        optionsWithNone.selectChoice
                (form.pop3sAccountingField, getPop3Config().getAccountingGroup());
        optionsWithNone.selectChoice
                (form.pop3sPolicyField, getPop3Config().getDefaultGroupPolicy());
        // The box takes the stored flag even if updateServerChoice() disables it just below; in
        // that case reset() will store false.
        form.pop3sMustExistCheck.setState(getPop3Config().isAuthorizationRequired());
        serverGroupOptions.selectChoice(form.pop3sPrimaryDnField,
                getPop3Config().getAuthorizationAttr1());
        secondaryOptionsWithNone.selectChoice(form.pop3sSecondaryDnField,
                getPop3Config().getAuthorizationAttr2());
        if (getPop3Config().isUseEntireName()) {
            form.pop3sUseEntireDn.setState(true);
        } else {
            form.pop3sUseIndividualDn.setState(true);
        }
        // AWT fires no item events for setState() or programmatic selection, so the enabled state
        // of the DN and must-exist controls is refreshed here by hand. updateControls() reads the
        // individual-DN button no matter which of the two is passed.
        updateControls(form.pop3sUseIndividualDn);
        updateServerChoice(form.pop3sAuthorizationField);

        // IMAP4S

        optionsWithNone.selectChoice
                (form.imapAuthenticationField, getImapConfig().getAuthenticationGroup());
        optionsWithNone.selectChoice
                (form.imapAuthorizationField, getImapConfig().getAuthorizationGroup());
        optionsWithNone.selectChoice
                (form.imapAccountingField, getImapConfig().getAccountingGroup());
        optionsWithNone.selectChoice
                (form.imapPolicyField, getImapConfig().getDefaultGroupPolicy());
        form.imapMustExistCheck.setState(getImapConfig().isAuthorizationRequired());
        serverGroupOptions.selectChoice(form.imapPrimaryDnField,
                getImapConfig().getAuthorizationAttr1());
        secondaryOptionsWithNone.selectChoice(form.imapSecondaryDnField,
                getImapConfig().getAuthorizationAttr2());
        if (getImapConfig().isUseEntireName()) {
            form.imapUseEntireDn.setState(true);
        } else {
            form.imapUseIndividualDn.setState(true);
        }
        updateControls(form.imapUseIndividualDn);
        updateServerChoice(form.imapAuthorizationField);

        // SMTPS

        optionsWithNone.selectChoice
                (form.smtpsAuthenticationField, getSmtpConfig().getAuthenticationGroup());
        optionsWithNone.selectChoice
                (form.smtpsAuthorizationField, getSmtpConfig().getAuthorizationGroup());
        optionsWithNone.selectChoice
                (form.smtpsAccountingField, getSmtpConfig().getAccountingGroup());
        optionsWithNone.selectChoice
                (form.smtpsPolicyField, getSmtpConfig().getDefaultGroupPolicy());
        form.smtpsMustExistCheck.setState(getSmtpConfig().isAuthorizationRequired());
        serverGroupOptions.selectChoice(form.smtpsPrimaryDnField,
                getSmtpConfig().getAuthorizationAttr1());
        secondaryOptionsWithNone.selectChoice(form.smtpsSecondaryDnField,
                getSmtpConfig().getAuthorizationAttr2());
        if (getSmtpConfig().isUseEntireName()) {
            form.smtpsUseEntireDn.setState(true);
        } else {
            form.smtpsUseIndividualDn.setState(true);
        }
        updateControls(form.smtpsUseIndividualDn);
        updateServerChoice(form.smtpsAuthorizationField);

        // Cleared last, so every empty group is reported again after a reload, including groups
        // the user already accepted.
        warnedGroups.clear();
    }

    /**
     * @return - the EmailProxyAaaPanel form of this panel
     */
    public Panel getView() {
        // The same form instance is returned on every call.
        return form;
    }

    /**
     * Validates the settings of the current tab: the DNs must differ and
     * empty server groups are reported once.
     *
     * @return boolean - true if the current tab's settings are accepted
     */
    public boolean isBusy() {
        // During a tab switch this is the tab that actionPerformed() has just brought back to the
        // front, not the tab the user clicked.
        String tab = currentTab;
        if (tab.equals("POP3S")) {
            // The shared warnedGroups set goes along, so a group already reported on one tab is
            // not reported again on another tab until prepare() clears the set.
            return validateGroups(form,
                    form.pop3sAuthenticationField,
                    form.pop3sAuthorizationField,
                    form.pop3sAccountingField,
                    form.pop3sMustExistCheck,
                    form.pop3sUseIndividualDn,
                    form.pop3sPrimaryDnField,
                    form.pop3sSecondaryDnField,
                    warnedGroups);
        }
        if (tab.equals("IMAP4S")) {
            return validateGroups(form,
                    form.imapAuthenticationField,
                    form.imapAuthorizationField,
                    form.imapAccountingField,
                    form.imapMustExistCheck,
                    form.imapUseIndividualDn,
                    form.imapPrimaryDnField,
                    form.imapSecondaryDnField,
                    warnedGroups);
        }
        if (tab.equals("SMTPS")) {
            return validateGroups(form,
                    form.smtpsAuthenticationField,
                    form.smtpsAuthorizationField,
                    form.smtpsAccountingField,
                    form.smtpsMustExistCheck,
                    form.smtpsUseIndividualDn,
                    form.smtpsPrimaryDnField,
                    form.smtpsSecondaryDnField,
                    warnedGroups);
        }
        // Reached only when currentTab holds none of the three titles.
        throw new IllegalStateException();
    }

    /**
     * Updates the dependent fields when a DN radio button or an
     * authorization choice changes, and enables the primary button.
     *
     * @param event - the event that occurs
     */
    public void itemStateChanged(ItemEvent event) {
        Object source = event.getSource();
        if (source == form.pop3sUseEntireDn ||
                source == form.pop3sUseIndividualDn ||
                source == form.imapUseEntireDn ||
                source == form.imapUseIndividualDn ||
                source == form.smtpsUseEntireDn ||
                source == form.smtpsUseIndividualDn) {
            updateControls(source);
        } else if (source == form.pop3sAuthorizationField ||
                source == form.imapAuthorizationField ||
                source == form.smtpsAuthorizationField) {
            updateServerChoice(source);
        }
        // Also runs for group, policy, DN and must-exist changes that need no other update, so any
        // edit enables the primary button.
        getPrimaryButton().setEnabled(true);
    }

    // enables the DN fields of a tab only when individual DNs are used
    protected void updateControls(Object source) {
        // Both radio buttons of a tab lead to the same branch, and the state is always read from
        // the individual-DN button, so the result does not depend on which button fired.
        if (source == form.pop3sUseEntireDn ||
                source == form.pop3sUseIndividualDn) {
            boolean checked = form.pop3sUseIndividualDn.getState();
            form.pop3sPrimaryDnLabel.setEnabled(checked);
            form.pop3sPrimaryDnField.setEnabled(checked);
            form.pop3sSecondaryDnLabel.setEnabled(checked);
            form.pop3sSecondaryDnField.setEnabled(checked);
        } else if (source == form.imapUseEntireDn ||
                source == form.imapUseIndividualDn) {
            boolean checked = form.imapUseIndividualDn.getState();
            form.imapPrimaryDnLabel.setEnabled(checked);
            form.imapPrimaryDnField.setEnabled(checked);
            form.imapSecondaryDnLabel.setEnabled(checked);
            form.imapSecondaryDnField.setEnabled(checked);
        } else if (source == form.smtpsUseEntireDn ||
                source == form.smtpsUseIndividualDn) {
            boolean checked = form.smtpsUseIndividualDn.getState();
            form.smtpsSecondaryDnLabel.setEnabled(checked);
            form.smtpsPrimaryDnField.setEnabled(checked);
            form.smtpsPrimaryDnLabel.setEnabled(checked);
            form.smtpsSecondaryDnField.setEnabled(checked);
        }
    }

    // the "must exist" checkbox is only enabled when an authorization group
    // is selected
    protected void updateServerChoice(Object source) {
        if (source == form.pop3sAuthorizationField) {
            // The selected display text is compared directly, so the choice must hold at least one
            // item; prepare() ensures this by adding "-- None --" first.
            Object authorization = form.pop3sAuthorizationField.getSelectedItem();
            boolean enable = !authorization.equals("-- None --");
            form.pop3sMustExistCheck.setEnabled(enable);
        } else if (source == form.imapAuthorizationField) {
            Object authorization = form.imapAuthorizationField.getSelectedItem();
            boolean enable = !authorization.equals("-- None --");
            form.imapMustExistCheck.setEnabled(enable);
        } else if (source == form.smtpsAuthorizationField) {
            Object authorization = form.smtpsAuthorizationField.getSelectedItem();
            boolean enable = !authorization.equals("-- None --");
            form.smtpsMustExistCheck.setEnabled(enable);
        }
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == form.helpText) {
            // The help link's action command is used as the address passed to
            // DMBrowser.autoBrowseTo().
            DMBrowser.autoBrowseTo(event.getActionCommand());
        } else {
            // remember the newly selected tab and bring the previous tab
            // back to the front so that it can be validated.
            String requestedTab = form.tabFolder.getCurrentTab();
            form.tabFolder.toFront(currentTab);
            if (isBusy()) {
                // the previous tab is valid: switch to the requested tab and
                // make it the current one.
                form.tabFolder.toFront(requestedTab);
                // Read back from the folder after the switch, so currentTab holds the title the
                // folder now reports; if validation fails it stays unchanged and the next click
                // validates the same tab again.
                currentTab = form.tabFolder.getCurrentTab();
            }
            // otherwise the previous tab stays in front
        }
    }

    // Returns true when the group needs no warning: no group is selected,
    // LOCAL is selected while local is allowed, or another group whose
    // server lookup is not empty.

    private static boolean isInvalidGroup(String groupName) {
        // The AuthManager and the local user accounts are looked up on every call, so the answer
        // follows the current device state.
        AuthManager manager = AppContext.getDevice().getReferences().getAuthManager();
        boolean localAllowed = AppContext.getDevice().getReferences().getUserAccounts().hasLocalUsers();
        // Example: for "LOCAL" with no local users, all three clauses are false and the group is
        // reported. For any other name whose findServer() result is empty, only the last clause
        // could hold, and it is false, so that group is reported too.
        return groupName.equals("-- None --") ||
                groupName.equals("LOCAL") && localAllowed ||
                !groupName.equals("LOCAL") && !manager.findServer(groupName).isEmpty();
    }

    // Checks the DN settings and warns about selected server groups that are
    // empty.  Groups in warnedGroupsSet are not reported again; newly
    // reported groups are added to it.  Returns false if the DNs are equal
    // or the user declines to continue.

    static boolean validateGroups(Panel panel,
                                  Choice authenticationGroup,
                                  Choice authorizationGroup,
                                  Choice accountingGroup,
                                  Checkbox mustExistCheck,
                                  Checkbox useIndividualDnCheck,
                                  Choice primaryDnChoice,
                                  Choice secondaryDnChoice,
                                  Set warnedGroupsSet) {

        // Collects the warning text; if it stays empty there is nothing to report.
        String badGroupMessage = "";
        boolean focused = false;

        // Kept apart from emptyGroups because LOCAL is described by the local-users message
        // instead of the server-group list.
        boolean targetsLocal = false;

        // without a set, no group counts as already warned about

        if (warnedGroupsSet == null) {
            // A fresh local set means nothing is remembered between calls that pass null.
            warnedGroupsSet = new HashSet(3);
        }

        // when individual DNs are used, the primary and secondary DN must
        // differ

        if (useIndividualDnCheck.getState() &&
                primaryDnChoice.getSelectedItem()
                        .equals(secondaryDnChoice.getSelectedItem())) {
            // This check runs before the group checks, so a DN clash returns false without adding
            // any group to the warned set.
            PromptDialog.displayMessage(panel,
                    sameDnMessage,
                    2);
            secondaryDnChoice.requestFocus();
            return false;
        }

        // collect the empty groups not yet warned about and focus the first
        // choice that holds one

        LinkedHashSet emptyGroups = new LinkedHashSet(3);
        // emptyGroups keeps the order authentication, authorization, accounting for the message
        // text.
        String group = authenticationGroup.getSelectedItem();
        // A group is flagged only when isInvalidGroup() returns false and the group has not been
        // warned about. Example: if g1 is selected for both authentication and accounting, it is
        // added to the warned set here, so the accounting check skips it and g1 appears once, with
        // focus on the authentication choice.
        if (!isInvalidGroup(group) && !warnedGroupsSet.contains(group)) {
            if (group.equals("LOCAL")) {
                targetsLocal = true;
                focused = true;
                authenticationGroup.requestFocus();
            } else {
                emptyGroups.add(group);
                focused = true;
                authenticationGroup.requestFocus();
            }
            // The group is marked as warned before the user answers, so if the user declines and
            // tries again the warning is not shown a second time.
            warnedGroupsSet.add(group);
        }
        group = authorizationGroup.getSelectedItem();
        if (!isInvalidGroup(group) && !warnedGroupsSet.contains(group)) {
            if (group.equals("LOCAL")) {
                targetsLocal = true;
                if (!focused) {
                    focused = true;
                    authorizationGroup.requestFocus();
                }
            } else {
                emptyGroups.add(group);
                if (!focused) {
                    focused = true;
                    authorizationGroup.requestFocus();
                }
            }
            warnedGroupsSet.add(group);
        }
        group = accountingGroup.getSelectedItem();
        if (!isInvalidGroup(group) && !warnedGroupsSet.contains(group)) {
            emptyGroups.add(group);
            // Focus moves here only if neither earlier choice took it, so the first flagged choice
            // in authentication, authorization, accounting order keeps the focus.
            if (!focused) {
                focused = true;
                accountingGroup.requestFocus();
            }
            warnedGroupsSet.add(group);
        }

        if (!emptyGroups.isEmpty()) {
            Object[] groups = emptyGroups.toArray();
            // A single group uses the singular message; two or three groups are joined into one
            // list.
            if (groups.length == 1) {
                badGroupMessage = MessageFormat.format(
                        singleGroupEmptyMessage,
                        new Object[]{groups[0]});
            } else {
                // Worked example: [a, b] becomes "a" + " and " + "b"; [a, b, c] becomes "a" + ", "
                // + "b" + ", and c". There are at most three entries, one per choice.
                String groupList = (String) groups[0];
                groupList += groups.length == 2 ? " and " : ", ";
                groupList += groups[1];
                if (groups.length == 3) {
                    groupList += ", and " + groups[2];
                }
                badGroupMessage = MessageFormat.format(
                        multipleGroupsEmptyMessage,
                        new Object[]{groupList});
            }
        }

        // LOCAL gets its own message about missing users

        if (targetsLocal) {
            // Example: with g1 empty and LOCAL lacking users, the text is the single-group message
            // for g1, then this message, then the question.
            badGroupMessage += localUsersEmptyMessage;
        }

        if (badGroupMessage.length() != 0) {
            int rc = FrameDialog.showLevelMessage(panel, emptyServerGroupTitle,
                    badGroupMessage + continueQuestion,
                    1);
            // Only a RESULT_OK answer passes; any other result returns false, and the reported
            // groups stay in the warned set.
            return rc == FrameDialog.RESULT_OK;
        } else {
            // Either nothing is empty or every empty group was already warned about.
            return true;
        }

    }
}
