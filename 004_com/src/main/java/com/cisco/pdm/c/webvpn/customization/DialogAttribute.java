/*
 * Maps dialog customization lines onto the dialog title, message and border items, but only for
 * the style group. For example, "dialog border style ..." gives sub 6 and group 1 and edits the
 * border item. Text, background-color and hide-details lines get null and are reported as
 * undetermined.
 */
package com.cisco.pdm.c.webvpn.customization;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization.CustomizationItem;

/**
 * Customization attribute for the dialog
 *
 */
public class DialogAttribute extends CustomizationAttribute {

  /**
   * Constructor to initialize the tokens
   * @param customization parent customization command
   */
  public DialogAttribute(CustomizationCommand customization){
    super(customization);
  }

  protected CustomizationItem getAttribute(int sub, int group){
    if(group == STYLE_STYLE){
      switch(sub){
      case SUB_TITLE:
        return customization.getConfig().getItem("dialog title");
      case SUB_MESSAGE:
        return customization.getConfig().getItem("dialog message");
      case SUB_BORDER:
        return customization.getConfig().getItem("dialog border");
      }
    }
    return null;
  }

  protected String attributeName(){
    return "dialog";
  }
}
