/*
 * Lays out the checkboxes for ESMTP banner masking and encrypted traffic inspection, and the
 * controller reads and writes these package-private boxes directly. The TLS options sit in a
 * titled, indented sub-panel that is added under the banner box only when the firewall reports the
 * feature checked below.
 */
package com.cisco.pdm.inspect.esmtp;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.pdm.pdmdata.Firewall;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class EncryptedInspectionPanel extends JPanel {

	TitledPanel encryptionGroup = new TitledPanel("Encrypted Packet Inspection");
	JCheckBox maskBannerBox = new JCheckBox();
	JCheckBox disableEncryptedBox = new JCheckBox();
	JCheckBox loggingBox = new JCheckBox();
	
	public EncryptedInspectionPanel() {
		
		// Layout errors are printed and swallowed, so the panel can come up partly built instead
		// of the constructor throwing.
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	private void buildLayout() throws Exception {
		maskBannerBox.setText("Mask server banner");
		maskBannerBox.setSelected(true);
		
		disableEncryptedBox.setText("Disable Inspection for " +
				"encrypted traffic(over TLS) on an ESMTP Session.");
		
		loggingBox.setText("Enable Logging for encrypted traffic.");
		// Starts disabled; EncryptedInspectionController enables it only while the
		// disable-inspection box is selected.
		loggingBox.setEnabled(false);
		
		ExtendedFormBuilder esmtpPolicyBuilder = new ExtendedFormBuilder("indent, pref:grow",
				encryptionGroup);
		esmtpPolicyBuilder.appendLineWithSpan(disableEncryptedBox, 2);
		// Indents the logging box beneath the option it depends on.
		esmtpPolicyBuilder.indent();
		esmtpPolicyBuilder.appendLine(loggingBox);
		
		ExtendedFormBuilder layoutBuilder = new ExtendedFormBuilder("pref:grow", this, true);
		layoutBuilder.appendLineWithSpan(maskBannerBox, 2);
		
		// the encrypted traffic options are shown only when feature 118 is available
		Firewall config = Firewall.getInstance();
		if (config.isFeatureEnabled(118))
			layoutBuilder.appendLineWithSpan(esmtpPolicyBuilder.getPanel(), 2);
		
	}
}
