/*
 * Holds a reference string and an optional alias, which stays null unless set; either constructor
 * may be used.
 */
package com.cisco.pdm.rest.schema;

public class Reference {
  private String ref;
  private String alias = null;

  public String getRef() {
    return ref;
  }

  public void setRef(String ref) {
    this.ref = ref;
  }

  public String getAlias() {
    return alias;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  public Reference(String ref) {
    this.ref = ref;
  }

  public Reference() {

  }

}
