/*
 * Lays out a single checkbox that marks the certificate's device identity for use in ssl-ipsec
 * connections; layout errors are only printed.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class SslIpsecIdentityPanel extends JPanel {
	JCheckBox sslIpsecCheckBox = new JCheckBox("Device identity represented by this certificate will be used in ssl-ipsec connections");

	public SslIpsecIdentityPanel() {
		try {
			buildLayout();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	void buildLayout() throws Exception {
		ExtendedFormBuilder b = new ExtendedFormBuilder("pref:grow", this, true);
		b.addGap();
		b.append(sslIpsecCheckBox);
	}
}
