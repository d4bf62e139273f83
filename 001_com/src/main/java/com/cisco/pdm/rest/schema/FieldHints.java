/*
 * Plain bean pairing a key with a display label and a hint text, all strings with no defaults or
 * checks.
 */
package com.cisco.pdm.rest.schema;

public class FieldHints {
  private String key;
  private String label;
  private String hint;

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getHint() {
    return hint;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }
}
