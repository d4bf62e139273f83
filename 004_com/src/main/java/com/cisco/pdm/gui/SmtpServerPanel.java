/*
 * Shows a description and a titled group holding primary and secondary SMTP server address fields,
 * with the secondary marked optional. Everything is placed by absolute coordinates, and the
 * group's children use coordinates relative to the group.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * Panel for configuring the remote SMTP servers.
 */
public class SmtpServerPanel extends Panel
{
    symantec.itools.widgets.AlignedLabel descriptionText = new symantec.itools.widgets.AlignedLabel();
    symantec.itools.widgets.BorderedPanel serverGroup = new symantec.itools.widgets.BorderedPanel();
    Label primaryLabel = new java.awt.Label();
    PairWidget primaryField = new PairWidget();
    Label secondaryLabel = new java.awt.Label();
    PairWidget secondaryField = new PairWidget();
    Label optionalLabel = new java.awt.Label();

  public SmtpServerPanel()
  {
    // If initComponents throws, the trace is printed and the panel keeps whatever was added before
    // the failure.
    try  {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


  void initComponents() throws Exception
  {
    this.setLayout(null);
    this.setSize(580, 380);
    descriptionText.setText("Configure the remote SMTP server IP address for sending email alerts and notifications in response to select events. ");
    descriptionText.setBounds(55, 25, 400, 50);

    serverGroup.setOption(0);
    this.add(descriptionText);

    serverGroup.setTitle("Remote SMTP Server");
    serverGroup.setBounds(50, 80, 420, 150);
    this.add(serverGroup, null);

    primaryLabel.setText("Primary server IP address:");
    // The labels are 165 wide from x=20 and end at 185, leaving a 10-pixel gap before the fields
    // at x=195; the two rows are 45 pixels apart.
    primaryLabel.setBounds(20, 15, 165, 28);
    serverGroup.add(primaryLabel);

    primaryField.setBounds(new Rectangle(195, 15, 120, 28));
    serverGroup.add(primaryField);

    secondaryLabel.setText("Secondary server IP address:");
    secondaryLabel.setBounds(20, 60, 165, 28);
    serverGroup.add(secondaryLabel);

    secondaryField.setBounds(new Rectangle(195, 60, 120, 28));
    serverGroup.add(secondaryField);

    optionalLabel.setText("(Optional)");
    // Placed 10 pixels to the right of the secondary field, which ends at x=315.
    optionalLabel.setBounds(new Rectangle(325, 60, 55, 28));
    serverGroup.add(optionalLabel);
  }

}
