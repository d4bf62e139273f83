/*
 * Add or edit dialog for one MAP domain rule, split across two tabs: ipTab holds the basic mapping
 * fields and otherTab the default mapping rule. init picks or creates the rule being edited,
 * installs the tabs in mapPanel and loads each tab from the rule. commit writes the name and then
 * each tab back into that same object, which getResult returns. isChanged compares it against a
 * clone taken at edit time, and isInputValid checks the name before delegating to both tabs.
 */
package com.cisco.pdm.ui;

import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * This is a wrapper class of the MapDomainPanel.  It helps
 * building the tabbed UI and dispatch the validation work to the
 * page handler.
 */
public class MapDomainPanel2 extends BaseDialog {

    private final MapDomainPanel mapPanel;
    private MapDomainOwner domainList;
    /**
     * Clone of the rule taken when editing starts; it stays null in add mode.
     */
    private MapDomainRule originalDomain;
    private MapDomainRule domain;
    private List<ConfigPage> tabs =  new ArrayList<ConfigPage>();
    BasicMappingPanel ipTab;
    DefaultMappingRuleHandler  otherTab;

    public MapDomainPanel2(ManagerApplet context) {
        super(context);
        mapPanel = new MapDomainPanel();
        ipTab = new BasicMappingPanel(this);
        otherTab = new DefaultMappingRuleHandler(this);
        tabs.add(ipTab);
        tabs.add(otherTab);
    }

    public MapDomainOwner getDomainList() {
        return domainList;
    }

    @Override
    public void init(int mode, Object obj, Object aaaServerGroupList) {
        
        setDialogMode(mode);
        this.domainList = (MapDomainOwner) aaaServerGroupList;

        // Mode 0 starts a fresh rule; mode 2 edits the passed rule directly and keeps a clone for
        // comparison.
        if (mode == 0) {
            domain = new MapDomainRule();
            setEditedObject(domain);
           
        } else {
            if (mode == 2) {
                domain = (MapDomainRule) obj;
                originalDomain = domain.clone();
                setEditedObject(domain);
            }
        }

        // The name is editable only when adding, and that enabled state also switches on the
        // duplicate-name check in isInputValid.
        mapPanel.mapDomainField.setEnabled(mode == 0);   
        ConfigPage[] pages = new ConfigPage[tabs.size()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = tabs.get(i);
        }
        setupTabs(pages, mapPanel, mapPanel.tabs);
        mapPanel.mapDomainField.setText(domain.getDomainName());
        ipTab.loadFromRule();
        otherTab.loadFields();
        
    }

    @Override
    public Object getResult() {

        return domain;
    }

    @Override
    public Component getComponent() {

        return mapPanel;
    }

    @Override
    public boolean isChanged() {
        return !ObjectComparator.isEqual(originalDomain, domain);
    }

    @Override
    public String getTitle() {
        return mode == 0 ? "Add MAP Domain" : "Edit MAP Doamin";
    }

    @Override
    public void commit() {
        this.domain.setDomainName(mapPanel.mapDomainField.getText().trim());
        ipTab.saveToRule();
        otherTab.saveFields();
    }

    @Override
    public boolean isInputValid() {
        // An empty name is rejected only if the default validator reports it invalid; otherwise
        // checking continues.
        if (mapPanel.mapDomainField.getText().trim().length() <= 0) {
            if (!InputValidator.validateInputFieldDefault(mapPanel, mapPanel.mapDomainField, 232))
                return false;
        }
        if (mapPanel.mapDomainField.isEnabled()) {
            for (MapDomainRule domain2 : domainList) {
                if (domain2.getDomainName().equals(mapPanel.mapDomainField.getText().trim())) {
                    MessageDialogs.showMessage(this, "Identifier already exist", 2);
                    return false;
                }
            }
        }
        // Length is measured after trimming, so 127 characters pass and 128 are rejected.
        if (mapPanel.mapDomainField.getText().trim().length() > 127) {
            MessageDialogs.showMessage(this, "The Identifer should be less than 128 characters .", 2);
            return false;
        }
        // Any character other than a letter, digit, slash, colon, dot or space fails; for example
        // "a_b" is rejected because of the underscore. This check reads the untrimmed text.
        if (Pattern.compile("[^a-z0-9/:. ]",
                Pattern.CASE_INSENSITIVE).matcher(mapPanel.mapDomainField.getText()).find()) {
            MessageDialogs.showMessage(this, "The Identifer should contain Alphanumeric Characters only.", 2);
            return false;
        }
        // otherTab validates first and ipTab is asked only if it passes; either one failing
        // returns false.
        if (otherTab.validateFields()) {
            if (ipTab.validateInput())
                return true;
        }
        return false;
    }

}
