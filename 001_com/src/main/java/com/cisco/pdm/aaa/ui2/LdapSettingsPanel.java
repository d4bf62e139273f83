package com.cisco.pdm.aaa.ui2;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.MaskedPasswordField;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * LDAP server form: port, base DN, scope, naming attribute, login DN and password, SSL and SASL
 * options, server type, attribute map and the group search settings LdapServerPanel reads and
 * writes. The fields are made in buildLayout, which the base constructor calls, so they have no
 * initializers here.
 */
class LdapSettingsPanel extends AaaServerBasePanel {
    JTextField serverPortField;
    JTextField baseDnField;
    JComboBox scopeCombo;
    JTextField namingAttrField;
    JTextField loginDnField;
    MaskedPasswordField loginPasswordField;
    JCheckBox ldapSslCheck;
    JComboBox serverTypeCombo;
    JCheckBox saslMd5Check;
    JCheckBox saslKerberosCheck;
    JLabel kerberosGroupLabel;
    JComboBox kerberosGroupCombo;
    JComboBox attrMapCombo;
    JTextField groupBaseDnField;
    JTextField groupTimeoutField;

    @Override
    protected void buildLayout() throws Exception {
        super.buildLayout();

        JPanel panel = getPanel();

        serverPortField = new JTextField();
        serverPortField.setColumns(20);
        baseDnField = new JTextField();
        baseDnField.setColumns(20);
        scopeCombo = new JComboBox();
        namingAttrField = new JTextField();
        namingAttrField.setColumns(20);
        loginDnField = new JTextField();
        loginDnField.setColumns(20);
        loginPasswordField = new MaskedPasswordField();
        loginPasswordField.setColumns(20);
        ldapSslCheck = new JCheckBox("Enable LDAP over SSL");
        serverTypeCombo = new JComboBox();
        saslMd5Check = new JCheckBox("SASL MD5 authentication");
        saslKerberosCheck = new JCheckBox("SASL Kerberos authentication");
        kerberosGroupCombo = new JComboBox();
        attrMapCombo = new JComboBox();
        groupBaseDnField = new JTextField();
        groupBaseDnField.setColumns(20);
        groupTimeoutField = new JTextField();
        groupTimeoutField.setColumns(10);

        ExtendedFormBuilder builder = new ExtendedFormBuilder(
            "pref, lgap, pref, filler",
            panel,
            true
        );

        builder.appendLineWithSpan(ldapSslCheck, 3);
        builder.appendLabelledLine("Server Port:", serverPortField);
        builder.appendLabelledLine("Server Type:", serverTypeCombo);
        builder.appendLabelledLine("Base DN:", baseDnField);
        builder.appendLabelledLine("Scope:", scopeCombo);
        builder.appendLabelledLine("Naming Attribute(s):", namingAttrField);
        builder.appendLabelledLine("Login DN:", loginDnField);
        builder.appendLabelledLine("Login Password:", loginPasswordField);
        builder.appendLabelledLine("LDAP Attribute Map:", attrMapCombo);
        builder.appendLineWithSpan(saslMd5Check, 3);
        builder.appendLineWithSpan(saslKerberosCheck, 3);
        // LdapServerPanel enables or hides this row through the combo.
        kerberosGroupLabel = builder.appendLabelledLine("Kerberos Server Group:", kerberosGroupCombo);
        builder.appendLabelledLine("Group Base DN:", groupBaseDnField);
        builder.appendLabelledLine("Group Search Timeout:", groupTimeoutField);
    }

    @Override
    protected String getTitle() {
        return "LDAP Parameters";
    }

}
