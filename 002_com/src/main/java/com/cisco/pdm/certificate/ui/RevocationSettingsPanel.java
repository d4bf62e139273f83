/*
 * Edits the certificate-revocation settings of one CA trustpoint through a tabbed panel. The tabs
 * cover the revocation check order, the CRL retrieval policy and method, the OCSP and CDP rule
 * tables, and the advanced CRL/OCSP options. setTrustpoint stores the trustpoint, and refresh
 * snapshots it into a backup before each tab loads its widgets from it, or from defaults when it
 * is null. validateAndApply runs three validators in turn; only when all pass does saveAdvancedTab
 * write every tab back into that same trustpoint object, so isModified can compare it with the
 * snapshot. The inner tab classes share the outer trustpoint and tabs fields and register
 * themselves as listeners on the widgets they drive.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.common.util.OptionMap;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ca.CaEnrollment;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.crypto2.OcspOverride;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ca.CrlConfig;
import com.cisco.pdm.pdmdata.ca.LdapParameters;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import com.cisco.pdm.cert.ui.RevocationCheckPanel2;
import com.cisco.pdm.cert.ui.CertificateMapPanel;

/**
 * Serves the hosting dialog as its apply/cancel listener through validateAndApply, canCancel and
 * getCaption. It is also the action listener for the Advanced tab's interface check box.
 */
public class RevocationSettingsPanel implements OrderableListListener, ActionListener {
    public static String optionsTitle = "Options Configuration";
    public static String editOptionsTitle = "Edit Options Configuration";
    /**
     * Prefix stripped from stored OCSP URLs before they are shown and added back on save, so the
     * OCSP text fields hold URLs without this scheme.
     */
    public static String httpPrefix = "http://";

    /**
     * Must stay declared before revocationTab and policyMethodTab: field initializers run in
     * textual order, and both tab constructors look up their panels through tabs.getTab.
     */
    private RevocationCheckPanel2 tabs = new RevocationCheckPanel2();
    private RevocationCheckTab revocationTab = new RevocationCheckTab();
    private PolicyMethodTab policyMethodTab = new PolicyMethodTab();
    /**
     * The trustpoint being edited; null means a new trustpoint, for which every tab loads
     * defaults. Saving writes straight into this object.
     */
    CaTrustpoint trustpoint;
    CaTrustpoint pendingTrustpoint;
    RevocationOptionsPanel advancedTab;
    /**
     * Detached copy taken on each refresh; isModified compares the live trustpoint against it.
     */
    CaTrustpoint backup;

    OcspMatchingRulesPanel ocspPanel;
    /**
     * Table controller for the OCSP Rules tab; refresh points its container at the trustpoint's
     * OCSP rules, or at an empty collection.
     */
    CertificateMapPanel ocspRules = null;

    CdpRulesPanel cdpPanel;
    /**
     * Created only when feature 464 is enabled on the current device; otherwise it and cdpPanel
     * stay null, which is why refresh repeats the same feature check before touching it.
     */
    CertificateMapListPage cdpRulesPanel;


    public RevocationSettingsPanel(ManagerApplet context) {


        // The OCSP controller is bound to the tab's existing table and add/edit/delete buttons, so
        // those buttons act on whichever container refresh assigns later.
        ocspPanel = (OcspMatchingRulesPanel) tabs.getTab("OCSP Rules");
        ocspRules = new CertificateMapPanel(new ActionButtonSet(
                ocspPanel.rulesTable,
                ocspPanel.addButton,
                ocspPanel.editButton,
                ocspPanel.deleteButton), context);

        if (MainFrameController.currentDevice().isFeatureEnabled(464)) {
            // The CDP tab is looked up with findTabComponent rather than getTab; its rule
            // controller is wired the same way as the OCSP one.
            cdpPanel = (CdpRulesPanel) tabs.findTabComponent("CRL Distribution Point");
            cdpRulesPanel = new CertificateMapListPage(new ActionButtonSet(
                    cdpPanel.rulesTable,
                    cdpPanel.addButton,
                    cdpPanel.editButton,
                    cdpPanel.deleteButton), context);

        }

    }

    public RevocationCheckPanel2 getTabs() {
        return tabs;
    }

    public CaTrustpoint getTrustpoint() {
        return trustpoint;
    }

    /**
     * Setting a trustpoint reloads every tab and takes a new backup, so widget edits not yet saved
     * into the previous trustpoint are discarded.
     */
    public void setTrustpoint(CaTrustpoint trustpoint) {
        this.trustpoint = trustpoint;

        refresh();
    }

    public void setTabsEnabled(boolean enabled) {
        tabs.tabbedPane.setEnabled(enabled);
    }

    /**
     * The backup is taken before any widget is loaded, so it reflects the trustpoint exactly as
     * handed in. Without a trustpoint the rule tables get a new empty KeyedCollection, so the
     * controllers never hold a null container.
     */
    public void refresh() {
        backupTrustpoint();
        revocationTab.loadFromTrustpoint();

        policyMethodTab.loadFromTrustpoint();
        loadAdvancedTab();
        if (trustpoint != null) {
            ocspRules.setContainer(trustpoint.getOcspRules());
            if (MainFrameController.currentDevice().isFeatureEnabled(464)) {
                cdpRulesPanel.setContainer(trustpoint.getCdpRuleStore());
            }
        } else {
            ocspRules.setContainer(new KeyedCollection<>());
            if (MainFrameController.currentDevice().isFeatureEnabled(464)) {
                cdpRulesPanel.setContainer(new KeyedCollection<>());
            }
        }

        // Each refresh opens on the first tab. When the device's firewall type equals the string
        // tested here, the Revocation Check and OCSP tabs are also removed from the pane.
        tabs.tabbedPane.setSelectedIndex(0);
        if ("FWSM".equals(AsdmDeviceUtils.getFirewallType())) {
            {
                tabs.tabbedPane.remove(tabs.revocationCheckPanel);
                tabs.tabbedPane.remove(tabs.ocspPanel);
            }
        }

    }

    /**
     * The clone has its owner cleared and its modified flag reset. A null trustpoint leaves backup
     * null, which isModified treats as the new-trustpoint case.
     */
    private void backupTrustpoint() {
        if (trustpoint != null) {
            backup = (CaTrustpoint) trustpoint.clone();
            backup.setOwner(null);
            backup.resetModified();
        } else {
            backup = null;
        }
    }

    /**
     * Runs on every refresh, so the listener is removed before it is added again. This keeps one
     * registration on interfaceBox; otherwise each reload would add another actionPerformed call
     * per toggle.
     */
    public void loadAdvancedTab() {
        advancedTab = (RevocationOptionsPanel) tabs.getTab("Advanced");
        advancedTab.interfaceBox.removeActionListener(this);
        advancedTab.interfaceBox.addActionListener(this);

        // The combo is rebuilt with a leading empty entry that stands for no interface. Index 0 is
        // selected whenever the interface box is off, and validateAdvancedTab rejects that entry
        // when the box is on.
        advancedTab.interfaceCombo.removeAllItems();
        advancedTab.interfaceCombo.addItem("");

        // Interface names are listed in the order Firewall.getSortedPorts returns them.
        for (FirewallInterface interf : Firewall.getInstance().getSortedPorts()) {
            advancedTab.interfaceCombo.addItem(interf.getNameIf());
        }

        // Defaults for a new trustpoint: cache refresh from CrlConfig.DEFAULT_CACHE_REFRESH_TIME,
        // the none CRL policy, no source interface, and the direct OCSP server field enabled and
        // empty.
        if (trustpoint == null) {
            advancedTab.cacheRefreshField.setText(CrlConfig.DEFAULT_CACHE_REFRESH_TIME + "");
            advancedTab.noneButton.setSelected(true);
            advancedTab.enforceNextUpdateBox.setSelected(true);
            advancedTab.interfaceBox.setSelected(false);
            advancedTab.interfaceCombo.setEnabled(false);
            advancedTab.ocspInterfaceUrlField.setEnabled(false);
            advancedTab.ocspInterfaceUrlField.setText("");
            advancedTab.ocspServerField.setEnabled(true);
            advancedTab.ocspServerField.setText("");
            advancedTab.disableNonceBox.setSelected(false);
            advancedTab.acceptIssuedBox.setSelected(true);
            advancedTab.acceptSubordinateBox.setSelected(true);
            advancedTab.sslClientBox.setSelected(true);
            advancedTab.sslServerBox.setSelected(false);
            advancedTab.ipsecClientBox.setSelected(true);

        } else {
            // CRL policy codes map to the radio buttons as 1 to none, 3 to required and any other
            // value to optional. saveAdvancedTab writes 1, 3 and 2 for the same buttons, so a load
            // followed by a save keeps the code.
            if (trustpoint.getCrlPolicy() == 1) {
                advancedTab.noneButton.setSelected(true);
            } else if (trustpoint.getCrlPolicy() == 3) {
                advancedTab.requiredButton.setSelected(true);
            } else {
                advancedTab.optionalButton.setSelected(true);
            }

            advancedTab.cacheRefreshField.setText(trustpoint.getCrlRetrival().getCacheRefreshTime() + "");
            advancedTab.enforceNextUpdateBox.setSelected(trustpoint.getCrlRetrival().isEnforceNextUpdate());
            String url = trustpoint.getOcspServerURL();

            if (url != null && url.length() > 0 && url.startsWith(httpPrefix)) {
                url = url.substring(httpPrefix.length());
            }

            String inetUrl = trustpoint.getOcspInterfaceURL();

            if (inetUrl != null && inetUrl.length() > 0 && inetUrl.startsWith(httpPrefix)) {
                inetUrl = inetUrl.substring(httpPrefix.length());
            }

            // A null or empty interface name selects direct-server mode, where only the server
            // field is editable and shows the stripped server URL. A named interface selects
            // interface mode: the combo and interface URL field are enabled and the server field
            // is disabled.
            if (trustpoint.getOcspInterfaceName() == null || trustpoint.getOcspInterfaceName().equals("")) {
                advancedTab.interfaceBox.setSelected(false);
                advancedTab.interfaceCombo.setEnabled(false);
                advancedTab.interfaceCombo.setSelectedIndex(0);
                advancedTab.ocspInterfaceUrlField.setEnabled(false);
                advancedTab.ocspServerField.setEnabled(true);
                advancedTab.ocspServerField.setText(url);
            } else {
                advancedTab.interfaceBox.setSelected(true);
                advancedTab.interfaceCombo.setSelectedItem(trustpoint.getOcspInterfaceName());
                advancedTab.interfaceCombo.setEnabled(true);
                advancedTab.ocspInterfaceUrlField.setEnabled(true);
                advancedTab.ocspInterfaceUrlField.setText(inetUrl);
                advancedTab.ocspServerField.setEnabled(false);
            }

            // These boxes mirror trustpoint flags one to one; the three usage boxes show whether
            // each validation usage is present.
            advancedTab.disableNonceBox.setSelected(trustpoint.getNonceExtension());
            advancedTab.acceptIssuedBox.setSelected(trustpoint.getEnableAcceptCert());
            advancedTab.acceptSubordinateBox.setSelected(trustpoint.getAcceptSubordinates());
            advancedTab.sslClientBox.setSelected(trustpoint.hasSslClientUsage());
            advancedTab.sslServerBox.setSelected(trustpoint.hasSslServerUsage());
            advancedTab.ipsecClientBox.setSelected(trustpoint.hasIpsecClientUsage());
        }
    }

    /**
     * Validators run in tab order and stop at the first failure; each switches to its own tab and
     * shows its own message. Nothing is written to the trustpoint unless all three pass.
     */
    @Override
    public boolean validateAndApply() {
        if (!revocationTab.validateRevocation()) {
            return false;
        }

        if (!policyMethodTab.validatePolicyMethod()) {
            return false;
        }

        if (!validateAdvancedTab()) {
            return false;
        }

        saveAdvancedTab();
        return true;
    }

    /**
     * Writes every tab, not only Advanced: OCSP rules first, then the revocation and policy/method
     * tabs, then the advanced fields. It reads trustpoint without a null check, so a trustpoint
     * must be set before it is called.
     */
    public void saveAdvancedTab() {
        // Each rule in the OCSP table's container is added to the trustpoint's OCSP rule
        // collection with addEntry.
        Enumeration e = ((KeyedCollection) ocspRules.getContainer()).getValueEnumeration();
        while (e.hasMoreElements()) {
            OcspOverride rule = (OcspOverride) e.nextElement();
            trustpoint.getOcspRules().addEntry(rule);
        }

        revocationTab.saveToTrustpoint();
        policyMethodTab.saveToTrustpoint();

        if (advancedTab.requiredButton.isSelected()) {
            trustpoint.setCrlPolicy(3);
        } else if (advancedTab.optionalButton.isSelected()) {
            trustpoint.setCrlPolicy(2);
        } else {
            trustpoint.setCrlPolicy(1);
        }

        trustpoint.getCrlRetrival().setCacheRefreshTimeFromString(advancedTab.cacheRefreshField.getText().trim());
        trustpoint.getCrlRetrival().setEnforceNextUpdate(advancedTab.enforceNextUpdateBox.isSelected());
        String url = advancedTab.ocspServerField.getText().trim();


        if (!(url.equals("")) && url.length() > 0 && !url.startsWith("http://")) {
            url = httpPrefix + url;
        }

        String inetUrl = advancedTab.ocspInterfaceUrlField.getText().trim();


        // Same rule as the server URL above, applied to the interface URL.
        if (!(inetUrl.equals("")) && inetUrl.length() > 0 && !inetUrl.startsWith("http://")) {
            inetUrl = httpPrefix + inetUrl;
        }

        // With the interface box off, the combo sits on its leading empty entry, so the stored
        // interface name is "".
        trustpoint.setOcspInterfaceName(advancedTab.interfaceCombo.getSelectedItem().toString());
        trustpoint.setOcspInterfaceURL(inetUrl);
        trustpoint.setOcspServerURL(url);
        trustpoint.setNonceExtension(advancedTab.disableNonceBox.isSelected());
        trustpoint.setEnableAcceptCert(advancedTab.acceptIssuedBox.isSelected());
        trustpoint.setAcceptSubordinates(advancedTab.acceptSubordinateBox.isSelected());

        // Each usage box adds or removes one validation usage value: 16 for the IPsec client box,
        // 8 for SSL client and 32 for SSL server. Both branches are written, so unchecking a box
        // clears a usage the trustpoint already had.
        if (advancedTab.ipsecClientBox.isSelected()) {
            trustpoint.addValidationUsage(16);
        } else {
            trustpoint.removeValidationUsage(16);
        }

        if (advancedTab.sslClientBox.isSelected()) {
            trustpoint.addValidationUsage(8);
        } else {
            trustpoint.removeValidationUsage(8);
        }

        if (advancedTab.sslServerBox.isSelected()) {
            trustpoint.addValidationUsage(32);
        } else {
            trustpoint.removeValidationUsage(32);
        }
    }

    /**
     * The checks run in this order: cache refresh time, then the interface-mode fields, then the
     * direct server URL. The first failure focuses the offending field and returns false.
     */
    public boolean validateAdvancedTab() {
        int result = 0;
        String prompt = null;
        String cacheString = advancedTab.cacheRefreshField.getText().trim();

        // A NumberFormatException is folded into result 16, so non-numeric text gets the same
        // range message as an out-of-range number. Result 2 is the empty case.
        try {
            result = CrlConfig.validateCacheRefreshTime(cacheString);
        } catch (NumberFormatException e) {
            result = 16;
        }

        if (result == 2) {
            prompt = "Cache Time cannot be empty.";
        } else if (result == 16) {
            prompt = "Cache Refresh Time must be in the range of 1 to 1440 minutes.";
        }

        // For the cache time the user is offered the default value instead of a plain error. The
        // Advanced tab is selected first so the dialog appears over the field it concerns.
        if (prompt != null) {
            tabs.tabbedPane.setSelectedIndex(tabs.tabbedPane.indexOfTab("Advanced"));
            promptUseDefault(prompt, advancedTab.cacheRefreshField, CrlConfig.DEFAULT_CACHE_REFRESH_TIME + "");
            return false;
        }

        if (advancedTab.interfaceBox.isSelected()) {
            if (advancedTab.interfaceCombo.getSelectedItem().equals("")) {
                showError("Interface Name cannot be empty.", advancedTab.interfaceCombo);
                return false;
            } else if (advancedTab.ocspInterfaceUrlField.getText().trim().isEmpty()) {
                showError("Server URL cannot be empty", advancedTab.ocspInterfaceUrlField);
                return false;
            } else if (!advancedTab.ocspInterfaceUrlField.getText().trim().isEmpty() && (CaEnrollment
                    .validateHttpUrl(httpPrefix + advancedTab.ocspInterfaceUrlField.getText().trim()) == 19)) {
                showError("Server URL must contain a hostname.", advancedTab.ocspInterfaceUrlField);
                return false;
            }
        }

        // The direct server field is checked even in interface mode, where it is disabled; an
        // empty field passes.
        if (!advancedTab.ocspServerField.getText().trim().isEmpty() && (CaEnrollment
                .validateHttpUrl(httpPrefix + advancedTab.ocspServerField.getText().trim()) == 19)) {
            showError("Server URL must contain a hostname.", advancedTab.ocspServerField);
            return false;
        }

        return true;
    }

    /**
     * With a null default this is just an error dialog. Otherwise a question is appended and a
     * Yes/No dialog is shown: result 1 writes the default into the field and returns true. Any
     * other answer selects the field text, focuses it for correction and returns false.
     */
    public boolean promptUseDefault(String message, JTextField c, String defaultValue) {
        if (defaultValue == null) {
            showError(message, c);
        } else {
            message += " The default value is " + defaultValue + ". Do you want to use the default?";

            int result = DialogHelper.showChoiceDialog(tabs, "Error", message,
                    2, "Yes", "No", null, null, null);

            if (result == 1) {
                c.setText(defaultValue);
                return true;
            }

            c.selectAll();
            c.requestFocus();
        }

        return false;
    }

    /**
     * Errors go through InputValidator so the dialog also moves focus to the given component.
     */
    public void showError(String prompt, Component c) {
        InputValidator.showErrorAndFocus(this, c, prompt);
    }

    public void showMessage(String prompt) {
        MessageDialogs.showMessageDialog(this, prompt, 2);
    }

    /**
     * A null backup means no trustpoint was loaded, so any non-null trustpoint counts as modified.
     * Otherwise the live trustpoint, which saveAdvancedTab writes into, is compared with the
     * snapshot through equals.
     */
    public boolean isModified() {
        if (backup == null) {
            return trustpoint == null ? false : true;
        } else {
            return !(backup.equals(trustpoint));
        }
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    /**
     * Returns a help topic key chosen from the title of the selected tab; an unrecognised title
     * falls back to the revocation check key.
     */
    @Override
    public String getCaption() {
        String title = tabs.tabbedPane.getTitleAt(tabs.tabbedPane.getSelectedIndex());

        String topicKey = "revocation_check_tab";

        if (title.equals("Revocation Check")) {
            topicKey = "revocation_check_tab";
        } else if (title.equals("CRL Retrieval Policy")) {
            topicKey = "crl_retrieval_policy_tab";
        } else if (title.equals("CRL Retrieval Method")) {
            topicKey = "crl_retrieval_methods_tab";
        } else if (title.equals("OCSP Rules")) {
            topicKey = "ocsp_rules_add";
        } else if (title.equals("CRL Distribution Point")) {
            topicKey = "cdp_rules_add";
        } else if (title.equals("Advanced")) {
            topicKey = "adv_crl_ocsp_settings";
        }

        return topicKey;
    }

    /**
     * Drives the CRL Retrieval Policy and CRL Retrieval Method tabs: the ordered list of static
     * CRL URLs and the LDAP settings, their validation, and their saving into the trustpoint's
     * CrlConfig. It listens to its own buttons, check boxes, list selection and key releases in
     * the LDAP server field.
     */
    class PolicyMethodTab implements ActionListener, ItemListener, KeyListener,
            javax.swing.event.ListSelectionListener {
        InspectFormPanel policyPanel;
        CrlRetrievalPanel methodPanel;
        /**
         * Assigned from the trustpoint in saveToTrustpoint; holds the CrlConfig that method writes
         * into.
         */
        CrlConfig policyConfig;

        PolicyMethodTab() {
            policyPanel = (InspectFormPanel) tabs.getTab("CRL Retrieval Policy");
            methodPanel = (CrlRetrievalPanel) tabs.getTab("CRL Retrieval Method");
            addListeners();
        }

        public void addListeners() {
            policyPanel.addButton.addActionListener(this);
            policyPanel.editButton.addActionListener(this);
            policyPanel.removeButton.addActionListener(this);
            policyPanel.moveUpButton.addActionListener(this);
            policyPanel.moveDownButton.addActionListener(this);

            policyPanel.staticUrlCheck.addItemListener(this);
            policyPanel.staticUrlList.addListSelectionListener(this);
            methodPanel.ldapCheck.addItemListener(this);
            methodPanel.nameField.addKeyListener(this);
            methodPanel.serverField.addKeyListener(this);
        }

        /**
         * Without a trustpoint: distribution-point policy on, static URLs off and empty,
         * LDAP/HTTP/SCEP switches from the CrlConfig defaults, and the LDAP port set to
         * LdapParameters.defaultPort.
         */
        public void loadFromTrustpoint() {
            if (trustpoint == null) {
                policyPanel.crlDistributionCheck.setSelected(true);
                policyPanel.staticUrlCheck.setSelected(false);
                ((DefaultListModel) policyPanel.staticUrlList.getModel()).clear();
                setPolicyEnabled(false);
                methodPanel.ldapCheck.setSelected(CrlConfig.DEFAULT_ENABLE_LDAP);
                methodPanel.httpCheck.setSelected(CrlConfig.DEFAULT_ENABLE_HTTP);
                methodPanel.scepCheck.setSelected(CrlConfig.DEFAULT_ENABLE_SCEP);
                methodPanel.nameField.setText("");
                methodPanel.passwordField.setText("");
                methodPanel.confirmPasswordField.setText("");
                methodPanel.serverField.setText("");
                methodPanel.portField.setText(LdapParameters.defaultPort + "");
                setMethodEnabled(CrlConfig.DEFAULT_ENABLE_LDAP);
            } else {
                policyPanel.crlDistributionCheck.setSelected(trustpoint.getCrlRetrival().isEnableCRLDistributionPoint
                        ());
                policyPanel.staticUrlCheck.setSelected(trustpoint.getCrlRetrival().isEnableStaticURLConf());
                // Static URLs are held in slots; null slots are skipped, so the list shows only
                // configured URLs, in slot order.
                String[] staticUrls = trustpoint.getCrlRetrival().getStaticUrlSlots();
                ((DefaultListModel) policyPanel.staticUrlList.getModel()).clear();

                for (int k = 0; k < staticUrls.length; k++) {
                    if (staticUrls[k] != null) {
                        ((DefaultListModel) policyPanel.staticUrlList.getModel()).addElement(staticUrls[k]);
                    }
                }

                setPolicyEnabled(trustpoint.getCrlRetrival().isEnableStaticURLConf());
                methodPanel.ldapCheck.setSelected(trustpoint.getCrlRetrival().isEnableLDAP());
                methodPanel.nameField.setText(trustpoint.getCrlRetrival().getLdapParameters().getName());
                methodPanel.passwordField.setText(trustpoint.getCrlRetrival().getLdapParameters().getPassword());
                methodPanel.confirmPasswordField.setText(trustpoint.getCrlRetrival().getLdapParameters().getPassword());
                methodPanel.serverField.setText(trustpoint.getCrlRetrival().getLdapParameters().getDefaultServerName()
                        + "");
                methodPanel.portField.setText(trustpoint.getCrlRetrival().getLdapParameters().getDefaultPort() + "");
                // setMethodEnabled must run after the server field is filled, because it decides
                // whether the port is editable from that text.
                setMethodEnabled(trustpoint.getCrlRetrival().isEnableLDAP());
                methodPanel.httpCheck.setSelected(trustpoint.getCrlRetrival().isEnableHTTP());
                methodPanel.scepCheck.setSelected(trustpoint.getCrlRetrival().isEnableSCEP());
            }
        }


        /**
         * Enabling turns on the whole static URL panel and, if the list has entries, selects the
         * first when none is selected and then sets the move buttons. Disabling clears the panel
         * only when the check box is off. When the box is still on, as after removing the last
         * URL, only the list buttons are turned off and Add stays usable.
         */
        public void setPolicyEnabled(boolean enabled) {
            if (enabled) {
                InputValidator.setContainerEnabled(policyPanel.staticUrlPanel, true);

                if (policyPanel.staticUrlList.getModel().getSize() == 0) {
                    policyPanel.editButton.setEnabled(false);
                    policyPanel.removeButton.setEnabled(false);
                    policyPanel.moveUpButton.setEnabled(false);
                    policyPanel.moveDownButton.setEnabled(false);
                } else {
                    if (policyPanel.staticUrlList.getSelectedIndex() == -1) {
                        policyPanel.staticUrlList.setSelectedIndex(0);
                    }

                    policyPanel.editButton.setEnabled(true);
                    policyPanel.removeButton.setEnabled(true);
                    updateStaticUrlButtons();
                }
            } else if (!(policyPanel.staticUrlCheck.isSelected())) {
                InputValidator.setContainerEnabled(policyPanel.staticUrlPanel, false);
            } else {
                if (policyPanel.staticUrlList.getModel().getSize() == 0) {
                    policyPanel.editButton.setEnabled(false);
                    policyPanel.removeButton.setEnabled(false);
                    policyPanel.moveUpButton.setEnabled(false);
                    policyPanel.moveDownButton.setEnabled(false);
                }
            }
        }

        /**
         * Dispatches the five static URL buttons by event source.
         */
        public void actionPerformed(ActionEvent event) {
            if (event.getSource() == policyPanel.addButton) {
                addStaticUrl();
            } else if (event.getSource() == policyPanel.editButton) {
                editStaticUrl();
            } else if (event.getSource() == policyPanel.removeButton) {
                removeStaticUrl();
            } else if (event.getSource() == policyPanel.moveUpButton) {
                moveStaticUrlUp();
            } else if (event.getSource() == policyPanel.moveDownButton) {
                moveStaticUrlDown();
            }
        }

        public void keyTyped(KeyEvent event) {

        }

        public void keyPressed(KeyEvent event) {

        }

        /**
         * The LDAP port is editable only while the server field holds non-blank text.
         * validatePolicyMethod and saveToTrustpoint both use that editability to decide whether
         * server and port are used.
         */
        public void keyReleased(KeyEvent event) {
            int i = 0;

            if (event.getSource() == methodPanel.serverField) {
                boolean editable = methodPanel.serverField.getText().trim().length() > 0;
                methodPanel.portField.setEditable(editable);
                methodPanel.portField.setEnabled(editable);
            }
        }

        public void addStaticUrl() {
            if (policyPanel.staticUrlList.getModel().getSize() >= CrlConfig.MAX_STATIC_URLS) {
                showMessage("No more than five static URLs can be configured.");
            } else {
                StaticUrlDialog dialog = new StaticUrlDialog();
                dialog.protocolCombo.setSelectedIndex(0);
                int result = DialogHelper.showInputDialog(policyPanel, "Add Static URL", dialog,
                        createStaticUrlValidator(dialog));

                if (result == 1) {
                    String url = dialog.urlField.getText().trim();

                    if (url.indexOf('/') == -1) {
                        url = url + "/";
                    }

                    ((DefaultListModel) policyPanel.staticUrlList.getModel()).addElement(dialog.protocolCombo
                            .getSelectedItem() + "://" + url);
                    policyPanel.staticUrlList.setSelectedIndex(policyPanel.staticUrlList.getModel().getSize() - 1);

                    // For the first URL the edit/remove buttons are still off from
                    // setPolicyEnabled, so it is called again to turn them on. With more entries
                    // only the move buttons need updating.
                    if (policyPanel.staticUrlList.getModel().getSize() == 1) {
                        setPolicyEnabled(true);
                    } else {
                        updateStaticUrlButtons();
                    }
                }
            }
        }

        /**
         * The selected entry is split at its first "://" into protocol and remainder to prefill
         * the dialog; entries made by addStaticUrl always contain that separator. On OK the edit
         * replaces the entry at the same index, using the same trailing "/" rule as add.
         */
        public void editStaticUrl() {
            StaticUrlDialog dialog = new StaticUrlDialog();
            int index = policyPanel.staticUrlList.getSelectedIndex();
            String selection = (String) policyPanel.staticUrlList.getSelectedValue();
            String protocol = selection.substring(0, selection.indexOf("://"));
            dialog.protocolCombo.setSelectedItem(protocol);
            dialog.urlField.setText(selection.substring(selection.indexOf("://") + "://".length()));

            int result = DialogHelper.showEditInputDialog("Edit Static URL", dialog, createStaticUrlValidator(dialog));

            if (result == 1) {
                String url = dialog.urlField.getText().trim();

                if (url.indexOf('/') == -1) {
                    url = url + "/";
                }

                ((DefaultListModel) policyPanel.staticUrlList.getModel()).setElementAt(dialog.protocolCombo
                        .getSelectedItem() + "://" + url, index);
                policyPanel.staticUrlList.setSelectedIndex(index);
            }
        }

        /**
         * After a removal the first remaining URL is selected. If the list becomes empty,
         * setPolicyEnabled(false) turns off the list buttons while the static URL box is still
         * checked.
         */
        public void removeStaticUrl() {
            ((DefaultListModel) policyPanel.staticUrlList.getModel()).removeElementAt(policyPanel.staticUrlList
                    .getSelectedIndex());

            if (policyPanel.staticUrlList.getModel().getSize() == 0) {
                setPolicyEnabled(false);
            } else {
                policyPanel.staticUrlList.setSelectedIndex(0);
            }

            updateStaticUrlButtons();
        }

        /**
         * Swaps the selected URL with the one above and keeps it selected; at index 0 nothing
         * moves. Example: [A, B, C] with C selected becomes [A, C, B] with index 1 selected.
         */
        public void moveStaticUrlUp() {
            int index = policyPanel.staticUrlList.getSelectedIndex();

            if (index > 0) {
                int newIndex = policyPanel.staticUrlList.getSelectedIndex() - 1;
                String item = (String) policyPanel.staticUrlList.getModel().getElementAt(index);
                String otherItem = (String) policyPanel.staticUrlList.getModel().getElementAt(newIndex);
                ((DefaultListModel) policyPanel.staticUrlList.getModel()).setElementAt(item, newIndex);
                ((DefaultListModel) policyPanel.staticUrlList.getModel()).setElementAt(otherItem, index);
                policyPanel.staticUrlList.setSelectedIndex(newIndex);
            }

            updateStaticUrlButtons();
        }

        /**
         * Mirror of moveStaticUrlUp towards the end of the list; the last entry does not move.
         */
        public void moveStaticUrlDown() {
            int index = policyPanel.staticUrlList.getSelectedIndex();

            if (index < policyPanel.staticUrlList.getModel().getSize() - 1) {
                int newIndex = policyPanel.staticUrlList.getSelectedIndex() + 1;
                String item = (String) policyPanel.staticUrlList.getModel().getElementAt(index);
                String otherItem = (String) policyPanel.staticUrlList.getModel().getElementAt(newIndex);
                ((DefaultListModel) policyPanel.staticUrlList.getModel()).setElementAt(item, newIndex);
                ((DefaultListModel) policyPanel.staticUrlList.getModel()).setElementAt(otherItem, index);
                policyPanel.staticUrlList.setSelectedIndex(newIndex);
            }

            updateStaticUrlButtons();
        }

        /**
         * Builds the validator for the static URL dialog. OK is refused only when the URL text is
         * empty (it is not trimmed here), cancel is always allowed, and it supplies the dialog's
         * help id.
         */
        public OrderableListListener createStaticUrlValidator(final StaticUrlDialog dialog) {
            return new OrderableListListener() {
                @Override
                public boolean validateAndApply() {
                    if (dialog.urlField.getText().length() <= 0) {
                        showMessage("URL must contain a hostname or IP address.");
                        return false;
                    }

                    return true;
                }

                @Override
                public boolean canCancel() {
                    return true;
                }

                @Override
                public String getHelpId() {
                    String topicKey = "ae_trustpoint_config_crl_retrieval_policy_add_edit_static_url";
                    return topicKey;
                }
            };
        }

        /**
         * Toggling the static URL box or the LDAP box enables or disables the controls that depend
         * on it.
         */
        public void itemStateChanged(ItemEvent event) {
            if (event.getSource() == policyPanel.staticUrlCheck) {
                if (policyPanel.staticUrlCheck.isSelected()) {
                    setPolicyEnabled(true);
                } else {
                    setPolicyEnabled(false);
                }
            } else if (event.getSource() == methodPanel.ldapCheck) {
                if (methodPanel.ldapCheck.isSelected()) {
                    setMethodEnabled(true);
                } else {
                    setMethodEnabled(false);
                }
            }
        }

        public void valueChanged(ListSelectionEvent event) {
            if (event.getSource() == policyPanel.staticUrlList) {
                updateStaticUrlButtons();
            }
        }

        /**
         * Does nothing on an empty list, leaving the states set by setPolicyEnabled. Otherwise
         * edit/remove follow whether anything is selected, and move up/down are off at the first
         * and last positions. Example: with 3 URLs and index 2 selected, up is on and down is off.
         */
        public void updateStaticUrlButtons() {
            if (policyPanel.staticUrlList.getModel().getSize() < 1) {
                return;
            }

            int index = policyPanel.staticUrlList.getSelectedIndex();
            policyPanel.editButton.setEnabled(index != -1);
            policyPanel.removeButton.setEnabled(index != -1);

            if (index == -1) {
                policyPanel.moveUpButton.setEnabled(false);
                policyPanel.moveDownButton.setEnabled(false);
            } else {
                if (index == 0) {
                    policyPanel.moveUpButton.setEnabled(false);
                } else if (!(policyPanel.moveUpButton.isEnabled())) {
                    policyPanel.moveUpButton.setEnabled(true);
                }

                if (index == policyPanel.staticUrlList.getModel().getSize() - 1) {
                    policyPanel.moveDownButton.setEnabled(false);
                } else if (!(policyPanel.moveDownButton.isEnabled())) {
                    policyPanel.moveDownButton.setEnabled(true);
                }
            }
        }

        /**
         * Switches the LDAP group as a whole. When enabled, the port field follows whether the
         * server field has any text; unlike keyReleased, this check does not trim the text.
         */
        public void setMethodEnabled(boolean enabled) {
            if (enabled) {
                InputValidator.setContainerEnabled(methodPanel.ldapGroup, true);

                if (methodPanel.serverField.getText().length() <= 0) {
                    methodPanel.portField.setEditable(false);
                    methodPanel.portField.setEnabled(false);
                } else {
                    methodPanel.portField.setEditable(true);
                    methodPanel.portField.setEnabled(true);
                }
            } else {
                InputValidator.setContainerEnabled(methodPanel.ldapGroup, false);
            }
        }

        /**
         * At least one retrieval policy must be checked. LDAP fields are validated only when LDAP
         * is on, in the order name, password, then server and port, and the method tab is selected
         * before each error.
         */
        public boolean validatePolicyMethod() {
            if (!(policyPanel.crlDistributionCheck.isSelected()) && !(policyPanel.staticUrlCheck.isSelected())) {
                tabs.tabbedPane.setSelectedIndex(tabs.tabbedPane.indexOfTab("CRL Retrieval Policy"));
                showError("Please select at least one CRL retrieval policy.", policyPanel.crlDistributionCheck);
                return false;
            }

            if (methodPanel.ldapCheck.isSelected()) {
                String message = null;
                String name = "";

                // A name that contains a space and is not wrapped in quotes at both ends is quoted
                // before validation. Example: cn admin becomes "cn admin", while "cn admin" is
                // kept as is. saveToTrustpoint applies the same rule.
                if (methodPanel.nameField.getText().trim().indexOf(" ") >= 0 && (!(methodPanel.nameField.getText()
                        .trim().startsWith("\""))
                        || !(methodPanel.nameField.getText().trim().endsWith("\"")))) {
                    name = "\"" + methodPanel.nameField.getText().trim() + "\"";
                } else {
                    name = methodPanel.nameField.getText().trim();
                }

                String password = new String(methodPanel.passwordField.getPassword()).trim();
                String confirmPassword = new String(methodPanel.confirmPasswordField.getPassword()).trim();
                int result = LdapParameters.validateName(name);

                // An empty name (result 2) is an error only when a password was typed; result 16
                // means too long.
                if (result == 2 && (password.length() > 0 || confirmPassword.length() > 0)) {
                    message = "Name cannot be empty when Password is specified.";
                } else if (result == 16) {
                    message = ValidationMessages.nameMaxLength;
                }

                if (message != null) {
                    tabs.tabbedPane.setSelectedIndex(tabs.tabbedPane.indexOfTab("CRL Retrieval Method"));
                    showError(message, methodPanel.nameField);
                    return false;
                }

                // Password checks run only when the name field has text. Result 2 means empty, 1
                // means it contains spaces and 16 means too long; after those, the two entries
                // must match.
                if (methodPanel.nameField.getText().length() > 0) {
                    result = LdapParameters.validatePassword(password);

                    if (result == 2) {
                        message = "Password cannot be empty when Name is specified.";
                    } else if (result == 1) {
                        message = "Password cannot contain spaces.";
                    } else if (result == 16) {
                        message = ValidationMessages.passwordMaxLength;
                    } else if (!(password.equals(confirmPassword))) {
                        message = "Password entries do not match.";
                    }

                    if (message != null) {
                        tabs.tabbedPane.setSelectedIndex(tabs.tabbedPane.indexOfTab("CRL Retrieval Method"));
                        showError(message, methodPanel.passwordField);
                        return false;
                    }
                }

                // Server and port are checked only while the port field is editable, that is,
                // while the server field has text. A non-numeric port is folded into result 16
                // like an out-of-range one, and the user is offered the default LDAP port.
                if (methodPanel.portField.isEditable()) {
                    String hostname = methodPanel.serverField.getText().trim();

                    if (hostname.indexOf(' ') != -1) {
                        showError("Default Server cannot contain spaces.", methodPanel.serverField);
                        return false;
                    }

                    try {
                        result = LdapParameters.validatePort2(methodPanel.portField.getText().trim());
                    } catch (NumberFormatException e) {
                        result = 16;
                    }

                    if (result == 2) {
                        message = "Default Port cannot be empty.";
                    } else if (result == 16) {
                        message = "Default Port must be in the range of 0 to 65535.";
                    }

                    if (message != null) {
                        tabs.tabbedPane.setSelectedIndex(tabs.tabbedPane.indexOfTab("CRL Retrieval Method"));
                        promptUseDefault(message, methodPanel.portField, LdapParameters.defaultPort + "");
                        return false;
                    }
                }
            }

            return true;
        }

        /**
         * Static URLs are replaced only when the static policy is checked: the slots are cleared
         * and refilled from the list in order, starting at slot 1. With the box off, the stored
         * slots are left as they were.
         */
        public void saveToTrustpoint() {
            policyConfig = trustpoint.getCrlRetrival();
            policyConfig.setEnableCRLDistributionPoint(policyPanel.crlDistributionCheck.isSelected());
            policyConfig.setEnableStaticURLConf(policyPanel.staticUrlCheck.isSelected());

            if (policyPanel.staticUrlCheck.isSelected()) {
                int numLines = policyPanel.staticUrlList.getModel().getSize();
                policyConfig.clearStaticUrls();

                for (int i = 0; i < numLines; i++) {
                    policyConfig.setStaticUrl(i + 1, (String) policyPanel.staticUrlList.getModel().getElementAt(i));
                }
            }

            policyConfig.setEnableLDAP(methodPanel.ldapCheck.isSelected());

            // LDAP credentials and server are rewritten only when LDAP is on. Name and password
            // are stored when the password field is editable, otherwise both are set empty. Server
            // and port are stored when the port field is editable, otherwise an empty server with
            // the default port is written.
            if (methodPanel.ldapCheck.isSelected()) {
                if (methodPanel.passwordField.isEditable()) {
                    String name = "";

                    if (methodPanel.nameField.getText().trim().indexOf(" ") >= 0 && (!(methodPanel.nameField.getText()
                            .trim().startsWith("\""))
                            || !(methodPanel.nameField.getText().trim().endsWith("\"")))) {
                        name = "\"" + methodPanel.nameField.getText().trim() + "\"";
                    } else {
                        name = methodPanel.nameField.getText().trim();
                    }

                    policyConfig.getLdapParameters().setNameAndPassword(name, new String(methodPanel.passwordField
                            .getPassword()).trim());
                } else {
                    policyConfig.getLdapParameters().setNameAndPassword("", "");
                }

                if (methodPanel.portField.isEditable()) {
                    policyConfig.getLdapParameters().setDefaultServerAndPort(methodPanel.serverField.getText().trim(),
                            methodPanel.portField.getText().trim());
                } else {
                    policyConfig.getLdapParameters().setDefaults("", LdapParameters.defaultPort);
                }
            }

            policyConfig.setEnableHTTP(methodPanel.httpCheck.isSelected());
            policyConfig.setEnableSCEP(methodPanel.scepCheck.isSelected());
        }
    }

    /**
     * Drives the Revocation Check tab: an available-methods list, an ordered list of methods to
     * use, their add/remove/move buttons, the check/no-check radios and the valid-if-unavailable
     * box. Methods move between the lists as display labels and are turned back into values
     * through methodLabels on save.
     */
    class RevocationCheckTab implements ActionListener, ItemListener,
            javax.swing.event.ListSelectionListener {
        /**
         * Maps display labels to the names in CaTrustpoint.REVOCATION_METHOD_NAMES. Entry 0 has a
         * blank label and is never offered, since the available list is filled from index 1.
         */
        private final OptionMap methodLabels = new OptionMap(new String[][]
                {{" ", CaTrustpoint.REVOCATION_METHOD_NAMES[0]},
                        {"CRL", CaTrustpoint.REVOCATION_METHOD_NAMES[1]},
                        {"OCSP", CaTrustpoint.REVOCATION_METHOD_NAMES[2]},
                        {"CDP", CaTrustpoint.REVOCATION_METHOD_NAMES[3]}});

        private RevocationCheckPanel revocationPanel;
        InspectFormPanel policyPanel;
        CrlConfig policyConfig;

        RevocationCheckTab() {
            revocationPanel = (RevocationCheckPanel) tabs.getTab("Revocation Check");
            addListeners();
        }

        public void addListeners() {
            revocationPanel.noCheckRadio.addItemListener(this);
            revocationPanel.checkRadio.addItemListener(this);

            revocationPanel.availableList.addListSelectionListener(this);
            revocationPanel.orderList.addListSelectionListener(this);
            revocationPanel.addButton.addActionListener(this);
            revocationPanel.removeButton.addActionListener(this);
            revocationPanel.moveUpButton.addActionListener(this);
            revocationPanel.moveDownButton.addActionListener(this);

            revocationPanel.validIfUnavailableBox.addActionListener(this);
        }

        /**
         * Both lists are cleared, and the available list is refilled from the full or the short
         * method-name table depending on feature 492. Each method stored in the trustpoint is then
         * moved, in stored order, from available to ordered. Without a trustpoint, checking is off
         * and the ignore-errors box is checked.
         */
        public void loadFromTrustpoint() {
            boolean enabled = false;
            boolean ignoreErrors = true;
            ((DefaultListModel) revocationPanel.availableList.getModel()).clear();
            ((DefaultListModel) revocationPanel.orderList.getModel()).clear();

            if (!MainFrameController.currentDevice().isFeatureEnabled(492)) {

                for (int i = 1; i < CaTrustpoint.REVOCATION_METHOD_NAMES.length; i++) {
                    ((DefaultListModel) revocationPanel.availableList.getModel()).addElement(methodLabels
                            .getLabel(CaTrustpoint.REVOCATION_METHOD_NAMES[i]));
                }

            } else {

                for (int i = 1; i < CaTrustpoint.REVOCATION_METHOD_NAMES_SHORT.length; i++) {
                    ((DefaultListModel) revocationPanel.availableList.getModel()).addElement(methodLabels
                            .getLabel(CaTrustpoint.REVOCATION_METHOD_NAMES_SHORT[i]));
                }

            }
            if (trustpoint != null) {
                enabled = trustpoint.getRevocationCheck();
                ignoreErrors = trustpoint.getIgnoreRevocationCheckErrors();
                Vector methods = trustpoint.getRevocationMethods();

                for (int i = 0; i < methods.size(); i++) {
                    String selected = methodLabels.getLabel(methods.elementAt(i).toString());
                    ((DefaultListModel) revocationPanel.orderList.getModel()).addElement(selected);
                    ((DefaultListModel) revocationPanel.availableList.getModel()).removeElement(selected);
                }
            }

            if (enabled) {
                revocationPanel.checkRadio.setSelected(true);
            } else {
                revocationPanel.noCheckRadio.setSelected(true);
            }

            setRevocationEnabled(enabled);
            revocationPanel.validIfUnavailableBox.setSelected(ignoreErrors);
        }

        /**
         * Enables the methods panel, then sets the ignore-errors box. With feature 465 and the
         * check radio on, the box is enabled only while no method is chosen; in the other cases it
         * follows the flag. Button states are refreshed last.
         */
        private void setRevocationEnabled(boolean enabled) {
            InputValidator.setContainerEnabled(revocationPanel.methodsPanel, enabled);

            if (MainFrameController.currentDevice().isFeatureEnabled(465)) {

                if (revocationPanel.checkRadio.isSelected()) {
                    updateCertValidEnabled();
                } else {
                    revocationPanel.validIfUnavailableBox.setEnabled(enabled);
                }

            } else {
                revocationPanel.validIfUnavailableBox.setEnabled(enabled);
            }

            updateButtons();
        }

        /**
         * Acts only while checking is on. Add needs a non-empty available list with a selection,
         * and remove needs a non-empty ordered list with a selection. Move up is off at index 0
         * and move down at the last index. The closing selection checks override the size-based
         * choices. Example: two ordered methods with index 1 selected gives remove and up on, down
         * off.
         */
        public void updateButtons() {
            if (!(revocationPanel.checkRadio.isSelected())) {
                return;
            }

            switch (((DefaultListModel) revocationPanel.availableList.getModel()).size()) {
                case 0:
                    revocationPanel.addButton.setEnabled(false);
                    break;
                default:
                    revocationPanel.addButton.setEnabled(true);
            }

            switch (((DefaultListModel) revocationPanel.orderList.getModel()).size()) {
                case 0:
                    revocationPanel.removeButton.setEnabled(false);
                    revocationPanel.moveUpButton.setEnabled(false);
                    revocationPanel.moveDownButton.setEnabled(false);
                    break;
                case 1:
                    revocationPanel.removeButton.setEnabled(true);
                    revocationPanel.moveUpButton.setEnabled(false);
                    revocationPanel.moveDownButton.setEnabled(false);
                    break;
                default:
                    revocationPanel.removeButton.setEnabled(true);

                    if (revocationPanel.orderList.getSelectedIndex() == 0) {
                        revocationPanel.moveUpButton.setEnabled(false);
                    } else {
                        revocationPanel.moveUpButton.setEnabled(true);
                    }

                    int numItems = ((DefaultListModel) revocationPanel.orderList.getModel()).size();

                    if (revocationPanel.orderList.getSelectedIndex() == numItems - 1) {
                        revocationPanel.moveDownButton.setEnabled(false);
                    } else {
                        revocationPanel.moveDownButton.setEnabled(true);
                    }
            }

            if (revocationPanel.availableList.getSelectedIndex() < 0) {
                revocationPanel.addButton.setEnabled(false);
            }

            if (revocationPanel.orderList.getSelectedIndex() < 0) {
                revocationPanel.removeButton.setEnabled(false);
                revocationPanel.moveUpButton.setEnabled(false);
                revocationPanel.moveDownButton.setEnabled(false);
            }
        }

        /**
         * Add and remove change the ordered list's size, so the ignore-errors box is rechecked
         * after them; moves keep the size and skip that.
         */
        public void actionPerformed(ActionEvent event) {
            if (event.getSource() == revocationPanel.addButton) {
                addRevocationMethod();

                updateCertValidEnabled();
            } else if (event.getSource() == revocationPanel.removeButton) {
                removeRevocationMethod();
                updateCertValidEnabled();
            } else if (event.getSource() == revocationPanel.moveUpButton) {
                moveMethodUp();
            } else if (event.getSource() == revocationPanel.moveDownButton) {
                moveMethodDown();
            }
        }

        /**
         * Under feature 465 the valid-if-unavailable box is enabled only while the ordered list is
         * empty; without that feature this does nothing.
         */
        public void updateCertValidEnabled() {

            if (MainFrameController.currentDevice().isFeatureEnabled(465)) {
                if (revocationPanel.orderList.getModel().getSize() >= 1) {
                    revocationPanel.validIfUnavailableBox.setEnabled(false);
                } else {
                    revocationPanel.validIfUnavailableBox.setEnabled(true);
                }
            }

        }

        /**
         * Moves the selected available method to the end of the ordered list and selects it there;
         * nothing happens without a selection.
         */
        public void addRevocationMethod() {
            int index = revocationPanel.availableList.getSelectedIndex();

            if (index < 0) {
                return;
            }

            String object = ((DefaultListModel) revocationPanel.availableList.getModel()).elementAt(index).toString();
            ((DefaultListModel) revocationPanel.orderList.getModel()).addElement(object);
            ((DefaultListModel) revocationPanel.availableList.getModel()).removeElement(object);

            index = ((DefaultListModel) revocationPanel.orderList.getModel()).size() - 1;
            revocationPanel.orderList.setSelectedIndex(index);
            updateButtons();
        }

        /**
         * The reverse of add: the selected ordered method goes to the end of the available list
         * and is selected there. As a result the available list can end up in a different order
         * from the method table.
         */
        public void removeRevocationMethod() {
            int index = revocationPanel.orderList.getSelectedIndex();

            if (index < 0) {
                return;
            }

            String object = ((DefaultListModel) revocationPanel.orderList.getModel()).elementAt(index).toString();
            ((DefaultListModel) revocationPanel.availableList.getModel()).addElement(object);
            ((DefaultListModel) revocationPanel.orderList.getModel()).removeElement(object);

            index = ((DefaultListModel) revocationPanel.availableList.getModel()).size() - 1;
            revocationPanel.availableList.setSelectedIndex(index);
            updateButtons();
        }

        /**
         * Swaps the selected method with the previous one and keeps the selection on the moved
         * item. updateButtons runs only when something moved.
         */
        public void moveMethodUp() {
            int index = revocationPanel.orderList.getSelectedIndex();

            if (index > 0) {
                String moveObject = ((DefaultListModel) revocationPanel.orderList.getModel()).elementAt(index)
                        .toString();

                String object = ((DefaultListModel) revocationPanel.orderList.getModel()).elementAt(index - 1)
                        .toString();

                ((DefaultListModel) revocationPanel.orderList.getModel()).setElementAt(moveObject, index - 1);
                ((DefaultListModel) revocationPanel.orderList.getModel()).setElementAt(object, index);

                revocationPanel.orderList.setSelectedIndex(index - 1);
                updateButtons();
            }
        }

        /**
         * Mirror of moveMethodUp towards the end of the list.
         */
        public void moveMethodDown() {
            int index = revocationPanel.orderList.getSelectedIndex();

            if (index < ((DefaultListModel) revocationPanel.orderList.getModel()).size() - 1) {
                String moveObject = ((DefaultListModel) revocationPanel.orderList.getModel()).elementAt(index)
                        .toString();

                String object = ((DefaultListModel) revocationPanel.orderList.getModel()).elementAt(index + 1)
                        .toString();

                ((DefaultListModel) revocationPanel.orderList.getModel()).setElementAt(moveObject, index + 1);
                ((DefaultListModel) revocationPanel.orderList.getModel()).setElementAt(object, index);
                revocationPanel.orderList.setSelectedIndex(index + 1);
                updateButtons();
            }
        }

        /**
         * Whichever radio fires, the enabled state is set from the radio that is now selected.
         */
        public void itemStateChanged(ItemEvent event) {
            if (event.getSource() == revocationPanel.checkRadio) {
                if (revocationPanel.checkRadio.isSelected()) {
                    setRevocationEnabled(true);
                } else {
                    setRevocationEnabled(false);
                }
            } else if (event.getSource() == revocationPanel.noCheckRadio) {
                if (revocationPanel.noCheckRadio.isSelected()) {
                    setRevocationEnabled(false);
                } else {
                    setRevocationEnabled(true);
                }
            }
        }

        public void valueChanged(ListSelectionEvent event) {
            if (event.getSource() == revocationPanel.availableList || event.getSource() == revocationPanel.orderList) {
                updateButtons();
            }
        }

        /**
         * Checking enabled with no method chosen is accepted only when the valid-if-unavailable
         * box is checked.
         */
        public boolean validateRevocation() {
            if (revocationPanel.checkRadio.isSelected() && revocationPanel.orderList.getModel().getSize() == 0
                    && !revocationPanel.validIfUnavailableBox.isSelected()) {
                MessageDialogs.showMessageDialog(this, "You should either select one revocation method or " +
                                "select certificate valid checkbox.",
                        2);
                return false;
            }

            return true;
        }

        /**
         * Methods are stored in the order shown, each label turned back into its method value with
         * getValue.
         */
        public void saveToTrustpoint() {
            trustpoint.setRevocationCheck(revocationPanel.checkRadio.isSelected());
            trustpoint.setIgnoreRevocationCheckErrors(revocationPanel.validIfUnavailableBox.isSelected());
            Vector values = new Vector();

            for (int i = 0; i < ((DefaultListModel) revocationPanel.orderList.getModel()).size(); i++) {
                values.add(methodLabels.getValue(((DefaultListModel) revocationPanel.orderList.getModel())
                        .getElementAt(i).toString()));
            }

            trustpoint.setRevocationMethods(values);
        }
    }

    /**
     * Toggling the interface box switches OCSP mode: the combo and interface URL field follow the
     * box and the server field does the opposite. Each toggle also resets the combo to the empty
     * entry and clears the interface URL, while the server field keeps its text.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == advancedTab.interfaceBox) {
            advancedTab.interfaceCombo.setEnabled(advancedTab.interfaceBox.isSelected());
            advancedTab.interfaceCombo.setSelectedIndex(0);

            advancedTab.ocspInterfaceUrlField.setText("");
            advancedTab.ocspInterfaceUrlField.setEnabled(advancedTab.interfaceBox.isSelected());
            advancedTab.ocspServerField.setEnabled(!advancedTab.interfaceBox.isSelected());
        }
    }

}
