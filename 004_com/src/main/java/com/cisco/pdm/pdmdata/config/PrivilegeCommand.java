package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 *  A privilege level assigned to a command, action and mode.
 */
public final class PrivilegeCommand extends ValidatorBase {
    /**
     * The MODE constants are numbered from 0 in declaration order, so MODE_NONE is 0 and
     * MODE_WEBVPN is 43. modeName indexes its array by these values and isValidMode checks against
     * the first and last. A new mode must be added in the same position in both places, and
     * isValidMode updated if it comes after MODE_WEBVPN.
     */
    static int constantCounter = 0;
    
    public static final int MODE_NONE = constantCounter++;
    
    public static final int MODE_AAA_SERVER_GROUP = constantCounter++;
    public static final int MODE_AAA_SERVER_HOST = constantCounter++;
    public static final int MODE_CONFIGURE = constantCounter++;
    public static final int MODE_CONFIG_GROUP_WEBVPN = constantCounter++;
    public static final int MODE_CONFIG_USERNAME_WEBVPN = constantCounter++;
    public static final int MODE_CONTEXT = constantCounter++;
    public static final int MODE_CRYPTO_CA_CERT_CHAIN = constantCounter++;
    public static final int MODE_CRYPTO_CA_CERT_MAP = constantCounter++;
    public static final int MODE_CRYPTO_CA_CRL = constantCounter++;
    public static final int MODE_CRYPTO_CA_TRUSTPOINT = constantCounter++;
    public static final int MODE_CRYPTO_PUBKEY = constantCounter++;
    public static final int MODE_EXEC = constantCounter++;
    public static final int MODE_FOVER_GROUP = constantCounter++;
    public static final int MODE_FTP_MAP = constantCounter++;
    public static final int MODE_GROUP_POLICY = constantCounter++;
    public static final int MODE_GTPMAP = constantCounter++;
    public static final int MODE_HTTP_MAP = constantCounter++;
    public static final int MODE_ICMP_OBJECT_GROUP = constantCounter++;
    public static final int MODE_IMAP4S = constantCounter++;
    public static final int MODE_INTERFACE = constantCounter++;
    public static final int MODE_MGCP_MAP = constantCounter++;
    public static final int MODE_MPF_CLASS_MAP = constantCounter++;
    public static final int MODE_MPF_POLICY_MAP = constantCounter++;
    public static final int MODE_MPF_POLICY_MAP_CLASS = constantCounter++;
    public static final int MODE_NETWORK_OBJECT_GROUP = constantCounter++;
    public static final int MODE_POP3S = constantCounter++;
    public static final int MODE_PRIORITY_QUEUE = constantCounter++;
    public static final int MODE_PROTOCOL_OBJECT_GROUP = constantCounter++;
    public static final int MODE_ROUTE_MAP = constantCounter++;
    public static final int MODE_ROUTER = constantCounter++;
    public static final int MODE_ROUTING = constantCounter++;
    public static final int MODE_SERVICE_OBJECT_GROUP = constantCounter++;
    public static final int MODE_SMTPS = constantCounter++;
    public static final int MODE_SNMP_MAP = constantCounter++;
    public static final int MODE_SUBINTERFACE = constantCounter++;
    public static final int MODE_TCP_MAP = constantCounter++;
    public static final int MODE_TRANGE = constantCounter++;
    public static final int MODE_TUNNEL_GROUP_GENERAL = constantCounter++;
    public static final int MODE_TUNNEL_GROUP_IPSEC = constantCounter++;
    public static final int MODE_TUNNEL_GROUP_PPP = constantCounter++;
    public static final int MODE_USERNAME = constantCounter++;
    public static final int MODE_VPN_LOAD_BALANCING = constantCounter++;
    public static final int MODE_WEBVPN = constantCounter++;
    
    /**
     * These index the array in actionName and must stay 0 to 2 with no gaps.
     */
    public static final int ACTION_CLEAR = 0;
    public static final int ACTION_CMD = 1;
    public static final int ACTION_SHOW = 2;
    
    /**
     * Levels run from 0 to 15 inclusive.
     */
    public static final int MAX_LEVEL = 15;
    public static final int MIN_LEVEL = 0;
    
    private String command;
    private int action;
    private int mode = MODE_NONE;
    private int level;
    
    /** Creates a new instance based on a parent, a command, action, mode
     * and privilege level.
     * @param parent the parent of this instance.
     * @param command the name of the command
     * @param action the action associated with command.
     * @param mode the command mode that privileges are associated with.
     * @param level the privilege level (0-15).
     */
    PrivilegeCommand( ValidatorBase parent, String command, 
        int action, int mode, int level) {

        super(parent);
        
        // Every field is checked before any is assigned, so a rejected call leaves no partly built
        // instance. The convenience constructors pass a null parent.
        if (command == null || command.length() == 0)
            throw new IllegalArgumentException();
        
        if (!isValidMode(mode))
            throw new IllegalArgumentException();
        
        if (!isValidAction(action))
            throw new IllegalArgumentException();
        
        if (!isValidLevel(level))
            throw new IllegalArgumentException();
        
        this.command = command;
        this.action = action;
        this.level = level;
        this.mode = mode;
    }
        
    /** Creates a new instance based on a command, action and privilege
     *  level, using MODE_NONE.
     * @param cmd the name of the command
     * @param action the action associated with command
     * @param level the privilege level (0-15).
     */
    PrivilegeCommand( String cmd, int action, int level) {
        this( null, cmd, action, MODE_NONE, level);
    }
    
        
    /** Creates a new instance based on a command, action, mode and privilege
     *  level.
     * @param cmd the name of the command
     * @param action the action associated with command
     * @param mode the command mode that the privilege level is for.
     * @param level the privilege level (0-15).
     */
    PrivilegeCommand( String cmd, int action, int mode, int level) {
        this( null, cmd, action, mode, level);
    }
    
    /** Returns the name of this command.
     * @return a string representing the command name.
     */
    public String getCommand() {
        return command;
    }

    
    /** Returns the action associated with the command.
     * @return an integer equal to one of the ACTION_ class constants.
     */
    public int getAction() {
        return action;
    }
    

    /** Returns the mode associated with this object.
     * @return an integer equal to one of the MODE_ class constants, or 
     *  MODE_NONE.
     */
    public int getMode() {
        return mode;
    }
    

    /** Returns the name of the mode associated with this instance.  
     * This will be an empty string if MODE_NONE.
     * @return a string.
     */
    public String getModeText() {
        return modeName( mode);
    }
    
    /** Returns the priviledge level associated with the action on a command.
     * @return an integer representing a priviledge level (0 to 15).
     */
    public int getLevel() {
        return level;
    }
    
    /** Sets the priviledge level associated with the action on a command.
     * This instance is marked dirty if a change results.
     * @param level an integer representing a priviledge level (0 to 15).
     */
    public void setLevel(int level) {
        if (!isValidLevel(level))
            throw new IllegalArgumentException();
        // The instance is marked modified only when the level actually changes.
        if (level != this.level) {
            this.level = level;
            propagateModified();
        }        
    }
    
    /** Returns a string that is a unique identifier for this instance.
     * The identifier is constructed from the command name, mode and action.  
     * 
     * @return A string.
     */
    public String getObjectKey() {
        // The key is made from command, mode name and action name, without the level. Two entries
        // that differ only by level therefore share a key. MODE_NONE adds the encoding of an empty
        // name.
        if (command == null || command.length() == 0
            || !isValidAction(action) || !isValidMode(mode))
            throw new IllegalArgumentException();
        
        StringBuffer buf = new StringBuffer().append( encodeString(command));
        buf.append( encodeString( modeName(mode)));
        buf.append( encodeString(actionName(action)));
        return buf.toString();
    }
    
    /** Generates a unique reference (for a comparison key) for a
     * particular command/mode/action combination that PrivilegeCommand
     * uses.
     * 
     * @param command the name of the command associated with this privilege
     * @param action an ACTION_* value indicating what this priviledge is for.
     * @param mode - the mode that these priviledges are associated with
     * @return a key string.
     */
    public static final String buildKey( String command, int action, 
        int mode) {
                
        // This must build exactly the same string as getObjectKey so keys made here find stored
        // entries.
        if (command == null || command.length() == 0
            || !isValidAction(action) || !isValidMode(mode))
            throw new IllegalArgumentException();
        
        StringBuffer buf = new StringBuffer().append( encodeString(command));
        buf.append( encodeString( modeName(mode)));
        buf.append( encodeString(actionName(action)));
        return buf.toString();        
    }
    
    /** Returns a string representation of this object, equal to its key.
     * @return a simple description string.
     */
    public String toString() {
        return getObjectKey();
    }
    
    /** Determines if the content of this instance is equal to another.  The
     * comparison considers command name, mode, action and level.
     * @param obj another instance that is to be compared for equality.
     * @return <CODE>true</CODE> if all fields match the specified object.
     */
    public boolean equals( Object obj) {
        // Unlike the key, equality also compares the level.
        if (obj == null || !(obj instanceof PrivilegeCommand))
            return false;
        
        try {
            PrivilegeCommand cmd = (PrivilegeCommand)obj;
            boolean same = (command == cmd.command || 
                command.equals(cmd.command)) &&
                action == cmd.action &&
                mode == cmd.mode &&
                level == cmd.level;
            return same;
        }
        catch (Exception ex) {
            return false;
        }
    }

    /** Collects changes for this instance; there are none to collect.
     * @param list a collection that may be populated as a result
     * of this call.
     */
    public void collectChanges( Vector list) {
        //nothing to process here
    }

    /** Calculates a delta between this instance and a similar object,
     *  adding the resulting commands to the supplied list.
     * @param obj a ValidatorBase instance to compare
     * against this instance.
     * @param cmds a collection of commands.
     */
    public void diffAgainst( ValidatorBase obj, Vector cmds) {
        // null is rejected because instanceof is false for it.
        if (!(obj instanceof PrivilegeCommand))
            throw new IllegalArgumentException();
        
        //build the two generic command strings
        StringBuffer cmdbase = new StringBuffer( "privilege ");
        cmdbase.append( actionName( action));

        //action level
        cmdbase.append( " level {0} ");

        //mode
        cmdbase.append( (MODE_NONE == mode) ? "" :
            ("mode " + modeName(mode)));
        
        //command
        cmdbase.append( " command " + command);
        
        // For example, action ACTION_SHOW with mode MODE_EXEC and command "foo" gives "privilege
        // show level {0} mode exec command foo".
        String msg = cmdbase.toString();
        
        //make a string comparison
        PrivilegeCommand oldpriv = (PrivilegeCommand)obj;
        // Only the level is compared. Command, mode and action are carried only in the message.
        compareStringsDefaultMsg( cmds, 
            "" + oldpriv.level, "" + this.level, msg);
    }
    
    /**
     *  Returns the string used on the config command for a configuration mode.  
     * @param m an integer that is equal to one of the MODE... constants.
     * @return the name used for this mode on the config command.
     * @throws IllegalArgumentException if the supplied value is not 
     * a valid MODE. constant.
     */
    public static final String modeName( int m) {
        if (!isValidMode(m))
            throw new IllegalArgumentException();

        // The order must match the MODE constants exactly, since m is used directly as the index.
        final String[] names = {
            "",  //for MODE_NONE
            "aaa-server-group",
            "aaa-server-host",
            "configure",
            "config-group-webvpn",
            "config-username-webvpn",
            "context",
            "crypto-ca-cert-chain",
            "crypto-ca-cert-map",
            "crypto-ca-crl",
            "crypto-ca-trustpoint",
            "crypto-pubkey",
            "exec",
            "fover_group",
            "ftp-map",
            "group-policy",
            "gtpmap",
            "http-map",
            "icmp-object-group",
            "imap4s",
            "interface",
            "mgcp-map",
            "mpf-class-map",
            "mpf-policy-map",
            "mpf-policy-map-class",
            "network-object-group",
            "pop3s",
            "priority-queue",
            "protocol-object-group",
            "route-map",
            "router",
            "routing",
            "service-object-group",
            "smtps",
            "snmp-map",
            "subinterface",
            "tcp-map",
            "trange",
            "tunnel-group-general",
            "tunnel-group-ipsec",
            "tunnel-group-ppp",
            "username",
            "vpn-load-balancing",
            "webvpn"
        };
    
        return names[m];
    }   

    /**
     *  Returns the string used on the config command for an action.  
     * @param a an integer that is equal to one of the ACTION_ constants.
     * @return the name used for this action on the config command (one of:
     * "clear", "cmd" or "show").
     * @throws IllegalArgumentException if the supplied value is not 
     * a valid ACTION_ constant.
     */
    public static final String actionName( int a) {
        if (!isValidAction(a))
            throw new IllegalArgumentException();
        
        // Indexed by the ACTION constants 0, 1 and 2.
        final String[] actions = { "clear", "cmd", "show"};
        return actions[a];
    }

    /** Returns a flag indicating whether the value specified is valid.
     * @param m an integer that is to be validated as a legal MODE value.
     * @return <CODE>true</CODE> if the argument is a legal mode value.
     */
    public static final boolean isValidMode(int m) {
        // This relies on MODE_NONE being the lowest mode value and MODE_WEBVPN the highest.
        if (m >= MODE_NONE && m <= MODE_WEBVPN)
            return true;
        return false;
    }
    
    /** Returns a flag indicating whether the value specified is valid.
     * @param a an integer that is to be validated as a legal ACTION value.
     * @return <CODE>true</CODE> if the argument is a legal action value.
     */
    public static final boolean isValidAction(int a) {
        if (a >= ACTION_CLEAR && a <= ACTION_SHOW)
            return true;
        return false;
    }
    
    /** Returns a flag indicating whether the value specified is valid.  
     * Privilege levels may span the range MIN_LEVEL to MAX_LEVEL.
     * @param priv an integer that is to be validated as a legal priviledge 
     * level.
     * @return <CODE>true</CODE> if the argument is a priviledge level value.
     */
    public static final boolean isValidLevel(int priv) {
        if (priv >= MIN_LEVEL && priv <= MAX_LEVEL)
            return true;
        return false;
    }

};
