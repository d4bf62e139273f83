/*
 * Form panel for choosing the enrolled certificates used on an interface. It holds a wrapped
 * description, the interface row, a primary certificate combo and a load-balancing label and
 * combo. The constructor lays out the form first, with the load-balancing controls hidden. It then
 * shows them only when the current device reports a particular feature enabled. Any exception from
 * either step is printed and leaves the panel partly built.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.jidesoft.swing.OverlayTextField;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CertificatePanel extends JPanel {
  /**
   * Both descriptions carry a {0} placeholder for the interface name; here SSL_CERT_DESCRIPTION is
   * handed to the label without any formatting.
   */
  public static final String SSL_CERT_DESCRIPTION = "Specify a certificate to be used for SSL authentication on the {0} interface. To get a new certificate, go to Device Management > Certificate Management > Identity Certificates.";
  public static final String TRUSTPOINT_DESCRIPTION = "Specify enrolled trustpoints to be used for SSL authentication and VPN load balancing on the {0} interface.  To enroll a trustpoint, go to Device Management > Certificate Management > Identity Certificates.";
  JLabel interfaceNameValue = new JLabel();
  /**
   * The value shown on the Interface row starts as the fixed text inside.
   */
  JLabel insideLabel = new JLabel("inside");
  JLabel certValueLabel = new JLabel();
  JComboBox primaryCertCombo = new JComboBox();
  OverlayTextField sslCertField = new OverlayTextField();
  WrappingLabel sslCertDescriptor = new WrappingLabel(SSL_CERT_DESCRIPTION);
  JLabel lbCertLabel = new JLabel("Load Balancing Enrolled Certificate:");
  JComboBox lbCertCombo = new JComboBox();
  
  public CertificatePanel() {
    
    try {
      buildLayout();
      Firewall theDevice = MainFrameController.currentDevice();
      if (theDevice.isFeatureEnabled(15)) {
        lbCertLabel.setVisible(true);
        lbCertCombo.setVisible(true);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void buildLayout() throws Exception {
    // The wrap width of 300 is set before the label is added, so the description breaks into lines
    // instead of setting the form width.
    sslCertDescriptor.setWrapWidth(300);
    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow", this);
    builder.appendLineWithSpan(sslCertDescriptor, 3);
    builder.appendParagraphGap();
    builder.appendLabelledLine("Interface:", insideLabel);
    builder.appendLabelledLine("Primary Enrolled Certificate:", primaryCertCombo);
    
    // Load balancing controls stay hidden unless the feature is enabled
    lbCertLabel.setVisible(false);
    lbCertCombo.setVisible(false);
    
    // Added even while hidden, so the constructor only has to call setVisible to show them,
    // without rebuilding the layout.
    builder.appendLinePair(lbCertLabel, lbCertCombo);
  }
}
