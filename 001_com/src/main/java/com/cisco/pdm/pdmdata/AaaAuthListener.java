/*
 * Holds one AAA authentication listener setting (type, name, port, redirect flag) and turns it
 * into device command lines. Each setter marks the object modified only when the new value differs
 * from the stored one. generateDelta compares the four values with a previous copy to build an
 * "aaa authentication listener" command, and generateDelete emits the matching "no" form.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class AaaAuthListener extends ConfigObject {

  public static String HTTP_SCHEME = "http";
  public static String HTTPS_SCHEME = "https";
  public static String WWW_PREFIX = "www";
  public static String HTTP_WWW = "http/www";
  /** Default port of an http listener (nat/InteractiveAuthPage preselects it; 80 = "http"/"www"). */
  public static String HTTP_PORT = "80";
  public static int MAX_PORT = 65535;
  public static int MIN_PORT = 0;

  /** Listener type. One of <b>http</b>, <b>https</b>, "http/www" */
  private String listenerType;
  /** Listener name */
  private String listenerName;
  /** Listener port */
  private String port = "0";
  /** Redirect */
  private boolean redirect;

  /*
   * Setters
   */

  public void setListenerType(String listenerType) {
    if (!bothEqual(this.listenerType, listenerType)) {
      this.listenerType = listenerType;
      setModified();
    }
  }

  public void setListenerName(String listenerName) {
    if (!bothEqual(this.listenerName, listenerName)) {
      this.listenerName = listenerName;
      setModified();
    }
  }

  public void setPort(String port) {
    if (!bothEqual(this.port, port)) {
      // A null port leaves the stored value unchanged, yet the object is still marked modified
      // because the two values compared unequal.
      if (port != null)
        this.port = port;
      setModified();
    }
  }

  public void setRedirect(boolean redirect) {
    if (this.redirect != redirect) {
      this.redirect = redirect;
      setModified();
    }
  }

  /*
   * Getters
   */

  public String getListenerType() {
    return listenerType;
  }

  public String getListenerName() {
    return listenerName;
  }

  public String getPort() {
    return port;
  }

  public boolean isRedirect() {
    return redirect;
  }

  /*
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(final Object other) {
    if (other == null || !(other instanceof AaaAuthListener))
      return false;
    AaaAuthListener that = (AaaAuthListener) other;
    // Every field takes part, so two listeners with the same key but a different port or redirect
    // flag are unequal.
    return listenerType.equals(that.listenerType) && listenerName.equals(that.listenerName) && port.equals(that.port)
        && redirect == that.redirect;
  }

  /*
   * @see com.cisco.pdm.pdmdata.model.ConfigObject#getObjectKey()
   */
  @Override
  public String getObjectKey() {
    // Type and name are joined with no separator; for example type "http" and name "inside" give
    // the key "httpinside".
    return listenerType + listenerName;
  }

  /*
   * @see com.cisco.pdm.pdmdata.model.ConfigObject#clone()
   */
  @Override
  public Object clone() {
    return (AaaAuthListener) super.clone();
  }

  /*
   * @see com.cisco.pdm.pdmdata.model.ConfigObject#generateDelete(java.util.Vector)
   */
  @Override
  public void generateDelete(final Vector vector) {
    // The delete line repeats the current port and appends " redirect" only when the flag is set.
    addLine(vector, "no aaa authentication listener " + listenerType + " " + listenerName + " port " + port
                    + (redirect ? " redirect" : ""));
  }

  /*
   * @see com.cisco.pdm.pdmdata.model.ConfigObject#generateDelta(com.cisco.pdm.pdmdata.model.ConfigObject, java.util.Vector)
   */
  @Override
  public void generateDelta(ConfigObject previous, Vector vector) {
    // parameters holds the previous values and stays all null when there is no previous object;
    // defaults holds the current ones. Both use the order type, name, port, redirect.
    String parameters[] = new String[4];
    String defaults[] = new String[4];
    if (previous != null) {
      AaaAuthListener that = (AaaAuthListener) previous;
      parameters[0] = that.listenerType;
      parameters[1] = that.listenerName;
      parameters[2] = that.port;
      parameters[3] = that.redirect ? "redirect" : "";
    }
    defaults[0] = listenerType;
    defaults[1] = listenerName;
    defaults[2] = port;
    defaults[3] = this.redirect ? "redirect" : "";
    // The fourth slot is the word "redirect" or an empty string, so an unset flag fills the last
    // placeholder with nothing.
    addArrayDeltaNoDefault(vector, parameters, defaults, "aaa authentication listener {0} {1} port {2} {3}", null);
  }

}
