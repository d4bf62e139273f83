/*
 * Builds the Host Scan installation panel: a description, an optional info component, a location
 * field with a flash Browse button, an enable checkbox, and Upload and Uninstall buttons. The
 * checkbox text and the rows around it depend on whether the firewall configuration reports
 * AnyConnect Essentials. setControlsEnabled later switches off the location, button and
 * description controls as a group.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.pdmdata.Firewall;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

 public class HostScanPanel2 extends JPanel
 {
   JLabel locationLabel = new JLabel("Location:");
   JTextField locationField = new JTextField(50);
   JButton browseButton = new JButton("Browse Flash...");
   JButton uploadButton = new JButton("Upload...");
   JButton uninstallButton = new JButton("Uninstall");
   JCheckBox enableHostScanCheckBox;
   JLabel infoLabel = new JLabel("Install Cisco Host Scan Image.");
   WrappingLabel descriptionText;
   JComponent imageComponent = null;

   public HostScanPanel2()
   {
     try {
       initLayout();
     }
     catch(Exception ex) {
       ex.printStackTrace();
     }
   }

   void initLayout() throws Exception {
     this.descriptionText = new WrappingLabel();
     this.descriptionText.setText("Use this panel to install Host Scan. The Host Scan image can come from a stand-alone package, or included as part of the AnyConnect 3.0 and 3.1 for Windows OS or the Cisco Secure Desktop packages.  ");

     ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, filler", this, true);
     builder.appendParagraphGap();
     builder.appendLineWithSpan(this.descriptionText, 5);

     // createInfoLabel may return null, so the info row is added only when a component comes back,
     // and setControlsEnabled checks for null again.
     this.imageComponent = HostScanPanel.createInfoLabel(this);
     if (this.imageComponent != null) {
       builder.appendLineWithSpan(this.imageComponent, 5);
     }
     builder.appendParagraphGap();
     builder.appendLineTriple(this.locationLabel, this.locationField, this.browseButton);
     final Firewall fwc = MainFrameController.getFirewallConfig();
     // With Essentials, the checkbox gets a footnote marker and a warning line, and Upload moves
     // to its own row after an empty label. Otherwise the checkbox and Upload share one row.
     if (fwc.getConfigRoot().hasAnyConnectEssentials()) {
       this.enableHostScanCheckBox = new JCheckBox("<html>Enable Host Scan/CSD <sup>(1)</sup></html>");
       builder.appendLineWithSpan(this.enableHostScanCheckBox, 3);
       builder.appendLabel("(1) Warning: Host Scan does not work when AnyConnect Essentials is enabled.", 3);
       builder.appendLabelledLinePair("", new JLabel(), this.uploadButton);
     }
     else {
       this.enableHostScanCheckBox = new JCheckBox("Enable Host Scan/CSD");
       builder.append(this.enableHostScanCheckBox, 3);
       builder.appendLine(this.uploadButton);
     }
     builder.appendLabelledLinePair("", new JLabel(), this.uninstallButton);

     // Listeners that switch on the action command see "Browse..." here, not the button's "Browse
     // Flash..." text.
     this.browseButton.setActionCommand("Browse...");
   }

   /**
    * Disables the location label and field, the three buttons, the description and, when present,
    * the image component; the enable checkbox is not touched.
    */
   void setControlsEnabled() {
     this.locationLabel.setEnabled(false);
     this.locationField.setEnabled(false);
     this.uploadButton.setEnabled(false);
     this.browseButton.setEnabled(false);
     this.uninstallButton.setEnabled(false);
     this.descriptionText.setEnabled(false);
     if (this.imageComponent != null)
       this.imageComponent.setEnabled(false);
   }
 }
