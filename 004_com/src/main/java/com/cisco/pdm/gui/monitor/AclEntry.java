/*
 * Holds a name, a description, a numeric id and a list name as public fields.
 */
package com.cisco.pdm.gui.monitor;

class AclEntry {
    public String name;
    public String description;
    public int id;
    public String aclName;
}
