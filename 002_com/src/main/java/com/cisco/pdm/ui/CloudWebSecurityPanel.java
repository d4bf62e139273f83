/*
 * Builds the settings form for cloud web security: primary and backup server address and port,
 * optional health-check and DNS server group sections, a retry counter and a license key with
 * confirmation. The two constructor flags are stored before buildLayout runs and alone decide
 * whether the optional sections are added, so they take effect only at construction. Widgets are
 * package-visible final fields so code in the same package can fill and read them. The panel holds
 * no data of its own and applies nothing.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.components.LinkLabel;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class CloudWebSecurityPanel extends JPanel {

	final JLabel headerLabel = new JLabel("Configure Cloud Web Security servers and license parameters");
	final LinkLabel portalLink = new LinkLabel("Launch <a href=https://scancenter.scansafe.com/portal/admin/login.jsp>Cloud Web Security Portal</a> to configure Web content scanning, filtering, malware protection services and retrieving reports.");
	final String licenseHint = "<html>License Key is a group or company authentication key <br> which can be generated directly from the Cloud Web Security portal </html>";
	final JLabel primaryAddressLabel = new JLabel("IP Address/Domain Name:");
	final BoundedTextField primaryServerField = new BoundedTextField(65);
	final JLabel backupAddressLabel = new JLabel("IP Address/Domain Name:");
	final BoundedTextField backupServerField = new BoundedTextField(65);
	final JLabel primaryPortLabel = new JLabel("HTTP Port:");
	final JLabel backupPortLabel = new JLabel("HTTP Port:");
	final NumericField primaryPortField = new NumericField(7);
	final NumericField backupPortField = new NumericField(7);
	final JLabel retryCounterLabel = new JLabel("Retry Counter:");
	final NumericField retryCountField = new NumericField(3);
	final JLabel licenseKeyLabel = new JLabel("License Key:");
	/**
	 * Key and confirmation are separate masked fields; nothing in this class compares them.
	 */
	final MaskedPasswordField licenseKeyField = new MaskedPasswordField(32);
	final JLabel confirmLicenseKeyLabel = new JLabel("Confirm License Key:");
	final MaskedPasswordField confirmLicenseKeyField = new MaskedPasswordField(32);
	final JCheckBox encryptedCheckBox = new JCheckBox("Encrypted");
	final JLabel applicationUrlLabel = new JLabel("Application URL:");
	final BoundedTextField applicationUrlField = new BoundedTextField(65);
	final JLabel applicationTimeoutLabel = new JLabel("Application Timeout:");
	final NumericField applicationTimeoutField = new NumericField(3);
	final JLabel timeoutRangeLabel = new JLabel("(5-120)");
	final JLabel dnsGroupLabel = new JLabel("DNS Server Group:");
	final JComboBox<String> dnsServerGroupCombo = new JComboBox<>();
	private boolean healthCheckEnabled = false;
	private boolean dnsGroupEnabled = false;

	public CloudWebSecurityPanel(ManagerApplet context, boolean healthCheckEnabled, boolean dnsGroupEnabled) {
		try {
			// Flags must be assigned before buildLayout, which reads them to choose the optional
			// sections; an exception during layout is printed and leaves a partial form.
			this.healthCheckEnabled = healthCheckEnabled;
			this.dnsGroupEnabled = dnsGroupEnabled;
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void buildLayout() throws Exception {
		// Column counts repeat the sizes given to the constructors: 65 for addresses and URL, 7
		// for ports, 32 for keys, 3 for counter and timeout.
		primaryServerField.setColumns(65);
		backupServerField.setColumns(65);
		primaryPortField.setColumns(7);
		backupPortField.setColumns(7);
		retryCountField.setColumns(3);
		licenseKeyField.setColumns(32);
		confirmLicenseKeyField.setColumns(32);
		applicationUrlField.setColumns(65);
		applicationTimeoutField.setColumns(3);
		// This form collects all server sections in order: primary, backup, then health check and
		// DNS group when enabled, each introduced by a gap and a section title.
		FormBuilder primaryServerForm = new FormBuilder("margin, default, lgap, default, filler", true);
		primaryServerForm.appendRelatedGap();
		primaryServerForm.appendSectionTitle("Primary Server", 1);
		primaryServerForm.appendPair(primaryAddressLabel, primaryServerField);
		primaryServerForm.appendPair(primaryPortLabel, InputValidator.wrapInPanel(primaryPortField));
		primaryServerForm.appendUnrelatedGap();
		primaryServerForm.appendSectionTitle("Backup Server", 1);
		primaryServerForm.appendPair(backupAddressLabel, backupServerField);
		primaryServerForm.appendPair(backupPortLabel, InputValidator.wrapInPanel(backupPortField));
		if (this.healthCheckEnabled) {
			primaryServerForm.appendUnrelatedGap();
			primaryServerForm.appendSectionTitle("Health Check", 1);
			primaryServerForm.appendPair(applicationUrlLabel, applicationUrlField);
			// The timeout field is shown with its (5-120) range label beside it; the range is
			// display text only here.
			primaryServerForm.appendPair(applicationTimeoutLabel, InputValidator.labelledPanelWithLabel(applicationTimeoutField, timeoutRangeLabel));
		}

		// The DNS group combo is placed empty; this class adds no items to it.
		if (this.dnsGroupEnabled) {
			primaryServerForm.appendUnrelatedGap();
			primaryServerForm.appendSectionTitle("DNS Server Group", 1);
			primaryServerForm.appendPair(dnsGroupLabel, InputValidator.wrapInPanel(dnsServerGroupCombo));
		}

		// A second form with four default columns holds the retry counter and license key rows,
		// apart from the server sections.
		FormBuilder otherForm = new FormBuilder("margin, default, lgap, default, lgap, default, lgap, default, filler", true);
		otherForm.appendRelatedGap();
		otherForm.appendUnrelatedGap();
		otherForm.appendSectionTitle("Other", 1);
		// The retry range (2 - 100) is shown as a label next to the field and is not enforced
		// here.
		otherForm.appendPair(retryCounterLabel, InputValidator.labelledPanel(retryCountField, "(2 - 100)"));
		FormBuilder licenseKeyBar = new FormBuilder("default, urgap, default");
		licenseKeyBar.appendPair(licenseKeyField, encryptedCheckBox);
		otherForm.append(licenseKeyLabel, licenseKeyField);
		// The overlay button carries the license-key hint as its own literal text, below the key
		// row.
		otherForm.appendFullWidth(new InfoOverlayButton("<html>License Key is a group or company authentication key <br> which can be generated directly from the Cloud Web Security portal </html>", 2));
		otherForm.appendPair(confirmLicenseKeyLabel, confirmLicenseKeyField);
		// serverForm stacks both forms in one growing column so they share width, and the outer
		// form puts the header and portal link above them.
		FormBuilder serverForm = new FormBuilder("pref:grow", false);
		serverForm.appendFullWidth(primaryServerForm.getPanel());
		serverForm.appendFullWidth(otherForm.getPanel());
		FormBuilder form = new FormBuilder("default:grow", this);
		form.appendFullWidth(headerLabel);
		form.appendFullWidth(portalLink);
		form.appendUnrelatedGap();
		form.appendFullWidth(serverForm.getPanel());
	}
}
