/*
 * Mutable holder for three strings, each starting as an empty string.
 */
package com.cisco.pdm.monitor;

class StringTriple {
	public String first = "";
	public String second = "";
	public String third = "";

	public StringTriple() { }
}
