/*
 * Maps browse-networks customization lines onto the browse-network title, message and dropdown
 * items of the current customization. A background-color group or any other sub field gives null,
 * so execute answers that the attribute could not be determined. For example, "browse-networks
 * dropdown text ..." resolves sub 2 to the dropdown item.
 */
package com.cisco.pdm.c.webvpn.customization;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization.CustomizationItem;

/**
 * Customization attribute for browse networks
 *
 */
public class BrowseNetworksAttribute extends CustomizationAttribute {

  /**
   * Constructor to initialize the tokens
   * @param customization parent customization command
   */
  public BrowseNetworksAttribute(CustomizationCommand customization){
    super(customization);
  }

  protected CustomizationItem getAttribute(int sub, int group){
    if(group == STYLE_BACKGROUND) return null;
    switch(sub){
    case SUB_TITLE:
      return customization.getConfig().getItem("browse-network title");
    case SUB_MESSAGE:
      return customization.getConfig().getItem("browse-network message");
    case SUB_DROPDOWN:
      return customization.getConfig().getItem("browse-network dropdown");
    }
    return null;
  }

  protected String attributeName(){
    return "browse-networks";
  }
}
