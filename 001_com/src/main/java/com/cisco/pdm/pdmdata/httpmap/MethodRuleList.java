/*
 * Keyed collection of MethodRule entries for one http-map section, chosen by the type string: RFC
 * request methods, extension methods, port misuse or transfer-encoding types. Alongside the rules
 * it keeps an allowed list of keys not yet in use. addRule takes a key out of that list, and
 * remove2 puts one back, except the reserved "default" key. The default rule is an ordinary entry
 * under that key, managed by setDefaultAction and setDefaultRule. The type string is also the
 * prefix each MethodRule places before its key in commands.
 */
package com.cisco.pdm.pdmdata.httpmap;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Class represents a list of rules regarding rfc/ext
 * methods, port misuse or transfer encodings.
 */
public class MethodRuleList extends KeyedCollection<MethodRule>
{
	/**
	 * These type strings each select one of the key lists below and are used as the command prefix
	 * exactly as written.
	 */
	public static final String REQUEST_METHOD_RFC = "request-method rfc";
	public static final String REQUEST_METHOD_EXT = "request-method ext";
	public static final String PORT_MISUSE = "port-misuse";
	public static final String TRANSFER_ENCODING_TYPE = "transfer-encoding type";

	public static final String CONNECT = "connect";
	public static final String DELETE = "delete";
	public static final String GET = "get";
	public static final String HEAD = "head";
	public static final String OPTIONS = "options";
	public static final String POST = "post";
	public static final String PUT = "put";
	public static final String TRACE = "trace";

	public static final String INDEX = "index";
	public static final String MOVE = "move";
	public static final String MKDIR = "mkdir";
	public static final String COPY = "copy";
	public static final String EDIT = "edit";
	public static final String UNEDIT = "unedit";
	public static final String SAVE = "save";
	public static final String LOCK = "lock";
	public static final String UNLOCK = "unlock";
	public static final String GET_ATTRIBUTE = "getattribute";
	public static final String GET_ATTRIBUTE_NAMES = "getattributenames";
	public static final String GET_PROPERTIES = "getproperties";
	public static final String REV_ADD = "revadd";
	public static final String REV_LABEL = "revlabel";
	public static final String REV_LOG = "revlog";
	public static final String REV_NUM = "revnum";
	public static final String SET_ATTRIBUTE = "setattribute";
	public static final String START_REV = "startrev";
	public static final String STOP_REV = "stoprev";

	public static final String P2P = "p2p";
	public static final String TUNNELLING = "tunnelling";
	public static final String IM = "im";

	public static final String CHUNKED = "chunked";
	public static final String COMPRESS = "compress";
	public static final String DEFLATE = "deflate";
	public static final String GZIP = "gzip";
	public static final String IDENTITY = "identity";

	/**
	 * Reserved key of the default rule. No static list holds it and remove2 never adds it, so it
	 * never enters an allowed list.
	 */
	public static final String DEFAULT = "default";

	/**
	 * Shared lists filled once by the static blocks. initAllowed copies one of them for each list,
	 * so per-list changes leave these vectors as they were.
	 */
	public static Vector<String> RFC_METHODS;
	static
	{
		RFC_METHODS = new Vector<String>();
		RFC_METHODS.add(CONNECT);
		RFC_METHODS.add(DELETE);
		RFC_METHODS.add(GET);
		RFC_METHODS.add(HEAD);
		RFC_METHODS.add(OPTIONS);
		RFC_METHODS.add(POST);
		RFC_METHODS.add(PUT);
		RFC_METHODS.add(TRACE);
	}
	public static Vector<String> EXT_METHODS;
	static
	{
		EXT_METHODS = new Vector<String>();
		EXT_METHODS.add(INDEX);
		EXT_METHODS.add(MOVE);
		EXT_METHODS.add(MKDIR);
		EXT_METHODS.add(COPY);
		EXT_METHODS.add(EDIT);
		EXT_METHODS.add(UNEDIT);
		EXT_METHODS.add(SAVE);
		EXT_METHODS.add(LOCK);
		EXT_METHODS.add(UNLOCK);
		EXT_METHODS.add(GET_ATTRIBUTE);
		EXT_METHODS.add(GET_ATTRIBUTE_NAMES);
		EXT_METHODS.add(GET_PROPERTIES);
		EXT_METHODS.add(REV_ADD);
		EXT_METHODS.add(REV_LABEL);
		EXT_METHODS.add(REV_LOG);
		EXT_METHODS.add(REV_NUM);
		EXT_METHODS.add(SET_ATTRIBUTE);
		EXT_METHODS.add(START_REV);
		EXT_METHODS.add(STOP_REV);
	}
	public static Vector<String> TRANSFER_ENCODINGS;
	static
	{
		TRANSFER_ENCODINGS = new Vector<String>();
		TRANSFER_ENCODINGS.add(CHUNKED);
		TRANSFER_ENCODINGS.add(COMPRESS);
		TRANSFER_ENCODINGS.add(DEFLATE);
		TRANSFER_ENCODINGS.add(GZIP);
		TRANSFER_ENCODINGS.add(IDENTITY);
	}
	public static Vector<String> PORT_MISUSE_TYPES;
	static
	{
		PORT_MISUSE_TYPES = new Vector<String>();
		PORT_MISUSE_TYPES.add(P2P);
		PORT_MISUSE_TYPES.add(TUNNELLING);
		PORT_MISUSE_TYPES.add(IM);
	}

	private String type;
	/**
	 * Keys still free to add. The list shrinks as rules are added and grows as they are removed.
	 */
	private Vector<String> allowed;
	
	public MethodRuleList(ConfigObject parent, String type_in)
	{
		super(parent);
		type = type_in;
		initAllowed();
	}

	private void initAllowed()
	{
		// Any type other than the four constants throws IllegalArgumentException, so construction
		// fails. type must not be null.
		if (type.equals(REQUEST_METHOD_RFC))
			allowed = new Vector<String>(RFC_METHODS);
		else if (type.equals(REQUEST_METHOD_EXT))
			allowed = new Vector<String>(EXT_METHODS);
		else if (type.equals(PORT_MISUSE))
			allowed = new Vector<String>(PORT_MISUSE_TYPES);
		else if (type.equals(TRANSFER_ENCODING_TYPE))
			allowed = new Vector<String>(TRANSFER_ENCODINGS);
		else
			throw new IllegalArgumentException("The starting CLI String specified is wrong.");
	}

	public Vector<String> getAllowed()
	{
		return allowed;
	}

	public void addRule(String key_in, String action_in, boolean log_in)
	{
		// The rule is built without a parent, and its action and log are set before add2.
		// setAction stores any string, but toActionCommand later throws for one that is not in
		// actionNames.
		MethodRule tRule = new MethodRule(key_in);
		tRule.setAction( action_in );
		tRule.setLog( log_in );
		add2( tRule );

		// Removing a key that is not in the list, such as "default", leaves the list unchanged.
		allowed.remove(key_in);
	}

	@Override
	public MethodRule remove2(String keyToBeRemoved)
	{
		// The key is put back before the removal itself, whether or not a rule with that key
		// exists. For example, remove2("get") on an RFC list adds "get" to allowed again.
		if(!keyToBeRemoved.equals(DEFAULT)) allowed.add(keyToBeRemoved);
		return super.remove2(keyToBeRemoved);
	}
	
	public boolean hasRules()
	{
		// True if size5() is positive or a default rule exists.
		return 0 < size5() || getDefaultRule() != null;
	}

	public void setDefaultAction (String action)
	{
		// A null action removes an existing default rule, and does nothing when there is none. Any
		// other action sets the default with logging off.
		if(action == null && get3(DEFAULT) != null) remove2(DEFAULT);
		else if(action != null) setDefaultRule(action,false);
	}

	public void setDefaultRule(String action_in, boolean log_in)
	{
		MethodRule curDefault = get3(DEFAULT);
		// Skips re-adding when the action and log already match. equals is called on the stored
		// action, so an existing default must have a non-null action.
		if(curDefault != null && curDefault.getAction().equals(action_in) && curDefault.isLog() == log_in) return;
		// Otherwise the rule goes through addRule, whose removal of "default" from allowed changes
		// nothing.
		addRule(DEFAULT,action_in,log_in);
	}

	public MethodRule getDefaultRule()
	{
		return get3(DEFAULT);
	}

	protected String getType()
	{
		return type;
	}

	@Override
	public String getModeCommand()
	{
		// The owner must be an HttpMap; for example, map "m1" gives "http-map m1", which each
		// MethodRule uses as its mode.
		return "http-map " + ((HttpMap) getOwner()).getName();
	}

	@Override
	public Object clone()
	{
		MethodRuleList aTemp = (MethodRuleList)super.clone();
		// Gives the clone its own allowed vector, so later adds and removals on either list do not
		// show up in the other.
		aTemp.allowed = new Vector<String>(allowed);
		return aTemp;
	}
}
