package com.cisco.pdm.c.webvpn.customization;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization.CustomizationItem;

/**
 * Customization attribute for the logout title
 *
 */
public class LogoutTitleAttribute extends CustomizationAttribute {

  /**
   * Constructor to initialize the tokens
   * @param customization parent customization command
   */
  public LogoutTitleAttribute(CustomizationCommand customization){
    super(customization);
  }

  /**
   * Sub-field and group are ignored. Every line under logout-title edits the single "logout-title"
   * item.
   */
  protected CustomizationItem getAttribute(int sub, int group){
    return customization.getConfig().getItem("logout-title");
  }

  protected String attributeName(){
    return "logout-title";
  }

}
