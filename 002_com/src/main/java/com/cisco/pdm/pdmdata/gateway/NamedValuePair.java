/*
 * Pairs a key and a value, each exposed as a name and a numeric id.
 */
package com.cisco.pdm.pdmdata.gateway;

public interface NamedValuePair
{
 public String getKeyName();
 public long getKeyId();
 public String getValueName();
 public long getValueId();
}
