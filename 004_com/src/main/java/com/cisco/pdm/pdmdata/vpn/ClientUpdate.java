package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * Implement worker class for client-update command collecting data on
 * single rule entry.
 */
public class ClientUpdate extends ValidatorBase
{
    private String type = "";
    private String revNums = "";
    private String url = "";

    /**
     * Constructor introduce ClientUpdate class setting additional
     * parameters to define client update behavior.
     */
    public ClientUpdate(String type, String revNums, String url)
    {
	// A type is required, and a null or empty one is rejected. revNums and url are stored as
	// given.
	if (type == null || type.length() <= 0)
	    throw new IllegalArgumentException();
	this.type = type;
	this.revNums = revNums;
	this.url = url;
    }

    /**
     * Getter returning type property of ClientUpdate worker class.
     */
    public String getType()
    {
	return type;
    }

    /**
     * Setter setting type property of ClientUpdate worker class.
     */
    public void setType(String type)
    {
	// Returns early on an equal value, so the modified flag propagates only on a real change. The
	// other setters follow the same rule.
	if (this.type.equals(type))
	    return;
	this.type = type;
	propagateModified();
    }

    /**
     * Getter returning revNums property of ClientUpdate worker class.
     */
    public String getRevNums()
    {
	return revNums;
    }

    /**
     * Setter setting revNums property of ClientUpdate worker class.
     */
    public void setRevNums(String revNums)
    {
	if (this.revNums.equals(revNums))
	    return;
	this.revNums = revNums;
	propagateModified();
    }

    /**
     * Getter returning url property of ClientUpdate class bean.
     */
    public String getUrl()
    {
	return url;
    }

    /**
     * Setter setting url property of ClientUpdate class bean.
     */
    public void setUrl(String url)
    {
	if (this.url.equals(url))
	    return;
	this.url = url;
	propagateModified();
    }

    /**
     * Method returns true only if object has all properties filled.
     */
    public boolean isComplete()
    {
	// All three properties must be non-empty.
	return type.length() > 0 && revNums.length() > 0 && url.length() > 0;
    }

    private String toCommandString()
    {
	// Type "a", url "b" and rev-nums "1" give "client-update type a url b rev-nums 1".
	return
	    "client-update type " + type + " " +
	    "url " + url + " " +
	    "rev-nums " + revNums;
    }

    /**
     * Extract key for this ClientUpdate object.
     *  
     * @return String key.
     */
    public String getObjectKey()
    {
	// The key is the full command, so changing any property changes the key.
	return toCommandString();
    }

    /**
     * Method returns true only if both object have to strings with
     * identical text.
     */
    public boolean equals(Object obj)
    {
	if (obj == null || !(obj instanceof ClientUpdate))
	    return false;
	ClientUpdate u = (ClientUpdate)obj;
	return 
	    type.equals(u.getType()) &&
	    url.equals(u.getUrl()) &&
	    revNums.equals(u.getRevNums());
    }

    /**
     * Method prepare list with no command for removing object of this
     * type.
     */
    public void collectChanges(Vector result)
    {
 	// Removal repeats the whole command with a "no " prefix.
 	addNewMessage(result, "no " + toCommandString());
    }

    /**
     * Method check if object is identical with given one.  If not,
     * the command for this object is added to given result list.
     */
    public void diffAgainst(ValidatorBase obj, Vector result)
    {
	// With no counterpart, or with one that differs in any property, the full command is emitted.
	// An equal counterpart emits nothing.
	if (obj != null && !(obj instanceof ClientUpdate))
	    throw new IllegalArgumentException();
	
	if (obj == null) {
	    addNewMessage(result, toCommandString());
	} else {
	    // If not equal only create message
	    if (!equals(obj))
		addNewMessage(result, toCommandString());
	}
    }
}
