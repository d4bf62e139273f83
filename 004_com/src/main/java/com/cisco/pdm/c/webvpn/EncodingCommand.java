/*
 * Parses the character-encoding and file-encoding lines of webvpn mode into the WebVpnConfig or
 * the file-encoding table. The constructor builds the token tree and registers both keywords with
 * the WebvpnCommand, and execute reads the config that command currently has attached. execute
 * branches on int slot 1, which the keyword nodes fill with 1 for character-encoding and 2 for
 * file-encoding.
 */
package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.webvpn.FileEncoding;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

/**
 * File Encoding commands
 */
public class EncodingCommand extends CommandTree{

  private WebvpnCommand webvpn;

  private static int tokenCounter = 0;
  private static final int TOKEN_CHARACTER_ENCODING = tokenCounter++;
  private static final int TOKEN_FILE_ENCODING = tokenCounter++;
  private static final int TOKEN_ENCODING_TYPE = tokenCounter++;
  private static final int TOKEN_CIFS_SERVER = tokenCounter++;
  private static final int TOKEN_COUNT = tokenCounter;

  private static final int TYPE_CHARACTER = 1;
  private static final int TYPE_FILE = 1;
  private static final int TYPE_CIFS = 2;

  private static final int ARG_ENCODING = 0;
  private static final int ARG_SERVER = 1;

  public EncodingCommand(WebvpnCommand webvpn){
    this.webvpn = webvpn;
    defineTokens();
    registerListeners();
  }

  private void registerListeners(){
    webvpn.registerHandler("character-encoding", this);
    webvpn.registerHandler("file-encoding", this);
  }

  public Object execute(TokenReader reader){
    FirewallConfig config = reader.getConfig();
    WebVpnConfig vpnConfig = webvpn.getWebVpnConfig();

    // Slot 1 holds the keyword value: 1 matches TYPE_CHARACTER and 2 matches TYPE_CIFS, and any
    // other value falls through, so the line is accepted with no change.
    switch(reader.getInt(ARG_SERVER)){
    case TYPE_CHARACTER:
      if(reader.getString(ARG_ENCODING) != null){
        vpnConfig.setCharacterEncoding(reader.getString(ARG_ENCODING));
      } else{
        vpnConfig.setCharacterEncoding("none");
      }
      break;
    case TYPE_CIFS:
      // For "file-encoding srv1 utf-8" the server name from string slot 1 becomes the file mask,
      // and the encoding from slot 0 goes into a new entry in the table.
      FileEncoding fe = new FileEncoding();
      fe.setFileMask(reader.getString(ARG_SERVER));
      fe.setEncoding(reader.getString(ARG_ENCODING));
      config.getLoggingConfig().getFileEncodingTable().addFileEncoding(fe);
      break;
    }

    return null;
  }

  public void defineTokens(){
    initRootNode(TOKEN_COUNT);
    addStringNode(TOKEN_ENCODING_TYPE, TOKEN_COUNT, -1, ARG_ENCODING, "encoding type");
    addStringNode(TOKEN_CIFS_SERVER, TOKEN_ENCODING_TYPE, -1, ARG_SERVER, "CIFS server name");
    addRangeHelpNode(TOKEN_FILE_ENCODING, TOKEN_CIFS_SERVER, -1, TYPE_FILE, 2, "file-encoding", "keyword file-encoding");
    addRangeHelpNode(TOKEN_CHARACTER_ENCODING, TOKEN_ENCODING_TYPE, TOKEN_FILE_ENCODING, TYPE_CHARACTER, 1,
        "character-encoding", "keyword character-encoding");
  }

}
