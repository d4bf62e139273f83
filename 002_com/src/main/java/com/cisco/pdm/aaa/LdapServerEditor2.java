/*
 * Edits one LDAP server of a server group. It fills an LdapAuthPanel from an LdapServerHost,
 * checks the typed values and writes them into a new LdapServerHost. The constructor fills the
 * scope, vendor, attribute map and Kerberos group combos once from the device model. populate then
 * loads a server, or defaults from a placeholder host, and registers this editor as item listener
 * only at its end. applyChanges parses the port and timeout with Integer.parseInt, which relies on
 * validate's numeric checks. itemStateChanged remembers one port for plain mode and one for SSL,
 * and gates the Kerberos group and group search fields.
 */
package com.cisco.pdm.aaa;

import com.cisco.common.util.OptionMap;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.LdapServerHost;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JComboBox;

public class LdapServerEditor2 extends AaaServerEditor
        implements ItemListener
{
    /**
     * Each row pairs the label shown in the scope combo with the value read from and written to
     * the server model.
     */
    private static final OptionMap scopeOptions = new OptionMap(new String[][] {
        {
            "One level beneath the Base DN", "onelevel"
        }, {
            "All levels beneath the Base DN", "subtree"
        }
    });
    /**
     * The first row maps the automatic/generic choice to an empty vendor value.
     */
    public static final OptionMap vendorOptions = new OptionMap(new String[][] {
        {
            "-- Detect Automatically/Use Generic Type --", ""
        }, {
            "Microsoft", "microsoft"
        }, {
            "Novell", "novell"
        }, {
            "OpenLDAP", "openldap"
        }, {
            "Sun", "sun"
        }
    });
    /**
     * Port text last used in plain mode and in SSL mode. itemStateChanged swaps the field between
     * them when SSL is toggled. They start at 389 and 636.
     */
    private String plainPort;
    private String sslPort;

    public LdapServerEditor2(AaaServerGroup serverGroup)
    {
        super(serverGroup, new LdapAuthPanel());
        plainPort = "389";
        sslPort = "636";
        LdapAuthPanel authPanel = (LdapAuthPanel)view;
        scopeOptions.fillCombo(authPanel.scopeCombo);
        vendorOptions.fillCombo(authPanel.serverTypeCombo);
        // The attribute map combo lists a none entry followed by every key of the device's
        // attribute model container. applyChanges maps the none entry back to null.
        KeyedCollection attributes = AsdmMainWindow.getFirePowerDevice().getAttributes().getModelContainer();
        authPanel.attributeMapCombo.addItem("-- None --");
        String key;
        // The loop's update clause adds each key after the body has read it, so keys enter the
        // combo in enumeration order.
        for(Enumeration e = attributes.getKeyEnumeration(); e.hasMoreElements(); authPanel.attributeMapCombo.addItem(key))
            key = e.nextElement().toString();
        // Fills the Kerberos group combo here, before populate may select a group in it.
        populateKerberosGroups();
    }

    @Override
    public LdapAuthPanel getComponent()
    {
        return (LdapAuthPanel)super.getComponent();
    }

    /**
     * Returns false at the first failing check, with the base checks first. The port default
     * follows the SSL box: 636 when it is checked, 389 otherwise. The group search timeout must
     * lie in 1 to 300, with 10 passed as its default.
     */
    @Override
    public boolean validate()
    {
        if(!super.validate())
            return false;
        LdapAuthPanel authPanel = (LdapAuthPanel)view;
        int defaultPort = authPanel.enableSslCheckBox.isSelected() ? 636 : 389;
        if(!InputValidator.validateIntField(authPanel, authPanel.serverPortField, defaultPort))
            return false;
        if(!InputValidator.validateInputField(authPanel, authPanel.baseDnField, 128, 1))
            return false;
        if(!InputValidator.validateInputField(authPanel, authPanel.groupBaseDnField, 128, 1))
            return false;
        if(!InputValidator.validateLongFieldWithDefault(authPanel, authPanel.groupSearchTimeoutField, 1L, 300L, 10L))
            return false;
        if(!InputValidator.validateInputField(authPanel, authPanel.namingAttributeField, 128, 1))
            return false;
        if(!InputValidator.validateInputField(authPanel, authPanel.loginDnField, 128, 1))
            return false;
        // The password field is checked only when getEncryption returns 0. For other encryption
        // values the text is accepted as it is.
        if(authPanel.loginPasswordField.getEncryption() == 0 && 
                !InputValidator.validateInputField(authPanel, authPanel.loginPasswordField, 64, 5))
            return false;
        return true;
    }

    /**
     * Writes every panel value into newServer. The cast relies on newServer being an
     * LdapServerHost, the type createModel returns.
     */
    @Override
    public void applyChanges()
    {
        super.applyChanges();
        LdapAuthPanel authPanel = (LdapAuthPanel)view;
        LdapServerHost server = (LdapServerHost)newServer;
        // parseInt throws NumberFormatException on text that is not numeric. This line and the
        // timeout below depend on the text having passed validate.
        server.setServerPort(Integer.parseInt(authPanel.serverPortField.getText()));
        server.setBaseDn(authPanel.baseDnField.getText().trim());
        server.setNamingAttribute(authPanel.namingAttributeField.getText().trim());
        server.setLoginDn(authPanel.loginDnField.getText().trim());
        server.setLoginPassword(new String(authPanel.loginPasswordField.getPassword()).trim());
        server.setPasswordEncryption(authPanel.loginPasswordField.getEncryption());
        server.setEnableSsl(authPanel.enableSslCheckBox.isSelected());
        server.setSaslMd5(authPanel.saslMd5CheckBox.isSelected());
        server.setSaslKerberos(authPanel.saslKerberosCheckBox.isSelected());
        // A selected SASL Kerberos box implies a non-empty group combo, because itemStateChanged
        // clears the box when no Kerberos group exists. With the box clear, the group is stored as
        // null.
        if(authPanel.saslKerberosCheckBox.isSelected())
            server.setKerberosServerGroup(authPanel.kerberosServerGroupCombo.getSelectedItem().toString());
        else
            server.setKerberosServerGroup(null);
        server.setScope(scopeOptions.getSelectedValue(authPanel.scopeCombo));
        server.setVendor(vendorOptions.getSelectedValue(authPanel.serverTypeCombo));
        // The none entry becomes null. populate maps null or empty back to that entry, so a server
        // without an attribute map round-trips.
        String map = (String)authPanel.attributeMapCombo.getSelectedItem();
        if("-- None --".equals(map))
            map = null;
        server.setAttributeMap(map);
        server.setGroupBaseDn(authPanel.groupBaseDnField.getText().trim());
        server.setGroupSearchTimeout(Integer.parseInt(authPanel.groupSearchTimeoutField.getText().trim()));
    }

    /**
     * Loads the panel from oldServer. When adding, it loads from a placeholder LdapServerHost
     * instead, so a new server starts with that class's defaults.
     */
    @Override
    public void populate(int mode, Object serverGroup, Object dummy)
    {
        super.populate(mode, serverGroup, null);
        LdapAuthPanel authPanel = (LdapAuthPanel)view;
        LdapServerHost server;
        if(oldServer != null)
            server = (LdapServerHost)oldServer;
        else
            server = new LdapServerHost("1.1.1.1", "dummy");
        authPanel.serverPortField.setText((new StringBuilder()).append("").append(server.getServerPort()).toString());
        authPanel.baseDnField.setText(server.getBaseDn());
        authPanel.namingAttributeField.setText(server.getNamingAttribute());
        authPanel.loginDnField.setText(server.getLoginDn());
        authPanel.loginPasswordField.setText(server.getLoginPassword());
        authPanel.loginPasswordField.setEncryption(server.getPasswordEncryption());
        // Without a stored Kerberos group, the combo keeps its current selection.
        if(server.getKerberosServerGroup() != null)
            authPanel.kerberosServerGroupCombo.setSelectedItem(server.getKerberosServerGroup());
        authPanel.enableSslCheckBox.setSelected(server.isEnableSsl());
        authPanel.saslMd5CheckBox.setSelected(server.isSaslMd5());
        authPanel.saslKerberosCheckBox.setSelected(server.isSaslKerberos());
        authPanel.groupBaseDnField.setText(server.getGroupBaseDn());
        authPanel.groupSearchTimeoutField.setText((new StringBuilder()).append("").append(server.getGroupSearchTimeout()).toString());
        // The group label and combo follow the loaded SASL Kerberos state here, because the
        // listener that normally drives them is not registered yet.
        authPanel.kerberosServerGroupLabel.setEnabled(authPanel.saslKerberosCheckBox.isSelected());
        authPanel.kerberosServerGroupCombo.setEnabled(authPanel.saslKerberosCheckBox.isSelected());
        scopeOptions.selectValue(authPanel.scopeCombo, server.getScope());
        vendorOptions.selectValue(authPanel.serverTypeCombo, server.getVendor());
        String map = server.getAttributeMap();
        if(map == null || map.length() == 0)
            map = "-- None --";
        authPanel.attributeMapCombo.setSelectedItem(map);
        // Seeds the remembered port for the loaded mode, so the first SSL toggle saves the loaded
        // port instead of losing it. Example: a server loaded with SSL on port 1636 sets sslPort
        // to 1636. Unchecking SSL stores 1636 and shows plainPort 389.
        if(authPanel.enableSslCheckBox.isSelected())
            sslPort = authPanel.serverPortField.getText();
        else
            plainPort = authPanel.serverPortField.getText();
        // Group base DN and group search timeout are editable only when the vendor combo shows the
        // one label tested here. itemStateChanged repeats the same rule on each vendor change.
        if(authPanel.serverTypeCombo.getSelectedItem().toString().trim().equals("Microsoft"))
        {
            authPanel.groupBaseDnField.setEnabled(true);
            authPanel.groupSearchTimeoutField.setEnabled(true);
        } else
        {
            authPanel.groupBaseDnField.setEnabled(false);
            authPanel.groupSearchTimeoutField.setEnabled(false);
        }
        // Listeners are added last, so the setSelected calls above do not trigger
        // itemStateChanged, its port swap or its error dialog.
        authPanel.enableSslCheckBox.addItemListener(this);
        authPanel.saslKerberosCheckBox.addItemListener(this);
        authPanel.serverTypeCombo.addItemListener(this);
    }

    @Override
    protected AaaServerHost createModel(String host, String serverGroup)
    {
        return new LdapServerHost(host, serverGroup);
    }

    /**
     * Dispatches on which control changed. getStateChange equal to 1 is ItemEvent.SELECTED.
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        Object source = e.getSource();
        LdapAuthPanel authPanel = (LdapAuthPanel)view;
        if(source == authPanel.enableSslCheckBox)
        {
            // remember the port typed for the previous mode and show the one for the new mode
            boolean useSsl = e.getStateChange() == 1;
            // Example: type 1389 in plain mode and tick SSL, and plainPort becomes 1389 while the
            // field shows 636. Unticking stores 636 in sslPort and restores 1389.
            if(useSsl)
            {
                plainPort = authPanel.serverPortField.getText().trim();
                authPanel.serverPortField.setText(sslPort);
            } else
            {
                sslPort = authPanel.serverPortField.getText().trim();
                authPanel.serverPortField.setText(plainPort);
            }
        } else
        if(source == authPanel.saslKerberosCheckBox)
        {
            boolean enable = e.getStateChange() == 1;
            // Checking SASL Kerberos with an empty group combo is refused: the error is shown and
            // the box is cleared. Clearing the box fires this method again for the deselect.
            // enable is also forced false here, so the combo ends disabled either way.
            if(enable && authPanel.kerberosServerGroupCombo.getItemCount() == 0)
            {
                InputValidator.showErrorAndFocus(authPanel, authPanel.saslKerberosCheckBox, (new StringBuilder()).append(authPanel.saslKerberosCheckBox.getText()).append(" requires Kerberos server group. But there is no Kerberose server group defined.").toString());
                authPanel.saslKerberosCheckBox.setSelected(false);
                enable = false;
            }
            FormBuilder.setEnabledState(authPanel.kerberosServerGroupCombo, enable);
        } else
        if(source == authPanel.serverTypeCombo)
            if(authPanel.serverTypeCombo.getSelectedItem().toString().trim().equals("Microsoft"))
            {
                authPanel.groupBaseDnField.setEnabled(true);
                authPanel.groupSearchTimeoutField.setEnabled(true);
            } else
            {
                authPanel.groupBaseDnField.setEnabled(false);
                authPanel.groupSearchTimeoutField.setEnabled(false);
            }
    }

    /**
     * Adds the tag of each server group whose protocol equals exactly kerberos, in collection
     * order. It disables the combo when none match. itemStateChanged checks the same item count to
     * refuse SASL Kerberos.
     */
    private void populateKerberosGroups()
    {
        KeyedCollection authservers = AsdmMainWindow.getFirePowerDevice().getAttributes().getAuthServerGroups().asCollection();
        JComboBox combo = ((LdapAuthPanel)view).kerberosServerGroupCombo;
        Iterator aaaserverGroup = authservers.iterator();
        // The loop runs until the iterator is exhausted; the break is its only exit.
        do
        {            
            if(!aaaserverGroup.hasNext())
                break;
            
            AaaServerGroup serverGroup = (AaaServerGroup)aaaserverGroup.next();
            if(serverGroup.getProtocol().equals("kerberos"))
                combo.addItem(serverGroup.getGroupTag());
        } while(true);
        if(combo.getItemCount() == 0)
            FormBuilder.setEnabled(combo, false);
    }

}
