/*
 * Models an "http-form" AAA server host: a start URL, an action URI, user and password parameter
 * names, a hidden parameter and an auth cookie name. Setters turn null into an empty string and
 * call setModified only when the value really changes. The add methods build multi-line values
 * joined by newlines. generateProtocolDelta compares this instance with another and appends CLI
 * lines for each differing setting to a Vector.
 */
package com.cisco.pdm.pdmdata.aaa;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpFormAuth extends AaaServerHost {
    /**
     * Longest piece addChunkedLines puts on one line, so a 300-character value becomes two lines
     * of 255 and 45 characters.
     */
    public static final int MAX_CHUNK_LENGTH = 255;

    private String url = "";
    private String actionUri = "";
    private String userParameter = "";
    private String passwordParameter = "";
    private String hiddenParameter = "";
    private String authCookieName = "";

    public HttpFormAuth(String group, String cliString) {
        super(group, "http-form", cliString);
    }

    @Override
    public boolean equals(Object obj) {
        // The superclass comparison runs first, so two instances with equal fields are still
        // unequal if the inherited state differs.
        if (!super.equals(obj))
            return false;

        if (obj == this)
            return true;

        if (!(obj instanceof HttpFormAuth))
            return false;

        HttpFormAuth o = (HttpFormAuth) obj;
        // Each field is kept non-null by its setter, so these equals calls need no null checks.
        return (url.equals(o.url)) &&
                (actionUri.equals(o.actionUri)) &&
                (userParameter.equals(o.userParameter)) &&
                (passwordParameter.equals(o.passwordParameter)) &&
                (hiddenParameter.equals(o.hiddenParameter)) &&
                (authCookieName.equals(o.authCookieName));
    }

    @Override
    protected void generateProtocolDelta(ConfigObject co, Vector ee) {
        if (!(co instanceof HttpFormAuth))
            throw new IllegalArgumentException();

        HttpFormAuth o = (HttpFormAuth) co;

        addStringDeltaSimple(ee, o.url, url, "start-url  {0}");
        appendActionUriDifferences(ee, o);
        addStringDeltaSimple(ee, o.userParameter, userParameter, "user-parameter {0}");
        addStringDeltaSimple(ee, o.passwordParameter, passwordParameter, "password-parameter " + AsdmDeviceUtils.wrapHiddenValue("{0}"));
        appendHiddenParameterDifferences(ee, o);
        addStringDeltaSimple(ee, o.authCookieName, authCookieName, "auth-cookie-name {0}");
    }

    private void appendActionUriDifferences(Vector ee, HttpFormAuth o) {
        // When the values differ, the whole action URI is removed and then written again rather
        // than changed piece by piece. If this instance's value is empty, only the "no action-uri"
        // line is added, because addChunkedLines emits nothing for an empty string.
        if (actionUri.equals(o.actionUri))
            return;
        addLine(ee, "no action-uri");
        addChunkedLines(ee, stripNewlines(actionUri), "action-uri ");
    }

    private void appendHiddenParameterDifferences(Vector ee, HttpFormAuth o) {
        // Same remove-then-rewrite approach as for the action URI; newlines from
        // addHiddenParameter are removed before chunking.
        if (hiddenParameter.equals(o.hiddenParameter))
            return;
        addLine(ee, "no hidden-parameter");
        addChunkedLines(ee, stripNewlines(hiddenParameter), "hidden-parameter ");
    }

    // Splits the value into several prefixed lines of at most MAX_CHUNK_LENGTH characters each.
    private void addChunkedLines(Vector ee, String value, String prefix) {
        String lines = "";
        // Each pass emits the first 255 characters and keeps the rest, so 600 characters give
        // lines of 255 and 255, and the last 90 are left for the check below.
        for (String chunk; value.length() > MAX_CHUNK_LENGTH; value = value.substring(MAX_CHUNK_LENGTH, value.length())) {
            chunk = value.substring(0, MAX_CHUNK_LENGTH);
            addLine(ee, prefix + chunk);
        }
        // Exactly 510 characters gives one loop pass, and the remaining 255 characters are emitted
        // here, for two lines; an empty value emits none.
        if (value.length() > 0)
            addLine(ee, prefix + value);
    }

    private String stripNewlines(String data) {
        Object pattern = null;
        // Only "\n" is removed; any "\r" stays in the result.
        Matcher matcher = Pattern.compile("\\n").matcher(data);
        String updated = matcher.replaceAll("");
        return updated;
    }

    @Override
    protected AaaServerHost createServer(String group, String cliString) {
        return new HttpFormAuth(group, cliString);
    }

    public static final String buildUrl(String scheme, String hostAndPath) {
        return new String(scheme + "://" + hostAndPath);
    }

    /**
     * Unlike setUrl, there is no null handling, so string concatenation turns a null scheme into
     * the text "null".
     */
    public void setSchemeAndHost(String scheme, String host) {
        String tmpScheme = scheme + "://" + host;
        if (!url.equals(tmpScheme)) {
            url = tmpScheme;
            setModified();
        }
    }

    public void setUrl(String val) {
        if (val == null)
            val = "";

        if (!this.url.equals(val)) {
            this.url = val;
            setModified();
        }
    }

    public String getHostAndPath() {
        int index = url.indexOf("//");
        if (index == -1)
            return url;
        else
            return url.substring(index + 2);
    }

    public String getScheme() {
        int index = url.indexOf(':');
        if (index != -1)
            return url.substring(0, index);
        else
            return "";
    }

    /**
     * Appends with a newline separator and does not call setModified, unlike setActionUri.
     */
    public void addActionUri(String uri) {
        if (actionUri.length() == 0) {
            actionUri = uri;
        } else {
            actionUri += "\n";
            actionUri += uri;
        }
    }

    public void setActionUri(String val) {
        if (val == null)
            val = "";
        if (!this.actionUri.equals(val)) {
            this.actionUri = val;
            setModified();
        }
    }

    public String getActionUri() {
        return actionUri;
    }

    public void setUserParameter(String val) {
        if (val == null)
            val = "";
        if (!this.userParameter.equals(val)) {
            this.userParameter = val;
            setModified();
        }
    }

    public String getUserParameter() {
        return userParameter;
    }

    public void setPasswordParameter(String val) {
        if (val == null)
            val = "";
        if (!this.passwordParameter.equals(val)) {
            this.passwordParameter = val;
            setModified();
        }
    }

    public String getPasswordParameter() {
        return passwordParameter;
    }

    /**
     * Joins values the same way as addActionUri and also does not call setModified.
     */
    public void addHiddenParameter(String param) {
        if (hiddenParameter.length() == 0) {
            hiddenParameter = param;
        } else {
            hiddenParameter += "\n";
            hiddenParameter += param;
        }
    }

    public void setHiddenParameter(String val) {
        if (val == null)
            val = "";
        if (!this.hiddenParameter.equals(val)) {
            this.hiddenParameter = val;
            setModified();
        }
    }

    public String getHiddenParameter() {
        return hiddenParameter;
    }

    public void setAuthCookieName(String val) {
        if (val == null)
            val = "";
        if (!this.authCookieName.equals(val)) {
            this.authCookieName = val;
            setModified();
        }
    }

    public String getAuthCookieName() {
        return authCookieName;
    }
}
