/*
 * Extends the common server form with LDAP settings: SSL, port, server type, base DN, scope,
 * naming attribute, login DN and password, attribute map, two SASL options and a Kerberos server
 * group selector, followed by a group search section. All of these rows go into the base content
 * panel below the separator titled by getTitle. The components are created in the overridden
 * buildUi, which the base constructor calls, so they exist as soon as construction finishes. The
 * fields have no initializers, because an initializer would run after the base constructor and
 * replace the components built here.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.aaa.BaseServerPanel;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LdapSettingsPanel extends BaseServerPanel
{
	private static final String groupSearchTimeoutName = "Group Search Timeout";
	private static final String serverPortName = "Server Port";
	
	JCheckBox ldapSslCheck;
	NumericField serverPortField;
	public JComboBox serverTypeCombo;
	JTextField baseDnField;
	JTextField groupBaseDnField;
	NumericField groupTimeoutField;
	JComboBox scopeCombo;
	JTextField namingAttrField;
	JTextField loginDnField;
	MaskedPasswordField loginPasswordField;
	JComboBox attrMapCombo;
	JCheckBox saslMd5Check;
	JCheckBox saslKerberosCheck;
	
	JLabel kerberosGroupLabel;
	JComboBox kerberosGroupCombo;
	
	@Override
	protected void buildUi() throws Exception {
		// The base rows and the content panel must be laid out first, since everything below is
		// added into that content panel.
		super.buildUi();
		JPanel contentPanel = getContentPanel();
		
		// init fields
		ldapSslCheck = new JCheckBox("Enable LDAP over SSL");
		serverPortField = new NumericField(FormValidator.digitCount(65535));
		serverPortField.setHorizontalAlignment(JTextField.RIGHT);
		serverPortField.setName(serverPortName);
		serverTypeCombo = new JComboBox();
		baseDnField = new JTextField();
		groupBaseDnField = new JTextField();
		groupTimeoutField = new NumericField(FormValidator.digitCount(300));
		groupTimeoutField.setHorizontalAlignment(JTextField.RIGHT);
		groupTimeoutField.setName(groupSearchTimeoutName);
		scopeCombo = new JComboBox();
		namingAttrField = new JTextField();
		loginDnField = new JTextField();
		loginPasswordField = new MaskedPasswordField();
		attrMapCombo = new JComboBox();
		saslMd5Check = new JCheckBox("SASL MD5 authentication");
		saslKerberosCheck = new JCheckBox("SASL Kerberos authentication");
		kerberosGroupLabel = new JLabel("Kerberos Server Group:");
		kerberosGroupCombo = new JComboBox();
		
		// The Kerberos group row has its own five-column layout; its leading indent column is
		// stepped over before the label and combo are appended.
		FormBuilder kerberosForm = new FormBuilder("indent, pref, lgap, pref, filler", false);
		kerberosForm.nextColumn();
		kerberosForm.appendPair(kerberosGroupLabel, kerberosGroupCombo);
		
		FormBuilder mainForm = new FormBuilder("default, lgap, default:grow", contentPanel, true);
		// Each checkbox is placed alone in a panel with a horizontal BoxLayout, and that panel is
		// appended as a row of its own.
		JPanel tmp = new JPanel();
		tmp.setLayout(new BoxLayout(tmp, BoxLayout.X_AXIS));
		tmp.add(ldapSslCheck);
		mainForm.appendComponent(tmp);
		mainForm.appendLabeled("Server Port:", FormValidator.wrapInPanel(serverPortField));
		mainForm.appendLabeled("Server Type:", this.serverTypeCombo);
		mainForm.appendLabeled("Base DN:", this.baseDnField);
		mainForm.appendLabeled("Scope:", FormValidator.wrapInPanel(scopeCombo));
		mainForm.appendLabeled("Naming Attribute:", this.namingAttrField);
		mainForm.appendLabeled("Login DN:", this.loginDnField);
		mainForm.appendLabeled("Login Password:", this.loginPasswordField);
		mainForm.appendLabeled("LDAP Attribute Map:", FormValidator.wrapInPanel(this.attrMapCombo));
		
		// tmp is given a new panel for each checkbox, so no panel is added to the form twice.
		tmp = new JPanel();
		tmp.setLayout(new BoxLayout(tmp, BoxLayout.X_AXIS));
		tmp.add(saslMd5Check);
		mainForm.appendComponent(tmp);
		
		tmp = new JPanel();
		tmp.setLayout(new BoxLayout(tmp, BoxLayout.X_AXIS));
		tmp.add(saslKerberosCheck);
		mainForm.appendComponent(tmp);
		
		// The Kerberos group row is added after the two SASL checkboxes, as the last row before
		// the group search section.
		mainForm.appendSpanning(kerberosForm.getPanel(), 1);
		
		// A second separator begins the group search section, which holds only the group base DN
		// and the group search timeout.
		mainForm.appendSeparator("LDAP Parameters for Group Search");
		mainForm.appendLabeled("Group Base DN:", this.groupBaseDnField);
		mainForm.appendLabeled("Group Search Timeout:", FormValidator.wrapInPanel(this.groupTimeoutField));
	}
	
	@Override
	protected String getTitle() {
		// Becomes the separator text that the base buildUi places above the content panel.
		return "LDAP Parameters for authentication/authorization";
	}
}
