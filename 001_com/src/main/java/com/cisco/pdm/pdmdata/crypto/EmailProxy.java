/*
 * Holds the settings of one e-mail proxy mode (pop3s, imap4s or smtps) and turns them into command
 * lines. Each setter calls setModified only when the new value differs from the stored one, so
 * writing an unchanged value leaves the object unmodified. generateDelta compares this object with
 * a previous one, or with a fresh default of the same mode when there is none. It adds the server,
 * port, outstanding, server group, policy, authentication, separator and authorization lines in a
 * fixed order. dispatch reports this proxy when a server group or group policy it names is
 * referenced.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Arrays;
import java.util.ListIterator;
import java.util.Vector;

/*************************************************************************
 * Configuration attributes of one e-mail proxy mode
 * (pop3s, imap4s or smtps).
 ************************************************************************/
public class EmailProxy extends ConfigObject implements MessageCodes {

    /**
     * Default port for each mode; the constructor picks one from the mode string, and setPort or
     * setPortFromString can replace it later.
     */
    public final static int POP3S_PORT = 995;
    public final static int IMAP4S_PORT = 993;
    public final static int SMTPS_PORT = 988;

    public final static int DEFAULT_MAX_OUTSTANDING = 20;
    public final static int MAX_OUTSTANDING = 1000;

    public final static String DEFAULT_CN_ATTRIBUTE = "cn";
    public final static String DEFAULT_OU_ATTRIBUTE = "ou";

    /**
     * Rows of display label and separator token; findAlternateSeparator reads only the token
     * column, in row order, so the row order decides which temporary separator generateDelta uses.
     */
    public final static String SEPARATOR_OPTIONS[][] = {
         { "At ( @ )", "@" },
         { "Pipe ( | )", "|" },
         { "Colon ( : )", ":" },
         { "Hash ( # )", "#" },
         { "Comma ( , )", "," },
         { "Semi-colon ( ; )", ";" }
    };

    /**
     * Stays 0 when the constructor gets a mode other than the three known ones.
     */
    private int port;

    private String server = "";
    private int maxOutstanding = DEFAULT_MAX_OUTSTANDING;
    private boolean outstandingEnabled = true;
    private String authenticationServerGroup = "";
    private String authorizationServerGroup = "";
    private String accountingServerGroup = "";
    /**
     * generateDelta compares and writes this value in the quoted form produced by
     * GroupPolicy.quoteName.
     */
    private String defaultGroupPolicy = "DfltGrpPolicy";
    private boolean aaaEnabled;
    private boolean piggybackEnabled;
    private boolean certificateEnabled;
    private boolean mailhostEnabled;

    private String nameSeparator = ":";
    private String serverSeparator = "@";
    private boolean authorizationRequired = false;
    private String authorizationAttribute1 = DEFAULT_CN_ATTRIBUTE;
    private String authorizationAttribute2 = DEFAULT_OU_ATTRIBUTE;
    private boolean useEntireName = false;

    /**
     * Passes the mode to setModeCommand first, then derives the port from it; only smtps also
     * starts with aaaEnabled true. A null mode throws NullPointerException at the first equals
     * call, and an unknown mode leaves the port at 0 and aaaEnabled false.
     */
    public EmailProxy(String cliMode) {
        setModeCommand(cliMode, ResponseParser.DEFAULT);
        if (cliMode.equals("pop3s")) {
            port = POP3S_PORT;
        } else if (cliMode.equals("imap4s")) {
            port = IMAP4S_PORT;
        } else if (cliMode.equals("smtps")) {
            port = SMTPS_PORT;
            aaaEnabled = true;
        }
    }
    public String getCliMode() {
        return this.cliMode;
    }
    public void setPort(int port) {
        if (this.port != port) {
            this.port = port;
            setModified();
        }
    }
    /**
     * A string that does not parse prints the stack trace and leaves the local value at 0, so
     * "abc" sets the port to 0 and marks the object modified unless the port was already 0.
     */
    public void setPortFromString(String portStr) {
        int port = 0;
        try {
            port = Integer.parseInt(portStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (this.port != port) {
            this.port = port;
            setModified();
        }
    }
    public int getPort() {
        return port;
    }
	
    public void setServer(String server) {
        if (!this.server.equals(server)) {
            this.server = server;
            setModified();
        }
    }
    public String getServer() {
        return server;
    }
	
    public void setMaxOutstanding(int maxOutstanding) {
        if (this.maxOutstanding != maxOutstanding) {
            this.maxOutstanding = maxOutstanding;
            setModified();
        }
    }

    /**
     * Works like setPortFromString but prints nothing on failure: "x" or an empty string stores 0.
     */
    public void setMaxOutstandingFromString(String maxOutstanding) {
        int value = 0;
        try {
            value = Integer.parseInt(maxOutstanding);
        } catch (NumberFormatException e) {
        }
        if (this.maxOutstanding != value) {
            this.maxOutstanding = value;
            setModified();
        }
    }

    public int getMaxOutstanding() {
        return maxOutstanding;
    }

    public void setOutstandingEnabled(boolean enabled) {
        if (outstandingEnabled != enabled) {
            outstandingEnabled = enabled;
            setModified();
        }
    }

    public boolean isOutstandingEnabled() {
        return outstandingEnabled;
    }

    /**
     * Produces the whole text of the outstanding line: enabled with 20 gives "outstanding 20",
     * while disabled, or enabled with 0 or a negative value, gives "no outstanding". equals
     * compares this text, not the raw fields, so two proxies that are both disabled but hold
     * different maxOutstanding values are equal.
     */
    public String describeOutstanding() {
        if (outstandingEnabled && maxOutstanding > 0) {
            return "outstanding " + String.valueOf(maxOutstanding);
        } else {
            return "no outstanding";
        }
    }

    public void setAuthenticationServerGroup(String group) {
        if (!authenticationServerGroup.equals(group)) {
            authenticationServerGroup = group;
            setModified();
        }
    }

    public String getAuthenticationServerGroup() {
        return authenticationServerGroup;
    }
	
    public void setAuthorizationServerGroup(String group) {
        if (!authorizationServerGroup.equals(group)) {
            authorizationServerGroup = group;
            setModified();
        }
    }

    public String getAuthorizationServerGroup() {
        return authorizationServerGroup;
    }
	
    public void setAccountingServerGroup(String group) {
        if (!accountingServerGroup.equals(group)) {
            accountingServerGroup = group;
            setModified();
        }
    }

    public String getAccountingServerGroup() {
        return accountingServerGroup;
    }

    public void setDefaultGroupPolicy(String group) {
        if (!defaultGroupPolicy.equals(group)) {
            defaultGroupPolicy = group;
            setModified();
        }
    }

    public String getDefaultGroupPolicy() {
        return defaultGroupPolicy;
    }
	
    public void setNameSeparator(String nameSeparator) {
        if (!this.nameSeparator.equals(nameSeparator)) {
            this.nameSeparator = nameSeparator;
            setModified();
        }
    }
    public String getNameSeparator() {
        return nameSeparator;
    }
	
    public void setServerSeparator(String serverSeparator) {
        if (!this.serverSeparator.equals(serverSeparator)) {
            this.serverSeparator = serverSeparator;
            setModified();
        }
    }
    public String getServerSeparator() {
        return serverSeparator;
    }
    public void setAaaEnabled(boolean aaaEnabled) {
        if (this.aaaEnabled != aaaEnabled) {
            this.aaaEnabled = aaaEnabled;
            setModified();
        }
    }
    public boolean isAaaEnabled() {
        return aaaEnabled;
    }
    /**
     * Each of the four describe methods returns its keyword or an empty string; generateDelta puts
     * the results into the four slots of the authentication template, so a disabled option leaves
     * its slot empty.
     */
    public String describeAaa() {
        if (aaaEnabled) {
            return "aaa";
        } else {
            return "";
        }
    }
    public void setPiggybackEnabled(boolean piggybackEnabled) {
        if (this.piggybackEnabled != piggybackEnabled) {
            this.piggybackEnabled = piggybackEnabled;
            setModified();
        }
    }
    public boolean isPiggybackEnabled() {
        return piggybackEnabled;
    }
    public String describePiggyback() {
        if (piggybackEnabled) {
            return "piggyback";
        } else {
            return "";
        }
    }
    public void setCertificateEnabled(boolean certificateEnabled) {
        if (this.certificateEnabled != certificateEnabled) {
            this.certificateEnabled = certificateEnabled;
            setModified();
        }
    }
    public boolean isCertificateEnabled() {
        return certificateEnabled;
    }
    public String describeCertificate() {
        if (certificateEnabled) {
            return "certificate";
        } else {
            return "";
        }
    }
    public void setMailhostEnabled(boolean mailhostEnabled) {
        if (this.mailhostEnabled != mailhostEnabled) {
            this.mailhostEnabled = mailhostEnabled;
            setModified();
        }
    }
	
    public void setAuthorizationAttribute1(String name) {
        if (!authorizationAttribute1.equals(name)) {
            authorizationAttribute1 = name;
            setModified();
        }
    }
    public String getAuthorizationAttribute1() {
        return authorizationAttribute1;
    }
    public void setAuthorizationAttribute2(String name) {
        if (!authorizationAttribute2.equals(name)) {
            authorizationAttribute2 = name;
            setModified();
        }
    }
    public String getAuthorizationAttribute2() {
        return authorizationAttribute2;
    }
    public void setAuthorizationRequired(boolean authorizationRequired) {
        if (this.authorizationRequired != authorizationRequired) {
            this.authorizationRequired = authorizationRequired;
            setModified();
        }
    }
    public boolean isAuthorizationRequired() {
        return authorizationRequired;
    }
    /**
     * Sets the flag and, only when it is switched on with disableRequired true, restores both
     * authorization attributes to cn and ou; switching it off keeps the stored attributes. The
     * reset needs no separate setModified call because the flag change has already made one.
     */
    public void setUseEntireName(boolean useEntireName, boolean disableRequired) {
        if (this.useEntireName != useEntireName) {
            this.useEntireName = useEntireName;
            setModified();
            if (this.useEntireName) {
                if (disableRequired) {
                    authorizationAttribute1 = DEFAULT_CN_ATTRIBUTE;
                    authorizationAttribute2 = DEFAULT_OU_ATTRIBUTE;
                }
            }
        }
    }

    public boolean isUseEntireName() {
        return useEntireName;
    }
    public boolean isMailhostEnabled() {
        return mailhostEnabled;
    }
    public String describeMailhost() {
        if (mailhostEnabled) {
            return "mailhost";
        } else {
            return "";
        }
    }
    /****************************************************
     * Returns true if the name matches the authentication,
     * authorization or accounting server group.
     ***************************************************/
    public boolean isServerGroup(String name) {
        // The comparison is exact and case sensitive; each group defaults to an empty string, so
        // an empty name matches any proxy that still has one of the three groups unset.
        return getAuthenticationServerGroup().equals(name) ||
                getAuthorizationServerGroup().equals(name) ||
                getAccountingServerGroup().equals(name);
    }
    /**
     * Agrees with equals, because equal proxies always share this value, but it puts every proxy
     * in the same bucket of a hash-based collection.
     */
    public int hashCode() {
        // constant value, independent of the configured fields
        return ("email proxy").hashCode();
    }
    public boolean equals(Object o) {
        if (o == null || !(o instanceof EmailProxy)) {
            return false;
        }
        EmailProxy ep = (EmailProxy)o;
        // Also requires the inherited equality, and compares the outstanding setting through
        // describeOutstanding rather than through maxOutstanding and outstandingEnabled directly.
        return (super.equals(o) &&
                port == ep.getPort() &&
                server.equals(ep.getServer()) &&
                describeOutstanding().equals(ep.describeOutstanding()) &&
                authenticationServerGroup.equals(ep.getAuthenticationServerGroup()) &&
                authorizationServerGroup.equals(ep.getAuthorizationServerGroup()) &&
                accountingServerGroup.equals(ep.getAccountingServerGroup()) &&
                defaultGroupPolicy.equals(ep.getDefaultGroupPolicy()) &&
                aaaEnabled == ep.isAaaEnabled() &&
                piggybackEnabled == ep.isPiggybackEnabled() &&
                certificateEnabled == ep.isCertificateEnabled() &&
                mailhostEnabled == ep.isMailhostEnabled() &&
                nameSeparator.equals(ep.getNameSeparator()) &&
                serverSeparator.equals(ep.getServerSeparator()) &&
                authorizationAttribute1.equals(ep.authorizationAttribute1) &&
                authorizationAttribute2.equals(ep.authorizationAttribute2) &&
                authorizationRequired == ep.authorizationRequired &&
                useEntireName == ep.useEntireName
                );
    }
    public void generateDelete(Vector diffs) {
    }
    /**
     * A ConfigObject that is not an EmailProxy throws IllegalArgumentException. A null previous
     * object is replaced by a default proxy of the same mode, so each setting that differs from
     * the defaults is compared against its default value.
     */
    public void generateDelta(ConfigObject co, Vector diffs) {
        if (co != null && !(co instanceof EmailProxy)) {
            throw new IllegalArgumentException();
        }
        EmailProxy mhg = co == null ? new EmailProxy(getCliMode()) : (EmailProxy)co;
        setResponseParser(ResponseParser.DEFAULT);

        //generate server lines
        addStringDeltaSimple(diffs, ""+mhg.getServer(),
            ""+getServer(),"server {0}");

        addStringDeltaSimple(diffs, ""+mhg.getPort(),
            ""+getPort(),"port {0}");

        // The template is only the placeholder, so the line is the full describeOutstanding text,
        // either "outstanding N" or "no outstanding".
        addStringDeltaSimple(diffs, mhg.describeOutstanding(),
            describeOutstanding(),"{0}");

        //generate server group lines
        addStringDeltaSimple(diffs, mhg.getAuthenticationServerGroup(),
            authenticationServerGroup,"authentication-server-group {0}");

        addStringDeltaSimple(diffs, mhg.getAuthorizationServerGroup(),
            authorizationServerGroup,"authorization-server-group {0}");

        addStringDeltaSimple(diffs, mhg.getAccountingServerGroup(),
            accountingServerGroup,"accounting-server-group {0}");

        // Both sides go through GroupPolicy.quoteName, so the old and new policy names are
        // compared in the same quoted form.
        addStringDeltaSimple(diffs, GroupPolicy.quoteName(
            mhg.getDefaultGroupPolicy()), GroupPolicy.quoteName(defaultGroupPolicy),
            "default-group-policy {0}");

        //generate authentication lines
        addArrayDeltaSimple(diffs, new String[] { mhg.describeAaa(),
                mhg.describePiggyback(),
                mhg.describeCertificate(),
                mhg.describeMailhost() }, new String[] {
                    describeAaa(),
                    describePiggyback(),
                    describeCertificate(),
                    describeMailhost() }, "authentication {0} {1} {2} {3}");

        // the new name separator equals the old server separator:
        // go through a temporary name separator first
        if (nameSeparator.equals(mhg.getServerSeparator())) {
            // Reached when the new name separator is the token the old configuration uses as its
            // server separator. Example: old name ":" and server "@", new name "@" and server ":".
            // findAlternateSeparator("@", ":") skips "@" and returns "|", and the three lines move
            // the name separator to "|", the server separator to ":" and then the name separator
            // to "@". At no step do the two separators hold the same token.
            String tempSeparator = findAlternateSeparator(nameSeparator,
                serverSeparator);
            //generate temporary name separator
            addStringDeltaSimple(diffs, mhg.getNameSeparator(), tempSeparator,
                "name-separator {0}");
            // generate server separator lines
            addStringDeltaSimple(diffs, mhg.getServerSeparator(), serverSeparator,
                "server-separator {0}");
            // generate final name separator lines
            addStringDeltaSimple(diffs, tempSeparator, nameSeparator,
                "name-separator {0}");
        } else {
            // Without that clash, handling the name separator first is enough. For example, old
            // name ":" and server "@" changing to name "#" and server ":" moves the name separator
            // off ":" before the server separator takes it.
            addStringDeltaSimple(diffs, mhg.getNameSeparator(), nameSeparator,
                "name-separator {0}");
            addStringDeltaSimple(diffs, mhg.getServerSeparator(), serverSeparator,
                "server-separator {0}");
        }

        // Switching use-entire-name on is expressed as the single use-entire-name value, in place
        // of the two attributes.
        if (useEntireName && useEntireName != mhg.useEntireName) {
            addStringDeltaSimple(diffs,
                "", "use-entire-name",
                "authorization-dn-attributes {0}");
        } else {
            // When use-entire-name is being turned off, the old attribute pair is taken as blanks,
            // so the current pair is compared against empty strings rather than against the
            // unchanged stored values.
            boolean leavingEntireName = mhg.useEntireName && !useEntireName;
            addArrayDeltaSimple(diffs, new String[] {
                leavingEntireName ? "" : mhg.getAuthorizationAttribute1(),
                leavingEntireName ? "" : mhg.getAuthorizationAttribute2() }, new String[] {
                    getAuthorizationAttribute1(),
                    getAuthorizationAttribute2() }, "authorization-dn-attributes {0} {1}");
        }
        // generate authorization-required
        addStringDeltaSimple(diffs, mhg.isAuthorizationRequired() ?
            "authorization-required" : "", authorizationRequired ?
                "authorization-required" : "", "{0}");
    }
    /**
     * Returns the first token, in SEPARATOR_OPTIONS order, that equals neither argument. There are
     * six distinct tokens and at most two are excluded, so one is always found and the
     * empty-string return is not reached.
     */
    protected String findAlternateSeparator(String sep1, String sep2) {
        ListIterator iter = Arrays.asList(SEPARATOR_OPTIONS).listIterator();
        while (iter.hasNext()) {
            String token = ((String[])iter.next())[1];
            if (!token.equals(sep1) && !token.equals(sep2)) {
                return token;
            }
        }
        return "";
    }
    // adds a change entry when a renamed server group (1) or
    // group policy (6) is referenced by this proxy
    @Override
    public void dispatch(int reference, String value, Vector changeList) {
        // && binds tighter than ||, so this means: reference 1 with a match on any of the three
        // server groups, or reference 6 with a match on the default group policy.
        if (reference == 1 &&
                (bothEqual(value, authenticationServerGroup) ||
                    bothEqual(value, authorizationServerGroup) ||
                    bothEqual(value, accountingServerGroup)) ||
                reference == 6 &&
                    bothEqual(value, defaultGroupPolicy)) {
            Assignment action = new Assignment();
            // The label is the mode in upper case followed by a fixed suffix, for example "POP3S
            // E-mail Proxy" for pop3s.
            action.update(this, getCliMode().toUpperCase() + " E-mail Proxy");
            changeList.add(action);
        }
    }
}
