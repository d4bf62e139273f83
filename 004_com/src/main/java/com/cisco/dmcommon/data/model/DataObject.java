package com.cisco.dmcommon.data.model;

import com.cisco.pdm.pdmdata.collection.ModelElement;

/**
 * Base class of the Data Model objects, keeping a modified flag and a link to the parent object.
 */
public abstract class DataObject implements Cloneable, ModelElement
{
    /**
     * Cleared only by resetModified(); propagateModified() and setModified() only ever set it to
     * true.
     */
    private boolean modified = false;
    private DataObject parent = null;

    // constructors
    public DataObject()
    {
    }

    public DataObject(DataObject parent)
    {
        this.parent = parent;
    }

    // Accessors
    /**
     * Returns a string representation of this object.
     */
    public String toString()
    {
        return this.getClass().toString();
    }

    /**
     * Returns true if this element has been marked as modified since the last time that the method resetModified()
     * was invoked.
     */
    public boolean isModified()
    {
        return modified;
    }

    /**
     * Sets the modified state of this node to true. Invokes propagateModified() on the parent of this object if the
     * parent is not already modified.
     */
    public void propagateModified()
    {
        if(!modified)
        {
            modified = true;
        }
        // The climb stops at the first parent already marked. A parent marked through
        // setModified() therefore blocks the walk, and its own ancestors stay unmarked.
        if((parent != null) && !parent.isModified())
        {
            parent.propagateModified();
        }
    }

    /**
     * Sets the modified state of this node to true. Does not propagate to the parent.
     */
    public void setModified()
    {
        if(!modified)
        {
            modified = true;
        }
    }

    /**
     * Returns the root parent of this element.
     */
    public DataObject getRoot()
    {
        // Recurses along parent links, so a cycle among parents would recurse without end.
        if(parent == null)
            return this;
        else
            return parent.getRoot();
    }

    /**
     * Returns the parent of this data object.
     */
    public DataObject getParent2()
    {
        return parent;
    }

    /**
     * Sets the parent of this data object.
     */
    public void setParent2(DataObject parent)
    {
        this.parent = parent;
    }

    /**
     * Returns a unique string identifying this element such that it can be used as a display key.
     */
    public String getObjectKey()
    {
        return this.getClass().toString();
    }

    /**
     * Tests this object for equality to another. Does nothing and always returns true. Subclasses should override this
     * method if necessary to perform the function.
     */
    public boolean equals(Object anObject)
    {
        return true;
    }

    /**
     * Clones this object and returns the clone, or null if cloning is not supported.
     */
    public Object clone()
    {
        try
        {
            // Object.clone() copies fields shallowly: the clone shares this object's parent and
            // keeps its modified flag. Subclasses repair such references in updateReferences().
            return (DataObject) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // This class implements Cloneable, so Object.clone() does not throw when reached
            // through here.
            return null;
        }
    }

    /************************************************************************************************
     * Allows a model element to react to being cloned by updating its internal references so that they are correct
     * in the context of the clone. Does nothing by default.
     ***********************************************************************************************/
    public void updateReferences()
    {
    }

    /**
     * Sets the modified state of this node to false.
     */
    public void resetModified()
    {
        // Clears this node only; parent and child flags are left as they are.
        modified = false;
    }
}
