/*
 * Holds the AAA configuration as a container of three child validators (authentication,
 * authorization and accounting) plus an authentication proxy limit kept as a field of the
 * container. The constructor registers the three children with the inherited add and keeps the
 * returned keys, which the getters use to fetch and cast the children back. Setters on the
 * container and on each child change state only when the new value differs, and then call
 * propagateModified. diffAgainst takes the older state as its argument and appends command text to
 * a Vector; findObjectUsage in each child reports whether a given name is referenced.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * This class handles the AAA authentication, authorization and accounting
 * settings and the proxy limit
 * 
 */
public final class AaaSettings extends ElementContainer {
    /**
     * Validator result is ok
     * 
     * @stereotype constant
     */
    public static final int RESULT_OK2 = 0;
    /**
     * Validator result when proxy limit too low.
     * 
     * @stereotype constant
     */
    public static final int RESULT_TOO_LOW = 1;
    /**
     * Validator result when proxy limit too high.
     * 
     * @stereotype constant
     */
    public static final int RESULT_TOO_HIGH = 2;
    public static final int SERIAL_INDEX = 3;
    /**
     * Index of the maximum console.
     * 
     * @stereotype constant
     */
    public static final int MAX_CONSOLE_INDEX = 4;
    /**
     * Default proxy limit, also min.
     * 
     * @stereotype constant
     */
    public static final int DEFAULT_PROXY_LIMIT = 0;
    /**
     * Maximum proxy limit.
     * 
     * @stereotype constant
     */
    public static final int MAX_PROXY_LIMIT = 128;
    public static final int PROXY_LIMIT_STEP = 16;
    /**
     * FLAG_OFF and FLAG_NONE share the value 0; AaaAccounting starts its privilege level at
     * FLAG_OFF and uses it to choose its diff branch.
     */
    public static final int FLAG_OFF = 0;
    public static final int FLAG_NONE = 0;
    public static final int FLAG_ON = 1;
    public static final int FLAG_EXTRA = 2;

    /**
     * Keys returned by add in the constructor, used by the getters to look each child up again.
     */
    private int authorizationKey;
    private int authenticationKey;
    private int accountingKey;

    /**
     * setProxyLimit keeps this in the range 0 to MAX_PROXY_LIMIT; 0 is rendered as "disable" in
     * diff output.
     */
    private int proxyLimit = DEFAULT_PROXY_LIMIT;

    /**
     * Builds a settings tree with no parent validator.
     */
    public AaaSettings() {
        this(null);
    }

    /**
     * Each child gets this object both as owner and as its parent validator; the stored keys make
     * the getters independent of the order of the add calls.
     */
    public AaaSettings(ValidatorBase par) {
        super(par);
        authenticationKey = add(new AaaAuthentication(this, this));
        authorizationKey = add(new AaaAuthorization(this, this));
        accountingKey = add(new AaaAccounting(this, this));
    }

    /**
     * Check that two setting are the same in all respects.
     */
    public boolean equals(Object other) {
        // Identity short-circuits; otherwise the superclass equality must hold, and then only the
        // proxy limit is compared here, because the children live in the container rather than in
        // fields of this class.
        if (other == this) {
            return true;
        }
        
        if (!(other instanceof AaaSettings)) {
            return false;
        }
        
        if (!super.equals(other)) {
            return false;
        }
        
        AaaSettings castOther = (AaaSettings)other;
        if (castOther.proxyLimit != proxyLimit) {
            return false;
        }
        
        return true;
    }

    /**
     * Empty, so no change records are collected at this level.
     */
    public void collectChanges(Vector vector) {}
    
    /**
     * The argument is the older state, and messages describe the step from it to this object; any
     * other type is rejected.
     */
    public void diffAgainst(ValidatorBase parent, Vector msgList) {
        if (!(parent instanceof AaaSettings)) {
            throw new IllegalArgumentException();
        }
        
        ((AaaSettings)parent).setOrigin(OutputFilter.NEW_FILTER_ELSE);
        // The parent's origin is set to OutputFilter.NEW_FILTER_ELSE only for the duration of the
        // superclass diff and reset right after, so the parent keeps its normal origin for any
        // later use.
        super.diffAgainst(parent, msgList);
        ((AaaSettings)parent).resetOrigin();
          
        // Example: parent limit 0 and this limit 32 pass "disable" and "32" with the proxy-limit
        // template.
        compareStringsDefaultMsg(msgList, describeProxyLimit(((AaaSettings)parent).proxyLimit), 
                                    describeProxyLimit(proxyLimit), "aaa proxy-limit {0}");
    }

    ////////////////////////////////////////////////////////////////
    // subobject access
    ////////////////////////////////////////////////////////////////
    public AaaAuthorization getAuthorization() {
        // The cast holds because this key was returned when the AaaAuthorization was added in the
        // constructor.
        return (AaaAuthorization)get(authorizationKey);
    }
    public AaaAuthentication getAuthentication() {
        return (AaaAuthentication)get(authenticationKey);
    }
    public AaaAccounting getAccounting() {
        return (AaaAccounting)get(accountingKey);
    }
    ////////////////////////////////////////////////////////////////
    // proxy handling
    ////////////////////////////////////////////////////////////////
    /**
     * Return the maximum available authentication proxy connections.
     */
    public int getProxyLimit() {
        return proxyLimit;
    }

    /**
     * Set the number of authentication proxy connections available.
     */
    public void setProxyLimit(int lim) {
        /* validate */
        if (validateProxyLimit(lim) != RESULT_OK2) {
            // Any value outside 0..128 ends here; for example 129 gives RESULT_TOO_HIGH and -1
            // gives RESULT_TOO_LOW.
            throw new IllegalArgumentException();
        }
        
        // Setting the same value again does nothing, so propagateModified runs only on a real
        // change.
        if (lim != proxyLimit) {
            proxyLimit = lim;
            propagateModified();
        }
    }

    /**
     * Validate a proxy count.
     */
    public static int validateProxyLimit(int val) {
        // Both bounds are inclusive, so 0 and 128 return RESULT_OK2; the lower bound equals
        // DEFAULT_PROXY_LIMIT.
        if (val < 0) {
            return RESULT_TOO_LOW;
        }
        if (val > MAX_PROXY_LIMIT) {
            return RESULT_TOO_HIGH;
        }
        
        return RESULT_OK2;
    }

    /**
     * Make a pretty string to display the proxy limit.
     */
    private static final String describeProxyLimit(int val) {
        // Zero is rendered as "disable"; any other value becomes its decimal text, for example 64
        // becomes "64".
        return val == 0 ? "disable" : String.valueOf(val);
    }
    
    /**
     * Authorization settings: a command server group name, which must exist and must not use the
     * radius protocol, and a LOCAL flag; both feed one "aaa authorization command" message when
     * diffed.
     */
    public static final class AaaAuthorization extends ValidatorBase implements ObjectUsageFinder {
        
        private AaaSettings owner;
        private String command;
        private boolean local;

        AaaAuthorization(AaaSettings o, ValidatorBase parent) {
            super(parent);
            owner = o;
            command = null;
            local = false;
        }
        
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof AaaAuthorization)) {
                return false;
            }
            if (!super.equals(other)) {
                return false;
            }
            AaaAuthorization castOther = (AaaAuthorization)other;
            // The command is compared through equalsNullSafe, and then the LOCAL flag is compared.
            if (!equalsNullSafe(castOther.command, command)) {
                return false;
            }
            if (castOther.local != local) {
                return false;
            }
            return true;
        }

        public void collectChanges(Vector vector) {}
        
        public void diffAgainst(ValidatorBase parent, Vector msgList) {
            if (!(parent instanceof AaaAuthorization)) {
                throw new IllegalArgumentException();
            }
            
            AaaAuthorization castParent = (AaaAuthorization)parent;
            // The LOCAL flag becomes either "LOCAL" or an empty string, so it can go to
            // comparePairs as the second value next to the server group name.
            String wasLocal = castParent.local ? "LOCAL" : "";
            String isLocal = local ? "LOCAL" : "";
            // In the template, {0} takes the command group and {1} takes the LOCAL text.
            comparePairs(msgList, castParent.command, command,
                    wasLocal, isLocal,
                    "aaa authorization command {0} {1}", null, true);
        }
        
        public String getCommand() {
            return command;
        }
        public void setCommand(String com) {
            // Null or empty clears the command without any lookup; a non-empty name must name a
            // server group found through the parent node's AAA config, and a group whose protocol
            // is "radius" is refused.
            if ((com != null) && (com.length() != 0)) {
                AaaServerGroup servGroup = getParentNode().getAaaConfig()
                                                          .getServerGroups().getServerGroup(com);
                if (servGroup == null) {
                    throw new IllegalArgumentException();
                }
                else if ("radius".equals(servGroup.getProtocol())) {
                    throw new IllegalArgumentException();
                }
            }
            // Only a real change is stored and propagated.
            if (!equalsNullSafe(com, command)) {
                command = com;
                propagateModified();
            }
        }
        public boolean isLocal() {
            return local;
        }
        public void setLocal(boolean loc) {
            if (loc != local) {
                local = loc;
                propagateModified();
            }
        }
                // aaa command
        public boolean usesLocal() {
            // True when the command is literally "LOCAL" or the LOCAL flag is set; a null command
            // counts only through the flag.
            return (((command != null) &&
                     command.equals("LOCAL")) ||
                    local);
        }
        public boolean isValidMethod(String method) {
            // Only "LOCAL" and "tacacs+" are accepted; calling equals on a null method throws
            // NullPointerException.
            return (method.equals("LOCAL") ||
                    method.equals("tacacs+"));
        }
            
        /**
         * See if an object is used in the config.
         * 
         * @param objClass - The kind of object searched for.
         * @param objName - The name of the object.
         * @param results - Receives the usages of the object.
         */
        public void findObjectUsage(int objClass, String objName, Vector results) {
            // Only object class 18 is searched; a name matching the command adds one usage
            // labelled "AAA Access Authorization".
            if (objClass == 18) {
                if (equalsNullSafe(objName, command)) {
                    ObjectUsage usage = new ObjectUsage();
                    usage.setUsage(this, "AAA Access Authorization");
                    results.add(usage);
                }
            }
        }
    }
    
    ////////////////////////////////////////////////////////////////
    // Authentication
    ////////////////////////////////////////////////////////////////
    static public final class AaaAuthentication extends ValidatorBase implements ObjectUsageFinder {
       
        private AaaSettings owner;
        /**
         * Holds one server group name per console slot, indexed 0 to MAX_CONSOLE_INDEX;
         * diffAgainst names the slots enable, http, serial, ssh and telnet, in that order.
         */
        private String[] methods;
        private boolean httpSecureClient;
        /**
         * Runs parallel to methods and holds a LOCAL flag for each of the same five slots.
         */
        private boolean[] localConsole;
 
        /**
         * Constructor
         */
        AaaAuthentication(AaaSettings o, ValidatorBase parent) {
            super(parent);
            owner = o;
            // Five null entries, MAX_CONSOLE_INDEX + 1, so every index the range checks accept is
            // valid.
            methods = new String[] { null, null, null, null, null };
            httpSecureClient = false;
            localConsole = new boolean[] { false, false, false, false, false };
        }
        
        /**
         * Compare two authentication objects
         */
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof AaaAuthentication)) {
                return false;
            }
            if (!super.equals(other)) {
                return false;
            }
            AaaAuthentication castOther = (AaaAuthentication)other;
            // The constructor and clone both fix the arrays at five entries, so indexing the other
            // object by this object's lengths stays in bounds.
            for (int i = 0; i < methods.length; ++i) {
                if (!equalsNullSafe(castOther.methods[i], methods[i])) { 
                    return false;
                }
            }
            for (int i = 0; i < localConsole.length; ++i) {
                if (castOther.localConsole[i] != localConsole[i]) {
                    return false;
                }
            }
            return (castOther.httpSecureClient != httpSecureClient)
                   ? false : true;
        }
        
        /**
         * Copy the object
         */
        public Object clone() {
            // New arrays are allocated and filled element by element, so the clone does not share
            // its method and LOCAL arrays with this object.
            AaaAuthentication obj = (AaaAuthentication)super.clone();
            obj.methods = new String[methods.length];
            obj.localConsole = new boolean[localConsole.length];
            for (int i = 0; i < methods.length; ++i) {
                obj.methods[i] = methods[i];
            }
            for (int i = 0; i < localConsole.length; ++i) {
                obj.localConsole[i] = localConsole[i];
            }
            return obj;
        }
        
        public void collectChanges(Vector vector) {}
        
        public void diffAgainst(ValidatorBase parent, Vector msgList) {
            if (!(parent instanceof AaaAuthentication)) {
                throw new IllegalArgumentException();
            }
            // Slot names by index for the message text; slot i of methods and localConsole is
            // reported under Objects[i].
            final String[] Objects = { "enable", "http", "serial", "ssh", "telnet" };
            AaaAuthentication castParent = (AaaAuthentication)parent;
            for (int i = 0; i < methods.length; ++i) {
                // For example, slot 3 yields "aaa authentication ssh console {0} {1}", with {0}
                // the server group and {1} either "LOCAL" or empty.
                String msg = "aaa authentication " + Objects[i] + " console {0} {1}";
                String wasLocal = castParent.localConsole[i] ? "LOCAL" : "";
                String isLocal = localConsole[i] ? "LOCAL" : "";
                comparePairs(msgList, castParent.methods[i], methods[i],
                        wasLocal, isLocal, msg, null, true);
            }
            // The HTTP secure client flag is compared on its own, with the message text exactly as
            // given.
            compareBooleans(msgList, castParent.httpSecureClient,
                    httpSecureClient, "aaa authentication -httsecurep-client");
        }
        
        /**
         * Return the authentication method for a console type.
         */
        public String getMethod(int port) {
            // Valid ports are 0 to MAX_CONSOLE_INDEX (4); anything else is rejected before the
            // array is read.
            if (port < 0 || port > MAX_CONSOLE_INDEX) {
                throw new IllegalArgumentException();
            }            
            return methods[port];
        }

        /**
         * Set the authentication method for a console type.
         */
        public void setMethod(int port, String method) {
            if (port < 0 || port > MAX_CONSOLE_INDEX) {
                throw new IllegalArgumentException();
            }
            // Null or empty clears the slot; otherwise the name must be an existing server group
            // of any protocol, unlike the command setters, which also check the protocol.
            if ((method != null) && (method.length() != 0)) {
                if (getParentNode().getAaaConfig().getServerGroups().getServerGroup(method) == null) {
                    throw new IllegalArgumentException();
                }
            }
            if (!equalsNullSafe(method, methods[port])) {
                methods[port] = method;
                propagateModified();
            }
        }

        public boolean isHttpSecureClient() {
            return httpSecureClient;
        }

        public void setHttpSecureClient(boolean httpSecureClient) {
            if (httpSecureClient != this.httpSecureClient) {
                this.httpSecureClient = httpSecureClient;
                propagateModified();
            }
        }

        public boolean isLocalConsole(int port) {
            if (port < 0 || port > MAX_CONSOLE_INDEX) {
                throw new IllegalArgumentException();
            }
            return localConsole[port];
        }

        public void setLocalConsole(int port, boolean val) {
            if (port < 0 || port > MAX_CONSOLE_INDEX) {
                throw new IllegalArgumentException();
            }            
            if (val != localConsole[port]) {
                localConsole[port] = val;
                propagateModified();
            }
        }
        
        // aaa command
        public boolean hasLocalAuthentication() {
            // Stops at the first slot whose method is "LOCAL" or whose LOCAL flag is set; for
            // example, only localConsole[4] being true still returns true.
            boolean flag = false;
            for (int i = 0; i < methods.length; i++) {
                if (((methods[i] != null) && methods[i].equals("LOCAL")) ||
                    localConsole[i]) {
                    flag = true;
                    break;
                }
            }
            return flag;
        }
        
        public boolean isValidAuthMethod(String method) {
            // Unlike the authorization check, this also accepts "radius"; a null method throws
            // NullPointerException.
            return (method.equals("tacacs+") ||
                    method.equals("LOCAL") ||
                    method.equals("radius"));
        }

        /**
         * Linear search over the slots; returns true when any slot holds the given name.
         */
        private boolean usesMethod(String name) {
            for (int i = 0; i < methods.length; ++i) {
                if (equalsNullSafe(name, methods[i])) {
                    return true;
                }
            }
            return false;
        }
        
        /**
         * See if an object is used in the config.
         * 
         * @param objClass - The kind of object searched for.
         * @param objName - The name of the object.
         * @param results - Receives the usages of the object.
         */
        public void findObjectUsage(int objClass, String objName, Vector results) {
            // Only object class 18 is searched, and any slot match adds a single usage, even when
            // several slots hold the name.
            if (objClass == 18) {
                if (usesMethod(objName)) {
                    ObjectUsage usage = new ObjectUsage();
                    usage.setUsage(this, "AAA Access Authentication");
                    results.add(usage);
                }
            }
        }
    }

    /**
     * Accounting settings: a server group per console slot, a command server group that must use
     * tacacs+, and a privilege level; diffAgainst turns changes in these into accounting messages.
     */
    public static final class AaaAccounting extends ValidatorBase implements ObjectUsageFinder {
        
        private AaaSettings owner;
        private String[] methods;
        private String command;
        private int privilegeLevel;
        
        AaaAccounting(AaaSettings o, ValidatorBase parent) {
            super(parent);
            owner = o;
            methods = new String[] { null, null, null, null, null };
            command = null;
            // Starts at FLAG_OFF, so a fresh object takes a non-privilege branch of diffAgainst.
            privilegeLevel = FLAG_OFF;
        }
        
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof AaaAccounting)) {
                return false;
            }
            if (!super.equals(other)) {
                return false;
            }
            AaaAccounting castOther = (AaaAccounting)other;
            for (int i = 0; i < methods.length; ++i) {
                if (!equalsNullSafe(castOther.methods[i], methods[i])) { 
                    return false;
                }
            }
            if (!equalsNullSafe(castOther.command, command)) {
                return false;
            }
            return (castOther.privilegeLevel != privilegeLevel) 
                   ? false : true;
        }
        
        /**
         * Only methods gets a fresh array; command and privilegeLevel are an immutable String and
         * an int.
         */
        public Object clone() {
            AaaAccounting obj = (AaaAccounting)super.clone();
            obj.methods = new String[methods.length];
            for (int i = 0; i < methods.length; ++i) {
                obj.methods[i] = methods[i];
            }
            return obj;
        }
        
        public String getMethod(int port) {
            if (port < 0 || port > MAX_CONSOLE_INDEX) {
                throw new IllegalArgumentException();
            }
            return methods[port];
        }
        
        public void setMethod(int port, String method) {
            if (port < 0 || port > MAX_CONSOLE_INDEX) {
                throw new IllegalArgumentException();
            }
            // Null or empty clears the slot; otherwise the name must be an existing server group,
            // of any protocol.
            if ((method != null) && (method.length() != 0)) {
                if (getParentNode().getAaaConfig().getServerGroups().getServerGroup(method) == null) {
                    throw new IllegalArgumentException();
                }
            }
            if (!equalsNullSafe(method, methods[port])) {
                methods[port] = method;
                propagateModified();
            }
        }
        
        public void setCommand(String com) {
            // Null or empty clears the command; otherwise the group must exist and its protocol
            // must be exactly "tacacs+".
            if ((com != null) && (com.length() != 0)) {
                AaaServerGroup servGroup = getParentNode().getAaaConfig()
                                                          .getServerGroups().getServerGroup(com);
                if (servGroup == null) {
                    throw new IllegalArgumentException();
                }
                else if (!servGroup.getProtocol()
                                   .equals("tacacs+")) {
                    throw new IllegalArgumentException();
                }
            }
            if (!equalsNullSafe(com, command)) {
                command = com;
                propagateModified();
            } 
        }
        
        public String getCommand() {
            return command;
        }
        
        /**
         * Any int is stored; any value other than FLAG_OFF moves diffAgainst to its privilege
         * form.
         */
        public void setPrivilegeLevel(int level) {
            if (privilegeLevel != level) {
                privilegeLevel = level;
                propagateModified();
            }
        }
        
        public int getPrivilegeLevel() {
            return privilegeLevel;
        }
        
        public void collectChanges(Vector vector) {}
                
        public void diffAgainst(ValidatorBase parent, Vector msgList) {
            if (!(parent instanceof AaaAccounting)) {
                throw new IllegalArgumentException();
            }
            final String[] ObjectNames = { "enable", "http", "serial", "ssh", "telnet" };
            AaaAccounting castParent = (AaaAccounting)parent;
            for (int i = 0; i < methods.length; ++i) {
                // Accounting slots carry no LOCAL flag, so only the group name fills {0}.
                String msg = "aaa accounting " + ObjectNames[i] + " console {0}";
                compareStrings(msgList, castParent.methods[i], methods[i],
                        msg, null, true);
            }
            // When this object has a privilege level, the level and the command are diffed
            // together as one pair.
            if (privilegeLevel != FLAG_OFF) {
                // The old level text is empty when the parent had no command, and is the parent's
                // level otherwise; for example, a null parent command gives "" against "15", and
                // parent command A at level 0 gives "0" against "15".
                String oldComm = castParent.command == null ? "" : String.valueOf(castParent.privilegeLevel);
                // When the parent's level was FLAG_OFF, the template "no aaa accounting command
                // {1}" is passed as the extra message; otherwise null is passed.
                comparePairs(msgList, oldComm, String.valueOf(privilegeLevel), castParent.command,
                        command, "aaa accounting command privilege {0} {1}",
                        castParent.privilegeLevel == FLAG_OFF ? "no aaa accounting command {1}" : null, true);
            } else if (castParent.privilegeLevel != FLAG_OFF) {
                // When the level was removed, a negation of the parent's level and command comes
                // first; for example, level 15 with command A gives "no aaa accounting command
                // privilege 15 A".
                addMessage(msgList, "no aaa accounting command privilege " + castParent.privilegeLevel
                    + " " + castParent.command);
                // An unchanged command is issued again without a privilege; otherwise the old
                // value passed is empty when the new command is null, and the parent's command
                // when it is not.
                if ((command != null) && command.equals(castParent.command)) {
                    addMessage(msgList, "aaa accounting command " + command);
                } else {
                    String oldComm = (command == null) ? "" : castParent.command;
                    compareStringsDefaultMsg(msgList, oldComm,
                        command, "aaa accounting command {0}");
                }
            } else {
                // Neither side has a level, so only the command names are compared.
                compareStrings(msgList, castParent.command, command,
                    "aaa accounting command {0}", null, true);
            }

        }
        /**
         * Checks the command first, then each slot, and returns true on the first match.
         */
        private boolean isUsingMethod(String name) {
            if (equalsNullSafe(name, command)) {
                return true;
            }
            for (int i = 0; i < methods.length; ++i) {
                if (equalsNullSafe(name, methods[i])) {
                    return true;
                }
            }
            return false;
        }
        
        /**
         * See if an object is used in the config.
         * 
         * @param objClass - The kind of object searched for.
         * @param objName - The name of the object.
         * @param results - Receives the usages of the object.
         */
        public void findObjectUsage(int objClass, String objName, Vector results) {
            if (objClass == 18) {
                // Only object class 18 is searched, and one usage is added whether the name
                // matches the command, a slot, or both.
                if (isUsingMethod(objName)) {
                    ObjectUsage usage = new ObjectUsage();
                    usage.setUsage(this, "AAA Access Accounting");
                    results.add(usage);
                }
            }
        }
    }
}
