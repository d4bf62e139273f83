package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.NetmaskChoice;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.ChoicePanel;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;

/**
 * This class is used to enter address pools.
 */
public class AddressPoolPanel extends Panel {

  /**
   * Label for the header.
   */
  Label headerLabel = new Label();

  /**
   * Descriptive text.
   */
  AlignedLabel descriptionText = new AlignedLabel();

  /**
   * Pool name label.
   */
  Label poolNameLabel = new Label();

  /**
   * Address pool name.
   */
  ChoicePanel poolNameField = new ChoicePanel(true,false);


  /**
   * Range Start address label.
   */
  Label rangeStartLabel = new Label();

  /**
   * Range Start address.
   */
  TextField rangeStartField = new TextField();

  /**
   * Range End address label.
   */
  Label rangeEndLabel = new Label();

  /**
   * Range End address.
   */
  TextField rangeEndField = new TextField();

  /**
   * Tunnel Group Name label.
   */
  Label tunnelGroupLabel = new Label();

  /**
   * Subnet Mask.
   */
  NetmaskChoice subnetMaskField = new NetmaskChoice();

  /**
   * Subnet Mask label.
   */
  Label subnetMaskLabel = new Label();


  /**
   * Creates an address pool panel.
   */
  public AddressPoolPanel() {
    //{{INIT_CONTROLS
    setLayout(null);
    getInsets();
    // Absolute layout: every child is placed with setBounds inside a fixed 528x432 area, so moving
    // a field means moving its label as well.
    setSize(528,432);
    headerLabel.setText("  Address Pool");
    add(headerLabel);
    headerLabel.setBackground(new Color(64,128,128));
    headerLabel.setForeground(java.awt.Color.white );
    headerLabel.setFont( UiConstants.labelFont );
    // Offset 2 plus width 526 spans the full 528 pixel panel width.
    headerLabel.setBounds(2,0,526,24);
    // A veto is ignored so the panel still builds.
    try {
          descriptionText.setText("Enter a pool of local addresses to be used for assigning dynamic IP addresses to remote VPN clients.");
    }
    catch (PropertyVetoException ex)
    {
      ;
    }
    add(descriptionText);
    descriptionText.setBounds(36,48,456,60);
    poolNameLabel.setText("Pool Name:");
    add(poolNameLabel);
    poolNameLabel.setBounds(96,192,96,24);

    // we want not symmetric layout for this panel
    poolNameField.setLayout(null);
    add(poolNameField);
    // Labels sit at x=96 and fields at x=240. Rows step down 48 pixels: 192, 240, 288, 336.
    poolNameField.setBounds(240,192,132,28);
    rangeStartLabel.setText("Range Start Address:");
    add(rangeStartLabel);
    rangeStartLabel.setBounds(96,240,132,24);
    add(rangeStartField);
    rangeStartField.setBounds(240,240,132,28);
    rangeEndLabel.setText("Range End Address:");
    add(rangeEndLabel);
    rangeEndLabel.setBounds(96,288,132,24);
    add(rangeEndField);
    rangeEndField.setBounds(240,288,132,28);

    // we want not symmetric layout for this panel
    subnetMaskField.setLayout(null);

    subnetMaskLabel.setText("Subnet Mask (Optional):");
    subnetMaskLabel.setBounds(96,336,136,28);
    add(subnetMaskLabel);
    subnetMaskField.setBounds(240,336,135,28);

    add(subnetMaskField);

    tunnelGroupLabel.setText("Tunnel Group Name :      ");
    add(tunnelGroupLabel);

    // This row sits at y=144, above the pool name row, and no field is placed beside it in this
    // panel.
    tunnelGroupLabel.setBounds(96,144,276,24);


    try
    {
      // Must follow the first setText, because the text returned by formatMessage replaces the
      // description.
      descriptionText.setText(FeatureFlags.formatMessage
			      (descriptionText.getText()));
    }
    catch (PropertyVetoException ex)
    {
      ;
    }

    //}}
  }
}
