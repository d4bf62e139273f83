package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.webvpn.SvcConfig;
import com.cisco.pdm.pdmdata.webvpn.SvcImage;

public class SvcAttributes extends CommandTree {

  public SvcAttributes(WebvpnCommand config) {
    this.config = config;
    defineAttributes();
    registerKeywords();
  }
  
  private void registerKeywords() {
    config.registerHandler("svc", this);
  }

  public Object execute(TokenReader tkns) {
    SvcConfig svcConfig = config.getWebVpnConfig().getSvcConfig();
    if (tkns.getInt(1) == 2){
      // A zero here means no number was given, because the range node only accepts 1..65535. For
      // example, "svc image f.pkg" stores just the file name, while "svc image f.pkg 2" also
      // stores 2.
      if (tkns.getInt(2) == 0){
        svcConfig.addEntry(new SvcImage(tkns.getString(0)));
      }
      else {
        svcConfig.addEntry(new SvcImage(tkns.getString(0), tkns.getInt(2)));
      }
      return null;
    }
    else if (tkns.getInt(1) == 1){
      svcConfig.setEnabled(true);
      return null;
    }
    // Any other code returns this message instead of null, and the caller receives it as the
    // result of execute.
    return new String("Unknown webvpn svc command");
  }

  public void defineAttributes() {
    initRootNode(this.rootNode);
  	// The number node and the file name node both take rootNode as their third argument, and the
  	// image keyword leads to the file name, then the number.
  	addRangeNode(this.numberValue,this.rootNode,this.rootNode,twoCode,1,65535,"number <value>");
 	addElseNode(this.filenameValue,this.numberValue,this.rootNode,zeroCode,"filename value");
	addIfNode(this.enableKeyword,this.rootNode,-1,oneCodeB,oneCode,"enable","keyword enable");
	addIfNode(this.imageKeyword,this.filenameValue,this.enableKeyword,oneCodeB,twoCodeB,"image","keyword image");
	addHelpNode(this.csdKeyword, this.imageKeyword, -1, "svc", "keyword csd");
  }
  
  private WebvpnCommand config;

  private static final int zeroCodeA = 0;
  private static final int oneCodeA = 1;

  private static final int twoCode = 2;
  private static final int oneCode = 1;
  private static final int zeroCode = 0;
  private static final int oneCodeB = 1;
  private static final int twoCodeB = 2;

  private static int counter = 0;

  private static final int csdKeyword = counter++;
  private static final int enableKeyword = counter++;
  private static final int imageKeyword = counter++;
  private static final int filenameValue = counter++;
  private static final int numberValue = counter++;
  /**
   * rootNode = counter++ gives 5, one past numberValue.
   */
  private static final int rootNode = counter++;
}
