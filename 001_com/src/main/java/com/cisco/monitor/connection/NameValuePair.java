/*
 * Holds a key/value pair split from a response line, plus a separately set label.
 */
package com.cisco.monitor.connection;

class NameValuePair {
  private String value = "";
  private String label = "";
  private String key = "";
  
  public NameValuePair() {
  }
  
  public void parse(String response) {
    // Splits at the first space: "cpu 42 %" gives key "cpu" and value "42 %"; with no space,
    // indexOf is -1 and substring throws.
    int index = response.indexOf(' ');
    key = response.substring(0, index);
    value = response.substring(index+1, response.length());
  }
  
  public void setLabel(String label) {
    this.label = label;
  }
  
  public void setKey(String key) {
    this.key = key;
  }
  
  public String getValue() {
    return value;
  }
  
  public String getLabel() {
    return label;
  }
  
  public String getKey() {
    return key;
  }
  
}
