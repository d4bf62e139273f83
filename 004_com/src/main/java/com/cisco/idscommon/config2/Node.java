/*
 * Holds an immutable key and value pair plus a parent link, which stays null until package code
 * calls setParent.
 */
package com.cisco.idscommon.config2;

public class Node
{
	private String key = null, value = null;
	private Node parent = null;
	
	public Node( String key, String value )
	{
		this.key = key;
		this.value = value;
	}
	
	public String getKey() { return key; }
	public String getValue() { return value; }
	
	void setParent( Node parent ) { this.parent = parent; }
	public Node getParent() { return parent; }
}
