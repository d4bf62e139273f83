package com.cisco.pdm.cert.ui;

/**
 * Contains a name/value pair.
 *
 */
class NameValue
{
  /**
   * Plain holder for one name and one value. Both fields are package-visible and mutable.
   */
  String name;
  String value;

  NameValue(String name, String value)
  {
    this.name = name;
    this.value = value;
  }
}
