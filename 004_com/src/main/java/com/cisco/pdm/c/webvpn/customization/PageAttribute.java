package com.cisco.pdm.c.webvpn.customization;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization.CustomizationItem;

/**
 * Customization attribute for the page
 *
 */
public class PageAttribute extends CustomizationAttribute {

  /**
   * Constructor to initialize the tokens
   * @param customization parent customization command
   */
  public PageAttribute(CustomizationCommand customization){
    super(customization);
  }

  protected String attributeName(){
    return "page";
  }

  /**
   * Sub-field and group are ignored. Every line edits the one "page" item.
   */
  protected CustomizationItem getAttribute(int sub, int group){
    return customization.getConfig().getItem("page");
  }

}
