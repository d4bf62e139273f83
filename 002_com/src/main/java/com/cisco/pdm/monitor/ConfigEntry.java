/*
 * Plain record pairing a name and value with an index and description.
 */
package com.cisco.pdm.monitor;

class ConfigEntry
{
	public String name;

	public String value;
	public int index;
	public String description;
}
