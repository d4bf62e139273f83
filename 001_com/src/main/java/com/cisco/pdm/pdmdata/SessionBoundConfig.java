/*
 * Base for configuration objects bound to a ConfigNode that is kept as their session; subclasses
 * supply their child objects. Deletion asks the node's parent about removing the node rather than
 * writing output lines. Name access is handed to StringConfigItem or UriReference when this object
 * is one of those; otherwise getName returns null and setName does nothing.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.schema.ConfigNode;

import java.util.Vector;

public abstract class SessionBoundConfig extends ConfigObject {

  private ConfigNode  session;

  public SessionBoundConfig(ConfigNode n) {
    session = n;
  }

  public ConfigNode getSession() {
    return session;
  }

  public void setSession(ConfigNode session) {
    this.session = session;
  }

  public abstract Vector<SessionBoundConfig> getChildren();

  public void generateDelete(Vector<ConfigSetting> output) {

    ConfigNode parent = getSession().getParent();
    // A root node without a parent is skipped.
    if (parent != null) {
      parent.canRemove(getSession());
    }
  }

  /**
   * Get name based on type
   */
  public String getName( ){
    String name =null;
    if( this instanceof StringConfigItem ){
      name = ((StringConfigItem)this).getName();
    }else if( this instanceof UriReference ){
      name = ((UriReference)this).getName();
    }
    return name;
  }

  /**
   * Set the name based on the type
   */
  public void setName( String name ){
    if( this instanceof StringConfigItem ){
       ((StringConfigItem)this).setName(name);
    }else if( this instanceof UriReference ){
      ((UriReference)this).setName(name);
    }
  }

  /**
   * Get the name of the session, or an empty string if there is none.
   */
  public String getSessionDescription() {
    if ( this.session != null ) {
      return this.session.getName();
    }
    // An empty string, not null, is returned when no session is attached.
    return "";
  }
}
