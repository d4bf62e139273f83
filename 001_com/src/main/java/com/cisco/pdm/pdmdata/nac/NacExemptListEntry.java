/*
 * Represents one exempt-list entry of a NAC framework policy: an OS list name, an enabled flag and
 * an optional filter, keyed by the list name. generateDelta writes the full "exempt-list os ..."
 * command whenever the entry differs from the previous one, and generateDelete writes its "no"
 * form. Names containing a space are wrapped in double quotes. Equality matches the name exactly
 * but the filter without regard to case.
 */
package com.cisco.pdm.pdmdata.nac;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Locale;
import java.util.Vector;

public class NacExemptListEntry extends ConfigObject {

  private String listName;

  private boolean enabled;

  private String filter;

  private String commandPrefix = "exempt-list os ";

  public static final String[] OS_NAMES = new String[] { "ASA5505", "Linux", "Mac OS X", "Solaris", "VPN 3002",
      "WinNT" };

  public NacExemptListEntry() {
    listName = "";
    enabled = false;
    filter = "";
  }

  public NacExemptListEntry(String name, boolean value, String newFilter) {
    this();
    listName = name;
    enabled = value;
    filter = newFilter;
  }

  public boolean equals(Object o) {
    if (o == null || !(o instanceof NacExemptListEntry)) {
      return false;
    }

    NacExemptListEntry another = (NacExemptListEntry) o;
    // Filters are compared case-insensitively, so "ACL1" matches "acl1".
    return (listName.equals(another.listName) && enabled == another.enabled && filter.equalsIgnoreCase(another.filter));
  }

  /**
   * The enabled flag is left out, and the filter is lower-cased with Locale.ROOT, so entries that
   * are equal under equals always share a hash code.
   */
  public int hashCode() {
    int hashCode = 0;

    hashCode += listName.hashCode();
    hashCode += filter.toLowerCase(Locale.ROOT).hashCode();

    return hashCode;
  }

  public String getObjectKey() {
    return getListName();
  }

  public void generateDelete(Vector deletes) {
    this.appendLine(deletes, "no " + commandPrefix + quoteIfSpaced(listName));
  }

  public void generateDelta(ConfigObject previous, Vector deltas) {
    // A null previous entry makes equals return false, so a new entry always emits its command.
    if (equals((NacExemptListEntry) previous)) {
      return;
    }

    this.appendLine(deltas, buildCommand());
  }

  /**
   * For example, name "Mac OS X", filter "acl1" and disabled give: exempt-list os "Mac OS X"
   * filter acl1 disable.
   */
  private String buildCommand() {
    String s = commandPrefix + quoteIfSpaced(listName);

    if (filter.length() > 0) {
      s += " filter " + filter;
    }

    if (!this.isEnabled()) {
      s += " disable";
    }

    return s;
  }

  protected static String quoteIfSpaced(String name) {
    String rv = name;

    if (name.indexOf(' ') != -1) {
      rv = '"' + name + '"';
    }

    return rv;
  }

  //SETTERS AND GETTERS
  public String getListName() {
    return this.listName;
  }

  public void setListName(String value) {
    // Rejecting null keeps equals, hashCode and buildCommand able to call methods on the name
    // without a null check.
    if (value == null) {
      throw new NullPointerException();
    }

    if (!this.listName.equals(value)) {
      this.listName = value;
      this.setModified();
    }
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    if (this.enabled != enabled) {
      this.enabled = enabled;
      this.setModified();
    }
  }

  public String getFilter() {
    return this.filter;
  }

  public void setFilter(String value) {
    if (value == null) {
      throw new NullPointerException();
    }

    if (!this.filter.equals(value)) {
      this.filter = value;
      this.setModified();
    }
  }
}
