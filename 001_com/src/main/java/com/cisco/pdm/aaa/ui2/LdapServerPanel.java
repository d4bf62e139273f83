/*
 * Edits LDAP server settings inside the generic AAA server editor, moving values between an
 * LdapSettingsPanel form and an LdapServer. The constructor fills the scope, vendor, attribute-map
 * and Kerberos-group combos from static tables and the current device configuration. initialize
 * copies a server into the form and attaches the item listener last; isActive validates the
 * fields; reset writes the form back into the edited server. plainPort and sslPort keep the port
 * typed for each mode, so toggling SSL swaps the port field between them.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.LdapServer;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.JComboBox;

public class LdapServerPanel extends AaaServerEditor implements ItemListener {
    /**
     * Each pair holds the text shown in the scope combo and the scope value written to or read
     * from the server.
     */
    private static final StringTranslationTable SCOPE_OPTIONS = new StringTranslationTable(
            new String[][]{{"One level beneath the Base DN", "onelevel"},
                          {"All levels beneath the Base DN", "subtree"}});
    
    /**
     * The empty value pairs with the automatic/generic choice; initialize compares the displayed
     * "Microsoft" text, so that label must stay unchanged.
     */
    public static final StringTranslationTable VENDOR_OPTIONS = new StringTranslationTable(
            new String[][] {{"-- Detect Automatically/Use Generic Type --", ""},
                            {"Microsoft", "microsoft"},
                            {"Novell", "novell"},
                            {"OpenLDAP", "openldap"},
                            {"Sun", "sun"}});
    
    /**
     * Port restored into the field when SSL is turned off. It starts at 389 and is overwritten
     * whenever the user leaves plain mode.
     */
    private String plainPort = "389";

    /**
     * Port restored into the field when SSL is turned on. It starts at 636.
     */
    private String sslPort = "636";

    public LdapServerPanel(AaaServerGroup serverGroup) {
        super(serverGroup, new LdapSettingsPanel());
        
        // this.panel is the LdapSettingsPanel handed to the superclass on the line above.
        final LdapSettingsPanel panel = (LdapSettingsPanel) this.panel;
        SCOPE_OPTIONS.populateComboBox(panel.scopeCombo);
        VENDOR_OPTIONS.populateComboBox(panel.serverTypeCombo);

        KeyedCollection kl = MainFrameController.currentDevice().getConfiguration().getLdapAttributeMaps();
        // This placeholder is added before the map names, and reset and initialize compare against
        // the same literal, so all three strings must match.
        panel.attrMapCombo.addItem("-- None --");
        for(Enumeration e = kl.getKeyEnumeration();
            e.hasMoreElements();) {
            panel.attrMapCombo.addItem(e.nextElement().toString());
        }

        // Runs after the other combos are filled. If the device has no Kerberos groups, it hides
        // the Kerberos row.
        populateKerberosGroups();
    }

    @Override
    public LdapSettingsPanel getComponent2() {
        return (LdapSettingsPanel) super.getComponent2();
    }

    @Override
    public boolean isActive() {
        if (!super.isActive()) {
            return false;
        }

        LdapSettingsPanel panel = (LdapSettingsPanel) this.panel;
        int portMin = panel.ldapSslCheck.isSelected() ? 636 : 389;
        
        // The checks run in a fixed order and stop at the first failure. The password is checked
        // only when its reveal mode is 0.
        if(!FormValidator.validateIntegerField(
                panel, 
                panel.serverPortField, 
                portMin))
            return false;
        else if(!FormValidator.validateInputField(
                panel, 
                panel.baseDnField, 
                128, 
                1))
            return false;
        else if(!FormValidator.validateInputField(
                panel, 
                panel.groupBaseDnField, 
                128, 
                1))
            return false;
        else if(!FormValidator.validateLongRange(
                panel, 
                panel.groupTimeoutField,
                1L,
                300L,
                10L))
            return false;
        else if(!FormValidator.validateInputField(
                panel, 
                panel.namingAttrField, 
                128, 
                1)) 
            return false;
        else if(!FormValidator.validateInputField(
                panel, 
                panel.loginDnField, 
                128, 
                1)) 
            return false;
        else if(panel.loginPasswordField.getRevealMode() == 0 &&
                !FormValidator.validateInputField(
                        panel, 
                        panel.loginPasswordField, 
                        64, 
                        5)) 
            return false;

        // Reached only when the superclass check and every field check above have passed.
        return true;
    }

    @Override
    public void reset() {
        // The superclass updates the shared server fields first; the LDAP-specific fields follow.
        super.reset();
        
        LdapSettingsPanel panel = (LdapSettingsPanel) this.panel;
        LdapServer server2Edit = (LdapServer) editedServer;
        // Integer.parseInt throws NumberFormatException on non-numeric text, so the port must
        // already have passed isActive.
        server2Edit.setPort(Integer.parseInt(
                panel.serverPortField.getText()));
        server2Edit.setBaseDn(panel.baseDnField.getText().trim());
        server2Edit.setNamingAttribute(panel.namingAttrField.getText().trim());
        server2Edit.setLoginDn(panel.loginDnField.getText().trim());
        
        // The password is trimmed, so leading or trailing spaces typed in the field are not
        // stored.
        String passwd = new String(panel.loginPasswordField.getPassword()).trim();
        server2Edit.setLoginPassword(passwd);
        server2Edit.setLoginPasswordType(
                panel.loginPasswordField.getRevealMode());
        
        server2Edit.setSslEnabled(panel.ldapSslCheck.isSelected());
        server2Edit.setSaslDigestMd5(panel.saslMd5Check.isSelected());
        server2Edit.setFollowReferrals(panel.saslKerberosCheck.isSelected());
        if (panel.saslKerberosCheck.isSelected()) {
            server2Edit.setSaslKerberosPrincipal(panel.kerberosGroupCombo.getSelectedItem().toString());
        } else {
            server2Edit.setSaslKerberosPrincipal(null);
        }
        server2Edit.setScope(SCOPE_OPTIONS.getSelectedComboKey(
                panel.scopeCombo));
        
        server2Edit.setServerType(VENDOR_OPTIONS.getSelectedComboKey(
                panel.serverTypeCombo));
        
        // Choosing the placeholder stores null, not the literal text. For example, "-- None --"
        // becomes setAttributeMap(null).
        String unselectedLabel = "-- None --";
        
        String mapName = (String) panel.attrMapCombo.getSelectedItem();
        if(unselectedLabel.equals(mapName))
            mapName = null;
        server2Edit.setAttributeMap(mapName);
        
        
        server2Edit.setGroupBaseDn(panel.groupBaseDnField.getText().trim());
        // Like the port, this parse depends on the timeout having passed validateLongRange in
        // isActive.
        server2Edit.setGroupSearchTimeout(Integer.parseInt(
                panel.groupTimeoutField.getText().trim()));
    }

    @Override
    public void initialize(int mode, Object server2Edit, Object accounts) {
        // The accounts argument is not forwarded; the superclass always receives null.
        super.initialize(mode, server2Edit, null);
        
        LdapSettingsPanel panel = (LdapSettingsPanel) this.panel;
        // When there is no original server, as when adding one, a throwaway LdapServer supplies
        // the default values shown in the form.
        LdapServer ldapServer = originalServer != null
            ?  (LdapServer) originalServer
            : new LdapServer("1.1.1.1", "dummy");

        panel.serverPortField.setText("" + ldapServer.getPort());
        panel.baseDnField.setText(ldapServer.getBaseDn());
        panel.namingAttrField.setText(ldapServer.getNamingAttribute());
        panel.loginDnField.setText(ldapServer.getLoginDn());
        panel.loginPasswordField.setText(ldapServer.getLoginPassword());
        panel.loginPasswordField.setRevealMode(
                ldapServer.getLoginPasswordType());
        // Without a stored principal, the Kerberos combo keeps whatever item it already had
        // selected.
        if (ldapServer.getSaslKerberosPrincipal() != null) {
            panel.kerberosGroupCombo.setSelectedItem(ldapServer.getSaslKerberosPrincipal());
        }
        
        panel.ldapSslCheck.setSelected(ldapServer.isSslEnabled());
        panel.saslMd5Check.setSelected(ldapServer.isSaslDigestMd5());
        panel.saslKerberosCheck.setSelected(ldapServer.isFollowReferrals());
        
        panel.groupBaseDnField.setText(ldapServer.getGroupBaseDn());
        panel.groupTimeoutField.setText("" + ldapServer.getGroupSearchTimeout());

        // The Kerberos label and combo are enabled only while the Kerberos checkbox is selected.
        panel.kerberosGroupLabel.setEnabled(panel.saslKerberosCheck.isSelected());
        panel.kerberosGroupCombo.setEnabled(panel.saslKerberosCheck.isSelected());
        
        SCOPE_OPTIONS.selectComboBox(panel.scopeCombo,
                ldapServer.getScope());
        
        VENDOR_OPTIONS.selectComboBox(panel.serverTypeCombo,
                ldapServer.getServerType());
        
        String mapName = ldapServer.getAttributeMap();
        // A null or empty map name is shown as the placeholder entry.
        if(mapName == null || mapName.length() == 0)
            mapName = "-- None --";
        
        panel.attrMapCombo.setSelectedItem(mapName);
        
        // Seeds the remembered port for the current mode. For example, a server on 636 with SSL
        // sets sslPort to "636" and leaves plainPort at "389", so unchecking SSL puts 389 in the
        // field.
        if(panel.ldapSslCheck.isSelected())
            sslPort = panel.serverPortField.getText();
        else
            plainPort = panel.serverPortField.getText();

        // The group base DN and timeout fields are editable only when the displayed vendor text is
        // exactly "Microsoft".
        if(panel.serverTypeCombo.getSelectedItem().toString().trim().
                equals("Microsoft")){
            panel.groupTimeoutField.setEnabled(true);
            panel.groupBaseDnField.setEnabled(true);
        }else{
            panel.groupBaseDnField.setEnabled(false);
            panel.groupTimeoutField.setEnabled(false);
        }
        
        // Listeners are attached only after the form is filled, so the setSelected calls above
        // trigger neither the port swap nor the Kerberos error dialog.
        panel.ldapSslCheck.addItemListener(this);
        panel.saslKerberosCheck.addItemListener(this);
        panel.serverTypeCombo.addItemListener(this);
    }
    
    @Override
    protected AaaServerHost createServer(String ipAddr, String intf) {
        // Returns an LdapServer, so servers built here satisfy the LdapServer casts elsewhere in
        // this class.
        return new LdapServer(ipAddr, intf);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        LdapSettingsPanel panel = (LdapSettingsPanel) this.panel;
        if(source == panel.ldapSslCheck) {
            // A state change of 1 is ItemEvent.SELECTED.
            boolean newState = 1 == e.getStateChange();
            
            if(newState) {
                // Saves the port for the mode being left and shows the other one. For example,
                // with the field at "389", checking SSL stores "389" in plainPort and shows "636";
                // unchecking saves the trimmed field into sslPort and shows plainPort.
                plainPort = panel.serverPortField.getText().trim();
                panel.serverPortField.setText(sslPort);
            } else {
                sslPort = panel.serverPortField.getText().trim();
                panel.serverPortField.setText(plainPort);
            }
        } else if (source == panel.saslKerberosCheck) {
            boolean enabled = 1 == e.getStateChange();
            // With no Kerberos groups the box cannot stay checked: an error is shown and the box
            // is cleared.
            if (enabled && panel.kerberosGroupCombo.getItemCount() == 0) {
                // no Kerberos server group defined...
                FormValidator.showErrorAndFocus(panel,
                        panel.saslKerberosCheck,
                        panel.saslKerberosCheck.getText() + " requires Kerberos server group. " +
                        "But there is no Kerberose server group defined.");

                // Clearing the box re-enters this method with a deselected event, which only
                // disables the row again.
                panel.saslKerberosCheck.setSelected(false);
                enabled = false;
            }
            // The combo row follows the final state, which is false when the check above reverted
            // the box.
            ExtendedFormBuilder.setRowEnabled(panel.kerberosGroupCombo, enabled);
        } else if (source == panel.serverTypeCombo ) {
            // Uses the same Microsoft-only rule as initialize, so vendor changes keep the group
            // fields consistent.
            if(panel.serverTypeCombo.getSelectedItem().toString().trim().
                    equals("Microsoft")){
                panel.groupTimeoutField.setEnabled(true);
                panel.groupBaseDnField.setEnabled(true);
            } else {
                panel.groupBaseDnField.setEnabled(false);
                panel.groupTimeoutField.setEnabled(false);
            }
        }
    }

    private void populateKerberosGroups() {
        final KeyedCollection<AaaServerGroup> aaaServerGroups = 
            MainFrameController.currentDevice().getConfiguration().getAuthServerGroups().asCollection();
        final JComboBox kerberosGroupCombo = ((LdapSettingsPanel) panel).kerberosGroupCombo;
            
        for (AaaServerGroup group : aaaServerGroups) {
            // Only groups whose protocol is exactly the lowercase string "kerberos" are offered.
            if (group.getProtocol().equals("kerberos")) {
                kerberosGroupCombo.addItem(group.getGroupName());
            }
        }
        // With no Kerberos groups the whole row is hidden, not just disabled.
        if (kerberosGroupCombo.getItemCount() == 0) {
            ExtendedFormBuilder.setRowVisible(kerberosGroupCombo, false);
        }
    }
}
