package com.cisco.pdm.c.webvpn.customization;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization.CustomizationItem;

/**
 * Customization attribute for the login title
 *
 */
public class LoginTitleAttribute extends CustomizationAttribute {

  /**
   * Constructor to initialize the tokens
   * @param customization parent customization command
   */
  public LoginTitleAttribute(CustomizationCommand customization){
    super(customization);
  }

  protected String attributeName(){
    return "login-title";
  }

  /**
   * Sub-field and group are ignored. Every line edits the single "login-title" item.
   */
  protected CustomizationItem getAttribute(int sub, int group){
    return customization.getConfig().getItem("login-title");
  }
}
