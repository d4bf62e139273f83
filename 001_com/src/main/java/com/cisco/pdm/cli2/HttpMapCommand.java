/*
 * Parses the http-map command and the inspection lines entered under it, and records them on
 * HttpMap objects in the configuration's map list. An 'http-map <name>' line finds or creates the
 * named map and stores it as the value of a context node snapshotted from the CommandStack. It
 * then restores the stack to that node. The sub-command keywords are registered on that node, so
 * later lines such as content-length or port-misuse edit the most recently selected map. Each
 * keyword writes fixed values into numbered int slots, and execute dispatches on slot 1. A second
 * constructor sets up the same grammar for a HandlerChain through an anonymous CommandTree.
 */
package com.cisco.pdm.cli2;


import com.cisco.pdm.pdmdata.httpmap.ActionRule;
import com.cisco.pdm.pdmdata.httpmap.ContentLengthRule;
import com.cisco.pdm.pdmdata.httpmap.ContentTypeVerificationRule;
import com.cisco.pdm.pdmdata.httpmap.HttpMap;
import com.cisco.pdm.pdmdata.httpmap.HttpMapList;
import com.cisco.pdm.pdmdata.httpmap.MaxHeaderLengthRule;
import com.cisco.pdm.pdmdata.httpmap.MaxUriLengthRule;
import com.cisco.pdm.pdmdata.httpmap.MethodRuleList;

public class HttpMapCommand extends StateMachine {

  /**
   * This stack owns the top-level http-map keyword; execute restores it to contextStack to enter
   * map mode.
   */
  private CommandStack stack;
  /**
   * The snapshot is taken once in the constructor and reused. It carries the sub-command handlers
   * and, as its value, the HttpMap being edited.
   */
  private CommandNode contextStack;
  
  /**
   * The values 0 to 8 are written into int slot 1 by the keyword nodes and choose the branch in
   * execute; 0 marks an http-map line.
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
   * These are slot numbers passed to the tree. Slot 1 holds the sub-command and slot 2 the action.
   * Slot 4 holds the log flag, and slots 5 and 6 hold numeric limits. Slots 8 and 9 hold option
   * markers, a list index or -1.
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
   * The remaining node ids continue from 10, above the sub-command values and slot numbers.
   * Several of them are also the values stored in slots, for example allowToken in slot 2 or
   * contentLengthMinToken in slot 8.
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
  /**
   * rootToken takes the counter's final value without incrementing it, one past
   * transferEncodingTypeArgToken.
   */
  static final int rootToken = nextTokenId;
  
  
  public HttpMapCommand(CommandStack stack) {
    this.stack = stack;
    
    // The snapshot has to exist before registerOptionNames runs, because that method registers
    // every sub-command keyword on it.
    contextStack = stack.snapshot();

    defineCommandTree();
    
    registerOptionNames();
  }

  private void registerOptionNames() {
    // Only http-map goes on the stack itself; the other keywords are registered on contextStack,
    // which an http-map line restores.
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
    
    // For an http-map line, string slot 0 holds the name. A map is created only the first time a
    // name is used, so repeating a name reselects the existing map with its rules intact.
    if (args.getInt(1) == httpMapToken) {
      String name = args.getString(0);
      HttpMapList configList = args.getConfig().getHttpMaps();
      
      if (!configList.containsKey(name)) {
        configList.addHttpMap(new HttpMap(name));
      }
      
      HttpMap map = (HttpMap) configList.getByName(name);
      // The selected map is kept on the context node, and the sub-command branches below read it
      // back from there.
      contextStack.setValue(map);
      
      stack.restore(contextStack);
    }
    else {
      // Every sub-command edits whichever map the latest http-map line stored on contextStack.
      HttpMap map = (HttpMap) contextStack.getValue();
      
      switch (args.getInt(1)) {
      // For example, 'content-length min 100 max 2000 action drop log' puts 100 in slot 5 and
      // min's marker in slot 8, and 2000 in slot 6 with max's marker in slot 9. It also puts
      // dropToken in slot 2 and logToken in slot 4. The rule is enabled, both limits are set, and
      // the action becomes the second action name with logging on.
      case contentLengthToken:
        ContentLengthRule contentLengthR = map.getContentLength();
        contentLengthR.setEnabled(true);
        // Only the markers decide which setter runs, so a limit missing from the line keeps its
        // stored value. Min accepts 1 to 65535 and max accepts 0 to 50000000.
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
        // match-req-rsp can only turn the option on; a later line without it does not clear an
        // earlier setting.
        if (args.getInt(8) == matchReqRspToken) {
          contentTypeVerificationR.setMatchReqRsp(true);
        }
        applyOptions(args, contentTypeVerificationR);
        break;
      case maxHeaderToken:
        MaxHeaderLengthRule maxHeaderLengthR = map.getMaxHeaderLength();
        maxHeaderLengthR.setEnabled(true);
        if (args.getInt(8) == maxHeaderRequestToken) {
          maxHeaderLengthR.setMaxRequestLength(args.getInt(5));
        }
        if (args.getInt(9) == maxHeaderResponseToken) {
          maxHeaderLengthR.setMaxResponseLength(args.getInt(6));
        }
        applyOptions(args, maxHeaderLengthR);
        break;
      // max-uri-length always has a value node (1 to 65535, in slot 5), so the limit is set
      // without checking a marker.
      case maxUriToken:
        MaxUriLengthRule maxUriLengthR = map.getMaxUriLength();
        maxUriLengthR.setEnabled(true);
        maxUriLengthR.setMax(args.getInt(5));
        applyOptions(args, maxUriLengthR);
        break;
      case portMisuseToken:
        // Slot 9 holds the chosen category's index in PORT_MISUSE_TYPES, or -1 written by the
        // default keyword. For example, 'port-misuse default action drop' takes the else branch
        // and sets the default rule to the second action name with logging off.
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
        // rfc and ext both write their own token id into slot 8; any value other than the rfc
        // marker is handled as ext.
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
      // strict-http takes only an action, and unlike the other action rules it is not explicitly
      // enabled here.
      case strictHttpToken:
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
    // Slot 2 holds the id of the matched action keyword. allow, drop and reset map to indexes 0, 1
    // and 2, so the name table has to keep that order. Any other value, including no action at
    // all, throws IllegalArgumentException.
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
    
    throw new IllegalArgumentException();
  }

  /**
   * Logging is on only when the optional log node stored logToken in slot 4.
   */
  private boolean readFlag(CommandArgs args) {
    if (args.getInt(4) == logToken) {
      return true;
    }
    return false;
  }

  /**
   * The action name is read before the log flag, so a line without allow, drop or reset throws
   * before setLog runs.
   */
  private void applyOptions(CommandArgs args, ActionRule rule) {
    rule.setAction(readActionName(args));
    rule.setLog(readFlag(args));
  }
  
  public void defineCommandTree() {
    // The tree is built from the tail. The action clause is declared first: allow, drop or reset,
    // then an optional log. Each sub-command's value nodes lead into actionToken. The top-level
    // keywords are chained through their alternatives, from http-map down through content-length
    // and the rest to transfer-encoding.
    resetToEmpty(rootToken);
    
    // log's alternative is rootToken, which makes it optional; its value, logToken, lands in slot
    // 4.
    addLiteralRange(logToken, rootToken, rootToken, fourToken, logToken, "log", "action <> log");
    addLiteralRange(resetToken, logToken, -1, twoToken, resetToken, "reset", "action reset");
    addLiteralRange(dropToken, logToken, resetToken, twoToken, dropToken, "drop", "action drop");
    addLiteralRange(allowToken, logToken, dropToken, twoToken, allowToken, "allow", "action allow");
    addLiteral(actionToken, allowToken, -1, "action", "action");
    
    // default writes -1 into slot 9. Each list node names defaultToken as its alternative, so
    // either a listed name or the word default may follow.
    addLiteralRange(defaultToken, actionToken, -1, nineToken, -1, "default", "default");
    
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
    // After a request length, the 'action' node leads to allowToken, with the response keyword as
    // its alternative. A request limit can therefore be followed by its action or by a response
    // limit.
    addLiteral(maxHeaderRequestActionToken, allowToken, maxHeaderResponseToken, "action", "max-header-length request <> action");
    addRange(maxHeaderRequestArgToken, maxHeaderRequestActionToken, -1, fiveToken, 1, 65535, "max-header-length request <>");
    addLiteralRange(maxHeaderRequestToken, maxHeaderRequestArgToken, maxHeaderResponseToken, eightToken, maxHeaderRequestToken, "request", "max-header-length request");
    addLiteralRange(maxHeaderToken, maxHeaderRequestToken, maxUriToken, oneToken, maxHeaderToken, "max-header-length", "max-header-length");
    
    addLiteralRange(matchReqRspToken, actionToken, actionToken, eightToken, matchReqRspToken, "match-req-rsp", "content-type-verification match-req-rsp");
    addLiteralRange(contentTypeToken, matchReqRspToken, maxHeaderToken, oneToken, contentTypeToken, "content-type-verification", "content-type-verification");
    
    addRange(contentLengthMaxArgToken, actionToken, -1, sixToken, 0, 50000000, "content-length max <>");
    addLiteralRange(contentLengthMaxToken, contentLengthMaxArgToken, -1, nineToken, contentLengthMaxToken, "max", "content-length max");
    // After a content-length min value, the line may go on to 'action' or to 'max', in the same
    // way as max-header-length request.
    addLiteral(contentLengthMinActionToken, allowToken, contentLengthMaxToken, "action", "content-length min <> action");
    addRange(contentLengthMinArgToken, contentLengthMinActionToken, -1, fiveToken, 1, 65535, "content-length min <>");
    addLiteralRange(contentLengthMinToken, contentLengthMinArgToken, contentLengthMaxToken, eightToken, contentLengthMinToken, "min", "content-length min");
    addLiteralRange(contentLengthToken, contentLengthMinToken, contentTypeToken, oneToken, contentLengthToken, "content-length", "content-length");
    
    // addNot fills string slot 0 with the map name, which execute reads on an http-map line.
    addNot(httpMapArgToken, rootToken, -1, 0, "http-map < >");
    addLiteralRange(httpMapToken, httpMapArgToken, contentLengthToken, oneToken, httpMapToken, "http-map", "http-map");
  }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public HttpMapCommand(final HandlerChain chain) {
		// This constructor does not keep the anonymous CommandTree in a field. Its instance
		// initializer takes the snapshot, builds the tree and registers the handlers.
		new CommandTree() {
		
		
			// This is the context node snapshotted from the chain. It carries the sub-command
			// handlers, and its data is the HttpMap being edited.
			private CommandNode node;
			
			// SLOT_0 to SLOT_8 serve both as slot indexes and as ids of the top-level keyword
			// nodes. Each of those nodes stores its own id in slot 1. For example, SLOT_5 is the
			// port-misuse node, and slot 5 is also where the max and URI values are kept.
			static final int SLOT_0 = 0;
			static final int SLOT_1 = 1;
			static final int SLOT_2 = 2;
			
			static final int SLOT_3 = 3;
			static final int SLOT_4 = 4;
			static final int SLOT_5 = 5;
			static final int SLOT_6 = 6;
			static final int SLOT_7 = 7;
			
			static final int SLOT_8 = 8;
			
			static final int OPTION_1 = 1; 
			static final int OPTION_2 = 2;
			static final int OPTION_3 = 3;
			static final int OPTION_4 = 4;
			static final int OPTION_5 = 5;
			static final int OPTION_5_ALT = 5;
			static final int OPTION_8 = 8;
			static final int OPTION_9 = 9;
			
			
			// The other node ids start at 10, past all slot numbers and keyword values.
			static int nextConstant = 10;
			static final int ACTION_KEYWORD = nextConstant++;
			static final int ACTION_ALLOW = nextConstant++;
			static final int ACTION_DROP = nextConstant++;
			static final int ACTION_RESET = nextConstant++;
			static final int ACTION_LOG = nextConstant++;	
			static final int ACTION_DEFAULT = nextConstant++;
		
			static final int HTTP_MAP_ARG = nextConstant++;
		
			
			static final int CONTENT_LENGTH_MAX = nextConstant++;
			static final int CONTENT_LENGTH_MAX_VALUE = nextConstant++;
			static final int CONTENT_LENGTH_MIN = nextConstant++;
			static final int CONTENT_LENGTH_MIN_VALUE = nextConstant++;
			static final int CONTENT_LENGTH_MIN_ACTION = nextConstant++;
		
			static final int MATCH_REQ_RSP = nextConstant++; 
		
			static final int MAX_HEADER_REQUEST = nextConstant++; 
			static final int MAX_HEADER_REQUEST_VALUE = nextConstant++;
			static final int MAX_HEADER_RESPONSE = nextConstant++; 
			static final int MAX_HEADER_RESPONSE_VALUE = nextConstant++;
			static final int MAX_HEADER_REQUEST_ACTION = nextConstant++;
		
			static final int MAX_URI_LENGTH_VALUE = nextConstant++;
		
			static final int PORT_MISUSE_ARG = nextConstant++; 
		
			static final int REQUEST_METHOD_RFC = nextConstant++; 
			static final int REQUEST_METHOD_RFC_ARG = nextConstant++; 
			static final int REQUEST_METHOD_EXT = nextConstant++; 
			static final int REQUEST_METHOD_EXT_ARG = nextConstant++;
		
			static final int TRANSFER_TYPE = nextConstant++;
			static final int TRANSFER_ENCODING_ARG = nextConstant++;  
		
			// ROOT_NODE takes the counter's final value without incrementing it, one past
			// TRANSFER_ENCODING_ARG.
			static final int ROOT_NODE = nextConstant;
		
			// This runs after the initializer has set node. Only http-map is added to the chain
			// itself; the other keywords go on the context node.
			private void registerHandlers() {
				chain.addHandler("http-map", this);
				node.registerHandler("content-length", this);
				node.registerHandler("content-type-verification", this);
				node.registerHandler("max-header-length", this);
				node.registerHandler("max-uri-length", this);
				node.registerHandler("port-misuse", this);
				node.registerHandler("request-method", this);
				node.registerHandler("strict-http", this);
				node.registerHandler("transfer-encoding", this);
			}
		
			// The case labels 1 to 8 are the values the keyword nodes store in slot 1. In order
			// they are content-length, content-type-verification, max-header-length,
			// max-uri-length, port-misuse, request-method, strict-http and transfer-encoding. Any
			// other value reaches default and changes nothing.
			public Object execute(TokenReader reader) {
				
				// Slot 1 holds 0 after the http-map node. The map is found or created by the name
				// in string slot 0 and then made the chain's current context.
				if (reader.getInt(OPTION_1) == 0) {
					
					String mapName = reader.getString(0);
					
					HttpMapList mapList = reader.getConfig().getServiceConfig().getHttpMapList();
					if (!mapList.containsKey(mapName)) {
						HttpMap newMap = new HttpMap(mapName);
						mapList.addHttpMap(newMap);
					}
					HttpMap map = (HttpMap)mapList.get(mapName);
					node.setData(map);
					// This switches the chain to the context node that carries the sub-command
					// handlers.
					chain.setCurrent(node);
				} else {
					HttpMap map = (HttpMap)node.getData();
					switch (reader.getInt(OPTION_1)) {
						case 1:
							ContentLengthRule contentLength = map.getContentLength();
							contentLength.setEnabled(true);
							// Slot 8 marks "min" and slot 9 marks "max". The min length is read from slot 3
							// and the max length from slot 5, where the range nodes store them.
							if (reader.getInt(OPTION_8) == CONTENT_LENGTH_MIN) {
								contentLength.setMin(reader.getInt(OPTION_3));
							}
							if (reader.getInt(OPTION_9) == CONTENT_LENGTH_MAX) {
								contentLength.setMax(reader.getInt(OPTION_5));
							}
							applyAction(reader, contentLength);
							break;
						case 2:
							ContentTypeVerificationRule contentType = map.getContentTypeVerification();
							contentType.setEnabled(true);
							if (reader.getInt(OPTION_8) == MATCH_REQ_RSP) {
								contentType.setMatchReqRsp(true);
							}
							applyAction(reader, contentType);
							break;
						case 3:
							MaxHeaderLengthRule maxHeader = map.getMaxHeaderLength();
							maxHeader.setEnabled(true);
							if (reader.getInt(OPTION_8) == MAX_HEADER_REQUEST) {
								// As with content-length, the request length is read from slot 3
								// and the response length from slot 5.
								maxHeader.setMaxRequestLength(reader.getInt(OPTION_3));
							}
							if (reader.getInt(OPTION_9) == MAX_HEADER_RESPONSE) {
								maxHeader.setMaxResponseLength(reader.getInt(OPTION_5));
							}
							applyAction(reader, maxHeader);
							break;
						case 4:
							MaxUriLengthRule maxUri = map.getMaxUriLength();
							maxUri.setEnabled(true);
							// max-uri-length also stores its value in slot 5, alongside max and
							// response; only one sub-command is applied per line.
							maxUri.setMax(reader.getInt(OPTION_5));
							applyAction(reader, maxUri);
							break;
						case 5:
							// Slot 9 holds a category index from the vector node, or -1 from
							// default.
							int index = reader.getInt(OPTION_9);
							MethodRuleList methodRule = map.getPortMisuse();
							if (index >= 0) {
								methodRule.addRule(MethodRuleList.PORT_MISUSE_TYPES.get(index), getActionName(reader), isLog(reader));
							} else {
								methodRule.setDefaultRule(getActionName(reader), isLog(reader));
							}
							break;
						case 6:
							if (reader.getInt(OPTION_8) == REQUEST_METHOD_RFC) {
								// index and methodRule are the locals declared under case 5. All
								// cases share one switch scope, and each case assigns them before
								// reading them.
								index = reader.getInt(OPTION_9);
								methodRule = map.getRfcMethods();
								if (index >= 0) {
									methodRule.addRule(MethodRuleList.RFC_METHODS.get(index), getActionName(reader), isLog(reader));
								} else {
									methodRule.setDefaultRule(getActionName(reader), isLog(reader));
								}
								
							} else {
								index = reader.getInt(OPTION_9);
								methodRule = map.getExtMethods();
								if (index >= 0) {
									methodRule.addRule(MethodRuleList.EXT_METHODS.get(index), getActionName(reader), isLog(reader));
								} else {
									methodRule.setDefaultRule(getActionName(reader), isLog(reader));
								}
			
							}
							break;
						case 7:
							applyAction(reader, map.getStrictHttp());
							break;
						case 8:
							index = reader.getInt(OPTION_9);
							methodRule = map.getTransferEncoding();
							if (index >= 0) {
								methodRule.addRule(MethodRuleList.TRANSFER_ENCODINGS.get(index), getActionName(reader), isLog(reader));
							} else {
								methodRule.setDefaultRule(getActionName(reader), isLog(reader));
							}
							break;
			
						default:
							break;
					}
				}
				return null;
			}
			
			
			/**
			 * Slot 2 holds ACTION_ALLOW, ACTION_DROP or ACTION_RESET, mapped to entries 0, 1 and 2 of
			 * ActionRule.getActionNames(). That array's order must match. With no action recorded, this
			 * throws IllegalArgumentException.
			 */
			private String getActionName(TokenReader reader) {
				String actions[] = ActionRule.getActionNames();
				if (reader.getInt(SLOT_2) == ACTION_ALLOW) {
					return actions[0];
				} else if (reader.getInt(SLOT_2) == ACTION_DROP) {
					return actions[1];
				} else if (reader.getInt(SLOT_2) == ACTION_RESET) {
					return actions[2];
				}
				throw new IllegalArgumentException();
			}
		
			// This is true only when the optional log node stored ACTION_LOG in slot 4.
			private boolean isLog(TokenReader reader) {
				if (reader.getInt(SLOT_4) == ACTION_LOG) {
					return true;
				} else {
					return false;
				}
			}
		
			// The name is read first, so a line with no recorded action throws before the rule is
			// changed.
			private void applyAction(TokenReader reader, ActionRule rule) {
				String name = getActionName(reader);
				rule.setAction(name);
				rule.setLog(isLog(reader));
			}
		
			// Has the same node layout as the outer defineCommandTree. The difference is that min
			// and request values go to slot 3, and max, response and URI values go to slot 5.
			public void buildTree() {
				initRootNode(ROOT_NODE);
				
				addRangeHelpNode(ACTION_LOG, ROOT_NODE, ROOT_NODE, SLOT_4, ACTION_LOG, "log", "action <> log");
				addRangeHelpNode(ACTION_RESET, ACTION_LOG, -1, SLOT_2, ACTION_RESET, "reset", "action reset");
				addRangeHelpNode(ACTION_DROP, ACTION_LOG, ACTION_RESET, SLOT_2, ACTION_DROP, "drop", "action drop");
				addRangeHelpNode(ACTION_ALLOW, ACTION_LOG, ACTION_DROP, SLOT_2, ACTION_ALLOW, "allow", "action allow");
				addHelpNode(ACTION_KEYWORD, ACTION_ALLOW, -1, "action", "action");
				
				addRangeHelpNode(ACTION_DEFAULT, ACTION_KEYWORD, -1, OPTION_9, -1, "default", "default");
				
				addVectorNode(TRANSFER_ENCODING_ARG, ACTION_KEYWORD, ACTION_DEFAULT, OPTION_9, MethodRuleList.TRANSFER_ENCODINGS, "transfer-encoding type <typeName>");
				addHelpNode(TRANSFER_TYPE, TRANSFER_ENCODING_ARG, -1, "type", "transfer-encoding type");
				addRangeHelpNode(SLOT_8, TRANSFER_TYPE, -1, SLOT_1, SLOT_8, "transfer-encoding", "transfer-encoding");
				addRangeHelpNode(SLOT_7, ACTION_KEYWORD, SLOT_8, SLOT_1, SLOT_7, "strict-http", "strict-http");
		
				addVectorNode(REQUEST_METHOD_EXT_ARG, ACTION_KEYWORD, ACTION_DEFAULT, OPTION_9, MethodRuleList.EXT_METHODS, "request-method ext <method>");
				addRangeHelpNode(REQUEST_METHOD_EXT, REQUEST_METHOD_EXT_ARG, -1, SLOT_8, REQUEST_METHOD_EXT, "ext", "request-method ext");
				addVectorNode(REQUEST_METHOD_RFC_ARG, ACTION_KEYWORD, ACTION_DEFAULT, OPTION_9, MethodRuleList.RFC_METHODS, "request-method rfc <method>");
				addRangeHelpNode(REQUEST_METHOD_RFC, REQUEST_METHOD_RFC_ARG, REQUEST_METHOD_EXT, SLOT_8, REQUEST_METHOD_RFC, "rfc", "request-method rfc");
				addRangeHelpNode(SLOT_6, REQUEST_METHOD_RFC, SLOT_7, SLOT_1, SLOT_6, "request-method", "request-method");
				
				addVectorNode(PORT_MISUSE_ARG, ACTION_KEYWORD, ACTION_DEFAULT, OPTION_9, MethodRuleList.PORT_MISUSE_TYPES, "port-misuse <category>");
				addRangeHelpNode(SLOT_5, PORT_MISUSE_ARG, SLOT_6, SLOT_1, SLOT_5, "port-misuse", "port-misuse");
				
				addRangeNode(MAX_URI_LENGTH_VALUE, ACTION_KEYWORD, -1, SLOT_5, 1, 65535, "max-uri-length <>");
				addRangeHelpNode(SLOT_4, MAX_URI_LENGTH_VALUE, SLOT_5, SLOT_1, SLOT_4, "max-uri-length", "max-uri-length");
				addRangeNode(MAX_HEADER_RESPONSE_VALUE, ACTION_KEYWORD, -1, SLOT_5, 0, 65535, "max-header-length response <>");
				addRangeHelpNode(MAX_HEADER_RESPONSE, MAX_HEADER_RESPONSE_VALUE, -1, OPTION_9, MAX_HEADER_RESPONSE, "response", "max-header-length response");
				addHelpNode(MAX_HEADER_REQUEST_ACTION, ACTION_ALLOW, MAX_HEADER_RESPONSE, "action", "max-header-length request <> action");
				addRangeNode(MAX_HEADER_REQUEST_VALUE, MAX_HEADER_REQUEST_ACTION, -1, OPTION_3, 1, 65535, "max-header-length request <>");
				addRangeHelpNode(MAX_HEADER_REQUEST, MAX_HEADER_REQUEST_VALUE, MAX_HEADER_RESPONSE, SLOT_8, MAX_HEADER_REQUEST, "request", "max-header-length request");
				addRangeHelpNode(SLOT_3, MAX_HEADER_REQUEST, SLOT_4, SLOT_1, SLOT_3, "max-header-length", "max-header-length");
				addRangeHelpNode(MATCH_REQ_RSP, ACTION_KEYWORD, ACTION_KEYWORD, SLOT_8, MATCH_REQ_RSP, "match-req-rsp", "content-type-verification match-req-rsp");
				addRangeHelpNode(SLOT_2, MATCH_REQ_RSP, SLOT_3, SLOT_1, SLOT_2, "content-type-verification", "content-type-verification");
		
				addRangeNode(CONTENT_LENGTH_MAX_VALUE, ACTION_KEYWORD, -1, SLOT_5, 0, 50000000, "content-length max <>");
				addRangeHelpNode(CONTENT_LENGTH_MAX, CONTENT_LENGTH_MAX_VALUE, -1, OPTION_9, CONTENT_LENGTH_MAX, "max", "content-length max");
				addHelpNode(CONTENT_LENGTH_MIN_ACTION, ACTION_ALLOW, CONTENT_LENGTH_MAX, "action", "content-length min <> action");
				addRangeNode(CONTENT_LENGTH_MIN_VALUE, CONTENT_LENGTH_MIN_ACTION, -1, OPTION_3, 1, 65535, "content-length min <>");
				addRangeHelpNode(CONTENT_LENGTH_MIN, CONTENT_LENGTH_MIN_VALUE, CONTENT_LENGTH_MAX, SLOT_8, CONTENT_LENGTH_MIN, "min", "content-length min");
				addRangeHelpNode(SLOT_1, CONTENT_LENGTH_MIN, SLOT_2, SLOT_1, SLOT_1, "content-length", "content-length");
		
				addElseNode(HTTP_MAP_ARG, ROOT_NODE, -1, SLOT_0, "http-map < >");
				addRangeHelpNode(SLOT_0, HTTP_MAP_ARG, SLOT_1, SLOT_1, SLOT_0, "http-map", "http-map");
				
			}

			{
				// This runs after the CommandTree constructor. node has to be set before
				// registerHandlers registers the sub-command keywords on it.
				this.node = chain.snapshot();
				buildTree();
				registerHandlers();
			}
		};
	}
}
