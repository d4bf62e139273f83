package com.cisco.pdm.c.webvpn.customization;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization.CustomizationItem;

/**
 * Customization attribute for the password prompt
 *
 */
public class PasswordPromptAttribute extends CustomizationAttribute {

  /**
   * Constructor to initialize the tokens
   * @param customization parent customization command
   */
  public PasswordPromptAttribute(CustomizationCommand customization){
    super(customization);
  }

  /**
   * Sub-field and group are ignored. Every line edits the single "password-prompt" item.
   */
  protected CustomizationItem getAttribute(int sub, int group){
    return customization.getConfig().getItem("password-prompt");
  }

  protected String attributeName(){
    return "password-prompt";
  }

}
