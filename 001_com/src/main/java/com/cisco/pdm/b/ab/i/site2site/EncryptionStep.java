/*
 * Provides the Encryption page, which lists an IKE policy and an IPsec proposal for each IKE
 * version. createWizardContent builds the EncryptionPanel and binds each field and its button to a
 * step. The IKEv1 policy goes to TextFieldButtonBinding and the IKEv2 policy to
 * TextFieldChooserBinding, and both proposal fields go to AddressStep, with false for IKEv1 and
 * true for IKEv2. onEnter hides the section of any version the wizard has not enabled before the
 * base entry logic runs.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.wizard.page.WizardStep;
import com.cisco.pdm.vpn.sitetosite.IpsecPeerPanel;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

class EncryptionStep extends WizardPageBase {
	static final String TITLE = "Encryption Algorithms";
	static final String DESCRIPTION = "This step lets you select the types of encryption algorithms used to protect the data.";

	private EncryptionPanel encryptionPanel;

	EncryptionStep(Site2SiteContext wizard) {
		super(TITLE, DESCRIPTION, wizard);
	}

	public JComponent createWizardContent() {
		encryptionPanel = new EncryptionPanel();

		// Unlike in AuthenticationStep, the bindings are kept only in steps, so nothing in this
		// class reaches them by type later.
		steps = new WizardStep[] {
			new TextFieldButtonBinding(wizard, encryptionPanel.ikev1IkePolicyField,
				encryptionPanel.manageIkev1PolicyButton),
			new TextFieldChooserBinding(wizard, encryptionPanel.ikev2IkePolicyField,
				encryptionPanel.manageIkev2PolicyButton),
			new AddressStep(wizard, encryptionPanel.ikev1IpsecProposalField,
				encryptionPanel.selectIkev1ProposalButton, false),
			new AddressStep(wizard, encryptionPanel.ikev2IpsecProposalField,
				encryptionPanel.selectIkev2ProposalButton, true)
		};
		return encryptionPanel;
	}

	public String helpContent() {
		return "site2site_wiz_encryption";
	}

	public void onEnter() {
		// Visibility is recomputed on each entry because the IKE version flags can change on other
		// pages or tabs between visits.
		encryptionPanel.setConfigEnabled(wizard.isIkeV1Enabled(), wizard.isIkeV2Enabled());
		super.onEnter();
	}

	/**
	 * Holds the four width-30 text fields and their buttons as package fields so that
	 * createWizardContent can pass them to the bindings. The separators are kept only so they can
	 * be hidden along with their sections.
	 */
	private static class EncryptionPanel extends JPanel {
		JTextField ikev1IkePolicyField = new IpsecPeerPanel.TooltipTextField(30);
		JTextField ikev1IpsecProposalField = new IpsecPeerPanel.TooltipTextField(30);
		JButton manageIkev1PolicyButton = new JButton("Manage...");
		JButton selectIkev1ProposalButton = new JButton("Select...");

		JTextField ikev2IkePolicyField = new IpsecPeerPanel.TooltipTextField(30);
		JTextField ikev2IpsecProposalField = new IpsecPeerPanel.TooltipTextField(30);
		JButton manageIkev2PolicyButton = new JButton("Manage...");
		JButton selectIkev2ProposalButton = new JButton("Select...");

		private JComponent ikeV1Separator;
		private JComponent ikeV2Separator;

		EncryptionPanel() {
			ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref", this, true);
			ikeV1Separator = builder.appendSeparator("IKE version 1");
			builder.appendLabelledLinePair("IKE Policy:", ikev1IkePolicyField, manageIkev1PolicyButton);
			builder.appendLabelledLinePair("IPsec Proposal:", ikev1IpsecProposalField, selectIkev1ProposalButton);

			ikeV2Separator = builder.appendSeparator("IKE version 2");
			builder.appendLabelledLinePair("IKE Policy:", ikev2IkePolicyField, manageIkev2PolicyButton);
			builder.appendLabelledLinePair("IPsec Proposal:", ikev2IpsecProposalField, selectIkev2ProposalButton);
		}

		/**
		 * Each version's separator and field rows follow that version's own flag. With only IKEv2
		 * enabled, for example, the IKEv1 header and both IKEv1 rows are hidden.
		 */
		void setConfigEnabled(boolean ikev1Enabled, boolean ikev2Enabled) {
			for (JComponent component : new JComponent[] {
				ikeV1Separator,
				ikev1IkePolicyField,
				ikev1IpsecProposalField
			}) {
				ExtendedFormBuilder.setRowVisible(component, ikev1Enabled);
			}

			for (JComponent component : new JComponent[] {
				ikeV2Separator,
				ikev2IkePolicyField,
				ikev2IpsecProposalField
			}) {
				ExtendedFormBuilder.setRowVisible(component, ikev2Enabled);
			}
		}
	}
}
