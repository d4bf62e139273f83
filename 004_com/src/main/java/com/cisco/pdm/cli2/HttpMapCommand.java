/*
 * Parses http-map <name> and its sub-commands into the HttpMap objects of the config's
 * HttpMapList. An http-map line finds or creates the named map, stores it as the data of a node
 * snapshotted from the HandlerChain and makes that node current. Later sub-command lines,
 * registered on that node, read the map back and switch on int slot 1 to update one rule. Values,
 * action and log choices and list indexes reach execute through int and string slots filled by the
 * tree, so node ids, slot numbers and the switch cases must stay in step.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.httpmap.ContentLengthRule;
import com.cisco.pdm.pdmdata.httpmap.ContentTypeRule;
import com.cisco.pdm.pdmdata.httpmap.HttpMap;
import com.cisco.pdm.pdmdata.httpmap.HttpMapList;
import com.cisco.pdm.pdmdata.httpmap.HttpRule;
import com.cisco.pdm.pdmdata.httpmap.MaxHeaderLengthRule;
import com.cisco.pdm.pdmdata.httpmap.MaxUriLengthRule;
import com.cisco.pdm.pdmdata.httpmap.RequestMethodRule;

/**
 * <b>HttpMapCommand</b>
 * 
 * http-map <map_name>
 */
public class HttpMapCommand extends CommandTree {

	private HandlerChain chain;
	private CommandNode node;
	
	/**
	 * SLOT_n and OPTION_n are the same small numbers used in two roles: as int-slot indexes for
	 * the reader and, for SLOT_0 to SLOT_8, as the ids of the sub-command keyword nodes.
	 */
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
	
	
	/**
	 * Starting at 10 keeps these ids clear of the keyword node ids 0 to 8; with the increments
	 * below ACTION_KEYWORD is 10 and ROOT_NODE ends at 36.
	 */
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

	static final int ROOT_NODE = nextConstant;

	public HttpMapCommand(HandlerChain chain) {
		this.chain = chain;
		this.node = chain.snapshot();
		buildTree();
		registerHandlers();

	}

	/**
	 * Only "http-map" goes on the chain; the eight sub-command keywords are registered on node
	 * instead.
	 */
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

	/**
	 * Int slot 1 holds the id of the matched keyword: 0 http-map, 1 content-length, 2
	 * content-type-verification, 3 max-header-length, 4 max-uri-length, 5 port-misuse, 6
	 * request-method, 7 strict-http, 8 transfer-encoding. Each keyword node stores its own id
	 * there.
	 */
	public Object execute(TokenReader reader) {
		
		if (reader.getInt(OPTION_1) == 0) {
			
			// The name comes from string slot 0, filled by the HTTP_MAP_ARG node; an existing map
			// of that name is reused rather than replaced, so repeating http-map keeps its rules.
			String mapName = reader.getString(0);
			
			HttpMapList mapList = reader.getConfig().getServiceConfig().getHttpMapList();
			if (!mapList.containsKey(mapName)) {
				HttpMap newMap = new HttpMap(mapName);
				mapList.addMap(newMap);
			}
			HttpMap map = (HttpMap)mapList.get(mapName);
			node.setData(map);
			chain.setCurrent(node);
		} else {
			// Sub-command lines depend on an earlier http-map line having stored a map on node.
			HttpMap map = (HttpMap)node.getData();
			switch (reader.getInt(OPTION_1)) {
				case 1:
					// Min and max are each optional and only the bound typed is changed:
					// content-length min 100 action drop sets min to 100 and leaves the old max.
					ContentLengthRule contentLength = map.getContentLength();
					contentLength.setEnabled(true);
					// Slot 8 marks "min" and slot 9 marks "max". The min length is read from slot 3
					// and the max length from slot 5, where the range nodes store them.
					if (reader.getInt(OPTION_8) == CONTENT_LENGTH_MIN) {
						contentLength.setMinLength(reader.getInt(OPTION_3));
					}
					if (reader.getInt(OPTION_9) == CONTENT_LENGTH_MAX) {
						contentLength.setMaxLength(reader.getInt(OPTION_5));
					}
					applyAction(reader, contentLength);
					break;
				case 2:
					ContentTypeRule contentType = map.getContentType();
					contentType.setVerifyContentType(true);
					if (reader.getInt(OPTION_8) == MATCH_REQ_RSP) {
						contentType.setMatchRequestResponse(true);
					}
					applyAction(reader, contentType);
					break;
				case 3:
					// Request length comes from slot 3 (1 to 65535) and response length from slot
					// 5 (0 to 65535), each set only when its keyword matched.
					MaxHeaderLengthRule maxHeader = map.getMaxHeaderLength();
					maxHeader.setEnabled(true);
					if (reader.getInt(OPTION_8) == MAX_HEADER_REQUEST) {
						maxHeader.setMaxRequestHeaderLength(reader.getInt(OPTION_3));
					}
					if (reader.getInt(OPTION_9) == MAX_HEADER_RESPONSE) {
						maxHeader.setMaxResponseHeaderLength(reader.getInt(OPTION_5));
					}
					applyAction(reader, maxHeader);
					break;
				case 4:
					MaxUriLengthRule maxUri = map.getMaxUriLength();
					maxUri.setEnabled(true);
					// The length comes from slot 5, where the MAX_URI_LENGTH_VALUE range node
					// takes 1 to 65535, and is set without any marker check.
					maxUri.setMaxLength(reader.getInt(OPTION_5));
					applyAction(reader, maxUri);
					break;
				case 5:
					// Slot 9 holds the position in RequestMethodRule.portMisuseTypes matched by
					// the array node, or -1 from the default keyword. Example: port-misuse default
					// action drop gives -1 and sets the default rule to action name 1 with log
					// off.
					int index = reader.getInt(OPTION_9);
					RequestMethodRule methodRule = map.getPortMisuse();
					if (index >= 0) {
						methodRule.addRule((String) RequestMethodRule.portMisuseTypes.get(index), getActionName(reader), isLog(reader));
					} else {
						methodRule.setDefaultRule(getActionName(reader), isLog(reader));
					}
					break;
				case 6:
					// Any slot 8 value other than REQUEST_METHOD_RFC takes the ext list; each
					// index is looked up in the same list its array node was built from.
					if (reader.getInt(OPTION_8) == REQUEST_METHOD_RFC) {
						index = reader.getInt(OPTION_9);
						methodRule = map.getRequestMethodRfc();
						if (index >= 0) {
							methodRule.addRule((String) RequestMethodRule.rfcMethods.get(index), getActionName(reader), isLog(reader));
						} else {
							methodRule.setDefaultRule(getActionName(reader), isLog(reader));
						}
						
					} else {
						index = reader.getInt(OPTION_9);
						methodRule = map.getRequestMethodExt();
						if (index >= 0) {
							methodRule.addRule((String) RequestMethodRule.extMethods.get(index), getActionName(reader), isLog(reader));
						} else {
							methodRule.setDefaultRule(getActionName(reader), isLog(reader));
						}
	
					}
					break;
				case 7:
					applyAction(reader, map.getStrictHttp());
					break;
				case 8:
					// Same index scheme as port-misuse, over RequestMethodRule.transferEncodings.
					index = reader.getInt(OPTION_9);
					methodRule = map.getTransferEncoding();
					if (index >= 0) {
						methodRule.addRule((String) RequestMethodRule.transferEncodings.get(index), getActionName(reader), isLog(reader));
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
	 * Maps the action node id in slot 2 to HttpRule.getActionNames(): allow to index 0, drop to 1,
	 * reset to 2. Any other value throws IllegalArgumentException, so every branch that applies an
	 * action needs one of these.
	 */
	private String getActionName(TokenReader reader) {
		String actions[] = HttpRule.getActionNames();
		if (reader.getInt(SLOT_2) == ACTION_ALLOW) {
			return actions[0];
		} else if (reader.getInt(SLOT_2) == ACTION_DROP) {
			return actions[1];
		} else if (reader.getInt(SLOT_2) == ACTION_RESET) {
			return actions[2];
		}
		throw new IllegalArgumentException();
	}

	/**
	 * True only when slot 4 holds ACTION_LOG, which the log node following each action keyword
	 * stores.
	 */
	private boolean isLog(TokenReader reader) {
		if (reader.getInt(SLOT_4) == ACTION_LOG) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The action name is resolved first, so an unmatched action throws before the rule's action or
	 * log flag changes.
	 */
	private void applyAction(TokenReader reader, HttpRule rule) {
		String name = getActionName(reader);
		rule.setAction(name);
		rule.setLog(isLog(reader));
	}

	/**
	 * Every call refers only to ROOT_NODE or to nodes added before it, so the tree grows from the
	 * leaves up. The third argument of the SLOT_0 to SLOT_8 keyword nodes links them in a chain 0
	 * to 8 ending in -1.
	 */
	public void buildTree() {
		initRootNode(ROOT_NODE);
		
		// The action tail is shared: allow, drop and reset store their id in slot 2 and the log
		// node after them stores ACTION_LOG in slot 4.
		addRangeHelpNode(ACTION_LOG, ROOT_NODE, ROOT_NODE, SLOT_4, ACTION_LOG, "log", "action <> log");
		addRangeHelpNode(ACTION_RESET, ACTION_LOG, -1, SLOT_2, ACTION_RESET, "reset", "action reset");
		addRangeHelpNode(ACTION_DROP, ACTION_LOG, ACTION_RESET, SLOT_2, ACTION_DROP, "drop", "action drop");
		addRangeHelpNode(ACTION_ALLOW, ACTION_LOG, ACTION_DROP, SLOT_2, ACTION_ALLOW, "allow", "action allow");
		addHelpNode(ACTION_KEYWORD, ACTION_ALLOW, -1, "action", "action");
		
		// default stores -1 in slot 9, which execute treats as the default rule; each array node
		// names it as its third argument.
		addRangeHelpNode(ACTION_DEFAULT, ACTION_KEYWORD, -1, OPTION_9, -1, "default", "default");
		
		addArrayNode(TRANSFER_ENCODING_ARG, ACTION_KEYWORD, ACTION_DEFAULT, OPTION_9, RequestMethodRule.transferEncodings, "transfer-encoding type <typeName>");
		addHelpNode(TRANSFER_TYPE, TRANSFER_ENCODING_ARG, -1, "type", "transfer-encoding type");
		addRangeHelpNode(SLOT_8, TRANSFER_TYPE, -1, SLOT_1, SLOT_8, "transfer-encoding", "transfer-encoding");
		addRangeHelpNode(SLOT_7, ACTION_KEYWORD, SLOT_8, SLOT_1, SLOT_7, "strict-http", "strict-http");

		addArrayNode(REQUEST_METHOD_EXT_ARG, ACTION_KEYWORD, ACTION_DEFAULT, OPTION_9, RequestMethodRule.extMethods, "request-method ext <method>");
		addRangeHelpNode(REQUEST_METHOD_EXT, REQUEST_METHOD_EXT_ARG, -1, SLOT_8, REQUEST_METHOD_EXT, "ext", "request-method ext");
		addArrayNode(REQUEST_METHOD_RFC_ARG, ACTION_KEYWORD, ACTION_DEFAULT, OPTION_9, RequestMethodRule.rfcMethods, "request-method rfc <method>");
		addRangeHelpNode(REQUEST_METHOD_RFC, REQUEST_METHOD_RFC_ARG, REQUEST_METHOD_EXT, SLOT_8, REQUEST_METHOD_RFC, "rfc", "request-method rfc");
		addRangeHelpNode(SLOT_6, REQUEST_METHOD_RFC, SLOT_7, SLOT_1, SLOT_6, "request-method", "request-method");
		
		addArrayNode(PORT_MISUSE_ARG, ACTION_KEYWORD, ACTION_DEFAULT, OPTION_9, RequestMethodRule.portMisuseTypes, "port-misuse <category>");
		addRangeHelpNode(SLOT_5, PORT_MISUSE_ARG, SLOT_6, SLOT_1, SLOT_5, "port-misuse", "port-misuse");
		
		// Ranges passed here: max-uri-length 1 to 65535, max-header-length response 0 to 65535 and
		// request 1 to 65535.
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

		// content-length max takes 0 to 50000000 into slot 5 and min takes 1 to 65535 into slot 3.
		addRangeNode(CONTENT_LENGTH_MAX_VALUE, ACTION_KEYWORD, -1, SLOT_5, 0, 50000000, "content-length max <>");
		addRangeHelpNode(CONTENT_LENGTH_MAX, CONTENT_LENGTH_MAX_VALUE, -1, OPTION_9, CONTENT_LENGTH_MAX, "max", "content-length max");
		addHelpNode(CONTENT_LENGTH_MIN_ACTION, ACTION_ALLOW, CONTENT_LENGTH_MAX, "action", "content-length min <> action");
		addRangeNode(CONTENT_LENGTH_MIN_VALUE, CONTENT_LENGTH_MIN_ACTION, -1, OPTION_3, 1, 65535, "content-length min <>");
		addRangeHelpNode(CONTENT_LENGTH_MIN, CONTENT_LENGTH_MIN_VALUE, CONTENT_LENGTH_MAX, SLOT_8, CONTENT_LENGTH_MIN, "min", "content-length min");
		addRangeHelpNode(SLOT_1, CONTENT_LENGTH_MIN, SLOT_2, SLOT_1, SLOT_1, "content-length", "content-length");

		// The map name is an else node on string slot 0, the key execute uses in the HttpMapList.
		addElseNode(HTTP_MAP_ARG, ROOT_NODE, -1, SLOT_0, "http-map < >");
		addRangeHelpNode(SLOT_0, HTTP_MAP_ARG, SLOT_1, SLOT_1, SLOT_0, "http-map", "http-map");
		
	}	
}
