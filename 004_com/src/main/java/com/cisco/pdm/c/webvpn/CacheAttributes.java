/*
 * Enters the WebVPN "cache" sub mode. execute binds the current CacheConfig to a child command
 * node and makes that node the parent chain's current handler, so the handlers added with
 * putCacheEntry receive the lines that follow. The constructor creates that sub tree, and both
 * putCacheEntry and execute work on it.
 */
package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.CommandHandler;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.HandlerChain;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.webvpn.CacheConfig;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

public class CacheAttributes extends CommandTree {

  public CacheAttributes(WebvpnCommand config) {
    this.config = config;
    this.cacheManager = config.getParent();
    this.cacheStore = config.createSubTree();
    defineAttributes();
    registerKeywords();
  }
  private void registerKeywords() {
    config.registerHandler("cache", this);
  }
  
  public void putCacheEntry(String command, CommandHandler handler) {
    cacheStore.registerHandler(command, handler);
  }
  
  /**
   * Returns the data stored by the last execute, cast to CacheConfig.
   */
  public CacheConfig getCacheStore() {
    return (CacheConfig) cacheStore.getData();
  }
  
  public Object execute(TokenReader tkns) {
    WebVpnConfig parent = config.getWebVpnConfig();
    CacheConfig cacheConfig = parent.getCacheConfig();
    // The config is attached before the switch, so getCacheStore already returns it once the sub
    // mode is current.
    cacheStore.setData(cacheConfig);
    // enter the cache sub mode
    cacheManager.setCurrent(cacheStore);
    return null;
  }
  
  public void defineAttributes() {
    initRootNode(this.rootNode);
    addHelpNode(this.cacheKeyword,this.rootNode,-1,"cache","cache sub mode");
  }
  private HandlerChain cacheManager;
  private CommandNode cacheStore;
  private WebvpnCommand config;

  static int counter = 0;

  private static final int cacheKeyword = counter++;
  private static final int rootNode = counter++;
}
