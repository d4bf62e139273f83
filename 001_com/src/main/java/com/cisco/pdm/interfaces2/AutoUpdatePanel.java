/*
 * Builds the wizard page for setting up a remote auto update server and scheduled signature and
 * engine updates. The constructor calls buildLayout once. It lays out the widget fields with
 * nested form builders: a title, a description and an enable checkbox, then an indented inner
 * panel with server URL, login and device identity sections, then a separate block with update
 * credentials and a daily start time. After layout, the constructor fills the {0} placeholders in
 * three texts. The widgets are package-private fields, so other code in the same package can read
 * and set their values. The WizardPage is stored by setPage and returned by getPage.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.NumberField;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.Sizes;
import com.jidesoft.utils.SystemInfo;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * AutoUpdatePanel for Auto Update configuration wizard
 */
public final class AutoUpdatePanel extends JPanel implements WizardPageHolder {
	private final JLabel titleLabel = LabelFactory.createTitleLabel("Auto Update Server");
	/**
	 * The constructor fills the {0} placeholders after layout, but the product name in the last
	 * sentence is concatenated in when the field is initialized.
	 */
	WrappingLabel descriptionLabel = new WrappingLabel("The {0} can be remotely managed from an Auto Update Server.  This includes automatically updating the {0} configuration, {0} image, and " + AsdmDeviceUtils.getProductName() + " image as needed.");

	JCheckBox autoUpdateBox = new JCheckBox("Enable Auto Update for {0}");

	JPanel serverPanel = new JPanel();
	JLabel serverUrlLabel = new JLabel("Server URL:");
	JComboBox protocolBox = new JComboBox();
	JLabel schemeLabel = new JLabel();
	JTextField serverField = new JTextField();
	JTextField pathField = new JTextField();
	JCheckBox verifyCertificateBox = new JCheckBox("Verify server's SSL certificate");
	JLabel hiddenLabel = new JLabel("Interface:");
	JComboBox hiddenField = new JComboBox();

	JPanel credentialsPanel = new JPanel();
	WrappingLabel credentialsDescription = new WrappingLabel("Specify the username and password to login to the auto update server.");
	JLabel usernameLabel = new JLabel("Username:");
	JTextField userField = new JTextField();
	JLabel passwordLabel = new JLabel("Password:");
	JPasswordField passwordField = new JPasswordField();
	JLabel confirmLabel = new JLabel("Confirm Password:");
	JPasswordField confirmPasswordField = new JPasswordField();

	JPanel deviceIdPanel = new JPanel();
	WrappingLabel deviceIdDescription = new WrappingLabel("Specify the device ID to uniquely identify the {0}.");
	JLabel deviceIdTypeLabel = new JLabel("Device ID Type:");
	JComboBox deviceIdBox = new JComboBox();
	JLabel deviceIdLabel = new JLabel("Device ID:");
	JTextField deviceIdField = new JTextField();

	/**
	 * This checkbox and the label below start with no text. buildLayout sets their text from the
	 * IPS product name before adding them to the page.
	 */
	JCheckBox ipsUpdateBox = new JCheckBox();

	WrappingLabel ipsUpdateLabel = new WrappingLabel();

	JPanel ipsUpdatePanel = new JPanel();
	JPanel ciscoComCredentialsPanel = new JPanel();
	JLabel ciscoComUsernameLabel = new JLabel("Username:");
	JTextField ipsUserField = new JTextField();
	JLabel ciscoComPasswordLabel = new JLabel("Password:");
	JPasswordField ipsPasswordField = new JPasswordField();
	JLabel ciscoComConfirmLabel = new JLabel("Confirm Password:");
	JPasswordField ipsConfirmPasswordField = new JPasswordField();

	/**
	 * Hour, minute and second entries for the daily start time. buildLayout names them and lays
	 * them out as hh : mm : ss in a single row.
	 */
	NumberField hourField = new NumberField(2, 2);
	NumberField minuteField = new NumberField(2, 2);
	NumberField secondField = new NumberField(2, 2);

	/**
	 * If layout or text formatting throws, the exception is printed and the constructor still
	 * returns, so any steps after the failing one do not run.
	 */
	public AutoUpdatePanel() {
		try {
			// Build Layout
			buildLayout();
			// Substitute the product name for '{0}'.
			descriptionLabel.setText(MessageDialogs
					.formatWithProductName(descriptionLabel.getRawText()));
			deviceIdDescription.setText(MessageDialogs.formatWithProductName(deviceIdDescription.getText()));
			autoUpdateBox.setText(MessageDialogs.formatWithProductName(autoUpdateBox.getText()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the layout of all the components on the panel.<br>
	 *
	 * @throws Exception
	 */
	void buildLayout() throws Exception {
		// Shared leading column spec for the nested section builders: a label column at least
		// 25dlu wide (wider if a label needs it), then a label gap. Each section appends its own
		// field columns after it.
		String labelColumns = "max(25dlu;pref), lgap, ";
		ExtendedFormBuilder b = new ExtendedFormBuilder("default:grow", this, true);
		// The title is appended before indent() is called, so it sits to the left of all the
		// content added below it.
		b.unindent();
		b.appendLineWithSpan(titleLabel, 3);

		// outside paddings
		if(SystemInfo.isWindows()) b.appendParagraphGap();
		b.indent();

		b.appendLine(descriptionLabel);
		b.appendLine(autoUpdateBox);
		b.appendParagraphGap();

		// Holds the server, user and device identity sections. It gets a top-aligned row of its
		// own, and an empty left border of 8 horizontal dialog units sets it in under the enable
		// checkbox.
		JPanel innerPanel = new JPanel();
		b.appendRow("top:pref");
		b.appendLine(innerPanel);
		innerPanel.setBorder(Borders.createEmptyBorder(Sizes.ZERO, Sizes.DLUX8, Sizes.ZERO, Sizes.ZERO));
		ExtendedFormBuilder panelFormBuilder = new ExtendedFormBuilder("pref:grow", innerPanel);

		// Server
		panelFormBuilder.appendSeparator("Server");
		panelFormBuilder.appendLine(serverPanel);
		// The first row reads: label, protocol combo, "://" text, host field, "/" text, path
		// field. appendLabelledLine ends that row, so the certificate checkbox starts a new row
		// spanning 7 columns and begins disabled.
		ExtendedFormBuilder serverBuilder = new ExtendedFormBuilder(labelColumns + "pref, lgap, pref, lgap, default, lgap, pref, lgap, default:grow, 1dlu", serverPanel);
		serverBuilder.append(serverUrlLabel);
		serverBuilder.append(protocolBox);
		serverField.setColumns(15);
		serverField.setName("Server");
		serverBuilder.append("://", serverField);
		pathField.setColumns(15);
		pathField.setName("Server URL path");
		serverBuilder.appendLabelledLine("/", pathField);
		verifyCertificateBox.setEnabled(false);
		serverBuilder.appendLineWithSpan(verifyCertificateBox, 7);

		// User
		panelFormBuilder.appendSeparator("User");
		panelFormBuilder.appendLine(credentialsPanel);
		// The username takes a row of its own. Password and confirm password then share the next
		// row, with a two-space text between the pairs as a spacer.
		ExtendedFormBuilder credentialsBuilder = new ExtendedFormBuilder(labelColumns + "pref, lgap, pref:grow, pref, pref, lgap, pref:grow, indent", credentialsPanel);
		credentialsBuilder.appendLineWithSpan(credentialsDescription, 9);
		usernameLabel.setLabelFor(userField);
		userField.setColumns(16);
		credentialsBuilder.appendLinePair(usernameLabel, userField);
		passwordLabel.setLabelFor(passwordField);
		passwordField.setColumns(16);
		credentialsBuilder.append(passwordLabel, passwordField);
		credentialsBuilder.append("  ");	// add a space between columns
		confirmLabel.setLabelFor(confirmPasswordField);
		confirmPasswordField.setColumns(16);
		credentialsBuilder.appendLinePair(confirmLabel, confirmPasswordField);

		// device identity
		panelFormBuilder.appendSeparator("Device Identity");
		panelFormBuilder.appendLine(deviceIdPanel);
		// The device ID label and field are disabled at the end of this section, while the ID type
		// combo above them is left enabled.
		ExtendedFormBuilder deviceIdFormBuilder = new ExtendedFormBuilder(labelColumns + "pref, default:grow, indent", deviceIdPanel);
		deviceIdFormBuilder.appendLineWithSpan(deviceIdDescription, 4);
		deviceIdTypeLabel.setLabelFor(deviceIdBox);
		deviceIdFormBuilder.appendLinePair(deviceIdTypeLabel, deviceIdBox);
		deviceIdLabel.setLabelFor(deviceIdField);
		deviceIdFormBuilder.append(deviceIdLabel);
		deviceIdFormBuilder.appendLineWithSpan(deviceIdField, 2);
		deviceIdLabel.setEnabled(false);
		deviceIdField.setEnabled(false);

		// signatures and cisco.com
		ipsUpdateLabel.setText("The " + AsdmDeviceUtils.getIpsProductName() + " can be remotely managed from cisco.com to automatically update service packs.");
		ipsUpdateBox.setText("Enable Signature and Engine Updates for " + AsdmDeviceUtils.getIpsProductName());
		b.appendParagraphGap();
		b.appendLine(ipsUpdateLabel);
		b.appendLine(ipsUpdateBox);

		// signatures and cisco.com: "access cisco.com"
		ipsUpdatePanel.setBorder(Borders.createEmptyBorder(Sizes.ZERO, Sizes.DLUX8, Sizes.ZERO, Sizes.ZERO));
		b.appendLine(ipsUpdatePanel);
		ExtendedFormBuilder comPanelFormBuilder = new ExtendedFormBuilder("pref:grow", ipsUpdatePanel);
		comPanelFormBuilder.appendSeparator("Cisco.com access");
		comPanelFormBuilder.appendLine(ciscoComCredentialsPanel);
		// Same column spec and row pattern as the login section above: the username alone, then
		// password and confirm side by side.
		ExtendedFormBuilder comCredentialsBuilder = new ExtendedFormBuilder(labelColumns + "pref, lgap, pref:grow, pref, pref, lgap, pref:grow, indent", ciscoComCredentialsPanel);
		ciscoComUsernameLabel.setLabelFor(ipsUserField);
		ipsUserField.setColumns(16);
		comCredentialsBuilder.appendLinePair(ciscoComUsernameLabel, ipsUserField);
		ciscoComPasswordLabel.setLabelFor(ipsPasswordField);
		ipsPasswordField.setColumns(16);
		comCredentialsBuilder.append(ciscoComPasswordLabel, ipsPasswordField);
		comCredentialsBuilder.append("  ");	// add a space between columns
		ciscoComConfirmLabel.setLabelFor(ipsConfirmPasswordField);
		ipsConfirmPasswordField.setColumns(16);
		comCredentialsBuilder.appendLinePair(ciscoComConfirmLabel, ipsConfirmPasswordField);

		hourField.setName("hours");
		minuteField.setName("minutes");
		secondField.setName("seconds");
		// Thirteen columns hold the label, hour, ":", minute, ":", second and the format hint in
		// one row. The finished panel is then appended into the update access section.
		ExtendedFormBuilder timeBuilder = new ExtendedFormBuilder("pref,lgap,pref,rgap,pref,lgap,pref,lgap,pref,lgap,pref,rgap,pref");
		timeBuilder.append("Start Time:", hourField, new JLabel(":"), minuteField, new JLabel(":"));
		timeBuilder.append(secondField);
		timeBuilder.append("hh:mm:ss (24 hour clock, configured for daily updates)");
		comPanelFormBuilder.append(timeBuilder.getPanel());
	}

    @Override
    public void setPage(WizardPage c) {
        // Whatever is stored here is returned unchanged by getPage. It stays null until setPage is
        // called.
        this.controller = c;
    }

    @Override
    public WizardPage getPage() {
        return controller;
    }

    private WizardPage controller;
}

