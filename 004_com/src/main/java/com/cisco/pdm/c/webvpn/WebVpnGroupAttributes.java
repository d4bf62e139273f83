/*
 * Parses the WebVPN attributes of a group policy and writes them into the WebVpnPolicy returned by
 * getSettingsRoot. The constructor builds one grammar for thirteen top-level keywords and
 * registers this object under each of them. Parsing fills numbered token slots: slot 1 holds the
 * command code that picks the branch in execute, slot 3 holds string values, slots 4 to 13 and 14
 * to 17 hold list indexes, and slots 17 and 18 hold numbers. Slot 17 thus serves as the fourth
 * html filter for one command and as a timer value for others.
 */
package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.c.grouppolicy.VpnPolicyAttributes;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.util.HashSet;

public class WebVpnGroupAttributes extends CommandTree {

  /**
   * Receives the keyword registrations and also supplies the settings root that execute updates.
   */
  private VpnPolicyAttributes config;

  public WebVpnGroupAttributes(VpnPolicyAttributes config) {
    this.config = config;
    defineAttributes();
    registerKeywords();
  }

  private void registerKeywords() {
    String[] command = {"functions",
	        		        "html-content-filter",
	        		        "port-forward",
	                  "port-forward-name",
	                  "url-list",
	                  "filter",
	                  "homepage",
	                  "http-comp",
                    "keep-alive-ignore",
                    "deny-message",
                    "sso-server",
                    "customization",
                    "svc"};

    // Every keyword maps to this same handler, so the code in slot 1, not the keyword text, picks
    // the branch in execute.
    for (int i=0;i<command.length;i++) {
      config.addChild(command[i], this);
    }
  }

  public Object execute(TokenReader tkns) throws CommandException {
    WebVpnPolicy root = config.getSettingsRoot();

    // Both values are read for every command, and branches that don't need them ignore them.
    // strvalue is slot 3, where the string and else nodes store their value; intvalue is slot 17,
    // where the svc timer nodes store theirs.
    String strvalue = tkns.getString(3);
    int intvalue = tkns.getInt(17);

    // The codes match the constants below and the code argument of the keyword and skip nodes. For
    // example, "url-list value X" sets code 2 and "svc keepalive <t>" sets code 14.
    switch(tkns.getInt(1)) {
    	case functions: {
		    HashSet set = new HashSet();
		    // Slots 4 to 13 hold indexes into functionNames for up to ten functions, and index 0
		    // is the empty entry, so the first 0 ends the list. For example, "functions url-entry
		    // mapi" gives slot 4 = 1 and slot 5 = 5, producing the set {url-entry, mapi}.
		    // "functions none" only marks slot 2, so with slot 4 at 0 an empty set is stored.
		    for (int key = 4; (tkns.getInt(key) != 0) && (key <= 13); key++)
		      set.add(functionNames[tkns.getInt(key)]);
		  	// A fresh set is built for each line and handed whole to setSet.
		  	root.getFunctionsFilter().setSet(set);
    		break;
  		}
    	case html: {
		    HashSet set = new HashSet();
		    // The html filter list works the same way with slots 14 to 17 and htmlFilterNames. For
		    // example, "html-content-filter java scripts" gives indexes 3 and 4.
		    for (int key = 14; (tkns.getInt(key) != 0) && (key <= 17); key++)
		      set.add(htmlFilterNames[tkns.getInt(key)]);
		  	root.getHtmlContentFilter().setSet(set);
    		break;
  		}
    	case urlList: {
    		// For the "none" forms, the none node marks slot 2, which execute never reads; the
    		// setter gets whatever slot 3 holds.
    		root.getUrlList().setString(strvalue);
    		break;
    	}
    	case portForward: {
    		root.getPortForward().setString(strvalue);
    		break;
    	}
    	case portForwardName: {
    		root.getPortForwardName().setString(strvalue);
    		break;
    	}
    	case filename: {
    		// Code 5 comes from the "filter" keyword, and slot 3 holds the ACL name.
    		root.getFilterList().setString(strvalue);
    		break;
    	}
    	case homepage: {
    		root.getHomepage().setString(strvalue);
    		break;
    	}
    	case httpComp: {
    		boolean enable = false;
    		// Only the exact text "gzip" enables compression; "none", any other text or a null
    		// value store false.
    		if (strvalue != null){
    			enable = strvalue.equals("gzip");
    		}
    		root.getHttpCompression().setBoolean(enable);
    		break;
    	}
    	case keepAliveIgnore: {
    		// The size comes from integer slot 18, filled by the keep-alive-ignore range node,
    		// which accepts 0 up to Integer.MAX_VALUE.
    		root.getKeepAliveIgnore().setInt(tkns.getInt(18));
    		break;
    	}
    	case denyMessage: {
    		root.getDenyMessage().setString(strvalue);
    		break;
    	}
    	case ssoServer: {
    		root.getSsoServer().setString(strvalue);
    		break;
    	}
    	case customization: {
    		root.getCustomization().setString(strvalue);
    		break;
    	}
    	case svc: {
    		root.getSvcEnabled().setString(strvalue);
    		break;
    	}
    	case svcKeepInstaller: {
    		// The keep-installer option word (none or installed) is stored as text from slot 3.
    		root.getSvcKeepInstaller().setString(strvalue);
    		break;
    	}
    	case svcKeepalive: {
    		// The keepalive "none" node writes -1 into slot 17, and the timeout range node writes
    		// the number there. So -1 maps to setNone and any other value is stored as given; "svc
    		// keepalive none" clears the setting.
    		if (intvalue == -1){
    			root.getKeepAlive().setNone();
    		} else {
    			root.getKeepAlive().setInt(intvalue);
    		}
    		break;
    	}
    	case svcRekeyTime: {
    		// Same -1 convention for the rekey time, whose range node uses WebVpnPolicy.rekeyMin
    		// to rekeyMax.
    		if (intvalue == -1){
    			root.getRekeyTime().setNone();
    		} else {
    			root.getRekeyTime().setInt(intvalue);
    		}
    		break;
    	}
    	case svcRekeyMethod: {
    		root.getRekeyMethod().setString(strvalue);
    		break;
    	}
    	case svcDpdGateway: {
    		// Same -1 convention for the gateway dpd interval, bounded by
    		// WebVpnPolicy.dpdIntervalMin and dpdIntervalMax.
    		if (intvalue == -1){
    			root.getDpdGateway().setNone();
    		} else {
    			root.getDpdGateway().setInt(intvalue);
    		}
    		break;
    	}
    	case svcDpdClient: {
    		// Same -1 convention for the client dpd interval, whose range node accepts 30 to 3600.
    		if (intvalue == -1){
    			root.getDpdClient().setNone();
    		} else {
    			root.getDpdClient().setInt(intvalue);
    		}
    		break;
    	}
    	case svcCompression: {
    		// Code 19 is set by the compression keyword, and the word (deflate or none) is in slot
    		// 3.
    		root.getSvcCompression().setString(strvalue);
    		break;
    	}
    }
    return null;
  }

  public void defineAttributes() {
    // Every value node is added before the keyword that leads to it, and each keyword takes the
    // previously built keyword as its third argument. The resulting chain runs from functions,
    // built last, down to customization, which ends at rootNode.
    initRootNode(this.rootNode);

	// Slot 2 gets choiceCode1 here. For example, "customization none" leaves 11 in slot 1 and 1 in
	// slot 2.
	addIfNode(this.customizationNone,this.rootNode,-1,2,choiceCode1,"none","specify no customization object");
	addStringRangeNode(this.customizationValue,this.rootNode,this.customizationNone,"value",3,0,"customization object name");
    addIfNode(this.customizationKeyword,this.customizationValue,this.rootNode,1,choiceCode11,"customization","customization keyword");

	addIfNode(this.ssoServerNone,this.rootNode,-1,2,choiceCode1,"none","specify no sso server");
	addStringRangeNode(this.ssoServerValue,this.rootNode,this.ssoServerNone,"value",3,31,"sso server value");
    addIfNode(this.ssoServerKeyword,this.ssoServerValue,this.customizationKeyword,1,choiceCode10,"sso-server","sso-server keyword");

	addStringRangeNode(this.denyMessageValue,this.rootNode,-1,"value",3,512,"deny-message value");
    addIfNode(this.denyMessageKeyword,this.denyMessageValue,this.ssoServerKeyword,1,choiceCode9,"deny-message","deny-message keyword");

	addRangeNode(this.keepAliveIgnoreSize,this.rootNode,-1,18,0,Integer.MAX_VALUE,"keep alive ignore size");
    addIfNode(this.keepAliveIgnoreKeyword,this.keepAliveIgnoreSize,this.denyMessageKeyword,1,choiceCode8,"keep-alive-ignore","specify keep-alive-ignore size");

	addElseNode(this.httpCompOptions,this.rootNode,-1,3,"<none|gzip>");
    addIfNode(this.httpCompKeyword,this.httpCompOptions,this.keepAliveIgnoreKeyword,1,choiceCode7,"http-comp","specify http compression");

	// On the path through compressionModes, which is the compression keyword's alternative, the
	// skip node writes code 12 into slot 1. A mode word straight after "svc" therefore reaches the
	// svc branch instead of the compression branch.
	addSkipNode(this.compressionSkip,this.rootNode,1,choiceCode12);
	addElseNode(this.compressionModes,this.compressionSkip,-1,3,"<none|enable|required >");
	addElseNode(this.compressionOptions,this.rootNode,-1,3,"<deflate|none>");
    addIfNode(this.compressionKeyword,this.compressionOptions,this.compressionModes,1,19,"compression","scv compression keyword");

	// The "none" nodes of the svc timers write -1 into slot 17, which execute treats as no value.
	addIfNode(this.dpdClientNone,this.rootNode,-1, 17,-1,"none","svc dpd-interval client none");
	addRangeNode(this.dpdClientTimeout,this.rootNode,this.dpdClientNone, 17,30,3600,"svc dpd-interval client <timeout>");
    addIfNode(this.dpdClientKeyword,this.dpdClientTimeout,-1, choiceCode1, 18,"client","svc dpd-interval client keyword");

	addIfNode(this.dpdGatewayNone,this.rootNode,-1, 17,-1,"none","svc dpd-interval gateway none");
	addRangeNode(this.dpdGatewayTimeout,this.rootNode,this.dpdGatewayNone, 17,WebVpnPolicy.dpdIntervalMin,WebVpnPolicy.dpdIntervalMax,"svc dpd-interval gateway <timeout>");
    // Under dpd-interval, gateway sets slot 1 to 17, with client as its alternative setting 18.
    addIfNode(this.dpdGatewayKeyword,this.dpdGatewayTimeout,this.dpdClientKeyword, choiceCode1, 17,"gateway","svc dpd-interval gateway keyword");

    // dpd-interval only leads to its subkeywords; compression, its alternative, continues the svc
    // chain.
    addHelpNode(this.dpdIntervalKeyword,this.dpdGatewayKeyword,this.compressionKeyword,"dpd-interval","svc dpd-interval keyword");

	addElseNode(this.rekeyMethodOptions,this.rootNode,-1,3,"<none|ssl|new-tunnel>");
    addIfNode(this.rekeyMethodKeyword,this.rekeyMethodOptions,this.rootNode,choiceCode1,16,"method","svc rekey method keyword");

	addIfNode(this.rekeyNone,this.rootNode,-1, 17,-1,"none","svc rekey none");
	addRangeNode(this.rekeyTime,this.rootNode,this.rekeyNone, 17,WebVpnPolicy.rekeyMin,WebVpnPolicy.rekeyMax,"svc rekey time <timeout>");
    // Under rekey, time sets code 15, with method as its alternative setting 16 and its option
    // word in slot 3.
    addIfNode(this.rekeyTimeKeyword,this.rekeyTime,this.rekeyMethodKeyword,choiceCode1,15,"time","svc rekey time keyword");

    addHelpNode(this.rekeyKeyword,this.rekeyTimeKeyword,this.dpdIntervalKeyword,"rekey","svc rekey keyword");

	addIfNode(this.keepaliveNone,this.rootNode,-1, 17,-1,"none","svc keepalive none");
	addRangeNode(this.keepaliveTimeout,this.rootNode,this.keepaliveNone, 17,WebVpnPolicy.keepAliveMin,WebVpnPolicy.keepAliveMax,"svc keepalive <timeout>");
    addIfNode(this.keepaliveKeyword,this.keepaliveTimeout,this.rekeyKeyword,choiceCode1,14,"keepalive","svc keepalive keyword");

	addElseNode(this.keepInstalledOptions,this.rootNode,-1,3,"<none|installed>");
    addIfNode(this.keepInstalledKeyword,this.keepInstalledOptions,this.keepaliveKeyword,choiceCode1,13,"keep-installer","scv keep-installed keyword");

    // The svc node is the alternative after homepage. Its subkeywords are tried in order:
    // keep-installer, keepalive, rekey, dpd-interval, compression, then the mode path.
    addHelpNode(this.svcKeyword,this.keepInstalledKeyword,this.httpCompKeyword,"svc","scv keyword");

    addIfNode(this.homepageNone,this.rootNode,-1,2,choiceCode1,"none","specify no homepage for the user");
    addStringRangeNode(this.homepageValue,this.rootNode,this.homepageNone,"value",3,255,"homepage value");
    addIfNode(this.homepageKeyword,this.homepageValue,this.svcKeyword,choiceCode1,6,"homepage","homepage keyword");

    addIfNode(this.filterNone,this.rootNode,-1,2,choiceCode1,"none","specify no WebVPN-type ACL for the user");
    // filter, url-list and port-forward take their name through an else node under a "value" help
    // word, with their none node as the alternative.
    addElseNode(this.filterAclName,this.rootNode,-1,3,"specify the name of the WebVPN-type ACL for the user");
    addHelpNode(this.filterValue,this.filterAclName,this.filterNone,"value","filter value");
    addIfNode(this.filterKeyword,this.filterValue,this.homepageKeyword,choiceCode1,5,"filter","filter keyword");

    addIfNode(this.urlListNone,this.rootNode,-1,2,choiceCode1,"none","specify no servers/urls list for the user");
    addElseNode(this.urlListName,this.rootNode,-1,3,"specify the name of the servers/urls list for the user");
    addHelpNode(this.urlListValue,this.urlListName,this.urlListNone,"value","url-list value");
    addIfNode(this.urlListKeyword,this.urlListValue,this.filterKeyword,choiceCode1,2,"url-list","url-list keyword");

    addIfNode(this.portForwardNameNone,this.rootNode,-1,2,choiceCode1,"none","specify no port forwarding applet for the user");
    addStringRangeNode(this.portForwardNameValue,this.rootNode,this.portForwardNameNone,"value",3,63,"port-forward-name value");
    addIfNode(this.portForwardNameKeyword,this.portForwardNameValue,this.urlListKeyword,choiceCode1,4,"port-forward-name","port-forward-name keyword");

    addIfNode(this.portForwardNone,this.rootNode,-1,2,choiceCode1,"none","specify no port forwarding list for the user");
    addElseNode(this.portForwardListName,this.rootNode,-1,3,"specify the name of the port forwarding list for the user");
    addHelpNode(this.portForwardValue,this.portForwardListName,this.portForwardNone,"value","port-forward value");
    addIfNode(this.portForwardKeyword,this.portForwardValue,this.portForwardNameKeyword,choiceCode1,3,"port-forward","port-forward keyword");

    addIfNode(this.htmlFilterNone,this.rootNode,this.rootNode,2,choiceCode1,"none","no filtering options are specified");
    // The array nodes chain from the 1st filter to the 4th, each putting the index of a word from
    // htmlFilterNames into its own slot (14 to 17). rootNode follows the 4th, so one line holds at
    // most four filters.
    addArrayNode(this.htmlFilter4Value,this.rootNode,this.htmlFilterNone,17,htmlFilterNames,"4th html filter");
    addArrayNode(this.htmlFilter3Value,this.htmlFilter4Value,this.htmlFilterNone,16,htmlFilterNames,"3rd html filter");
    addArrayNode(this.htmlFilter2Value,this.htmlFilter3Value,this.htmlFilterNone,15,htmlFilterNames,"2nd html filter");
    addArrayNode(this.htmlFilter1Value,this.htmlFilter2Value,this.htmlFilterNone,14,htmlFilterNames,"1st html filter");
    addIfNode(this.htmlFilterKeyword,this.htmlFilter1Value,this.portForwardKeyword,choiceCode1,1,"html-content-filter","html-content-filter keyword");

    addIfNode(this.functionsNone,this.rootNode,this.rootNode,2,choiceCode1,"none","no functions are specified");
    // The ten function nodes fill slots 4 to 13 the same way, from the 1st at slot 4 to the 10th
    // at slot 13.
    addArrayNode(this.function10Value,this.rootNode,this.functionsNone,13,functionNames,"10th function");
    addArrayNode(this.function9Value,this.function10Value,this.functionsNone,12,functionNames,"9th function");
    addArrayNode(this.function8Value,this.function9Value,this.functionsNone,11,functionNames,"8th function");
    addArrayNode(this.function7Value,this.function8Value,this.functionsNone,10,functionNames,"7th function");
    addArrayNode(this.function6Value,this.function7Value,this.functionsNone,9,functionNames,"6th function");
    addArrayNode(this.function5Value,this.function6Value,this.functionsNone,8,functionNames,"5th function");
    addArrayNode(this.function4Value,this.function5Value,this.functionsNone,7,functionNames,"4th function");
    addArrayNode(this.function3Value,this.function4Value,this.functionsNone,6,functionNames,"3rd function");
    addArrayNode(this.function2Value,this.function3Value,this.functionsNone,5,functionNames,"2nd function");
    addArrayNode(this.function1Value,this.function2Value,this.functionsNone,4,functionNames,"1st function");
    addIfNode(this.functionsKeyword,this.function1Value,this.htmlFilterKeyword,choiceCode1,0,"functions","functions keyword");

  }

  private static int counter = 0;

  /**
   * Ids are assigned from counter in declaration order, so a new node needs a new id declared
   * before rootNode.
   */
  private static final int functionsKeyword = counter++;
  private static final int function1Value = counter++;
  private static final int function2Value = counter++;
  private static final int function3Value = counter++;
  private static final int function4Value = counter++;
  private static final int function5Value = counter++;
  private static final int function6Value = counter++;
  private static final int function7Value = counter++;
  private static final int function8Value = counter++;
  private static final int function9Value = counter++;
  private static final int function10Value = counter++;
  private static final int functionsNone = counter++;

  private static final int htmlFilterKeyword = counter++;
  private static final int htmlFilter1Value = counter++;
  private static final int htmlFilter2Value = counter++;
  private static final int htmlFilter3Value = counter++;
  private static final int htmlFilter4Value = counter++;
  private static final int htmlFilterNone = counter++;

  private static final int portForwardKeyword = counter++;
  private static final int portForwardValue = counter++;
  private static final int portForwardListName = counter++;
  private static final int portForwardNone = counter++;
  
  private static final int portForwardNameKeyword = counter++;
  private static final int portForwardNameValue = counter++;
  private static final int portForwardNameNone = counter++;

  private static final int urlListKeyword = counter++;
  private static final int urlListValue = counter++;
  private static final int urlListName = counter++;
  private static final int urlListNone = counter++;

  private static final int filterKeyword = counter++;
  private static final int filterValue = counter++;
  private static final int filterAclName = counter++;
  private static final int filterNone = counter++;

  private static final int homepageKeyword = counter++;
  private static final int homepageValue = counter++;
  private static final int homepageNone = counter++;

  private static final int httpCompKeyword = counter++;
  private static final int httpCompOptions = counter++;
  
  private static final int keepAliveIgnoreKeyword = counter++;
  private static final int keepAliveIgnoreSize = counter++;
  
  private static final int denyMessageKeyword = counter++;
  private static final int denyMessageValue = counter++;
  
  private static final int ssoServerKeyword = counter++;
  private static final int ssoServerValue = counter++;
  private static final int ssoServerNone = counter++;
  
  private static final int customizationKeyword = counter++;
  private static final int customizationValue = counter++;
  private static final int customizationNone = counter++;

  private static final int svcKeyword = counter++;
  
  private static final int keepInstalledKeyword = counter++;
  private static final int keepInstalledOptions = counter++;
  
  private static final int keepaliveKeyword = counter++;
  private static final int keepaliveTimeout = counter++;
  private static final int keepaliveNone = counter++;
  
  private static final int rekeyKeyword = counter++;
  private static final int rekeyTimeKeyword = counter++;
  private static final int rekeyTime = counter++;
  private static final int rekeyNone = counter++;
  private static final int rekeyMethodKeyword = counter++;
  private static final int rekeyMethodOptions = counter++;
  
  private static final int dpdIntervalKeyword = counter++;
  private static final int dpdGatewayKeyword = counter++;
  private static final int dpdGatewayTimeout = counter++;
  private static final int dpdGatewayNone = counter++;
  private static final int dpdClientKeyword = counter++;
  private static final int dpdClientTimeout = counter++;
  private static final int dpdClientNone = counter++;
  
  private static final int compressionKeyword = counter++;
  private static final int compressionOptions = counter++;
  private static final int compressionModes = counter++;
  private static final int compressionSkip = counter++;
  
  /**
   * rootNode takes the final count, 71, and stays distinct from every id above.
   */
  private static final int rootNode = counter;

  // command codes delivered in token 1
  private static final int functions = 0;
  private static final int html = 1;
  private static final int urlList = 2;
  private static final int portForward = 3;
  private static final int portForwardName = 4;
  private static final int filename = 5;
  private static final int homepage = 6;
  private static final int httpComp = 7;
  private static final int keepAliveIgnore = 8;
  private static final int denyMessage = 9;
  private static final int ssoServer = 10;
  private static final int customization = 11;
  private static final int svc = 12;
  private static final int svcKeepInstaller = 13;
  private static final int svcKeepalive = 14;
  private static final int svcRekeyTime = 15;
  private static final int svcRekeyMethod = 16;
  private static final int svcDpdGateway = 17;
  private static final int svcDpdClient = 18;
  private static final int svcCompression = 19;
  
  private static final int choiceCode1 = 1;
  private static final int choiceCode2 = 2;
  private static final int choiceCode3 = 3;
  private static final int choiceCode4 = 4;
  private static final int choiceCode5 = 5;
  private static final int choiceCode6 = 6;
  private static final int choiceCode7 = 7;
  private static final int choiceCode8 = 8;
  private static final int choiceCode9 = 9;
  private static final int choiceCode10 = 10;
  private static final int choiceCode11 = 11;
  private static final int choiceCode12 = 12;
  private static final int choiceCode13 = 13;
  private static final int choiceCode14 = 14;
  private static final int choiceCode15 = 15;
  private static final int choiceCode16 = 16;
  private static final int choiceCode17 = 17;
  private static final int choiceCode18 = 18;
  private static final int choiceCode17Alt = 17;
  
  private static final int noChoice = -1;
    
  /**
   * Index 0 is an empty entry, so a 0 in a list slot stops the loops in execute. functionNames has
   * ten names at 1..10, and htmlFilterNames has four at 1..4.
   */
  public static final String htmlFilterNames[] = {"", "cookies", "images", "java", "scripts"};
  public static final String functionNames[] = {"", "url-entry", "file-access", "file-entry", "file-browsing", "mapi", 
	"port-forward", "filter", "http-proxy", "auto-download", "citrix"};
}
