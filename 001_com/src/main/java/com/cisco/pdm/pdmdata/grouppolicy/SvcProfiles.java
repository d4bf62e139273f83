/*
 * A Setting whose value, when not inherited, is a ChildList of AnyConnectProfile entries owned by
 * this object. addEntry and addNamedEntry make the value local before adding, and give each entry
 * this setting's own mode command. syncModes refreshes those commands before any comparison.
 * toCliString is empty, so all output comes from generateDelta, which either deletes the old list
 * or has the new ChildList diff itself against the old one.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.webvpn.AnyConnectProfile;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.util.Vector;

public class SvcProfiles extends Setting {

    WebVpnPolicy  profileOwner = null;
    static final String svcPrefix = "svc profiles ";
    private String modeCommand = "";

    public SvcProfiles()
        {
        super(svcPrefix);
        }

    public SvcProfiles(WebVpnPolicy profileOwner)
        {
        super(svcPrefix);
        this.profileOwner = profileOwner;
        }

    public void setProfileOwner(WebVpnPolicy profileOwner)
        {
        this.profileOwner = profileOwner;
        }

    /**
     * Stored locally and applied to the profiles only when they are added or when syncModes runs.
     */
    public void setModeCommand(String modeCommand) {
        this.modeCommand = modeCommand;
    }

    public String getModeCommand() {
        return modeCommand;
    }

    /**
     * Cascades the reset into the owned list when the value is local, so both the list's and this
     * setting's modified state are cleared.
     */
    public void resetModified() {
        super.resetModified();
        if (!isInherited() && getValue() != null) {
            ((ConfigObject)getValue()).resetModified();
        }
    }

    /**
     * The copy gets its own clone of the list, re-owned by the copy, instead of sharing the
     * original's list object.
     */
    public Object clone()
        {
        SvcProfiles copy = (SvcProfiles)super.clone();
	if (!isInherited() && getValue() != null) {
		ChildList collection = (ChildList) ((ChildList) getValue()).clone();
		collection.setOwner(copy);
		copy.setRawValue(collection);
	}
        return(copy);
        }

    /** Set by callers; nothing reads it yet. */
    private boolean powered;

    public void setPowered(boolean powered)
        {
        this.powered = powered;
        }

    public void setCollection(ChildList collection) {
        storeValue(collection);
    }

    /**
     * An inherited value is first replaced by an empty local list, and a null value gets a new
     * list owned by this setting. The profile takes this setting's mode command before it is
     * added.
     */
    public void addEntry(AnyConnectProfile profile) {
        if (isInherited()) {
            createCollection();
        }
        ChildList collection = (ChildList) getValue();
        if (collection == null) {
            collection = new ChildList();
            collection.setOwner(this);
            setCollection(collection);
        }
        profile.setModeCommand(getModeCommand());
        collection.add(profile);
    }

    /**
     * Always stores a fresh empty list, discarding any existing entries.
     */
    public void createCollection()
        {
        ChildList collection = new ChildList();
        collection.setOwner(this);
        storeValue(collection);
        }

    private void syncModes()
        {
        if (isInherited()) return;
        //
        // We need to make sure that that the modeCommand of all
        // the elements is correct before performing comparisons and deltas
        //
        ChildList collection = (ChildList)getValue();
        int count = (collection == null) ? 0 : collection.size();
        for (int i = 0; i < count; i++)
            {
            collection.get(i).setModeCommand(getModeCommand());
            }
        }

    /**
     * Does nothing when both values are missing or inherited, or when they are equal. An inherited
     * new value deletes the old local list. A local new value is diffed against the old list, or
     * against null when the old value is missing or inherited.
     */
    public void generateDelta(ConfigObject oldobj, Vector cmds)
        {
        if (oldobj!=null && !(oldobj instanceof SvcProfiles))
            throw(new IllegalArgumentException());

        if (oldobj==null && isInherited()) return;
            
        if (equals(oldobj)) return;

        SvcProfiles old = (SvcProfiles)oldobj;
        //
        // We need to make sure that that the modeCommand of all
        // the elements is correct before performing comparisons and deltas
        //
        syncModes();
        // Both sides must carry the current mode command before the ChildList diff compares them.
        if (old != null)
            old.syncModes();
        //
        // Now compare the new and old values that reference our child
        // objects and generate the necessary cmds
        //
        if (isInherited()) {
            if(!old.isInherited()) {
                ChildList oldCollection = (ChildList)old.getValue();
                if (oldCollection != null)
                    oldCollection.generateDelete(cmds);
            }
        } else {
            ChildList collection = null;
            if (old != null && !old.isInherited())
                collection = (ChildList)old.getValue();
                ((ChildList)getValue()).generateDelta(collection, cmds);
        }
    }

    public String toCliString() {
        return "";
    }

    public ChildList getCollection() {
        return (ChildList) getValue();
    }

    public void addNamedEntry(String name, String image) {
        if (name == null) {
            return;
        }
        addEntry(new AnyConnectProfile(name, image));
    }

    /**
     * Removes only the first profile whose name equals the argument, and does nothing when the
     * value is inherited.
     */
    public void removeEntry(String name) {
        if (isInherited()) {
            return;
        }
        ChildList collection = (ChildList)getValue();
        for(int i=0; i<collection.size(); i++) {
            if(((AnyConnectProfile)collection.get(i)).getName().equals(name)) {
                collection.removeAt(i);
                break;
            }
        }
    }

}
