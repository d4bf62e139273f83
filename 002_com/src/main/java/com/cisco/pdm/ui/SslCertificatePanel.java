/*
 * Form panel showing a help note, the interface name, a primary certificate combo and a
 * load-balancing certificate combo. The constructor creates the widgets, lays them out through
 * buildPanel, then shows the load-balancing pair only when the current device reports feature 15.
 * buildPanel hides that pair first, so the feature check must come after it.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.jidesoft.swing.OverlayTextField;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SslCertificatePanel extends JPanel {

 	JLabel placeholderLabel;

 	JLabel insideLabel;

	JLabel spacerLabel;

	JComboBox primaryCertCombo;

    OverlayTextField overlayField;

    WrappedLabel certHelpNote;

    JLabel loadBalanceCertLabel;

    JComboBox loadBalanceCertCombo;

    /**
     * The {0} slot stands for the interface name; TRUSTPOINT_HELP uses the same slot.
     */
    public static final String SSL_CERT_HELP = "Specify a certificate to be used for SSL "
    + "authentication on the {0} interface. "
    + "To get a new certificate, go to Device Management > "
    + "Certificate Management > Identity Certificates.";

    public static final String TRUSTPOINT_HELP = "Specify enrolled trustpoints to be used for "
    + "SSL authentication and VPN load balancing on the {0} "
    + "interface.  To enroll a trustpoint, go to Device "
    + "Management > Certificate Management > Identity Certificates.";

    public SslCertificatePanel() {
		placeholderLabel = new JLabel();
		insideLabel = new JLabel("inside");
		spacerLabel = new JLabel();
		primaryCertCombo = new JComboBox();
		overlayField = new OverlayTextField();
		certHelpNote = new WrappedLabel(SSL_CERT_HELP);
		loadBalanceCertLabel = new JLabel("Load Balancing Enrolled Certificate:");
		loadBalanceCertCombo = new JComboBox();
        try {
        	buildPanel();
        	if (MainFrameController.currentDevice().isFeatureEnabled( 15 ) ) {
        		loadBalanceCertLabel.setVisible(true);
        		loadBalanceCertCombo.setVisible(true);
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	void buildPanel() throws Exception {
		// The help note wraps at 300 and spans all three layout columns above the labeled rows.
		certHelpNote.setWrapWidth(300);
    	FormBuilder fb = new FormBuilder("pref, lgap, pref:grow", this);
		fb.appendSpanning( certHelpNote, 3 );
    	fb.appendGap();
    	fb.appendLabeled( "Interface:", insideLabel );
    	fb.appendLabeled( "Primary Enrolled Certificate:", primaryCertCombo );
    	loadBalanceCertLabel.setVisible(false);
    	loadBalanceCertCombo.setVisible(false);
    	fb.appendTwo( loadBalanceCertLabel, loadBalanceCertCombo);
	}
}
