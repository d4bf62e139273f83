/*
 * Builds a fixed-layout wizard page with a colored header, a description, a tunnel group label and
 * five label and text-field pairs: primary and secondary DNS servers, primary and secondary WINS
 * servers, and a default domain name. Each component sits at absolute pixel bounds on a 528 by 432
 * panel. After layout, FeatureFlags.formatMessage fills the description's {0} placeholder, and
 * initExtra runs last; its exceptions are printed, not thrown. The panel itself has no code that
 * reads or validates the fields.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;

public class AttributesPanel extends Panel {
  Label header = new Label();
  AlignedLabel description = new AlignedLabel();
  Label tunnelGroupLabel = new Label();
  Label primaryDnsLabel = new Label();
  TextField primaryDnsField = new TextField();
  Label secondaryDnsLabel = new Label();
  TextField secondaryDnsField = new TextField();
  Label primaryWinsLabel = new Label();
  TextField primaryWinsField = new TextField();
  Label secondaryWinsLabel = new Label();
  TextField secondaryWinsField = new TextField();
  Label defaultDomainLabel = new Label();
  TextField defaultDomainField = new TextField();
  CheckboxGroup checkboxGroup1 = new CheckboxGroup();

  public AttributesPanel() {
    // With a null layout, each component must get setBounds, or it stays zero-sized and is not
    // shown.
    setLayout(null);
    getInsets();
    setSize(528, 432);
    header.setText("  Attributes Pushed to Client (Optional)");
    add(header);
    header.setBackground(new Color(64, 128, 128));
    header.setForeground(Color.white);
    header.setFont(UiConstants.labelFont);
    header.setBounds(2, 0, 526, 24);
    try {
      // The text keeps a {0} placeholder that is filled in after layout; a PropertyVetoException
      // here is ignored.
      description.setText("Attributes you configure below are pushed to the VPN client when the client connects to the {0}.  If you do not want an attribute pushed to the client, leave the corresponding field blank.");
    } catch (PropertyVetoException e) {}
    add(description);
    description.setBounds(36, 48, 456, 60);
    tunnelGroupLabel.setText("Tunnel Group:      ");
    add(tunnelGroupLabel);
    tunnelGroupLabel.setBounds(96, 130, 288, 24);
    primaryDnsLabel.setText("Primary DNS Server:");
    add(primaryDnsLabel);
    primaryDnsLabel.setBounds(96, 178, 144, 24);
    add(primaryDnsField);
    // Fields start at x 252, right of the 144-pixel labels that start at 96. The two DNS rows are
    // 36 pixels apart, and the WINS and domain rows each begin 60 pixels lower, which visually
    // separates the groups.
    primaryDnsField.setBounds(252, 178, 132, 28);
    secondaryDnsLabel.setText("Secondary DNS Server:");
    add(secondaryDnsLabel);
    secondaryDnsLabel.setBounds(96, 214, 144, 24);
    add(secondaryDnsField);
    secondaryDnsField.setBounds(252, 214, 132, 28);
    primaryWinsLabel.setText("Primary WINS Server:");
    add(primaryWinsLabel);
    primaryWinsLabel.setBounds(96, 274, 144, 24);
    add(primaryWinsField);
    primaryWinsField.setBounds(252, 274, 132, 28);
    secondaryWinsLabel.setText("Secondary WINS Server:");
    add(secondaryWinsLabel);
    secondaryWinsLabel.setBounds(96, 310, 144, 24);
    add(secondaryWinsField);
    secondaryWinsField.setBounds(252, 310, 132, 28);
    defaultDomainLabel.setText("Default Domain Name:");
    add(defaultDomainLabel);
    defaultDomainLabel.setBounds(96, 370, 144, 24);
    add(defaultDomainField);
    defaultDomainField.setBounds(252, 370, 132, 28);

    // Fill the {0} placeholder of the description
    try {
      // Formats the text read back from the label, so it must run after the setText above.
      description.setText(FeatureFlags.formatMessage(description.getText()));
    } catch (PropertyVetoException e) {
    }

    try {
      // An exception from initExtra is printed, not thrown, so it does not stop construction.
      initExtra();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initExtra() throws Exception {
  }

}
