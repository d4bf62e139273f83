package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

/**
 * Memory Size Commands
 */
public class MemorySizeCommand extends CommandTree{

  private WebvpnCommand webvpn;

  private static int tokenCounter = 0;
  private static final int TOKEN_MEMORY_SIZE = tokenCounter++;
  private static final int TOKEN_KB = tokenCounter++;
  private static final int TOKEN_VALUE_KB = tokenCounter++;
  private static final int TOKEN_PERCENT = tokenCounter++;
  private static final int TOKEN_VALUE_PERCENT = tokenCounter++;
  /**
   * The post-increment still yields 5, which is the number of tokens.
   */
  private static final int TOKEN_COUNT = tokenCounter++;

  private static final int ARG_VALUE = 1;
  private static final int ARG_UNIT = 2;
  private static final int ARG_KB = 3;
  private static final int ARG_PERCENT = 4;

  /**
   * Constructor to initialize this tree
   * @param webvpn WebvpnCommand which will be the parent of this tree
   */
  public MemorySizeCommand(WebvpnCommand webvpn){
    this.webvpn = webvpn;
    defineTokens();
    registerListener();
  }

  private void registerListener(){
    webvpn.registerHandler("memory-size", this);
  }

  /**
   * This method will apply the values set by the user
   * @param reader Object which contains the options set by the user
   */
  public Object execute(TokenReader reader){
    WebVpnConfig vpnConfig = webvpn.getWebVpnConfig();

    // Both number nodes fill slot 1, so the size is set before the unit is checked.
    vpnConfig.setMemorySize(reader.getInt(ARG_VALUE));
    // Slot 2 holds 3 for kb and 4 for percent. Any other value leaves the stored unit unchanged.
    int unit = reader.getInt(ARG_UNIT);
    if(unit == ARG_KB){
      vpnConfig.setMemoryUnit("kb");
    } else if(unit == ARG_PERCENT){
      vpnConfig.setMemoryUnit("percent");
    }
    return null;
  }

  /**
   * Defines tokens for memory-size Commands and their relationships
   */
  public void defineTokens(){
    initRootNode(TOKEN_COUNT);

    // A percentage must be from 0 to 100. A kb value can go up to 1048576, which is 1024 × 1024
    // kB.
    addRangeNode(TOKEN_VALUE_PERCENT, TOKEN_COUNT, -1, 1, 0, 100,
        "webvpn memory value as percentage");
    addRangeNode(TOKEN_VALUE_KB, TOKEN_COUNT, -1, 1, 0, 1048576,
        "webvpn memory value in kilo bytes");
    addRangeHelpNode(TOKEN_PERCENT, TOKEN_VALUE_PERCENT, -1, ARG_UNIT, ARG_PERCENT,
        "percent", "memory size as a percentage");
    // The unit word comes before the number, as in "memory-size kb 2048". Each unit word leads to
    // its own number node, so the unit decides which range applies. kb lists percent as its
    // alternative.
    addRangeHelpNode(TOKEN_KB, TOKEN_VALUE_KB, TOKEN_PERCENT, ARG_UNIT, ARG_KB,
                     "kb", "memory size in kilo bytes");
    addHelpNode(TOKEN_MEMORY_SIZE, TOKEN_KB, -1, "memory-size", "keyword memory size");
  }
}
