/*
 * Represents a user group, optionally qualified by a domain, as an address reference that resolves
 * to no IP address. Names are parsed from and rendered to the domain, two backslashes, name form,
 * which serves as both the object key and the reference name. Ordering and equality go by domain
 * and then name. The group emits a user-identity monitor command through generateMonitor rather
 * than through the delete and delta hooks.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.IndexedItems;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserGroup extends AddressRef {
    /**
     * Group 1 takes the shortest domain before the first pair of backslashes and may be absent;
     * group 2 takes the rest.
     */
    public static final Pattern USER_PATTERN = Pattern
            .compile("(?:(.+?)\\\\\\\\)?(.+)");

    /**
     * Characters that isValidName accepts, space included; a name containing a tab or a slash is
     * rejected.
     */
    public static final String VALID_CHARS = "abcdefghijklmnopqrstuvwxyz" +
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
            "0123456789" +
            "!@#$%^&()-_{}'`~." +
            " ";

    private final String domain;
    private final String name;

    public UserGroup(String name, String domain) {
        super(16384, -1);

        this.domain = domain;
        this.name = name;
    }

    protected UserGroup(UserGroup o) {
        super(o);
        domain = o.domain;
        name = o.name;
    }

    public static UserGroup parse(String d) {
        // The string has the form domain\\group; the domain part is optional.
        Matcher m = USER_PATTERN.matcher(d);
        // The input must be non-empty: an empty string does not match, and the group calls then
        // throw IllegalStateException. Example: eng, two backslashes, dev gives domain eng and
        // name dev, while dev alone gives a null domain.
        m.matches();
        return new UserGroup(m.group(2), m.group(1));
    }

    @Override
    public UserGroup clone() {
        return duplicate();
    }

    @Override
    public int compareTo(Object obj) {
        if(obj instanceof UserGroup)
        {
            UserGroup ob = (UserGroup)obj;
            // compareNullable handles null domains; names are compared directly and must be
            // non-null.
            int c = compareNullable(domain, ob.domain);
            if(c != 0)
                return c;
            return name.compareTo(ob.name);
        }
        return super.compareTo(obj);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof UserGroup))
            return false;
        UserGroup other = (UserGroup)obj;
        return equalsNullable(domain, other.domain)
                && equalsNullable(name, other.name);
    }

    @Override
    public boolean matchesRef(AddressRef rhs) {
        return equals(rhs);
    }

    @Override
    public UserGroup duplicate() {
        return new UserGroup(this);
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public IpAddress getAddress() {
        // A group has no IP address, so this always returns null.
        return null;
    }

    @Override
    public String getRefName() {
        return buildObjectKey(name, domain);
    }

    public String getName() {
        return name;
    }

    @Override
    public String getObjectKey() {
        return buildObjectKey(name, domain);
    }

    /**
     * A null or empty domain leaves just the name; otherwise the domain and name are joined by two
     * backslash characters, the form that parse splits.
     */
    public static String buildObjectKey(String name, String domain) {
        StringBuilder sb = new StringBuilder();
        if (!isNullOrEmpty(domain)) {
            sb.append(domain);
            sb.append("\\\\");
        }
        sb.append(name);
        return sb.toString();
    }

    public static String buildQualifiedName(String name, String domain) {
        StringBuilder sb = new StringBuilder();
        if (!isNullOrEmpty(domain)) {
            sb.append(domain);
            sb.append("\\\\");
        }
        sb.append(name);
        return sb.toString();
    }

    public static boolean isValidName(String name) {
        // Null, empty, or any character outside VALID_CHARS fails.
        if (isNullOrEmpty(name)) {
            return false;
        }

        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            int validIndex = VALID_CHARS.indexOf(c);
            if (validIndex < 0) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean equalsRef(AddressRef rhs) {
        return equals(rhs);
    }

    @Override
    public String getDescription() {
        // Wraps the reference name through quoteIfSpaced.
        return "user-group " + quoteIfSpaced(getRefName());
    }

    private String monitorCommand() {
        String qualifiedName = buildQualifiedName(name, domain); 
        return "user-identity monitor user-group " + quoteIfSpaced(qualifiedName);
    }

    /**
     * Generate commands to delete this object
     */
    @Override
    public void generateDelete(Vector<CliCommand> cmds) {
        // Not implemented.
    }

    /**
     * Generate commands needed to update this object
     */
    @Override
    public void generateDelta(AbstractDMObject obj, Vector<CliCommand> cmds) {
        // Not implemented.
    }

    /**
     * Adds the monitor command when there is no previous object or it differs
     */
    public void generateMonitor(AbstractDMObject obj, Vector<CliCommand> cmds) {
        // Writes the monitor line for a new group or for one whose domain or name differs.
        if ((obj == null) || !equals(obj)) {
            addLineDelta(cmds, monitorCommand());
        }
    }

    @Override
    public void removeRule(IndexedItems coll) {
        super.removeRule(coll);
        
        // After the rule is removed, all references are detached when validate() returns 0.
        if (validate() == 0) {
            detachAll();
        }
    }
}
