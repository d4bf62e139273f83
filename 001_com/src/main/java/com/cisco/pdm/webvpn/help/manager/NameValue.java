/*
 * Mutable pair of a name and a value string, used as the parameter type by TemplateDefinition and
 * TemplateEntry.
 */
package com.cisco.pdm.webvpn.help.manager;

public class NameValue {
  private String name;

  private String value;

  public NameValue(String name2, String value2) {
    name = name2;
    value = value2;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
