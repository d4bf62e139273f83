/*
 * Wizard page offering two device certificate selectors, one general and one for ECDSA keys, each
 * bound to the data model by its own DeviceCertificateEditor step. validatePage requires at least
 * one selector to be past its first entry and then turns on both the ikev2 and ssl-client flags of
 * the configurator. The nested panel lays out the two rows and hides the ECDSA row and its note
 * when ECDSA is not allowed, relabelling the first row accordingly.
 */
package com.cisco.pdm.ikev2.wizard;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.KeyTypeComboBox;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DeviceCertificatePage extends AbstractIkev2Page
{
	private final static String TITLE = "Device Certificate";

	private final static String DESCRIPTION =
        "AnyConnect can use either the IPsec or SSL protocol to protect the data traffic. Please select which protocol or protocols you would like this connection profile to support.";
	
	private DeviceCertificatePanel panel;
	
	public DeviceCertificatePage(RemoteAccessConfigurator context)
	{
		super(TITLE, DESCRIPTION, context);
	}

	@Override
	public JComponent createWizardContent()
	{
		panel = new DeviceCertificatePanel();
		
		// The boolean argument separates the two editors; each receives its own combo and Manage
		// button from the panel.
		addWizardStep(new DeviceCertificateEditor(true, context, panel.getDeviceCertCombo(), panel.getDeviceCertButton()));
		addWizardStep(new DeviceCertificateEditor(false, context, panel.getEcdsaCertCombo(), panel.getEcdsaCertButton()));
		
		updateContent();
		
		return panel;
	}

	@Override
	public String helpContent()
	{
		return "TBD_IKEv2";
	}

	@Override
	public boolean validatePage()
	{
		// Index 0 of each combo is treated as no certificate; the page fails only when both are at
		// 0, and the ECDSA combo is checked even when its row is hidden.
		if (panel.getEcdsaCertCombo().getSelectedIndex() == 0
		    && panel.getDeviceCertCombo().getSelectedIndex() == 0)
		{
			MessageDialogs.showErrorAndFocus(panel, panel.getDeviceCertCombo(), "You must specify a device certificate for Standards Based IPSec (IKEv2) connection to work.");
			return false;
		}

		// Both protocol flags are set only after a successful check, and only by this page.
		context.setIkev2Enabled(true);
		context.setSslEnabled(true);
		return true;
	}

	private static final class DeviceCertificatePanel extends JPanel
	{
		KeyTypeComboBox deviceCertCombo;
		JButton deviceCertManageButton;
		
		KeyTypeComboBox ecdsaCertCombo;
		JButton ecdsaCertManageButton;
		
		JLabel ecdsaNoteLabel;

		private JLabel deviceCertLabel;
		private JLabel ecdsaCertLabel;
		
		public DeviceCertificatePanel()
		{
			deviceCertCombo = new KeyTypeComboBox();
			deviceCertManageButton = new JButton("Manage...");

			ecdsaCertCombo = new KeyTypeComboBox(2);
			ecdsaCertManageButton = new JButton("Manage...");
			ecdsaNoteLabel = new JLabel("    Only IPsec connection supports certificate with ECDSA key.");

			deviceCertLabel = new JLabel("Device Certificate:");
			ecdsaCertLabel = new JLabel("Device Certificate with ECDSA Key:");
			
			// Six columns: label, gap, a 150dlu combo, gap, button and filler, which is why the
			// note label spans 6.
			ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, 150dlu, rgap, pref, filler", this);
			
			builder.appendLineTriple(deviceCertLabel, deviceCertCombo, deviceCertManageButton);
			builder.appendParagraphGap();
			builder.appendLineTriple(ecdsaCertLabel, ecdsaCertCombo, ecdsaCertManageButton);
			builder.appendLineWithSpan(ecdsaNoteLabel, 6);
			
			// Fully qualified because a class with the same simple name exists in another package;
			// its static check decides whether the ECDSA row is shown.
			updateLabels(!com.cisco.pdm.authentication.ui.DeviceCertificatePage.isEcdsaAllowed());
		}
		
		void updateLabels(boolean hide)
        {
			// Hides the ECDSA label row and note together; when they are visible the first label
			// names the RSA key to tell the two selectors apart.
			ExtendedFormBuilder.setRowVisible(ecdsaCertLabel, !hide);
			ExtendedFormBuilder.setRowVisible(ecdsaNoteLabel, !hide);
			
			deviceCertLabel.setText(hide ? "Device Certificate:" : "Device Certificate with RSA Key:");
        }

		KeyTypeComboBox getDeviceCertCombo()
		{
			return deviceCertCombo;
		}
		
		KeyTypeComboBox getEcdsaCertCombo()
		{
			return ecdsaCertCombo;
		}

		JButton getDeviceCertButton()
		{
			return deviceCertManageButton;
		}
		
		JButton getEcdsaCertButton()
		{
			return ecdsaCertManageButton;
		}
	}
}
