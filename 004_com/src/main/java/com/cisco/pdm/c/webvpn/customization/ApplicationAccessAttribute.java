/*
 * Maps application-access customization lines onto the title, message and window items of the
 * current customization. A background-color group or any other sub field yields null, which
 * CustomizationAttribute.execute reports as an undetermined attribute. For example,
 * "application-access window style ..." gives sub 5 and group 1 and edits the window item's style.
 */
package com.cisco.pdm.c.webvpn.customization;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization.CustomizationItem;

/**
 * Customization attribute for application access
 *
 */
public class ApplicationAccessAttribute extends CustomizationAttribute {

  /**
   * Constructor to initialize the tokens
   * @param customization parent customization command
   */
  public ApplicationAccessAttribute(CustomizationCommand customization){
    super(customization);
  }

  protected CustomizationItem getAttribute(int sub, int group){
    if(group == STYLE_BACKGROUND) return null;
    switch(sub){
    case SUB_TITLE:
      return customization.getConfig().getItem("application-access title");
    case SUB_MESSAGE:
      return customization.getConfig().getItem("application-access message");
    case SUB_WINDOW:
      return customization.getConfig().getItem("application-access window");
    }
    return null;
  }

  protected String attributeName(){
    return "application-access";
  }
}
