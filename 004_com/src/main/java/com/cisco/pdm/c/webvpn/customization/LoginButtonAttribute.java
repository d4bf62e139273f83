package com.cisco.pdm.c.webvpn.customization;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization.CustomizationItem;

/**
 * Customization attribute for the login button
 *
 */
public class LoginButtonAttribute extends CustomizationAttribute {

  /**
   * Constructor to initialize the tokens
   * @param customization parent customization command
   */
  public LoginButtonAttribute(CustomizationCommand customization){
    super(customization);
  }

  /**
   * Sub-field and group are ignored. Every line edits the single "login-button" item.
   */
  protected CustomizationItem getAttribute(int sub, int group){
    return customization.getConfig().getItem("login-button");
  }

  protected String attributeName(){
    return "login-button";
  }

}
