package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.httpmap.ActionRule;
import com.cisco.pdm.pdmdata.httpmap.ContentLengthRule;
import com.cisco.pdm.pdmdata.httpmap.ContentTypeVerificationRule;
import com.cisco.pdm.pdmdata.httpmap.HttpMap;
import com.cisco.pdm.pdmdata.httpmap.HttpMapList;
import com.cisco.pdm.pdmdata.httpmap.MaxHeaderLengthRule;
import com.cisco.pdm.pdmdata.httpmap.MaxUriLengthRule;
import com.cisco.pdm.pdmdata.httpmap.MethodRuleList;

/**
 * Handles the http-map command and, once a map is selected, every sub-command that edits it. One
 * tree covers both kinds of line: the leading keyword writes its own token id into slot 1, and
 * execute switches on that slot.
 */
public class HttpMapCommand extends StateMachine {

  private CommandStack stack;
  private CommandNode contextStack;
  
  /**
   * Ids 0 to 8 are the values the leading keywords write into slot 1. They must stay distinct from
   * every other token id so the switch in execute cannot confuse them.
   */
  static final int httpMapToken = 0;
  static final int contentLengthToken = 1;
  static final int contentTypeToken = 2;
  static final int maxHeaderToken = 3;
  static final int maxUriToken = 4;
  static final int portMisuseToken = 5;
  static final int requestMethodToken = 6;
  static final int strictHttpToken = 7;
  static final int transferEncodingToken = 8;
  
  /**
   * These are slot indices, not token ids: each is the argument slot a node writes to and execute
   * reads from.
   */
  static final int oneToken = 1;
  static final int twoToken = 2;
  static final int threeToken = 3;
  static final int fourToken = 4;
  static final int fiveToken = 5;
  static final int sixToken = 6;
  static final int eightToken = 8;
  static final int nineToken = 9;
  
  /**
   * Counter-assigned ids start at 10, clear of the fixed ids above. Static fields initialize in
   * text order, so inserting or moving a line renumbers everything after it. As listed,
   * actionToken is 10, transferEncodingTypeArgToken is 35 and rootToken is 36.
   */
  static int nextTokenId = 10;
  static final int actionToken = nextTokenId++;
  static final int allowToken = nextTokenId++;
  static final int dropToken = nextTokenId++;
  static final int resetToken = nextTokenId++;
  static final int logToken = nextTokenId++;
  static final int defaultToken = nextTokenId++;
  
  static final int httpMapArgToken = nextTokenId++;
  static final int contentLengthMaxToken = nextTokenId++;
  static final int contentLengthMaxArgToken = nextTokenId++;
  static final int contentLengthMinToken = nextTokenId++;
  static final int contentLengthMinArgToken = nextTokenId++;
  static final int contentLengthMinActionToken = nextTokenId++;
  static final int matchReqRspToken = nextTokenId++;
  static final int maxHeaderRequestToken = nextTokenId++;
  static final int maxHeaderRequestArgToken = nextTokenId++;
  static final int maxHeaderResponseToken = nextTokenId++;
  static final int maxHeaderResponseArgToken = nextTokenId++;
  static final int maxHeaderRequestActionToken = nextTokenId++;
  static final int maxUriArgToken = nextTokenId++;
  static final int portMisuseCategoryToken = nextTokenId++;
  static final int requestMethodRfcToken = nextTokenId++;
  static final int requestMethodRfcArgToken = nextTokenId++;
  static final int requestMethodExtToken = nextTokenId++;
  static final int requestMethodExtArgToken = nextTokenId++;
  static final int transferEncodingTypeToken = nextTokenId++;
  static final int transferEncodingTypeArgToken = nextTokenId++;
  static final int rootToken = nextTokenId;
  
  
  public HttpMapCommand(CommandStack stack) {
    this.stack = stack;
    
    // Sub-command keywords are registered on this snapshot rather than on the live stack. They are
    // recognized only after an http-map line restores it.
    contextStack = stack.snapshot();

    defineCommandTree();
    
    registerOptionNames();
  }

  private void registerOptionNames() {
    stack.register("http-map", this);
    contextStack.registerHandler("content-length", this);
    contextStack.registerHandler("content-type-verification", this);
    contextStack.registerHandler("max-header-length", this);
    contextStack.registerHandler("max-uri-length", this);
    contextStack.registerHandler("port-misuse", this);
    contextStack.registerHandler("request-method", this);
    contextStack.registerHandler("strict-http", this);
    contextStack.registerHandler("transfer-encoding", this);
  }

  @Override
  public Object execute(CommandArgs args) {
    
    if (args.getInt(1) == httpMapToken) {
      String name = args.getString(0);
      HttpMapList configList = args.getConfig().getHttpMaps();
      
      // Naming an existing map reuses it, so repeating an http-map line never adds a duplicate.
      if (!configList.containsKey(name)) {
        configList.addHttpMap(new HttpMap(name));
      }
      
      HttpMap map = (HttpMap) configList.getByName(name);
      // The selected map is stored as the context value and read back by the else branch.
      // Sub-command lines therefore depend on a preceding http-map line.
      contextStack.setValue(map);
      
      stack.restore(contextStack);
    }
    else {
      HttpMap map = (HttpMap) contextStack.getValue();
      
      switch (args.getInt(1)) {
      case contentLengthToken:
        ContentLengthRule contentLengthR = map.getContentLength();
        contentLengthR.setEnabled(true);
        // Slot 8 holds the min keyword and slot 5 its value (1 to 65535). Slot 9 holds the max
        // keyword and slot 6 its value (0 to 50000000). Either may be absent, which leaves that
        // bound unchanged.
        if (args.getInt(8) == contentLengthMinToken) {
          contentLengthR.setMin(args.getInt(5));
        }
        if (args.getInt(9) == contentLengthMaxToken) {
          contentLengthR.setMax(args.getInt(6));
        }
        applyOptions(args, contentLengthR);
        break;
      case contentTypeToken:
        ContentTypeVerificationRule contentTypeVerificationR = map.getContentTypeVerification();
        contentTypeVerificationR.setEnabled(true);
        if (args.getInt(8) == matchReqRspToken) {
          contentTypeVerificationR.setMatchReqRsp(true);
        }
        applyOptions(args, contentTypeVerificationR);
        break;
      case maxHeaderToken:
        MaxHeaderLengthRule maxHeaderLengthR = map.getMaxHeaderLength();
        maxHeaderLengthR.setEnabled(true);
        // Same layout as content-length: request uses slots 8 and 5 (1 to 65535), and response
        // uses slots 9 and 6 (0 to 65535).
        if (args.getInt(8) == maxHeaderRequestToken) {
          maxHeaderLengthR.setMaxRequestLength(args.getInt(5));
        }
        if (args.getInt(9) == maxHeaderResponseToken) {
          maxHeaderLengthR.setMaxResponseLength(args.getInt(6));
        }
        applyOptions(args, maxHeaderLengthR);
        break;
      case maxUriToken:
        MaxUriLengthRule maxUriLengthR = map.getMaxUriLength();
        maxUriLengthR.setEnabled(true);
        // The tree requires the length, so slot 5 is always set on this path (1 to 65535).
        maxUriLengthR.setMax(args.getInt(5));
        applyOptions(args, maxUriLengthR);
        break;
      case portMisuseToken:
        // Slot 9 holds the index of the named entry, or -1 when the default keyword was given. A
        // negative value sets the list's default rule instead of adding a named one.
        int type1 = args.getInt(9);
        MethodRuleList portMisuseR = map.getPortMisuse();
        if (type1 >= 0) {
          portMisuseR.addRule(MethodRuleList.PORT_MISUSE_TYPES.get(type1), readActionName(args), readFlag(args));
        }
        else {
          portMisuseR.setDefaultRule(readActionName(args), readFlag(args));
        }
        break;
      case requestMethodToken:
        // Any value other than rfc in slot 8 is treated as ext, the only other branch the tree
        // offers.
        if (args.getInt(8) == requestMethodRfcToken) {
          int type2 = args.getInt(9);
          MethodRuleList rfcMethodR = map.getRfcMethods();
          if (type2 >= 0) {
            rfcMethodR.addRule(MethodRuleList.RFC_METHODS.get(type2), readActionName(args), readFlag(args));
          }
          else {
            rfcMethodR.setDefaultRule(readActionName(args), readFlag(args));
          }
        }
        else {
          int type3 = args.getInt(9);
          MethodRuleList extMethodR = map.getExtMethods();
          if (type3 >= 0) {
            extMethodR.addRule(MethodRuleList.EXT_METHODS.get(type3), readActionName(args), readFlag(args));
          }
          else {
            extMethodR.setDefaultRule(readActionName(args), readFlag(args));
          }
        }
        
        break;
      case strictHttpToken:
        // strict-http takes only the action and the optional log keyword.
        applyOptions(args, map.getStrictHttp());
        break;
      case transferEncodingToken:
        int type4 = args.getInt(9);
        MethodRuleList transferEncodingR = map.getTransferEncoding();
        if (type4 >= 0) {
          transferEncodingR.addRule(MethodRuleList.TRANSFER_ENCODINGS.get(type4), readActionName(args), readFlag(args));
        }
        else {
          transferEncodingR.setDefaultRule(readActionName(args), readFlag(args));
        }
        break;
      }
    }
    
    return null;
  }

  // Maps the parsed action keyword to its entry in ActionRule's name table.
  private String readActionName(CommandArgs args) {
    // This index mapping assumes getActionNames lists allow, drop and reset in that order.
    String[] actionNames = ActionRule.getActionNames();
    if (args.getInt(2) == allowToken) {
      return actionNames[0];
    }
    if (args.getInt(2) == dropToken) {
      return actionNames[1];
    }
    if (args.getInt(2) == resetToken) {
      return actionNames[2];
    }
    
    // Slot 2 is written only by the allow, drop and reset keywords. Any other value ends the
    // command with this exception.
    throw new IllegalArgumentException();
  }

  private boolean readFlag(CommandArgs args) {
    // Slot 4 holds logToken only when the optional log keyword followed the action.
    if (args.getInt(4) == logToken) {
      return true;
    }
    return false;
  }

  private void applyOptions(CommandArgs args, ActionRule rule) {
    rule.setAction(readActionName(args));
    rule.setLog(readFlag(args));
  }
  
  public void defineCommandTree() {
    // Nodes are added leaves first. Each call names earlier tokens as its successor and its
    // alternative (-1 for none), so reordering these calls breaks those references.
    resetToEmpty(rootToken);
    
    // log is optional: the line reaches rootToken, where the tree ends, with or without it.
    addLiteralRange(logToken, rootToken, rootToken, fourToken, logToken, "log", "action <> log");
    // allow, drop and reset are alternatives. Each writes its own id into slot 2 and may be
    // followed by log.
    addLiteralRange(resetToken, logToken, -1, twoToken, resetToken, "reset", "action reset");
    addLiteralRange(dropToken, logToken, resetToken, twoToken, dropToken, "drop", "action drop");
    addLiteralRange(allowToken, logToken, dropToken, twoToken, allowToken, "allow", "action allow");
    addLiteral(actionToken, allowToken, -1, "action", "action");
    
    // default writes -1 into slot 9, which execute reads as "no specific type".
    addLiteralRange(defaultToken, actionToken, -1, nineToken, -1, "default", "default");
    
    // Each list node is tried before default. It stores the matched entry's index in slot 9, and
    // execute passes that index to the same list's get.
    addListOf(transferEncodingTypeArgToken, actionToken, defaultToken, nineToken, MethodRuleList.TRANSFER_ENCODINGS, "transfer-encoding type <typeName>");
    addLiteral(transferEncodingTypeToken, transferEncodingTypeArgToken, -1, "type", "transfer-encoding type");
    addLiteralRange(transferEncodingToken, transferEncodingTypeToken, -1, oneToken, transferEncodingToken, "transfer-encoding", "transfer-encoding");
    
    addLiteralRange(strictHttpToken, actionToken, transferEncodingToken, oneToken, strictHttpToken, "strict-http", "strict-http");
    
    addListOf(requestMethodExtArgToken, actionToken, defaultToken, nineToken, MethodRuleList.EXT_METHODS, "request-method ext <method>");
    addLiteralRange(requestMethodExtToken, requestMethodExtArgToken, -1, eightToken, requestMethodExtToken, "ext", "request-method ext");
    addListOf(requestMethodRfcArgToken, actionToken, defaultToken, nineToken, MethodRuleList.RFC_METHODS, "request-method rfc <method>");
    addLiteralRange(requestMethodRfcToken, requestMethodRfcArgToken, requestMethodExtToken, eightToken, requestMethodRfcToken, "rfc", "request-method rfc");
    addLiteralRange(requestMethodToken, requestMethodRfcToken, strictHttpToken, oneToken, requestMethodToken, "request-method", "request-method");
    
    addListOf(portMisuseCategoryToken, actionToken, defaultToken, nineToken, MethodRuleList.PORT_MISUSE_TYPES, "port-misuse <category>");
    addLiteralRange(portMisuseToken, portMisuseCategoryToken, requestMethodToken, oneToken, portMisuseToken, "port-misuse", "port-misuse");
    
    addRange(maxUriArgToken, actionToken, -1, fiveToken, 1, 65535, "max-uri-length <>");
    addLiteralRange(maxUriToken, maxUriArgToken, portMisuseToken, oneToken, maxUriToken, "max-uri-length", "max-uri-length");
    
    addRange(maxHeaderResponseArgToken, actionToken, -1, sixToken, 0, 65535, "max-header-length response <>");
    addLiteralRange(maxHeaderResponseToken, maxHeaderResponseArgToken, -1, nineToken, maxHeaderResponseToken, "response", "max-header-length response");
    // After the request length the line continues with either action or response, so request must
    // come before response.
    addLiteral(maxHeaderRequestActionToken, allowToken, maxHeaderResponseToken, "action", "max-header-length request <> action");
    addRange(maxHeaderRequestArgToken, maxHeaderRequestActionToken, -1, fiveToken, 1, 65535, "max-header-length request <>");
    addLiteralRange(maxHeaderRequestToken, maxHeaderRequestArgToken, maxHeaderResponseToken, eightToken, maxHeaderRequestToken, "request", "max-header-length request");
    addLiteralRange(maxHeaderToken, maxHeaderRequestToken, maxUriToken, oneToken, maxHeaderToken, "max-header-length", "max-header-length");
    
    // match-req-rsp is optional; its alternative goes straight to action.
    addLiteralRange(matchReqRspToken, actionToken, actionToken, eightToken, matchReqRspToken, "match-req-rsp", "content-type-verification match-req-rsp");
    addLiteralRange(contentTypeToken, matchReqRspToken, maxHeaderToken, oneToken, contentTypeToken, "content-type-verification", "content-type-verification");
    
    addRange(contentLengthMaxArgToken, actionToken, -1, sixToken, 0, 50000000, "content-length max <>");
    addLiteralRange(contentLengthMaxToken, contentLengthMaxArgToken, -1, nineToken, contentLengthMaxToken, "max", "content-length max");
    // min must come before max. After the min value, either action or max follows.
    addLiteral(contentLengthMinActionToken, allowToken, contentLengthMaxToken, "action", "content-length min <> action");
    addRange(contentLengthMinArgToken, contentLengthMinActionToken, -1, fiveToken, 1, 65535, "content-length min <>");
    addLiteralRange(contentLengthMinToken, contentLengthMinArgToken, contentLengthMaxToken, eightToken, contentLengthMinToken, "min", "content-length min");
    addLiteralRange(contentLengthToken, contentLengthMinToken, contentTypeToken, oneToken, contentLengthToken, "content-length", "content-length");
    
    // The map name goes to string slot 0. An http-map line ends here, with no action.
    addNot(httpMapArgToken, rootToken, -1, 0, "http-map < >");
    // Top-level alternatives: http-map or any one of the sub-command keywords.
    addLiteralRange(httpMapToken, httpMapArgToken, contentLengthToken, oneToken, httpMapToken, "http-map", "http-map");
  }
  
}
