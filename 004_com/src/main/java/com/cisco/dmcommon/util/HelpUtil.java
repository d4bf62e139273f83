package com.cisco.dmcommon.util;

import com.cisco.dmcommon.gui.DMCommonCtxHelp;
import com.cisco.nm.dice.loader.SgzApplet;

/**
 * HelpUtil provides a utility class for helping to call Help from
 * applet in the Browser.
 * 
 */
public class HelpUtil {

    /**
     * setCookie allow you to store a single key/value pair into browser 
     * under a expected file path. It's just simple wrapper on central 
     * invokeBrowser for browser.cookie.
     * @param fileName you expect to save preference
     * @param preference preference value you want to save 
     */
    public static void setCookie(String fileName, String preference) {
        // Calls the page function setCookie and ignores its result.
        invokeBrowser("setCookie", 
                new Object[] { fileName, preference });
    }

    /**
     * getCookie allow you to retrieve a single key/value pair from browser
     * under a expected key path.
     * @param fileName you expect to save preference
     * @return a preference value from browser cookie
     */
    public static String getCookie(String fileName) {
        return (String)invokeBrowser("getCookie", new Object[] { fileName });
    }
          
    /**
     * Invoke the browser's JavaScript methods.
     * @param methodName the name of the JavaScript method
     * @param queryResults the arguments of the JavaScript method
     * @return the result of the invocation, or null if nothing was invoked.
     * 
     */

    public static Object invokeBrowser(String methodName, 
				       Object[] queryResults) {
	String helpCodeBase = null; 
	// Only displayHelp gets a help code base, taken from DMCommonCtxHelp when set and from the
	// applet code base otherwise.
	if (methodName != null &&
	    methodName.equalsIgnoreCase("displayHelp")) {
	    helpCodeBase = DMCommonCtxHelp.getHelpCodeBase() != null
		? DMCommonCtxHelp.getHelpCodeBase()
		: AppletEnvironment.getCodeBase();
	}

	Object success = null;

       	// The page's JavaScript is used only inside a browser with queries enabled and not forced;
       	// otherwise help is opened through BrowserLauncher.
       	if ((AppletEnvironment.getApplet() != null) && AppletEnvironment.isBrowserQueryEnabled() && 
	    !AppletEnvironment.isForced()) {
	    if (helpCodeBase != null) {
		// queryResults must have at least one element here; any further elements are dropped.
		queryResults = new Object[] { helpCodeBase, 
					      queryResults[0] };
	    }
	    success = SgzApplet.callJavaScript(methodName, queryResults);
        } else {
	    // launch help locally
	    String url = null; 
	    if (methodName != null &&
		queryResults != null && queryResults.length >= 1 &&
		queryResults[0] instanceof String) { 
		if (helpCodeBase != null) {
		    // For example, code base B with topic "t" and the default empty suffix gives B +
		    // "help/pophelp_app.html?t".
		    url = helpCodeBase + helpPath + 
			(String)(queryResults[0]) + helpSuffix;
		} else if (methodName.equalsIgnoreCase("displayURL")) {
		    url = (String)(queryResults[0]);
		    // Targets on any host other than localhost get a trailing "#".
		    if (!AppletEnvironment.getHost2().equalsIgnoreCase("localhost")) {
			url += "#";
		    }
		}	
	    }
	    if (url != null) {
 	        AppletEnvironment.
		    logDebugLine("calling BrowserControl.displayURL with url=" + 
				 url);
		
		BrowserLauncher.openUrl(url);
	        // Any non-null result means a URL was opened; null means nothing was launched.
	        success = "good";
	    }
	}
	return success;
    }

    /**
     * Sets the suffix that is appended to the help file URL.
     */
    public static void setHelpSuffix(String suffix) {
	// Affects only help URLs built for local launching, not the JavaScript path.
	helpSuffix = suffix;
    }
	
    private static String helpPath = "help/pophelp_app.html?";
    private static String helpSuffix = "";

    public static final String PREFERENCES_KEY = "preferences";
}
