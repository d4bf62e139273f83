/*
 * Records one list value with an action code of none, add or remove, which ParamListConfig sets
 * from how the value is shared among the params it edits together and later reads back to rewrite
 * them.
 */
package com.cisco.idscommon.data.sigConfig;

import com.cisco.idscommon.data.base.IDSObject;

public class ListEntry
    extends IDSObject
{
    public static final int ACTION_NONE = 0;
    public static final int ACTION_ADD = 1;
    public static final int ACTION_REMOVE = 2;

    protected int action;
    protected String value;

    /**
     * The parent goes to IDSObject; action is meant to be one of the three ACTION constants, and
     * the constructor accepts any int.
     */
    public ListEntry(IDSObject parent, int action, String value)
    {
        super(parent);
        this.action = action;
        this.value = value;
    }

    /**
     * Equal when the actions match and the values match, with two null values counting as equal;
     * the parent is not compared.
     */
    public boolean equals(Object obj)
    {
        if (obj != null && obj instanceof ListEntry) {

            ListEntry other = (ListEntry) obj;
            if (!(this.action == other.action
                && (this.value == null ? other.value == null : this.value.equals(other.value)))) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public int getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * The value doubles as the key, so ParamListConfig stores each distinct value once.
     */
    public String getObjectKey() {
        return value;
    }

    public void generateDelete()
    {
    }
        
    public void generateDelta(IDSObject base) 
    {
    }
}
