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
	 * The product name is added here when the field is created, while each {0} is replaced later
	 * in the constructor.
	 */
	WrappingLabel descriptionLabel = new WrappingLabel("The {0} can be remotely managed from an Auto Update Server.  This includes automatically updating the {0} configuration, {0} image, and " + AsdmDeviceUtils.getProductName() + " image as needed.");

	JCheckBox enableCheck = new JCheckBox("Enable Auto Update for {0}");

	JPanel serverPanel = new JPanel();
	JLabel serverUrlLabel = new JLabel("Server URL:");
	JComboBox protocolCombo = new JComboBox();
	JLabel schemeLabel = new JLabel();
	JTextField serverHostField = new JTextField();
	JTextField serverPathField = new JTextField();
	JCheckBox verifySslCheck = new JCheckBox("Verify server's SSL certificate");
	JLabel interfaceLabel = new JLabel("Interface:");
	JComboBox interfaceCombo = new JComboBox();

	JPanel credentialsPanel = new JPanel();
	WrappingLabel credentialsDescription = new WrappingLabel("Specify the username and password to login to the auto update server.");
	JLabel usernameLabel = new JLabel("Username:");
	JTextField usernameField = new JTextField();
	JLabel passwordLabel = new JLabel("Password:");
	JPasswordField passwordField = new JPasswordField();
	JLabel confirmLabel = new JLabel("Confirm Password:");
	JPasswordField confirmField = new JPasswordField();

	JPanel deviceIdPanel = new JPanel();
	WrappingLabel deviceIdDescription = new WrappingLabel("Specify the device ID to uniquely identify the {0}.");
	JLabel deviceIdTypeLabel = new JLabel("Device ID Type:");
	JComboBox deviceIdTypeCombo = new JComboBox();
	JLabel deviceIdLabel = new JLabel("Device ID:");
	JTextField deviceIdField = new JTextField();

	JCheckBox signatureUpdateCheck = new JCheckBox();

	WrappingLabel ciscoComDescription = new WrappingLabel();

	JPanel ciscoComPanel = new JPanel();
	JPanel ciscoComCredentialsPanel = new JPanel();
	JLabel ciscoComUsernameLabel = new JLabel("Username:");
	JTextField ciscoComUsernameField = new JTextField();
	JLabel ciscoComPasswordLabel = new JLabel("Password:");
	JPasswordField ciscoComPasswordField = new JPasswordField();
	JLabel ciscoComConfirmLabel = new JLabel("Confirm Password:");
	JPasswordField ciscoComConfirmField = new JPasswordField();

	NumberField hoursField = new NumberField(2, 2);
	NumberField minutesField = new NumberField(2, 2);
	NumberField secondsField = new NumberField(2, 2);

	public AutoUpdatePanel() {
		try {
			// Build Layout
			buildLayout();
			// Substitute the product name for '{0}'.
			descriptionLabel.setText(MessageDialogs
					.formatWithProductName(descriptionLabel.getRawText()));
			// Device ID text and checkbox text also contain {0} and are formatted the same way.
			deviceIdDescription.setText(MessageDialogs.formatWithProductName(deviceIdDescription.getText()));
			enableCheck.setText(MessageDialogs.formatWithProductName(enableCheck.getText()));
		} catch (Exception e) {
			// Failures are only printed, so the panel may remain partly built.
			e.printStackTrace();
		}
	}

	/**
	 * Creates the layout of all the components on the panel.<br>
	 *
	 * @throws Exception
	 */
	void buildLayout() throws Exception {
		// Every sub-form begins with these columns, giving each one a label column at least 25dlu
		// wide followed by a gap.
		String labelColumns = "max(25dlu;pref), lgap, ";
		ExtendedFormBuilder b = new ExtendedFormBuilder("default:grow", this, true);
		b.unindent();
		b.appendLineWithSpan(titleLabel, 3);

		// outside paddings
		if(SystemInfo.isWindows()) b.appendParagraphGap();
		b.indent();

		b.appendLine(descriptionLabel);
		b.appendLine(enableCheck);
		b.appendParagraphGap();

		JPanel innerPanel = new JPanel();
		// The inner panel's row is top-aligned, so it does not center vertically if the row grows.
		b.appendRow("top:pref");
		b.appendLine(innerPanel);
		// The left border of DLUX8 indents the inner sections under the enable checkbox. The
		// cisco.com panel uses the same indent.
		innerPanel.setBorder(Borders.createEmptyBorder(Sizes.ZERO, Sizes.DLUX8, Sizes.ZERO, Sizes.ZERO));
		ExtendedFormBuilder panelFormBuilder = new ExtendedFormBuilder("pref:grow", innerPanel);

		// Server
		panelFormBuilder.appendSeparator("Server");
		panelFormBuilder.appendLine(serverPanel);
		ExtendedFormBuilder serverBuilder = new ExtendedFormBuilder(labelColumns + "pref, lgap, pref, lgap, default, lgap, pref, lgap, default:grow, 1dlu", serverPanel);
		serverBuilder.append(serverUrlLabel);
		serverBuilder.append(protocolCombo);
		serverHostField.setColumns(15);
		serverHostField.setName("Server");
		serverBuilder.append("://", serverHostField);
		serverPathField.setColumns(15);
		serverPathField.setName("Server URL path");
		serverBuilder.appendLabelledLine("/", serverPathField);
		// SSL verification starts disabled.
		verifySslCheck.setEnabled(false);
		serverBuilder.appendLineWithSpan(verifySslCheck, 7);

		// User
		panelFormBuilder.appendSeparator("User");
		panelFormBuilder.appendLine(credentialsPanel);
		ExtendedFormBuilder credentialsBuilder = new ExtendedFormBuilder(labelColumns + "pref, lgap, pref:grow, pref, pref, lgap, pref:grow, indent", credentialsPanel);
		credentialsBuilder.appendLineWithSpan(credentialsDescription, 9);
		usernameLabel.setLabelFor(usernameField);
		usernameField.setColumns(16);
		credentialsBuilder.appendLinePair(usernameLabel, usernameField);
		passwordLabel.setLabelFor(passwordField);
		passwordField.setColumns(16);
		credentialsBuilder.append(passwordLabel, passwordField);
		// Filler cell that separates the password pair from the confirm pair on the same row.
		credentialsBuilder.append("  ");	// add a space between columns
		confirmLabel.setLabelFor(confirmField);
		confirmField.setColumns(16);
		credentialsBuilder.appendLinePair(confirmLabel, confirmField);

		// device identity
		panelFormBuilder.appendSeparator("Device Identity");
		panelFormBuilder.appendLine(deviceIdPanel);
		ExtendedFormBuilder deviceIdFormBuilder = new ExtendedFormBuilder(labelColumns + "pref, default:grow, indent", deviceIdPanel);
		deviceIdFormBuilder.appendLineWithSpan(deviceIdDescription, 4);
		deviceIdTypeLabel.setLabelFor(deviceIdTypeCombo);
		deviceIdFormBuilder.appendLinePair(deviceIdTypeLabel, deviceIdTypeCombo);
		deviceIdLabel.setLabelFor(deviceIdField);
		deviceIdFormBuilder.append(deviceIdLabel);
		deviceIdFormBuilder.appendLineWithSpan(deviceIdField, 2);
		// The device ID label and field start disabled.
		deviceIdLabel.setEnabled(false);
		deviceIdField.setEnabled(false);

		// signatures and cisco.com
		ciscoComDescription.setText("The " + AsdmDeviceUtils.getIpsProductName() + " can be remotely managed from cisco.com to automatically update service packs.");
		// Both the cisco.com description and this checkbox name the IPS product, while the rest of
		// the panel uses {0}.
		signatureUpdateCheck.setText("Enable Signature and Engine Updates for " + AsdmDeviceUtils.getIpsProductName());
		b.appendParagraphGap();
		b.appendLine(ciscoComDescription);
		b.appendLine(signatureUpdateCheck);

		// signatures and cisco.com: "access cisco.com"
		ciscoComPanel.setBorder(Borders.createEmptyBorder(Sizes.ZERO, Sizes.DLUX8, Sizes.ZERO, Sizes.ZERO));
		b.appendLine(ciscoComPanel);
		ExtendedFormBuilder comPanelFormBuilder = new ExtendedFormBuilder("pref:grow", ciscoComPanel);
		comPanelFormBuilder.appendSeparator("Cisco.com access");
		comPanelFormBuilder.appendLine(ciscoComCredentialsPanel);
		ExtendedFormBuilder comCredentialsBuilder = new ExtendedFormBuilder(labelColumns + "pref, lgap, pref:grow, pref, pref, lgap, pref:grow, indent", ciscoComCredentialsPanel);
		ciscoComUsernameLabel.setLabelFor(ciscoComUsernameField);
		ciscoComUsernameField.setColumns(16);
		comCredentialsBuilder.appendLinePair(ciscoComUsernameLabel, ciscoComUsernameField);
		ciscoComPasswordLabel.setLabelFor(ciscoComPasswordField);
		ciscoComPasswordField.setColumns(16);
		comCredentialsBuilder.append(ciscoComPasswordLabel, ciscoComPasswordField);
		comCredentialsBuilder.append("  ");	// add a space between columns
		ciscoComConfirmLabel.setLabelFor(ciscoComConfirmField);
		ciscoComConfirmField.setColumns(16);
		comCredentialsBuilder.appendLinePair(ciscoComConfirmLabel, ciscoComConfirmField);

		hoursField.setName("hours");
		minutesField.setName("minutes");
		secondsField.setName("seconds");
		// Columns hold the label, hours, ":", minutes, ":", seconds and the format hint. The rgap
		// columns set the hint and the fields apart.
		ExtendedFormBuilder timeBuilder = new ExtendedFormBuilder("pref,lgap,pref,rgap,pref,lgap,pref,lgap,pref,lgap,pref,rgap,pref");
		timeBuilder.append("Start Time:", hoursField, new JLabel(":"), minutesField, new JLabel(":"));
		timeBuilder.append(secondsField);
		timeBuilder.append("hh:mm:ss (24 hour clock, configured for daily updates)");
		// The start time row belongs to the cisco.com section, not to the server section.
		comPanelFormBuilder.append(timeBuilder.getPanel());
	}

    @Override
    public void setPage(WizardPage c) {
        this.controller = c;
    }

    @Override
    public WizardPage getPage() {
        return controller;
    }

    private WizardPage controller;
}

