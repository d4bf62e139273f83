package com.cisco.pdm.c.webvpn.customization;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization.CustomizationItem;

/**
 * Customization attribute for the file bookmarks
 *
 */
public class FileBookmarksAttribute extends CustomizationAttribute {

  /**
   * Constructor to initialize the tokens
   * @param customization parent customization command
   */
  public FileBookmarksAttribute(CustomizationCommand customization){
    super(customization);
  }

  /**
   * Only the title and link sub-fields map to items, and the group is ignored. Any other sub-field
   * returns null, so execute rejects the line.
   */
  protected CustomizationItem getAttribute(int sub, int group){
    switch(sub){
    case SUB_TITLE:
      return customization.getConfig().getItem("file-bookmarks title");
    case SUB_LINK:
      return customization.getConfig().getItem("file-bookmarks link");
    }
    return null;
  }

  protected String attributeName(){
    return "file-bookmarks";
  }
}
