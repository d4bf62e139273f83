package com.cisco.pdm.pdmdata.classmatch;

/**
 * Builds class maps from a name and match mode, and reports which map type it builds.
 */
public interface ClassMapFactory
{
	public ClassMap createClassMap(String name, boolean matchAll);
	public String getMapType();
}
