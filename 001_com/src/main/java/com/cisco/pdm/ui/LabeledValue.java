package com.cisco.pdm.ui;

/**
 * Plain holder of name, value and type strings; all start null and the setters store whatever they
 * receive.
 */
class LabeledValue {

  String name;
  String value;
  String type;

  /**
   * Returns the name.
   * @return String
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the value.
   * @return String
   */
  public String getValue() {
    return value;
  }

  /**
   * Sets the name.
   * @param name The name to set
   */
  public void setName(String name) { 
    this.name = name;
  }

  /**
   * Sets the value.
   * @param value The value to set
   */
  public void setValue(String value) {
    this.value = value;
  }
  
  public void setType (String type) {
      this.type = type;
  }

  public String getType () {
      return type;
  }

}
