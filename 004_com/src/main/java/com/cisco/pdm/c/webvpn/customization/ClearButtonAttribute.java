package com.cisco.pdm.c.webvpn.customization;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization.CustomizationItem;

/**
 * Customization attribute for the clear button
 *
 */
public class ClearButtonAttribute extends CustomizationAttribute {

  /**
   * Constructor to initialize the tokens
   * @param customization parent customization command
   */
  public ClearButtonAttribute(CustomizationCommand customization){
    super(customization);
  }

  protected CustomizationItem getAttribute(int sub, int group){
    // Sub-field and group are ignored. Every line edits the single "clear-button" item.
    return customization.getConfig().getItem("clear-button");
  }

  protected String attributeName(){
    return "clear-button";
  }

}
