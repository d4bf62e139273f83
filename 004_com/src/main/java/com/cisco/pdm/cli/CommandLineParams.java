package com.cisco.pdm.cli;

import com.cisco.dmcommon.util.ComponentUtils;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 *	This utility class is used to parse command line parameters and set
 *	the debug flags.
 *
 *	@see com.cisco.pdm.cli.CliContext
 */
public final class CommandLineParams {
	public static String DEBUG_PARAM = "debug";
	public static String FORCE_PARAM = "force";
	public static String UPDATE_PARAM = "update";
	public static String POLICY_NAT_PARAM = "policyNAT";
	public static String PARAM_SEPARATOR = "&";
	public static char KEY_VALUE_SEPARATOR = '=';

	private static Hashtable params;

	/**
	 * Parse command-line params and set the debug flags.
	 */
	public static void parse(String[] args) {
		params = new Hashtable();
		String inputString = "";
		// Outside a standalone app, or with null args, the parameters come from CliParams
		// "getParameters". Otherwise args are joined into a query string.
		if (!CliContext.isAppletMissing() || args == null) {
			inputString = (String)CliParams.invokeBrowser("getParameters", null);
			CliContext.logDebugLine("search for getParameters..returns"+inputString);
		} else {
			inputString = ComponentUtils.buildQueryString(args);
		}

		// With no input, params stays empty and the debug setting is left unchanged.
		if (inputString == null) {
			return;
		}
		StringTokenizer tok =
			new StringTokenizer(inputString, PARAM_SEPARATOR);
		while (tok.hasMoreTokens()) {
			String s = tok.nextToken();
			String name, value;
			int index = s.indexOf(KEY_VALUE_SEPARATOR);
			// For example, "debug=3&force" gives debug "3" and force "". A repeated name keeps its
			// last value.
			if (index != -1) {
				name = ScreenUtil.urlDecode(s.substring(0, index));
				value = ScreenUtil.urlDecode(s.substring(index + 1));
			} else {
				name = ScreenUtil.urlDecode(s);
				value = "";
			}
			params.put(name, value);
		}
		String debugParam = getParam(DEBUG_PARAM);
		if (debugParam != null) {
			// A bare "debug" enables default debugging. A number is clamped, so 0 becomes 1 and 12
			// becomes 9. Without "debug", debugging is turned off.
			if (debugParam.equals("")) {
				// No debug level specified
				CliContext.setDebugEnabled(true);
			} else {
				try {
					int level = Integer.parseInt(debugParam);
					// Clamp the level to 1-9
					if (level > 9) {
						level = 9;
					} else if (level < 1) {
						level = 1;
					}
					CliContext.setDebugLevel(level);
				} catch (NumberFormatException exc) {
					// Generate default level of debugging info
					CliContext.setDebugEnabled(true);
				}
			}
		} else {
			CliContext.setDebugEnabled(false);
		}
	}

	/**
	 * Get the parameter value.
	 */
	public static String getParam(String name) {
		// Returns null until parse() has run.
		return name == null || params == null ? null : (String)params.get(name);
	}

}
