/*
 * Holds seven public string fields, each starting as an empty string, never null.
 */
package com.cisco.pdm.monitor;

class ProfileFields {
	public String first = "";
	public String second = "";
	public String third = "";
	public String fourth = "";
	public String fifth = "";
	public String sixth = "";
	public String seventh = "";

	public ProfileFields() {
	}
}
