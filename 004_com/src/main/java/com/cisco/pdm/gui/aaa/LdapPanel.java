/*
 * Edits one LDAP authentication server in a dialog. The constructor fills the scope, vendor and
 * attribute-map combos. setEntry copies the server's values into the panel and only then registers
 * this object as item listener on the SSL and kerberos checks. While the dialog is open,
 * itemStateChanged swaps port and group-field text through the saved fields. pdmValidate checks
 * the inputs, and applyChanges writes them to the edited server.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.dmcommon.util.TranslationTable;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.auth.AaaServerHost;
import com.cisco.pdm.pdmdata.auth.LdapAuthServer;
import com.cisco.pdm.pdmdata.collection.HashCollection;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

class LdapPanel
extends AaaServerDialog
implements ItemListener {
    /**
     * Each row pairs the text shown in the combo with the value stored on the server; for example,
     * "All levels beneath the Base DN" is stored as "subtree".
     */
    private static final TranslationTable scopeOptions = new TranslationTable(new String[][]{{"One level beneath the Base DN", "onelevel"}, {"All levels beneath the Base DN", "subtree"}});
    public static final TranslationTable vendorOptions = new TranslationTable(new String[][]{{"-- Detect Automatically --", "auto-detect"}, {"Microsoft", "microsoft"}, {"Sun", "sun"}});
    /**
     * Remembers the kerberos group text while the kerberos check is cleared, so that ticking it
     * again restores the text.
     */
    private String savedLockoutValue;
    /**
     * These defaults stay in use until setEntry or a toggle of the SSL check overwrites one of
     * them.
     */
    private String savedPlainPort = "389";
    private String savedSslPort = "636";

    LdapPanel(AaaServerGroup aaaServerGroup) {
        super(aaaServerGroup, new LdapServerPanel());
        LdapServerPanel ldapServerPanel = (LdapServerPanel)this.dialogPanel;
        scopeOptions.populateComboBox(ldapServerPanel.scopeCombo);
        vendorOptions.populateComboBox(ldapServerPanel.serverTypeCombo);
        HashCollection attributeMaps = AppContext.getDevice().getReferences().getLdapAttributeMaps();
        // The placeholder goes in first, so it is always item 0; applyChanges turns it back into
        // null.
        ldapServerPanel.attributeMapCombo.addItem("-- None --");
        Enumeration enumeration = attributeMaps.keyEnumerator();
        while (enumeration.hasMoreElements()) {
            ldapServerPanel.attributeMapCombo.addItem(enumeration.nextElement().toString());
        }
    }

    @Override
    public boolean pdmValidate() {
        if (!super.pdmValidate()) {
            return false;
        }
        LdapServerPanel ldapServerPanel = (LdapServerPanel)this.dialogPanel;
        // The SSL check selects the default port passed to the port validation: 636 when ticked,
        // otherwise 389.
        int defaultPort = ldapServerPanel.enableSslCheck.isSelected() ? 636 : 389;
        if (!FeatureFlags.validateTextInput(ldapServerPanel, ldapServerPanel.serverPortField, defaultPort)) {
            return false;
        }
        if (!FeatureFlags.validateTextInput(ldapServerPanel, ldapServerPanel.baseDnField, 128, 1)) {
            return false;
        }
        if (!FeatureFlags.validateTextInput(ldapServerPanel, ldapServerPanel.namingAttributeField, 128, 1)) {
            return false;
        }
        if (!FeatureFlags.validateTextInput(ldapServerPanel, ldapServerPanel.loginDnField, 128, 1)) {
            return false;
        }
        if (!FeatureFlags.validateTextInput(ldapServerPanel, ldapServerPanel.loginPasswordField, 64, 5)) {
            return false;
        }
        // The kerberos group field is checked only while the kerberos check is ticked; otherwise
        // validation passes here.
        return !ldapServerPanel.kerberosAuthCheck.isSelected() || FeatureFlags.validateTextInput(ldapServerPanel, ldapServerPanel.kerberosGroupField, 128, 7);
    }

    @Override
    public void applyChanges() {
        super.applyChanges();
        LdapServerPanel ldapServerPanel = (LdapServerPanel)this.dialogPanel;
        LdapAuthServer ldapAuthServer = (LdapAuthServer)this.editedServer;
        // parseInt throws NumberFormatException on non-numeric text, so this relies on pdmValidate
        // having accepted the port first.
        ldapAuthServer.setServerPort(Integer.parseInt(ldapServerPanel.serverPortField.getText()));
        ldapAuthServer.setBaseDn(ldapServerPanel.baseDnField.getText().trim());
        ldapAuthServer.setNamingAttribute(ldapServerPanel.namingAttributeField.getText().trim());
        ldapAuthServer.setLoginDn(ldapServerPanel.loginDnField.getText().trim());
        ldapAuthServer.setLoginPassword(ldapServerPanel.loginPasswordField.getText().trim());
        // If the kerberos check was cleared during editing, itemStateChanged has blanked this
        // field, so an empty realm is stored.
        ldapAuthServer.setSaslRealm(ldapServerPanel.kerberosGroupField.getText().trim());
        ldapAuthServer.setOverSsl(ldapServerPanel.enableSslCheck.isSelected());
        ldapAuthServer.setSaslDigestMd5(ldapServerPanel.md5AuthCheck.isSelected());
        // The kerberos check drives follow-referrals, and setEntry reads it back into the same
        // check.
        ldapAuthServer.setFollowReferrals(ldapServerPanel.kerberosAuthCheck.isSelected());
        ldapAuthServer.setScope(scopeOptions.getComboValue(ldapServerPanel.scopeCombo));
        ldapAuthServer.setServerType(vendorOptions.getComboValue(ldapServerPanel.serverTypeCombo));
        String selectedItem = (String)ldapServerPanel.attributeMapCombo.getSelectedItem();
        if ("-- None --".equals(selectedItem)) {
            selectedItem = null;
        }
        ldapAuthServer.setAttributeMap(selectedItem);
    }

    @Override
    public void setEntry(Object entry) {
        super.setEntry(entry);
        LdapServerPanel ldapServerPanel = (LdapServerPanel)this.dialogPanel;
        // A new entry has no original server, so a throwaway LdapAuthServer supplies the default
        // values for every field.
        LdapAuthServer ldapAuthServer = this.originalServer != null ? (LdapAuthServer)this.originalServer : new LdapAuthServer("1.1.1.1", "dummy");
        ldapServerPanel.serverPortField.setText("" + ldapAuthServer.getServerPort());
        ldapServerPanel.baseDnField.setText(ldapAuthServer.getBaseDn());
        ldapServerPanel.namingAttributeField.setText(ldapAuthServer.getNamingAttribute());
        ldapServerPanel.loginDnField.setText(ldapAuthServer.getLoginDn());
        ldapServerPanel.loginPasswordField.setText(ldapAuthServer.getLoginPassword());
        ldapServerPanel.kerberosGroupField.setText(ldapAuthServer.getSaslRealm());
        ldapServerPanel.enableSslCheck.setSelected(ldapAuthServer.isOverSsl());
        ldapServerPanel.md5AuthCheck.setSelected(ldapAuthServer.isSaslDigestMd5());
        ldapServerPanel.kerberosAuthCheck.setSelected(ldapAuthServer.isFollowReferrals());
        // The listener is not registered yet, so the enabled state has to mirror the check by hand
        // here.
        ldapServerPanel.kerberosGroupLabel.setEnabled(ldapServerPanel.kerberosAuthCheck.isSelected());
        ldapServerPanel.kerberosGroupField.setEnabled(ldapServerPanel.kerberosAuthCheck.isSelected());
        ldapServerPanel.kerberosGroupField.setEditable(ldapServerPanel.kerberosAuthCheck.isSelected());
        scopeOptions.selectComboItem(ldapServerPanel.scopeCombo, ldapAuthServer.getScope());
        vendorOptions.selectComboItem(ldapServerPanel.serverTypeCombo, ldapAuthServer.getServerType2());
        String attributeMap = ldapAuthServer.getAttributeMap();
        // A null or empty map name selects the placeholder, the reverse of the mapping in
        // applyChanges.
        if (attributeMap == null || attributeMap.length() == 0) {
            attributeMap = "-- None --";
        }
        ldapServerPanel.attributeMapCombo.setSelectedItem(attributeMap);
        // Only the slot matching the current SSL state takes the loaded port. For example, a
        // server on 389 without SSL leaves savedSslPort at "636", so ticking SSL shows 636.
        if (ldapServerPanel.enableSslCheck.isSelected()) {
            this.savedSslPort = ldapServerPanel.serverPortField.getText();
        } else {
            this.savedPlainPort = ldapServerPanel.serverPortField.getText();
        }
        this.savedLockoutValue = ldapServerPanel.kerberosGroupField.getText();
        // The listeners are added after all values are loaded, so the setSelected calls above do
        // not trigger the port swap or the field clearing.
        ldapServerPanel.enableSslCheck.addItemListener(this);
        ldapServerPanel.kerberosAuthCheck.addItemListener(this);
    }

    @Override
    protected AaaServerHost createServer(String address, String name) {
        // Supplies the concrete server type when the parent class creates a new entry.
        return new LdapAuthServer(address, name);
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        boolean selected;
        Object source = event.getSource();
        LdapServerPanel ldapServerPanel = (LdapServerPanel)this.dialogPanel;
        if (source == ldapServerPanel.enableSslCheck) {
            // keep the port typed for the previous mode and show the one remembered for the new mode
            selected = 1 == event.getStateChange();
            if (selected) {
                // For example, if 1389 was typed in plain mode, ticking SSL stores "1389" as the
                // plain port and shows the remembered SSL port.
                this.savedPlainPort = ldapServerPanel.serverPortField.getText().trim();
                ldapServerPanel.serverPortField.setText(this.savedSslPort);
            } else {
                this.savedSslPort = ldapServerPanel.serverPortField.getText().trim();
                ldapServerPanel.serverPortField.setText(this.savedPlainPort);
            }
        } else if (source == ldapServerPanel.kerberosAuthCheck) {
            selected = 1 == event.getStateChange();
            if (selected) {
                ldapServerPanel.kerberosGroupField.setText(this.savedLockoutValue);
            } else {
                // The text is saved before the field is cleared, so unticking and ticking again
                // brings back the same text.
                this.savedLockoutValue = ldapServerPanel.kerberosGroupField.getText();
                ldapServerPanel.kerberosGroupField.setText("");
            }
            // The label and field enable state follows the check from now on.
            ldapServerPanel.kerberosGroupLabel.setEnabled(selected);
            ldapServerPanel.kerberosGroupField.setEnabled(selected);
            ldapServerPanel.kerberosGroupField.setEditable(selected);
        }
    }
}
