package com.cisco.pdm.c.webvpn.customization;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization.CustomizationItem;

/**
 * Customization attribute for the login message
 *
 */
public class LoginMessageAttribute extends CustomizationAttribute {

  /**
   * Constructor to initialize the tokens
   * @param customization parent customization command
   */
  public LoginMessageAttribute(CustomizationCommand customization){
    super(customization);
  }

  /**
   * Sub-field and group are ignored. Every line under login-message edits the single
   * "login-message" item.
   */
  protected CustomizationItem getAttribute(int sub, int group){
    return customization.getConfig().getItem("login-message");
  }

  protected String attributeName(){
    return "login-message";
  }

}
