package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.FieldTag;

import java.util.Hashtable;
import java.util.Vector;

/**
 * <code>LoggingDestination</code> holds the level or list selection and the per-message levels of one logging
 * destination.
 */
public class LoggingDestination extends AbstractDMObject {
    /** Selection types */
    public static final int TYPE_DEFAULT = 0;

    public static final int TYPE_LEVEL = 1;

    public static final int TYPE_LIST = 2;

    public static final String DEST_BUFFERED = "buffered";

    public static final String DEST_CONSOLE = "console";

    public static final String DEST_MONITOR = "monitor";

    public static final String DEST_TRAP = "trap";

    public static final String DEST_MAIL = "mail";

    public static final String DEST_HISTORY = "history";

    public static final String DEST_ASDM = "asdm";

    /* Destination */
    private String destination;

    /* Selection type */
    private int selectionType = TYPE_DEFAULT;

    /* Level */
    private int level = -1;

    /* List name */
    private String listName;

    /* Map of messages to logging levels */
    @FieldTag
    private Hashtable messageLevels;

    /**
     * Not supported; always throws.
     */
    public LoggingDestination() {
        // Instances need a destination name.
        throw new IllegalArgumentException();
    }

    /**
     * Constructor.
     *
     * @param dest
     *            destination name
     */
    public LoggingDestination(String dest) {
        destination = dest;
        // level stays -1 until a level is selected.
        selectionType = TYPE_DEFAULT;
        messageLevels = new Hashtable();
    }

    /**
     * Constructor.
     *
     * @param dest
     *            destination name
     * @param listName
     *            name of filter list
     */
    public LoggingDestination(String dest, String listName) {
        this.destination = dest;
        this.selectionType = TYPE_LIST;
        this.listName = listName;
        this.messageLevels = new Hashtable();
    }

    /**
     * Constructor.
     *
     * @param dest
     *            destination name
     * @param level
     *            logging level
     */
    public LoggingDestination(String dest, int level) {
        this.destination = dest;
        this.selectionType = TYPE_LEVEL;
        this.level = level;
        this.messageLevels = new Hashtable();
    }

    /**
     * Returns the destination name.
     *
     * @return the name
     */
    public String getDestination() {
        return destination;
    }

    /**
     * Returns the selected level. This is only meaningful if the selection type is TYPE_LEVEL.
     *
     * @return the logging severity level
     */
    public int getLevel() {
        return level;
    }

    /**
     * Sets the logging level and the selection type to TYPE_LEVEL.
     *
     * @param n
     *            new logging level
     */
    public void setLevel(int n) {
        // Switching from a list keeps listName. equals ignores it while the type is TYPE_LEVEL.
        if (selectionType != TYPE_LEVEL || this.level != n) {
            selectionType = TYPE_LEVEL;
            level = n;
            setModified();
        }
    }

    /**
     * Sets the destination to its default level.
     */
    public void setDefault() {
        // level and listName are kept; equals and getSelectionText ignore them under TYPE_DEFAULT.
        if (selectionType != TYPE_DEFAULT) {
            selectionType = TYPE_DEFAULT;
            setModified();
        }

    }

    /**
     * Returns the selected list.
     *
     * @return the list name
     */
    public String getListName() {
        return listName;
    }

    /**
     * Selects a message list and sets the selection type to TYPE_LIST.
     *
     * @param n
     *            name of the selected list
     */
    public void setListName(String n) {
        // equalsNullable lets a null name compare without throwing.
        if (selectionType != TYPE_LIST || !equalsNullable(listName, n)) {
            selectionType = TYPE_LIST;
            listName = n;
            setModified();
        }
    }

    /**
     * Returns the destination's selection type.
     *
     * @return selection type
     */
    public int getSelectionType() {
        return selectionType;
    }

    /**
     * Sets the active message list to the given name.
     *
     * @param n
     *            the list name
     */
    public void setFilterName(String n) {
        // Same rule as setListName.
        if (selectionType != TYPE_LIST || !equalsNullable(listName, n)) {
            selectionType = TYPE_LIST;
            listName = n;
            setModified();
        }
    }

    /**
     * Sets the active logging level for this destination.
     *
     * @param n
     *            the logging level
     */
    public void selectLevel(int n) {
        if (selectionType != TYPE_LEVEL || level != n) {
            selectionType = TYPE_LEVEL;
            level = n;
            setModified();
        }
    }

    /**
     * Adds a message/level mapping.
     *
     * @param id
     *            the message id
     * @param level
     *            the level for the given message
     */
    public void putMessageLevel(String id, int level) {
        // Table changes do not call setModified. They are seen only through equals.
        messageLevels.put(id, new Integer(level));
    }

    /**
     * Deletes a message/level mapping.
     *
     * @param id
     *            the message id
     */
    public void removeMessageLevel(String id) {
        messageLevels.remove(id);
    }

    /**
     * Returns the message/level table.
     *
     * @return the table
     */
    public Hashtable getMessageLevels() {
        return messageLevels;
    }

    /**
     * Sets the message/level table.
     *
     * @param table
     *            the new table
     */
    public void setMessageLevels(Hashtable table) {
        // The table is stored as given, so later edits by the caller show through.
        messageLevels = table;
    }

    // AbstractDMObject methods

    /*
     * (non-Javadoc)
     *
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#getObjectKey()
     */
    @Override
    public String getObjectKey() {
        // One object per destination, matched by name.
        return destination;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof LoggingDestination) {
            LoggingDestination ld = (LoggingDestination) obj;
            if (selectionType != ld.selectionType) {
                return false;
            }

            // The level is compared only under TYPE_LEVEL and the list name only under TYPE_LIST,
            // so stale values of the other type do not count.
            if (selectionType == TYPE_LEVEL && level != ld.level) {
                return false;
            }

            if (selectionType == TYPE_LIST && !equalsNullable(listName, ld.listName)) {
                return false;
            }

            // Message levels take part in equality even though generateDelta writes no commands
            // for them.
            if (!messageLevels.equals(ld.messageLevels)) {
                return false;
            }

            if (!destination.equals(ld.destination)) {
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * Utility method to get the current selection type as a string. The string reflects either a configured logging
     * level, the name of the configured list to be used by the destination, or the empty string for the default
     * selection.
     *
     * @return logging level, list name, or empty string.
     */
    public String getSelectionText() {
        switch (selectionType) {
        case TYPE_DEFAULT:
            return "";
        case TYPE_LEVEL:
            // level must be a valid index into LEVEL_NAMES. The initial -1 would throw.
            return LoggingLevels.LEVEL_NAMES[level];
        case TYPE_LIST:
            return listName;
        default:
            return "";
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#clone()
     */
    @Override
    public Object clone() {
        LoggingDestination dest = (LoggingDestination) super.clone();
        // Keys and Integer values cannot change, so copying the table is enough to keep the clone
        // independent.
        dest.messageLevels = (Hashtable) messageLevels.clone();
        return dest;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#generateDelete(java.util.Vector)
     */
    @Override
    @SuppressWarnings("unchecked")
    public void generateDelete(Vector cmds) {
        // Logging destinations are never deleted. They may be modified.
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#generateDelta(com.cisco.pdm.pdmdata.model.AbstractDMObject,
     *      java.util.Vector)
     */
    @Override
    @SuppressWarnings("unchecked")
    public void generateDelta(AbstractDMObject base, Vector cmds) {
        // A base is required because destinations are only modified, never created or deleted.
        if (base == null || !(base instanceof LoggingDestination)) {
            throw new IllegalArgumentException();
        }

        LoggingDestination basedest = (LoggingDestination) base;
        // The name is lower-cased, e.g. "Console" gives "logging console {0}" and "no logging
        // console".
        String deliver = "logging " + destination.toLowerCase() + " {0}";
        String notdeliver = "no logging " + destination.toLowerCase();

        // The default selection gives an empty string. The level name or list name is the value
        // compared with the base.
        addStringDeltaSimple(cmds, basedest.getSelectionText(), getSelectionText(), deliver, notdeliver);
    }
}
