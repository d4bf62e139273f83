/*
 * Binds the trust pool policy form to the current device's TrustPoolPolicy. refresh() snapshots
 * the policy and copies its values into the revocation, matching-rule, CRL cache and auto-import
 * widgets. isActive() validates the widgets and asks for confirmation where needed, and writes the
 * values back through saveSettings() only when every check passes. isModified() compares against
 * the snapshot from refresh(), so refresh, directly or through setCertificate, must run before
 * edits are judged. The constructor's listeners fill defaults, toggle the auto-import fields and
 * reopen the rule dialog.
 */
package com.cisco.pdm.trustpool.ui;

import com.cisco.pdm.pdmdata.crypto.CertificateMap;
import com.cisco.pdm.pdmdata.crypto.CertificateMapStore;
import com.cisco.pdm.pdmdata.trustpool.TrustPoolConfig;
import com.cisco.pdm.pdmdata.trustpool.TrustPoolPolicy;
import com.cisco.pdm.pdmdata.crypto2.CrlConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.CertificateMatchingRulesDialog;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class TrustpoolPolicyController implements ReorderableItems {
    private ManagerApplet parent;
    private TrustpoolPolicyPanel policyPanel = new TrustpoolPolicyPanel();
    RevocationPanel revocationPanel;
    private CertMapExemptPanel matchingRule1;
    private CertMapExemptPanel matchingRule2;
    private CacheRefreshPanel cachePanel;
    private ImportUrlPanel autoImportPanel;
    
    /**
     * Built in the field initializer from the same policyPanel, so revocation loading, validation
     * and saving work on the panel this controller owns.
     */
    private RevocationController formHelper = new RevocationController(policyPanel);
    /**
     * Read from whichever device is current when the controller is constructed. certificate starts
     * as that store's policy, and setCertificate can replace it later.
     */
    TrustPoolConfig certStore = MainFrameController.currentDevice().getTrustPoolConfig();
    TrustPoolPolicy certificate = certStore.getPolicy();
    /**
     * Detached copy of certificate taken during refresh. It stays null until refresh runs, and
     * also when certificate is null.
     */
    TrustPoolPolicy originalCertificate;
    /**
     * Read once at construction. Feature id 267 decides whether isActive runs the extra
     * auto-import confirmations.
     */
    private boolean smartLicensingEnabled = MainFrameController.currentDevice().isFeatureEnabled(267);
    
    /**
     * Copies the sub-panel references out of policyPanel and wires the listeners but loads no
     * values, so call refresh or setCertificate before showing the form.
     */
    public TrustpoolPolicyController(ManagerApplet parent) {
        revocationPanel = policyPanel.revocationPanel;
        matchingRule1 = policyPanel.matchingRule1;
        matchingRule2 = policyPanel.matchingRule2;
        cachePanel = policyPanel.cachePanel;
        autoImportPanel = policyPanel.autoImportPanel;
        
        this.parent = parent;
        
        matchingRule1.manageButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent event) {
                onMatchingRule1Changed();
            }
        });
        
                autoImportPanel.timeDefaultButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent event) {
                // Only the time field is set to the default. The checkbox, URL and protocol are
                // left as they are.
                String time = "22:00:00";
                autoImportPanel.timeField.setText(time);
            }
        });
        
        autoImportPanel.urlDefaultButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent event) {
                // Fills in the host and path without a scheme. Index 0 of protocolBox supplies the
                // scheme that buildUrl later puts in front.
                String url = "www.cisco.com/security/pki/trs/ios_core.p7b";
                autoImportPanel.urlField.setText(url);
                // set the protocol box to default values
                autoImportPanel.protocolBox.setSelectedIndex(0);
                
            }
        });
        
        autoImportPanel.autoImportCheck.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent event) {
                                
                setAutoImportFieldsEnabled(autoImportPanel.autoImportCheck.isSelected());
            }
        });
        
        matchingRule2.manageButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent event) {
                onMatchingRule2Changed();
            }
        });
       
    }
    
    /**
     * Each call passes one component, and ExtendedFormBuilder.setRowEnabled applies the enabled
     * state to the form row that holds it.
     */
    public void setAutoImportFieldsEnabled(boolean enabled) {
        ExtendedFormBuilder.setRowEnabled(autoImportPanel.timeLabel, enabled);
        ExtendedFormBuilder.setRowEnabled(autoImportPanel.urlField, enabled);
        ExtendedFormBuilder.setRowEnabled(autoImportPanel.urlLabel, enabled);
        ExtendedFormBuilder.setRowEnabled(autoImportPanel.protocolBox, enabled);
        
    }
    public TrustpoolPolicyPanel getPolicyPanel() {
        return policyPanel;
    }
    
    public TrustPoolPolicy getCertificate() {
        return certificate;
    }
    
    public ManagerApplet getParent() {
        return parent;
    }
    
    public void setCertificate(TrustPoolPolicy certificate) {
        this.certificate = certificate;
        refresh();
    }
    
    /**
     * The snapshot is taken before any widget is filled, so later edits are compared against the
     * policy exactly as it was loaded.
     */
    public void refresh() {
        backupCertificate();
        formHelper.setConfig(certificate);
        populateMatchingRule1();
        populateMatchingRule2();
        loadCacheSettings();
        loadAutoImportSettings();
    }
    
    /**
     * The clone's owner is cleared and its modified flag reset, so it stays separate from the live
     * policy and equality depends only on its content.
     */
    private void backupCertificate() {
        if (certificate != null) {
            originalCertificate = (TrustPoolPolicy)certificate.clone();
            originalCertificate.setOwner(null);
            originalCertificate.resetModified();
        }
        else
            originalCertificate = null;
    }
    
    public void populateMatchingRule1() {
        populateCombo(matchingRule1.mapCombo, 1);
    }
    
    public void populateMatchingRule2() {
        populateCombo(matchingRule2.mapCombo, 2);
    }
    
    /**
     * which = 1 fills the combo with the skip-rule selection, and 2 with the expired-rule
     * selection. Any other value fills it twice, so the expired selection ends up chosen. Nothing
     * happens when no policy is loaded.
     */
    public void populateCombo(JComboBox combo, int which) {
        String none = "-- None --";
        if (certificate == null)
            return;

        switch (which) {
            case 1:
                fillCertificateCombo(combo,certificate.getMatchSkipCertificate());
                break;
            case 2:// populate expired combo
                fillCertificateCombo(combo,certificate.getMatchExpiredCertificate());
                break;

            default:// populate for map settings dialog box
                fillCertificateCombo(combo,certificate.getMatchSkipCertificate());
                fillCertificateCombo(combo,certificate.getMatchExpiredCertificate());
                break;
        }
    }
    
   /**
    * Rebuilds combo from the device's certificate map rules: the none entry first, then each
    * distinct map name once in enumeration order. Adding the first item to the emptied combo
    * selects it. A selectedItem that is null or not in the list therefore leaves "-- None --"
    * selected; for example, a rule name deleted from the device falls back to none.
    */
   public void fillCertificateCombo(JComboBox combo, String selectedItem) {
        combo.removeAllItems();
        combo.addItem("-- None --");
        CertificateMapStore table = MainFrameController.currentDevice().getFeatureConfig().getIsakmpSettings().getRules(); // the certificate map rules
        // Tracks names already added so that several maps with the same name produce a single
        // entry. contains is a linear scan.
        Vector added = new Vector();
        Enumeration enumerator = table.getValueEnumeration();
        
        while(enumerator.hasMoreElements()) {
            CertificateMap map = (CertificateMap)enumerator.nextElement();
            String name = map.getName();
            if (!added.contains(name)) {
                added.addElement(name);
                combo.addItem(map.getName());
            }
        }
        
        combo.setSelectedItem(selectedItem);
    }
    
    /**
     * With no policy loaded, the form shows 60 minutes with enforcement on. Otherwise the stored
     * cache time is shown as decimal text.
     */
    public void loadCacheSettings() {
        if (certificate == null) {
            cachePanel.cacheTimeField.setText("60");
            cachePanel.enforceUpdateBox.setSelected(true);
        }
        else {
            cachePanel.cacheTimeField.setText(certificate.getCrlCacheTime() + "");
            cachePanel.enforceUpdateBox.setSelected(certificate.isEnforceNextUpdate());
        }
    }
    
    public void loadAutoImportSettings() {
        if (certificate == null) {
            autoImportPanel.autoImportCheck.setSelected(false);
            autoImportPanel.urlField.setText("");
            autoImportPanel.timeField.setText("");
        }
        else {
            autoImportPanel.autoImportCheck.setSelected(certificate.isAutoImportEnabled());
           
            // Splits the stored URL into its scheme, selected in protocolBox, and the rest, shown
            // in urlField.
            loadUrlIntoFields(certificate.getAutoImportUrl(), autoImportPanel.urlField, autoImportPanel.protocolBox);
            
            // The time is shown with a trailing space. isActive and saveSettings trim the field
            // before using it.
            autoImportPanel.timeField.setText(certificate.getAutoImportTime() + " ");
        }
        
        setAutoImportFieldsEnabled(certificate.isAutoImportEnabled());
    }
    
    /**
     * Lets the user pick a rule in the dialog for this combo, then rebuilds the other combo while
     * keeping its current choice. A rule added or removed in the dialog therefore shows up in both
     * lists.
     */
    private void onMatchingRule1Changed() {
        refreshComboSelection(matchingRule1.mapCombo, 1);
        
        String selectedItemOther = matchingRule2.mapCombo.getSelectedItem().toString();
        fillCertificateCombo(matchingRule2.mapCombo,selectedItemOther);
    }
    
    private void onMatchingRule2Changed() {
        refreshComboSelection(matchingRule2.mapCombo, 2);
        
        String selectedItemOther = matchingRule1.mapCombo.getSelectedItem().toString();
        fillCertificateCombo(matchingRule1.mapCombo,selectedItemOther);
    }
    
    /**
     * The dialog returns the chosen rule name or null. populateCombo reloads the items with the
     * policy's stored selection, and a non-null return replaces that selection.
     */
    private void refreshComboSelection(JComboBox combo, int which) {
        String selectedItem = combo.getSelectedItem().toString();
        selectedItem = CertificateMatchingRulesDialog.selectRuleName(getParent(), selectedItem);
        populateCombo(combo, which);
        if (selectedItem != null) {
            combo.setSelectedItem(selectedItem);
        }
    }
    
    /**
     * Checks run in a fixed order and stop at the first failure: revocation input, cache time, the
     * smart-licensing prompts, then the time format. Only when all of them pass does saveSettings
     * write the widgets into the policy.
     */
    @Override
    public boolean isActive() {
        
        if (!formHelper.validateInput())
            return false;
        
        if (!validateCacheTime())
            return false;
        
        
        int hour = 0;
        int min = 0;
        int sec = 0;
        
        String url = autoImportPanel.urlField.getText().trim();
        String time = autoImportPanel.timeField.getText().trim();
        
        if (smartLicensingEnabled) {

            // Disable warning
            if (!autoImportPanel.autoImportCheck.isSelected() && (certificate.isAutoImportEnabled())) {

                // Any response other than 1 aborts validation, leaving auto-import enabled in the
                // policy.
                int quickConfirmResponse = FrameDialog.confirm(policyPanel, "Warning", "Disabling auto import may affect smart licensing.\nDo you want to continue?", 1);

                if (quickConfirmResponse != 1) {
                    return false;
                }
            }

            // Warn if a URL other than the default is given and it differs from the current setting
            if (!url.equalsIgnoreCase("www.cisco.com/security/pki/trs/ios_core.p7b")) {

                // Warns only when the URL row is enabled and the rebuilt scheme-plus-host URL
                // differs, ignoring case, from the stored one. Reopening the form with an
                // unchanged custom URL therefore does not warn again.
                if (autoImportPanel.urlField.isEnabled() && !buildUrl().equalsIgnoreCase(certificate.getAutoImportUrl())) {

                    int buttonIndex = FrameDialog.showConfirmDialog(policyPanel, "Warning", "Smart licensing depends on default Cisco URL. Using a different URL can affect its functionality. \nDo you want to continue?",
                            "Yes", "No", 1);

                    if (buttonIndex != 1) {
                        return false;
                    }
                }
            }
            // Error only if user attempts to enable, but no url given
            if (autoImportPanel.autoImportCheck.isSelected() && !certificate.isAutoImportEnabled() && (url.isEmpty() || time.isEmpty())) {
                if (url.isEmpty()) {
                    StandardDialog2.showMessage(this, "URL or time value cannot be empty.", 2);
                    return false;
                }
            }
        }
                
        // Skipped for an empty field or the literal 0. Otherwise the text needs three
        // colon-separated parts of at most two characters, parsed as integers within 0-23, 0-59
        // and 0-59. For example, "7:5:9" passes as 7, 5, 9, "24:00:00" fails the hour check, and
        // "22:00" fails the part count.
        if (!autoImportPanel.timeField.getText().trim().isEmpty() && !time.equalsIgnoreCase("0")) {
            String[] timeParts = time.split(":");

            // if split detects problems with input, alert user
            if (timeParts.length != 3) {
                StandardDialog2.showMessage(this, " Please check the format of your fields - HH:MM:SS.", 2);
                return false;
            }

            String a = timeParts[0];
            String b = timeParts[1];
            String c = timeParts[2];

            // check string lengths, if they are greater than 2, alert user
            if (a.length() > 2 || b.length() > 2 || c.length() > 2) {
                StandardDialog2.showMessage(this, " Please check the format of your fields - HH:MM:SS.", 2);
                return false;
            }

            // make sure all the input values are integers
            try {
                hour = Integer.parseInt(a);
                min = Integer.parseInt(b);
                sec = Integer.parseInt(c);

            } catch (NumberFormatException e) {
                StandardDialog2.showMessage(this, " Please check the format of your fields - HH:MM:SS.", 2);
                return false;
            }

            // Make sure users' values are within correct range
            if (hour < 0 || hour > 23) {
                StandardDialog2.showMessage(this, "Hour must be between 0 and 23", 2);
                return false;
            }
            if (min < 0 || min > 59) {
                StandardDialog2.showMessage(this, "Minutes must be between 0 and 59", 2);
                return false;
            }
            if (sec < 0 || sec > 59) {
                StandardDialog2.showMessage(this, "Seconds must be between 0 and 59", 2);
                return false;
            }
        }
        
        saveSettings();
        
        return true;
    }
    
    /**
     * Selects the known scheme that, followed by the separator label's text S, starts the URL.
     * Then, for any URL containing S, it drops everything up to and including the first S:
     * "https"+S+"host/p" selects https and leaves "host/p". An unlisted scheme leaves protocolBox
     * unchanged but is still stripped.
     */
    private void loadUrlIntoFields(String url, TextField urlField, JComboBox protocolBox) {
        
        String delimiter = autoImportPanel.schemeSeparatorLabel.getText();
        
        if(url.length() > 0) {
            
            if (url.startsWith("http" + delimiter)) {
                
                protocolBox.setSelectedItem("http");
                
            }else if (url.startsWith("https" + delimiter)) {
                
                protocolBox.setSelectedItem("https");
                
            }else if (url.startsWith("ftp" + delimiter)) {
                
                protocolBox.setSelectedItem("ftp");
                
            }else if (url.startsWith("smb" + delimiter)) {
                
                protocolBox.setSelectedItem("smb");
                
            }else if (url.startsWith("tftp" + delimiter)) {
                
                protocolBox.setSelectedItem("tftp");
                
            }else if (url.startsWith("scp" + delimiter)) {
                
                protocolBox.setSelectedItem("scp");
                
            }
            
            int afterProtocolIndex = url.indexOf(delimiter);
            
            if (afterProtocolIndex != -1) {
                
                url = url.substring(afterProtocolIndex + delimiter.length());
            }
        }
        
        urlField.setText(url);
    }
    
    /**
     * Inverse of loadUrlIntoFields: puts the selected scheme and the separator text in front of
     * the trimmed host and path. An empty field returns an empty string with no scheme, which
     * saveSettings replaces with the default URL.
     */
    private String buildUrl(){
        
        String output = autoImportPanel.urlField.getTrimmedText();
        
        if (!output.isEmpty()) {
            
            output = ((String)autoImportPanel.protocolBox.getSelectedItem()).trim() + autoImportPanel.schemeSeparatorLabel.getText() + output;
        }
        
        return output;
        
    }
    
    /**
     * CrlConfig.validateCacheTime returns a status code. 2 gives the empty message, 0x10 gives the
     * range message (non-numeric text is mapped to 0x10 as well), and any other code passes. On
     * failure the user is offered CrlConfig.DEFAULT_CACHE_TIME. False is returned even if it is
     * accepted, so the user confirms once more with the new value.
     */
    public boolean validateCacheTime() {
        int errorId = 0;
        String message = null;
        int result;
        String str = cachePanel.cacheTimeField.getText().trim();
        try {
            result = CrlConfig.validateCacheTime(str);
        }
        catch (NumberFormatException nfe) {
            result = 0x10;
        }
        if (result == 2)
            message = "Cache Time cannot be empty.";
        else if (result == 0x10)
            message = "Cache Refresh Time must be in the range of 1 to 1440 minutes.";
        if (message != null) {
            policyPanel.tabbedPane.setSelectedIndex(policyPanel.tabbedPane.indexOfTab(policyPanel.ADVANCED_TAB));
            promptForDefault(message, cachePanel.cacheTimeField, CrlConfig.DEFAULT_CACHE_TIME + "");
            return false;
        }
        
        return true;
    }
    
    /**
     * Call only after isActive's checks, because Integer.parseInt would throw on cache time text
     * that validateCacheTime has not accepted. Time and URL are written only while auto-import is
     * checked, with defaults filling empty fields. When it is unchecked, the stored time and URL
     * are kept.
     */
    public void saveSettings() {
    
        formHelper.saveSettings();
        
        // save map combos
        String skip = matchingRule1.mapCombo.getSelectedItem().toString();
        String expiredItem = matchingRule2.mapCombo.getSelectedItem().toString();
        String url = buildUrl();
        
        certificate.setMatchSkipCertificate(skip);
        certificate.setMatchExpiredCertificate(expiredItem);
        certificate.setCrlCacheTime(Integer.parseInt(cachePanel.cacheTimeField.getText().trim()));
        certificate.setEnforceNextUpdate(cachePanel.enforceUpdateBox.isSelected());
        certificate.setAutoImportEnabled(autoImportPanel.autoImportCheck.isSelected());
        
        if (autoImportPanel.autoImportCheck.isSelected()) {

            if (autoImportPanel.timeField.getText().trim().equals("")) {
                certificate.setAutoImportTime("22:00:00");
            } else {
                certificate.setAutoImportTime(autoImportPanel.timeField.getText().trim());
            }

            if (url.equals("")) {
                certificate.setAutoImportUrl("http://www.cisco.com/security/pki/trs/ios_core.p7b");
            } else {
                certificate.setAutoImportUrl(url);
            }

        }
        
        // Only a policy that reports a change marks the store, so an unchanged form leaves the
        // store's flag alone.
        if (certificate.isModified())
            certStore.setModified();
    }  

    
    /**
     * With a null default, only an error is shown. Otherwise Yes writes the default into field and
     * returns true, while No selects the field's text, focuses it for correction and returns
     * false.
     */
    public boolean promptForDefault(String message, JTextField field, String defaultValue) {
        if (defaultValue == null)
            MessageDialogs.showErrorAndFocus(this, field, message);
        else {
            message += " The default value is " + defaultValue + ". Do you want to use the default?";
            if (FrameDialog.showChoiceDialog(policyPanel, "Error", message,
            2, "Yes", "No", null, null, null) == FrameDialog.RESULT_OK) {
                field.setText(defaultValue);
                return true;
            }
            else {
                field.selectAll();
                field.requestFocus();
            }
        }
        return false;
    }
    
    /**
     * With no snapshot, any loaded policy counts as modified. Otherwise equality with the snapshot
     * taken in refresh decides the result.
     */
    public boolean isModified() {
        if (originalCertificate == null)
            return certificate != null;
        
        // Revocation options
        if (!originalCertificate.equals(certificate))
            return true;

        return false;
    }
    
    @Override
    public boolean isCancelAllowed() {
        return true;
    }
    
    @Override
    public String getCaption() {
        return "ca_trustpool_policy_option";
    }
    
}
