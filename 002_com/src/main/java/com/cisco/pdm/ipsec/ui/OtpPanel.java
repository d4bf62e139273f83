/*
 * Lays out a username field, a read-only one-time-password field and a Re-generate button, with
 * the labeled form nested inside a single growing column.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class OtpPanel
  extends JPanel
{
  JTextField usernameField = new JTextField(30);
  JTextField otpField = new JTextField(30);
  JButton regenerateButton = new JButton("Re-generate OTP");
  
  public OtpPanel()
  {
    try
    {
      buildLayout();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * The inner builder has no container, so its panel is fetched with getPanel and added to the
   * outer builder; the OTP field is display-only.
   */
  void buildLayout()
    throws Exception
  {
    FormBuilder builder = new FormBuilder("pref:grow", this);
    FormBuilder form = new FormBuilder(
      "pref, lgap, pref, urgap, pref");
    
    form.addLabeledField("Username:", this.usernameField);
    form.addLabeledField("One Time Password (OTP):", this.otpField);
    form.addComponent(this.regenerateButton);
    
    this.otpField.setEditable(false);
    
    builder.addComponent(form.getPanel());
  }
}
