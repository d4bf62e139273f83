package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

/**
 * CSD Commands
 */
public class CsdCommand extends CommandTree{

  private WebvpnCommand webvpn;

  private static int tokenCounter = 0;
  private static final int TOKEN_CSD = tokenCounter++;
  private static final int TOKEN_ENABLE = tokenCounter++;
  private static final int TOKEN_IMAGE = tokenCounter++;
  private static final int TOKEN_PATH = tokenCounter++;
  /**
   * The post-increment still yields 4, which is the number of tokens.
   */
  private static final int TOKEN_COUNT = tokenCounter++;

  private static final int ARG_PATH = 0;
  private static final int ARG_ENABLE = 1;
  private static final int ARG_IMAGE_ENABLE = 1;
  private static final int ARG_IMAGE = 2;

  /**
   * Constructor to initialize this tree
   * @param webvpn WebvpnCommand which will be the parent of this tree
   */
  public CsdCommand(WebvpnCommand webvpn){
    this.webvpn = webvpn;
    defineTokens();
    registerListener();
  }

  private void registerListener(){
    webvpn.registerHandler("csd", this);
  }

  /**
   * This method will apply the values set by the user
   * @param reader Object which contains the options set by the user
   */
  public Object execute(TokenReader reader){
    WebVpnConfig vpnConfig = webvpn.getWebVpnConfig();

    // Slot 1 holds 2 after "csd image <path>" and 1 after "csd enable". Any other value returns
    // the error text and leaves the config unchanged.
    if(reader.getInt(ARG_IMAGE_ENABLE) == ARG_IMAGE){
      vpnConfig.setCsdImage(reader.getString(ARG_PATH));
      return null;
    }
    if(reader.getInt(ARG_IMAGE_ENABLE) == ARG_ENABLE){
      vpnConfig.setCsdEnabled(true);
      return null;
    }
    return new String("Unknown webvpn csd command");
  }


  /**
   * Defines tokens for CSD Commands and their relationships
   */
  public void defineTokens(){
    initRootNode(TOKEN_COUNT);
    addStringNode(TOKEN_PATH, TOKEN_COUNT, -1, ARG_PATH, "path value");

    // "enable" ends the line. "image" is followed by the path and lists "enable" as its
    // alternative, so both words can follow "csd". Enable is added first so it exists when image
    // names it.
    addRangeHelpNode(TOKEN_ENABLE, TOKEN_COUNT, -1, ARG_ENABLE, ARG_ENABLE, "enable", "keyword enable");
    addRangeHelpNode(TOKEN_IMAGE, TOKEN_PATH, TOKEN_ENABLE, ARG_IMAGE_ENABLE, ARG_IMAGE, "image", "keyword image");

    addHelpNode(TOKEN_CSD, TOKEN_IMAGE, -1, "csd", "keyword csd");
  }
}
