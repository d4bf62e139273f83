/*
 * Parses the webvpn cache sub-commands and applies them to a CacheSettings object. The constructor
 * builds the state graph, then offers this instance to the provider under each of six keywords.
 * After a parse, execute reads a kind code from argument slot 1 and a number from slot 2 (slot 3
 * for lmfactor), then updates the settings the provider currently holds. The kind codes that
 * defineCommands passes for each keyword are the same OPT_ constants execute switches on.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.CacheSettings;

public class CacheCommands extends StateMachine{
	
	private CacheCommand provider;
	
	/**
	 * State ids are handed out in declaration order, so DISABLE is 0 and ROOT is 11; reordering
	 * these fields renumbers every state.
	 */
	static int counter = 0;
	private static final int DISABLE = counter++;
	private static final int MIN_OBJECT_SIZE = counter++;
	private static final int MAX_OBJECT_SIZE = counter++;
	private static final int MAX_OBJECT_SIZE_VALUE = counter++;
	private static final int LMFACTOR = counter++;
	private static final int EXPIRY_TIME = counter++;
	private static final int EXPIRY_TIME_VALUE = counter++;
	private static final int MIN_OBJECT_SIZE_VALUE = counter++;
	private static final int LMFACTOR_VALUE = counter++;
	private static final int CACHE_STATIC_CONTENT = counter++;
	private static final int ENABLE = counter++;
	private static final int ROOT = counter++;
	/**
	 * Kind codes that defineCommands attaches to the keywords and that execute compares against;
	 * OPT_DISABLE also serves in execute as the slot index that holds the kind.
	 */
	private static final int OPT_DISABLE = 1;
	private static final int OPT_MAX_OBJECT_SIZE = 2;
	private static final int OPT_MIN_OBJECT_SIZE = 3;
	private static final int OPT_LMFACTOR = 5;
	private static final int OPT_EXPIRY_TIME = 6;
	private static final int OPT_DISABLE_STATIC = 7;
	private static final int OPT_CACHE_STATIC = 8;
	/**
	 * Argument slot indexes: object sizes and expiry time come from slot 2, the lmfactor value
	 * from slot 3.
	 */
	private static final int ARG_COUNT_TWO = 2;
	private static final int ARG_COUNT_THREE = 3;
	
	public CacheCommands(CacheCommand provider){
		super();
		this.provider = provider;
		defineCommands();
		registerKeywords();
	}
	
	/**
	 * The same handler is offered once per keyword; when provider is null, no keyword is
	 * registered.
	 */
	private void registerKeywords(){
		String[] keywords = new String[] {
				"disable",
				"max-object-size",
				"min-object-size",
				"lmfactor",
				"expiry-time",
				"cache-static-content" };
		for (int i = 0; i < keywords.length; i++){
			if (provider != null)
				provider.setCache(keywords[i], this);
		}
			
	}
	
	@Override
	public Object execute(CommandArgs args) {

		// Settings are fetched on every call, so each edit goes to whatever object the provider
		// holds at that moment.
		CacheSettings cacheSettings = provider.getCache();
		// Example: with 2 in slot 1 and 500 in slot 2, the switch reaches the max-object-size case
		// and setMaxObjectSize(500) runs.
		int kind = args.getInt(OPT_DISABLE);
		int value = args.getInt(OPT_MAX_OBJECT_SIZE);
		// Any kind without a case, including OPT_DISABLE's value 1, leaves the settings unchanged.
		switch(kind){
		case OPT_MAX_OBJECT_SIZE:
			cacheSettings.setMaxObjectSize(value);
			break;
		case OPT_MIN_OBJECT_SIZE:
			cacheSettings.setMinObjectSize(value);
			break;
		case OPT_LMFACTOR:
			// lmfactor ignores the slot 2 value and reads slot 3, the slot its 0..100 range is
			// declared on.
			cacheSettings.setLmFactor(args.getInt(ARG_COUNT_THREE));
			break;
		case OPT_EXPIRY_TIME:
			cacheSettings.setExpiryTime(value);
			break;
		case OPT_DISABLE_STATIC:
			// The cache is marked enabled only when slot 0 holds 0; any other value there marks it
			// disabled.
			cacheSettings.setEnabled(0 == args.getInt(0));
			break;
		case OPT_CACHE_STATIC:
			// Static content caching is turned on only when slot 0 is exactly 1.
			cacheSettings.setStaticContent(1 == args.getInt(0));
			break;		
	}
		
		return null;
	}

	public void defineCommands() {
		// Keywords are chained through each call's third argument: disable, max-object-size,
		// min-object-size, lmfactor, expiry-time, then cache-static-content.
		resetToEmpty(ROOT);
		
		addNot(ENABLE, ROOT, ROOT,0, "enable");
		addLiteralRange(CACHE_STATIC_CONTENT, ENABLE, -1, 1, OPT_CACHE_STATIC, "cache-static-content", "");
		// Numeric bounds: lmfactor 0..100, expiry-time 0..900, both object sizes 0..10000; each
		// value state returns to ROOT.
		addRange(LMFACTOR_VALUE, ROOT, ROOT, ARG_COUNT_THREE,0, 100, "lmfactor value");
		addRange(EXPIRY_TIME_VALUE, ROOT, ROOT, ARG_COUNT_TWO, 0, 900, "value");
		addRange(MAX_OBJECT_SIZE_VALUE, ROOT, ROOT, ARG_COUNT_TWO, 0, 10000, "value");
		addRange(MIN_OBJECT_SIZE_VALUE, ROOT, ROOT, ARG_COUNT_TWO, 0, 10000, "value");
		addLiteralRange(EXPIRY_TIME, EXPIRY_TIME_VALUE, CACHE_STATIC_CONTENT, 1, OPT_EXPIRY_TIME, "expiry-time", "expiration time");
		addLiteralRange(LMFACTOR, LMFACTOR_VALUE, EXPIRY_TIME, 1, OPT_LMFACTOR, "lmfactor", "lm factor");
		addLiteralRange(MIN_OBJECT_SIZE, MIN_OBJECT_SIZE_VALUE, LMFACTOR, 1, OPT_MIN_OBJECT_SIZE, "min-object-size", "min object size");
		addLiteralRange(MAX_OBJECT_SIZE, MAX_OBJECT_SIZE_VALUE, MIN_OBJECT_SIZE, 1, OPT_MAX_OBJECT_SIZE,"max-object-size", "max object size");
		addLiteralRange(DISABLE, ROOT, MAX_OBJECT_SIZE, 1, OPT_DISABLE_STATIC,"disable", "turn off cache");		
	}
}
