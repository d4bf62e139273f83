/*
 * The page reads the current device's UserIdentityConfig into the form in onOpen and writes the
 * form back into that same object in onUpdate; each method fetches the config again through
 * MainFrameController.currentDevice(). Every check box, combo and text field registered in the
 * constructor reports edits through changed(), which enables the Apply button. The loading flag
 * stays raised for the whole of onOpen, so the form's own filling doesn't count as an edit.
 * isValid accepts any input.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.acl.UserIdentityConfig;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Identity Options page: the user-identity settings of the current device (UserIdentityConfig)
 * shown in an IdentityOptionsPanel. Domains and monitored user groups are edited in the form's own
 * tables; the other fields are written to the model on Apply.
 */
public class ServicesConfigPanel extends PanelController implements ActionListener, DocumentListener {
    /**
     * Index 0 means on-demand retrieval and index 1 full download; onOpen and onUpdate turn
     * isAdFullDownload into this index and back, so the order of the labels must stay as it is.
     */
    private static final String[] RETRIEVE_LABELS = {"On Demand", "Full Download"};
    /**
     * This is always the first item of the default-domain combo, and it is selected when the
     * configuration has no default domain.
     */
    private static final String DEFAULT_DOMAIN = "LOCAL";

    private final IdentityOptionsPanel form;
    /**
     * This is true while onOpen fills the form, so the action and document events from those
     * setter calls leave Apply as it was.
     */
    private boolean loading = false;

    public ServicesConfigPanel(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context);
        form = new IdentityOptionsPanel(context);
        for (int i = 0; i < RETRIEVE_LABELS.length; i++) {
            form.retrieveUserInfoCombo.addItem(RETRIEVE_LABELS[i]);
        }
        // Match modes are added in enum order, so the combo index equals the constant's position
        // in values(); onUpdate relies on this to read the mode back by index.
        UserIdentityConfig.MatchMode[] modes = UserIdentityConfig.MatchMode.values();
        for (int i = 0; i < modes.length; i++) {
            form.userNameCombo.addItem(modes[i].getKeyword());
        }
        // These boxes, the combos and the text fields below are the inputs that enable Apply. A
        // field left out of these arrays would still be saved on Apply, but editing it would not
        // enable the button.
        AbstractButton[] boxes = {form.enableUserIdentityCheck, form.disableRulesCheck, form.removeIpMacCheck,
            form.removeIpNetbiosCheck, form.trackUserNotFoundCheck, form.eventTimestampCheck, form.inactiveTimerCheck,
            form.netbiosProbeCheck};
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].addActionListener(this);
        }
        JComboBox[] combos = {form.agentGroupCombo, form.retrieveUserInfoCombo, form.defaultDomainCombo, form.userNameCombo};
        for (int i = 0; i < combos.length; i++) {
            combos[i].addActionListener(this);
        }
        // Document listeners fire on every inserted or removed character, so any typing in these
        // fields enables Apply.
        JTextComponent[] fields = {form.helloTimerField, form.helloRetriesField, form.pollGroupsHoursField,
            form.inactiveTimerField, form.probeTimerField, form.retryIntervalField, form.retryCountField};
        for (int i = 0; i < fields.length; i++) {
            fields[i].getDocument().addDocumentListener(this);
        }
        enableOnCompletion();
    }

    @Override
    public Container createContent() {
        return form;
    }

    @Override
    public void onOpen() {
        loading = true;
        UserIdentityConfig config = MainFrameController.currentDevice().getObjectStore();
        form.enableUserIdentityCheck.setSelected(config.isUserIdentityEnabled());
        form.domainList.loadDomains(config.getDomainMap());
        // The combo is rebuilt each time the page opens, so it lists LOCAL followed by the domain
        // map's names as they are now.
        form.defaultDomainCombo.removeAllItems();
        form.defaultDomainCombo.addItem(DEFAULT_DOMAIN);
        for (String name : config.getDomainMap().getAllNames()) {
            form.defaultDomainCombo.addItem(name);
        }
        // A null default domain selects the LOCAL item.
        form.defaultDomainCombo.setSelectedItem(config.getDefaultDomain() == null ? DEFAULT_DOMAIN : config.getDefaultDomain());
        // The combo lists only enabled AAA server groups. With no server configured, index -1
        // clears the selection, so onUpdate reads null and stores no server.
        form.agentGroupCombo.removeAllItems();
        for (AaaServerGroup group : config.listEnabledServers()) {
            form.agentGroupCombo.addItem(group.getName());
        }
        if (config.getAaaServer() != null) {
            form.agentGroupCombo.setSelectedItem(config.getAaaServer().getName());
        } else {
            form.agentGroupCombo.setSelectedIndex(-1);
        }
        form.helloTimerField.setIntValue(config.getHelloTimerSeconds());
        form.helloRetriesField.setIntValue(config.getHelloRetryTimes());
        // A full download selects index 1 and on-demand selects index 0, matching RETRIEVE_LABELS.
        form.retrieveUserInfoCombo.setSelectedIndex(config.isAdFullDownload() ? 1 : 0);
        form.eventTimestampCheck.setSelected(config.isEventTimestampCheck());
        form.pollGroupsHoursField.setIntValue(config.getPollImportHours());
        form.disableRulesCheck.setSelected(config.isAdAgentDisableUser());
        form.removeIpNetbiosCheck.setSelected(config.isRemoveOnNetbiosFail());
        form.removeIpMacCheck.setSelected(config.isRemoveOnMacMismatch());
        form.trackUserNotFoundCheck.setSelected(config.isUserNotFound());
        form.inactiveTimerCheck.setSelected(config.isInactiveTimerEnabled());
        form.inactiveTimerField.setIntValue(config.getInactiveTimerMinutes());
        form.netbiosProbeCheck.setSelected(config.isLogoutProbeEnabled());
        form.probeTimerField.setIntValue(config.getLogoutProbeTime());
        form.retryIntervalField.setIntValue(config.getLogoutRetryInterval());
        form.retryCountField.setIntValue(config.getLogoutRetryCount());
        // The mode is selected by its keyword, which is the text the constructor put in the combo.
        form.userNameCombo.setSelectedItem(config.getLogoutMatchMode().getKeyword());
        form.classMapPanel.loadUserGroups(config.getAdAgentNames());
        loading = false;
    }

    @Override
    public void onUpdate() {
        // The method writes one setter per form field into the same config object that onOpen read
        // from.
        UserIdentityConfig config = MainFrameController.currentDevice().getObjectStore();
        config.setUserIdentityEnabled(form.enableUserIdentityCheck.isSelected());
        // The selected text is stored as shown, so choosing the first item stores LOCAL.
        config.setDefaultDomain((String) form.defaultDomainCombo.getSelectedItem());
        // A null selection stores no AAA server. Otherwise the selected name is looked up among
        // the device's auth server groups.
        String agent = (String) form.agentGroupCombo.getSelectedItem();
        config.setAaaServer(agent == null ? null
            : MainFrameController.currentDevice().getExtraSettings().getAuthServerGroups().findByName(agent));
        config.setHelloTimerSeconds(form.helloTimerField.getIntValue());
        config.setHelloRetryTimes(form.helloRetriesField.getIntValue());
        // Index 1 ("Full Download") stores true; index 0 stores false.
        config.setAdFullDownload(form.retrieveUserInfoCombo.getSelectedIndex() == 1);
        config.setEventTimestampCheck(form.eventTimestampCheck.isSelected());
        config.setPollImportHours(form.pollGroupsHoursField.getIntValue());
        config.setAdAgentDisableUser(form.disableRulesCheck.isSelected());
        config.setRemoveOnNetbiosFail(form.removeIpNetbiosCheck.isSelected());
        config.setRemoveOnMacMismatch(form.removeIpMacCheck.isSelected());
        config.setUserNotFound(form.trackUserNotFoundCheck.isSelected());
        config.setInactiveTimerEnabled(form.inactiveTimerCheck.isSelected());
        config.setInactiveTimerMinutes(form.inactiveTimerField.getIntValue());
        config.setLogoutProbeEnabled(form.netbiosProbeCheck.isSelected());
        config.setLogoutProbeTime(form.probeTimerField.getIntValue());
        config.setLogoutRetryInterval(form.retryIntervalField.getIntValue());
        config.setLogoutRetryCount(form.retryCountField.getIntValue());
        // This relies on the constructor having added the keywords in enum order, so the selected
        // index picks the matching constant.
        config.setLogoutMatchMode(UserIdentityConfig.MatchMode.values()[form.userNameCombo.getSelectedIndex()]);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * This enables Apply on any edit made outside onOpen, and does nothing when there is no Apply
     * button. It never disables the button.
     */
    private void changed() {
        if (!loading && getApplyButton() != null) {
            getApplyButton().setEnabled(true);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        changed();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        changed();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        changed();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        changed();
    }
}
