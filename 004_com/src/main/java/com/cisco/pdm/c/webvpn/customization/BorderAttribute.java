package com.cisco.pdm.c.webvpn.customization;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization.CustomizationItem;

/**
 * Customization attribute for the border
 *
 */
public class BorderAttribute extends CustomizationAttribute {

  /**
   * Constructor to initialize the tokens
   * @param customization parent customization command
   */
  public BorderAttribute(CustomizationCommand customization){
    super(customization);
  }

  protected String attributeName(){
    return "border";
  }

  /**
   * Sub-field and group are ignored. Every line edits the one "border" item.
   */
  protected CustomizationItem getAttribute(int sub, int group){
    return customization.getConfig().getItem("border");
  }
}
