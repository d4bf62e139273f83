/*
 * Parses "url-list <list name> <display name> <url> <index>" inside webvpn mode and adds one
 * UrlList entry under the list name in the config's url lists. A non-null return carries an error
 * message, and null means success.
 */
package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.webvpn.UrlList;

/**
 * Url List Commands
 */
public class UrlListCommand extends CommandTree{

  private WebvpnCommand webvpn;

  private static int tokenCounter = 0;
  private static final int TOKEN_URL_LIST = tokenCounter++;
  private static final int TOKEN_LIST_NAME = tokenCounter++;

  private static final int TOKEN_DISPLAY_NAME = tokenCounter++;
  private static final int TOKEN_URL_ENTRY = tokenCounter++;
  private static final int TOKEN_URL_INDEX = tokenCounter++;
  private static final int TOKEN_COUNT = tokenCounter;

  public UrlListCommand(WebvpnCommand webvpn){
    this.webvpn = webvpn;
    defineTokens();
    registerListener();
  }

  private void registerListener(){
    webvpn.registerHandler("url-list", this);
  }

  public Object execute(TokenReader reader){
    FirewallConfig config = reader.getConfig();
    String listName = reader.getString(0);
    String displayName = reader.getString(1);
    String url = reader.getString(2);
    String[] temp = url.split("://");
    // The index comes from int slot 1, which its range node limits to 1 through 65535.
    int index = reader.getInt(1);
    if(temp.length < 2){
      System.out.println("Wrong URL List: " + url);
      return "Wrong URL List: " + url;
    }
    UrlList entry = new UrlList(displayName, url, index);
    config.getLoggingConfig().getUrlLists().addEntry(listName, entry);

    return null;
  }

  public void defineTokens(){
    initRootNode(TOKEN_COUNT);
    // Nodes are defined from the end of the line backwards, and each one names the node that
    // follows it. The list name, display name and url fill string slots 0, 1 and 2.
    super.addRangeNode(TOKEN_URL_INDEX, TOKEN_COUNT, -1, 1, 1, 65535, "url-list index ");
    addStringNode(TOKEN_URL_ENTRY, TOKEN_URL_INDEX, -1, 2, "url entry url string");
    addElseNode(TOKEN_DISPLAY_NAME, TOKEN_URL_ENTRY, -1, 1, "url entry display name");
    addStringNode(TOKEN_LIST_NAME, TOKEN_DISPLAY_NAME, -1, 0, "url-list listname");
    addHelpNode(TOKEN_URL_LIST, TOKEN_LIST_NAME, -1, "url-list", "keyword url-list");
  }

}
