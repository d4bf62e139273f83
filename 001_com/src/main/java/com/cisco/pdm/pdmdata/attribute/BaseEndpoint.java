/*
 * Abstract condition group whose tag is always "endpoint", built with a null superclass argument.
 */
package com.cisco.pdm.pdmdata.attribute;

public abstract class BaseEndpoint extends ConditionGroup
{
  public final String TAG = "endpoint";

  BaseEndpoint()
  {
    super(null);
  }

  public String getTag()
  {
    return TAG;
  }

}
