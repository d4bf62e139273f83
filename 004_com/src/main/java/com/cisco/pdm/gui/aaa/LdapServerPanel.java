/*
 * Builds the LDAP host form by extending the shared host layout with a 400 pixel titled box
 * holding SSL, port, server type, base DN, scope, naming attribute, login, attribute map and SASL
 * controls. It only creates, positions, adds and names components, with no listeners or value
 * logic. The fields are package-visible so other classes in the package can fill and read them.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;

import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

class LdapServerPanel extends AaaServerPanel2 {

   // Layout.
   //
   //   ---------------------------------------------
   //   | LDAP Parameters                           |
   //   |                                           |
   //   |  [ ] Enable LDAP over SSL                 |
   //   |                                           |
   //   |  Server Port:                             |
   //   |  Server Type:                             |
   //   |  Base DN:                                 |
   //   |  Scope:                                   |
   //   |  Naming Attribute(s):                     |
   //   |  Login DN:                                |
   //   |  Login Password:                          |
   //   |                                           |
   //   |  LDAP Attribute Map                       |
   //   |                                           |
   //   |  [ ] SASL MD5 authentication              |
   //   |  [ ] SASL Kerberos authentication         |
   //   |      Kerberos Server Group:               |
   //   |                                           |
   //   ---------------------------------------------
   //
   JCheckBox enableSslCheck;
   /**
    * These fields are assigned inside buildLayout, which runs from the base constructor; because
    * none has an initializer, those assignments survive the rest of construction, while adding
    * one, even = null, would overwrite them.
    */
   JLabel serverPortLabel;
   JTextField serverPortField;
   JLabel serverTypeLabel;
   JComboBox serverTypeCombo;
   JLabel baseDnLabel;
   JTextField baseDnField;
   JLabel scopeLabel;
   JComboBox scopeCombo;
   JLabel namingAttributeLabel;
   JTextField namingAttributeField;
   JLabel loginDnLabel;
   JTextField loginDnField;
   JLabel loginPasswordLabel;
   JTextField loginPasswordField;
   JLabel attributeMapLabel;
   JComboBox attributeMapCombo;
   JCheckBox md5AuthCheck;
   JCheckBox kerberosAuthCheck;
   JLabel kerberosGroupLabel;
   JTextField kerberosGroupField;
   
   /**
    * Content box height; with the base top of 130 the whole panel is 530 pixels tall, and the
    * lowest row, the Kerberos group at y 360 with height 24, ends at 384.
    */
   private static final int HEIGHT = 400;

   protected int getContentHeight() { return HEIGHT; }

   /**
    * Calls the base layout first, which adds the top rows and sizes the panel from
    * getContentHeight; the coordinates below are in the content box's own space.
    */
   protected void buildLayout() throws Exception {

      super.buildLayout();

      TitledGroupBox group = getContentPanel();
      group.setTitle("LDAP Parameters");

      // Construct components.
      enableSslCheck = new JCheckBox("Enable LDAP over SSL");
      serverPortLabel = new JLabel("Server Port:");
      serverPortField = new JTextField();
      serverTypeLabel = new JLabel("Server Type:");
      serverTypeCombo = new JComboBox();
      baseDnLabel = new JLabel("Base DN:");
      baseDnField = new JTextField();
      scopeLabel = new JLabel("Scope:");
      scopeCombo = new JComboBox();
      namingAttributeLabel = new JLabel("Naming Attribute(s):");
      namingAttributeField = new JTextField();
      loginDnLabel = new JLabel("Login DN:");
      loginDnField = new JTextField();
      loginPasswordLabel = new JLabel("Login Password:");
      // Declared as JTextField but built as JPasswordField, so the typed password is masked while
      // getText still reads it.
      loginPasswordField = new JPasswordField();
      attributeMapLabel = new JLabel("LDAP Attribute Map");
      attributeMapCombo = new JComboBox();
      md5AuthCheck = new JCheckBox("SASL MD5 authentication");
      kerberosAuthCheck = new JCheckBox("SASL Kerberos authentication");
      kerberosGroupLabel = new JLabel("Kerberos Server Group:");
      kerberosGroupField = new JTextField();
   
      // Position components.
      //
      enableSslCheck.setBounds(new Rectangle(15, 25, 200, 24));

      // Rows are 30 pixels apart starting at y 55, with labels at x 20 and inputs at x 185.
      serverPortLabel.setBounds(new Rectangle(20, 55, 150, 24));
      serverPortField.setBounds(new Rectangle(185, 55, 100, 24));

      serverTypeLabel.setBounds(new Rectangle(20, 85, 150, 24));
      serverTypeCombo.setBounds(new Rectangle(185, 85, 200, 24));

      baseDnLabel.setBounds(new Rectangle(20, 115, 150, 24));
      baseDnField.setBounds(new Rectangle(185, 115, 200, 24));

      scopeLabel.setBounds(new Rectangle(20, 145, 110, 24));
      scopeCombo.setBounds(new Rectangle(185, 145, 200, 24));

      namingAttributeLabel.setBounds(new Rectangle(20, 175, 110, 24));
      namingAttributeField.setBounds(new Rectangle(185, 175, 200, 24));

      loginDnLabel.setBounds(new Rectangle(20, 205, 130, 24));
      loginDnField.setBounds(new Rectangle(185, 205, 200, 24));

      loginPasswordLabel.setBounds(new Rectangle(20, 235, 130, 24));
      loginPasswordField.setBounds(new Rectangle(185, 235, 200, 24));

      attributeMapLabel.setBounds(new Rectangle(20, 265, 200, 24));
      attributeMapCombo.setBounds(new Rectangle(185, 265, 200, 24));

      // The SASL block starts 35 pixels below the attribute map row rather than 30, setting it
      // apart.
      md5AuthCheck.setBounds(new Rectangle(15, 300, 180, 24));

      kerberosAuthCheck.setBounds(new Rectangle(15, 330, 200, 24));

      // Indented to x 40 so the Kerberos group row sits under the SASL Kerberos checkbox.
      kerberosGroupLabel.setBounds(new Rectangle(40, 360, 130, 24));
      kerberosGroupField.setBounds(new Rectangle(185, 360, 200, 24));

      // Add components:
      group.add(enableSslCheck);
      group.add(serverPortLabel);
      group.add(serverPortField);
      group.add(serverTypeLabel);
      group.add(serverTypeCombo);
      group.add(baseDnLabel);
      group.add(baseDnField);
      group.add(scopeCombo);
      group.add(scopeLabel);
      group.add(namingAttributeLabel);
      group.add(namingAttributeField);
      group.add(loginDnLabel);
      group.add(loginDnField);
      group.add(loginPasswordLabel);
      group.add(loginPasswordField);
      group.add(attributeMapLabel);
      group.add(attributeMapCombo);
      group.add(md5AuthCheck);
      group.add(kerberosAuthCheck);
      group.add(kerberosGroupLabel);
      group.add(kerberosGroupField);

      // Give the fields names...
      serverPortField.setName(labelText(serverPortLabel));
      // Text fields take their label's wording without the colon, e.g. "Base DN" and "Naming
      // Attribute(s)"; the check boxes and combo boxes get no names.
      baseDnField.setName(labelText(baseDnLabel));
      namingAttributeField.setName(labelText(namingAttributeLabel));
      loginDnField.setName(labelText(loginDnLabel));
      loginPasswordField.setName(labelText(loginPasswordLabel));
      kerberosGroupField.setName(labelText(kerberosGroupLabel));
   }
}
