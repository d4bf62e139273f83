package com.cisco.pdm.aaa;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LdapAuthPanel extends BaseServerPanel
{
	private static final String groupSearchTimeoutName = "Group Search Timeout";
	private static final String serverPortName = "Server Port";
	
	JCheckBox enableSslCheckBox;
	NumericField serverPortField;
	public JComboBox serverTypeCombo;
	JTextField baseDnField;
	JTextField groupBaseDnField;
	NumericField groupSearchTimeoutField;
	JComboBox scopeCombo;
	JTextField namingAttributeField;
	JTextField loginDnField;
	MaskedPasswordField loginPasswordField;
	JComboBox attributeMapCombo;
	JCheckBox saslMd5CheckBox;
	JCheckBox saslKerberosCheckBox;
	
	JLabel kerberosServerGroupLabel;
	JComboBox kerberosServerGroupCombo;
	
	/**
	 * Runs from the BaseServerPanel constructor, before this class's initializers. That is why
	 * none of the fields above has an initializer: one would reset the value assigned here.
	 */
	@Override
	protected void buildUi() throws Exception {
		// The base form already holds the content panel below the title separator, so everything
		// added to contentPanel appears under that title.
		super.buildUi();
		JPanel contentPanel = getContentPanel();
		
		// init fields
		enableSslCheckBox = new JCheckBox("Enable LDAP over SSL");
		// 65535 is the largest TCP port.
		serverPortField = new NumericField(InputValidator.intDigitLength(65535));
		serverPortField.setHorizontalAlignment(JTextField.RIGHT);
		serverPortField.setName(serverPortName);
		serverTypeCombo = new JComboBox();
		baseDnField = new JTextField();
		groupBaseDnField = new JTextField();
		groupSearchTimeoutField = new NumericField(InputValidator.intDigitLength(300));
		groupSearchTimeoutField.setHorizontalAlignment(JTextField.RIGHT);
		groupSearchTimeoutField.setName(groupSearchTimeoutName);
		scopeCombo = new JComboBox();
		namingAttributeField = new JTextField();
		loginDnField = new JTextField();
		loginPasswordField = new MaskedPasswordField();
		attributeMapCombo = new JComboBox();
		saslMd5CheckBox = new JCheckBox("SASL MD5 authentication");
		saslKerberosCheckBox = new JCheckBox("SASL Kerberos authentication");
		kerberosServerGroupLabel = new JLabel("Kerberos Server Group:");
		kerberosServerGroupCombo = new JComboBox();
		
		// nextColumn skips the indent column, so the label and combo sit indented under the
		// Kerberos checkbox.
		FormBuilder kerberosForm = new FormBuilder("indent, pref, lgap, pref, filler", false);
		kerberosForm.nextColumn();
		kerberosForm.appendPair(kerberosServerGroupLabel, kerberosServerGroupCombo);
		
		FormBuilder mainForm = new FormBuilder("default, lgap, default:grow", contentPanel, true);
		// Each checkbox gets its own horizontal box panel and goes in without a label, unlike the
		// labeled rows.
		JPanel tmp = new JPanel();
		tmp.setLayout(new BoxLayout(tmp, BoxLayout.X_AXIS));
		tmp.add(enableSslCheckBox);
		mainForm.appendComponent(tmp);
		mainForm.appendLabeled("Server Port:", InputValidator.wrapInPanel(serverPortField));
		mainForm.appendLabeled("Server Type:", this.serverTypeCombo);
		mainForm.appendLabeled("Base DN:", this.baseDnField);
		mainForm.appendLabeled("Scope:", InputValidator.wrapInPanel(scopeCombo));
		mainForm.appendLabeled("Naming Attribute:", this.namingAttributeField);
		mainForm.appendLabeled("Login DN:", this.loginDnField);
		mainForm.appendLabeled("Login Password:", this.loginPasswordField);
		mainForm.appendLabeled("LDAP Attribute Map:", InputValidator.wrapInPanel(this.attributeMapCombo));
		
		tmp = new JPanel();
		tmp.setLayout(new BoxLayout(tmp, BoxLayout.X_AXIS));
		tmp.add(saslMd5CheckBox);
		mainForm.appendComponent(tmp);
		
		tmp = new JPanel();
		tmp.setLayout(new BoxLayout(tmp, BoxLayout.X_AXIS));
		tmp.add(saslKerberosCheckBox);
		mainForm.appendComponent(tmp);
		
		mainForm.appendSpanning(kerberosForm.getPanel(), 1);
		
		// Group search settings are separated from the authentication settings. Their timeout uses
		// the same 300 bound as the shared timeout field.
		mainForm.appendSeparator("LDAP Parameters for Group Search");
		mainForm.appendLabeled("Group Base DN:", this.groupBaseDnField);
		mainForm.appendLabeled("Group Search Timeout:", InputValidator.wrapInPanel(this.groupSearchTimeoutField));
	}
	
	@Override
	protected String getTitle() {
		return "LDAP Parameters for authentication/authorization";
	}
}
