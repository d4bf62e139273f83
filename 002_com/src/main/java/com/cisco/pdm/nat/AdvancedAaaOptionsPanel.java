/*
 * Shows and stores the advanced AAA rule options of the current device: a secure HTTP client flag,
 * an optional proxy limit, four per-protocol challenge flags and the list of authentication
 * servers. loadSettings copies the device's option values into the form, and apply writes them
 * back after validation. Two groups of fields are handled only when the device reports the
 * matching feature numbers. The proxy limit checkbox enables or disables its label, field and hint
 * through itemStateChanged.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.AaaRulesOptions;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.settings.AccessRuleList2;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.OrderableListListener;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class AdvancedAaaOptionsPanel extends Object implements ConfigPage, OrderableListListener, ItemListener {
    private AdvancedAaaOptionsForm form;

    private ChildSelectionPanel childSelectionPanel;

    private AccessRuleList2 ruleList;

    public AdvancedAaaOptionsPanel(ManagerApplet context) {
        super();

        form = new AdvancedAaaOptionsForm(context);
        initComponents();

        // The form must exist first, because the button set is built from its server table and
        // buttons.
        ActionButtonSet inspect = new ActionButtonSet(form.getAuthServerTable(), form.getAddButton(), form.getEditButton(), form.getRemoveButton());
        childSelectionPanel = new ChildSelectionPanel(inspect, context);

        // childSelectionPanel must be created before loadSettings, which fills it with the
        // device's server list.
        loadSettings();

        // The listener is attached after loading, so the setSelected call inside loadSettings does
        // not run itemStateChanged.
        form.proxyLimitCheckBox.addItemListener(this);

        // A failure in initExtras is printed and construction still completes.
        try {
            initExtras();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void initComponents() {
    }

    @Override
    public void itemStateChanged(ItemEvent ev) {
        boolean b = this.form.proxyLimitCheckBox.isSelected();
        this.form.proxyLimitLabel.setEnabled(b);
        this.form.proxyLimitField.setEnabled(b);
        this.form.proxyLimitHintLabel.setEnabled(b);
    }

    /**
     * load settings into the form
     */
    public void loadSettings() {
        Firewall fwDev = AsdmMainWindow.getFirePowerDevice();
        AaaRulesOptions opt = fwDev.getAaaRulesOptions();

        // Feature 34 gates the secure HTTP client flag and feature 33 gates the four challenge
        // flags, both here and in apply.
        if (fwDev.isFeatureEnabled(34))
            form.secureHttpClientCheckBox.setSelected(opt.isSecureHttpClient());

        form.proxyLimitCheckBox.setSelected(opt.isProxyLimitEnabled());
        form.proxyLimitField.setText(String.valueOf(opt.getProxyLimit()));

        if (fwDev.isFeatureEnabled(33)) {
            form.httpsChallengeCheckBox.setSelected(opt.isHttpsChallenge());
            form.httpChallengeCheckBox.setSelected(opt.isHttpChallenge());
            form.ftpChallengeCheckBox.setSelected(opt.isFtpChallenge());
            form.telnetChallengeCheckBox.setSelected(opt.isTelnetChallenge());
        }

        childSelectionPanel.setData(AsdmMainWindow.getFirePowerDevice().getAttributes().getAaaSettings().getServers());
    }

    /**
     * validate the form and store its values in the options
     */
    @Override
    public boolean apply() {
        Firewall fwDev = AsdmMainWindow.getFirePowerDevice();

        boolean b = this.form.proxyLimitCheckBox.isSelected();
        // The limit field is validated only when the checkbox is on, accepting 1 to 128 with 16 as
        // the default.
        if (b) {
            if (InputValidator.validateIntFieldWithDefault(form, this.form.proxyLimitField, 1, 128, 16) == false) return false;
        }

        AaaRulesOptions opt = AsdmMainWindow.getFirePowerDevice().getAaaRulesOptions();

        if (fwDev.isFeatureEnabled(34))
            opt.setSecureHttpClient(form.secureHttpClientCheckBox.isSelected());

        opt.setProxyLimitEnabled(b);
        // With the checkbox off, the stored limit is 16 whatever the field holds; with it on, the
        // field text is trimmed and parsed, so " 40 " gives 40.
        opt.setProxyLimit((b == true) ? Integer.parseInt(this.form.proxyLimitField.getText().trim()) : 16);

        if (fwDev.isFeatureEnabled(33)) {
            opt.setHttpsChallenge(this.form.httpsChallengeCheckBox.isSelected());
            opt.setHttpChallenge(this.form.httpChallengeCheckBox.isSelected());
            opt.setFtpChallenge(this.form.ftpChallengeCheckBox.isSelected());
            opt.setTelnetChallenge(this.form.telnetChallengeCheckBox.isSelected());
        }

        // The server table's data replaces the stored server list and is cast to KeyedCollection.
        opt.setAuthServers((KeyedCollection) form.authServerTable.getTableData());

        return true;
    }

    @Override
    public boolean cancel() {
        return true;
    }

    @Override
    public String getTabKey() {
        return "advanced_aaa_rule_config";
    }

    @Override
    public String getTitle() {
        return "AAA Rules Advanced Options";
    }

    @Override
    public Component getComponent() {
        return form;
    }

    @Override
    public void update(int c, Object oi, Object parent) {

    }

    @Override
    public void reset() {

    }

    @Override
    public Object getData() {
        return ruleList;
    }

    @Override
    public boolean hasChanges() {
        return false;
    }

    private void initExtras() throws Exception {
    }
}
