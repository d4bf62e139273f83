/*
 * String attribute fixed to category "endpoint.os" and key "servicepack".
 */
package com.cisco.pdm.pdmdata.attribute;

import org.jdom.Element;

public class ServicePackAttribute extends StringAttribute
{
  public ServicePackAttribute(String servicePack)
  {
    super("endpoint.os", "servicepack");
    this.setValue(servicePack);
  }

  ServicePackAttribute (Element el)
  {
    super (el);
  }
  
  @Override
  public String getObjectKey()
  {
    // The value must be set, or calling toString on null throws.
    return getValue().toString();
  }
}
