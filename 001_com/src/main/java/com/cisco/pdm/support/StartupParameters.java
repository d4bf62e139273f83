package com.cisco.pdm.support;

import com.cisco.applet.support.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Parses the startup parameters, taken from the command line arguments
 * when standalone, or from the browser page otherwise.
 */

public final class StartupParameters {

    // constants
    public static String debugParam = "debug";
    public static String forceParam = "force";
    public static String cacheParam = "cache";
    public static String ccoUpgradeParam = "ccoupgrade";
    public static String paramSeparator = "&";
    public static char keyValueSeparator = '=';

    /** the parsed parameters by name */
    private static Hashtable parameters;

    /**
     * Each call discards previously parsed parameters. If the page returns null, the table stays
     * empty and the debug, cache and prompt settings below are left unchanged.
     */
    public static void loadParameters(String[] args) {
        parameters = new Hashtable();
        String paramString = "";
        if (DeviceContext.isStandalone() && args != null) {
            paramString = Utils.buildQueryString(args);
        } else {
            paramString = (String) UrlParams.callJavaScript(
                    "getParameters", null);
            DeviceContext.logInfo("search for getParameters.."
                    + "returns"+paramString);
        }
        if (paramString == null) {
            return;
        }
        // "arg1=value1&arg2=value2&...argN=valueN
        StringTokenizer st = new StringTokenizer(paramString, paramSeparator);
        // StringTokenizer skips empty pieces between separators. A later duplicate name overwrites
        // an earlier one. For example, "debug&cache=5" yields debug="" and cache="5".
        while (st.hasMoreTokens()) {
            String pair = st.nextToken();
            // Splits at the first "=" only, so "a=b=c" gives name "a" and value "b=c". Decoding
            // happens after splitting, so encoded "&" or "=" survive in names and values.
            int i = pair.indexOf(keyValueSeparator);
            String name;
            String value;
            if (i != -1) {
                name = SupportUtils.urlDecode(pair.substring(0, i));
                value = SupportUtils.urlDecode(pair.substring(i + 1));
            } else {
                name = SupportUtils.urlDecode(pair);
                value = "";
            }
            parameters.put(name, value);
        }
        String debug = getParameter(debugParam);
        // Turn debugging on if debug parameter equals "" or any numeric value
        if (debug != null) {
            if (debug.equals("")) {
                DeviceContext.setDebugEnabled(true);
            } else {
                // Get the debug level if it exists, clamped to 1..9
                try {
                    // For example, debug=12 becomes level 9, and debug=0 or debug=-3 becomes level
                    // 1.
                    int level = Integer.parseInt(debug);
                    if (level > 9) {
                        level = 9;
                    } else if (level < 1) {
                        level = 1;
                    }
                    DeviceContext.setDebugLevel(level);
                } catch (NumberFormatException e) {
                    // If the value of debug param is not a valid number,
                    // by default turn debugging on.
                    DeviceContext.setDebugEnabled(true);
                }
            }
        } else {
            // Otherwise, turn debugging off
            DeviceContext.setDebugEnabled(false);
        }
        String cacheSize = getParameter(cacheParam);
        if (cacheSize != null) {
            if (cacheSize.equals("")) {
                DeviceContext.setContextCount(-1);
            } else {
                try {
                    int count = Integer.parseInt(cacheSize);
                    // An absent, empty, zero, negative or non-numeric cache value all end as -1.
                    if (count <= 0)
                        count = -1;
                    DeviceContext.setContextCount(count);
                } catch (NumberFormatException e) {
                    // If the value of cache count param is not a valid number,
                    // by default set the number to be -1 => disabled.
                    DeviceContext.setContextCount(-1);
                }
            }
        } else {
            // Otherwise, turn cache completely off.
            DeviceContext.setContextCount(-1);
        }
        String ccoUpgrade = getParameter(ccoUpgradeParam);
        // Presence alone enables the prompt; any value, even "", counts.
        DeviceContext.setPromptEnabled(ccoUpgrade != null);
    }

    public static String getParameter(String key) {
        if (key != null && parameters != null) {
            return (String) parameters.get(key);
        } else {
            return null;
        }
    }

}
