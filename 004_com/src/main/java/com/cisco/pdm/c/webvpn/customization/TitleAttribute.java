package com.cisco.pdm.c.webvpn.customization;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization.CustomizationItem;

/**
 * Subfield for title
 *
 */
public class TitleAttribute extends CustomizationAttribute {

  /**
   * Constructor to initialize the tokens
   * @param customization parent customization command
   */
  public TitleAttribute(CustomizationCommand customization){
    super(customization);
  }

  /**
   * Sub-field and group are ignored. Every title line edits the one "title" item.
   */
  protected CustomizationItem getAttribute(int sub, int group){
    return customization.getConfig().getItem("title");
  }

  protected String attributeName(){
    return "title";
  }

}
