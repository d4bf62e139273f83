package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Collection;
import java.util.Vector;

/**
 * The SVC enable flag, plus the SvcImage entries held by the TokenComparator parent.
 */
public class SvcConfig extends TokenComparator {

    public static final String SVC_IMAGE_KEYWORD = "svc image";
    public static final boolean DEFAULT_SVC_ENABLED = false;

    private boolean enabled = DEFAULT_SVC_ENABLED;

    public SvcConfig (ValidatorBase parent) {
        super(parent);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean newStatus) {
        if (enabled != newStatus) {
            enabled = newStatus;
            propagateModified();
        }
    }

    /**
        * Adds the <code>SvcImage</code> to the collection.
        *
        * @param   svc the <code>SvcImage</code> object.
        * @return  <code> ValidatorBase</code> displaced by the
        *          addition or <code> null</code> if there was no entry
        */
    public ModelElement addEntry(SvcImage svc) {
        if (svc == null || !(svc instanceof SvcImage))
            throw new IllegalArgumentException();
        else
             return super.add(svc);
    }

    /**
     * Removes <code> SvcImage</code> object from the collection.
     * @param  svc  an <code> Object</code>.
     */
    public void removeEntry(SvcImage svc) {
        if (svc != null)  {
             // Removal is by object key, so any entry with the same key is removed, not only this
             // instance.
             super.remove2(svc.getObjectKey());
        }
    }

    /**
     *  Checks if the collection has given <code>SvcImage</code> entry.
     *
     *  @param   svc <code>SvcImage</code> to search for
     *  @return  <code>true</code> if the given <code>SvcImage</code> is in the
     *          the collection, <code> false</code> otherwise
     *
     */

    public boolean containsEntry(SvcImage svc) {
        // A null svc throws NullPointerException here.
        return containsKey(svc.getObjectKey());
    }

    /**
     *  Checks if the collection contains  entry having given key.
     *
     *  @param   key  object key to search for
     *  @return  <code> true</code> if entry with given key is in the
     *           collection, <code> false</code> otherwise
     */
    public boolean containsKey2(String key) {
        return containsKey(key);
    }

    /**
     * Check if collection contains SvcImage with given name.
     * @param  name  image name
     * @return  <code> true</code> if SvcImage with
     *             given name is in the collection
     */
    public boolean containsName(String name) {
        // Linear scan by getName(); the cast assumes every entry is an SvcImage.
        for (SvcImage svc : (Collection<SvcImage>) values()) {
            if (svc.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends SvcImage to the collection.
     * @param  svc  <code> SvcImage</code> to append
     */

    public void appendEntry(SvcImage svc) {
        addEntry(svc);
   }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof SvcConfig)) {
            return false;
        }
        SvcConfig svc = (SvcConfig)obj;
        // Equal only when the enable flags match and the parent finds the same entries.
        return enabled == svc.isEnabled() && super.equals(obj);
    }

    public void collectChanges(Vector msg) {
        setObjectName("webvpn");
        // "no svc enable" is written before the parent emits removals for the images.
        addNewMessage(msg, "no svc enable");
        super.collectChanges(msg);
    }

    public void diffAgainst(ValidatorBase vb, Vector msg) {
        if (vb != null && !(vb instanceof SvcConfig)) {
            throw new IllegalArgumentException();
        }
        setObjectName("webvpn");
        SvcConfig svc = (SvcConfig)vb;
        // vb is the previous SVC configuration or
        // null if the object was never committed before
        if (vb == null) {
            if (enabled)
                addNewMessage(msg, "svc enable");
        } else if (enabled != svc.isEnabled()) {
            if (isEnabled()) {
                addMessage(msg, "svc enable");
            } else {
                addMessage(msg, "no svc enable");
            }
        }
        // Image entries are diffed by the parent after the enable line, for a null baseline as
        // well.
        super.diffAgainst(vb, msg);
    }
}
