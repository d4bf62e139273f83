package com.cisco.pdm.pdmdata.httpmap;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import java.util.Vector;

/**
 * A collection of MapEntry rules of one type, plus a list of names that do not yet have a rule.
 */
public class RequestMethodRule extends HashCollection {
    
    //the different kinds of type are defined below
    public static final String REQUEST_METHOD_RFC = "request-method rfc";
    public static final String REQUEST_METHOD_EXT = "request-method ext";
    public static final String PORT_MISUSE = "port-misuse";
    public static final String TRANSFER_ENCODING_TYPE = "transfer-encoding type";
    
    public static final String CONNECT = "connect";
    public static final String DELETE = "delete";
    public static final String GET = "get";
    public static final String HEAD = "head";
    public static final String OPTIONS = "options";
    public static final String POST = "post";
    public static final String PUT = "put";
    public static final String TRACE = "trace";
    
    public static final String INDEX = "index";
    public static final String MOVE = "move";
    public static final String MKDIR = "mkdir";
    public static final String COPY = "copy";
    public static final String EDIT = "edit";
    public static final String UNEDIT = "unedit";
    public static final String SAVE = "save";
    public static final String LOCK = "lock";
    public static final String UNLOCK = "unlock";
    public static final String GETATTRIBUTE = "getattribute";
    public static final String GETATTRIBUTENAMES = "getattributenames";
    public static final String GETPROPERTIES = "getproperties";
    public static final String REVADD = "revadd";
    public static final String REVLABEL = "revlabel";
    public static final String REVLOG = "revlog";
    public static final String REVNUM = "revnum";
    public static final String SETATTRIBUTE = "setattribute";
    public static final String STARTREV = "startrev";
    public static final String STOPREV = "stoprev";
    
    public static final String P2P = "p2p";
    public static final String TUNNELLING = "tunnelling";
    public static final String IM = "im";
    
    public static final String CHUNKED = "chunked";
    public static final String COMPRESS = "compress";
    public static final String DEFLATE = "deflate";
    public static final String GZIP = "gzip";
    public static final String IDENTITY = "identity";
    
    public static final String DEFAULT = "default";
    
    /**
     * These static lists are shared by every instance and are only read through the copies made in
     * initMethodList. Each literal equals one of the constants above.
     */
    public static Vector rfcMethods = new Vector();
    static {
        rfcMethods.add("connect");
        rfcMethods.add("delete");
        rfcMethods.add("get");
        rfcMethods.add("head");
        rfcMethods.add("options");
        rfcMethods.add("post");
        rfcMethods.add("put");
        rfcMethods.add("trace");
    }
    
    public static Vector extMethods = new Vector();
    static {
        extMethods.add("index");                
        extMethods.add("move");
        extMethods.add("mkdir");
        extMethods.add("copy");
        extMethods.add("edit");
        extMethods.add("unedit");
        extMethods.add("save");
        extMethods.add("lock");
        extMethods.add("unlock");
        extMethods.add("getattribute");
        extMethods.add("getattributenames");
        extMethods.add("getproperties");
        extMethods.add("revadd");
        extMethods.add("revlabel");
        extMethods.add("revlog");
        extMethods.add("revnum");
        extMethods.add("setattribute");
        extMethods.add("startrev");
        extMethods.add("stoprev");
    }
    
    public static Vector transferEncodings = new Vector();
    static {
        transferEncodings.add("chunked");
        transferEncodings.add("compress");
        transferEncodings.add("deflate");
        transferEncodings.add("gzip");
        transferEncodings.add("identity");
    }
    
    public static Vector portMisuseTypes = new Vector();
    static {
        portMisuseTypes.add("p2p");
        portMisuseTypes.add("tunnelling");
        portMisuseTypes.add("im");
    }
        
    
    private String type;
    private Vector methods;
    
    /**
     * Creates a RequestMethodRule by specifying a starting CLI String
     * value. It should be one of the CLI values defined as static
     * constants of this class.
     * @param parent the parent ValidatorBase instance.
     * @param type The starting CLI String for the RequestMethodRule
     *        object. It should be one of the CLI values defined as static
     *        constants of this class.
     */
    public RequestMethodRule(ValidatorBase parent, String type) {
        super(parent);
        this.type = type;
        
        //based on starting type, initialize the methods vector
        initMethodList();
    }
    
    /** 
     * Private method to initialize the methods Vector based on the 
     * starting CLI String specified in the constructor.
     */
    private void initMethodList() {
        methods = new Vector();
        
        // Cloning the matching static list means removing names from this instance never alters
        // the shared list. Any type other than the four constants throws IllegalArgumentException.
        if (type.equals(REQUEST_METHOD_RFC)) {
            methods = (Vector) rfcMethods.clone();
        } else if (type.equals(REQUEST_METHOD_EXT)) {
            methods = (Vector) extMethods.clone();
        } else if (type.equals(PORT_MISUSE)) {
            methods = (Vector) portMisuseTypes.clone();
        } else if (type.equals(TRANSFER_ENCODING_TYPE)) {
            methods = (Vector) transferEncodings.clone();
        } else {
            throw new IllegalArgumentException("The starting CLI String specified is wrong."); 
        }
    }
    
    /**
     * Returns a Vector containing the different MapEntry methods
     * available for this RequestMethodRule object.
     * @return a Vector containing the different MapEntry methods
     * available for this RequestMethodRule object.
     */
    public Vector getMethods() {
        // Returns the live list, not a copy. It shrinks as rules are added and grows as they are
        // removed.
        return methods;
    }
    
    /**
     * Adds a new rule to this RequestMethodRule instance.
     * @param name The name of the rule.
     * @param action The action of the rule.
     * @param log The log flag of the rule.
     */
    public void addRule(String name, String action, boolean log) {
        // The entry is created without a parent and then added to this collection.
        MapEntry mapEntry = new MapEntry(name);
        mapEntry.setAction(action);
        mapEntry.setLog(log);
        add(mapEntry);
        // Takes the name out of the available list. For "default" nothing is removed, because no
        // starting list contains it.
        methods.remove(name);
    }
    
    /**
     * Removes a rule from this RequestMethodRule instance specifying
     * its name.
     * @param name The name of the rule to be removed.
     */
    public Object remove2(String name) {
        // Puts the name back in the available list before removing the entry. "default" is never
        // put back because it was never offered.
        if (!name.equals(DEFAULT)) methods.add(name);
        return super.remove2(name);
    }
    
    /**
     * Indicates whether this RequestMethodRule instance has any
     * rules in its set.
     * @return <code>true</code> if this RequestMethodRule has rules;
     *         <code>false</code> otherwise. 
     */
    public boolean hasRules() {
        // True if the collection holds any entry or a default rule.
        if (size() > 0 || getDefaultRule() != null) return true;
        else return false;
    }
    
    /**
     * Sets the action of the default rule of this RequestMethodRule
     * in the collection. If the <code>action</code> parameter is
     * <code>null</code> the default rule will be removed from the
     * collection.
     * @param action the new action for the default rule in the 
     *        collection. A <code>null</code> value removes the
     *        default rule from the collection.
     */
    public void setDefaultAction(String action) {
        // Null removes an existing default. A non-null action always sets log to false, so a
        // default with logging on loses it.
        if (action == null && get(DEFAULT) != null) {
            remove2(DEFAULT);
        }
        else if (action != null) {
            setDefaultRule(action, false);
        }
    }
    
    /**
     * Sets the action and the log flag of the default rule in
     * the collection. If the collection does not contain a 
     * default rule yet, one will be added.
     * @param action The new action of the default rule.
     * @param log Enables the logging feature for the rule.
     */
    public void setDefaultRule(String action, boolean log) {
        // The entry is only rebuilt when its action or log flag differs, so a call with identical
        // values changes nothing.
        MapEntry defaultRule = (MapEntry) get(DEFAULT);
        if (defaultRule == null) {
            addRule(DEFAULT, action, log);
        }
        else if (!defaultRule.getAction().equals(action) ||
           defaultRule.isLog() != log) {
            addRule(DEFAULT, action, log);
        }
    }
    
    /**
     * Returns the default rule from the RequestMethodRule.
     * @return the default rule from the RequestMethodRule.
     */
    public MapEntry getDefaultRule() {
        return (MapEntry) get(DEFAULT);
    }
    
    /**
     * Returns the type of this RequestMethodRule.
     * @return the type of this RequestMethodRule.
     */
    protected String getType() {
        return type;
    }
    
    /**
     * The parent must be an HttpMap. For example, a map named "m1" gives "http-map m1".
     */
    public String getObjectName() {
        return (new StringBuffer()).append("http-map ")
            .append(((HttpMap)(Object)getParent2()).getName())
            .toString();
    }

    /** 
     * Clones this RequestMethodRule instance.
     */
    public Object clone() {
        // Without a separate list, adding or removing rules on the copy would change the
        // original's available names.
        RequestMethodRule returnValue = (RequestMethodRule) super.clone();
        
        //give the copy its own methods Vector
        returnValue.methods = (Vector) methods.clone();
        
        return returnValue;
    }
}
