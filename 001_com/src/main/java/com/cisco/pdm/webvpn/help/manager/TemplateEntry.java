/*
 * Describes one template or bookmark entry: a name and path, display flags, parameters, status
 * fields and an optional TemplateDefinition, plus the bookmark settings listed below. getState
 * derives a status code from hidden, errorMessage and path on each call rather than storing it. A
 * static registry shared by every entry maps names to TemplateDefinitions through
 * registerDefinition and findDefinition. Most string fields start as "", so their getters return
 * non-null text until a caller sets null.
 */
package com.cisco.pdm.webvpn.help.manager;

import java.util.HashMap;
import java.util.Vector;

public class TemplateEntry {
  /**
   * Status codes; getState returns only STATE_EMPTY, STATE_HAS_PATH or STATE_ERROR.
   */
  public static final int STATE_EMPTY = 0;

  public static final int STATE_HAS_PATH = 1;

  public static final int STATE_LOADED = 2;

  public static final int STATE_ERROR = 3;

  private String name;

  private String path;

  /**
   * Entries start enabled and visible but not selected.
   */
  private boolean enabled = true;

  private boolean visible = true;

  private String description = "";

  private String summary = "";

  private boolean selected = false;

  private Vector<NameValue> parameters = new Vector<NameValue>();

  private String title = "";

  /**
   * Starts null, unlike most text fields here.
   */
  private String version;

  /**
   * Starts at 0; the class only stores it.
   */
  private int count;

  private boolean hidden;

  private String errorMessage = "";

  private String oldName = "";

  private String mode = "";

  private String type = "";

  private String text = "";

  /**
   * Package-visible and static, so every entry and any class in the package share one map;
   * registering a name again replaces its definition.
   */
  static HashMap<String, TemplateDefinition> registry = new HashMap<String, TemplateDefinition>();

  /**
   * Null until setDefinition; no registry lookup happens automatically.
   */
  private TemplateDefinition definition = null;

  // Bookmark settings UrlListManager reads from and writes to the url-list XML.
  private boolean favorite = true;
  private String subtitle = "";
  private String thumbnail = "";
  private boolean smartTunnel;
  private boolean getMethod;
  private String preloadUrl = "";
  private int waitTime = -1;
  /**
   * Raw Vector; this class puts no rule on its elements.
   */
  private Vector postParams = new Vector();
  private String beforePostScript = "";
  private boolean injectedFormSubmit;
  private String loginPageUrl = "";
  private String landingPageUrl = "";
  private String preLoginPageUrl = "";
  private String controlId = "";
  private String formSubmitScript = "";

  /**
   * The path given here feeds getState and getUrl; neither argument is checked, so either may be
   * null.
   */
  public TemplateEntry(String name, String path) {
    this.name = name;
    this.path = path;
  }

  /**
   * Error outranks path: a hidden entry, or one with an error message, is STATE_ERROR even with a
   * path; otherwise "/a" gives STATE_HAS_PATH, and a null or "" path gives STATE_EMPTY.
   */
  public int getState() {
    int state = STATE_EMPTY;

    // A null error message counts as no error, the same as an empty one.
    if (hidden || (errorMessage != null && errorMessage.length() > 0)) {
      state = STATE_ERROR;
    } else if (path != null && path.length() > 0) {
      state = STATE_HAS_PATH;
    }

    return state;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setPath(String path) {
    // Changing the path can move getState between STATE_EMPTY and STATE_HAS_PATH.
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  public String getVersion() {
    return version;
  }

  public void setEnabled(boolean b) {
    // The guard only skips a redundant store; the end state equals plain assignment.
    if (enabled != b) {
      enabled = b;
    }
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setVisible(boolean b) {
    if (visible != b) {
      visible = b;
    }
  }

  public boolean isVisible() {
    return visible;
  }

  public void setDescription(String desc) {
    description = desc;
  }

  public String getDescription() {
    return description;
  }

  public void setSummary(String sum) {
    summary = sum;
  }

  public String getSummary() {
    return summary;
  }

  public void setSelected(boolean b) {
    if (selected != b) {
      selected = b;
    }
  }

  public boolean isSelected() {
    return selected;
  }

  /**
   * Keeps the caller's Vector itself, so later changes to it show up here.
   */
  public void setParameters(Vector<NameValue> para) {
    parameters = para;
  }

  public Vector<NameValue> getParameters() {
    return parameters;
  }

  public void setTitle(String str) {
    title = str;
  }

  public String getTitle() {
    return title;
  }

  public void setVersion(String s) {
    version = s;
  }

  /**
   * @return Returns the count.
   */
  public int getCount() {
    return count;
  }

  /**
   * @param count
   *          The count to set.
   */
  public void setCount(int count) {
    this.count = count;
  }

  /**
   * @return Returns the hidden.
   */
  public boolean isHidden() {
    return hidden;
  }

  /**
   * @param hidden
   *          The hidden to set.
   */
  public void setHidden(boolean hidden) {
    // Hiding an entry makes getState report STATE_ERROR.
    this.hidden = hidden;
  }

  /**
   * @return the errorMessage
   */
  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * @param errorMessage
   *          the errorMessage to set
   */
  public void setErrorMessage(String errorMessage) {
    // Any non-empty message makes getState report STATE_ERROR; "" or null clears that unless the
    // entry is hidden.
    this.errorMessage = errorMessage;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getOldName() {
    return oldName;
  }

  public void setOldName(String oldName) {
    this.oldName = oldName;
  }

  /**
   * @return the mode
   */
  public String getMode() {
    return mode;
  }

  /**
   * @param mode
   *          the mode to set
   */
  public void setMode(String mode) {
    this.mode = mode;
  }

  /**
   * @return the definition
   */
  public TemplateDefinition getDefinition() {

    return definition;
  }

  /**
   * @param definition
   *          the definition to set
   */
  public void setDefinition(TemplateDefinition definition) {
    this.definition = definition;
  }

  /**
   * @return the registry
   */
  public static HashMap<String, TemplateDefinition> getRegistry() {
    // Returns the live map, so callers can add or remove definitions directly.
    return registry;
  }

  /**
   * The key must match the name passed to registerDefinition; an unknown key yields null.
   */
  public static TemplateDefinition findDefinition(String owner) {
    return registry.get(owner);
  }

  /**
   * A null name or definition is accepted, as HashMap allows both.
   */
  public static void registerDefinition(String name, TemplateDefinition def) {
    registry.put(name, def);
  }

  /** A bookmark's url is the path it was created with. */
  public String getUrl() {
    return path;
  }

  public boolean isFavorite() {
    return favorite;
  }

  public void setFavorite(boolean favorite) {
    this.favorite = favorite;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public boolean isSmartTunnel() {
    return smartTunnel;
  }

  public void setSmartTunnel(boolean smartTunnel) {
    this.smartTunnel = smartTunnel;
  }

  public boolean isGetMethod() {
    return getMethod;
  }

  public void setGetMethod(boolean getMethod) {
    this.getMethod = getMethod;
  }

  public String getPreloadUrl() {
    return preloadUrl;
  }

  public void setPreloadUrl(String preloadUrl) {
    this.preloadUrl = preloadUrl;
  }

  /** -1 while no wait time is set. */
  public int getWaitTime() {
    return waitTime;
  }

  public void setWaitTime(int waitTime) {
    this.waitTime = waitTime;
  }

  public Vector getPostParams() {
    return postParams;
  }

  public void setPostParams(Vector postParams) {
    // Replaces the list object, as setParameters does.
    this.postParams = postParams;
  }

  public String getBeforePostScript() {
    return beforePostScript;
  }

  public void setBeforePostScript(String beforePostScript) {
    // Separate from any TemplateDefinition's before-post script; nothing here copies between them.
    this.beforePostScript = beforePostScript;
  }

  public boolean isInjectedFormSubmit() {
    return injectedFormSubmit;
  }

  public void setInjectedFormSubmit(boolean injectedFormSubmit) {
    this.injectedFormSubmit = injectedFormSubmit;
  }

  public String getLoginPageUrl() {
    return loginPageUrl;
  }

  public void setLoginPageUrl(String loginPageUrl) {
    this.loginPageUrl = loginPageUrl;
  }

  public String getLandingPageUrl() {
    return landingPageUrl;
  }

  public void setLandingPageUrl(String landingPageUrl) {
    this.landingPageUrl = landingPageUrl;
  }

  public String getPreLoginPageUrl() {
    return preLoginPageUrl;
  }

  public void setPreLoginPageUrl(String preLoginPageUrl) {
    this.preLoginPageUrl = preLoginPageUrl;
  }

  public String getControlId() {
    return controlId;
  }

  public void setControlId(String controlId) {
    this.controlId = controlId;
  }

  public void setFormSubmitScript(String formSubmitScript) {
    this.formSubmitScript = formSubmitScript;
  }
}
