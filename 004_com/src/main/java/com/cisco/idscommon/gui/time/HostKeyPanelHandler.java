package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.widgets.Validatable;
import com.cisco.idscommon.data.config.TrustedCertificate;
import com.cisco.idscommon.data.config.TrustedCertificates;

/**
 * HostKeyPanelHandler shows the fields of a host key entry in its form panel.
 */
public class HostKeyPanelHandler implements Validatable {
	CertificateInfoPanel formPanel = new CertificateInfoPanel();
	public static String HELP_URL = "todo.htm";

	/**
	 * Constructor.
	 */
	public HostKeyPanelHandler(CertificateInfoPanel formPanel) {
		// Replaces the panel built at field initialisation; the handler writes only to the one
		// passed in.
		this.formPanel = formPanel;
	}

	/**
	 * @see Validatable#pdmValidate
	 */
	public boolean pdmValidate() {
		return false;
	}

	/**
	 * @see Validatable#pdmGetHelpURL
	 */
	public String pdmGetHelpURL() {
		return null;
	}

	/**
	 * @see Validatable#pdmCancel
	 */
	public boolean pdmCancel() {
		return true;
	}
	
	public boolean pdmIsDirty() {
		return false;
	}

	
	/**
	 * Display trusted certificate fields in the panel.
	 */
	public void showHostKey(TrustedCertificate context, TrustedCertificates list) {
		// A null context leaves the fields holding whatever they showed before. list is not read.
		if (context != null) {
			formPanel.ipAddressField.setText(context.getAlias().toString());
			formPanel.md5Field.setText(context.getSubject());
			formPanel.sha1Field.setText(context.getIssuer());
		}
	}
}
