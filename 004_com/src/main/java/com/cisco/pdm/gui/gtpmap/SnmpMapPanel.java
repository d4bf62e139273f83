/*
 * Builds the SNMP map form with fixed pixel bounds. It holds a name label and PairWidget field, an
 * empty label placed at the same spot as the field, and a titled group. The group contains a
 * description and one checkbox each for SNMP versions 1, 2, 2c and 3.
 */
package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Checkbox;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class SnmpMapPanel extends Panel
{
  Label        mapNameLabel = new Label();
  PairWidget   mapNameField = new PairWidget();
  Label        hiddenLabel = new Label();
  BorderedPanel           versionsGroup = new BorderedPanel();
  AlignedLabel           descriptionText = new AlignedLabel();
  Checkbox     v1Box = new Checkbox();
  Checkbox     v2Box = new Checkbox();
  Checkbox     v2cBox = new Checkbox();
  Checkbox     v3Box = new Checkbox();

  /**
   * Construct the object
   */
  public SnmpMapPanel()
  {
    // Setup errors are printed rather than rethrown, so the constructor always returns a panel.
    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  void initComponents() throws Exception
  {
    setLayout(null);
    setSize(400, 360);
    
    mapNameLabel.setBounds(new Rectangle(20, 20, 120, 28));
    mapNameLabel.setText("SNMP Map Name:");
    add(mapNameLabel);
    
    mapNameField.setBounds(new Rectangle(150, 20, 150, 28));
    mapNameField.setText("");
    mapNameField.setLabelText(mapNameLabel.getText());
    add(mapNameField);

    // The label has exactly the same rectangle as mapNameField (150, 20, 150, 28), empty text and
    // the label font, and it is added after the field.
    hiddenLabel.setBounds(new Rectangle(150, 20, 150, 28));
    hiddenLabel.setFont(UiConstants.labelFont);
    hiddenLabel.setText("");
    add(hiddenLabel);

    versionsGroup.setBounds(new Rectangle(20, 60, 360, 280));
    // The group uses its own null layout, so checkbox bounds are relative to it. The boxes are
    // spaced 40 pixels apart from y 90 to y 210, below the description, which ends at y 70.
    versionsGroup.setLayout(null);
    versionsGroup.setOption(0);
    versionsGroup.setTitle("Disallowed SNMP Versions");
    add(versionsGroup);

    descriptionText.setBounds(new Rectangle(14, 5, 332, 65));
    descriptionText.setText("Specify the SNMP protocol versions to disallow through the device.  By default, all SNMP versions are allowed.  The connection will be closed if the traffic contains any disallowed versions.");
    versionsGroup.add(descriptionText);

    v1Box.setBounds(new Rectangle(34, 90, 250, 28));
    v1Box.setLabel("SNMP version 1");
    versionsGroup.add(v1Box);

    v2Box.setBounds(new Rectangle(34, 130, 250, 28));
    v2Box.setLabel("SNMP version 2 (party based)");
    versionsGroup.add(v2Box);

    v2cBox.setBounds(new Rectangle(34, 170, 250, 28));
    v2cBox.setLabel("SNMP version 2c (community based)");
    versionsGroup.add(v2cBox);

    v3Box.setBounds(new Rectangle(34, 210, 250, 28));
    v3Box.setLabel("SNMP version 3");
    versionsGroup.add(v3Box);
  }
}
