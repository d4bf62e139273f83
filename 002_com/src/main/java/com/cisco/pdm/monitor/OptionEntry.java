/*
 * Mutable key, value and comment strings, each starting out empty.
 */
package com.cisco.pdm.monitor;

class OptionEntry {
    public String key = "";
    public String value = "";
    public String comment = "";

    public OptionEntry() {
	    super();
	}
	
}
