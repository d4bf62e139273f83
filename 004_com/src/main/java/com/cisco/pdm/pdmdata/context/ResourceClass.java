package com.cisco.pdm.pdmdata.context;

import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Resource class is a representation of the resource-sharing classes.
 */

public class ResourceClass extends ValidatorBase {

    private String className = "";

    /**
     * These are the characters isValidName accepts. Letters are ASCII only, and space and
     * underscore are not included.
     */
    private static String VALID_CHARS =
                   "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
                 + "0123456789\'()+-,./:=";

    /**
     * The limit is inclusive: a name of exactly 20 characters is valid.
     */
    public final static int MAX_NAME_LENGTH = 20;   /* max class name length */

    public static String DEFAULT_CLASS_NAME = "default";

    /**
     * Limits are keyed by their getName() value, and addLimit relies on that to reject duplicates.
     */
    private HashCollection limits = new HashCollection(this);

    //----------------------------------------------------------
    /**
     * Constructor for a resource class.
     * @param name Name of the class.
     */
    public ResourceClass(String name) {
        // Only surrounding whitespace is removed. Case is kept here, while getObjectKey
        // lowercases. A null name throws NullPointerException.
        className = name.trim();
    }

    //----------------------------------------------------------
    public void resetModified() {
        super.resetModified();
        // This clears the limits collection as well, so the class and its limits reset together.
        limits.resetModified();
    }

    //----------------------------------------------------------
    public String getClassName() {
        return className;
    }

    //----------------------------------------------------------
    public void addLimit(ResourceLimit limit) {
        String name = limit.getName();
        // A second limit with the same name is rejected, never replaced.
        if (!limits.containsKey(name)) {
            limits.put(name, limit);
            propagateModified();
        } else {
            throw new IllegalArgumentException("AddLimit failed. Limit "
                + name + " already exists.");
        }
    }

    //----------------------------------------------------------
    public String getLimitValue(String name) {
        ModelElement o = limits.get(name);
        if (o != null) {
            return ((ResourceLimit)o).getValue();
        }
        // A missing limit gives an empty string, never null.
        return "";
    }

    //----------------------------------------------------------
    public String getLimitValueByType(int limitType) {
        return getLimitValue(ResourceLimit.getLimitName(limitType));
    }

    //----------------------------------------------------------
    public String getLimitText(String name) {
        String value = "";
        // This works like getLimitValue, but percent limits get "%" appended, e.g. value "10"
        // becomes "10%".
        ResourceLimit limit = (ResourceLimit)limits.get(name);
        if (limit != null) {
            value = limit.getValue();
            if (limit.isPercent()) {
                value += "%";
            }
        }
        return value;
    }

    //----------------------------------------------------------
    public String getLimitTextByType(int limitType) {
        return getLimitText(ResourceLimit.getLimitName(limitType));
    }

    //----------------------------------------------------------
    public ResourceLimit findLimit(String name) {
        // The lookup tries this class first, then only the default class's own limits. If neither
        // has the name, null is returned.
        ModelElement o = limits.get(name);
        if (o == null) {
            ResourceClass defaultClass =
                getParentElement().findResource(
                    DEFAULT_CLASS_NAME);
            o = defaultClass.limits.get(name);
        }
        return (ResourceLimit)o;
    }

    //----------------------------------------------------------
    public ResourceLimit findLocalLimit(String name) {
        ModelElement o = limits.get(name);
        if (o != null) {
            return (ResourceLimit)o;
        }
        return null;
    }
    //----------------------------------------------------------
    public ResourceLimit findLocalLimitByType(int limitType) {
        return findLocalLimit(ResourceLimit.getLimitName(limitType));
    }
    //----------------------------------------------------------

    public ResourceLimit findLimitByType(int limitType) {
        return findLimit(ResourceLimit.getLimitName(limitType));
    }

    //----------------------------------------------------------
    public String getFailoverGroups()  {
        // Lists the contexts whose default path equals this class name, each followed by a space,
        // e.g. "ctxA ctxB ". The match is case-sensitive.
        HashCollection contexts =
            getParentElement().getContexts();
        int     i, dim;
        ContextConfig ctx;
        StringBuffer groups = new StringBuffer();

        dim = contexts.size();

        Enumeration e = contexts.valueEnumerator();
        // The loop runs exactly size() times, so the enumerator must yield that many values.
        for (i = 0; i < dim; i++) {
            ctx = (ContextConfig)e.nextElement();
            if (ctx.getDefaultPath().equals(className)) {
                groups.append(ctx.getContextName());
                groups.append(" ");
            }
        }
        return groups.toString();
    }

    //----------------------------------------------------------
    /*
       By default, inherit the rest of the values from the class default.
    */

    public void inheritDefaultLimits() {
        // Only names this class lacks are filled in. Limits already set here are kept.
        ResourceClass defaultClass =
            getParentElement().findResource(DEFAULT_CLASS_NAME);

        Enumeration e = defaultClass.limits.valueEnumerator();
        while (e.hasMoreElements()) {
            ResourceLimit defLimit = (ResourceLimit)(e.nextElement());
            if (limits.get(defLimit.getName()) == null) {
                // set up limit if none previously
                addLimit(defLimit);
            }
        }
    }

    //----------------------------------------------------------

    public String getObjectKey() {
        // The key is lowercased so lookups by key ignore case. normalizeName produces the same
        // form from raw input.
        return className.toLowerCase();
    }

    public static String normalizeName(String s) {
        return s.trim().toLowerCase();
    }

    //----------------------------------------------------------
    /**
     * Compare to another resource class for equality

     * @param other   Object to compare.
     */
    public boolean equals(Object other) {
        // The name comparison here is case-sensitive, unlike the lowercased object key.
        if (other != null && other instanceof ResourceClass) {
            ResourceClass otherClass = (ResourceClass)other;
            return className.equals(otherClass.className)
                && limits.equals(otherClass.limits);
        }
        return false;
    }

    public Object clone() {
        ResourceClass clone = (ResourceClass)super.clone();
        //  deep copy mutable objects
        clone.limits = (HashCollection)limits.clone();
        return clone;
    }


    private void emitClassDiff(ResourceClass oldClass, Vector commands) {

        // Add a command to create or enter the class.
        String commandText = "class " + className;

        // The class command goes first so the limit subcommands that follow apply inside it.
        commands.addElement(new CommandNode(objectName, commandText,
            OutputFilter.NEW_FILTER_NEW, null));

        // Set up the parent object name, for subcommands
        setObjectName(commandText);

        // Compare the limits of the new class to the old.
        limits.diffAgainst(oldClass == null ? null : oldClass.limits,
            commands);

        // The parent name is cleared so later commands are not placed under this class.
        setObjectName(null);
    }

    //----------------------------------------------
    /**
    * Get a printable description of this object
    */

    private String getDescription() {
        return "class " + className ;
    }


    //----------------------------------------------
    /**
     * Outputs the "no" command to undo this object, and
     * appends it to the command list.
     *
     * @param commands  Command list to append to
     */
    public void collectChanges(Vector commands) {
        addNewMessage(commands, "   no " + getDescription());
    }

    //----------------------------------------------------------
    /**
     * Generate a diff list from an old object model to this one.
     * The old object model is an object that represents the
     * state that we are computing an update FROM.
     *
     * @param oldEntity An object of the same type, WITHOUT
     *          the changes reflected.  Null if this is a new
     *          object (no "negative commands" required).
     * @param commands  Command list to append to
     *
     */
    public void diffAgainst(ValidatorBase oldEntity,
            Vector commands) {

        if (oldEntity != null && !(oldEntity instanceof ResourceClass)) {
            throw new IllegalArgumentException();
        }

        if (oldEntity == null) {
            // A null old object means the class is new.
            emitClassDiff(null, commands);
        } else {
            ResourceClass oldClass = (ResourceClass)oldEntity;

            // An unchanged class emits nothing. Any difference in name or limits re-emits the
            // class command with the limit differences.
            if (!equals(oldClass)) {
                emitClassDiff(oldClass, commands);
            }
        }
    }

    public static boolean isValidName(String className) {
        int len, ind;
        len = className.length();
        // Names of 1 to MAX_NAME_LENGTH characters are accepted. A null name throws
        // NullPointerException.
        if (len <= 0 || len > MAX_NAME_LENGTH) {
            return false;
        }
        for (ind = 0; ind < len; ind++) {
            if (VALID_CHARS.indexOf(className.charAt(ind)) == -1) {
                return false;
            }
        }
        return true;
    }

    public String toString() {
        StringBuffer str = new StringBuffer();
        Enumeration e;
        str.append(className);
        str.append(":");
        // Only limit names are listed, not values, e.g. "gold:\tconns\thosts".
        e = limits.keyEnumerator();
        while (e.hasMoreElements()) {
            str.append("\t");
            str.append((String)e.nextElement());
        }
        return str.toString();
    }

    public static String getDefaultClassName() {
        return DEFAULT_CLASS_NAME;
    }
}
