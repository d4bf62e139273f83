package com.cisco.pdm.monitor2;

/**
 * Base of every monitor. Each instance gets an id and a one-way completion flag that no method
 * resets.
 */
public abstract class TrackedItem
{
    private long id = 0;
    private boolean done = false;
    private static long nextId = 1;

    public static char separator = '|';
    public static String empty = "";

    public TrackedItem()
    {
        // Ids start at 1 and rise by one for each instance created, so 0 never identifies a
        // constructed item.
        id = nextId++;    
    }

    public long getId()
    {
        return id;
    }

    /**
     * <p>Indicates whether this item has been marked complete.</p>
     */

    public boolean isComplete()
    {
        return done;
    }

    /**
     * <p>Marks this item as being done.</p>
     */

    public void markComplete()
    {
        done = true;
    }

    /**
     * <p>Marks this item complete.</p>
     */
    public void finish()
    {
        markComplete();
    }

    /**
     * <p>Convert this item into a string description.</p>
     */

    public String describe(boolean forLongTips)
    {
        return "";
    }

    /**
     * <p>Indicates that a subclass does or does not accept a child 
     * monitor of type TrackedItem.</p>
     */

    public boolean acceptsChild(TrackedItem m)
    {        
        return false;
    }

    private TrackedItem parent = null;

    /** 
     * Returns the parent set in a monitor, or null. 
     */

    public TrackedItem getParent()
    {
        return parent;   
    }

    /**
     * Sets the parent for a given monitor.
     */

    public void setParent(TrackedItem parent)
    {
        this.parent = parent;
    }
}
