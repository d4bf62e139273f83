/*
 * Handles the customization-mode line "logo none" or "logo file <path>" and stores the logo name
 * on the customization object the CustomizationCommand currently has attached. Unlike the
 * attribute classes, it has no sub field or group handling.
 */
package com.cisco.pdm.c.webvpn.customization;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

/**
 * Logo command inside the customization cli
 *
 */
public class LogoAttribute extends CommandTree{

  private CustomizationCommand customization;

  private static int tokenCounter = 0;
  private static final int TOKEN_LOGO = tokenCounter++;
  private static final int TOKEN_NONE = tokenCounter++;
  private static final int TOKEN_FILE = tokenCounter++;
  private static final int TOKEN_PATH = tokenCounter++;

  private static final int TOKEN_COUNT = tokenCounter;

  private static final int ARG_PATH = 0;

  /**
   * Constructor to initialize the tokens
   * @param customization parent customization command
   */
  public LogoAttribute(CustomizationCommand customization){
    this.customization = customization;
    defineTokens();
    registerListener();
  }

  private void registerListener(){
    customization.registerHandler("logo", this);
  }

  public Object execute(TokenReader reader){
    WebVpnCustomization config = customization.getConfig();

    // The none branch fills no string slot, and a null slot 0 is stored as "none". Setter failures
    // in either branch are only printed, and the line still returns null.
    if (reader.getString(ARG_PATH) == null){
      try{
        config.setLogoName("none");
      } catch (Exception e){
        e.printStackTrace();
      }
    } else{
      try{
        config.setLogoName(reader.getString(ARG_PATH));
      } catch (Exception e){
        e.printStackTrace();
      }
    }
    return null;
  }


  /**
   * Defines tokens for the logo command and their relationships
   */
  public void defineTokens(){
    initRootNode(TOKEN_COUNT);
    addStringNode(TOKEN_PATH, TOKEN_COUNT, -1, ARG_PATH, "path value");
    addHelpNode(TOKEN_FILE, TOKEN_PATH, -1, "file", "keyword file");
    // none and file are alternatives after logo: none ends the line, while file must be followed
    // by the path.
    addHelpNode(TOKEN_NONE, TOKEN_COUNT, TOKEN_FILE, "none", "keyword none");
    addHelpNode(TOKEN_LOGO, TOKEN_NONE, -1, "logo", "keyword text-color");
  }
}
