package com.cisco.pdm.gui;

import java.awt.Checkbox;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class FtpModePanel extends Panel
{
  Label ftpLabel = new Label();
  Checkbox passiveCheckbox = new Checkbox();

  public FtpModePanel()
  {
    try
    {
      initComponents();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private void initComponents() throws Exception
  {
    ftpLabel.setText("Configure FTP mode as active or passive.");
    ftpLabel.setBounds(new Rectangle(15, 0, 543, 40));
    // Null layout: the bounds set on each component fix its place, and resizing the panel does not
    // move them.
    this.setLayout(null);
    passiveCheckbox.setLabel("Specify FTP mode as passive");
    passiveCheckbox.setBounds(new Rectangle(27, 70, 221, 23));
    this.add(ftpLabel, null);
    this.add(passiveCheckbox, null);
  }
}
