/*
 * Plain pair of strings used for endpoint headers; the fields are package-visible.
 */
package com.cisco.pdm.rest.schema;

public class NameValue
{
  String name;
  String value;

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getValue()
  {
    return value;
  }

  public void setValue(String value)
  {
    this.value = value;
  }
  
}
