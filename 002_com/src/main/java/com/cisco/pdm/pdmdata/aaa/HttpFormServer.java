/*
 * Models one http-form authentication host: start URL, action URI, user and password parameter
 * names, hidden parameters and auth cookie name, all starting empty. Setters turn null into empty
 * and call setModified only when the value really changes. The append methods instead build
 * multi-line action URI and hidden-parameter values joined by newlines, and they leave the
 * modified flag alone. generateProtocolDelta compares this host with an older copy and adds
 * command lines for changed fields. The two multi-line fields are flattened and reissued after a
 * "no" command in chunks of at most 255 characters.
 */
package com.cisco.pdm.pdmdata.aaa;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpFormServer extends AaaServerHost
{   
    /*
     * Default constructor
     */
    public HttpFormServer(String groupTag, String hostName)
    {
        super(groupTag, "http-form", hostName);
    }
    
    /*
     * Delta constructor
     */
    @Override
    protected AaaServerHost createServer(String groupTag, String hostName)
    {
        return new HttpFormServer(groupTag, hostName);
    }
    
    @Override
    public boolean equals(Object otherObject)
    {
    	// The superclass comparison runs first; after that, all six http-form fields must be
    	// equal.
    	if (!super.equals(otherObject))
    		return false;
        if (otherObject == this)
            return true;
        
        if (!(otherObject instanceof HttpFormServer))
            return false;
        
        final HttpFormServer otherServer = (HttpFormServer)otherObject;
        
        return startUrl.equals(otherServer.startUrl) &&
        	   actionUri.equals(otherServer.actionUri) &&
        	   userParameter.equals(otherServer.userParameter) &&
        	   passwordParameter.equals(otherServer.passwordParameter) &&
        	   hiddenParameter.equals(otherServer.hiddenParameter) &&
        	   authCookieName.equals(otherServer.authCookieName);
    }

    @Override
    protected void generateProtocolDelta(ConfigObject oldValue, Vector lines)
    {
        // An older value that is not an http-form host is refused with IllegalArgumentException.
        if (!(oldValue instanceof HttpFormServer))
            throw new IllegalArgumentException();

        HttpFormServer httpOld = (HttpFormServer)oldValue;
        
        // Lines come in a fixed order: start-url, action-uri, user-parameter, password-parameter,
        // hidden-parameter, auth-cookie-name.
        addStringDeltaSimple(lines, httpOld.startUrl, startUrl, "start-url  {0}");
        appendActionUriDiff(lines, httpOld);

        addStringDeltaSimple(lines, httpOld.userParameter, userParameter, "user-parameter {0}");
        // The placeholder is wrapped by AsdmDeviceUtils.wrapHiddenValue before the value is
        // formatted into it.
        addStringDeltaSimple(lines, httpOld.passwordParameter, passwordParameter, "password-parameter " + AsdmDeviceUtils.wrapHiddenValue("{0}"));
        appendHiddenParameterDiff(lines, httpOld);
        addStringDeltaSimple(lines, httpOld.authCookieName, authCookieName, "auth-cookie-name {0}");
    }
    
    private void appendActionUriDiff(Vector lines, HttpFormServer oldServer)
    {
        // An unchanged value adds nothing. Otherwise the stored lines are joined and reissued, so
        // "a", newline, "b" becomes "action-uri ab", and a value changed to empty yields only "no
        // action-uri".
        if (actionUri.equals(oldServer.actionUri))
            return;
        
        // Must first remove the old one (use no form)
        addLine(lines, "no action-uri");
        String cleanAction = stripNewlines(actionUri);
        appendWrappedLines(lines, cleanAction, "action-uri ");
    }
    
    private void appendHiddenParameterDiff(Vector lines, HttpFormServer oldServer)
    {
        // Follows the same remove-then-rewrite steps as the action URI, under the hidden-parameter
        // command.
        if (hiddenParameter.equals(oldServer.hiddenParameter))
            return;
        
        // Must first remove the old one (use no form)
        addLine(lines, "no hidden-parameter");
        String cleanParams = stripNewlines(hiddenParameter);
        appendWrappedLines(lines, cleanParams, "hidden-parameter ");
    }
    
    // Emits the string as commands of at most MAX_LINE_LENGTH characters each
    private void appendWrappedLines(Vector lines, String string, String commandPrefix)
    {
    	String temp = "";
        // A 600-character string gives chunks of 255, 255 and 90, each with the prefix. A string
        // of exactly 255 skips the loop and is emitted once, and an empty string emits nothing.
        while (string.length() > MAX_LINE_LENGTH) {
            temp = string.substring(0, MAX_LINE_LENGTH);
            addLine(lines, commandPrefix + temp);
            string = string.substring(MAX_LINE_LENGTH, string.length());
        }
        
        if (string.length() > 0)
            addLine(lines, commandPrefix + string);
    }
    
    private String stripNewlines(String source)
    {
    	// Only line-feed characters are removed, and the pattern is compiled anew on each call.
    	Pattern newlineEx = Pattern.compile("\\n");
    	Matcher noNewlines = newlineEx.matcher(source);
    	return noNewlines.replaceAll("");
    }

    /*
     * Assign the URL from discrete values for host and scheme
     */
    public void setUrl(String scheme, String hostName)
    {
    	String newUrl = scheme + "://" + hostName;
        if (!startUrl.equals(newUrl))
        {
            startUrl = newUrl;
            setModified();
        }
    }
    
    /*
     * Assign the URL from a string
     */
    public void setStartUrl(String newUrl)
    {
        if (newUrl == null)
            newUrl = "";
        
        if (!startUrl.equals(newUrl))
        {
            startUrl = newUrl;
            setModified();
        }
    }
    
    /*
     * Return the part of the start url after the scheme separator
     */
    public String getHost()
    {
    	int slashSlash = startUrl.indexOf("//");
    	if (slashSlash == -1)
    		return startUrl;
    	
    	return startUrl.substring(slashSlash + 2);
    }
    
    /*
     * Extract and return the scheme from the start url
     */
    public String getScheme()
    {
    	int colon = startUrl.indexOf(':');
    	if (colon != -1)
    		return startUrl.substring(0, colon);
    	else
    		return "";
    }

    /*
     * Append a line to an existing action URI
     */
    public void appendActionUri(String uriValue)
    {
        // Each call adds one line after a newline, e.g. "a" then "b" gives "a", newline, "b".
        // Unlike setActionUri it does not call setModified.
        if (actionUri.length() == 0)
            actionUri = uriValue;
        else
        {
            actionUri = actionUri + "\n";
            actionUri = actionUri + uriValue;
        }
    }
    
    /*
     * Assign the entire action URI as a wrapped-line string
     */
    public void setActionUri(String newAction)
    {
        if (newAction == null)
            newAction = "";
        
        if (!actionUri.equals(newAction))
        {
            actionUri = newAction;
            setModified();
        }
    }
    
    public String getActionUri()
    {
        return actionUri;
    }

    /*
     * Assign the user parameter value
     */
    public void setUserParameter(String newUser)
    {
        if (newUser == null)
            newUser = "";
        
        if (!userParameter.equals(newUser))
        {
            userParameter = newUser;
            setModified();
        }
    }
    
    public String getUserParameter()
    {
        return userParameter;
    }

    /*
     * Assign the password parameter value
     */
    public void setPasswordParameter(String newParam)
    {
        if (newParam == null)
            newParam = "";
        
        if (!passwordParameter.equals(newParam))
        {
            passwordParameter = newParam;
            setModified();
        }
    }
    
    public String getPasswordParameter()
    {
        return passwordParameter;
    }

    /*
     * Append a hidden-parameter to an existing hidden-parameter value
     */
    public void appendHiddenParameter(String hiddenParam)
    {
        // Joins lines the same way as appendActionUri and likewise leaves the modified flag
        // untouched.
        if (hiddenParameter.length() == 0)
            hiddenParameter = hiddenParam;
        else
        {
            hiddenParameter = hiddenParameter + "\n";
            hiddenParameter = hiddenParameter + hiddenParam;
        }
    }
    
    /*
     * Assign a new multi-line hidden-parameter
     */
    public void setHiddenParameter(String newParams)
    {
        if (newParams == null)
            newParams = "";
        
        if (!hiddenParameter.equals(newParams))
        {
            hiddenParameter = newParams;
            setModified();
        }
    }
    
    public String getHiddenParameter()
    {
        return hiddenParameter;
    }

    /*
     * Assign the authentication cookie name value
     */
    public void setAuthCookieName(String cookieName)
    {
        if (cookieName == null)
            cookieName = "";
        
        if (!authCookieName.equals(cookieName))
        {
            authCookieName = cookieName;
            setModified();
        }
    }
    
    public String getAuthCookieName()
    {
        return authCookieName;
    }
    
    public static final String buildUrl(String scheme, String hostName)
    {
        // Static form of the URL that setUrl builds; it changes no host.
        String newUrl = new String(scheme + "://" + hostName);
        return newUrl;
    }
    
    // Protocol-specific members
    private String startUrl = "";  
    /**
     * This field and hiddenParameter hold newline-separated lines, while the other fields hold
     * single values. All six start empty so equals and the setters can compare them directly.
     */
    private String actionUri = "";
    private String userParameter = "";
    private String passwordParameter = "";
    private String hiddenParameter = "";
    private String authCookieName = "";
    
    /**
     * Chunk size appendWrappedLines uses for action-uri and hidden-parameter commands.
     */
    public static final int MAX_LINE_LENGTH = 255;
}
