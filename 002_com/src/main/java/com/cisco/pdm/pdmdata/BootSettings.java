/*
 * Models the boot configuration: an image setting, a boot config setting and an ordered,
 * size-limited list of boot system entries, and turns differences from an older copy into CLI
 * lines. BootSettings passes list edits to its nested BootSystemList. Its generateDelta handles
 * the two string settings first and then, only if the list was modified, the list's removals and
 * additions. Both objects install a BootResponseParser, which keeps a response line only for one
 * error text or when debug logging is on. clone gives the copy its own list, so later edits and
 * deltas stay separate.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;

import java.util.Vector;

public class BootSettings extends AbstractDMObject {
    /**
     * Ordered list of boot system strings. Order counts both in equals and in generateDelta, which
     * keeps matching entries in sequence.
     */
    public static class BootSystemList extends AbstractDMObject {

        private Vector bootSystemList;
        protected static final String BOOT_SYSTEM_PREFIX = "boot system ";
        protected static final String NO_BOOT_SYSTEM_PREFIX = "no boot system ";
        BootResponseParser responseParser3 = new BootResponseParser();

        public BootSystemList(AbstractDMObject aoOwner) {
            super(aoOwner);
            // The initial capacity equals the entry limit: 1 when isKnownPlatform and
            // checkRemoteFeature are both true, otherwise 4. The Vector can still grow; only
            // addBootSystem enforces the limit.
            bootSystemList = new Vector(AsdmMainWindow.getFirePowerDevice().isKnownPlatform()&&InputValidator.checkRemoteFeature()?1:4);
            setResponseParser(responseParser3);
        }

        /**
         * Inserts at index i without the limit or duplicate checks of addBootSystem. Vector
         * rejects an i beyond the current size.
         */
        public void insertBootSystem(String as, int i) {
            bootSystemList.insertElementAt(as, i);
            setModified();
        }

        /**
         * Returns -1 for a duplicate, throws IllegalArgumentException when the list is full, and
         * otherwise appends and returns the new index. The limit is recomputed on each call.
         * Example: with limit 4 and entries [a, b], adding c returns 2 and adding a again returns
         * -1.
         */
        public int addBootSystem(String as) {
            byte byte0=(byte)(AsdmMainWindow.getFirePowerDevice().isKnownPlatform()&&InputValidator.checkRemoteFeature()?1:4);
            if(!hasBootSystem(as)) {
                if(bootSystemList.size() < byte0) {
                    bootSystemList.addElement(as);
                    setModified();
                    return bootSystemList.size() - 1;
                } else {
                    throw new IllegalArgumentException();
                }
            } else {
                return -1;
            }
        }

        /**
         * Replaces the entry at i with no duplicate check, so i must already be a valid index.
         */
        protected void setBootSystemAt(String as, int i) {
            bootSystemList.setElementAt(as, i);
            setModified();
        }

        public void removeBootSystem(int i) {
            // Only the upper bound is checked here, which gives a message like "3 > 1" for i = 3
            // on a two-entry list. A negative i is left to Vector.remove, which also throws.
            if(i > bootSystemList.size() - 1) {
                throw new ArrayIndexOutOfBoundsException(String.valueOf(String.valueOf((new StringBuilder()).append(String.valueOf(i)).append(" > ").append(bootSystemList.size() - 1))));
            } else {
                bootSystemList.remove(i);
                setModified();
                return;
            }
        }

        public boolean hasBootSystem(String as) {
            return bootSystemList.contains(as);
        }

        public int indexOfBootSystem(String as) {
            return bootSystemList.indexOf(as);
        }

        @Override
        public boolean equals(Object obj) {
            if(obj != null && (obj instanceof BootSystemList)) {
                // Both the inherited state and the entry sequence must match, so [a, b] differs
                // from [b, a].
                if(!super.equals(obj)) {
                    return false;
                } else {
                    BootSystemList bootsystemlist = (BootSystemList)obj;
                    return bootSystemList.equals(bootsystemlist.bootSystemList);
                }
            } else {
                return false;
            }
        }

        @Override
        public Object clone() {
            BootSystemList bootsystemlist = (BootSystemList)super.clone();
            // Copies the Vector so edits to the clone do not change this list. The String entries
            // themselves are shared.
            bootsystemlist.bootSystemList = (Vector)bootSystemList.clone();
            return bootsystemlist;
        }

        @Override
        public void generateDelete(Vector deltas) {
        }

        @Override
        public void generateDelta(AbstractDMObject other, Vector deltas) {
            if(other != null && !(other instanceof BootSystemList))
                throw new IllegalArgumentException();
            int i = 0;
            int j = 0;
            int k = 0;
            int l = 0;
            // A null other stands for an empty old list, so every current entry becomes a "boot
            // system" line.
            BootSystemList bootsystemlist = new BootSystemList(other);
            if(other != null)
                bootsystemlist = (BootSystemList)other;
            // i1 counts the old entries and j1 the new ones; k walks the old list and l walks the
            // new list.
            int i1 = bootsystemlist.bootSystemList.size();
            int j1 = bootSystemList.size();
            // Old entries that do not match the current position are removed
            for(; k < i1 && l < j1; k++) {
                String s = (String)bootsystemlist.bootSystemList.get(k);
                // A match advances l, so kept entries stay in order. Example: for old [a, b, c]
                // and new [a, c, d], a matches, b is removed and c matches, which leaves l = 2.
                if(!((String)bootSystemList.get(l)).equals(s)) {
                    addLineDelta(deltas, String.valueOf(String.valueOf((new StringBuilder()).append("no boot system ").append(s))));
                } else {
                    l++;
                }
            }

            // Old entries left over after the new list ran out are all removed. For example, old
            // [a, b] and new [a] removes b.
            for(int k1 = k; k1 < i1; k1++) {
                String s1 = (String)bootsystemlist.bootSystemList.get(k1);
                addLineDelta(deltas, String.valueOf(String.valueOf((new StringBuilder()).append("no boot system ").append(s1))));
            }

            // New entries from l onward are added at the end; in the example above this emits
            // "boot system d". Old [a, b] and new [b, a] gives a removal of a and then an add of
            // a, which restores the order.
            for(int l1 = l; l1 < j1; l1++) {
                String s2 = (String)bootSystemList.get(l1);
                addLineDelta(deltas, String.valueOf(String.valueOf((new StringBuilder()).append("boot system ").append(s2))));
            }

        }

        /**
         * Returns the live Vector, so edits made through it skip setModified and the limit.
         */
        public Vector getBootSystems() {
            return bootSystemList;
        }

        @Override
        public void updateReferences() {
        }
    }

    /**
     * Returns the line when debug logging is on and the line is not blank, or when it contains
     * "Unable to set this url". Null, empty and all other lines give null.
     */
    static class BootResponseParser implements LineFilter {

        @Override
        public String filter(String s) {
            if(s == null || s.length() == 0)
                return null;
            if(Log.isDebugEnabled() && s != null && !s.trim().equals(""))
                return s;
            if(s.indexOf("Unable to set this url") >= 0)
                return s;
            else
                return null;
        }

        BootResponseParser() {
        }
    }


    private BootSystemList bootSystems;
    private String bootConfig;
    private String asdmImage;
    /**
     * Set in the constructor from the same two checks as the list limit; BootSystemList does not
     * read it.
     */
    private int maxBootSystems=-1;
    private BootResponseParser responseParser2;
    public int getMaxBootSystems()
    {
    	return maxBootSystems;
    }
    public void setMaxBootSystems(int mx)
    {
    	this.maxBootSystems=mx;
    }
    public BootSettings(AbstractDMObject aoOwner) {
        super(aoOwner);
        setMaxBootSystems(AsdmMainWindow.getFirePowerDevice().isKnownPlatform()&&InputValidator.checkRemoteFeature()?1:4);
        bootSystems = new BootSystemList(this);
        bootConfig = "";
        asdmImage = "";
        responseParser2 = new BootResponseParser();
        setResponseParser(responseParser2);
    }

    public String getBootConfig() {
        return bootConfig;
    }

    public void setBootConfig(String as) {
        // setModified runs only on a real change, so setting the same value again leaves the
        // object unmodified.
        if(!equalsNullable(bootConfig, as)) {
            bootConfig = as;
            setModified();
        }
    }

    public String getAsdmImage() {
        return asdmImage;
    }

    public void setAsdmImage(String as) {
        if(!equalsNullable(asdmImage, as)) {
            asdmImage = as;
            setModified();
        }
    }

    public BootSystemList getBootSystemList() {
        return bootSystems;
    }

    public Vector getBootSystems() {
        return bootSystems.getBootSystems();
    }

    /**
     * The index or -1 returned by BootSystemList is dropped; a full list still throws.
     */
    public void addBootSystem(String as) {
        bootSystems.addBootSystem(as);
    }

    public void removeBootSystem(int i) {
        bootSystems.removeBootSystem(i);
    }

    public void setBootSystemAt(String as, int i) {
        bootSystems.setBootSystemAt(as, i);
    }

    public void insertBootSystem(String as, int i) {
        bootSystems.insertBootSystem(as, i);
    }

    public boolean hasBootSystem(String as) {
        return bootSystems.hasBootSystem(as);
    }

    public int indexOfBootSystem(String as) {
        return bootSystems.indexOfBootSystem(as);
    }

    @Override
    public void generateDelta(AbstractDMObject other, Vector deltas) {
        if(other != null && !(other instanceof BootSettings))
            throw new IllegalArgumentException();
        // A null other becomes a new BootSettings with empty strings, so any non-empty value here
        // produces its set command.
        BootSettings bootsettings = other != null ? (BootSettings)other : new BootSettings(other);
        addStringDelta(deltas, bootsettings.asdmImage, asdmImage, "asdm image {0}", "no asdm image", false);
        addStringDelta(deltas, bootsettings.bootConfig, bootConfig, "boot config {0}", "no boot config", false);
        // The list delta is skipped unless the list was marked modified by one of its own edit
        // methods.
        if(bootSystems.isModified())
            bootSystems.generateDelta(bootsettings.bootSystems, deltas);
    }

    @Override
    public void generateDelete(Vector deltas) {
    }

    @Override
    public Object clone() {
        BootSettings bootsettings = (BootSettings)super.clone();
        bootsettings.bootSystems = (BootSystemList)bootSystems.clone();
        // Makes the copy the owner of its cloned list, matching how the constructor ties the two
        // together.
        bootsettings.bootSystems.setOwner(bootsettings);
        return bootsettings;
    }

    @Override
    public void updateReferences() {
        super.updateReferences();
        bootSystems.updateReferences();
    }

    @Override
    public boolean equals(Object obj) {
        // Unlike BootSystemList.equals, the inherited state is not compared; only the two strings
        // and the list decide.
        if(!(obj instanceof BootSettings))
            return false;
        BootSettings bootsettings = (BootSettings)obj;
        if(!equalsNullable(asdmImage, bootsettings.asdmImage))
            return false;
        if(!equalsNullable(bootConfig, bootsettings.bootConfig))
            return false;
        else
            return bootsettings.bootSystems.equals(bootSystems);
    }


}
