/*
 * Models a device's boot settings: a boot config URL, an asdmImage URL and an ordered list of at
 * most MAX_ENTRIES boot system URLs kept in the nested BootSystemList. Setters and list edits call
 * propagateModified only when something actually changes. diffAgainst turns the difference from a
 * previous BootSettings into "boot system" and "no boot system" command lines collected in a
 * Vector. clone copies the list and attaches it to the copy, and each object registers a
 * UrlErrorFilter through setOrigin.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import java.util.Vector;

public class BootSettings extends ValidatorBase {
    /**
     * Only BootSystemList.addEntry enforces this cap, throwing IllegalArgumentException once four
     * entries exist; insertEntry and setEntry do not check it.
     */
    public static final int MAX_ENTRIES = 4;
    
    private String bootConfig = "";
    private String asdmImage = "";
    /**
     * Created with this object as its parent; clone re-parents the copy's list through setParent2.
     */
    private BootSystemList bootSystems = new BootSystemList(this);
    private UrlErrorFilter validator;
    
    public BootSettings(ValidatorBase listParent) {
	super(listParent);
	validator = new UrlErrorFilter();
	setOrigin(validator);
    }

    public String getBootConfig() {
	return bootConfig;
    }
    
    /**
     * The null-safe comparison means setting the same URL again leaves the modified state
     * untouched.
     */
    public void setBootConfig(String url) {
	if (!equalsNullSafe(this.bootConfig, url)) {
	    this.bootConfig = url;
	    propagateModified();
	}
    }
    
    public String getAsdmImage() {
	return asdmImage;
    }
    
    public void setAsdmImage(String url) {
	if (!equalsNullSafe(this.asdmImage, url)) {
	    this.asdmImage = url;
	    propagateModified();
	}
    }
    
    public Vector getBootSystems() {
	return bootSystems.getEntries();
    }
    
    /**
     * A URL already in the list is ignored, and adding a fifth distinct URL throws
     * IllegalArgumentException.
     */
    public void addBootSystem(String url) {
	bootSystems.addEntry(url);
    }
    
    /**
     * A position past the last entry throws ArrayIndexOutOfBoundsException.
     */
    public void removeBootSystem(int position) {
	bootSystems.removeEntry(position);
    }
    
    public void replaceBootSystem(String url, int position) {
	bootSystems.setEntry(url,position);
    }
    
    public void insertBootSystem(String url, int position) {
	bootSystems.insertEntry(url,position);
    }
    
    public boolean hasBootSystem(String url) {
	return bootSystems.containsEntry(url);
    }
    
    /**
     * A null candidate is compared against a fresh BootSettings(null), whose strings are empty,
     * and any other type than BootSettings throws IllegalArgumentException.
     */
    public void diffAgainst(ValidatorBase candiate, Vector unused) {
	if (candiate == null || candiate instanceof BootSettings) {
	    BootSettings other  = (candiate == null) ? new BootSettings(null) : (BootSettings)candiate;
	    compareStrings(unused, other.asdmImage, this.asdmImage, "asdm image {0}", "no asdm image", false);
	    compareStrings(unused, other.bootConfig, this.bootConfig, "boot config {0}", "no boot config", false);
	    //  Boot systems are special.
	    if (bootSystems.isModified()) {
	        bootSystems.diffAgainst(other.bootSystems, unused);
	    }
	} else {
	    throw new IllegalArgumentException();
	}
    }
    
    public void collectChanges(Vector v) {
    }
    
    public Object clone() {
	BootSettings copy;
	// super.clone copies the fields, so the list must be cloned separately or both objects would
	// share and edit one list.
	copy = (BootSettings)super.clone();
	copy.bootSystems = (BootSystemList)bootSystems.clone();
	copy.bootSystems.setParent2(copy);
	return copy;
    }
    
    public void updateReferences() {
        super.updateReferences();
        bootSystems.updateReferences();
    }
    
    public boolean equals(Object other) {
	if (!(other instanceof BootSettings)) {
	    return false;
	}
	BootSettings b = (BootSettings)other;
	if (!this.asdmImage.equals(b.asdmImage)) {
	    return false;
	}
	if (!this.bootConfig.equals(b.bootConfig)) {
	    return false;
	}
	return b.bootSystems.equals(this.bootSystems);
    }
        
    /**
     * Ordered list of boot system URL strings, with the order preserved by equals and diffAgainst.
     */
    public static class BootSystemList extends ValidatorBase {
        private Vector entries;
        protected static final String BOOT_SYSTEM_PREFIX = "boot system ";
        protected static final String NO_BOOT_SYSTEM_PREFIX = "no boot system ";
        UrlErrorFilter validator;

        public BootSystemList(ValidatorBase listParent) {
	    super(listParent);
	    entries = new Vector(MAX_ENTRIES);
	    validator = new UrlErrorFilter();
	    setOrigin(validator);
        }
        
        /**
         * Vector.insertElementAt throws ArrayIndexOutOfBoundsException for an index above the
         * current size; duplicates are not checked here.
         */
        public void insertEntry(String url, int index) {
            entries.insertElementAt(url, index);
            propagateModified();
	}
	
        public int addEntry(String url) {
            // A duplicate is ignored and returns -1. Otherwise the new index is returned. The add
            // is refused when MAX_ENTRIES entries are already present.
            if (!containsEntry(url)) {
                if (entries.size() >= MAX_ENTRIES) {
		    throw new IllegalArgumentException();
                }
                entries.addElement(url);
                propagateModified();
		return entries.size() - 1;
            }
	    return -1;
        }
        
	protected void setEntry(String entry, int index) {
	    entries.setElementAt(entry, index);
	    propagateModified();
	}
	
        public void removeEntry(int index) {
            // Only the upper bound is checked here; a negative index fails inside Vector.remove
            // with ArrayIndexOutOfBoundsException.
            if (index > (entries.size() - 1)) {
                throw new ArrayIndexOutOfBoundsException(index + " > " + (entries.size() - 1));
            }
            entries.remove(index);
            propagateModified();
        }
        
        public boolean containsEntry(String url) {
            return entries.contains(url);
        }
        
        public boolean equals(Object other) {
            if (other == null || !(other instanceof BootSystemList)) {
                return false;
            }
	    // Lists are equal only if the base class agrees and the entries match in the same order.
	    if (!super.equals(other)) {
                return false;
            }
            BootSystemList b = (BootSystemList)other;
            return entries.equals(b.entries);
        }
        
	public Object clone() {
	    BootSystemList copy = (BootSystemList)super.clone();
	    // The copy gets its own Vector, so adding to or removing from one list leaves the other
	    // alone; the String elements are shared.
	    copy.entries = (Vector)this.entries.clone();
	    return copy;
	}
        
	public void collectChanges(Vector v) {
	}

	public void diffAgainst(ValidatorBase candiate, Vector unused) {
	    if (candiate == null || candiate instanceof BootSystemList) {
	        int i = 0;
		int j = 0;
		int k = 0;
		int l = 0;
		// without a candidate every entry is new
		BootSystemList other = new BootSystemList(candiate);
		if (candiate != null) {
		    other = (BootSystemList) candiate;
		}
		int minSize = other.entries.size();
		int maxSize = entries.size();
		// Walks both lists in step: a mismatch reports the old entry as removed and advances only
		// the old index. Example: old [a, b], new [b, c] emits "no boot system a", then matches b,
		// then the tail loop emits "boot system c".
		while (j < minSize && k < maxSize) {
		    String optr = (String)other.entries.get(j);
		    String mptr = (String)entries.get(k);
		    if (!mptr.equals(optr)) {
			addMessage(unused, NO_BOOT_SYSTEM_PREFIX + optr);
			j++;
		    } else {
			j++;
			k++;
		    }
		}
		while (j < minSize) {
		    String optr = (String)other.entries.get(j);
		    addMessage(unused, NO_BOOT_SYSTEM_PREFIX + optr);
		    j++;
		}
		while (k < maxSize) {
		    String mptr = (String)entries.get(k);
		    addMessage(unused, BOOT_SYSTEM_PREFIX + mptr);
		    k++;
		}
	    } else {
	        throw new IllegalArgumentException();
	    }
	}
	
	/**
	 * Returns the internal Vector itself rather than a copy.
	 */
	public Vector getEntries() {
	    return entries;
	}
	public void updateReferences() {
	
	}
        
    }

    /**
     * Keeps only output reporting a URL that could not be set.
     */
    static class UrlErrorFilter implements OutputFilter {
	/**
	 * Null or empty output becomes null, and output containing the "Unable to set this url" phrase
	 * is kept unchanged.
	 */
	public String filter(String in) {
	    if (in == null || in.length() == 0) {
		return null;
	    } else if (in.indexOf("Unable to set this url") >= 0) {
		// keep this
		return in;
	    } else {
		return null;
	    }
	}
    }


}
