/*
 * Wizard page that lets the user create the ASA's proxy identity certificate and install the local
 * server's certificate. The wording, icons and help topic depend on the controller's mode (1, 2 or
 * 3). Button clicks reach actionPerformed, which runs either the export path or the install path.
 * The export path finds or creates a keypair, builds or reuses the remote proxy trustpoint,
 * enrolls it, then registers and saves it. The install path builds a named trustpoint, fills it
 * through the CA certificate dialog, then registers and saves it. Both paths end in onShow, which
 * relabels the buttons, and validate later finds the results in the device's trustpoint registry
 * by their asdm_<name>_... names, so those names must match across methods.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResultListener;
import com.cisco.pdm.pdmdata.crypto2.CryptoKey;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.crypto2.TrustpointMap;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.cert.ui.CaCertInstallDialog;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.ui.db.FrameDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Certificate management wizard panel.
 * 
 */
public class CertificatePanel extends WizardPage implements ActionListener, ResultListener
{
	/**
	 * The content panel passed to the superclass, kept with its concrete type so its labels and
	 * buttons can be reached directly.
	 */
	protected CertificatePage components;
	
	// proxy modes: 1 = Unified MA, 2 = Unified Presence, 3 = UC-IME (Unified CM)
	public CertificatePanel(TlsProxyController model)
	{
		// The title is chosen before the page exists: mode 1 gets the server-side title, every
		// other mode the local-side one.
		super(model, new CertificatePage(), 
				model.getMode() == 1 ?"Server-Side Certificate Management":"Local-Side Certificate Management");

		components = (CertificatePage)getContentPanel();
		
		components.summaryLabel.setIcon(ImageResources.informationalIcon);

		// Each mode branch fills the same labels with its own server names; mode 2 sets no install
		// button text here.
		if (model.getMode() == 1)
		{
			formatLabelWith(components.introText, 
			        "Manage the certificates that are exchanged between {0} and the ASA.", 
					"the Unified MA server");
			formatLabelWithArgs(components.proxyText, 
					"This self-signed identity certificate is used as a proxy for a {0}s certificate.  " + 
					"This proxy is presented by the ASA to {1} during a TLS handshake.  You will need to import the generated proxy certificate to {2}.", 
					new String [] {"Unified Mobile Communicator", "the Unified MA server", "the Unified MA server"});
			formatLabelWith(components.selfSignedText, 
					"{0} must be configured to use self-signed certificates.", 
					"The Unified MA server");
			setComponentText(components.localSeparator, "Unified MA Server's Certificate");
			// The four arguments supply the determiner and plural endings, so here the text reads
			// "This certificate is used by the ASA to validate the Unified MA server ... The
			// certificate must be self-signed."
			formatLabelWithArgs(components.localCertText, 
					"{0} certificate{1} used by the ASA to validate {2} during a TLS handshake.  " + 
					"The certificate{3} must be self-signed.", 
					new String[] {"This", " is", "the Unified MA server", ""});
			components.installButton.setText("Install Unified MA Server's Certificate");
		}
		else if (model.getMode() == 2)
		{
			formatLabelWith(components.introText, 
			        "Manage the certificates that are exchanged between {0} and the ASA.", 
					"the local Unified Presence server");
			formatLabelWithArgs(components.proxyText, 
					"This self-signed identity certificate is used as a proxy for a {0}s certificate.  " + 
					"This proxy is presented by the ASA to {1} during a TLS handshake.  You will need to import the generated proxy certificate to {2}.", 
					new String [] {"remote server", "the local Unified Presence", "the local Unified Presence server"});
			formatLabelWith(components.selfSignedText, 
					"{0} must be configured to use self-signed certificates.", 
					"The local Unified Presence server");
			setComponentText(components.localSeparator, "Local Unified Presence Server's Certificate");
			formatLabelWithArgs(components.localCertText, 
					"{0} certificate{1} used by the ASA to validate {2} during a TLS handshake.  " + 
					"The certificate{3} must be self-signed.", 
					new String[] {"This", " is", "the local Unified Presence server", ""});
		}
		else
		{
			formatLabelWith(components.introText, 
			        "Manage the certificates that are exchanged between {0} and the ASA.", 
					"a local Cisco Unified CM");
			formatLabelWithArgs(components.proxyText, 
					"This self-signed identity certificate is used as a proxy for a {0}s certificate.  " + 
					"This proxy is presented by the ASA to {1} during a TLS handshake.  You will need to import the generated proxy certificate to {2}.", 
					new String [] {"remote server", "a local Unified CM", "all local Unified CMs"});
			formatLabelWith(components.selfSignedText, 
					"{0} must be configured to use self-signed certificates.", 
					"All local Unified CMs");
			setComponentText(components.localSeparator, "Local Unified CMs' Certificates");
			// Plural form for mode 3: "These certificates are used by the ASA to validate local
			// Unified CMs during a TLS handshake. The certificates must be self-signed."
			formatLabelWithArgs(components.localCertText, 
					"{0} certificate{1} used by the ASA to validate {2} during a TLS handshake.  " + 
					"The certificate{3} must be self-signed.", 
					new String[] {"These", "s are", "local Unified CMs", "s"});
			components.installButton.setText("Install Local Unified CMs' Certificates");
		}		
		
		// Both buttons share this page as listener; actionPerformed tells them apart by event
		// source.
		components.generateButton.addActionListener(this);
		components.installButton.addActionListener(this);
		
		updateIcons();
	}
	
	/**
	 * Update the graphics used by the validation page so they show the current
	 * proxy type.
	 */
	private void updateIcons()
	{
		// A mode outside 1 to 3 matches no case and leaves both status icons unset.
		switch (model.mode)
		{
			case 1:
				components.proxyStatusLabel.setIcon(ImageResources.ucwizCertCumaServerAsaIcon);
				components.localStatusLabel.setIcon(ImageResources.ucwizCertCumaServerLocalIcon);
				break;
			case 2:
				components.proxyStatusLabel.setIcon(ImageResources.ucwizCertCupServerAsaIcon);
				components.localStatusLabel.setIcon(ImageResources.ucwizCertCupServerLocalIcon);
				break;
			case 3:
				components.proxyStatusLabel.setIcon(ImageResources.ucwizCertImeServerAsaIcon);
				components.localStatusLabel.setIcon(ImageResources.ucwizCertImeServerLocalIcon);
		}
	}
	
	@Override
	public void onShow()
	{
		// Once a remote proxy exists the generate button only exports it, since
		// exportIdentityCertificate reuses the existing trustpoint.
		if (null != model.getRemoteProxy())
			components.generateButton.setText("Export ASA's Identity Certificate");
		
		// Mode 3 keeps its install label because each install there adds another certificate under
		// a new name rather than replacing one.
		if (model.mode != 3 && null != model.getLocalProxy())
			components.installButton.setText("Update Server's Certificate");
	}
	
	/**
	 * Nothing to copy into the model here: both button actions write their results to the model
	 * and device configuration as they run.
	 */
	@Override
	public void apply()
	{
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == components.generateButton)
			exportIdentityCertificate();
		else if (e.getSource() == components.installButton)
			installServerCertificate();
	}

	/**
	 * Enrolls the ASA identity certificate that stands in for the server's certificate. v collects
	 * configuration deltas: a freshly created keypair's delta is added before enrollment, so
	 * enrollCertificate receives them together. With a model name of "phone" the keypair is looked
	 * up as asdm_phone_keypair and the trustpoint as asdm_phone_remote_proxy.
	 */
	private void exportIdentityCertificate()
	{
		Vector v = new Vector();
		
		// get or create the keypair
		String keypairName = MessageFormat.format("asdm_{0}_keypair", model.getName());
		TrustpointMap map = model.getDeviceConfig().getTrustpointMap();
		CryptoKey keypair = (CryptoKey)map.get3(keypairName);
		if (null == keypair)
		{
			keypair = model.getOrCreateKeypair(false);
			keypair.generateDelta(null, v);
		}
		
		// get or create the remote proxy trustpoint
		String proxyName = MessageFormat.format("asdm_{0}_remote_proxy", model.getName());
		Trustpoint trustpoint = model.getRemoteProxy();
		if (null == trustpoint)
		{
			// A new trustpoint is built against the registry but not added to it until enrollment
			// succeeds. Mode 1 keeps the default CRL settings, mode 3 takes the subject from the
			// handler's subject name, and other modes take it from the local trustpoint's IP
			// address.
			trustpoint = new Trustpoint(MainFrameController.currentDevice().getTrustpointRegistry(), proxyName);
			trustpoint.setEnrollmentMode(2);
			trustpoint.setKeyPair(keypair);
			
			if (model.getMode() == 3)
			{
				trustpoint.getCrlSettings().setFqdn("none");
				trustpoint.getCrlSettings().setSubjectNameText("cn=" + model.getInspectModeHandler().getSubjectName());
			}
			else if (model.getMode() != 1)
			{
				trustpoint.getCrlSettings().setFqdn("none");
				trustpoint.getCrlSettings().setSubjectNameText("cn=" + model.getLocalTrustpoint().getIpAddress());
			}
		}
		
		// export the identity certificate
		String serverName = "Unified CMs";
		// Server name used for enrollment: mode 3 and any unlisted mode keep the plural "Unified
		// CMs".
		if (model.getMode() == 1)
			serverName = "Unified MA server";
		else if (model.getMode() == 2)
			serverName = "Unified Presence server";

		// Everything below runs only when enrollment reports success; otherwise nothing is
		// registered and the model's remote proxy is unchanged.
		if (model.enrollCertificate(v, trustpoint, serverName))
		{
			model.setRemoteProxy(trustpoint);
			
			// save everything, but don't overwrite an existing
			// trustpoint or keypair
			if (null == MainFrameController.currentDevice().getTrustpointRegistry().findTrustpoint(proxyName))
			{
				// Register and save only when no trustpoint of this name exists yet, so a reused
				// proxy is not added twice; resetModified clears its change flag before the save.
				MainFrameController.currentDevice().getTrustpointRegistry().addTrustpoint(trustpoint);
				trustpoint.resetModified();
				model.getDeviceConfig().save();
			}
			
			// The keypair is handed to the map only when no keypair of that name is found there.
			if (null == map.get3(keypairName))
			{
				map.getTrustpoint(keypair);
				keypair.resetModified();
			}
		}
		
		// Runs whether or not enrollment succeeded, so the button label matches the current remote
		// proxy.
		onShow();
}
	
	/**
	 * Lets the user install the local server's CA certificate into a trustpoint. Outside mode 3
	 * the name is asdm_<name>_local; if the model already holds a local certificate the user must
	 * confirm its replacement, and any answer but OK returns with no change. Mode 3 instead asks
	 * the model for a unique variant of that name, so certificates accumulate.
	 */
	private void installServerCertificate()
	{
		boolean replace = false;
		
		String trustpointName = MessageFormat.format("asdm_{0}_local", model.getName());
		if (model.mode != 3)
		{
			// ask before replacing the current local certificate
			Trustpoint t = model.getLocalCert();
			if (null != t)
			{
				int response = ConfirmDialog.showOptionResult(components,
						"Update Server's Certificate", 
						"Do you want to delete the current Server's certificate and create a new one?",
						0);
				if (response != ConfirmDialog.RESULT_OK)
					return;
				replace = true;
			}
		}
		else
		{
			// add another local certificate under a unique name
			trustpointName = model.nextUniqueName(trustpointName);
		}
		
		// got enough information to ask for the certificate
		Trustpoint trustpoint = new Trustpoint(MainFrameController.currentDevice().getTrustpointRegistry(), trustpointName);
		CaCertInstallDialog dlg = new CaCertInstallDialog(
				MainFrameController.getInstance2().getConfigModel(), true);
		dlg.setReplaceExisting(replace);
		dlg.loadTrustpoint(trustpoint);
		int result = FrameDialog.showResultMessage
		(
			components, "Install Certificate", true, dlg.getView(),
			"Install Certificate", "Cancel", "Help", dlg, "ucwiz_cfg_ca_certs_a"
		);
		// On Cancel the new trustpoint is dropped without reaching the registry. On OK it is added
		// to the registry, where hasLocalCertificate and validate look for it, then stored on the
		// model, saved and the labels refreshed.
		if (result == FrameDialog.RESULT_OK)
		{
			MainFrameController.currentDevice().getTrustpointRegistry().addTrustpoint(trustpoint);
				
			CertTrustPoints.showWaitDialog(trustpoint, 
					"Please wait while the certificates are refreshed.");
			
			// trustpoint has been added, now our state
			// should be updated
			model.setLocalCert(trustpoint);
			model.getDeviceConfig().save();
			onShow();
		}
	}
	
	/**
	 * The proxy is looked up by name in the registry, so only an export whose enrollment succeeded
	 * and was registered lets the page pass.
	 */
	@Override
	public boolean validate()
	{
		String proxyName = MessageFormat.format("asdm_{0}_remote_proxy", model.getName());
		Trustpoint trustpoint = (Trustpoint)MainFrameController.currentDevice().getTrustpointRegistry().findTrustpoint(proxyName);
		if (null == trustpoint)
		{
			MessageDialog.showLevelOwned(components,
					"You must Generate the ASA Identity Certificate before continuing.", 2);
			components.generateButton.requestFocus();
			return false;
		}
		
		// The confirm dialog appears only when no local certificate is found, by short-circuit
		// evaluation; any result other than 1 keeps the user on this page with focus on the
		// install button.
		if (!hasLocalCertificate() && 1 != ConfirmDialog.showOptionResult(components,
				"Server Certificate not Installed", 
				"You did not install the Server's certificate.  The configuration will not be fully functional without it.\n" +
				"Do you want to continue?",
				1))
		{
			components.installButton.requestFocus();
			return false;
		}
		
		return true;
	}
	
	@Override
	public String getHelpText()
	{
		// Any mode outside 1 to 3 falls through to the UC-IME topic.
		switch (model.getMode())
		{
			case 3:  return "ucime_proxy_localcert";
			case 2:  return "presence_proxy_localcert";
			case 1:  return "mobility_proxy_servercert";
		}
		return "ucime_proxy_localcert";
	}

	/**
	 * True when any registry trustpoint name starts with asdm_<name>_local, so names extending
	 * that prefix also count, except the exact asdm_<name>_local_proxy name. For a model named
	 * "phone", asdm_phone_local counts and asdm_phone_local_proxy does not.
	 */
	private boolean hasLocalCertificate()
	{
		String localName = MessageFormat.format("asdm_{0}_local", model.getName());
		String proxyName = MessageFormat.format("asdm_{0}_local_proxy", model.getName());
		for (Enumeration en = MainFrameController.currentDevice().getTrustpointRegistry().elements(); en.hasMoreElements();)
		{
			Trustpoint trustpoint = (Trustpoint)en.nextElement();
			String name = trustpoint.getTrustpointName();
			if (!name.equals(proxyName) && name.startsWith(localName))
				return true;
		}
		
		return false;
	}

	/**
	 * Only a status containing the signature-key abort message produces a dialog; every other
	 * status is ignored.
	 */
	@Override
	public void onResult(ConfigSetting parent, String status)
	{
		// report an enrollment request denied by the CA
		if (status.indexOf("ERROR: Signature public key not found - Abort.") != -1)
		{
			MessageDialog.showMessageOwned(this,
				status, "The certificate enrollment request was denied by CA.", 0);
		}
	}	
}
