/*
 * Provides the wizard page where the user enters authentication settings for each IKE version.
 * createWizardContent builds an AuthenticationPanel and wraps each of its field groups in a
 * binding step, collected in steps. It must run before onEnter, onLeave, setAllPeerKeyText or
 * validatePage, because all of them use authPanel or the bindings. onEnter shows only the rows of
 * the versions the wizard has enabled, and validatePage checks only those versions. onLeave clears
 * the selections of disabled versions before every binding leaves. SecurityStep also hosts this
 * page as a tab and pushes its simple-mode key through setAllPeerKeyText.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.wizard.page.WizardStep;
import com.cisco.pdm.vpn.sitetosite.IpsecPeerPanel;
import com.cisco.pdm.vpn.sitetosite.SiteToSitePage;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComponent;
import javax.swing.JPanel;

class AuthenticationStep extends WizardPageBase {
	static final String TITLE = "Authentication Methods";
	static final String DESCRIPTION = "This step lets you configure the methods to authenticate with the peer device.";

	/**
	 * The six binding fields keep the concrete types assigned in createWizardContent, and onLeave
	 * casts each one back to that type to reach its control. Changing a type here means changing
	 * the matching cast too.
	 */
	private WizardStep preSharedKeyBinding;

	private WizardStep ikeV2PolicyBinding;
	private WizardStep remotePeerKeyBinding;
	private WizardStep certificateBinding;

	private WizardStep ikeV2CertBinding;
	private WizardStep remotePeerCertBinding;

	private AuthenticationPanel authPanel;

    AuthenticationStep(Site2SiteContext wizard) {
		super(TITLE, DESCRIPTION, wizard);
	}

	public JComponent createWizardContent() {
		authPanel = new AuthenticationPanel();

		preSharedKeyBinding = new TrafficStepBase(wizard, authPanel.ikev1Fields.pskField);
		certificateBinding = new ProtectedNetworkStep(wizard, authPanel.ikev1Fields.certificateField,
			authPanel.ikev1Fields.manageCertificateButton);

		ikeV2PolicyBinding = new VpnSettingsStep(wizard, authPanel.ikev2Fields.localPreSharedKeyField);
		remotePeerKeyBinding = new ExtendedTrafficStep(wizard, authPanel.ikev2Fields.remotePreSharedKeyField);

		ikeV2CertBinding = new PolicyBinding(wizard, authPanel.ikev2Fields.localCertificateField,
			authPanel.ikev2Fields.manageLocalCertificateButton);
		remotePeerCertBinding = new CheckBoxBinding(wizard, authPanel.ikev2Fields.remoteCertAllowedCheckBox,
			authPanel.ikev2Fields.manageRemoteCertButton);

		// steps is inherited from WizardPageBase. The array order is the order in which onLeave
		// below calls the bindings.
		steps = new WizardStep[] {
			preSharedKeyBinding,
			certificateBinding,
			ikeV2PolicyBinding,
			ikeV2CertBinding,
			remotePeerCertBinding,
			remotePeerKeyBinding
		};

		return authPanel;
	}

	public String helpContent() {
		return "site2site_wiz_authentication";
	}

	public void onEnter() {
		// Row visibility is recomputed from the version flags on every entry, since the flags can
		// change on another page or tab between visits.
		authPanel.setConfigEnabled(wizard.isIkeV1Enabled(), wizard.isIkeV2Enabled());
		super.onEnter();
	}

	public boolean validatePage() {
		if (!super.validatePage()) {
			return false;
		}

		// Each version's fields are checked only when that version is enabled. With both versions
		// disabled, only the base check applies.
		if (wizard.isIkeV1Enabled() && !isIkeV1Valid()) {
			return false;
		}

		if (wizard.isIkeV2Enabled() && !isIkeV2Valid()) {
			return false;
		}

		return true;
	}

	public void onLeave() {
		// Settings of an IKE version that is not enabled are cleared.
		if (! wizard.isIkeV1Enabled()) {
			((TrafficStepBase) preSharedKeyBinding).getTrafficPanel().clearSelection();
			((ProtectedNetworkStep) certificateBinding).getNetworkField().clearSelection();
		}

		if (! wizard.isIkeV2Enabled()) {
			((VpnSettingsStep) ikeV2PolicyBinding).getTrafficPanel().clearSelection();
			((ExtendedTrafficStep) remotePeerKeyBinding).getTrafficPanel().clearSelection();

			((PolicyBinding) ikeV2CertBinding).getNetworkField().clearSelection();
			((CheckBoxBinding) remotePeerCertBinding).getCheckBoxBinding().clearSelection();
		}

		// Runs after the clearing above, so a binding of a disabled version leaves with its
		// selection already cleared.
		for (WizardStep step : steps) {
			step.onLeave();
		}
	}

	/**
	 * Copies one key into the IKEv1 key field and into both IKEv2 key fields, so the local and
	 * remote peer keys become equal. SecurityStep calls this in simple mode.
	 */
	void setAllPeerKeyText(String text) {
		authPanel.ikev1Fields.pskField.setText(text);
		authPanel.ikev2Fields.localPreSharedKeyField.setText(text);
		authPanel.ikev2Fields.remotePreSharedKeyField.setText(text);
	}

	public AuthenticationPanel getPanel() {
		return authPanel;
	}

	/**
	 * Form with an IKEv1 section (key and certificate) and an IKEv2 section (local key or
	 * certificate choice, remote key and remote certificate option). The field groups are
	 * package-visible, so this step and SecurityStep read them directly.
	 */
	public static class AuthenticationPanel extends JPanel {
		private JComponent ikeV1Separator;
		private JComponent ikeV2Separator;

		IpsecPeerPanel.Ikev1AuthFields ikev1Fields = new IpsecPeerPanel.Ikev1AuthFields();
		IpsecPeerPanel.Ikev2AuthFields ikev2Fields = new IpsecPeerPanel.Ikev2AuthFields();

		AuthenticationPanel() {
			ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref filler",
					this, true);

			ikeV1Separator = builder.appendSeparator("IKE version 1");
			builder.appendLabelledLine("Pre-shared Key:", ikev1Fields.pskField);
			builder.appendLabelledLinePair("Device Certificate:", ikev1Fields.certificateField,
				ikev1Fields.manageCertificateButton);

			ikeV2Separator = builder.appendSeparator("IKE version 2");
			builder.appendLinePair(ikev2Fields.localPreSharedKeyRadio, ikev2Fields.localPreSharedKeyField);
			builder.appendLineTriple(ikev2Fields.localCertificateRadio, ikev2Fields.localCertificateField,
				ikev2Fields.manageLocalCertificateButton);

			builder.appendParagraphGap();
			builder.appendLabelledLine("Remote Peer Pre-shared Key:", ikev2Fields.remotePreSharedKeyField);
			builder.appendLabelledLinePair("Remote Peer Certificate Authentication:",
				ikev2Fields.remoteCertAllowedCheckBox, ikev2Fields.manageRemoteCertButton);

			IpsecPeerPanel.bindManageActions(ikev1Fields, ikev2Fields);
		}

		/**
		 * Shows or hides the separator and field rows of each version by its own flag, so both
		 * sections, one section or neither may be visible.
		 */
		void setConfigEnabled(boolean ikev1Enabled, boolean ikev2Enabled) {
			for (JComponent component : new JComponent[] {
				ikeV1Separator,
				ikev1Fields.pskField,
				ikev1Fields.certificateField,
			}) {
				ExtendedFormBuilder.setRowVisible(component, ikev1Enabled);
			}

			for (JComponent component : new JComponent[] {
				ikeV2Separator,
				ikev2Fields.localPreSharedKeyField,
				ikev2Fields.localCertificateField,
				ikev2Fields.remotePreSharedKeyField,
				ikev2Fields.remoteCertAllowedCheckBox
			}) {
				ExtendedFormBuilder.setRowVisible(component, ikev2Enabled);
			}
		}
	}

	/**
	 * Both helpers delegate to SiteToSitePage with this panel's field groups. ConfigTabsPanel in
	 * SecurityStep makes the same calls directly.
	 */
	private boolean isIkeV2Valid() {
		return SiteToSitePage.checkIkev2ConfigQuiet(authPanel.ikev2Fields);
	}

	private boolean isIkeV1Valid() {
		return SiteToSitePage.checkIkev1ConfigQuiet(authPanel.ikev1Fields);
	}
}
