/*
 * Holds the settings of one e-mail proxy server entry (port, server name, outstanding limit,
 * server groups, group policy, authentication flags, separators and authorization attributes) and
 * turns differences from a baseline copy into configuration command text. Each setter stores a
 * value and calls propagateModified only when the value differs from the current one, so assigning
 * an unchanged value leaves the modified state alone. diffAgainst reads the baseline through its
 * getters and describe methods and hands old and new strings, in a fixed order, to compare helpers
 * inherited from ValidatorBase. equals compares through the same views of the state, and
 * findObjectUsage reports this entry when one of its groups or its group policy is referenced.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Arrays;
import java.util.ListIterator;
import java.util.Vector;

public class AaaServer extends ValidatorBase implements ObjectUsageFinder {

    public static final int POP3S_PORT = 995;
    public static final int IMAP4S_PORT = 993;
    public static final int SMTPS_PORT = 988;
    public static final int DEFAULT_OUTSTANDING = 20;
    public static final int MAX_ENTRIES = 1000;

    public static final String CN_ATTR = "cn";
    public static final String OU_ATTR = "ou";

    /**
     * Pairs of display label and separator character; pickSeparator scans them in this order and
     * looks only at the second element of each pair.
     */
    public static final String[][] SEPARATOR_CHOICES = { { "At ( @ )", "@" }, { "Pipe ( | )", "|" },
            { "Colon ( : )", ":" }, { "Hash ( # )", "#" }, { "Comma ( , )", "," }, { "Semi-colon ( ; )", ";" } };

    /** port */
    private int port;

    /** server name */
    private String serverName = "";

    /**
     * Compared and emitted only through describeOutstanding, so this value counts only while
     * outstandingEnabled is true and the value is above zero.
     */
    private int outstanding = DEFAULT_OUTSTANDING;

    private boolean outstandingEnabled = true;

    private String authenticationGroup = "";

    private String authorizationGroup = "";

    private String accountingGroup = "";

    private String defaultGroupPolicy = "DfltGrpPolicy";

    private boolean aaaEnabled;

    private boolean piggyback;

    private boolean certificate;

    private boolean mailhost;

    /**
     * The defaults differ from serverSeparator (':' versus '@'); diffAgainst takes a detour when a
     * new name separator equals the baseline server separator.
     */
    private String nameSeparator = ":";

    private String serverSeparator = "@";

    private boolean authorizationRequired = false;

    /**
     * Default attribute pair; setUseEntireName restores both to these values when it turns on with
     * resetAttributes set.
     */
    private String authorizationAttr1 = CN_ATTR;

    private String authorizationAttr2 = OU_ATTR;

    private boolean useEntireName = false;

    /**
     * Field initializers have already set the defaults, so only the port and, for "smtps", the aaa
     * flag depend on the name; any other name leaves the port at 0 and aaaEnabled false. The same
     * name later forms the label in findObjectUsage.
     */
    public AaaServer(String object_name) {
        setObjectName(object_name);
        if (object_name.equals("pop3s"))
            port = POP3S_PORT;
        else if (object_name.equals("imap4s"))
            port = IMAP4S_PORT;
        else if (object_name.equals("smtps")) {
            port = SMTPS_PORT;
            aaaEnabled = true;
        }

    }

    public String getLabel() {
        return objectName;
    }

    public void setPort(int port) {
        if (this.port != port) {
            this.port = port;
            propagateModified();
        }
    }

    /**
     * An unparsable string prints its stack trace and leaves new_port at 0, so the port becomes 0
     * and a change is propagated unless it was already 0; for example "abc" on a port of 995 sets
     * 0.
     */
    public void setPortFromString(String p) {
        int new_port = 0;
        try {
            new_port = Integer.parseInt(p);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        if (this.port != new_port) {
            this.port = new_port;
            propagateModified();
        }
    }

    public int getPort() {
        return port;
    }

    public void setServerName(String serverName) {
        if (!this.serverName.equals(serverName)) {
            this.serverName = serverName;
            propagateModified();
        }
    }

    public String getServerName() {
        return serverName;
    }

    public void setOutstanding(int outstanding) {
        if (this.outstanding != outstanding) {
            this.outstanding = outstanding;
            propagateModified();
        }
    }

    /**
     * Works like setPortFromString, but a parse failure is silent and sets 0, which
     * describeOutstanding then reports as "no outstanding".
     */
    public void setOutstandingFromString(String p) {
        int new_outstanding = 0;
        try {
            new_outstanding = Integer.parseInt(p);
        } catch (NumberFormatException nfe) {
        }
        if (this.outstanding != new_outstanding) {
            this.outstanding = new_outstanding;
            propagateModified();
        }
    }

    public int getOutstanding() {
        return outstanding;
    }

    public void setOutstandingEnabled(boolean enabled) {
        if (outstandingEnabled != enabled) {
            outstandingEnabled = enabled;
            propagateModified();
        }
    }

    public boolean isOutstandingEnabled() {
        return outstandingEnabled;
    }

    /**
     * Folds the flag and the count into one string: enabled with 20 gives "outstanding 20", while
     * disabled, or enabled with 0 or a negative count, gives "no outstanding".
     */
    public String describeOutstanding() {
        if (outstandingEnabled && outstanding > 0) {
            return "outstanding " + outstanding;
        } else {
            return "no outstanding";
        }
    }

    public void setAuthenticationGroup(String authenticationGroup) {
        if (!this.authenticationGroup.equals(authenticationGroup)) {
            this.authenticationGroup = authenticationGroup;
            propagateModified();
        }
    }

    public String getAuthenticationGroup() {
        return authenticationGroup;
    }

    public void setAuthorizationGroup(String authorizationGroup) {
        if (!this.authorizationGroup.equals(authorizationGroup)) {
            this.authorizationGroup = authorizationGroup;
            propagateModified();
        }
    }

    public String getAuthorizationGroup() {
        return authorizationGroup;
    }

    public void setAccountingGroup(String accountingGroup) {
        if (!this.accountingGroup.equals(accountingGroup)) {
            this.accountingGroup = accountingGroup;
            propagateModified();
        }
    }

    public String getAccountingGroup() {
        return accountingGroup;
    }

    public void setDefaultGroupPolicy(String defaultGroupPolicy) {
        if (!this.defaultGroupPolicy.equals(defaultGroupPolicy)) {
            this.defaultGroupPolicy = defaultGroupPolicy;
            propagateModified();
        }
    }

    public String getDefaultGroupPolicy() {
        return defaultGroupPolicy;
    }

    public void setNameSeparator(String nameSeparator) {
        if (!this.nameSeparator.equals(nameSeparator)) {
            this.nameSeparator = nameSeparator;
            propagateModified();
        }
    }

    public String getNameSeparator() {
        return nameSeparator;
    }

    public void setServerSeparator(String serverSeparator) {
        if (!this.serverSeparator.equals(serverSeparator)) {
            this.serverSeparator = serverSeparator;
            propagateModified();
        }
    }

    public String getServerSeparator() {
        return serverSeparator;
    }

    public void setAaaEnabled(boolean aaaEnabled) {
        if (this.aaaEnabled != aaaEnabled) {
            this.aaaEnabled = aaaEnabled;
            propagateModified();
        }
    }

    public boolean isAaaEnabled() {
        return aaaEnabled;
    }

    /**
     * Returns an empty string when off so that it fills a blank slot in the authentication message
     * pattern in diffAgainst.
     */
    public String describeAaa() {
        if (aaaEnabled) {
            return "aaa";
        } else {
            return "";
        }
    }

    public void setPiggyback(boolean piggyback) {
        if (this.piggyback != piggyback) {
            this.piggyback = piggyback;
            propagateModified();
        }
    }

    public boolean isPiggyback() {
        return piggyback;
    }

    public String describePiggyback() {
        if (piggyback) {
            return "piggyback";
        } else {
            return "";
        }
    }

    public void setCertificate(boolean certificate) {
        if (this.certificate != certificate) {
            this.certificate = certificate;
            propagateModified();
        }
    }

    public boolean isCertificate() {
        return certificate;
    }

    public String describeCertificate() {
        if (certificate) {
            return "certificate";
        } else {
            return "";
        }
    }

    public void setMailhost(boolean mailhost) {
        if (this.mailhost != mailhost) {
            this.mailhost = mailhost;
            propagateModified();
        }
    }

    public void setAuthorizationAttr1(String authorizationAttr1) {
        if (!this.authorizationAttr1.equals(authorizationAttr1)) {
            this.authorizationAttr1 = authorizationAttr1;
            propagateModified();
        }
    }

    public String getAuthorizationAttr1() {
        return authorizationAttr1;
    }

    public void setAuthorizationAttr2(String authorizationAttr2) {
        if (!this.authorizationAttr2.equals(authorizationAttr2)) {
            this.authorizationAttr2 = authorizationAttr2;
            propagateModified();
        }
    }

    public String getAuthorizationAttr2() {
        return authorizationAttr2;
    }

    public void setAuthorizationRequired(boolean authorizationRequired) {
        if (this.authorizationRequired != authorizationRequired) {
            this.authorizationRequired = authorizationRequired;
            propagateModified();
        }
    }

    public boolean isAuthorizationRequired() {
        return authorizationRequired;
    }

    /**
     * The change is propagated before the attributes are reset, and the reset happens only on a
     * switch to true with resetAttributes set; calling with the current value does nothing, even
     * when resetAttributes is true.
     */
    public void setUseEntireName(boolean useEntireName, boolean resetAttributes) {
        if (this.useEntireName != useEntireName) {
            this.useEntireName = useEntireName;
            propagateModified();
            if (this.useEntireName && resetAttributes) {
                this.authorizationAttr1 = CN_ATTR;
                this.authorizationAttr2 = OU_ATTR;
            }
        }
    }

    public boolean isUseEntireName() {
        return useEntireName;
    }

    public boolean isMailhost() {
        return mailhost;
    }

    public String describeMailhost() {
        if (mailhost) {
            return "mailhost";
        } else {
            return "";
        }
    }

    /**
     * Tests the name against the authentication, authorization and accounting groups only; the
     * default group policy is not checked.
     */
    public boolean matchesAnyGroup(String name) {
        return (getAuthenticationGroup().equals(name) || getAuthorizationGroup().equals(name) || getAccountingGroup()
                .equals(name));
    }

    /**
     * Outstanding settings are compared through describeOutstanding, so two servers that both have
     * it disabled compare equal even with different counts, and an enabled count of 0 equals a
     * disabled one; every other field is compared directly after super.equals.
     */
    public boolean equals(Object obj) {
        if (null != obj && obj instanceof AaaServer) {
            AaaServer aaaServer = (AaaServer) obj;
            return (super.equals(obj) && port == ((AaaServer) obj).getPort()
                    && serverName.equals(aaaServer.getServerName())
                    && describeOutstanding().equals(aaaServer.describeOutstanding())
                    && authenticationGroup.equals(aaaServer.getAuthenticationGroup())
                    && authorizationGroup.equals(aaaServer.getAuthorizationGroup())
                    && accountingGroup.equals(aaaServer.getAccountingGroup())
                    && defaultGroupPolicy.equals(aaaServer.getDefaultGroupPolicy())
                    && aaaEnabled == aaaServer.isAaaEnabled() && piggyback == aaaServer.isPiggyback()
                    && certificate == aaaServer.isCertificate() && mailhost == aaaServer.isMailhost()
                    && nameSeparator.equals(aaaServer.getNameSeparator())
                    && serverSeparator.equals(aaaServer.getServerSeparator())
                    && authorizationAttr1.equals(aaaServer.authorizationAttr1)
                    && authorizationAttr2.equals(aaaServer.authorizationAttr2)
                    && authorizationRequired == aaaServer.authorizationRequired && useEntireName == aaaServer.useEntireName);
        }
        return false;
    }

    public void collectChanges(Vector changes) {
    }

    /**
     * Passes each baseline value and current value with a message pattern to the compare helpers
     * in a fixed order: server, port, outstanding, the three groups, group policy, the four flags
     * as one message, the separators, the authorization attributes and finally
     * authorization-required. Numbers are turned into text first, so a port of 995 is passed as
     * "995".
     */
    public void diffAgainst(ValidatorBase base, Vector changes) {
        if (null != base && !(base instanceof AaaServer)) {
            throw new IllegalArgumentException();
        }

        AaaServer baseServer = (AaaServer) base;
        String[] values;
        String separator;

        compareStringsDefaultMsg(changes, "" + baseServer.getServerName(), "" + getServerName(),
                "server {0}");
        compareStringsDefaultMsg(changes, "" + baseServer.getPort(), "" + port, "port {0}");
        compareStringsDefaultMsg(changes, baseServer.describeOutstanding(), describeOutstanding(),
                "{0}");
        compareStringsDefaultMsg(changes, baseServer.getAuthenticationGroup(), authenticationGroup,
                "authentication-server-group {0}");
        compareStringsDefaultMsg(changes, baseServer.getAuthorizationGroup(), authorizationGroup,
                "authorization-server-group {0}");
        compareStringsDefaultMsg(changes, baseServer.getAccountingGroup(), accountingGroup,
                "accounting-server-group {0}");
        compareStringsDefaultMsg(changes, baseServer.getDefaultGroupPolicy(), defaultGroupPolicy,
                "default-group-policy {0}");
        // The four describe strings fill one pattern, so a change to any flag is handled as one
        // authentication message with all four slots, left blank for flags that are off.
        values = new String[] { baseServer.describeAaa(), baseServer.describePiggyback(),
                baseServer.describeCertificate(), baseServer.describeMailhost() };
        compareStringArraysDefaultMsg(changes, values, new String[] { describeAaa(), describePiggyback(),
                describeCertificate(), describeMailhost() }, "authentication {0} {1} {2} {3}");

        // When the new name separator equals the old server separator, the name separator is first
        // moved to a spare value so the two separators never clash while the commands are applied.
        if (nameSeparator.equals(baseServer.getServerSeparator())) {
            // Example: baseline name ':' and server '@', new name '@' and server '|';
            // pickSeparator("@", "|") returns ":", so the three calls pass (':', ':'), ('@', '|')
            // and (':', '@'), moving the server separator off '@' before the name separator takes
            // it.
            separator = pickSeparator(nameSeparator, serverSeparator);
            compareStringsDefaultMsg(changes, baseServer.getNameSeparator(), separator,
                    "name-separator {0}");
            compareStringsDefaultMsg(changes, baseServer.getServerSeparator(), serverSeparator,
                    "server-separator {0}");
            compareStringsDefaultMsg(changes, separator, nameSeparator,
                    "name-separator {0}");
        } else {
            // Without a clash the two separators are compared directly, name first.
            compareStringsDefaultMsg(changes, baseServer.getNameSeparator(), nameSeparator,
                    "name-separator {0}");
            compareStringsDefaultMsg(changes, baseServer.getServerSeparator(), serverSeparator,
                    "server-separator {0}");
        }

        // Only a switch of useEntireName to true is sent as use-entire-name, against an empty
        // baseline string; when the flag stays true, stays false or turns off, the attribute pair
        // is compared instead.
        if (useEntireName && useEntireName != baseServer.useEntireName) {
            compareStringsDefaultMsg(changes, "", "use-entire-name",
                    "authorization-dn-attributes {0}");
        } else {
            values = new String[] { baseServer.getAuthorizationAttr1(), baseServer.getAuthorizationAttr2() };
            compareStringArraysDefaultMsg(changes, values,
                    new String[] { getAuthorizationAttr1(), getAuthorizationAttr2() },
                    "authorization-dn-attributes {0} {1}");
        }

        // Each side is mapped to the keyword or to an empty string, so the two strings differ only
        // when the flag changed.
        compareStringsDefaultMsg(changes,
                baseServer.isAuthorizationRequired() ? "authorization-required" : "",
                authorizationRequired ? "authorization-required" : "", "{0}");
    }

    /**
     * Returns the first separator choice that is neither of the given values.
     */
    protected String pickSeparator(String a, String b) {
        // Walks the choices in declared order and returns the first separator that matches neither
        // argument; for example a of "@" and b of "|" skip the first two pairs and give ":". With
        // the six declared choices and at most two excluded, a match comes before the empty-string
        // fallback.
        ListIterator it = Arrays.asList(SEPARATOR_CHOICES).listIterator();
        while (it.hasNext()) {
            String[] choice = (String[]) it.next();
            if (!choice[1].equals(a) && !choice[1].equals(b)) {
                return choice[1];
            }
        }

        return "";
    }

    /**
     * Reports this entry when objectType is 18 and the name matches any of the three server
     * groups, or when objectType is 3 and the name matches the default group policy; the usage
     * label is the upper-cased object name, such as "POP3S E-mail Proxy" for "pop3s".
     */
    public void findObjectUsage(int objectType, String objectName, Vector found) {
        if (((objectType == 18) && (equalsNullSafe(objectName, authenticationGroup)
                || equalsNullSafe(objectName, authorizationGroup) || equalsNullSafe(objectName, accountingGroup)))
                || (objectType == 3 && equalsNullSafe(objectName, defaultGroupPolicy))) {
            ObjectUsage usage = new ObjectUsage();
            usage.setUsage(this, this.objectName.toUpperCase() + " E-mail Proxy");
            found.add(usage);
        }
    }

}
