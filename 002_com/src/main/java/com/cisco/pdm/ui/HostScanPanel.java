/*
 * Lays out a form for installing a scan image: intro text, an optional notice, a flash location
 * row with a browse button, an enable checkbox, and upload and uninstall buttons. The checkbox
 * label and the placement of the upload button depend on whether the hardware config reports
 * essentials enabled and, if it does not, on a feature flag. A second section with migration steps
 * and a details link is added only for a non-empty version that isHostScan43 accepts.
 * setControlsEnabled later switches most of these controls off.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.LinkLabel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class HostScanPanel extends JPanel {
	JLabel locationLabel = new JLabel("Location:");

	JTextField locationField = new JTextField(50);

	JButton browseButton = new JButton("Browse Flash...");

	JButton uploadButton = new JButton("Upload...");

	JButton uninstallButton = new JButton("Uninstall");

	JCheckBox enableCheckBox;

	JLabel infoLabel = new JLabel("Install Cisco HostScan Image.");

	WrappedLabel hostScanInfo;

	JComponent extraComponent = null;

	JLabel detailsLabel = new JLabel();

	String detailsHtml = "<html>For details click <a href = \"" + HostScanMigration.migrationGuideUrl
							+ "\">here</a></html>";

	LinkLabel detailsPane = new LinkLabel();

	FormBuilder mainPanel;

	FormBuilder secondaryPanel;

	/**
	 * Layout errors are printed rather than thrown, so a failure leaves the panel only partly
	 * built.
	 */
	public HostScanPanel() {
		try {
			layoutComponents();
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	void layoutComponents() throws Exception {
		hostScanInfo = new WrappedLabel();
		hostScanInfo.setText("Use this panel to install HostScan.\n\n");

		mainPanel = new FormBuilder("pref, lgap, pref, lgap, pref, filler", this, true);

		FormBuilder toplevelPanel = new FormBuilder("pref, lgap, pref, lgap, pref, filler", true);

		toplevelPanel.appendVerticalGap();
		toplevelPanel.appendComponent(hostScanInfo, 5);

		// createHostScanNotice may return null; in that case no notice row is added and
		// setControlsEnabled skips it.
		extraComponent = HostScanImagePanel.createHostScanNotice(this);
		if (extraComponent != null) {
			toplevelPanel.appendComponent(extraComponent, 5);
		}
		toplevelPanel.appendVerticalGap();
		toplevelPanel.appendFieldRow(locationLabel, locationField, browseButton);
		if (AsdmMainWindow.getFirePowerDevice().getHardwareConfig().isEssentialsEnabled()) {
			enableCheckBox = new JCheckBox("<html>Enable HostScan/CSD <sup>(1)</sup></html>");
			toplevelPanel.appendComponent(enableCheckBox, 3);
			toplevelPanel.appendNote(
									"(1) Warning: HostScan does not work when AnyConnect Essentials is enabled.",
									3);
			toplevelPanel.appendLabeledRow("", new JLabel(), uploadButton);
		} else {
			if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(322)) {
				enableCheckBox = new JCheckBox("Enable HostScan");
			} else {
				enableCheckBox = new JCheckBox("Enable HostScan/CSD");
			}
			toplevelPanel.append(enableCheckBox, 3);
			toplevelPanel.appendRow(uploadButton);
		}
		toplevelPanel.appendLabeledRow("", new JLabel(), uninstallButton);
		mainPanel.appendRow(toplevelPanel.getPanel());

		// Listeners that compare action commands see "Browse..." rather than the button text
		// "Browse Flash...".
		this.browseButton.setActionCommand("Browse...");

		String hostScanVersion = HostScanMigration.getHostScanVersion();
		// The isEmpty test comes first, so the version check runs only on a non-empty string.
		if ((!hostScanVersion.isEmpty()) && (HostScanMigration.isHostScan43(hostScanVersion))) {
			secondaryPanel = new FormBuilder("default:grow", true);

			WrappedLabel infoLabel = new WrappedLabel();

			infoLabel.setText(HostScanMigration.migrationSteps);

			secondaryPanel.appendRow(infoLabel);
			secondaryPanel.appendText("");
			detailsPane.setText(this.detailsHtml);
			detailsPane.setFocusable(false);

			secondaryPanel.appendRow(detailsPane);

			this.mainPanel.appendRow(secondaryPanel.getPanel());
		}
	}

	/**
	 * Disables the location row, upload, browse, uninstall and intro text. The enable checkbox and
	 * the migration section keep their state.
	 */
	void setControlsEnabled() {
		locationLabel.setEnabled(false);
		locationField.setEnabled(false);
		uploadButton.setEnabled(false);
		browseButton.setEnabled(false);
		uninstallButton.setEnabled(false);

		hostScanInfo.setEnabled(false);
		if (extraComponent != null) {
			extraComponent.setEnabled(false);
		}
	}
}
