/*
 * Models a local user account: a username, an encoded password and a privilege level from 0 to 15,
 * plus a nested UserAttributes container holding VPN-related settings. diffAgainst emits one
 * "username … privilege …" command from the five tokens of each side and then diffs the nested
 * attributes. Setters validate their input with the static check methods, throw
 * IllegalArgumentException on any nonzero code, and call propagateModified only on a real change.
 * The clone helpers re-parent the attribute container onto the copy so that change tracking flows
 * to the right owner. Object-usage lookups are forwarded to the attributes.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import com.cisco.pdm.pdmdata.grouppolicy.GeneralAttributes;

import java.util.Enumeration;
import java.util.Vector;

public class UserAccount extends ValidatorBase implements ObjectUsageFinder {

    /**
     * The error codes overlap between checks (3 means too short for both usernames and passwords),
     * so a code only makes sense together with the check that returned it.
     */
    public static final int USERNAME_TOO_LONG = 4;
    public static final int MAX_USERNAME_LENGTH = 64;
    public static final int USERNAME_TOO_SHORT = 3;

    public static final int MAX_PASSWORD_LENGTH = 32;
    public static final int NO_ERROR = 0;
    public static final int MAX_PRIVILEGE_LEVEL = 15;
    public static final int EMPTY_VALUE_ERROR = 1;
    public static final int INVALID_CHARACTERS_ERROR = 2;
    public static final int PASSWORD_TOO_SHORT = 3;
    public static final int PASSWORD_TOO_LONG = 4;
    public static final int PRIVILEGE_TOO_LOW = 5;
    public static final int PRIVILEGE_TOO_HIGH = 6;

    public static final int PRIVILEGE_LIMIT = 15;
    public static final int PASSWORD_LIMIT = 5;
    public static final int USERNAME_LIMIT = 3;

    public static final int PASSWORD_ERROR_CODE = 2;

    protected String username = null;
    protected String encryptedPassword = null;
    /**
     * Accounts start at privilege level 2 until setPrivilege is called.
     */
    protected int privilege = 2;
    protected UserAttributes attributes = null;

    public UserAccount(ValidatorBase parent, String username) {
        super(parent);
        this.username = username;
        attributes = new UserAttributes(this, username);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            // self check
            return true;
        }
        if (!(obj instanceof UserAccount)) {
            return false;
        }
        UserAccount other = (UserAccount) obj;
        if (!equalsNullSafe(username, other.username)) {
            return false;
        }
        if (!equalsNullSafe(encryptedPassword, other.encryptedPassword)) {
            return false;
        }
        if (privilege != other.privilege) {
            return false;
        }
        // Compares the attribute containers last, after the cheaper scalar fields.
        return attributes.equals(other.attributes);
    }

    public int hashCode() {
        // username is the primary key, so return the hashcode of it.
        return username.hashCode();
    }

    public Object clone() {
        UserAccount clone = (UserAccount) super.clone();
        // The attribute container is cloned and pointed back at the clone, so changes to the copy
        // do not propagate to the original account.
        clone.attributes = (UserAttributes) attributes.clone();
        clone.attributes.setParent2(clone);
        return clone;
    }

    /**
     * Clone this object and replace the user's identity in the clone.
     *
     * @param username the new username
     * @return a cloned instance carrying the new username
     */
    public UserAccount copyWithUsername(String username) {
        UserAccount clone = (UserAccount) clone();
        // The attributes cloned by clone() are replaced by a renamed copy whose object names use
        // the new username.
        clone.attributes = attributes.copyForUsername(username);
        clone.attributes.setParent2(clone);
        // Marks the renamed attributes as modified so that the diff sees them as changed.
        clone.attributes.propagateModified();
        clone.username = username;
        return clone;
    }

    public UserAccount copyWithoutAttributes() {
        UserAccount clone = (UserAccount) clone();
        // Detaches the copy from any parent before its children are marked.
        clone.setParent2(null);
        // Marks every leaf under the attributes as modified so that all of them take part in the
        // next diff.
        markChildrenModified(clone.attributes);
        // reset password
        clone.setPassword("");
        return clone;
    }

    /**
     * Walks containers and collections depth-first and calls propagateModified only on
     * non-container nodes, so an empty container receives no call at all.
     */
    private void markChildrenModified(ValidatorBase v) {
        Enumeration e = null;
        if (v instanceof ElementContainer) {
            e = ((ElementContainer) v).elements();
        } else if (v instanceof HashCollection) {
            e = ((HashCollection) v).valueEnumerator();
        } else {
            v.propagateModified();
            return;
        }
        while (e.hasMoreElements()) {
            markChildrenModified((ValidatorBase) e.nextElement());
        }
    }

    public void resetModified() {
        // The nested attributes keep their own modified state and must be reset alongside this
        // object.
        super.resetModified();
        attributes.resetModified();
    }

    public void collectChanges(Vector commands) {
        addNewMessage(commands, "clear config username " + username);
    }

    private static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public void diffAgainst(ValidatorBase other, Vector commands) {
        // With no password the tokens become, for example, {"admin1","nopassword",null,null,"2"};
        // with a password they become {"admin1","password",<encoded>,"encrypted","2"}.
        String format = "username {0} {1} {2} {3} privilege {4}";
        // When other is null all five old tokens stay null, which represents the account as newly
        // added.
        String[] otherKey = {null, null, null, null, null};
        if (other != null) {
            if (!(other instanceof UserAccount)) {
                throw new IllegalArgumentException();
            }
            UserAccount o = (UserAccount) other;
            otherKey[0] = o.username;
            // an empty password is written as the 'nopassword' token.
            otherKey[1] = isNullOrEmpty(o.encryptedPassword) ? "nopassword" : "password";
            otherKey[2] = o.encryptedPassword;
            otherKey[3] = isNullOrEmpty(o.encryptedPassword) ? null : "encrypted";
            otherKey[4] = String.valueOf(o.privilege);
        }
        String[] thisKey = {
                username,
                isNullOrEmpty(encryptedPassword) ? "nopassword" : "password",
                encryptedPassword,
                isNullOrEmpty(encryptedPassword) ? null : "encrypted",
                String.valueOf(privilege) };
        // The origin is set only around the username command and is reset before the attributes
        // are diffed; UserAttributes sets its own origin.
        setOrigin(OutputFilter.NEW_FILTER_LONG);
        compareStringArraysDefaultMsg(commands, otherKey, thisKey, format);
        resetOrigin();

        // now compare the attributes
        attributes.diffAgainst(other == null ? null : ((UserAccount) other).attributes, commands);
    }

    public String getObjectKey() {
        return username;
    }

    /**
     * Checks run in order: empty, then a space or '?', then fewer than 4 characters, then more
     * than 64. So "ab c" returns INVALID_CHARACTERS_ERROR before its length is looked at.
     */
    public static final int checkUsernameError(String value) {
        if (value == null || value.length() == 0) {
            return EMPTY_VALUE_ERROR;
        }
        if (value.indexOf(' ') >= 0 || value.indexOf('?') >= 0) {
            return INVALID_CHARACTERS_ERROR;
        } else if (value.length() < 4) {
            return USERNAME_TOO_SHORT;
        } else if (value.length() > MAX_USERNAME_LENGTH) {
            return USERNAME_TOO_LONG;
        } else {
            return NO_ERROR;
        }
    }

    /**
     * After the invalid-character test, lengths from 3 to 32 are accepted; "ab" gives
     * PASSWORD_TOO_SHORT.
     */
    public static final int checkPasswordError(String value) {
        // password is optional
        if (value == null || value.length() == 0) {
            return NO_ERROR;
        }
        if (value.indexOf(' ') >= 0 || value.indexOf('?') >= 0) {
            return INVALID_CHARACTERS_ERROR;
        } else if (value.length() < 3) {
            return PASSWORD_TOO_SHORT;
        } else if (value.length() > MAX_PASSWORD_LENGTH) {
            return PASSWORD_TOO_LONG;
        } else {
            return NO_ERROR;
        }
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        if (checkPasswordError(password) != NO_ERROR) {
            throw new IllegalArgumentException();
        }
        // A blank password is stored as null; any other password is encoded before being stored.
        setEncryptedPassword(isBlank(password) ? null : encryptPassword(password));
    }

    public void setEncryptedPassword(String encryptedPassword) {
        if (!equalsNullSafe(encryptedPassword, this.encryptedPassword)) {
            this.encryptedPassword = encryptedPassword;
            propagateModified();
        }
    }

    public String getEncryptedPassword() {
        return encryptedPassword;
    }

    public int getPrivilege() {
        return privilege;
    }

    public void setPrivilege(int newPrivilege) {
        // Accepts only 0..MAX_PRIVILEGE_LEVEL; a value outside that range throws even if it equals
        // the current one.
        if (checkPrivilegeError(newPrivilege) != NO_ERROR) {
            throw new IllegalArgumentException();
        } else if (newPrivilege != privilege) {
            privilege = newPrivilege;
            propagateModified();
        }
    }

    public static final int checkPrivilegeError(int value) {
        if (value < 0) {
            return PRIVILEGE_TOO_LOW;
        } else if (value > MAX_PRIVILEGE_LEVEL) {
            return PRIVILEGE_TOO_HIGH;
        } else {
            return NO_ERROR;
        }
    }

    public UserAttributes getAttributes() {
        return attributes;
    }

    public void findObjectUsage(int type, String objectName, Vector usageList) {
        if (attributes != null) {
            attributes.findObjectUsage(type, objectName, usageList);
        }
    }

    private String encryptPassword(String password) {
        // The encoding takes the username as input along with the password.
        return KeyEncoder.encodeKey(username, password);
    }

    /**
     * A container of per-user VPN settings, namely a group policy and a framed IP address and
     * mask, holding one GeneralAttributes child. Its object name "username <name> attributes" is
     * shared with that child and is used for the "no" command and for hashCode.
     */
    public static class UserAttributes extends ElementContainer {
        private String framedIpAddress = "";
        private String framedIpMask = "";
        private String groupPolicy = "DfltGrpPolicy";

        /**
         * Index of the GeneralAttributes child, as returned by add; getAttributesNode depends on
         * it.
         */
        private int attributesIndex;

        UserAttributes(ValidatorBase parent, String username) {
            super(parent);
            setObjectName("username " + username + " attributes");
            GeneralAttributes gAttr = new GeneralAttributes(this);
            // The child takes the container's name so that its commands are emitted under the same
            // user.
            gAttr.setObjectName(getObjectName());
            attributesIndex = add(gAttr);
        }

        UserAttributes copyForUsername(String username) {
            // Note, this copies the entire UserAttribute object.
            UserAttributes clone = (UserAttributes) super.clone();
            clone.setObjectName("username " + username + " attributes");
            // Renames both the cloned container and its GeneralAttributes child so that their
            // names agree.
            clone.getAttributesNode().setObjectName(clone.getObjectName());
            return clone;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof UserAttributes)) {
                return false;
            }
            UserAttributes o = (UserAttributes) obj;
            if (!equalsNullSafe(framedIpAddress, o.framedIpAddress)) {
                return false;
            }
            if (!equalsNullSafe(framedIpMask, o.framedIpMask)) {
                return false;
            }
            if (!equalsNullSafe(groupPolicy, o.groupPolicy)) {
                return false;
            }
            // The three private fields are compared first, then the container contents through
            // super.equals.
            return super.equals(o);
        }

        public int hashCode() {
            return getObjectName().hashCode();
        }

        public void collectChanges(Vector commands) {
            addNewMessage(commands, "no " + getObjectName());
        }

        public void diffAgainst(ValidatorBase other, Vector commands) {
            if (other != null && !(other instanceof UserAttributes)) {
                throw new IllegalArgumentException();
            }
            // set the origin
            setOrigin(OutputFilter.NEW_FILTER_LONG);
            // A missing other is replaced by a fresh container with the default values "", "" and
            // "DfltGrpPolicy", so a new account that keeps the default policy emits no
            // vpn-group-policy command.
            UserAttributes o = other == null ? new UserAttributes(null, "dummy") : (UserAttributes) other;
            // private fields
            appendPolicyCommand(commands, o.groupPolicy, groupPolicy, "vpn-group-policy");
            // The framed address and mask are passed as a pair to comparePairsStrict, which uses
            // "no vpn-framed-ip-address" as its reset form.
            comparePairsStrict(commands,
                    o.framedIpAddress,
                    framedIpAddress,
                    o.framedIpMask,
                    framedIpMask,
                    "vpn-framed-ip-address {0} {1}",
                    "no vpn-framed-ip-address");
            // Receives the original other, which may be null, not the default container built
            // above.
            super.diffAgainst(other, commands);
            resetOrigin();
        }

        private void appendPolicyCommand(Vector commands, String otherPolicy, String thisPolicy, String commandPrefix) {
            // Values that are equal emit nothing; a blank new policy emits "no vpn-group-policy";
            // otherwise it emits "vpn-group-policy <policy>".
            if (equalsNullSafe(otherPolicy, thisPolicy)) {
                return;
            }
            if (isBlank(thisPolicy)) {
                addNewMessage(commands, "no " + commandPrefix);
            } else {
                addNewMessage(commands, commandPrefix + " " + thisPolicy);
            }
        }

        public String getFramedIpAddress() {
            return framedIpAddress;
        }

        public void setFramedIpAddress(String framedIpAddress) {
            // null is normalised to "", so this setter never stores null; setFramedIpMask does the
            // same.
            if (framedIpAddress == null) {
                framedIpAddress = "";
            }
            if (!equalsNullSafe(this.framedIpAddress, framedIpAddress)) {
                this.framedIpAddress = framedIpAddress;
                propagateModified();
            }
        }

        public String getFramedIpMask() {
            return framedIpMask;
        }

        public void setFramedIpMask(String framedIpMask) {
            if (framedIpMask == null) {
                framedIpMask = "";
            }
            if (!equalsNullSafe(this.framedIpMask, framedIpMask)) {
                this.framedIpMask = framedIpMask;
                propagateModified();
            }
        }

        public String getGroupPolicy() {
            return groupPolicy;
        }

        public void setGroupPolicy(String groupPolicy) {
            // Unlike the framed IP setters, this one stores null as given; appendPolicyCommand
            // then treats a blank value as removal.
            if (!equalsNullSafe(this.groupPolicy, groupPolicy)) {
                this.groupPolicy = groupPolicy;
                propagateModified();
            }
        }

        public GeneralAttributes getAttributesNode() {
            return (GeneralAttributes) get(attributesIndex);
        }

        public void findObjectUsage(int type, String objectName, Vector usageList) {
            switch (type) {
            // usages of a group policy
            case 3:
                // Type 3 covers group-policy usages. objectName must not be null here, and the
                // parent must be a UserAccount for the usage label to be built.
                if (objectName.equals(getGroupPolicy())) {
                    ObjectUsage usage = new ObjectUsage();
                    usage.setUsage(this, "user account " + ((UserAccount) getParent2()).getUsername());
                    usageList.add(usage);
                }
                break;
            default:
                break;
            }
            // Always run the base method.
            super.findObjectUsage(type, objectName, usageList);
        }
    }
}
