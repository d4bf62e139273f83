/*
 * Edits the advanced AAA rule options of the current device: the secure HTTP client flag, the
 * proxy limit, the per-protocol challenge flags and the interactive authentication rules.
 * loadSettings copies the device's AaaRulesOptions into the panel. isActive validates the proxy
 * limit and writes every value back. The constructor loads settings before attaching the checkbox
 * listener, then syncs the limit widgets once by hand.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.AaaRulesOptions;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.EntryRegistry;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class RemoteAccessTab implements EditableItem, ReorderableItems, ItemListener
{
    private AuthSettingsPanel panel;
    private InterfaceListPage presenter;
    /**
     * Returned as the edited value; nothing in this class assigns it.
     */
    private EntryRegistry data;
    
    public RemoteAccessTab(final ManagerApplet applet) {
        this.panel = new AuthSettingsPanel(applet);
        this.initLayout();
        final ActionButtonSet set = new ActionButtonSet(this.panel.getTable(), this.panel.getAddButton(), this.panel.getEditButton(), this.panel.getDeleteButton());
        this.presenter = new InterfaceListPage(set, applet);
        // Settings are loaded before the item listener is attached. Setting the checkbox here
        // therefore fires no itemStateChanged, so the enable state of the limit widgets is
        // synchronised once by hand after the listener is attached.
        this.loadSettings();
        this.panel.proxyLimitCheckBox.addItemListener(this);
        // A null event is acceptable because itemStateChanged reads only the checkbox state.
        this.itemStateChanged(null);
        try {
            this.setupLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public void initLayout() {
    }
    
    @Override
    public void itemStateChanged(final ItemEvent evt) {
        // The label, field and connections label follow the checkbox, so the limit can only be
        // edited while proxy limiting is on.
        final boolean enabled = this.panel.proxyLimitCheckBox.isSelected();
        this.panel.proxyLimitLabel.setEnabled(enabled);
        this.panel.proxyLimitField.setEnabled(enabled);
        this.panel.connectionsLabel.setEnabled(enabled);
    }
    
    public void loadSettings() {
        final Firewall device = MainFrameController.currentDevice();
        final AaaRulesOptions rules = device.getAaaRulesOptions();
        // Feature 34 gates the secure HTTP box and feature 33 gates the four challenge boxes;
        // isActive applies the same gates, so hidden settings are neither loaded nor overwritten.
        if (device.isFeatureEnabled(34)) {
            this.panel.secureHttpCheckBox.setSelected(rules.isSecureHttpClient());
        }
        this.panel.proxyLimitCheckBox.setSelected(rules.isProxyLimitEnabled());
        this.panel.proxyLimitField.setText(String.valueOf(rules.getProxyLimit()));
        if (device.isFeatureEnabled(33)) {
            this.panel.httpsCheckBox.setSelected(rules.isHttpsChallenge());
            this.panel.httpCheckBox.setSelected(rules.isHttpChallenge());
            this.panel.ftpCheckBox.setSelected(rules.isFtpChallenge());
            this.panel.telnetCheckBox.setSelected(rules.isTelnetChallenge());
        }
        // The interface list presenter works on the live entry registry of the device's extra AAA
        // settings.
        this.presenter.setModel(MainFrameController.currentDevice().getExtraSettings().getAaaSettings().getEntryRegistry());
    }
    
    @Override
    public boolean isActive() {
        final Firewall device = MainFrameController.currentDevice();
        final boolean enabled = this.panel.proxyLimitCheckBox.isSelected();
        // The 1 to 128 range is checked only while the limit is enabled; the last argument matches
        // the value stored when the limit is off.
        if (enabled && !MessageDialogs.validateRange(this.panel, this.panel.proxyLimitField, 1, 128, 16)) {
            return false;
        }
        final AaaRulesOptions rules = MainFrameController.currentDevice().getAaaRulesOptions();
        if (device.isFeatureEnabled(34)) {
            rules.setSecureHttpClient(this.panel.secureHttpCheckBox.isSelected());
        }
        rules.setProxyLimitEnabled(enabled);
        // The field is parsed only after it passed validation. When disabled, 16 is stored
        // whatever the field holds; for example, a cleared box with "50" typed still saves 16.
        rules.setProxyLimit(enabled ? Integer.parseInt(this.panel.proxyLimitField.getText().trim()) : 16);
        if (device.isFeatureEnabled(33)) {
            rules.setHttpsChallenge(this.panel.httpsCheckBox.isSelected());
            rules.setHttpChallenge(this.panel.httpCheckBox.isSelected());
            rules.setFtpChallenge(this.panel.ftpCheckBox.isSelected());
            rules.setTelnetChallenge(this.panel.telnetCheckBox.isSelected());
        }
        // The cast throws ClassCastException if the current entry is not a KeyedCollection, and by
        // then the other options above are already written.
        rules.setRules((KeyedCollection)this.panel.interactiveAuthPanel.getCurrentEntry());
        return true;
    }
    
    @Override
    public boolean isCancelAllowed() {
        return true;
    }
    
    @Override
    public String getCaption() {
        return "advanced_aaa_rule_config";
    }
    
    @Override
    public Component getComponent2() {
        return this.panel;
    }
    
    @Override
    public void initialize(final int mode, final Object oldItem, final Object pdmData) {
    }
    
    @Override
    public void reset() {
    }
    
    @Override
    public Object getEditedValue() {
        return this.data;
    }
    
    @Override
    public boolean isModified3() {
        return false;
    }
    
    private void setupLayout() throws Exception {
    }
    
    @Override
    public String getTitle() {
        return "AAA Rules Advanced Options";
    }
}
