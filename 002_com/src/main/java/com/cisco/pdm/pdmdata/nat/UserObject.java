/*
 * Represents a user, optionally qualified by a domain, as an address reference that has no IP
 * address. Its key and display name are domain, backslash, name, or just the name when the domain
 * is null or empty. Equality and ordering use the domain first and then the name. In JSON, a
 * domain equal to LOCAL in any case maps to a local user object, other domains carry a plain
 * userName, and create rebuilds the object from those fields. It generates no CLI commands and
 * detaches itself when validate returns 0 after a rule is removed.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.IndexedItems;
import com.cisco.pdm.pdmdata.settings.LocalUser;
import com.cisco.pdm.rest.annotation.ConfigAttribute;
import com.cisco.pdm.rest.api.objects.SingleAllModeObject;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@JsonIgnoreProperties(value = {"value"})
public class UserObject extends AddressRef {

    @JsonProperty(value = "domain", required = true)
    private final String domain;

    private final String name;

    private UserObject(String name) {
        this(name, null);
    }

    public UserObject(String name, String domain) {
        super(8 << 10, -1);
        this.domain = domain;
        this.name = name;
    }

    // This copy constructor backs copy and clone. Domain and name are immutable strings, so
    // sharing them is enough.
    protected UserObject(UserObject other) {
        super(other);
        this.domain = other.domain;
        this.name = other.name;
    }

    // These shared constants have no domain, so their keys are just the names any and none.
    public static final UserObject ANY = new UserObject("any");
    public static final UserObject NONE = new UserObject("none");
    
    public static final Pattern USER_PATTERN = Pattern.compile("(?:(.+?)\\\\)?(.+)");

    // An empty string does not match the pattern, and is rejected with IllegalArgumentException.
    public static UserObject parse(String typedName) {
        Matcher m = USER_PATTERN.matcher(typedName);
        if (!m.matches())
            throw new IllegalArgumentException("Invalid user name: " + typedName);
        return new UserObject(m.group(2), m.group(1));
    }

    @Override
    public UserObject clone() {
        return copy();
    }

    @Override
    public int compareTo(Object object) {
        if (object instanceof UserObject) {
            UserObject other = (UserObject) object;
            // The domains are compared through compareNullable first, and the names,
            // case-sensitively, only on a tie.
            int compare = compareNullable(domain, other.domain);
            if (compare != 0) return compare;

            return name.compareTo(other.name);
        }
        return super.compareTo(object);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this)
            return true;
        if (!(object instanceof UserObject)) {
            return false;
        }
        UserObject other = (UserObject) object;

        return equalsNullable(domain, other.domain) && equalsNullable(name, other.name);
    }
    
    @Override
    public boolean isSameAs(AddressRef item) {
        return equals(item);
    }

    @Override
    public UserObject copy() {
        return new UserObject(this);
    }

    // These are the characters isValidName accepts: letters, digits, space and a set of
    // punctuation. A backslash is not among them, so a domain-qualified string fails the check.
    public static final String VALID_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!#$%^&()-_{}'`~. ";

    public String getDomain() {
        return domain;
    }

    @Override
    public IpAddress getAddress() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return makeKey(name, domain);
    }

    public String getName() {
        return name;
    }

    @Override
    public String getObjectKey() {
        return makeKey(name, domain);
    }

    public static String makeKey(String name, String domain) {
        StringBuilder buf = new StringBuilder();
        if (!isNullOrEmpty(domain)) {
            buf.append(domain);
            buf.append('\\');
        }
        buf.append(name);
        return buf.toString();
    }

    public static boolean isValidName(String name) {
        // A null or empty name fails. Otherwise every character must appear in VALID_CHARS.
        if (isNullOrEmpty(name)) return false;
        for (int i = 0; i < name.length(); i++) {
            if (VALID_CHARS.indexOf(name.charAt(i)) < 0)
                return false;
        }
        return true;
    }

    @JsonProperty(value = "userName", required = true)
    public String getUserName() {
        // In JSON, userName and user exclude each other. For the LOCAL domain, compared ignoring
        // case, the name is carried through user instead.
        if (equalsIgnoreCaseNullable("LOCAL", domain)) {
            return null;
        }
        return name;
    }

    @JsonProperty(value = "user", required = true)
    @ConfigAttribute(kind=ObjectKind.LOCAL_USER)
    public LocalUser getUser() {
        if (!equalsIgnoreCaseNullable("LOCAL", domain)) {
            return null;
        }
        // The local user is looked up by this object's name among the objects of a new
        // SingleAllModeObject.
        return new SingleAllModeObject().getObjects().get(name);
    }

    @JsonCreator
    public static UserObject create(@JsonProperty("domain") String domain,
            @JsonProperty("user") AbstractDMObject user, @JsonProperty("userName") String userName) throws JsonMappingException {
        UserObject newUser = null;
        // LOCAL requires a user object, whose username becomes the name, and the cast expects a
        // LocalUser. Other domains require both userName and domain. A null domain lands in that
        // branch and fails on the domain check.
        if (equalsIgnoreCaseNullable("LOCAL", domain)) {
            if (user == null)
                throw new JsonMappingException("user field is missing.");
            
            newUser = new UserObject(((LocalUser)user).getUsername(), domain);
        } else {
            if (userName == null)
                throw new JsonMappingException("name field is missing.");
            if (domain == null)
                throw new JsonMappingException("domain field is missing.");
            
            newUser = new UserObject(userName, domain);
        }
        
        return newUser;
    }

    @Override
    public ObjectKind getKind() {
        return ObjectKind.USEROBJ;
    }

    @Override
    public boolean isEquivalent(AddressRef object) {
        return equals(object);
    }

    @Override
    public String getDescription() {
        return "user " + quoteIfSpaced(getDisplayName());
    }

    @Override
    public void generateDelete(Vector<CliCommand> errCmds) {
    }

    @Override
    public void generateDelta(AbstractDMObject other, Vector<CliCommand> errCmds) {
    }

    @Override
    public void removeRule(IndexedItems obj) {
        super.removeRule(obj);
        // When the removal leaves validate returning 0, the object detaches itself entirely.
        if (validate() == 0) {
            detachAll();
        }
    }

}
