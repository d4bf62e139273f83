/*
 * Holds the settings of an HTTP-form authentication host and turns differences between two hosts
 * into command lines. The six string fields start empty, and each setter calls propagateModified
 * only when the value actually changes. Action URIs and hidden parameters can hold several values
 * joined by newlines through their add methods. applyProtocolSettings compares another host with
 * this one field by field in a fixed order. The two multi-valued fields are emitted as a "no"
 * command followed by the current value, with newlines removed and cut into pieces of at most 255
 * characters.
 */
package com.cisco.pdm.pdmdata.auth;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpFormAuthServer extends AaaServerHost {
  private String startUrl = "";

  /**
   * Can hold several URIs joined by line feeds, built up by addActionUri.
   */
  private String actionUri = "";

  private String userParameter = "";

  private String passwordParameter = "";

  /**
   * Can hold several parameters joined by line feeds, built up by addHiddenParameter.
   */
  private String hiddenParameter = "";

  private String authCookieName = "";

  public static final int MAX_SEGMENT_LENGTH = 255;

  public HttpFormAuthServer(String addressFamily, String hostname) {
    super(addressFamily, "http-form", hostname);
  }

  /**
   * super.equals must pass first; then all six string fields must match exactly.
   */
  public boolean equals(Object element) {
    if (!super.equals(element)) {
      return false;
    }
    if (element == this) {
      return true;
    }
    if (!(element instanceof HttpFormAuthServer)) {
      return false;
    }
    HttpFormAuthServer elementCast = (HttpFormAuthServer) element;
    return startUrl.equals(elementCast.startUrl) && actionUri.equals(elementCast.actionUri)
        && userParameter.equals(elementCast.userParameter)
        && passwordParameter.equals(elementCast.passwordParameter)
        && hiddenParameter.equals(elementCast.hiddenParameter)
        && authCookieName.equals(elementCast.authCookieName);
  }

  /**
   * Messages are added in the order of the calls below, so the commands follow that order; a base
   * of any other type throws IllegalArgumentException.
   */
  protected void applyProtocolSettings(ValidatorBase base, Vector messages) {
    if (!(base instanceof HttpFormAuthServer)) {
      throw new IllegalArgumentException();
    }
    HttpFormAuthServer elementCast = (HttpFormAuthServer) base;
    compareStringsDefaultMsg(messages, elementCast.startUrl, startUrl, "start-url  {0}");
    collectActionUriDifferences(messages, elementCast);
    compareStringsDefaultMsg(messages, elementCast.userParameter, userParameter,
        "user-parameter {0}");
    compareStringsDefaultMsg(messages, elementCast.passwordParameter, passwordParameter,
        "password-parameter {0}");
    collectHiddenParameterDifferences(messages, elementCast);
    compareStringsDefaultMsg(messages, elementCast.authCookieName, authCookieName,
        "auth-cookie-name {0}");
  }

  private void collectActionUriDifferences(Vector messages, HttpFormAuthServer http) {
    if (actionUri.equals(http.actionUri)) {
      return;
    }
    // The removal is emitted before the value, so the old list is cleared and then the whole
    // current list is written.
    addMessage(messages, "no action-uri");
    // Removing newlines joins the values with no separator, so "a\nb" becomes "ab" before
    // wrapping.
    String base = stripNewlines(actionUri);
    addWrappedLines(messages, base, "action-uri ");
  }

  private void collectHiddenParameterDifferences(Vector messages, HttpFormAuthServer http) {
    if (hiddenParameter.equals(http.hiddenParameter)) {
      return;
    }
    addMessage(messages, "no hidden-parameter");
    String base = stripNewlines(hiddenParameter);
    addWrappedLines(messages, base, "hidden-parameter ");
  }

  // splits a long value into several commands of at most MAX_SEGMENT_LENGTH characters
  private void addWrappedLines(Vector messages, String value, String commandText) {
    String remaining = value;
    String line = "";
    // Example: a 600-character value gives pieces of 255, 255 and 90 characters, each prefixed
    // with commandText; exactly 255 characters gives one line, and an empty value adds nothing.
    while (remaining.length() > MAX_SEGMENT_LENGTH) {
      line = remaining.substring(0, MAX_SEGMENT_LENGTH);
      addMessage(messages, commandText + line);
      remaining = remaining.substring(MAX_SEGMENT_LENGTH, remaining.length());
    }
    if (remaining.length() > 0) {
      addMessage(messages, commandText + remaining);
    }
  }

  private String stripNewlines(String value) {
    Pattern pattern = null;
    // Removes only line feeds; carriage returns stay in the value.
    pattern = Pattern.compile("\\n");
    Matcher matcher = pattern.matcher(value);
    return matcher.replaceAll("");
  }

  /**
   * Returns a fresh instance of this subclass with the given address type and host name; its form
   * fields keep their empty defaults.
   */
  protected AaaServerHost createHost(String ipType, String hostname) {
    return new HttpFormAuthServer(ipType, hostname);
  }

  public void setStartUrlParts(String scheme, String hostAndPath) {
    String url = scheme + "://" + hostAndPath;
    if (!startUrl.equals(url)) {
      startUrl = url;
      propagateModified();
    }
  }

  public void setStartUrl(String url) {
    if (!startUrl.equals(url)) {
      startUrl = url;
      propagateModified();
    }
  }

  public String getHostAndPath() {
    int index = startUrl.indexOf("//");
    if (index == -1) {
      return startUrl;
    }
    return startUrl.substring(index + 2);
  }

  public String getScheme() {
    String scheme = "";
    int index = startUrl.indexOf(':');
    if (index != -1) {
      scheme = startUrl.substring(0, index);
    }
    return scheme;
  }

  /**
   * Adds a newline separator only when a value is already present; unlike setActionUri, it does
   * not call propagateModified.
   */
  public void addActionUri(String newActionUri) {
    if (actionUri.length() == 0) {
      actionUri = newActionUri;
    } else {
      actionUri = actionUri + "\n";
      actionUri = actionUri + newActionUri;
    }
  }

  public void setActionUri(String actionUri2) {
    if (!actionUri.equals(actionUri2)) {
      actionUri = actionUri2;
      propagateModified();
    }
  }

  public String getActionUri() {
    return actionUri;
  }

  public void setUserParameter(String newUserParameter) {
    if (!userParameter.equals(newUserParameter)) {
      userParameter = newUserParameter;
      propagateModified();
    }
  }

  public String getUserParameter() {
    return userParameter;
  }

  public void setPasswordParameter(String newPasswordParameter) {
    if (!passwordParameter.equals(newPasswordParameter)) {
      passwordParameter = newPasswordParameter;
      propagateModified();
    }
  }

  public String getPasswordParameter() {
    return passwordParameter;
  }

  /**
   * Joins values the same way as addActionUri and, like it, does not call propagateModified.
   */
  public void addHiddenParameter(String newHiddenParameter) {
    if (hiddenParameter.length() == 0) {
      hiddenParameter = newHiddenParameter;
    } else {
      hiddenParameter = hiddenParameter + "\n";
      hiddenParameter = hiddenParameter + newHiddenParameter;
    }
  }

  public void setHiddenParameter(String hiddenParameter2) {
    if (!hiddenParameter.equals(hiddenParameter2)) {
      hiddenParameter = hiddenParameter2;
      propagateModified();
    }
  }

  public String getHiddenParameter() {
    return hiddenParameter;
  }

  public void setAuthCookieName(String newAuthCookieName) {
    if (!authCookieName.equals(newAuthCookieName)) {
      authCookieName = newAuthCookieName;
      propagateModified();
    }
  }

  public String getAuthCookieName() {
    return authCookieName;
  }

  public static final String buildUrl(String scheme, String hostAndPath) {
    return new String(scheme + "://" + hostAndPath);
  }
}
